/*
 * Drives the hero-selection screen. It reorders the saved hero rows in
 * DataManagement.SAVEHERODATA, then shows up to sixteen heroes in a four-column grid. The selected
 * hero gets its stats, stars, experience bar and a scrolling skill line, and the player can go
 * into battle or back. init must run first: it compacts and sorts the rows before portraits are
 * loaded by row position and before roleData caches the stats that draw reads. Key and touch input
 * change index and call roleData again, and an injured hero (column 13 set) gets a countdown
 * message plus an offer to heal at once for 20 yuanbao.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

/**
 * Row layout of SAVEHERODATA as used here: column 0 is the hero id (1-based, below 1 means empty),
 * 1 star level, 2 level, 3 experience, 4 to 12 stat bonuses, 13 injury flag, and 14 to 19 the
 * stored year, month, day, hour, minute and second.
 */
public class SelectRole {
	MainCanvas mc;
	GeneralBG gBg;
	public Bitmap img_Title, img_but, img_retu, img_ok, img_kuang1, img_Xing,
			img_shuzi, img_xxx, img_ji, img_ptKuang, img_rateOn, img_rateOff,
			img_type, img_lsing;
	public Bitmap[] img_kuang, img_role;
	/**
	 * roleData fills these for the selected hero and only rebuilds them when the selection
	 * changes; draw reads them every frame.
	 */
	public int tempTiZhi, tempMinJie, tempLiLiang, tempHp, tempAtk, tempShan,
			tempBao, tempColor, tempNextExp;
	/**
	 * Selected grid slot, which is also the SAVEHERODATA row; the key and touch handlers keep it
	 * within 0 to PROPNUM[7] - 1.
	 */
	public int index;
	int typeIndex;
	/**
	 * offx is the marquee offset of the skill line: run adds 12 per tick and roleData resets it to
	 * 0.
	 */
	private int tempType, offx;
	public String tempName;
	/**
	 * Remaining-cure time pieces built by setHeroCureState; hours and minutes carry a trailing
	 * colon, so joined they read as "HH:MM:SS".
	 */
	private String cureH, cureM, cureS;

	/**
	 * roleDc is the selected hero's animation and is replaced on each roleData call; jiaodian is
	 * the selection cursor drawn over the grid.
	 */
	public DCharacter roleDc, jiaodian;
	public Bitmap[] shuxinName;

	private int touchX, touchY;// 触屏坐标
	int[] saveIndex = { 4 };
	public Message msg = new Message();

