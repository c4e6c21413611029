/*
 * Runs the hero-management screen. It shows a grid of owned heroes with a detail panel, plus
 * sub-stages for enhancing, fusing and gem-boosting a hero. These read and write the shared
 * DataManagement.SAVEHERODATA rows and the PROPNUM item counts. Input comes through keyDown and
 * touchEvent, which dispatch on the current stage or on an open Message dialog. Most actions only
 * set flags (changeState, isPaixu, isRongHe) that draw applies on the next frame before painting.
 * changeStage swaps stage bitmaps, roleData rebuilds the cached stats of the chosen row, run
 * advances scroll and blink counters each tick, and free releases every bitmap and animation.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class WuJiangYing {
	/**
	 * Current sub-screen: ROLE, QIANGHUA, SHENGJI, RONGHE or BAOSHIZENGQIANG. Within this class
	 * only changeStage assigns it, so that stage's bitmaps are loaded whenever it changes.
	 */
	public byte stage;

	public static final byte ROLE = 0;
	public static final byte QIANGHUA = 1;
	public static final byte SHENGJI = 2;
	public static final byte RONGHE = 3;
	public static final byte BAOSHIZENGQIANG = 5;
	public static boolean isWuJiangYing = false;
	private Bitmap img_zhuwj, img_fuwj;// 主武将、副武将
	private Bitmap xuanzexishenfuwujiang;
	public Bitmap fanhui, img_Title, img_xxx, img_shuijing,
			img_Xing, img_but, img_retu, img_ok, img_key1, img_key2, img_key3, img_butt1,
			img_butt2, img_kuang1, img_shengyuqianghuashi, img_zuanshi, img_shuzi, img_ji,
			img_rateOff, img_rateOn, img_ptKuang, img_qianghua[], img_kuang[], img_type,
			quedingjixu;
	private Bitmap img_butlang, img_fangqi, img_baocun;
	public Bitmap img_tlm[];// 体力量敏
	private Bitmap msgImg[];
	private Bitmap img_huangtiao;
	public Bitmap shuxinName[];
	public Bitmap img_role[];
	/**
	 * roleDc is the animation in the detail panel, rebuilt by roleData for whichever row was
	 * loaded last. jiaodian is the selection-frame animation painted over the chosen grid cell.
	 */
	public DCharacter roleDc, jiaodian;
	/**
	 * Animation of the main hero while fusing. It is set by roleData1 or the fusion constructor,
	 * and changeStage frees it when leaving RONGHE.
	 */
	private DCharacter roleDc1;
	/**
	 * SAVEHERODATA row of the hero selected in the grid. Whenever it changes, roleData(index) has
	 * to run so the cached temp* stats, name and animation match the new row.
	 */
	public int index;
	public String tempName;
	private int tempType;
	GeneralBG gBg;
	/**
	 * Animation file base names, indexed by hero id minus one. The id is column 0 of a
	 * SAVEHERODATA row.
	 */
	String str_rolerole[] = { "liubei", "guanyu", "zhangfei", "huangzhong",
			"zhugeliang", "pangtong", "weiyan", "jiangwei", "machao", "zhaoyun",
			"zhangjiao", "dongzhuo", "huaxiong", "lvbu", "zhangliao", "guojia",
			"yuanshao", "xuchu", "zhanghe", "caoren", "xiahoudun", "caocao",
			"xiahouyuan", "menghuo", "luxun", "lvmeng", "sunquan", "simayi", "diaochan" };
	/**
	 * Head image file names under /head/, indexed by hero id minus one like the other per-hero
	 * tables.
	 */
	public String str_role[] = { "y_01.png", "y_02.png", "y_03.png", "y_04.png",
			"y_05.png", "y_06.png", "y_07.png", "y_08.png", "y_09.png", "y_010.png",
			"y_011.png", "y_012.png", "y_013.png", "y_014.png", "y_015.png", "y_016.png",
			"y_017.png", "y_018.png", "y_019.png", "y_020.png", "y_021.png", "y_022.png",
			"y_023.png", "y_024.png", "y_025.png", "y_026.png", "y_027.png", "y_028.png" };
	/**
	 * Hero names with a newline after each character so drawString stacks them vertically.
	 * str_roleName1 below holds the same names on one line.
	 */
	public String str_roleName[] = { "刘\n备", "关\n羽", "张\n飞", "黄\n忠", "诸\n葛\n亮",
			"庞\n统", "魏\n延", "姜\n维", "马\n超", "赵\n云", "张\n角", "董\n卓", "华\n雄",
			"吕\n布", "张\n辽", "郭\n嘉", "袁\n绍", "许\n褚", "张\n颌", "曹\n仁", "夏\n侯\n惇",
			"曹\n操", "夏\n侯\n渊", "孟\n获", "陆\n逊", "吕\n蒙", "孙\n权", "司\n马\n懿" };
	public String str_roleName1[] = { "刘备", "关羽", "张飞", "黄忠", "诸葛亮", "庞统",
			"魏延", "姜维", "马超", "赵云", "张角", "董卓", "华雄", "吕布", "张辽", "郭嘉",
			"袁绍", "许褚", "张颌", "曹仁", "夏侯惇", "曹操", "夏侯渊", "孟获", "陆逊", "吕蒙",
			"孙权", "司马懿" };
	/**
	 * Cell frame images. init loads them in this order into img_kuang, and the grid picks
	 * img_kuang[starLevel - 1].
	 */
	public String str_kuangColor[] = { "ui_44.png", "ui_43.png", "ui_45.png",
			"ui_46.png", "ui_48.png" };
	/**
	 * Active-skill descriptions indexed by hero id minus one. drawRole scrolls the selected one,
	 * and run uses its length to decide when the scroll wraps.
	 */
	public String str_skillMsg[] = {
			"仁德,治疗自己自身普通攻击力4倍血量。",
			"旋风斩,对身前200像素内敌方所有目标造成自身普通攻击3倍伤害。",
			"破胆怒吼,对身前200像素内敌方所有目标造成自身普通攻击2.5倍伤害并造成2秒眩晕。",
			"百步穿杨,对前方400像素内敌方目标造成伤害，伤害随着穿过的敌方单位数量而递减。对第一个目标造成自身普通攻击3倍伤害，每增加一个敌人伤害减少20%。",
			"七星,从天而降7颗陨石攻击前方目标，每颗陨石造成自身普通攻击3倍伤害。同一目标只能受到一个陨石伤害。",
			"挫志战旗，降低敌方所有目标攻击力30%持续10秒。",
			"挑衅，对前方200像素内所有目标造成自身普通攻击2倍伤害，并眩晕3秒。",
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
			"巧变，进入特殊状态，所有攻击自己的敌方都原地眩晕2秒，持续10秒。", "先抑后扬，降低自己50%攻速，提高300%攻击力，持续5秒。",
			"致命投掷，向单体目标投出长枪，造成自身普通攻击5倍伤害。", "蛊惑，蛊惑一个敌方单位帮自己战斗，同一时间 只能蛊惑一个敌人。",
			"超强力量，攻速达到0.5秒每次，持续5秒。", "秘术，受到所有伤害降低30%，将所受到的所有伤害转化为对友方的治疗，自己不受治疗，持续5秒。",
			"死亡一指,发射一道红光攻击对方单体目标，造成自身普通攻击5倍伤害。",
			"恶毒，对身前200像素内敌方所有目标施放毒雾，每秒造成自身普通攻击0.5倍伤害，持续10秒。毒雾不能重复施放。",
			"制衡，自己受到伤害的50%会反弹，持续5秒。", "冰阵，对目标周围150像素内所有目标造成自身普通攻击2倍，并冰冻3秒。" };
	public Message msg = new Message();
	/**
	 * buyExp is the experience granted per purchase. tempTiZhi through tempNextExp cache the stats
	 * of the last row passed to roleData, and the draw methods read them.
	 */
	public int buyExp = 1000, tempExp = 0, tempTiZhi = 0, tempLiLiang = 0, tempMinJie = 0,
			tempColor, tempHp, tempAtk, tempShan, tempBao, tempNextExp;
	int[] saveIndex = { 4, 5 };
	private String baoshiStr[] = { "ui_10", "ui_8", "ui_7", "zi_11", "zi_12" };
	private String strName[][] = { { "体质宝石", "体质" }, { "力量宝石", "力量" },
			{ "敏捷宝石", "敏捷" } };
	private String strName1[] = { "体质+1", "力量+1", "敏捷+1" };
	/**
	 * baoShiIndex1 is the chosen gem row (0..2), which maps to PROPNUM[2..4] and to bonus columns
	 * 10..12. baoShiIndex picks the left (apply) or right (back) gem button. qiangHuaIndex is the
	 * focused enhancement button. rongHeIndex is the SAVEHERODATA row chosen as fusion fodder.
	 */
	private int baoShiIndex1, touchRoleX, touchBaoShiX, touchBaoShiY, touchQiangX, touchQiangY,
			touchRhX, touchRhY, baoShiIndex, qiangHuaIndex, rongHeIndex;
	/**
	 * Preview stats computed by roleData_QH from the rolled bonuses. drawQiangHua shows them while
	 * showQianhua is set.
	 */
	int temp_Hp, temp_Atk, temp_Dodge, temp_Cri;
	/**
	 * Fusion result flags. Slot 0 means the star level rose, and slot n (1..5) means each of the
	 * three stats gained n. The dialog overlay prints the first set flag, and dismissing the
	 * result dialog clears all of them.
	 */
	public boolean showUpRoelMsg[] = new boolean[6];
	public String tempName1;
	public String str_qgb[] = { "zi_bu.png", "zi_qiang.png", "zi_qi.png", "zi_gong.png",
			"zi_mou.png" };
	/**
	 * isPaixu asks the next draw to compact, re-sort and reload the grid. isRongHe asks it to
	 * apply the fusion first.
	 */
	boolean isPaixu, isRongHe;
	/**
	 * fromId is the hero id of the main hero, captured when grid fusion starts. After sorting
	 * moves rows around, paixu searches for that id and stores its new row in fromIndex so the
	 * result dialog can still name the right hero.
	 */
	public int fromId = 0, fromIndex = 0;
	int typeIndex;
	/**
	 * Stage waiting to be entered on the next draw; -11 means none. While any other value is
	 * pending, keyDown and touchEvent drop all input.
	 */
	public byte changeState = -11;
	private int tempTiZhi1, tempLiLiang1, tempMinJie1;
	/**
	 * loop and shanStage bob the fusion hint image back and forth. loopShan, state and isShan form
	 * a separate blink toggle driven by run.
	 */
	private int loop, shanStage;
	private boolean isShan, showQianhua;
	private int offx, loopShan;
	private int state;
	/**
	 * Last rolled enhancement bonuses for vitality, strength and agility. They stay a preview
	 * until saved into columns 4..6 or zeroed on discard.
	 */
	int rdmShuxing[] = new int[3];
	MainCanvas mc;
	public HeroData hd;

	/**
	 * Normal entry. Setting changeState to 0 makes the first draw call changeStage(ROLE), which
	 * loads the title bitmap before anything is painted.
	 */
	public WuJiangYing(MainCanvas mc) {
		this.mc = mc;
		init();
		changeState = 0;
	}

	/**
	 * Fusion entry from the pub or from qinhuo, with hd as the incoming hero. Both animations are
	 * first built from hd's id. roleData(isEqual()) then loads the stats of the owned row holding
	 * the same id and replaces roleDc again. changeState 3 makes the first draw enter RONGHE.
	 * Precondition: hd's id must already be in an owned row, because isEqual's -1 would otherwise
	 * be used as an array index.
	 */
	public WuJiangYing(MainCanvas mc, HeroData hd) {// 融合
		this.mc = mc;
		this.hd = hd;
		init();
		rongHeIndex = 1;
		if (roleDc1 != null) {
			roleDc1.free();
			roleDc1 = null;
		}
		roleDc1 = new DCharacter(ResManager.getDAnimat("/" + str_rolerole[hd.getId() - 1] + ".role", 1));

		if (roleDc != null) {
			roleDc.free();
			roleDc = null;
		}
		roleDc = new DCharacter(ResManager.getDAnimat("/" + str_rolerole[hd.getId() - 1] + ".role", 1));

		roleDc1.setDire(0);
		roleDc.setDire(0);
		roleData(isEqual());
		changeState = 3;
	}

	/**
	 * Loads the bitmaps shared by every stage; stage-specific ones wait for changeStage. paixu
	 * must run before initRole, because initRole decodes heads row by row and expects occupied
	 * rows to be compacted at the front.
	 */
	public void init() {
		gBg = new GeneralBG();
		shuxinName = new Bitmap[7];
		img_kuang = new Bitmap[5];
		img_tlm = new Bitmap[3];
		for (int i = 0; i < img_kuang.length; i++) {
			img_kuang[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/head/" + str_kuangColor[i]));
		}
		// Decodes seven label images, zi_22 to zi_28. Slots 4..6 label the three attributes and
		// slots 0..3 label the derived stats drawn beside them.
		for (int i = 0; i < shuxinName.length; i++) {
			shuxinName[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"
					+ (22 + i) + ".png"));
		}
		img_ptKuang = BitmapFactory.decodeStream(ResManager.openFileStream("/head/ui_49.png"));
		img_but = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_57.png"));
		img_retu = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		img_ok = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_67.png"));
		img_key1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_68.png"));
		img_key2 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_69.png"));
		img_key3 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_70.png"));
		img_kuang1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_40.png"));
		img_Xing = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_21.png"));
		img_shuijing = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_17.png"));
		img_baocun = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_200.png"));
		img_butlang = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_daanniu.png"));
		img_fangqi = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_201.png"));
		img_shuzi = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m6.png"));
		img_xxx = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
		img_tlm[0] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_37.png"));
		img_tlm[1] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_29.png"));
		img_tlm[2] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_28.png"));
		img_ji = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_13.png"));
		img_rateOff = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_51.png"));
		img_rateOn = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_50.png"));
		jiaodian = new DCharacter(ResManager.getDAnimat("/xuankuang.role", 3));
		paixu();
		initRole();
	}

	/**
	 * Rebuilds the head images after the hero list changes. The old array is recycled first, then
	 * one head per owned hero (PROPNUM[7]) is decoded, chosen by row i's hero id. This assumes
	 * rows 0..count-1 are occupied, which paixu's compaction provides. Selection then resets to
	 * row 0 and its stats are reloaded.
	 */
	public void initRole() {
		if (img_role != null) {
			for (int i = 0; i < img_role.length; i++) {
				if (img_role[i] != null) {
					img_role[i].recycle();
				}
			}
			img_role = null;
		}
		img_role = new Bitmap[DataManagement.PROPNUM[7]];
		for (int i = 0; i < img_role.length; i++) {
			img_role[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/head/"
					+ str_role[DataManagement.SAVEHERODATA[i][0] - 1]));
		}
		index = 0;
		roleData(index);
	}

	/**
	 * Fusion screen used when entering from the pub or qinhuo. The top panel shows the owned copy
	 * of the hero (row isEqual()), and the bottom panel shows the incoming hd. The grid on the
	 * right lists the other owned heroes.
	 */
	public void drawFromPub(Graphics g) {
		Tools.drawSquares(g, img_kuang1, 470, 260, 60, 120);
		Tools.drawSquares(g, img_kuang1, 470, 260, 60, 390);
		Tools.drawImage(g, img_zhuwj, 70, 100, 0);
		Tools.drawImage(g, img_fuwj, 70, 390, 0);
		Tools.drawImage(g, img_butt2, 80, 650, 0);
		Tools.drawImage(g, img_butt2, 960, 650, 0);
		Tools.drawImage(g, quedingjixu, (img_butt2.getWidth() - quedingjixu.getWidth()) / 2 + 80,
				(img_butt2.getHeight() - quedingjixu.getHeight()) / 2 + 650, 0);
		Tools.drawImage(g, fanhui, (img_butt2.getWidth() - fanhui.getWidth()) / 2 + 960,
				(img_butt2.getHeight() - fanhui.getHeight()) / 2 + 650, 0);
		Tools.drawImage(g, shuxinName[4], 80, 230, 0);
		Tools.drawImage(g, shuxinName[5], 80, 275, 0);
		Tools.drawImage(g, shuxinName[6], 80, 320, 0);
		if (roleDc != null) {
			roleDc.paint(g, 450, 360);
		}
		// Each attribute drawn here is the cached roleData value plus that row's three bonus
		// columns: 4, 7 and 10 for vitality, then 5, 8, 11 and 6, 9, 12.
		Tools.drawString(g, tempTiZhi + DataManagement.SAVEHERODATA[isEqual()][4]
				+ DataManagement.SAVEHERODATA[isEqual()][7]
				+ DataManagement.SAVEHERODATA[isEqual()][10] + "", 170, 220, 16777215, 0, false,
				0, 0);
		Tools.drawString(g, tempLiLiang + DataManagement.SAVEHERODATA[isEqual()][5]
				+ DataManagement.SAVEHERODATA[isEqual()][8]
				+ DataManagement.SAVEHERODATA[isEqual()][11] + "", 170, 265, 16777215, 0, false,
				0, 0);
		Tools.drawString(g, tempMinJie + DataManagement.SAVEHERODATA[isEqual()][6]
				+ DataManagement.SAVEHERODATA[isEqual()][9]
				+ DataManagement.SAVEHERODATA[isEqual()][12] + "", 170, 310, 16777215, 0, false,
				0, 0);
		Tools.drawString(g, str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1], 350, 120,
				200, 40, roleColor(DataManagement.SAVEHERODATA[isEqual()][1]), 0, false, 1);
		// The start x moves left as the star count grows so the row of stars stays near the panel
		// centre. For example, one star starts at x 170 and three stars start at 110, each step
		// being the star width plus 3.
		for (int i = 0; i < DataManagement.SAVEHERODATA[isEqual()][1]; i++) {
			if (DataManagement.SAVEHERODATA[isEqual()][1] == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 170, 160, 0);
			} else if (DataManagement.SAVEHERODATA[isEqual()][1] == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 130, 160, 0);
			} else if (DataManagement.SAVEHERODATA[isEqual()][1] == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 110, 160, 0);
			} else if (DataManagement.SAVEHERODATA[isEqual()][1] == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 80, 160, 0);
			} else if (DataManagement.SAVEHERODATA[isEqual()][1] == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 70, 160, 0);
			}
		}
		Tools.drawImage(g, shuxinName[4], 80, 510, 0);
		Tools.drawImage(g, shuxinName[5], 80, 555, 0);
		Tools.drawImage(g, shuxinName[6], 80, 600, 0);
		if (roleDc1 != null) {
			roleDc1.paint(g, 450, 630);
		}
		Tools.drawString(g, hd.getVit() + "", 170, 500, 16777215, 0, false, 0, 0);
		Tools.drawString(g, hd.getStr() + "", 170, 545, 16777215, 0, false, 0, 0);
		Tools.drawString(g, hd.getAgi() + "", 170, 590, 16777215, 0, false, 0, 0);
		Tools.drawString(g, str_roleName1[hd.getId() - 1], 350, 390, 200, 25,
				roleColor(hd.getStarLevel()), 0, false, 1);
		for (int i = 0; i < hd.getStarLevel(); i++) {
			if (hd.getStarLevel() == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 170, 430, 0);
			} else if (hd.getStarLevel() == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 130, 430, 0);
			} else if (hd.getStarLevel() == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 110, 430, 0);
			} else if (hd.getStarLevel() == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 80, 430, 0);
			} else if (hd.getStarLevel() == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 70, 430, 0);
			}
		}
		// Paints sixteen empty cells in a 4x4 grid with a 171 px column pitch and a 121 px row
		// pitch, starting at 570,130.
		for (int i = 0; i < 16; i++) {
			Tools.drawImage(g, img_ptKuang, i % 4 * 171 + 570, i / 4 * 121 + 130, 0);
		}
		// The main hero's row is left out of the grid, and every later row is drawn one cell
		// earlier to close the gap. With the main hero in row 2, row 3 goes to cell 2 at x = 2*171
		// + 570 = 912.
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (i < isEqual()) {
				Tools.drawImage(g, img_kuang[DataManagement.SAVEHERODATA[i][1] - 1], i % 4 * 171
						+ 570, i / 4 * 121 + 130, 0);
				// Centres the head horizontally in the frame and bottom-aligns it 3 px above the
				// frame's lower edge, so taller heads overflow upward.
				Tools.drawImage(g, img_role[i],
						(img_ptKuang.getWidth() - img_role[i].getWidth()) / 2 + 570 + i % 4 * 171,
						i / 4 * 121 + 130 - img_role[i].getHeight() + img_ptKuang.getHeight() - 3,
						0);
			} else if (i > isEqual()) {
				Tools.drawImage(g, img_kuang[DataManagement.SAVEHERODATA[i][1] - 1],
						(i - 1) % 4 * 171 + 570, (i - 1) / 4 * 121 + 130, 0);
				Tools.drawImage(g, img_role[i],
						(img_ptKuang.getWidth() - img_role[i].getWidth()) / 2 + 570 + (i - 1) % 4
								* 171, (i - 1) / 4 * 121 + 130 - img_role[i].getHeight()
								+ img_ptKuang.getHeight() - 3, 0);
			}
		}
	}

	/**
	 * Handles keys while a dialog is open. Key 23 confirms. Type 1 dialogs are notices routed by
	 * their event number, and type 2 dialogs are prompts that act only when cmdID is 0. Every
	 * other key is passed to msg.key, which is what can change cmdID.
	 */
	public void keyMsg(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 1) {// 招兵归来后把将领点亮
					mc.isPub = false;
					Pub.isRecruit[Pub.tempLoop_col - 1] = true;
					Pub.loop_row = 0;
					Pub.loop_col = 0;
					for (int i = 0; i < showUpRoelMsg.length; i++) {
						showUpRoelMsg[i] = false;
					}
					msg.closeMsg();
					MainCanvas.needState = MainCanvas.SCREEN_PUB;
				} else if (msg.getMsgEvent() == 2) {
					for (int i = 0; i < showUpRoelMsg.length; i++) {
						showUpRoelMsg[i] = false;
					}
					msg.closeMsg();
					fromId = 0;
					fromIndex = 0;
					rongHeIndex = 0;
					changeState = ROLE;
				} else if (msg.getMsgEvent() == 3) {
					mc.isQinHuo = false;
					for (int i = 0; i < showUpRoelMsg.length; i++) {
						showUpRoelMsg[i] = false;
					}
					msg.closeMsg();
					MainGame.changeWinState = 2;
					MainCanvas.needState = MainCanvas.SCREEN_GAME;
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					// Enhancement prompt. Yes spends one stone from PROPNUM[1], rolls new bonuses
					// and shows them as a preview. With no stones, the same Message object is
					// refilled with the purchase prompt (event 101), and cmdID is set back to 1
					// before it is shown.
					if (msg.getCmdID() == 0) {
						if (DataManagement.PROPNUM[1] > 0) {
							DataManagement.PROPNUM[1] -= 1;
							rdmShuXing();
							roleData_QH(index);
							showQianhua = true;
							msg.closeMsg();
						} else {
							msg.setMsg("强化宝石不足，是否花30元宝购买并直接使用？", (byte) 2, (byte) 101);
							msg.setCmdID(1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					if (msg.getCmdID() == 0) {
						if (DataManagement.PROPNUM[0] > 0) {
							DataManagement.PROPNUM[0] -= 1;
							// Adds the grant to the stored experience and levels up while it
							// covers the next threshold. Worked case: level 1 with 500 exp gives
							// 1500. Level 1 needs 200, leaving 1300 at level 2. Level 2 needs 600,
							// leaving 700 at level 3. Level 3 needs 1200, so the loop stops and
							// 700 is stored.
							tempExp = buyExp + DataManagement.SAVEHERODATA[index][3];
							while (tempExp >= setNextExp(DataManagement.SAVEHERODATA[index][2])) {
								tempExp -= setNextExp(DataManagement.SAVEHERODATA[index][2]);
								DataManagement.SAVEHERODATA[index][2]++;
								// roleData runs inside the loop so the cached stats follow each
								// new level. It also resets tempNextExp, which setNextExp keeps
								// overwriting.
								roleData(index);
							}
							DataManagement.SAVEHERODATA[index][3] = tempExp;
							tempExp = 0;
							msg.closeMsg();
						} else {
							msg.setMsg("水晶不足,是否花30元宝购买并直接使用？", (byte) 2, (byte) 100);
							msg.setCmdID(1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 3) {
					if (msg.getCmdID() == 0) {
						// Gem prompt. baoShiIndex1 picks the gem type, and each gem moves one item
						// from PROPNUM[2], [3] or [4] into column 10, 11 or 12 of the selected
						// row. When the count is zero, an out-of-stock notice of type 1, event 0
						// replaces the prompt.
						if (baoShiIndex1 == 0) {
							if (DataManagement.PROPNUM[2] > 0) {
								DataManagement.PROPNUM[2] -= 1;
								DataManagement.SAVEHERODATA[index][10] += 1;
								roleData(index);
								msg.closeMsg();
							} else {
								msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
										(byte) 1, (byte) 0);
								msg.setCmdID(1);
								msg.showMsg();
							}
						} else if (baoShiIndex1 == 1) {
							if (DataManagement.PROPNUM[3] > 0) {
								DataManagement.PROPNUM[3] -= 1;
								DataManagement.SAVEHERODATA[index][11] += 1;
								roleData(index);
								msg.closeMsg();
							} else {
								msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
										(byte) 1, (byte) 0);
								msg.setCmdID(1);
								msg.showMsg();
							}
						} else if (baoShiIndex1 == 2) {
							if (DataManagement.PROPNUM[4] > 0) {
								DataManagement.PROPNUM[4] -= 1;
								DataManagement.SAVEHERODATA[index][12] += 1;
								roleData(index);
								msg.closeMsg();
							} else {
								msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
										(byte) 1, (byte) 0);
								msg.setCmdID(1);
								msg.showMsg();
							}
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 4) {
					if (msg.getCmdID() == 0) {
						// Fusion needs at least two owned heroes. roleData1 fills the main-hero
						// panel from index, and roleData fills the fodder panel from rongHeIndex
						// before the RONGHE stage is requested.
						if (DataManagement.PROPNUM[7] > 1) {
							fromId = DataManagement.SAVEHERODATA[index][0];
							roleData1(index);
							roleData(rongHeIndex);
							roleColor(rongHeIndex);
							changeState = 3;
							msg.closeMsg();
						} else {
							msg.setMsg("当前武将不足，无法进行融合。", (byte) 1, (byte) 0);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 100) {
					if (msg.getCmdID() == 0) {
						if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] -= 20;
							tempExp = buyExp + DataManagement.SAVEHERODATA[index][3];
							while (tempExp >= setNextExp(DataManagement.SAVEHERODATA[index][2])) {
								tempExp -= setNextExp(DataManagement.SAVEHERODATA[index][2]);
								DataManagement.SAVEHERODATA[index][2]++;
								roleData(index);
							}
							DataManagement.SAVEHERODATA[index][3] = tempExp;
							tempExp = 0;
							MainCanvas.saveData();
							msg.closeMsg();
						} else {
							msg.setMsg("元宝不足是否充值？", (byte) 2, (byte) 120);
							msg.setCmdID(1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 101) {
					if (msg.getCmdID() == 0) {
						if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] -= 20;
							rdmShuXing();
							roleData_QH(index);
							showQianhua = true;
							MainCanvas.saveData();
							msg.closeMsg();
						} else {
							msg.setMsg("元宝不足是否充值？", (byte) 2, (byte) 120);
							msg.setCmdID(1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 120) {
					if (msg.getCmdID() == 0) {
						MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(keyCode);
		}
	}

	/**
	 * Keys on the pub fusion screen. Back returns to the pub without fusing. Confirm applies the
	 * fusion immediately through upData in pub mode, and the event-1 notice it opens finishes the
	 * return when dismissed.
	 */
	public void keyFromePub(int keyCode) {
		switch (keyCode) {
		case 4:
			MainCanvas.needState = MainCanvas.SCREEN_PUB;
			mc.isPub = false;
			break;
		case 23:
			upData();
			msg.setMsg("       融合成功!", (byte) 1, (byte) 1);// 此处的1为分叉
			msg.setTop(200);
			msg.showMsg();
			break;
		}
	}

	/**
	 * Like keyFromePub but for qinhuo. Back sets the game's winState to 1. Confirm also subtracts
	 * hd's star level from PROPNUM[0] after fusing.
	 */
	public void keyFromeQinHuo(int keyCode) {
		switch (keyCode) {
		case 4:
			mc.isQinHuo = false;
			mc.mg.winState = 1;
			MainCanvas.needState = MainCanvas.SCREEN_GAME;
			break;
		case 23:
			upData();
			DataManagement.PROPNUM[0] -= hd.getStarLevel();
			msg.setMsg("      融合成功!", (byte) 1, (byte) 3);
			msg.setTop(200);
			msg.showMsg();
			break;
		}
	}

	/**
	 * Finds the owned row whose hero id equals hd's id, skipping empty rows (id below 1). It
	 * returns -1 when there is none, and every caller uses the result directly as a row index.
	 */
	public int isEqual() {
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (DataManagement.SAVEHERODATA[i][0] > 0) {
				if (hd.getId() == DataManagement.SAVEHERODATA[i][0]) {
					return i;
				}
			}
		}
		return -1;

	}

	/**
	 * Builds a throwaway HeroData from the template at heroData[id - 1], taking level and star
	 * level from the row. Each attribute gets the sum of its three bonus columns. The derived
	 * values are copied into the temp* cache. Then the faction icon (str_qgb[type - 1]) and roleDc
	 * are replaced, and offx is reset so the skill ticker restarts for the new hero.
	 */
	public void roleData(int index) {
		HeroData hd = new HeroData();
		hd.setId(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getId());
		hd.setName(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getName());
		hd.setType(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getType());
		hd.setHorde(0);
		hd.setLevel(DataManagement.SAVEHERODATA[index][2]);
		hd.setStarLevel(DataManagement.SAVEHERODATA[index][1]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getVit(),
				DataManagement.SAVEHERODATA[index][4] + DataManagement.SAVEHERODATA[index][7]
						+ DataManagement.SAVEHERODATA[index][10]);
		hd.setStr(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getStr(),
				DataManagement.SAVEHERODATA[index][5] + DataManagement.SAVEHERODATA[index][8]
						+ DataManagement.SAVEHERODATA[index][11]);
		hd.setAgi(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getAgi(),
				DataManagement.SAVEHERODATA[index][6] + DataManagement.SAVEHERODATA[index][9]
						+ DataManagement.SAVEHERODATA[index][12]);
		hd.setMaxHp(hd.getVit(), true);
		hd.setAtk(hd.str, true);
		hd.setDodge(hd.agi, true);
		hd.setCri(hd.agi, true);
		hd.setNextExp(hd.level);
		hd.setHp(hd.getMaxHp());
		tempTiZhi = hd.getVit();// 体质
		tempLiLiang = hd.str;// 力量
		tempMinJie = hd.agi;// 敏捷
		tempColor = hd.quality;// 品质
		tempHp = hd.getHp();// 生命
		tempAtk = hd.atk;// 攻击力
		tempShan = hd.dodge;// 闪避
		tempBao = hd.cri;// 暴击

		tempNextExp = hd.nextExp;// 所需经验
		tempName = (str_roleName[DataManagement.SAVEHERODATA[index][0] - 1]);// 姓名
		tempName1 = (str_roleName1[DataManagement.SAVEHERODATA[index][0] - 1]);// 姓名1
		tempType = hd.type;// 阵营
		if (roleDc != null) {
			roleDc.free();
			roleDc = null;
		}
		if (img_type != null) {
			img_type.recycle();
			img_type = null;
		}
		img_type = BitmapFactory.decodeStream(ResManager.openFileStream("/common/"
				+ str_qgb[tempType - 1]));
		roleDc = new DCharacter(ResManager.getDAnimat("/"
				+ str_rolerole[DataManagement.SAVEHERODATA[index][0] - 1] + ".role", 1));
		roleDc.setDire(0);
		offx = 0;
	}

	/**
	 * Same derivation as roleData, but only the three attributes go into the temp*1 fields and the
	 * animation goes into roleDc1, for the main-hero panel of the fusion stage. It also overwrites
	 * tempName and tempName1, so the last of the two methods called decides the names.
	 */
	public void roleData1(int index) {
		HeroData hd = new HeroData();
		hd.setId(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getId());
		hd.setName(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getName());
		hd.setType(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getType());
		hd.setHorde(0);
		hd.setLevel(DataManagement.SAVEHERODATA[index][2]);
		hd.setStarLevel(DataManagement.SAVEHERODATA[index][1]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getVit(),
				DataManagement.SAVEHERODATA[index][4] + DataManagement.SAVEHERODATA[index][7]
						+ DataManagement.SAVEHERODATA[index][10]);
		hd.setStr(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getStr(),
				DataManagement.SAVEHERODATA[index][5] + DataManagement.SAVEHERODATA[index][8]
						+ DataManagement.SAVEHERODATA[index][11]);
		hd.setAgi(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getAgi(),
				DataManagement.SAVEHERODATA[index][6] + DataManagement.SAVEHERODATA[index][9]
						+ DataManagement.SAVEHERODATA[index][12]);
		hd.setMaxHp(hd.getVit(), true);
		hd.setAtk(hd.str, true);
		hd.setDodge(hd.agi, true);
		hd.setCri(hd.agi, true);
		hd.setNextExp(hd.level);
		hd.setHp(hd.getMaxHp());
		tempTiZhi1 = hd.getVit();// 体质
		tempLiLiang1 = hd.str;// 力量
		tempMinJie1 = hd.agi;// 敏捷
		tempName = (str_roleName[DataManagement.SAVEHERODATA[index][0] - 1]);// 姓名
		tempName1 = (str_roleName1[DataManagement.SAVEHERODATA[index][0] - 1]);// 姓名1
		if (roleDc1 != null) {
			roleDc1.free();
			roleDc1 = null;
		}
		roleDc1 = new DCharacter(ResManager.getDAnimat("/"
				+ str_rolerole[DataManagement.SAVEHERODATA[index][0] - 1] + ".role", 1));
		roleDc1.setDire(0);
	}

	/**
	 * Experience needed to leave a level: level squared times 100 plus level times 100. Level 3
	 * gives 900 + 300 = 1200. The result is also stored in tempNextExp, which drawRole prints and
	 * uses to scale the progress bar.
	 */
	public int setNextExp(int level) {
		tempNextExp = level * level * 100 + level * 100;
		return tempNextExp;
	}

	/**
	 * Maps a star level of 1..5 to a text colour integer. Any other value keeps the initial value,
	 * which is the same as level 1.
	 */
	public int roleColor(int type) {
		int color = 16777215;
		switch (type) {
		case 1:
			color = 16777215;
			break;
		case 2:
			color = 45136;
			break;
		case 3:
			color = 28864;
			break;
		case 4:
			color = 7352480;
			break;
		case 5:
			color = 16760832;
			break;
		}
		return color;
	}

	/**
	 * Two-phase switch. The first switch, keyed on the stage being left, recycles that stage's
	 * bitmaps. stage is then replaced, and the second switch loads the new stage's title and extra
	 * bitmaps. The order matters: swapping stage before the first switch would free the wrong set.
	 */
	public void changeStage(byte temp) {
		switch (stage) {
		case ROLE:
			break;
		case QIANGHUA:
			if (img_butt1 != null) {
				img_butt1.recycle();
				img_butt1 = null;
			}
			if (img_butt2 != null) {
				img_butt2.recycle();
				img_butt2 = null;
			}
			if (img_shengyuqianghuashi != null) {
				img_shengyuqianghuashi.recycle();
				img_shengyuqianghuashi = null;
			}
			if (img_zuanshi != null) {
				img_zuanshi.recycle();
				img_zuanshi = null;
			}
			if (img_qianghua != null) {
				for (int i = 0; i < img_qianghua.length; i++) {
					if (img_qianghua[i] != null) {
						img_qianghua[i].recycle();
					}
				}
				img_qianghua = null;
			}
			break;
		case RONGHE:
			if (img_butt2 != null) {
				img_butt2.recycle();
				img_butt2 = null;
			}
			if (quedingjixu != null) {
				quedingjixu.recycle();
				quedingjixu = null;
			}
			if (fanhui != null) {
				fanhui.recycle();
				fanhui = null;
			}
			if (xuanzexishenfuwujiang != null) {
				xuanzexishenfuwujiang.recycle();
				xuanzexishenfuwujiang = null;
			}
			if (img_zhuwj != null) {
				img_zhuwj.recycle();
				img_zhuwj = null;
			}
			if (img_fuwj != null) {
				img_fuwj.recycle();
				img_fuwj = null;
			}
			// Leaving fusion also frees the main-hero animation. drawRonghe paints roleDc1 without
			// a null check, so re-entering RONGHE needs roleData1 or the fusion constructor to run
			// first.
			if (roleDc1 != null) {
				roleDc1.free();
				roleDc1 = null;
			}

			break;
		case SHENGJI:
			break;
		case BAOSHIZENGQIANG:
			if (msgImg != null) {
				for (int i = 0; i < msgImg.length; i++) {
					if (msgImg[i] != null) {
						msgImg[i].recycle();
					}
				}
				msgImg = null;
			}
			if (img_huangtiao != null) {
				img_huangtiao.recycle();
				img_huangtiao = null;
			}
			break;
		default:
			break;
		}
		stage = temp;
		switch (stage) {
		case ROLE:
			// Every branch recycles the previous title before decoding its own, so only one title
			// bitmap is held at a time.
			if (img_Title != null) {
				img_Title.recycle();
				img_Title = null;
			}
			if (img_Title == null) {
				img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_9.png"));
			}
			break;
		case QIANGHUA:
			baoShiIndex = 1;
			if (img_Title != null) {
				img_Title.recycle();
				img_Title = null;
			}
			if (img_Title == null) {
				img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_7.png"));
			}
			// Decodes five label images, zi_61 to zi_65. drawQiangHua uses slots 0, 1, 2 and 4.
			img_qianghua = new Bitmap[5];
			for (int i = 0; i < img_qianghua.length; i++) {
				img_qianghua[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"
						+ (61 + i) + ".png"));
			}
			img_butt1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
			img_butt2 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
			img_shengyuqianghuashi = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/zi_66.png"));
			img_zuanshi = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_jing.png"));
			break;
		case SHENGJI:
			if (img_Title != null) {
				img_Title.recycle();
				img_Title = null;
			}
			if (img_Title == null) {
				img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_9.png"));
			}
			break;
		case RONGHE:
			if (img_Title != null) {
				img_Title.recycle();
				img_Title = null;
			}
			if (img_Title == null) {
				img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_10.png"));
			}
			img_butt2 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
			quedingjixu = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_69.png"));
			fanhui = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
			xuanzexishenfuwujiang = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/zi_71.png"));
			img_zhuwj = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_109.png"));
			img_fuwj = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_110.png"));
			break;
		case BAOSHIZENGQIANG:
			if (img_Title != null) {
				img_Title.recycle();
				img_Title = null;
			}
			if (img_Title == null) {
				img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_9.png"));
			}
			// Decodes the five dialog images named in baoshiStr. drawBaoShi uses 0 as the panel, 1
			// and 2 as selected and idle button backgrounds, and 3 and 4 as button labels.
			msgImg = new Bitmap[5];
			for (int i = 0; i < 5; i++) {
				msgImg[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/"
						+ baoshiStr[i] + ".png"));
			}
			img_huangtiao = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_83.png"));
			break;

		}
	}

	/**
	 * Keeps the hero list dense and ordered. The first pass fills each empty row with the next
	 * occupied row below it and resets that row. The second pass is an exchange sort by getValue,
	 * from largest to smallest. Worked case with ids [3, -1, 5, 7]: row 1 takes id 5 and row 2 is
	 * cleared, then row 2 takes id 7, giving [3, 5, 7, -1] before sorting.
	 */
	public void paixu() {
		// 找出空。并依次后移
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
		// 比较排序
		for (int i = 0; i < DataManagement.SAVEHERODATA.length - 1; i++) {
			// Compares each occupied row with every later occupied row and swaps whenever the
			// later one has the greater value, so row 0 ends up with the largest sum.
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

		// Sorting moves rows, so the main hero captured in fromId is found again here. Its new row
		// is stored in fromIndex for the fusion result dialog.
		for (int j = 0; j < DataManagement.PROPNUM[7]; j++) {
			if (DataManagement.SAVEHERODATA[j][0] > 0) {
				if (fromId == DataManagement.SAVEHERODATA[j][0]) {
					fromIndex = j;
				}
			}
		}
	}

	/**
	 * Sort key for a row. It is the template's base vitality, strength and agility passed through
	 * HeroData's setters with zero bonus, plus every bonus column from 4 to 12. Current experience
	 * and columns 13 and up do not count.
	 */
	public int getValue(int id) {
		HeroData hd_temp = new HeroData();// 模板
		int temp;
		hd_temp = DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[id][0] - 1);

		HeroData hd = new HeroData();// 计算出的值
		hd.setName(hd_temp.getName());
		hd.setStarLevel(DataManagement.SAVEHERODATA[id][1]);
		hd.setLevel(DataManagement.SAVEHERODATA[id][2]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(hd_temp.getVit(), 0);
		hd.setStr(hd_temp.getStr(), 0);
		hd.setAgi(hd_temp.getAgi(), 0);

		temp = hd.getVit() + hd.getStr() + hd.getAgi() + DataManagement.SAVEHERODATA[id][4]
				+ DataManagement.SAVEHERODATA[id][5] + DataManagement.SAVEHERODATA[id][6]
				+ DataManagement.SAVEHERODATA[id][7] + DataManagement.SAVEHERODATA[id][8]
				+ DataManagement.SAVEHERODATA[id][9] + DataManagement.SAVEHERODATA[id][10]
				+ DataManagement.SAVEHERODATA[id][11] + DataManagement.SAVEHERODATA[id][12];

		return temp;
	}

	/**
	 * Marks a row as empty: id and star level become -1, level becomes 1, and every other column
	 * up to 19 becomes 0. Rows therefore need at least 20 columns.
	 */
	public void reSetHeroPro(int id) {
		DataManagement.SAVEHERODATA[id][0] = -1;
		DataManagement.SAVEHERODATA[id][1] = -1;
		DataManagement.SAVEHERODATA[id][2] = 1;
		DataManagement.SAVEHERODATA[id][3] = 0;
		DataManagement.SAVEHERODATA[id][4] = 0;
		DataManagement.SAVEHERODATA[id][5] = 0;
		DataManagement.SAVEHERODATA[id][6] = 0;
		DataManagement.SAVEHERODATA[id][7] = 0;
		DataManagement.SAVEHERODATA[id][8] = 0;
		DataManagement.SAVEHERODATA[id][9] = 0;
		DataManagement.SAVEHERODATA[id][10] = 0;
		DataManagement.SAVEHERODATA[id][11] = 0;
		DataManagement.SAVEHERODATA[id][12] = 0;
		DataManagement.SAVEHERODATA[id][13] = 0;
		DataManagement.SAVEHERODATA[id][14] = 0;
		DataManagement.SAVEHERODATA[id][15] = 0;
		DataManagement.SAVEHERODATA[id][16] = 0;
		DataManagement.SAVEHERODATA[id][17] = 0;
		DataManagement.SAVEHERODATA[id][18] = 0;
		DataManagement.SAVEHERODATA[id][19] = 0;
	}

	/**
	 * Swaps two whole rows column by column, taking the column count from row 0 so every row must
	 * share that width.
	 */
	public void interchange(int i, int j) {
		for (int j2 = 0; j2 < DataManagement.SAVEHERODATA[0].length; j2++) {
			int temp = DataManagement.SAVEHERODATA[i][j2];
			DataManagement.SAVEHERODATA[i][j2] = DataManagement.SAVEHERODATA[j][j2];
			DataManagement.SAVEHERODATA[j][j2] = temp;
		}
	}

	/**
	 * Applies deferred work before painting so data, head images and stage bitmaps are consistent
	 * for the frame. Pending list work runs first, then a pending stage change, then the title
	 * background and the stage view, and finally any open dialog on top.
	 */
	public void draw(Graphics g) {
		if (isPaixu) {
			if (isRongHe) {
				// Order matters. upData reads the star levels of the main row and the fodder row
				// before the fodder row is cleared and the hero count drops. paixu then pulls
				// later rows into the cleared slot, and initRole re-decodes heads for the smaller
				// list and reselects row 0.
				upData();
				reSetHeroPro(rongHeIndex);
				DataManagement.PROPNUM[7] -= 1;
				// Resets the default fodder slot to a row different from index: row 1 when the
				// main hero is row 0, otherwise row 0.
				if (index == 0) {
					rongHeIndex = 1;
				} else {
					rongHeIndex = 0;
				}
				isRongHe = false;
			}
			paixu();
			initRole();
			isPaixu = false;
		}
		if (changeState != -11) {
			changeStage(changeState);
			changeState = -11;
		}
		gBg.draw(g, img_Title);
		switch (stage) {
		case ROLE:
			drawRole(g);
			break;
		case QIANGHUA:
			drawQiangHua(g);
			break;
		case SHENGJI:
			break;
		case RONGHE:
			// Both the pub and qinhuo entries reuse the pub layout; only their key and touch
			// handlers differ.
			if (mc.isPub) {
				drawFromPub(g);
				break;
			} else if (mc.isQinHuo) {
				drawFromPub(g);
				break;
			}
			drawRonghe(g);
			break;
		case BAOSHIZENGQIANG:
			drawRole(g);
			drawBaoShi(g);
			break;
		}
		if (msg.isShow()) {
			msg.draw(g);
			// Adds the hero name and result text under the success notice. Events 1 and 3 name the
			// owned copy found by isEqual, while event 2 names the row paixu recorded in
			// fromIndex.
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 1 || msg.getMsgEvent() == 3) {
					int cl;
					// The colour returned for five stars is swapped for 16768512 before the hero
					// name is drawn in this dialog.
					if (roleColor(DataManagement.SAVEHERODATA[isEqual()][1]) == 16760832) {
						cl = 16768512;
					} else {
						cl = roleColor(DataManagement.SAVEHERODATA[isEqual()][1]);
					}
					if (showUpRoelMsg[0]) {
						Tools.drawString(
								g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1],
								510,
								300,
								200,
								25,
								cl, 0, false, 1);
						// The result text starts after the name, assuming 40 px per character. A
						// two-character name at 510 puts the text at 590.
						Tools.drawString(g, "品质提升！",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 510, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[1]) {
						Tools.drawString(
								g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1],
								380,
								300,
								200,
								25,
								cl, 0, false, 1);
						Tools.drawString(g, "体质+1 力量+1 敏捷+1",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[2]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+2 力量+2 敏捷+2",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[3]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+3 力量+3 敏捷+3",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[4]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+4 力量+4 敏捷+4",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[5]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+5力量+5 敏捷+5",
								str_roleName1[DataManagement.SAVEHERODATA[isEqual()][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					}
				} else if (msg.getMsgEvent() == 2) {
					int cl = roleColor(DataManagement.SAVEHERODATA[fromIndex][1]);
					if (cl == 16760832) {
						cl = 16768512;
					} else {
						cl = roleColor(DataManagement.SAVEHERODATA[fromIndex][1]);
					}
					if (showUpRoelMsg[0]) {
						Tools.drawString(
								g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1],
								510,
								300,
								200,
								25,
								cl, 0, false, 1);
						Tools.drawString(g, "品质提升！",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 510, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[1]) {
						Tools.drawString(
								g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1],
								380,
								300,
								200,
								25,
								cl, 0, false, 1);
						Tools.drawString(g, "体质+1 力量+1 敏捷+1",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[2]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+2 力量+2 敏捷+2",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[3]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+3 力量+3 敏捷+3",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[4]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+4 力量+4 敏捷+4",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);
					} else if (showUpRoelMsg[5]) {
						Tools.drawString(g,
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1], 380,
								300, 200, 25, cl, 0, false, 1);
						Tools.drawString(g, "体质+5力量+5 敏捷+5",
								str_roleName1[DataManagement.SAVEHERODATA[fromIndex][0] - 1].length()
										* 40 + 380, 300, 200, 25, 0, 0, false, 1);

					}
				}
			} else if (msg.getMsgType() == 2) {
				// Purchase prompts for enhancement (event 1) and experience (event 2) add the item
				// icon, img_xxx and the digit 1 inside the dialog.
				if (msg.getMsgEvent() == 1) {
					Tools.drawImage(g, img_zuanshi, 562, 366, 0);
					Tools.drawNum(true, g, img_shuzi, 1, 648, 365, 0);
					Tools.drawImage(g, img_xxx, 622, 370, 0);
				} else if (msg.getMsgEvent() == 2) {
					Tools.drawImage(g, img_shuijing, 562, 366, 0);
					Tools.drawNum(true, g, img_shuzi, 1, 648, 365, 0);
					Tools.drawImage(g, img_xxx, 622, 370, 0);
				} else if (msg.getMsgEvent() == 4) {
					// The fusion prompt draws a fixed prefix and then the name cached in
					// tempName1. tempColor is used as the name colour unless it equals the
					// five-star value, in which case 16768512 is used.
					Tools.drawString(g, "是否以", 540, 260, 200, 45, 0, 0, false, 1);
					if (tempColor == 16760832) {
						Tools.drawString(g, tempName1, 660, 260, 200, 45, 16768512, 0, false,
								1);
					} else {
						Tools.drawString(g, tempName1, 660, 260, 200, 45, tempColor, 0, false,
								1);
					}
				}
			}
		}
	}

	/**
	 * Input is dropped while a stage change is pending, so keys never act on a stage whose bitmaps
	 * are not loaded yet. An open dialog takes every key before the stage handlers.
	 */
	public void keyDown(int keyCode) {
		if (changeState != -11) {
		} else {
			if (msg.isShow()) {
				keyMsg(keyCode);
			} else {
				switch (stage) {
				case ROLE:
					keyRole(keyCode);
					break;
				case QIANGHUA:
					keyQiangHua(keyCode);
					break;
				case SHENGJI:
					break;
				case RONGHE:
					if (mc.isPub) {
						keyFromePub(keyCode);
					} else if (mc.isQinHuo) {
						keyFromeQinHuo(keyCode);
					} else
						keyRongHe(keyCode);
					break;
				case BAOSHIZENGQIANG:
					keyBaoShi(keyCode);
					break;
				}
			}
		}
	}

	private int touchX, touchY, touchRoleY;

	/**
	 * Raw touch positions are divided by QJSGActivity.sx and sy to turn them into the fixed layout
	 * coordinates used by every hit test. Dialog buttons respond only on ACTION_UP.
	 */
	public void touchEvent(MotionEvent event) {
		if (changeState != -11) {

		} else {
			touchX = (int) (event.getX() / QJSGActivity.sx);
			touchY = (int) (event.getY() / QJSGActivity.sy);
			if (msg.isShow()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The hit tests have side effects: isYes sets cmdID to 0 and isNo sets it to
					// 1. Because of short-circuiting, isNo and isOne run only if isYes missed. The
					// branches below then read cmdID to tell which button was released on.
					if (isYes() || isNo() || isOne()) {
						if (msg.getMsgType() == 1 && isOne()) {
							if (msg.getMsgEvent() == 0) {
								msg.closeMsg();
							} else if (msg.getMsgEvent() == 1) {// 招兵归来后把将领点亮
								mc.isPub = false;
								Pub.isRecruit[Pub.tempLoop_col - 1] = true;
								Pub.loop_row = 0;
								Pub.loop_col = 0;
								for (int i = 0; i < showUpRoelMsg.length; i++) {
									showUpRoelMsg[i] = false;
								}
								msg.closeMsg();
								MainCanvas.needState = MainCanvas.SCREEN_PUB;
							} else if (msg.getMsgEvent() == 2) {
								for (int i = 0; i < showUpRoelMsg.length; i++) {
									showUpRoelMsg[i] = false;
								}
								msg.closeMsg();
								fromId = 0;
								fromIndex = 0;
								rongHeIndex = 0;
								changeState = ROLE;
							} else if (msg.getMsgEvent() == 3) {
								mc.isQinHuo = false;
								for (int i = 0; i < showUpRoelMsg.length; i++) {
									showUpRoelMsg[i] = false;
								}
								msg.closeMsg();
								MainGame.changeWinState = 2;
								MainCanvas.needState = MainCanvas.SCREEN_GAME;
							}
						} else if (msg.getMsgType() == 2) {
							if (msg.getMsgEvent() == 1) {
								if (msg.getCmdID() == 0 && isYes()) {
									if (DataManagement.PROPNUM[1] > 0) {
										DataManagement.PROPNUM[1] -= 1;
										rdmShuXing();
										roleData_QH(index);
										showQianhua = true;
										msg.closeMsg();
									} else {
										msg.setMsg("强化宝石不足，是否花30元宝购买并直接使用？", (byte) 2,
												(byte) 101);
										msg.setCmdID(1);
										msg.showMsg();
									}
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 2) {
								if (msg.getCmdID() == 0 && isYes()) {
									if (DataManagement.PROPNUM[0] > 0) {
										DataManagement.PROPNUM[0] -= 1;
										tempExp = buyExp + DataManagement.SAVEHERODATA[index][3];
										while (tempExp >= setNextExp(DataManagement.SAVEHERODATA[index][2])) {
											tempExp -= setNextExp(DataManagement.SAVEHERODATA[index][2]);
											DataManagement.SAVEHERODATA[index][2]++;
											roleData(index);
										}
										DataManagement.SAVEHERODATA[index][3] = tempExp;
										tempExp = 0;
										msg.closeMsg();
									} else {
										msg.setMsg("水晶不足,是否花30元宝购买并直接使用？", (byte) 2,
												(byte) 100);
										msg.setCmdID(1);
										msg.showMsg();
									}
								} else {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 3) {
								if (msg.getCmdID() == 0) {
									if (baoShiIndex1 == 0) {
										if (DataManagement.PROPNUM[2] > 0) {
											DataManagement.PROPNUM[2] -= 1;
											DataManagement.SAVEHERODATA[index][10] += 1;
											roleData(index);
											msg.closeMsg();
										} else {
											msg.setMsg(strName[baoShiIndex1][0]
													+ "不足!\n(过关奖励和开启宝箱可获得宝石)", (byte) 1,
													(byte) 0);
											msg.setCmdID(1);
											msg.showMsg();
										}
									} else if (baoShiIndex1 == 1) {
										if (DataManagement.PROPNUM[3] > 0) {
											DataManagement.PROPNUM[3] -= 1;
											DataManagement.SAVEHERODATA[index][11] += 1;
											roleData(index);
											msg.closeMsg();
										} else {
											msg.setMsg(strName[baoShiIndex1][0]
													+ "不足!\n(过关奖励和开启宝箱可获得宝石)", (byte) 1,
													(byte) 0);
											msg.setCmdID(1);
											msg.showMsg();
										}
									} else if (baoShiIndex1 == 2) {
										if (DataManagement.PROPNUM[4] > 0) {
											DataManagement.PROPNUM[4] -= 1;
											DataManagement.SAVEHERODATA[index][12] += 1;
											roleData(index);
											msg.closeMsg();
										} else {
											msg.setMsg(strName[baoShiIndex1][0]
													+ "不足!\n(过关奖励和开启宝箱可获得宝石)", (byte) 1,
													(byte) 0);
											msg.setCmdID(1);
											msg.showMsg();
										}
									}
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 4) {
								if (msg.getCmdID() == 0 && isYes()) {
									if (DataManagement.PROPNUM[7] > 1) {
										fromId = DataManagement.SAVEHERODATA[index][0];
										roleData1(index);
										roleData(rongHeIndex);
										roleColor(rongHeIndex);
										changeState = 3;
										msg.closeMsg();
									} else {
										msg.setMsg("当前武将不足，无法进行融合。", (byte) 1, (byte) 0);
										msg.showMsg();
									}
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 100) {
								if (msg.getCmdID() == 0 && isYes()) {
									if (DataManagement.YUANBAO[0] >= 20) {
										DataManagement.YUANBAO[0] -= 20;
										tempExp = buyExp + DataManagement.SAVEHERODATA[index][3];
										while (tempExp >= setNextExp(DataManagement.SAVEHERODATA[index][2])) {
											tempExp -= setNextExp(DataManagement.SAVEHERODATA[index][2]);
											DataManagement.SAVEHERODATA[index][2]++;
											roleData(index);
										}
										DataManagement.SAVEHERODATA[index][3] = tempExp;
										tempExp = 0;
										MainCanvas.saveData();
										msg.closeMsg();
									} else {
										msg.setMsg("元宝不足是否充值？", (byte) 2, (byte) 120);
										msg.setCmdID(1);
										msg.showMsg();
									}
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 101) {
								if (msg.getCmdID() == 0 && isYes()) {
									if (DataManagement.YUANBAO[0] >= 20) {
										DataManagement.YUANBAO[0] -= 20;
										rdmShuXing();
										roleData_QH(index);
										showQianhua = true;
										MainCanvas.saveData();
										msg.closeMsg();
									} else {
										msg.setMsg("元宝不足是否充值？", (byte) 2, (byte) 120);
										msg.setCmdID(1);
										msg.showMsg();
									}
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							} else if (msg.getMsgEvent() == 120) {
								if (msg.getCmdID() == 0 && isYes()) {
									MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
									msg.closeMsg();
								} else if (msg.getCmdID() == 1 && isNo()) {
									msg.closeMsg();
								}
							}
						}
					}
				}
			} else {
				switch (stage) {
				case ROLE:
					roleTouch(event);
					break;
				case QIANGHUA:
					touchQiangHua(event);
					break;
				case SHENGJI:
					break;
				case RONGHE:
					if (mc.isPub) {
						touchFromePub(event);
						break;
					} else if (mc.isQinHuo) {
						touchFromeQinHuo(event);
						break;
					}
					touchRongHe(event);
					break;
				case BAOSHIZENGQIANG:
					baoShiTouch(event);
					break;
				}
			}
		}
	}

	/**
	 * Touch handler for the pub fusion screen. Coordinates go into touchRhX and touchRhY, which
	 * isRong and isBack test. The fuse button applies upData at once, since this path has no list
	 * to re-sort.
	 */
	public void touchFromePub(MotionEvent event) {
		touchRhX = (int) (event.getX() / QJSGActivity.sx);
		touchRhY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isRong()) {
				upData();

				msg.setMsg("      融合成功!", (byte) 1, (byte) 1);
				msg.setTop(200);
				msg.showMsg();
				mc.sound.start(0, 0);
			} else if (isBack()) {
				MainCanvas.needState = MainCanvas.SCREEN_PUB;
				mc.isPub = false;
				mc.sound.start(0, 0);
			}
		}
	}
	public void touchFromeQinHuo(MotionEvent event) {
		touchRhX = (int) (event.getX() / QJSGActivity.sx);
		touchRhY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isRong()) {
				upData();
				// The qinhuo path also charges hd's star level from PROPNUM[0], one per star of
				// the incoming hero.
				DataManagement.PROPNUM[0] -= hd.getStarLevel();
				msg.setMsg("      融合成功!", (byte) 1, (byte) 3);
				msg.setTop(200);
				msg.showMsg();
				mc.sound.start(0, 0);
			} else if (isBack()) {
				mc.isQinHuo = false;
				mc.mg.winState = 1;
				MainCanvas.needState = MainCanvas.SCREEN_GAME;
				mc.sound.start(0, 0);
			}
		}
	}
	/**
	 * Hero list view. The button bar holds five buttons starting at x 38 with 5 px gaps, each with
	 * a label centred on it. The right-hand panel shows the cached stats of the selected row.
	 */
	public void drawRole(Graphics g) {
		for (int i = 0; i < 5; i++) {
			Tools.drawImage(g, img_but, (img_but.getWidth() + 5) * i + 38, 635, 0);
		}
		Tools.drawImage(
				g,
				img_ok,
				(img_but.getWidth() + 5) * 0 + 38 + img_but.getWidth() / 2 - img_ok.getWidth() / 2,
				img_but.getHeight() / 2 + 635 - img_ok.getHeight() / 2, 0);
		Tools.drawImage(
				g,
				img_key1,
				(img_but.getWidth() + 5) * 1 + 38 + img_but.getWidth() / 2
						- img_key1.getWidth() / 2,
				img_but.getHeight() / 2 + 635 - img_key1.getHeight() / 2, 0);
		Tools.drawImage(
				g,
				img_key2,
				(img_but.getWidth() + 5) * 2 + 38 + img_but.getWidth() / 2
						- img_key2.getWidth() / 2,
				img_but.getHeight() / 2 + 635 - img_key2.getHeight() / 2, 0);
		Tools.drawImage(
				g,
				img_key3,
				(img_but.getWidth() + 5) * 3 + 38 + img_but.getWidth() / 2
						- img_key3.getWidth() / 2,
				img_but.getHeight() / 2 + 635 - img_key3.getHeight() / 2, 0);
		Tools.drawImage(
				g,
				img_retu,
				(img_but.getWidth() + 5) * 4 + 38 + img_but.getWidth() / 2
						- img_retu.getWidth() / 2,
				img_but.getHeight() / 2 + 635 - img_retu.getHeight() / 2, 0);
		// Grid origin is 61,107, with the same 171 by 121 pitch as the fusion grid.
		for (int i = 0; i < 16; i++) {
			Tools.drawImage(g, img_ptKuang, i % 4 * 171 + 61, i / 4 * 121 + 107, 0);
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
		// Star row, centred the same way as the other panels. Three stars start at x 880.
		for (int i = 0; i < DataManagement.SAVEHERODATA[index][1]; i++) {
			if (DataManagement.SAVEHERODATA[index][1] == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 940, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 900, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 880, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 850, 270, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 840, 270, 0);
			}
		}
		Tools.drawString(g, tempTiZhi + "", 840, 390, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempLiLiang + "", 840, 435, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempMinJie + "", 840, 505, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempHp + "", 1060, 390, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempAtk + "", 1060, 435, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempShan + "%", 1060, 480, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempBao + "%", 1060, 525, 16777215, 0, false, 0, 0);

		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			Tools.drawImage(g, img_kuang[DataManagement.SAVEHERODATA[i][1] - 1], i % 4 * 171 + 61,
					i / 4 * 121 + 107, 0);
			Tools.drawImage(g, img_role[i],
					(img_ptKuang.getWidth() - img_role[i].getWidth()) / 2 + 61 + i % 4 * 171,
					i / 4 * 121 + 107 - img_role[i].getHeight() + img_ptKuang.getHeight() - 3, 0);
		}

		// Level digits come from the img_shuzi strip, followed by the level glyph and a
		// current/needed experience label.
		Tools.drawNum(true, g, img_shuzi, DataManagement.SAVEHERODATA[index][2], 775, 355, 2);
		Tools.drawImage(g, img_ji, 840, 355, 0);
		Tools.drawString(g, DataManagement.SAVEHERODATA[index][3] + "/" + tempNextExp, 910, 312, 0,
				24, 16777215);
		Tools.drawImage(g, img_rateOff, 1140 - img_rateOff.getWidth(), 365, 0);
		// The progress fill is revealed by clipping. The clip starts one bar width left of the bar
		// and slides right in proportion to experience. With bar width 200 and 300 of 600 exp, the
		// clip starts at 1140 - 400 + 100 = 840. The bar sits at 940, so only 940..1040 (half)
		// shows; at 0 exp nothing shows.
		g.setClip(
				1140 - img_rateOff.getWidth() * 2 + DataManagement.SAVEHERODATA[index][3]
						* img_rateOff.getWidth() / tempNextExp, 365, img_rateOn.getWidth(),
				img_rateOn.getHeight());
		Tools.drawImage(g, img_rateOn, 1140 - img_rateOff.getWidth(), 365, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		// Places the selection frame on the selected cell with a fixed offset of 55 px right and
		// 53 px down from the cell corner.
		jiaodian.paint(g, index % 4 * 171 + 80 + 36, index / 4 * 121 + 110 + 50);

		// The skill ticker is clipped to a 45 px strip. The text starts at x 1180 and moves left
		// by offx, which run advances every tick.
		g.setClip(50, 580, 1180, 45);
		Tools.drawString(g, "主动技能：" + str_skillMsg[DataManagement.SAVEHERODATA[index][0] - 1], 1180
				- offx, 580, 16777215, 0, false, 0, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

	}

	/**
	 * Gem panel, drawn over the hero list. Integer division puts the panel at 298,172. Both
	 * buttons first get the idle background, then the one chosen by baoShiIndex gets the selected
	 * background. Labels are centred on the buttons.
	 */
	public void drawBaoShi(Graphics g) {
		int left = 597 / 2, top = 345 / 2;
		Tools.drawImage(g, msgImg[0], left, top, 0);
		Tools.drawImage(
				g,
				msgImg[2],
				(1280 - msgImg[0].getWidth()) / 2 + msgImg[1].getWidth(),
				(msgImg[0].getHeight() + 720) / 2 - msgImg[1].getHeight() * 2 + 60, 0);
		Tools.drawImage(g, msgImg[2],
				(msgImg[0].getWidth() + 1280) / 2 - msgImg[1].getWidth() * 2,
				(msgImg[0].getHeight() + 720) / 2 - msgImg[1].getHeight() * 2 + 60, 0);
		if (baoShiIndex == 0) {
			Tools.drawImage(
					g,
					msgImg[1],
					(1280 - msgImg[0].getWidth()) / 2 + msgImg[1].getWidth(),
					(msgImg[0].getHeight() + 720) / 2 - msgImg[1].getHeight() * 2 + 60, 0);
		} else if (baoShiIndex == 1) {
			Tools.drawImage(g, msgImg[1],
					(msgImg[0].getWidth() + 1280) / 2 - msgImg[1].getWidth() * 2,
					(msgImg[0].getHeight() + 720) / 2 - msgImg[1].getHeight() * 2 + 60, 0);
		}

		Tools.drawImage(g, msgImg[3], (1280 - msgImg[0].getWidth()) / 2 + msgImg[1].getWidth()
				+ (msgImg[1].getWidth() - msgImg[3].getWidth()) / 2, (msgImg[0].getHeight() + 720)
				/ 2
				- msgImg[1].getHeight() * 2 + (msgImg[1].getHeight() - msgImg[3].getHeight()) / 2
				+ 60, 0);
		Tools.drawImage(
				g,
				msgImg[4],
				(msgImg[0].getWidth() + 1280) / 2 - msgImg[1].getWidth() * 2
						+ (msgImg[1].getWidth() - msgImg[3].getWidth()) / 2,
				(msgImg[0].getHeight() + 720) / 2 - msgImg[1].getHeight() * 2
						+ (msgImg[1].getHeight() - msgImg[3].getHeight()) / 2 + 60, 0);

		// The highlight bar is drawn in two segments on the selected gem row, with rows 60 px
		// apart starting at y 257.
		Tools.drawImage(g, img_huangtiao, 370, baoShiIndex1 * 60 + 257, 0);
		Tools.drawImage(g, img_huangtiao, 540, baoShiIndex1 * 60 + 257, 0);
		for (int i = 0; i < 3; i++) {
			Tools.drawString(g, "1/", 640, i * 60 + 260, 0, 0, false, 0, 0);
			Tools.drawString(g, strName[i][0], 400, i * 60 + 260, 0, 0, false, 0, 0);
			Tools.drawImage(g, img_tlm[i], 580, i * 60 + 255, 0);
			if (baoShiIndex1 == i) {
				Tools.drawString(g, strName1[i], 780, i * 60 + 260, 0, 0, false, 0, 0);
			}
		}
		// Shows the owned count of each gem, PROPNUM[2] to [4], in the same row order as strName.
		Tools.drawString(g, DataManagement.PROPNUM[2] + "", 690, 260, 0, 0, false, 0, 0);
		Tools.drawString(g, DataManagement.PROPNUM[3] + "", 690, 320, 0, 0, false, 0, 0);
		Tools.drawString(g, DataManagement.PROPNUM[4] + "", 690, 380, 0, 0, false, 0, 0);

	}

	/**
	 * Keys 19 and 20 move the gem row with wrap-around (0 to 2 and back), and keys 21 and 22 pick
	 * the left or right button. Key 23 on the left button consumes one gem into the row's bonus
	 * column and reports the gain; on the right button it returns to the list.
	 */
	public void keyBaoShi(int keyCode) {
		switch (keyCode) {
		case 4:
			changeState = ROLE;
			break;
		case 19:
			baoShiIndex1 -= 1;
			if (baoShiIndex1 < 0) {
				baoShiIndex1 = 2;
			}
			break;
		case 20:
			baoShiIndex1 += 1;
			if (baoShiIndex1 > 2) {
				baoShiIndex1 = 0;
			}
			break;
		case 21:
			baoShiIndex = 0;
			break;
		case 22:
			baoShiIndex = 1;
			break;
		case 23:
			if (baoShiIndex == 0) {
				if (baoShiIndex1 == 0) {
					if (DataManagement.PROPNUM[2] > 0) {
						DataManagement.PROPNUM[2] -= 1;
						DataManagement.SAVEHERODATA[index][10] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				} else if (baoShiIndex1 == 1) {
					if (DataManagement.PROPNUM[3] > 0) {
						DataManagement.PROPNUM[3] -= 1;
						DataManagement.SAVEHERODATA[index][11] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				} else if (baoShiIndex1 == 2) {
					if (DataManagement.PROPNUM[4] > 0) {
						DataManagement.PROPNUM[4] -= 1;
						DataManagement.SAVEHERODATA[index][12] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				}
			} else if (baoShiIndex == 1) {
				changeState = ROLE;
			}
			break;
		}
	}

	/**
	 * Pressing or dragging over the gem bars (action 0 is MotionEvent.ACTION_DOWN) selects the row
	 * under the finger. Releasing on the dialog's yes area applies the selected gem, and the no
	 * area returns to the list. isYes and isNo read touchX and touchY, which touchEvent already
	 * set from the same event.
	 */
	public void baoShiTouch(MotionEvent event) {
		touchBaoShiX = (int) (event.getX() / QJSGActivity.sx);
		touchBaoShiY = (int) (event.getY() / QJSGActivity.sy);
		if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == 0)) {
			if (touchBaoShiX > 370 && touchBaoShiX < 370 + img_huangtiao.getWidth()
					&& touchBaoShiY > 257 && touchBaoShiY < 257 + 120 + img_huangtiao.getHeight()) {
				for (int i = 0; i < 3; i++) {
					if (touchBaoShiX > 370 && touchBaoShiX < 370 + img_huangtiao.getWidth()
							&& touchBaoShiY > i * 60 + 257
							&& touchBaoShiY < i * 60 + 257 + img_huangtiao.getHeight()) {
						baoShiIndex1 = i;
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isYes()) {
				if (baoShiIndex1 == 0) {
					if (DataManagement.PROPNUM[2] > 0) {
						DataManagement.PROPNUM[2] -= 1;
						DataManagement.SAVEHERODATA[index][10] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				} else if (baoShiIndex1 == 1) {
					if (DataManagement.PROPNUM[3] > 0) {
						DataManagement.PROPNUM[3] -= 1;
						DataManagement.SAVEHERODATA[index][11] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				} else if (baoShiIndex1 == 2) {
					if (DataManagement.PROPNUM[4] > 0) {
						DataManagement.PROPNUM[4] -= 1;
						DataManagement.SAVEHERODATA[index][12] += 1;
						roleData(index);
						msg.setMsg("武将增强了！" + strName[baoShiIndex1][1] + "+1！", (byte) 1,
								(byte) 0);
						msg.showMsg();
					} else {
						msg.setMsg(strName[baoShiIndex1][0] + "不足!\n(过关奖励和开启宝箱可获得宝石)",
								(byte) 1, (byte) 0);
						msg.setCmdID(1);
						msg.showMsg();
					}
				}
				mc.sound.start(0, 0);
			} else if (isNo()) {
				changeState = ROLE;
				mc.sound.start(0, 0);
			}
		}
	}

	/**
	 * Enhancement view with three panels: current stats on the left, a preview in the middle and
	 * the hero card on the right.
	 */
	public void drawQiangHua(Graphics g) {
		Tools.drawSquares(g, img_kuang1, 300, 500, 75, 130);
		Tools.drawSquares(g, img_kuang1, 340, 500, 420, 130);
		Tools.drawSquares(g, img_kuang1, 400, 500, 805, 130);
		Tools.drawImage(g, img_qianghua[0], 170, 150, 0);
		Tools.drawImage(g, img_qianghua[1], 520, 150, 0);
		Tools.drawString(g, tempName, 840, 220, 200, 45, tempColor, 0, false, 0);
		if (roleDc != null) {
			roleDc.paint(g, 1020, 360);
		}// 图形

		for (int i = 0; i < DataManagement.SAVEHERODATA[index][1]; i++) {
			if (DataManagement.SAVEHERODATA[index][1] == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 990, 370, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 950, 370, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 930, 370, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 900, 370, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 860, 370, 0);
			}
		}
		Tools.drawImage(g, shuxinName[4], 95, 230, 0);
		Tools.drawImage(g, shuxinName[5], 95, 280, 0);
		Tools.drawImage(g, shuxinName[6], 95, 330, 0);// 左
		Tools.drawImage(g, shuxinName[0], 95, 430, 0);
		Tools.drawImage(g, shuxinName[1], 95, 480, 0);
		Tools.drawImage(g, shuxinName[2], 95, 530, 0);
		Tools.drawImage(g, shuxinName[3], 95, 580, 0);
		// Splits each attribute into the cached total minus the row's enhancement column, followed
		// by that column. With a total of 120 and column 4 at 20, it prints 100+20.
		Tools.drawString(g, (tempTiZhi - DataManagement.SAVEHERODATA[index][4]) + "+"
				+ DataManagement.SAVEHERODATA[index][4], 190, 225, 16777215, 0, false, 0, 0);
		Tools.drawString(g, (tempLiLiang - DataManagement.SAVEHERODATA[index][5]) + "+"
				+ DataManagement.SAVEHERODATA[index][5], 190, 275, 16777215, 0, false, 0, 0);
		Tools.drawString(g, (tempMinJie - DataManagement.SAVEHERODATA[index][6]) + "+"
				+ DataManagement.SAVEHERODATA[index][6], 190, 325, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempHp + "", 190, 425, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempAtk + "", 190, 475, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempShan + "%", 190, 525, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempBao + "%", 190, 575, 16777215, 0, false, 0, 0);

		Tools.drawImage(g, shuxinName[4], 470, 230, 0);
		Tools.drawImage(g, shuxinName[5], 470, 280, 0);
		Tools.drawImage(g, shuxinName[6], 470, 330, 0);

		Tools.drawImage(g, shuxinName[0], 470, 430, 0);
		Tools.drawImage(g, shuxinName[1], 470, 480, 0);
		Tools.drawImage(g, shuxinName[2], 470, 530, 0);
		Tools.drawImage(g, shuxinName[3], 470, 580, 0);

		// When a roll is pending, the preview shows the same base plus the rolled bonuses and the
		// stats from roleData_QH. Otherwise it shows question marks and the current derived stats.
		if (showQianhua) {
			Tools.drawString(g, (tempTiZhi - DataManagement.SAVEHERODATA[index][4]) + "+"
					+ rdmShuxing[0], 570, 225, 16777215, 0, false, 0, 0);
			Tools.drawString(g, (tempLiLiang - DataManagement.SAVEHERODATA[index][5]) + "+"
					+ rdmShuxing[1], 570, 275, 16777215, 0, false, 0, 0);
			Tools.drawString(g, (tempMinJie - DataManagement.SAVEHERODATA[index][6]) + "+"
					+ rdmShuxing[2], 570, 325, 16777215, 0, false, 0, 0);
			Tools.drawString(g, temp_Hp + "", 570, 425, 16777215, 0, false, 0, 0);
			Tools.drawString(g, temp_Atk + "", 570, 475, 16777215, 0, false, 0, 0);
			Tools.drawString(g, temp_Dodge + "%", 570, 525, 16777215, 0, false, 0, 0);
			Tools.drawString(g, temp_Cri + "%", 570, 575, 16777215, 0, false, 0, 0);
		} else {
			Tools.drawString(g, (tempTiZhi - DataManagement.SAVEHERODATA[index][4]) + "+" + "? ?",
					570, 225, 16777215, 0, false, 0, 0);
			Tools.drawString(g, (tempLiLiang - DataManagement.SAVEHERODATA[index][5]) + "+" + "? ?",
					570, 275, 16777215, 0, false, 0, 0);
			Tools.drawString(g, (tempMinJie - DataManagement.SAVEHERODATA[index][6]) + "+" + "? ?",
					570, 325, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempHp + "", 570, 425, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempAtk + "", 570, 475, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempShan + "%", 570, 525, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempBao + "%", 570, 575, 16777215, 0, false, 0, 0);
		}

		Tools.drawNum(true, g, img_shuzi, DataManagement.SAVEHERODATA[index][2], 815, 505, 2);
		Tools.drawImage(g, img_ji, 880, 505, 0);
		Tools.drawString(g, DataManagement.SAVEHERODATA[index][3] + "/" + tempNextExp, 950, 462, 0,
				24, 16777215);
		// Same clip-reveal bar as drawRole, shifted 40 px right; 1180 in the clip is 1140 plus
		// that shift.
		Tools.drawImage(g, img_rateOff, 1140 - img_rateOff.getWidth() + 40, 515, 0);
		g.setClip(
				1180 - img_rateOff.getWidth() * 2 + DataManagement.SAVEHERODATA[index][3]
						* img_rateOff.getWidth() / tempNextExp, 515, img_rateOn.getWidth(),
				img_rateOn.getHeight());
		Tools.drawImage(g, img_rateOn, 1140 - img_rateOff.getWidth() + 40, 515, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		// The button set depends on whether a roll is pending. A pending roll shows a wide save
		// button and an abandon button; otherwise enhance and back are shown.
		if (showQianhua) {
			Tools.drawImage(g, img_butlang, 370, 640, 0);
			Tools.drawImage(
					g,
					img_baocun,
					img_butlang.getWidth() / 2 + 370 - img_baocun.getWidth() / 2,
					(img_butlang.getHeight() - img_baocun.getHeight()) / 2 + 640, 0);
			Tools.drawImage(g, img_butt1, (img_butt1.getWidth() + 155) * 2 + 100 + 40, 640, 0);
			Tools.drawImage(g, img_fangqi, img_butt1.getWidth() / 2 + 100
					- img_qianghua[4].getWidth() / 2 + (img_butt1.getWidth() + 155) * 2 + 40,
					(img_butt1.getHeight() - img_qianghua[4].getHeight()) / 2 + 640 - 1, 0);
		} else {
			Tools.drawImage(g, img_butt1, (img_butt1.getWidth() + 155) * 1 + 100, 640, 0);
			Tools.drawImage(g, img_qianghua[2], img_butt1.getWidth() / 2 + 100
					- img_qianghua[2].getWidth() / 2 + (img_butt1.getWidth() + 155) * 1 + 3,
					(img_butt1.getHeight() - img_qianghua[2].getHeight()) / 2 + 640, 0);
			Tools.drawImage(g, img_butt1, (img_butt1.getWidth() + 155) * 2 + 100 + 40, 640, 0);
			Tools.drawImage(g, img_qianghua[4], img_butt1.getWidth() / 2 + 100
					- img_qianghua[4].getWidth() / 2 + (img_butt1.getWidth() + 155) * 2 + 3 + 40,
					(img_butt1.getHeight() - img_qianghua[4].getHeight()) / 2 + 640, 0);
		}
		Tools.drawImage(g, img_shengyuqianghuashi, 830, 50, 0);
		Tools.drawImage(g, img_zuanshi, img_shengyuqianghuashi.getWidth() + 830 + 10, 45, 0);
		Tools.drawImage(g, img_xxx, img_shengyuqianghuashi.getWidth() + 830 + 10
				+ img_zuanshi.getWidth() + 10, 57, 0);
		// Remaining enhancement stones (PROPNUM[1]) are drawn with the digit strip after the
		// label, icon and img_xxx.
		Tools.drawNumber(g, DataManagement.PROPNUM[1] + "", img_shuzi,
				"0123456789",
				img_shengyuqianghuashi.getWidth() + 830 + 10 + img_zuanshi.getWidth() + 10
						+ img_xxx.getWidth(), 51, 0, 0);
	}

	/**
	 * Grid fusion view. The top panel shows the main hero from the temp*1 cache and roleDc1. The
	 * bottom panel shows the fodder from the temp* cache and roleDc, and it is painted only when
	 * more than one hero is owned.
	 */
	public void drawRonghe(Graphics g) {
		Tools.drawSquares(g, img_kuang1, 470, 260, 60, 120);
		Tools.drawSquares(g, img_kuang1, 470, 260, 60, 390);
		Tools.drawImage(g, img_zhuwj, 70, 100, 0);
		Tools.drawImage(g, img_fuwj, 70, 390, 0);
		Tools.drawImage(g, img_butt2, 80, 650, 0);
		Tools.drawImage(g, img_butt2, 960, 650, 0);
		Tools.drawImage(g, quedingjixu, (img_butt2.getWidth() - quedingjixu.getWidth()) / 2 + 80,
				(img_butt2.getHeight() - quedingjixu.getHeight()) / 2 + 650, 0);
		Tools.drawImage(g, fanhui, (img_butt2.getWidth() - fanhui.getWidth()) / 2 + 960,
				(img_butt2.getHeight() - fanhui.getHeight()) / 2 + 650, 0);
		// The hint image moves horizontally with loop, which run swings between -1 and 6.
		Tools.drawImage(g, xuanzexishenfuwujiang, loop + 460, 670, 0);
		Tools.drawImage(g, shuxinName[4], 80, 230, 0);
		Tools.drawImage(g, shuxinName[5], 80, 275, 0);
		Tools.drawImage(g, shuxinName[6], 80, 320, 0);
		roleDc1.paint(g, 450, 360);
		Tools.drawString(g, tempTiZhi1 + "", 170, 220, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempLiLiang1 + "", 170, 265, 16777215, 0, false, 0, 0);
		Tools.drawString(g, tempMinJie1 + "", 170, 310, 16777215, 0, false, 0, 0);
		Tools.drawString(g, str_roleName1[DataManagement.SAVEHERODATA[index][0] - 1], 350, 120,
				200, 40, roleColor(DataManagement.SAVEHERODATA[index][1]), 0, false,
				1);
		for (int i = 0; i < DataManagement.SAVEHERODATA[index][1]; i++) {
			if (DataManagement.SAVEHERODATA[index][1] == 1) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 170, 160, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 2) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 130, 160, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 3) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 110, 160, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 4) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 80, 160, 0);
			} else if (DataManagement.SAVEHERODATA[index][1] == 5) {
				Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 70, 160, 0);
			}
		}
		Tools.drawImage(g, shuxinName[4], 80, 510, 0);
		Tools.drawImage(g, shuxinName[5], 80, 555, 0);
		Tools.drawImage(g, shuxinName[6], 80, 600, 0);
		if (DataManagement.PROPNUM[7] > 1) {
			if (roleDc != null) {
				roleDc.paint(g, 450, 630);
			}
			Tools.drawString(g, tempTiZhi + "", 170, 500, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempLiLiang + "", 170, 545, 16777215, 0, false, 0, 0);
			Tools.drawString(g, tempMinJie + "", 170, 590, 16777215, 0, false, 0, 0);
			Tools.drawString(g, str_roleName1[DataManagement.SAVEHERODATA[rongHeIndex][0] - 1], 350,
					390, 200, 25, roleColor(DataManagement.SAVEHERODATA[rongHeIndex][1]), 0,
					false, 1);
			for (int i = 0; i < DataManagement.SAVEHERODATA[rongHeIndex][1]; i++) {
				if (DataManagement.SAVEHERODATA[rongHeIndex][1] == 1) {
					Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 170, 430, 0);
				} else if (DataManagement.SAVEHERODATA[rongHeIndex][1] == 2) {
					Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 130, 430, 0);
				} else if (DataManagement.SAVEHERODATA[rongHeIndex][1] == 3) {
					Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 110, 430, 0);
				} else if (DataManagement.SAVEHERODATA[rongHeIndex][1] == 4) {
					Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 80, 430, 0);
				} else if (DataManagement.SAVEHERODATA[rongHeIndex][1] == 5) {
					Tools.drawImage(g, img_Xing, (img_Xing.getWidth() + 3) * i + 70, 430, 0);
				}
			}
		}
		for (int i = 0; i < 16; i++) {
			Tools.drawImage(g, img_ptKuang, i % 4 * 171 + 570, i / 4 * 121 + 130, 0);
		}
		// As in drawFromPub, the main hero's row is skipped and later rows shift back one cell.
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (i < index) {
				Tools.drawImage(g, img_kuang[DataManagement.SAVEHERODATA[i][1] - 1], i % 4 * 171
						+ 570, i / 4 * 121 + 130, 0);
				Tools.drawImage(g, img_role[i],
						(img_ptKuang.getWidth() - img_role[i].getWidth()) / 2 + 570 + i % 4 * 171,
						i / 4 * 121 + 130 - img_role[i].getHeight() + img_ptKuang.getHeight() - 3,
						0);
			} else if (i > index) {
				Tools.drawImage(g, img_kuang[DataManagement.SAVEHERODATA[i][1] - 1],
						(i - 1) % 4 * 171 + 570, (i - 1) / 4 * 121 + 130, 0);
				Tools.drawImage(g, img_role[i],
						(img_ptKuang.getWidth() - img_role[i].getWidth()) / 2 + 570 + (i - 1) % 4
								* 171, (i - 1) / 4 * 121 + 130 - img_role[i].getHeight()
								+ img_ptKuang.getHeight() - 3, 0);
			}
		}
		// Converts the fodder row back to its displayed cell. Rows after the main hero sit one
		// cell earlier, so with index 2, row 4 is highlighted in cell 3.
		if (rongHeIndex < index) {
			jiaodian.paint(g, rongHeIndex % 4 * 171 + 590 + 36, rongHeIndex / 4 * 121 + 130 + 50);
		} else {
			jiaodian.paint(g, (rongHeIndex - 1) % 4 * 171 + 590 + 36, (rongHeIndex - 1) / 4 * 121
					+ 130 + 50);
		}
	}

	/**
	 * Maps a touched cell to a row. Only PROPNUM[7] - 1 cells exist because the main hero is
	 * hidden, so cell i is row i before the main hero and row i + 1 from it on. With index 2,
	 * touching cell 2 picks row 3. typeIndex avoids reloading the same row on every move event.
	 */
	public void touchRongHe(MotionEvent event) {
		touchRhX = (int) (event.getX() / QJSGActivity.sx);
		touchRhY = (int) (event.getY() / QJSGActivity.sy);
		if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == 0)) {
			if (touchRhX > 570 && touchRhX < 1194 && touchRhY > 130 && touchRhY < 604) {
				for (int i = 0; i < DataManagement.PROPNUM[7] - 1; i++) {
					if (touchRhX > i % 4 * 171 + 570 && touchRhX < i % 4 * 171 + 570 + 111
							&& touchRhY > i / 4 * 121 + 130
							&& touchRhY < i / 4 * 121 + 130 + 111) {
						rongHeIndex = 0;
						if (i >= index) {
							rongHeIndex = 1;
						}
						rongHeIndex += i;
						if (rongHeIndex != typeIndex) {
							roleData(rongHeIndex);
							typeIndex = rongHeIndex;
						}
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Confirming only sets flags and opens the event-2 result notice. The fusion itself,
			// the removal of the fodder and the re-sort happen on the next draw.
			if (isRong()) {
				isRongHe = true;
				isPaixu = true;
				msg.setMsg("      融合成功!", (byte) 1, (byte) 2);
				msg.setTop(200);
				msg.showMsg();
				mc.sound.start(0, 0);
			} else if (isBack()) {
				rongHeIndex = 0;
				roleData(index);
				changeState = ROLE;
				mc.sound.start(0, 0);
			}
		}
	}

	/**
	 * Fuse button area in layout coordinates, around the button drawn at 80,650.
	 */
	boolean isRong() {
		return touchRhX > 80 && touchRhX < 316 && touchRhY > 650 && touchRhY < 721;
	}

	/**
	 * Back button area, around the button drawn at 960,650.
	 */
	boolean isBack() {
		return touchRhX > 940 && touchRhX < 1216 && touchRhY > 630 && touchRhY < 741;
	}

	/**
	 * Moves the fodder selection while skipping the main hero's row. Up and down move four rows,
	 * with one extra step when the move crosses index, because rows after it are displayed one
	 * cell earlier. Left and right move one row and jump over index. Key 23 fuses through the same
	 * deferred flags as touch.
	 */
	public void keyRongHe(int keyCode) {
		switch (keyCode) {
		case 4:
			rongHeIndex = 0;
			roleData(index);
			changeState = ROLE;
			break;
		case 19:
			if (rongHeIndex - 4 >= 0) {

				// When index lies between the target and the current row, the target is pulled
				// back one more row. If that goes below zero, the move is undone by adding 5 back.
				if (rongHeIndex - 4 <= index && rongHeIndex > index) {
					rongHeIndex -= 4;
					rongHeIndex -= 1;
					if (rongHeIndex < 0) {
						rongHeIndex += 5;
					}
				} else {
					rongHeIndex -= 4;
				}
				roleData(rongHeIndex);
			}
			break;
		case 20:
			if (rongHeIndex + 4 <= DataManagement.PROPNUM[7] - 1) {
				if (rongHeIndex + 4 >= index && rongHeIndex <= index) {
					rongHeIndex += 4;
					rongHeIndex += 1;
					if (rongHeIndex > img_role.length - 1) {
						rongHeIndex -= 5;
					}
				} else {
					rongHeIndex += 4;
				}
				roleData(rongHeIndex);
			}
			break;
		case 21:
			if (rongHeIndex > 0) {
				rongHeIndex -= 1;
				if (rongHeIndex == index) {
					rongHeIndex -= 1;
					if (rongHeIndex < 0 && index == 0) {
						rongHeIndex = 1;
					}
				}
				roleData(rongHeIndex);
			}
			break;
		case 22:
			if (rongHeIndex < DataManagement.PROPNUM[7] - 1) {
				rongHeIndex += 1;
				if (rongHeIndex == index) {
					rongHeIndex += 1;
					// When the main hero is the last row, stepping right past it falls back to the
					// row just before it.
					if (rongHeIndex > img_role.length - 1 && index == img_role.length - 1) {
						rongHeIndex = img_role.length - 2;
					}
				}
				roleData(rongHeIndex);
			}
			break;
		case 23:
			isRongHe = true;
			isPaixu = true;
			msg.setMsg("      融合成功!", (byte) 1, (byte) 2);
			msg.setTop(200);
			msg.showMsg();
			break;
		}
	}

	/**
	 * Key 4 discards a pending roll, or leaves the stage when there is none. Keys 21 and 22 move
	 * focus over three buttons. Key 23 on button 0 saves a pending roll into columns 4..6, on
	 * button 1 opens the stone prompt, and on button 2 discards and returns to the list.
	 */
	public void keyQiangHua(int keyCode) {
		switch (keyCode) {
		case 4:
			if (showQianhua) {
				showQianhua = false;
				rdmShuxing[0] = 0;
				rdmShuxing[1] = 0;
				rdmShuxing[2] = 0;
				roleData(index);
			} else {
				changeState = ROLE;
			}
			break;
		case 21:
			if (qiangHuaIndex > 0) {
				qiangHuaIndex -= 1;
			}
			break;
		case 22:
			if (qiangHuaIndex < 2) {
				qiangHuaIndex += 1;
			}
			break;
		case 23:
			if (qiangHuaIndex == 0) {
				if (showQianhua) {
					DataManagement.SAVEHERODATA[index][4] = rdmShuxing[0];
					DataManagement.SAVEHERODATA[index][5] = rdmShuxing[1];
					DataManagement.SAVEHERODATA[index][6] = rdmShuxing[2];
					showQianhua = false;
					roleData(index);
				}
			} else if (qiangHuaIndex == 1) {
				msg.setMsg("强化武将需要消耗强化石", (byte) 2, (byte) 1);
				msg.setCmdID(1);
				msg.showMsg();
			} else if (qiangHuaIndex == 2) {
				showQianhua = false;
				rdmShuxing[0] = 0;
				rdmShuxing[1] = 0;
				rdmShuxing[2] = 0;
				// Requests a re-sort on the way back, since a saved enhancement changes the row's
				// getValue and so its place in the list.
				isPaixu = true;
				changeState = ROLE;
			}
			break;
		}
	}

	/**
	 * Press and drag move focus according to which buttons are on screen. Release acts on the
	 * button under the finger: save writes the rolled bonuses, abandon zeroes them and reloads the
	 * row, and without a pending roll the enhance button opens the stone prompt while back returns
	 * to the list.
	 */
	public void touchQiangHua(MotionEvent event) {
		touchQiangX = (int) (event.getX() / QJSGActivity.sx);
		touchQiangY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == 0) {
			if (showQianhua) {
				if (touchQiangX > 370 && touchQiangX < 370 + img_butlang.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butlang.getHeight()) {
					qiangHuaIndex = 1;
				} else if (touchQiangX > (img_butt1.getWidth() + 155) * 2 + 100 + 40
						&& touchQiangX < (img_butt1.getWidth() + 155) * 2 + 100 + 40
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					qiangHuaIndex = 2;
				}
			} else {
				if (touchQiangX > (img_butt1.getWidth() + 155) * 1 + 100
						&& touchQiangX < (img_butt1.getWidth() + 155) * 1 + 100
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					qiangHuaIndex = 1;
				} else if (touchQiangX > (img_butt1.getWidth() + 155) * 2 + 100 + 40
						&& touchQiangX < (img_butt1.getWidth() + 155) * 2 + 100 + 40
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					qiangHuaIndex = 2;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (showQianhua) {
				if (touchQiangX > 370 && touchQiangX < 370 + img_butlang.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butlang.getHeight()) {
					DataManagement.SAVEHERODATA[index][4] = rdmShuxing[0];
					DataManagement.SAVEHERODATA[index][5] = rdmShuxing[1];
					DataManagement.SAVEHERODATA[index][6] = rdmShuxing[2];
					showQianhua = false;
					roleData(index);
					mc.sound.start(0, 0);
				} else if (qiangHuaIndex == 0) {
					msg.setMsg("强化武将需要消耗强化石", (byte) 2, (byte) 1);
					msg.setCmdID(1);
					msg.showMsg();
					mc.sound.start(0, 0);
				} else if (touchQiangX > (img_butt1.getWidth() + 155) * 2 + 100 + 40
						&& touchQiangX < (img_butt1.getWidth() + 155) * 2 + 100 + 40
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					showQianhua = false;
					rdmShuxing[0] = 0;
					rdmShuxing[1] = 0;
					rdmShuxing[2] = 0;
					roleData(index);
					mc.sound.start(0, 0);
				}
			} else {
				if (touchQiangX > (img_butt1.getWidth() + 155) * 1 + 100
						&& touchQiangX < (img_butt1.getWidth() + 155) * 1 + 100
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					msg.setMsg("强化武将需要消耗强化石", (byte) 2, (byte) 1);
					msg.setCmdID(1);
					msg.showMsg();
					mc.sound.start(0, 0);
				} else if (touchQiangX > (img_butt1.getWidth() + 155) * 2 + 100 + 40
						&& touchQiangX < (img_butt1.getWidth() + 155) * 2 + 100 + 40
								+ img_butt1.getWidth() && touchQiangY > 600
						&& touchQiangY < 640 + 5 + img_butt1.getHeight()) {
					showQianhua = false;
					rdmShuxing[0] = 0;
					rdmShuxing[1] = 0;
					rdmShuxing[2] = 0;
					isPaixu = true;
					changeState = ROLE;
					mc.sound.start(0, 0);
				}
			}
		}
	}

	/**
	 * Rolls a bonus for each of the three attributes in two steps. A band draw of at most 70 gives
	 * Maths.nextInt(50), up to 90 adds 50, up to 97 adds 100, and up to 100 adds 150. A band draw
	 * of 93, for example, picks the third band and yields a value from 100 upward.
	 */
	public void rdmShuXing() {
		for (int i = 0; i < 3; i++) {
			int fanwei = Maths.nextInt(101);
			if (fanwei <= 70) {
				rdmShuxing[i] = Maths.nextInt(50);
			} else if (fanwei <= 90) {
				rdmShuxing[i] = Maths.nextInt(50) + 50;
			} else if (fanwei <= 97) {
				rdmShuxing[i] = Maths.nextInt(50) + 100;
			} else if (fanwei <= 100) {
				rdmShuxing[i] = Maths.nextInt(50) + 150;
			}
		}
	}

	/**
	 * Key 4 saves and leaves. It goes to the game when MainGame.isGame is set. When the screen was
	 * opened from the game, it goes to the scene if noBackGame is set and to the game otherwise.
	 * Every other case goes to the scene. Keys 8, 9 and 10 open the experience prompt, the fusion
	 * prompt and the gem stage, and keys 19 to 22 move through the four-column grid.
	 */
	public void keyRole(int keyCode) {
		switch (keyCode) {
		case 4:
			MainCanvas.saveData();
			if (MainGame.isGame) {
				MainGame.isGame = false;
				MainCanvas.needState = MainCanvas.SCREEN_GAME;
			}
			else if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
				if (MainGame.noBackGame) {
					MainGame.noBackGame = false;
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;
				} else {
					MainCanvas.needState = MainCanvas.SCREEN_GAME;
				}
			} else {
				MainCanvas.needState = MainCanvas.SCREEN_SCENE;
			}
			break;
		case 8:
			msg.setMsg("立即提升此武将1000经验值需消耗水晶", (byte) 2, (byte) 2);
			msg.setCmdID(1);
			msg.showMsg();
			break;
		case 9:
			msg.setMsg("", (byte) 2, (byte) 4);
			msg.setCmdID(1);
			msg.showMsg();
			break;
		case 10:
			changeState = BAOSHIZENGQIANG;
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
				index -= 1;
				roleData(index);
			}
			break;
		case 22:
			if (index < DataManagement.PROPNUM[7] - 1) {
				index += 1;
				roleData(index);
			}
			break;
		case 23:
			changeState = QIANGHUA;
			break;
		}
		// After any key, the default fodder row is reset to one that differs from index.
		rongHeIndex = 0;
		if (index == 0) {
			rongHeIndex = 1;
		}
	}

	int roleButIndex;

	/**
	 * Pressing or dragging over a grid cell selects that row. Over the button bar it records the
	 * button in roleButIndex. Release acts on roleButIndex, and only if the release also lands on
	 * the button bar.
	 */
	public void roleTouch(MotionEvent event) {
		touchRoleX = (int) (event.getX() / QJSGActivity.sx);
		touchRoleY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == 0) {
			if (touchRoleX > 61 && touchRoleX < 685 && touchRoleY > 107 && touchRoleY < 581) {
				for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
					if (touchRoleX > i % 4 * 171 + 61 && touchRoleX < i % 4 * 171 + 61 + 111
							&& touchRoleY > i / 4 * 121 + 107
							&& touchRoleY < i / 4 * 121 + 107 + 111) {
						index = i;
						if (index != typeIndex) {
							roleData(index);
							typeIndex = index;
						}
					}
				}
			}
			if (touchRoleX > (img_but.getWidth() + 5) * 0 + 38
					&& touchRoleX < (img_but.getWidth() + 5) * 4 + 38 + img_but.getWidth()
					&& touchRoleY > 635 && touchRoleY < img_but.getHeight() + 635) {
				for (int i = 0; i < 5; i++) {
					if (touchRoleX > (img_but.getWidth() + 5) * i + 38
							&& touchRoleX < (img_but.getWidth() + 5) * i + 38 + img_but.getWidth()
							&& touchRoleY > 635 && touchRoleY < img_but.getHeight() + 635) {
						roleButIndex = i;
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchRoleX > (img_but.getWidth() + 5) * 0 + 38
					&& touchRoleX < (img_but.getWidth() + 5) * 4 + 38 + img_but.getWidth()
					&& touchRoleY > 635 && touchRoleY < img_but.getHeight() + 635) {
				for (int i = 0; i < 5; i++) {
					if (touchRoleX > (img_but.getWidth() + 5) * i + 38
							&& touchRoleX < (img_but.getWidth() + 5) * i + 38 + img_but.getWidth()
							&& touchRoleY > 635 && touchRoleY < img_but.getHeight() + 635) {
						// Buttons in order: enhance, buy experience, fuse (prompt event 4, raised
						// to y 250), gems, and leave, which picks the same destination as key 4.
						switch (roleButIndex) {
						case 0:
							changeState = QIANGHUA;
							mc.sound.start(0, 0);
							break;
						case 1:
							msg.setMsg("立即提升此武将1000经验值需消耗水晶", (byte) 2, (byte) 2);
							msg.setCmdID(1);
							msg.showMsg();
							mc.sound.start(0, 0);
							break;
						case 2:
							msg.setMsg("作为主武将进行融合？", (byte) 2, (byte) 4);
							msg.setTop(250);
							msg.setCmdID(1);
							msg.showMsg();
							mc.sound.start(0, 0);
							break;
						case 3:
							changeState = BAOSHIZENGQIANG;
							mc.sound.start(0, 0);
							break;
						case 4:
							if (MainGame.isGame) {
								MainGame.isGame = false;
								MainCanvas.needState = MainCanvas.SCREEN_GAME;
							}
							else if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
								if (MainGame.noBackGame) {
									MainGame.noBackGame = false;
									MainCanvas.needState = MainCanvas.SCREEN_SCENE;
								} else {
									MainCanvas.needState = MainCanvas.SCREEN_GAME;
								}
							} else {
								MainCanvas.needState = MainCanvas.SCREEN_SCENE;
							}
							MainCanvas.saveData();
							mc.sound.start(0, 0);
							break;
						}
					}
				}
			}
		}
		rongHeIndex = 0;
		if (index == 0) {
			rongHeIndex = 1;
		}
	}

	/**
	 * The single button of a type-1 notice. Unlike isYes and isNo, it does not change cmdID.
	 */
	boolean isOne() {
		return touchX > 522 && touchX < 758 && touchY > 481 && touchY < 552;
	}

	/**
	 * Yes button of a two-button dialog. A hit also sets cmdID to 0, which the prompt handlers
	 * test.
	 */
	boolean isYes() {
		if (touchX > 408 && touchX < 518 && touchY > 481 && touchY < 544) {
			msg.setCmdID(0);
			return true;
		}
		return false;
	}

	boolean isNo() {
		if (touchX > 761 && touchX < 870 && touchY > 481 && touchY < 544) {
			msg.setCmdID(1);
			return true;
		}
		return false;
	}

	/**
	 * Advances animation counters once per tick, only when no re-sort or stage change is pending.
	 * In ROLE, offx grows 12 per tick and wraps to 0 after 1280 plus 40 px per skill character, so
	 * a 30-character text wraps past 2480. In RONGHE, loop climbs to 6 and falls to -1 in turn.
	 */
	public void run() {
		if (!isPaixu && changeState == -11) {
			switch (stage) {
			case ROLE:
				if (offx > 1280 + str_skillMsg[DataManagement.SAVEHERODATA[index][0] - 1].length()
						* 40) {
					offx = 0;
				} else {
					offx += 12;
				}
				break;
			case BAOSHIZENGQIANG:
				break;
			case SHENGJI:
				break;
			case QIANGHUA:
				break;
			case RONGHE:
				switch (shanStage) {
				case 0:
					loop += 1;
					if (loop > 5) {
						shanStage = 1;
					}
					break;
				case 1:
					loop -= 1;
					if (loop < 0) {
						shanStage = 0;
					}
					break;
				}
				break;
			}
			// Separate blink counter. loopShan climbs past 5, which sets isShan, then falls below
			// 0, which clears it, for a period of about 14 ticks.
			switch (state) {
			case 0:
				loopShan += 1;
				if (loopShan > 5) {
					isShan = true;
					state = 1;
				}
				break;
			case 1:
				loopShan -= 1;
				if (loopShan < 0) {
					isShan = false;
					state = 0;
				}
				break;
			}
		}
	}

	/**
	 * Applies one fusion outcome to the main hero's bonus columns 7..9 or to its star level, and
	 * sets the showUpRoelMsg flag the dialog prints. Grid fusion uses rows index and rongHeIndex.
	 * Pub and qinhuo fusion use the owned row found by isEqual with hd as the fodder.
	 */
	public void upData() {
		if (!mc.isPub && !mc.isQinHuo) {
			// A five-star main hero cannot rise further, so it always gains the fodder's star
			// level in each stat. Fodder with 3 stars gives +3 to columns 7, 8 and 9.
			if (DataManagement.SAVEHERODATA[index][1] == 5) {
				switch (DataManagement.SAVEHERODATA[rongHeIndex][1]) {
				case 1:
					showUpRoelMsg[1] = true;
					DataManagement.SAVEHERODATA[index][7] += 1;
					DataManagement.SAVEHERODATA[index][8] += 1;
					DataManagement.SAVEHERODATA[index][9] += 1;
					break;
				case 2:
					showUpRoelMsg[2] = true;
					DataManagement.SAVEHERODATA[index][7] += 2;
					DataManagement.SAVEHERODATA[index][8] += 2;
					DataManagement.SAVEHERODATA[index][9] += 2;
					break;
				case 3:
					showUpRoelMsg[3] = true;
					DataManagement.SAVEHERODATA[index][7] += 3;
					DataManagement.SAVEHERODATA[index][8] += 3;
					DataManagement.SAVEHERODATA[index][9] += 3;
					break;
				case 4:
					showUpRoelMsg[4] = true;
					DataManagement.SAVEHERODATA[index][7] += 4;
					DataManagement.SAVEHERODATA[index][8] += 4;
					DataManagement.SAVEHERODATA[index][9] += 4;
					break;
				case 5:
					showUpRoelMsg[5] = true;
					DataManagement.SAVEHERODATA[index][7] += 5;
					DataManagement.SAVEHERODATA[index][8] += 5;
					DataManagement.SAVEHERODATA[index][9] += 5;
					break;
				}
			} else {
				// Otherwise a random number picks between a star rise and a stat gain. The rise
				// threshold grows with the fodder's stars: 5, 8, 10 and 12 for one to four stars.
				// Five-star fodder always raises the star.
				int rdm = Maths.nextInt(100) + 1;
				switch (DataManagement.SAVEHERODATA[rongHeIndex][1]) {
				case 1:
					if (rdm <= 5) {
						showUpRoelMsg[0] = true;
						DataManagement.SAVEHERODATA[index][1] += 1;
					} else {
						showUpRoelMsg[1] = true;
						DataManagement.SAVEHERODATA[index][7] += 1;
						DataManagement.SAVEHERODATA[index][8] += 1;
						DataManagement.SAVEHERODATA[index][9] += 1;
					}

					break;
				case 2:
					if (rdm <= 8) {
						showUpRoelMsg[0] = true;
						DataManagement.SAVEHERODATA[index][1] += 1;
					} else {
						showUpRoelMsg[2] = true;
						DataManagement.SAVEHERODATA[index][7] += 2;
						DataManagement.SAVEHERODATA[index][8] += 2;
						DataManagement.SAVEHERODATA[index][9] += 2;
					}
					break;
				case 3:
					if (rdm <= 10) {
						showUpRoelMsg[0] = true;
						DataManagement.SAVEHERODATA[index][1] += 1;
					} else {
						showUpRoelMsg[3] = true;
						DataManagement.SAVEHERODATA[index][7] += 3;
						DataManagement.SAVEHERODATA[index][8] += 3;
						DataManagement.SAVEHERODATA[index][9] += 3;
					}
					break;
				case 4:
					if (rdm <= 12) {
						showUpRoelMsg[0] = true;
						DataManagement.SAVEHERODATA[index][1] += 1;
					} else {
						showUpRoelMsg[4] = true;
						DataManagement.SAVEHERODATA[index][7] += 4;
						DataManagement.SAVEHERODATA[index][8] += 4;
						DataManagement.SAVEHERODATA[index][9] += 4;
					}
					break;
				case 5:
					showUpRoelMsg[0] = true;
					DataManagement.SAVEHERODATA[index][1] += 1;
					break;
				}
			}
		} else {
			// Same rules for the pub and qinhuo entries. isEqual is called again for every access,
			// and hd's star level plays the fodder's role.
			if (DataManagement.SAVEHERODATA[isEqual()][1] == 5) {
				switch (hd.getStarLevel()) {
				case 1:
					showUpRoelMsg[1] = true;
					DataManagement.SAVEHERODATA[isEqual()][7] += 1;
					DataManagement.SAVEHERODATA[isEqual()][8] += 1;
					DataManagement.SAVEHERODATA[isEqual()][9] += 1;
					break;
				case 2:
					showUpRoelMsg[2] = true;
					DataManagement.SAVEHERODATA[isEqual()][7] += 2;
					DataManagement.SAVEHERODATA[isEqual()][8] += 2;
					DataManagement.SAVEHERODATA[isEqual()][9] += 2;
					break;
				case 3:
					showUpRoelMsg[3] = true;
					DataManagement.SAVEHERODATA[isEqual()][7] += 3;
					DataManagement.SAVEHERODATA[isEqual()][8] += 3;
					DataManagement.SAVEHERODATA[isEqual()][9] += 3;
					break;
				case 4:
					showUpRoelMsg[4] = true;
					DataManagement.SAVEHERODATA[isEqual()][7] += 4;
					DataManagement.SAVEHERODATA[isEqual()][8] += 4;
					DataManagement.SAVEHERODATA[isEqual()][9] += 4;
					break;
				case 5:
					showUpRoelMsg[5] = true;
					DataManagement.SAVEHERODATA[isEqual()][7] += 5;
					DataManagement.SAVEHERODATA[isEqual()][8] += 5;
					DataManagement.SAVEHERODATA[isEqual()][9] += 5;
					break;
				}
			} else {
				int rdm = Maths.nextInt(100) + 1;
				// An incoming hero with more stars than the owned copy replaces its star level
				// directly, which can skip several levels at once.
				if (DataManagement.SAVEHERODATA[isEqual()][1] < hd.getStarLevel()) {
					showUpRoelMsg[0] = true;
					DataManagement.SAVEHERODATA[isEqual()][1] = (hd.getStarLevel());
				} else {
					switch (hd.getStarLevel()) {
					case 1:
						if (rdm <= 5) {
							showUpRoelMsg[0] = true;
							DataManagement.SAVEHERODATA[isEqual()][1] += 1;
						} else {
							showUpRoelMsg[1] = true;
							DataManagement.SAVEHERODATA[isEqual()][7] += 1;
							DataManagement.SAVEHERODATA[isEqual()][8] += 1;
							DataManagement.SAVEHERODATA[isEqual()][9] += 1;
						}
						break;
					case 2:
						if (rdm <= 8) {
							showUpRoelMsg[0] = true;
							DataManagement.SAVEHERODATA[isEqual()][1] += 1;
						} else {
							showUpRoelMsg[2] = true;
							DataManagement.SAVEHERODATA[isEqual()][7] += 2;
							DataManagement.SAVEHERODATA[isEqual()][8] += 2;
							DataManagement.SAVEHERODATA[isEqual()][9] += 2;
						}
						break;
					case 3:
						if (rdm <= 10) {
							showUpRoelMsg[0] = true;
							DataManagement.SAVEHERODATA[isEqual()][1] += 1;
						} else {
							showUpRoelMsg[3] = true;
							DataManagement.SAVEHERODATA[isEqual()][7] += 3;
							DataManagement.SAVEHERODATA[isEqual()][8] += 3;
							DataManagement.SAVEHERODATA[isEqual()][9] += 3;
						}
						break;
					case 4:
						if (rdm <= 12) {
							showUpRoelMsg[0] = true;
							DataManagement.SAVEHERODATA[isEqual()][1] += 1;
						} else {
							showUpRoelMsg[4] = true;
							DataManagement.SAVEHERODATA[isEqual()][7] += 4;
							DataManagement.SAVEHERODATA[isEqual()][8] += 4;
							DataManagement.SAVEHERODATA[isEqual()][9] += 4;
						}
						break;
					case 5:
						showUpRoelMsg[0] = true;
						DataManagement.SAVEHERODATA[isEqual()][1] += 1;
						break;
					}
				}
			}
		}
	}

	/**
	 * Releases every bitmap and animation, including stage-specific ones that may still be loaded.
	 * After this call the object must not be drawn, because gBg and the images are null.
	 */
	public void free() {
		gBg.free();
		gBg = null;
		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if (img_fangqi != null) {
			img_fangqi.recycle();
			img_fangqi = null;
		}
		if (img_butlang != null) {
			img_butlang.recycle();
			img_butlang = null;
		}
		if (img_baocun != null) {
			img_baocun.recycle();
			img_baocun = null;
		}
		if (img_kuang != null) {
			for (int i = 0; i < img_kuang.length; i++) {
				if (img_kuang[i] != null) {
					img_kuang[i].recycle();
				}
			}
			img_kuang = null;
		}
		if (shuxinName != null) {
			for (int i = 0; i < shuxinName.length; i++) {
				if (shuxinName[i] != null) {
					shuxinName[i].recycle();
				}
			}
			shuxinName = null;
		}

		if (img_tlm != null) {
			for (int i = 0; i < img_tlm.length; i++) {
				if (img_tlm[i] != null) {
					img_tlm[i].recycle();
				}
			}
			img_tlm = null;
		}
		if (img_huangtiao != null) {
			img_huangtiao.recycle();
			img_huangtiao = null;
		}
		if (img_zhuwj != null) {
			img_zhuwj.recycle();
			img_zhuwj = null;
		}
		if (img_fuwj != null) {
			img_fuwj.recycle();
			img_fuwj = null;
		}
		if (img_ptKuang != null) {
			img_ptKuang.recycle();
			img_ptKuang = null;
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
		if (img_key1 != null) {
			img_key1.recycle();
			img_key1 = null;
		}
		if (img_key2 != null) {
			img_key2.recycle();
			img_key2 = null;
		}
		if (img_key3 != null) {
			img_key3.recycle();
			img_key3 = null;
		}
		if (img_kuang1 != null) {
			img_kuang1.recycle();
			img_kuang1 = null;
		}
		if (img_shuijing != null) {
			img_shuijing.recycle();
			img_shuijing = null;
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
		if (img_rateOff != null) {
			img_rateOff.recycle();
			img_rateOff = null;
		}
		if (img_rateOn != null) {
			img_rateOn.recycle();
			img_rateOn = null;
		}
		if (jiaodian != null) {
			jiaodian.free();
			jiaodian = null;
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
		if (roleDc1 != null) {
			roleDc1.free();
			roleDc1 = null;
		}
		if (img_butt2 != null) {
			img_butt2.recycle();
			img_butt2 = null;
		}
		if (quedingjixu != null) {
			quedingjixu.recycle();
			quedingjixu = null;
		}
		if (fanhui != null) {
			fanhui.recycle();
			fanhui = null;
		}
		if (xuanzexishenfuwujiang != null) {
			xuanzexishenfuwujiang.recycle();
			xuanzexishenfuwujiang = null;
		}
		if (img_type != null) {
			img_type.recycle();
			img_type = null;
		}

	}

	/**
	 * Like roleData, but the rolled bonuses replace columns 4..6, so the preview shows what saving
	 * the roll would give. Only HP, attack, dodge and crit are kept, in the temp_* fields, and the
	 * cached current stats are left unchanged.
	 */
	public void roleData_QH(int index) {
		HeroData hd = new HeroData();
		hd.setId(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getId());
		hd.setName(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getName());
		hd.setType(DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
				.getType());
		hd.setHorde(0);
		hd.setLevel(DataManagement.SAVEHERODATA[index][2]);
		hd.setStarLevel(DataManagement.SAVEHERODATA[index][1]);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getVit(), rdmShuxing[0] + DataManagement.SAVEHERODATA[index][7]
						+ DataManagement.SAVEHERODATA[index][10]);
		hd.setStr(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getStr(), rdmShuxing[1] + DataManagement.SAVEHERODATA[index][8]
						+ DataManagement.SAVEHERODATA[index][11]);
		hd.setAgi(
				DataManagement.heroData.elementAt(DataManagement.SAVEHERODATA[index][0] - 1)
						.getAgi(), rdmShuxing[2] + DataManagement.SAVEHERODATA[index][9]
						+ DataManagement.SAVEHERODATA[index][12]);
		hd.setMaxHp(hd.getVit(), true);
		hd.setAtk(hd.str, true);
		hd.setDodge(hd.agi, true);
		hd.setCri(hd.agi, true);
		hd.setHp(hd.getMaxHp());
		temp_Hp = hd.getHp();
		temp_Atk = hd.atk;
		temp_Dodge = hd.dodge;
		temp_Cri = hd.cri;
	}
}