	public String[] str_qgb = { "zi_bu.png", "zi_qiang.png", "zi_qi.png",
			"zi_gong.png", "zi_mou.png" };
	/**
	 * Animation file stems indexed by hero id minus one, loaded as "/<stem>.role".
	 */
	String[] str_rolerole = { "liubei", "guanyu", "zhangfei", "huangzhong",
			"zhugeliang", "pangtong", "weiyan", "jiangwei", "machao",
			"zhaoyun", "zhangjiao", "dongzhuo", "huaxiong", "lvbu", "zhangliao",
			"guojia", "yuanshao", "xuchu", "zhanghe", "caoren", "xiahoudun",
			"caocao", "xiahouyuan", "menghuo", "luxun", "lvmeng", "sunquan",
			"simayi", "diaochan" };
	/**
	 * Portrait files indexed by hero id minus one.
	 */
	public String[] str_role = { "y_01.png", "y_02.png", "y_03.png", "y_04.png",
			"y_05.png", "y_06.png", "y_07.png", "y_08.png", "y_09.png",
			"y_010.png", "y_011.png", "y_012.png", "y_013.png", "y_014.png",
			"y_015.png", "y_016.png", "y_017.png", "y_018.png", "y_019.png",
			"y_020.png", "y_021.png", "y_022.png", "y_023.png", "y_024.png",
			"y_025.png", "y_026.png", "y_027.png", "y_028.png" };
	/**
	 * Names have a newline between characters so they draw as a vertical column.
	 */
	public String[] str_roleName = { "刘\n备", "关\n羽", "张\n飞", "黄\n忠", "诸\n葛\n亮",
			"庞\n统", "魏\n延", "姜\n维", "马\n超", "赵\n云", "张\n角", "董\n卓", "华\n雄",
			"吕\n布", "张\n辽", "郭\n嘉", "袁\n绍", "许\n褚", "张\n颌", "曹\n仁", "夏\n侯\n惇",
			"曹\n操", "夏\n侯\n渊", "孟\n获", "陆\n逊", "吕\n蒙", "孙\n权", "司\n马\n懿" };
	/**
	 * Frame images picked by star level minus one, so star levels 1 to 5 map onto these five
	 * entries.
	 */
	public String[] str_kuangColor = { "ui_44.png", "ui_43.png", "ui_45.png",
			"ui_46.png", "ui_48.png" };
	/**
	 * Skill text indexed by hero id minus one; drawRole and run scroll it along the bottom band.
	 */
	public String[] str_skillMsg = {
			"仁德,治疗自己自身普通攻击力4倍血量。",
			"旋风斩,对身前200像素内敌方所有目标造成自身普通攻击3倍伤害。",
			"破胆怒吼,对身前200像素内敌方所有目标造成自身普通攻击2.5倍伤害并造成2秒眩晕。",
			"百步穿杨,对前方400像素内敌方目标造成伤害，伤害随着穿过的敌方单位数量而递减。对第一个目标造成自身普通攻击3倍伤害，每增加一个敌人伤害减少20%。",
			"七星,从天而降7颗陨石攻击前方目标，每颗陨石造成自身普通攻击3倍伤害。同一目标只能受到一个陨石伤害。",
			"挫志战旗，降低敌方所有目标攻击力30%持续10秒。", "挑衅，对前方200像素内所有目标造成自身普通攻击2倍伤害，并眩晕3秒。",
			"火凤燎原，对目标周围200像素内所有目标造成自身普通攻击1倍伤害，并造成烧伤效果，每秒掉姜维自身普通攻击1倍伤害点，持续3秒。",
			"冲锋，向敌人发起冲锋，将面前所有敌人向后推动200像素，并造成自身普通攻击3倍伤害。",
			"乱舞，受伤时伤害减少一半，持续10秒。",
			"雷击，引动雷电攻击单体目标造成张角自身攻击5倍伤害。",
			"暴虐，进入狂暴状态，攻速攻击力增加100%，持续5秒。",
			"决斗，快速接近敌方单体目标，造成自身攻击力两倍的伤害，并让对方眩晕3秒。",
			"方天画戟，同时攻击身前200像素内所有目标,造成自身普通攻击3倍伤害。",
			"突袭，对前方200像素内所有目标造成自身普通攻击3倍伤害",
			"未卜先知，对目标造成自身普通攻击3倍伤害，并对周围100像素内敌人造成自身普通攻击1倍伤害，所有受影响的目标攻速降低100%持续3秒。",
			"放逐，对目标造成自身普通攻击3倍伤害，CD10秒。", "无敌，不受任何伤害，持续5秒。",
			"巧变，进入特殊状态，所有攻击自己的敌方都原地眩晕2秒，持续10秒。",
			"先抑后扬，降低自己50%攻速，提高300%攻击力，持续5秒。",
			"致命投掷，向单体目标投出长枪，造成自身普通攻击5倍伤害。", "蛊惑，蛊惑一个敌方单位帮自己战斗，同一时间 只能蛊惑一个敌人。",
			"超强力量，攻速达到0.5秒每次，持续5秒。",
			"秘术，受到所有伤害降低30%，将所受到的所有伤害转化为对友方的治疗，自己不受治疗，持续5秒。",
			"死亡一指,发射一道红光攻击对方单体目标，造成自身普通攻击5倍伤害。",
			"恶毒，对身前200像素内敌方所有目标施放毒雾，每秒造成自身普通攻击0.5倍伤害，持续10秒。毒雾不能重复施放。",
			"制衡，自己受到伤害的50%会反弹，持续5秒。",
			"冰阵，对目标周围150像素内所有目标造成自身普通攻击2倍，并冰冻3秒。", };

	public SelectRole(MainCanvas mc) {
		this.mc = mc;
		init();
	}

	/**
	 * Loads the shared art first. The order paixu, initRole, setHeroCureState matters: portraits
	 * and the stats of row index are read only after the rows are compacted and sorted, and the
	 * cure check then reads whichever row index points at.
	 */
	public void init() {
		gBg = new GeneralBG();
		shuxinName = new Bitmap[7];
		img_kuang = new Bitmap[5];
		for (int i = 0; i < img_kuang.length; i++) {
			img_kuang[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/head/" + str_kuangColor[i]));
		}
		// Attribute labels come from zi_22.png to zi_28.png; drawRole places entries 4 to 6 in the
		// left column and 0 to 3 in the right column.
		for (int i = 0; i < shuxinName.length; i++) {
			shuxinName[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/zi_" + (22 + i) + ".png"));
		}
		img_ptKuang = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/ui_49.png"));
		img_but = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_39.png"));
		img_retu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_14.png"));
		img_ok = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/chuzhan.png"));
		img_kuang1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_40.png"));
		img_Xing = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_21.png"));
		img_shuzi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/m6.png"));
		img_xxx = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_17.png"));

		// Cursor animation shared by every slot; drawRole moves it to the selected one.
		jiaodian = new DCharacter(ResManager.getDAnimat("/xuankuang.role", 3));
		img_Title = BitmapFactory.decodeStream(ResManager
				.openFileStream("/title/b_8.png"));
		img_ji = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_13.png"));
		img_rateOff = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_51.png"));
		img_rateOn = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_50.png"));

		paixu();
		initRole();
		setHeroCureState();
	}

	/**
	 * Loads one portrait for each of the first PROPNUM[7] rows, so all of those rows must hold a
	 * hero id of 1 or more. That relies on paixu having moved the filled rows to the front and on
	 * PROPNUM[7] not exceeding their count.
	 */
	public void initRole() {
		img_role = new Bitmap[DataManagement.PROPNUM[7]];
		for (int i = 0; i < img_role.length; i++) {
			img_role[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/head/"
							+ str_role[DataManagement.SAVEHERODATA[i][0] - 1]));
		}
		roleData(index);
	}

	// 先把空位上的武将往前补齐，再按属性总值从大到小排序
	public void paixu() {
		// First pass: each empty row i takes a copy of the next filled row j below it, and row j
		// is reset to empty. Example: ids [3, -1, -1, 7] become [3, 7, -1, -1] at i = 1; at i = 2
		// no filled row remains below, so nothing moves.
		for (int i = 0; i < DataManagement.SAVEHERODATA.length - 1; i++) {
			if (DataManagement.SAVEHERODATA[i][0] < 1) {
				for (int j = i + 1; j < DataManagement.SAVEHERODATA.length; j++) {
					if (DataManagement.SAVEHERODATA[j][0] > 0) {
						for (int j2 = 0; j2 < DataManagement.SAVEHERODATA[i].length; j2++) {
							DataManagement.SAVEHERODATA[i][j2] = DataManagement.SAVEHERODATA[j][j2];
						}
						reSetHeroPro(j);
						break;
					}
				}
			}
		}
		// Second pass: an exchange sort over filled rows that swaps whenever a later row has a
		// higher getValue, leaving them in descending total. Equal totals are not swapped.
		// Example: totals [40, 55, 50] become [55, 40, 50] at i = 0, j = 1, then [55, 50, 40] at i
		// = 1, j = 2.
		for (int i = 0; i < DataManagement.SAVEHERODATA.length - 1; i++) {
			if (DataManagement.SAVEHERODATA[i][0] > 0) {
				for (int j = i + 1; j < DataManagement.SAVEHERODATA.length; j++) {
					if (DataManagement.SAVEHERODATA[j][0] > 0) {
						if (getValue(i) < getValue(j)) {
							interchange(i, j);
						}
					}
				}
			}
		}
	}

	/**
	 * Sorting key: base vitality, strength and agility from a HeroData built from the hero table
	 * entry (id minus one) with the row's star level and level and a bonus of 0. The raw bonus
	 * columns 4 to 12 are added on top.
	 */
	public int getValue(int id) {
		HeroData hd_temp = new HeroData();
		hd_temp = DataManagement.heroData
				.elementAt(DataManagement.SAVEHERODATA[id][0] - 1);
		HeroData hd = new HeroData();
		hd.setName(hd_temp.getName());
		hd.setStarLevel(DataManagement.SAVEHERODATA[id][1]);
		hd.setLevel(DataManagement.SAVEHERODATA[id][2]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(hd_temp.getVit(), 0);
		hd.setStr(hd_temp.getStr(), 0);
		hd.setAgi(hd_temp.getAgi(), 0);
		int temp = hd.getVit()
				+ hd.getStr()
				+ hd.getAgi()
				+ DataManagement.SAVEHERODATA[id][4]
				+ DataManagement.SAVEHERODATA[id][5]
				+ DataManagement.SAVEHERODATA[id][6]
				+ DataManagement.SAVEHERODATA[id][7]
				+ DataManagement.SAVEHERODATA[id][8]
				+ DataManagement.SAVEHERODATA[id][9]
				+ DataManagement.SAVEHERODATA[id][10]
				+ DataManagement.SAVEHERODATA[id][11]
				+ DataManagement.SAVEHERODATA[id][12];
		return temp;
	}

	/**
	 * Marks row id as empty and zeroes its progress, with level back to 1 and star level set to
	 * -1, as the first pass of paixu expects.
	 */
	public void reSetHeroPro(int id) {
		DataManagement.SAVEHERODATA[id][0] = -1;// 武将编号，-1为空
		DataManagement.SAVEHERODATA[id][1] = -1;// 星级
		DataManagement.SAVEHERODATA[id][2] = 1;// 等级
		DataManagement.SAVEHERODATA[id][3] = 0;// 经验值
		DataManagement.SAVEHERODATA[id][4] = 0;// 属性加成
		DataManagement.SAVEHERODATA[id][5] = 0;
		DataManagement.SAVEHERODATA[id][6] = 0;
		DataManagement.SAVEHERODATA[id][7] = 0;// 属性加成
		DataManagement.SAVEHERODATA[id][8] = 0;
		DataManagement.SAVEHERODATA[id][9] = 0;
		DataManagement.SAVEHERODATA[id][10] = 0;// 属性加成
		DataManagement.SAVEHERODATA[id][11] = 0;
		DataManagement.SAVEHERODATA[id][12] = 0;
		DataManagement.SAVEHERODATA[id][13] = 0;// 是否受伤
		DataManagement.SAVEHERODATA[id][14] = 0;// 年
		DataManagement.SAVEHERODATA[id][15] = 0;// 月
		DataManagement.SAVEHERODATA[id][16] = 0;// 日
		DataManagement.SAVEHERODATA[id][17] = 0;// 时
		DataManagement.SAVEHERODATA[id][18] = 0;// 分
		DataManagement.SAVEHERODATA[id][19] = 0;// 秒
	}

	/**
	 * Swaps two rows column by column, using row 0's length for every row, so all rows must share
	 * that length.
	 */
	public void interchange(int i, int j) {
		int temp;
		for (int k = 0; k < DataManagement.SAVEHERODATA[0].length; k++) {
			temp = DataManagement.SAVEHERODATA[i][k];
			DataManagement.SAVEHERODATA[i][k] = DataManagement.SAVEHERODATA[j][k];
			DataManagement.SAVEHERODATA[j][k] = temp;
		}
	}

	/**
	 * Rebuilds the selected hero from its table entry (hero id minus one) plus the row bonuses:
	 * vitality gets columns 4, 7 and 10, strength 5, 8 and 11, agility 6, 9 and 12. Example:
	 * bonuses 2, 3 and 5 in columns 4, 7 and 10 pass 10 as the vitality bonus.
	 */
	public void roleData(int index) {
		HeroData hd = new HeroData();
		hd.setId(DataManagement.heroData.elementAt(
				DataManagement.SAVEHERODATA[index][0] - 1).getId());
		hd.setName(DataManagement.heroData.elementAt(
				DataManagement.SAVEHERODATA[index][0] - 1).getName());
		hd.setType(DataManagement.heroData.elementAt(
				DataManagement.SAVEHERODATA[index][0] - 1).getType());
		hd.setHorde(0);
		hd.setLevel(DataManagement.SAVEHERODATA[index][2]);
		hd.setStarLevel(DataManagement.SAVEHERODATA[index][1]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(
				DataManagement.heroData.elementAt(
						DataManagement.SAVEHERODATA[index][0] - 1)
						.getVit(),
				DataManagement.SAVEHERODATA[index][4]
						+ DataManagement.SAVEHERODATA[index][7]
						+ DataManagement.SAVEHERODATA[index][10]);
		hd.setStr(
				DataManagement.heroData.elementAt(
						DataManagement.SAVEHERODATA[index][0] - 1)
						.getStr(), DataManagement.SAVEHERODATA[index][5]
						+ DataManagement.SAVEHERODATA[index][8]
						+ DataManagement.SAVEHERODATA[index][11]);
		hd.setAgi(
				DataManagement.heroData.elementAt(
						DataManagement.SAVEHERODATA[index][0] - 1)
						.getAgi(), DataManagement.SAVEHERODATA[index][6]
						+ DataManagement.SAVEHERODATA[index][9]
						+ DataManagement.SAVEHERODATA[index][12]);

		// HP, attack, dodge and crit are derived from the totals set above, and current HP is
		// filled to the maximum.
		hd.setMaxHp(hd.getVit(), true);
		hd.setAtk(hd.str, true);
		hd.setDodge(hd.agi, true);
		hd.setCri(hd.agi, true);
		hd.setNextExp(hd.level);
		hd.setHp(hd.getMaxHp());
		tempTiZhi = hd.getVit();
		tempLiLiang = hd.str;
		tempMinJie = hd.agi;
		tempColor = hd.quality;
		tempHp = hd.getHp();
		tempAtk = hd.atk;
		tempShan = hd.dodge;
		tempBao = hd.cri;
		tempNextExp = hd.nextExp;
		tempName = str_roleName[DataManagement.SAVEHERODATA[index][0] - 1];
		tempType = hd.type;
		// The previous animation and type badge are released before new ones load, because this
		// method runs on every selection change.
		if (roleDc != null) {
			roleDc.free();
			roleDc = null;
		}
		if (img_type != null) {
			img_type.recycle();
			img_type = null;
		}
		// Hero type 1 to 5 picks its badge from str_qgb at index type minus one.
		img_type = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/" + str_qgb[tempType - 1]));
		roleDc = new DCharacter(
				ResManager.getDAnimat("/"
						+ str_rolerole[DataManagement.SAVEHERODATA[index][0] - 1]
						+ ".role", 1));
		roleDc.setDire(0);
		// Restarts the skill marquee from the right edge for the new hero.
		offx = 0;
	}

	public void changeStage(byte temp) {
	}

	public void draw(Graphics g) {
		gBg.draw(g, img_Title);
		drawRole(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/**
	 * While a message box is open, keys go to it instead of the grid.
	 */
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			keyRole(keyCode);
		}

	}

	/**
	 * Key 23 (Android d-pad centre) confirms the open message, and any other key goes to msg.key.
	 * In a two-button box, event 1 is the cure offer: command 0 spends 20 yuanbao, clears the
	 * injury, saves and closes, or switches to a top-up prompt when short. Event 2 is that prompt,
	 * where command 0 opens the charge screen. A one-button box for a still-injured hero turns
	 * into the cure offer with command 1 preselected, so confirming at once just closes it.
	 */
	public void keyMsg(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] -= 20;
							buyPowerCure();
							MainCanvas.saveData();
							msg.closeMsg();
						} else {
							msg.setMsg("元宝不足，是否充值？", (byte) 2, (byte) 2);
							msg.setCmdID(1);
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					if (msg.getCmdID() == 0) {
						MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
					}
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 1) {
				if (DataManagement.SAVEHERODATA[index][13] == 1) {
					msg.setMsg("是否购买疗伤圣药使其立即痊愈？疗伤圣药需花费20元宝。", (byte) 2,
							(byte) 1);
					msg.setCmdID(1);
				} else {
					msg.closeMsg();
				}
			}
		} else {
			msg.key(keyCode);
		}
	}

	public void drawRole(Graphics g) {
		// Confirm button at (80, 650) and return button at (960, 650); each label is centred in
		// its button by halving the size difference.
		Tools.drawImage(g, img_but, 80, 650, 0);
		Tools.drawImage(g, img_but, 960, 650, 0);
		Tools.drawImage(g, img_ok, 80 + (img_but.getWidth() - img_ok.getWidth())
				/ 2, 650 + (img_but.getHeight() - img_ok.getHeight()) / 2, 0);
		Tools.drawImage(g, img_retu, 960
				+ (img_but.getWidth() - img_retu.getWidth()) / 2, 650
				+ (img_but.getHeight() - img_retu.getHeight()) / 2, 0);

		// Sixteen empty slot frames, four per row, 171 px apart across and 121 px down from (61,
		// 107). Slot i sits at column i % 4 and row i / 4; for example, slot 6 is at (403, 228).
		for (int i = 0; i < 16; i++) {
			Tools.drawImage(g, img_ptKuang, 61 + (i % 4) * 171, 107 + (i / 4)
					* 121, 0);
		}
		Tools.drawSquares(g, img_kuang1, 470, 465, 735, 112);

		Tools.drawImage(g, shuxinName[4], 760, 400, 0);
		Tools.drawImage(g, shuxinName[5], 760, 445, 0);
		Tools.drawImage(g, shuxinName[6], 760, 510, 0);
		Tools.drawImage(g, shuxinName[0], 980, 400, 0);
		Tools.drawImage(g, shuxinName[1], 980, 445, 0);
		Tools.drawImage(g, shuxinName[2], 980, 490, 0);
		Tools.drawImage(g, shuxinName[3], 980, 535, 0);
		
		Tools.drawString(g, tempName, 790, 140, 200, 43, tempColor, 0, false, 0);
		Tools.drawImage(g, img_type, 1020, 140, 0);
		if (roleDc != null) {
			roleDc.paint(g, 970, 267);
		}
		// The star row starts further left as the count grows: 1 to 5 stars start at x 940, 900,
		// 880, 850 and 840, stepping by star width plus 3.
		for (int i = 0; i < DataManagement.SAVEHERODATA[index][1]; i++) {
			if (DataManagement.SAVEHERODATA[index][1] == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i
						+ 940, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i
						+ 900, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i
						+ 880, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i
						+ 850, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i
						+ 840, 270, 0);
			}
		}
		Tools.drawString(g, tempTiZhi + "", 840, 390, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempLiLiang + "", 840, 435, 16777215, 0, false, 0,
				0);
		Tools.drawString(g, tempMinJie + "", 840, 505, 16777215, 0, false, 0, 0);

		Tools.drawString(g, tempHp + "", 1060, 390, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempAtk + "", 1060, 435, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempShan + "%", 1060, 480, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempBao + "%", 1060, 525, 16777215, 0, false, 0, 0);

		// Each filled slot gets a frame coloured by its star level (column 1 minus one) and a
		// portrait centred across the slot and bottom-aligned 3 px above its lower edge.
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			Tools.drawImage(g,
					img_kuang[DataManagement.SAVEHERODATA[i][1] - 1],
					61 + (i % 4) * 171, 107 + (i / 4) * 121, 0);
			Tools.drawImage(g, img_role[i],
					61
							+ (img_ptKuang.getWidth() - img_role[i]
									.getWidth()) / 2 + (i % 4) * 171,
					(107 + (i / 4) * 121) - img_role[i].getHeight()
							+ img_ptKuang.getHeight() - 3, 0);
		}

		Tools.drawNum(true, g, img_shuzi,
				DataManagement.SAVEHERODATA[index][2], 775, 355, 2);
		Tools.drawImage(g, img_ji, 840, 355, 0);
		Tools.drawString(g,
				DataManagement.SAVEHERODATA[index][3] + "/" + tempNextExp,
				910, 312, 0, 24, 0xffffff);
		Tools.drawImage(g, img_rateOff, 1140 - img_rateOff.getWidth(), 365, 0);
		// The lit bar is drawn over the dim one but clipped to a window of its width. The window's
		// left edge runs from one bar width left of the bar (0 experience, nothing shown) to the
		// bar's own left edge (full). Example: width 200 and 50 of 100 experience give clip x 1140
		// - 400 + 100 = 840; the window 840 to 1040 shows the left half of the bar drawn from 940.
		g.setClip(
				1140 - img_rateOff.getWidth() * 2
						+ (DataManagement.SAVEHERODATA[index][3]
								* img_rateOff.getWidth() / tempNextExp), 365,
				img_rateOn.getWidth(), img_rateOn.getHeight());
		Tools.drawImage(g, img_rateOn, 1140 - img_rateOff.getWidth(), 365, 0);
		// The clip is reset to the full screen so later drawing is not cut.
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

		// Cursor is placed over the selected slot using the same 171 and 121 px steps as the grid.
		jiaodian.paint(g, 80 + 171 * (index % 4) + 36,
				110 + 121 * (index / 4) + 50);
		// The skill line is clipped to a band 1180 wide from x 50; it starts at x 1180 and moves
		// left as offx grows.
		g.setClip(50, 580, 1180, 45);
		Tools.drawString(
				g,
				"主动技能："
						+ str_skillMsg[DataManagement.SAVEHERODATA[index][0] - 1],
				1180 - offx, 580, 0xffffff, 0, false, 0, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	/**
	 * Key 4 (Android back) saves and sets needState to SCREEN_GUANKA; keys 19 to 22 are d-pad up,
	 * down, left and right. Up and down move by a row of four and are ignored if that would leave
	 * 0 to PROPNUM[7] - 1. Left and right step by one and run across row ends; for example, left
	 * from slot 4 goes to slot 3.
	 */
	public void keyRole(int keyCode) {
		switch (keyCode) {
		case 4:
			MainCanvas.saveData();
			MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
			break;
		case 19:
			if (index - 4 >= 0) {
				index -= 4;
				roleData(index);
			}
			break;
		case 20:
			if (index + 4 <= DataManagement.PROPNUM[7] - 1) {
				index += 4;
				roleData(index);
			}
			break;

		case 21:
			if (index > 0) {
				index--;
				roleData(index);
			}
			break;
		case 22:
			if (index < DataManagement.PROPNUM[7] - 1) {
				index++;
				roleData(index);
			}
			break;
		// Confirm records the slot as selectHeroID. An injured hero has its cure state rechecked
		// first, which may clear the injury and show a healed note instead of the remaining time;
		// only an uninjured hero starts the game.
		case 23:
			DataManagement.selectHeroID = index;
			if (DataManagement.SAVEHERODATA[index][13] == 1) {
				setHeroCureState();
				if (DataManagement.SAVEHERODATA[index][13] == 1) {
					msg.setMsg("此武将在上次战斗中重伤，剩余疗伤时间" + cureH + cureM
							+ cureS, (byte) 1, (byte) 1);
				} else {
					msg.setMsg("此武将已痊愈！", (byte) 1, (byte) 1);
				}
				msg.showMsg();
			} else {
				MainCanvas.needState = MainCanvas.SCREEN_GAME;
			}
			break;
		}
	}

	public void touchEvent(MotionEvent event) {
		// Touch coordinates are divided by the activity's scale factors to map them into the fixed
		// layout that drawRole uses.
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		if (msg.isShow()) {
			// isYes and isNo also set the command ID, and the || stops at the first hit. A touch
			// on Yes therefore leaves command 0 and one on No leaves command 1 before the branches
			// below read it; buttons act only on ACTION_UP.
			if (isYes() || isNo() || isOne())
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (msg.getMsgType() == 2) {
						if (msg.getMsgEvent() == 1) {
							if (msg.getCmdID() == 0 && isYes()) {
								if (DataManagement.YUANBAO[0] >= 20) {
									DataManagement.YUANBAO[0] -= 20;
									buyPowerCure();
									MainCanvas.saveData();
									msg.closeMsg();
								} else {
									msg.setMsg("元宝不足，是否充值？", (byte) 2, (byte) 2);
									msg.setCmdID(1);
								}
							} else if (msg.getCmdID() == 1 && isNo()) {
								msg.closeMsg();
							}
						} else if (msg.getMsgEvent() == 2) {
							if (msg.getCmdID() == 0 && isYes()) {
								MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
								msg.closeMsg();
							} else if (msg.getCmdID() == 1 && isNo()) {
								msg.closeMsg();
							}
						}
					} else if (msg.getMsgType() == 1 && isOne()) {
						if (DataManagement.SAVEHERODATA[index][13] == 1) {
							msg.setMsg("是否购买疗伤圣药使其立即痊愈？疗伤圣药需花费20元宝。",
									(byte) 2, (byte) 1);
							msg.setCmdID(1);
						} else {
							msg.closeMsg();
						}
					}
				}
		} else {
			// Down and move both select, so dragging across the grid changes the hero. Each slot's
			// hit box is 111 by 111 from its frame's top-left corner, and touching the current
			// slot again does nothing.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchX > 61 && touchX < 685 && touchY > 107
						&& touchY < 581) {
					for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
						if (touchX > 61 + (i % 4) * 171
								&& touchX < 61 + (i % 4) * 171 + 111
								&& touchY > 107 + (i / 4) * 121
								&& touchY < 107 + (i / 4) * 121 + 111) {
							if (i != index) {
								index = i;
								roleData(index);
								typeIndex = index;

							}
						}
					}
				}
			}
			// Lifting over the confirm or return button runs the same actions as keys 23 and 4,
			// plus a click sound.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isSlt()) {
					DataManagement.selectHeroID = index;
					if (DataManagement.SAVEHERODATA[index][13] == 1) {
						setHeroCureState();
						if (DataManagement.SAVEHERODATA[index][13] == 1) {
							msg.setMsg("此武将在上次战斗中重伤，剩余疗伤时间" + cureH + cureM
									+ cureS, (byte) 1, (byte) 1);
						} else {
							msg.setMsg("此武将已痊愈！", (byte) 1, (byte) 1);
						}
						msg.showMsg();
					} else {
						MainCanvas.needState = MainCanvas.SCREEN_GAME;
					}
					mc.sound.start(0, 0);
				} else if (isBack()) {
					MainCanvas.saveData();
					MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
					mc.sound.start(0, 0);
				}
			}
		}
	}

	/**
	 * Hit box of the confirm button, 236 by 71 from (80, 650).
	 */
	boolean isSlt() {
		return touchX > 80 && touchX < 80 + 236 && touchY > 650
				&& touchY < 650 + 71;
	}

	/**
	 * Hit box of the return button, 276 by 111 from (940, 630).
	 */
	boolean isBack() {
		return touchX > 940 && touchX < 940 + 276 && touchY > 630
				&& touchY < 630 + 111;
	}

	/**
	 * Yes button of a two-button message; a hit also selects command 0.
	 */
	boolean isYes() {
		boolean bo = false;
		if (touchX > 408 && touchX < 408 + 110 && touchY > 481
				&& touchY < 481 + 63) {
			msg.setCmdID(0);
			bo = true;
		}
		return bo;
	}

	/**
	 * No button of a two-button message; a hit also selects command 1.
	 */
	boolean isNo() {
		boolean bo = true;
		if (touchX > 761 && touchX < 761 + 109 && touchY > 481
				&& touchY < 481 + 63) {
			msg.setCmdID(1);
		} else {
			bo = false;
		}
		return bo;
	}

	/**
	 * Single button of a one-button message, 236 by 71 from (522, 481).
	 */
	boolean isOne() {
		return touchX > 522 && touchX < 522 + 236 && touchY > 481
				&& touchY < 481 + 71;
	}

	/**
	 * Advances the marquee 12 px per call and wraps to 0 once offx passes 40 px per character plus
	 * 1280. A 20-character skill text therefore wraps after offx exceeds 2080.
	 */
	public void run() {
		if (offx > str_skillMsg[DataManagement.SAVEHERODATA[index][0] - 1]
				.length() * 40 + 1280) {
			offx = 0;
		} else {
			offx += 12;
		}
	}

	/**
	 * Recycles every bitmap and frees both animations, then calls ImageCreat.removeAllImage. gBg
	 * and the arrays end up null, so init must run again before draw.
	 */
	public void free() {
		gBg.free();
		gBg = null;
		if (shuxinName != null) {
			for (int i = 0; i < shuxinName.length; i++) {
				if (shuxinName[i] != null) {
					shuxinName[i].recycle();
				}
			}
			shuxinName = null;
		}
		if (img_kuang != null) {
			for (int i = 0; i < img_kuang.length; i++) {
				if (img_kuang[i] != null) {
					img_kuang[i].recycle();
				}
			}
			img_kuang = null;
		}

		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if (img_but != null) {
			img_but.recycle();
			img_but = null;
		}
		if (img_retu != null) {
			img_retu.recycle();
			img_retu = null;
		}
		if (img_ok != null) {
			img_ok.recycle();
			img_ok = null;
		}
		if (img_kuang1 != null) {
			img_kuang1.recycle();
			img_kuang1 = null;
		}
		if (img_Xing != null) {
			img_Xing.recycle();
			img_Xing = null;
		}
		if (img_shuzi != null) {
			img_shuzi.recycle();
			img_shuzi = null;
		}
		if (img_xxx != null) {
			img_xxx.recycle();
			img_xxx = null;
		}
		if (img_ji != null) {
			img_ji.recycle();
			img_ji = null;
		}
		if (img_ptKuang != null) {
			img_ptKuang.recycle();
			img_ptKuang = null;
		}
		if (img_rateOn != null) {
			img_rateOn.recycle();
			img_rateOn = null;
		}
		if (img_rateOff != null) {
			img_rateOff.recycle();
			img_rateOff = null;
		}
		if (img_type != null) {
			img_type.recycle();
			img_type = null;
		}
		if (img_lsing != null) {
			img_lsing.recycle();
			img_lsing = null;
		}

		if (img_role != null) {
			for (int i = 0; i < img_role.length; i++) {
				if (img_role[i] != null) {
					img_role[i].recycle();
				}
			}
			img_role = null;
		}
		if (roleDc != null) {
			roleDc.free();
			roleDc = null;
		}
		if (jiaodian != null) {
			jiaodian.free();
			jiaodian = null;
		}

		ImageCreat.removeAllImage();
	}

	/**
	 * Rechecks the injury of the hero at index only, since the first loop runs once. It either
	 * clears the injury or fills cureH, cureM and cureS and rewrites the message, then reloads the
	 * injury marker if any row is still injured.
	 */
	private void setHeroCureState() {
		for (int i = index; i < (index + 1); i++) {
			if (DataManagement.SAVEHERODATA[i][13] == 1) {
				// The time compared against the stored fields is now plus 1 hour 55 minutes.
				long mis = System.currentTimeMillis() + 1 * 60 * 60 * 1000 + 55
						* 60 * 1000;
				Date date = new Date(mis);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int y = cal.get(Calendar.YEAR);
				int mon = cal.get(Calendar.MONTH) + 1;
				int d = cal.get(Calendar.DATE);
				int h = cal.get(Calendar.HOUR_OF_DAY);
				int m = cal.get(Calendar.MINUTE);
				int s = cal.get(Calendar.SECOND);
				// Fields are compared one by one, not as a single instant: a later year, month or
				// day on its own clears the injury, and so does an hour gap above 2.
				if (y > DataManagement.SAVEHERODATA[i][14]
						|| mon > DataManagement.SAVEHERODATA[i][15]
						|| d > DataManagement.SAVEHERODATA[i][16]
						|| (h - DataManagement.SAVEHERODATA[i][17]) > 2) {
					clearHeroCureTime(i);
				} else {
					// At an hour gap of exactly 2, the injury ends once the minute passes the
					// stored one, or at the same minute once the second is reached.
					if ((h - DataManagement.SAVEHERODATA[i][17]) == 2) {
						if (m > DataManagement.SAVEHERODATA[i][18]) {
							clearHeroCureTime(i);
						} else if (m == DataManagement.SAVEHERODATA[i][18]
								&& s >= DataManagement.SAVEHERODATA[i][19]) {
							clearHeroCureTime(i);
						} else {
							// Seconds then minutes are subtracted, borrowing 60 from the next
							// field when negative. Example: stored 10:20:30 against 12:15:40 gives
							// temp_s 10, temp_m -5 becoming 55 with h down to 11, temp_h 1, so
							// "00:04:49" is shown.
							int temp_s = s - DataManagement.SAVEHERODATA[i][19];
							if (temp_s < 0) {
								temp_s = temp_s + 60;
								m = m - 1;
							}
							int temp_m = m - DataManagement.SAVEHERODATA[i][18];
							if (temp_m < 0) {
								temp_m = temp_m + 60;
								h = h - 1;
							}
							int temp_h = h - DataManagement.SAVEHERODATA[i][17];
							cureS = ((59 - temp_s) < 10) ? ("0" + (59 - temp_s))
									: (59 - temp_s) + "";
							cureM = ((59 - temp_m) < 10) ? ("0"
									+ (59 - temp_m) + ":") : (59 - temp_m)
									+ ":";
							// The hour part is 1 minus the elapsed hours with a leading 0.
							cureH = "0" + (1 - temp_h) + ":";
						}
					} else {
						// Same countdown for hour gaps below 2. Example: stored 10:20:30 against
						// 11:25:10 gives temp_s 40 with m down to 24, temp_m 4, temp_h 1, shown as
						// "00:55:19".
						int temp_s = s - DataManagement.SAVEHERODATA[i][19];
						if (temp_s < 0) {
							temp_s = temp_s + 60;
							m = m - 1;
						}
						int temp_m = m - DataManagement.SAVEHERODATA[i][18];
						if (temp_m < 0) {
							temp_m = temp_m + 60;
							h = h - 1;
						}
						int temp_h = h - DataManagement.SAVEHERODATA[i][17];
						cureS = ((59 - temp_s) < 10) ? ("0" + (59 - temp_s))
								: (59 - temp_s) + "";
						cureM = ((59 - temp_m) < 10) ? ("0" + (59 - temp_m)
								+ ":") : (59 - temp_m) + ":";
						cureH = "0" + (1 - temp_h) + ":";
					}
				}
				// Callers recheck column 13 after this method and replace the text with a healed
				// note when the injury was cleared.
				msg.setMsg("此武将在上次战斗中重伤，剩余疗伤时间" + cureH + cureM + cureS,
						(byte) 1, (byte) 1);
			}
		}
		// The marker is recycled at the start of each pass and loaded at the first injured row,
		// which ends the loop; it ends non-null only if some row is injured.
		for (int i = 0; i < DataManagement.SAVEHERODATA.length; i++) {
			if (img_lsing != null) {
				img_lsing.recycle();
				img_lsing = null;
			}
			if (DataManagement.SAVEHERODATA[i][13] == 1 && img_lsing == null) {
				img_lsing = BitmapFactory.decodeStream(ResManager
						.openFileStream("/common/ui_69.png"));
				break;
			}
		}
	}

	/**
	 * Zeroes columns 13 to 19: the injury flag and its six stored time fields.
	 */
	private void clearHeroCureTime(int id) {
		for (int i = 13; i < 20; i++) {
			DataManagement.SAVEHERODATA[id][i] = 0;
		}
	}

	/**
	 * Called after the 20 yuanbao are deducted. It heals the row in selectHeroID, which is set
	 * when the hero is confirmed, and refreshes the marker the same way setHeroCureState does.
	 */
	private void buyPowerCure() {
		clearHeroCureTime(DataManagement.selectHeroID);
		for (int i = 0; i < DataManagement.SAVEHERODATA.length; i++) {
			if (img_lsing != null) {
				img_lsing.recycle();
				img_lsing = null;
			}
			if (DataManagement.SAVEHERODATA[i][13] == 1 && img_lsing == null) {
				img_lsing = BitmapFactory.decodeStream(ResManager
						.openFileStream("/common/ui_69.png"));
				break;
			}
		}
	}
}
