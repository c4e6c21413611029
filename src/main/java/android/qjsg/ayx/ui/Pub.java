/*
 * The tavern screen. Spending a wine item, or yuanbao when none is in stock, rolls two random
 * heroes whose star levels come from weighted tables. The two heroes are shown side by side, and
 * each can be recruited into the saved roster. Focus is a grid cell (loop_col, loop_row) that loop
 * maps to one of five buttons; keyDown and touchEvent move it and fire actions, and draw renders
 * the result. Rolled heroes, recruit flags, type icons and focus are static, so they outlive a Pub
 * instance: the constructor rebuilds avatars from them and, when coming back from the charge
 * screen, completes the pending purchase. A DialogBox handles confirmations by event code, and a
 * Message drives the tutorial steps while DataManagement.isTeach is set.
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
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class Pub {
	/**
	 * Index matches hero[] and the slot's recruit button (btn_point index + 3). recruitHero sets
	 * an entry, refresh clears both, and a recruited slot is neither drawn nor focusable.
	 */
	public static boolean[] isRecruit = new boolean[2]; // 存放判断是否招募
	/**
	 * Values here and in right index both resName and DataManagement.heroData, so one number picks
	 * both the avatar file and the base stats. -1 means nothing has been rolled yet, and pubInit
	 * then skips avatar creation.
	 */
	public static int left = -1;		// 左侧形象id
	public static int right = -1;		// 右侧形象id
	/**
	 * refresh and initHeroPro only call setters on these two entries and never allocate them, so
	 * both must already be non-null before the first roll.
	 */
	public static HeroData[] hero = new HeroData[2];
	/**
	 * Set by refresh. Until it is set, hero panels and recruit buttons are hidden, and left/right
	 * keys cannot leave column 0.
	 */
	public static boolean isShowHero;
	/**
	 * Animation drawn over any hero panel whose star level is above 3. refresh sets its isBo flag
	 * on every roll.
	 */
	private DCharacter effect; 	// 特效
	long blinkTime;
	private int sel_HeroID;		//	选中的武将
	int saveIndex[]={4,5};
	int teachIndex[]={11};
	/**
	 * Hero type per slot, copied from hero[i].type in refresh. It is a 1-based index into str_qgb
	 * (type 1 loads str_qgb[0]). -1 means no roll yet. Both entries are written together, so the
	 * constructor checks only entry 0.
	 */
	public static int[] tempType = { -1, -1 };
	private Bitmap[] img_type;
	/**
	 * loop_row and loop_col are static, so focus survives a trip to another screen. The
	 * constructor relies on this to know which wine was being bought when it returns from
	 * charging.
	 */
	public static int loop_row;
	public static int loop_col;
	/**
	 * Focus grid mapping [loop_col][loop_row] to a btn_point index. Column 0 rows 0..2 are the two
	 * wine buttons and return. Every row of column 1 is button 3 (recruit left), and every row of
	 * column 2 is button 4 (recruit right).
	 */
	private int[][] loop = { { 0, 1, 2 }, { 3, 3, 3 }, { 4, 4, 4 } };
	/**
	 * Digit counts (1..4) of the two wine stocks PROPNUM[5] and PROPNUM[6], computed by
	 * getWineDigits and used by drawWineCount to align the numbers.
	 */
	private int digits_GL;
	private int digits_DK;
	/**
	 * Horizontal gap in pixels between the title banner and each wine counter in drawWineCount.
	 */
	private int offX = 10;
	String p_Intro = "酒馆里可以宴请四方豪杰，如果遇到了名将，可以招募于麾下！其中杜康酒可以有更高几率宴请到高品质名将。";
	public Bitmap jtDc;
	/* 触摸操作 */
	int[][] btn_point = { { 884, 421 }, { 884, 530 }, { 884, 636 }, { 129, 566 }, { 496, 566 } };// 按钮位置
	private int touchX;
	private int touchY;
	/* 闪动 */
	private int shanloop;// 闪动
	/**
	 * run moves shanloop up to 6 while this is 0, then down to -1 while it is 1. Tutorial arrows
	 * add shanloop to their x so they bob about seven pixels.
	 */
	private int shanState;
	/* 酒的概率 */
	int[][] odds = { { 600, 360, 30, 10,0 }, { 0, 0, 950, 45,5 } };
	/**
	 * Column (1 or 2) whose hero triggered the duplicate-hero prompt. Needed because loop_col is
	 * reset to 0 as soon as that prompt opens, and the fusion branch must still know which hero to
	 * pass on.
	 */
	public static int tempLoop_col;
	/**
	 * tip[0] is shown after a purchase completed on return from charging (event 5). tip[1] is
	 * shown when the chosen wine is in stock. tip[2] and tip[3] open the go-to-charge dialog
	 * (event 4).
	 */
	String tip[] = { "宴请成功！", "宴请名将需消耗", "元宝不足，是否充值？", "元宝不足，是否继续充值？" };
	/**
	 * Loaded as "/<name>.role". Entry order must match DataManagement.heroData, because refresh
	 * uses the same index for both.
	 */
	String[] resName = { "liubei", "guanyu", "zhangfei", "huangzhong","zhugeliang", "pangtong", "weiyan","jiangwei", "machao", "zhaoyun",
			"zhangjiao", "dongzhuo", "huaxiong", "lvbu", "zhangliao", "guojia", 
			"yuanshao", "xuchu", "zhanghe", "caoren", "xiahoudun", "caocao","xiahouyuan", "menghuo", "luxun", 
			"lvmeng","sunquan", "simayi","diaochan" };
	/**
	 * Type icon file per hero type, read at index type - 1.
	 */
	public String str_qgb[] = { "zi_bu.png", "zi_qiang.png", "zi_qi.png", "zi_gong.png", "zi_mou.png" };
	/**
	 * Yuanbao price per wine type, indexed by loop_row or refresh's type. It is charged only when
	 * that wine's stock PROPNUM[5 + type] is zero.
	 */
	private int[] priceWine={30,50};
	/* 背景 */
	Bitmap img_Title;
	Bitmap img_wine_GL;
	Bitmap img_wine_DK;
	Bitmap img_x;
	Bitmap img_num;
	Bitmap img_pubBG;
	Bitmap img_focus_get;
	Bitmap img_focus_lose;
	Bitmap img_btn_GL;
	Bitmap img_btn_DK;
	Bitmap img_btn_return;
	Bitmap img_btn_recruit;
	Bitmap img_border;
	Bitmap img_star;
	Bitmap img_Hp;
	Bitmap img_Atk;
	Bitmap img_Dodge;
	Bitmap img_Cri;
	Bitmap img_Vit;
	Bitmap img_Str;
	Bitmap img_Agi;
	Bitmap img_font_PT;
	Bitmap img_font_GJ;
	Bitmap img_gjwj;
	Bitmap img_jpwj;
	/* 武将相关 */
	DCharacter[] dc_Avatar;

	/* 对话框 */
	DialogBox msg;
	/**
	 * Tutorial message box. Its type (1 single button, 2 yes/no) and event byte, set in
	 * changeTeachState, decide what keyMsg1 and touchEvent do next.
	 */
	public Message msg1;
	int temp2;

	/* 类*/
	MainCanvas mc;
	/**
	 * Draws the title banner. drawWineCount also reads its banner bitmap size to place the wine
	 * counters on either side.
	 */
	GeneralBG gBG;
	
	/**
	 * Tutorial step 0..6, read by refresh, drawTeachJianTou, keyDown and touchEvent. The
	 * constructor's default of 0 or 1 matters outside the tutorial too: refresh skips the wine
	 * decrement whenever this is 0.
	 */
	public int teachState;
	/**
	 * Loads every bitmap, then restores per-slot state from the static fields: type icons, and
	 * avatars through pubInit. Focus is set by one of two branches. Returning from the charge
	 * screen outside the tutorial retries the purchase. Otherwise weizhi points focus at a hero.
	 * teachInit runs last because it may overwrite teachState and open a tutorial message.
	 */
	public Pub(MainCanvas mc) {
		msg1 = new Message();
		teachState = DataManagement.FIRST[0] ==-1?0:1;
		temp1 = 0;
		temp2 = 0;
		this.mc = mc;
		gBG = new GeneralBG();
		msg = new DialogBox();
		dc_Avatar = new DCharacter[hero.length];
		img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_3.png"));
		img_wine_GL = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_255.png"));
		img_wine_DK = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_244.png"));
		img_x = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
		img_num = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m1.png"));
		img_pubBG = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/ui_56.png"));
		img_focus_get = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_38.png"));
		img_focus_lose = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		img_btn_GL = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/zi_18.png"));
		img_btn_DK = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/zi_19.png"));
		img_btn_return = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/zi_20.png"));
		img_btn_recruit = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/zi_21.png"));
		img_border = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_40.png"));
		img_star = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_21.png"));
		img_Hp = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_22.png"));
		img_Atk = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_23.png"));
		img_Dodge = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_24.png"));
		img_Cri = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_25.png"));
		img_Vit = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_26.png"));
		img_Str = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_27.png"));
		img_Agi = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_28.png"));
		img_font_PT = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/putong.png"));
		img_font_GJ = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/gaoji.png"));
		img_gjwj = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/gjwj.png"));
		img_jpwj = BitmapFactory.decodeStream(ResManager.openFileStream("/pub/jpwj.png"));
		effect = new DCharacter(ResManager.getDAnimat("/level_up.role", 1));
		img_type = new Bitmap[hero.length];
		// Skipped before the first roll, when tempType is still {-1, -1} and str_qgb[-2] would be
		// read.
		if (tempType[0] != -1) {
			for (int i = 0; i < tempType.length; i++) {
				img_type[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/"
						+ str_qgb[tempType[i] - 1]));
			}
		}
		pubInit();
		// Back from charging, the purchase interrupted earlier is finished here. If the yuanbao
		// now cover priceWine[loop_row], the price is deducted, a paid roll is made and a success
		// dialog with event 5 opens, which refocuses a hero when confirmed. If not, the event 4
		// dialog offers charging again.
		if (MainCanvas.fromWhere == MainCanvas.SCREEN_CHARGE) {
			if(!DataManagement.isTeach){
				loop_col=0;
				// loop_row is static, so it still names the wine row chosen before leaving. For
				// example, row 1 costs 50 yuanbao.
				if (DataManagement.YUANBAO[0] >= priceWine[loop_row]) {
					DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0]-priceWine[loop_row];
					refresh(loop_row,true);
					msg.setType((byte) 1);
					msg.setStr(tip[0]);
					msg.setEvent((byte) 5);
					msg.setAlertMessage(true);
				} else {
					msg.setType((byte) 2);
					msg.setStr(tip[3]);
					msg.setEvent((byte) 4);
					msg.setAlertMessage(true);
				}
			}
		} else {
			weizhi();
		}
		teachInit();
	}
	
	/**
	 * Active only while the tutorial runs. It loads the arrow bitmap once and starts at step 3,
	 * the buy-another-round offer, when coming back from charging; otherwise it starts at step 0.
	 */
	public void teachInit(){
		if(DataManagement.isTeach){
			if(jtDc==null)
			jtDc = BitmapFactory.decodeStream(ResManager.openFileStream
					("/common/shou1.png"));
			if (MainCanvas.fromWhere == MainCanvas.SCREEN_CHARGE) {
				changeTeachState(3);
			}else{
				changeTeachState(0);
			}
		}
	}
	
	/**
	 * Stores the step and loads its message. The third setMsg argument is the event byte that
	 * keyMsg1 and touchEvent read back with getMsgEvent to pick the following step. Steps 0..3
	 * also set the message's vertical position. showNpc runs for every value, including values
	 * without a case.
	 */
	public void changeTeachState(int type){
		teachState =type;
		switch(teachState){
			case 0:
				msg1.setMsg("宴请英雄豪杰需要酒水哦，酒水品质越好，出现好武将的几率越高，主公请点击高粱酒！", (byte)1, (byte)0);
				msg1.setTop(200);
				msg1.showMsg();
				break;
			case 1:
				msg1.setMsg("武将分为白、绿、蓝、紫、金五个品质，武将品质越好初始属性就越高，成长加成也高。", (byte)1, (byte)1);
				msg1.setTop(200);
				msg1.showMsg();
				break;
			case 2:
				msg1.setMsg("主公快看，居然有一位绿色武将，主公赶紧招募他吧！", (byte)1, (byte)2);
				msg1.setTop(200);
				msg1.showMsg();
				break;
			case 3:
				msg1.setMsg("主公想不想继续宴请武将呢？此次需要花费20元宝购买一瓶高粱酒", (byte)2, (byte)1);
				msg1.setTop(200);
				// Presets the yes/no choice to 1, the value isNo assigns, so the offer starts on
				// its second option.
				msg1.setCmdID(1);
				msg1.showMsg();
				break;
			case 4:
				msg1.setMsg("主公有关羽相助，日后必定雄霸天下。小貂先告退了。", (byte)1, (byte)3);
				msg1.showMsg();
				break;
			case 5:
				msg1.setMsg("请主公把张飞也招募于帐下！", (byte)1, (byte)4);
				msg1.showMsg();
				break;
			case 6:
				msg1.setMsg("主公有关羽和张飞相助，日后必定雄霸天下。小貂先告退了~", (byte)1, (byte)5);
				msg1.showMsg();
				break;
		}
		msg1.showNpc();
	}
	
	/**
	 * Draws the pointing hand only while no tutorial message is open, at the control the current
	 * step waits for. Steps 0 and 3 point near the first wine button at (884, 421), step 2 near
	 * the left recruit button at (129, 566), and step 5 near the right one at (496, 566).
	 */
	public void drawTeachJianTou(Graphics g){
		if(!msg1.isShow()){
			switch(teachState){
				case 0:
					Tools.drawImage(g, jtDc,shanloop+980,440, 0);
					break;
				case 2:
					Tools.drawImage(g, jtDc,shanloop+240,600, 0);
					break;
				case 3:
					Tools.drawImage(g, jtDc,shanloop+980,440, 0);
					break;
				case 5:
					Tools.drawImage(g, jtDc,shanloop+600,600, 0);
					break;
			}
		}
	}
	
	/**
	 * Chooses which hero column gets focus by comparing agi + str + vit. With neither hero
	 * recruited, the larger sum wins: column 1 for the left hero, column 2 for the right. For
	 * example, sums 30 and 45 give column 2. A tie, or one hero already recruited, falls to the
	 * first unrecruited slot. With both recruited, loop_col is left as it is.
	 */
	public void weizhi(){
		if (isShowHero) {
			if ((hero[0].getAgi() + hero[0].getStr() + hero[0].getVit()) > 
				(hero[1].getAgi() + hero[1].getStr() + hero[1].getVit())
				&& !isRecruit[1] && !isRecruit[0]) {
				loop_col = 1;
			} else if (
					 (hero[0].getAgi() + hero[0].getStr() + hero[0].getVit()) <
					 (hero[1].getAgi() + hero[1].getStr() + hero[1].getVit())
					 && !isRecruit[1] && !isRecruit[0]) {
				loop_col = 2;
			} else if(!isRecruit[0]){
				loop_col = 1;
			}else if(!isRecruit[1]){
				loop_col = 2;
			}
		}
	}
	/**
	 * Rebuilds avatars only for slots that were rolled and not yet recruited. Other entries stay
	 * null, which draw tolerates because it skips recruited slots.
	 */
	private void pubInit() {
		/* 形象 */
		if (left != -1&&!isRecruit[0]) {
			dc_Avatar[0] = new DCharacter(ResManager.getDAnimat("/" + resName[left] + ".role", 1));
			dc_Avatar[0].setDire(1);
		}
		if (right != -1&&!isRecruit[1]) {
			dc_Avatar[1] = new DCharacter(ResManager.getDAnimat("/" + resName[right] + ".role", 1));
			dc_Avatar[1].setDire(1);
		}
		getWineDigits();
	}

	/**
	 * Paint order is background and wine counters, panel and intro text, buttons, then the two
	 * hero panels. The confirmation dialog, tutorial arrow and tutorial message come last so they
	 * sit on top. Hero panels are 365 pixels apart horizontally.
	 */
	public void draw(Graphics g) {
		gBG.draw(g, img_Title);
		drawWineCount(g);
		Tools.drawImage(g, img_pubBG, 50, 110, 0);
		Tools.drawString(g, p_Intro, 804, 138, 120, 43, 0xffffff, 24, 3, 0, 0);
		drawButton(g);
		if (isShowHero) {
			for (int i = 0; i < hero.length; i++) {
				if (hero[i] != null) {
					if (!isRecruit[i]) {
						// Type icons and avatars are looked up by the same slot index i, so
						// img_type[i] and dc_Avatar[i] must have been built for every shown,
						// unrecruited slot.
						Tools.drawSquares(g, img_border, 360, 415, 60 + 365 * i, 134);
						Tools.drawImage(g, img_type[i], 225 + 365 * i, 134 + 8, 0);
						drawHero(g, hero[i], 30 + 365 * i, 134 + 68, i);
					}
				}
			}
		}
		drawMessage(g);
		if(DataManagement.isTeach)
		drawTeachJianTou(g);
		if (msg1.isShow()) {
			msg1.draw(g);
		}
		// While a single-button tutorial message is open, a second hand points at its confirm
		// area, the rectangle tested by isOne (522..758, 481..552).
		if(DataManagement.isTeach&&msg1.isShow()&&msg1.getMsgType()==1)
		Tools.drawImage(g, jtDc, 640+shanloop, 500, 0);
		
	}
	/* 更新 */


	public void run() {
		// Per-frame update that advances the dialog's button blink and the shanloop bob. It reads
		// no input and changes no game data.
		msg.blinkButton();
		switch (shanState) {
		case 0:
			shanloop++;
			if (shanloop > 5) {
			shanState = 1;}
			break;
		case 1:
			shanloop--;
			if (shanloop < 0) {
				shanState = 0;
			}
			break;
		}

	}

	/**
	 * Both counters use img_num as a horizontal strip of ten equal glyphs. Each digit is drawn by
	 * clipping to a one-glyph window and shifting the strip left by digit × glyphWidth, so glyph d
	 * lands in the window. Only four digits are drawn, because getWineDigits caps the count at 4.
	 */
	private void drawWineCount(Graphics g) {
		/* 高粱 */
		Tools.drawImage(
				g,
				img_wine_GL,
				(Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * digits_GL / 10
						- img_x.getWidth() - img_wine_GL.getWidth() - offX,
				gBG.getB_title().getHeight() + 14 - img_wine_GL.getHeight() - 3, 0);
		Tools.drawImage(g, img_x, (Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * digits_GL
				/ 10 - img_x.getWidth() - offX, gBG.getB_title().getHeight() + 22 - (img_x.getHeight() + img_wine_GL
				.getHeight()) / 2, 0);
		if (digits_GL > 3) {
			g.setClip((Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 4 / 10 - offX,
					gBG.getB_title().getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2,
					img_num.getWidth() / 10, img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 4
					/ 10 - offX - DataManagement.PROPNUM[5] / 1000 % 10 * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2, 0);
		}
		if (digits_GL > 2) {
			g.setClip((Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 3 / 10 - offX,
					gBG.getB_title().getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2,
					img_num.getWidth() / 10, img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 3
					/ 10 - offX - DataManagement.PROPNUM[5] / 100 % 10 * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2, 0);
		}
		if (digits_GL > 1) {
			g.setClip((Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 2 / 10 - offX,
					gBG.getB_title().getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2,
					img_num.getWidth() / 10, img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 2
					/ 10 - offX - DataManagement.PROPNUM[5] / 10 % 10 * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2, 0);
		}
		if (digits_GL > 0) {
			g.setClip((Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 1 / 10 - offX,
					gBG.getB_title().getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2,
					img_num.getWidth() / 10, img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH - gBG.getB_title().getWidth()) / 2 - img_num.getWidth() * 1
					/ 10 - offX - DataManagement.PROPNUM[5] % 10 * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 22 - (img_num.getHeight() + img_wine_GL.getHeight()) / 2, 0);
		}
		// Restores a full-screen clip so the Dukang counter and everything drawn afterwards is not
		// cut to the last digit window.
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		/* 杜康 */
		Tools.drawImage(g, img_wine_DK,
				(Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + offX,
				gBG.getB_title().getHeight() + 14 - img_wine_DK.getHeight() - 3, 0);
		Tools.drawImage(g, img_x, (Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth()
				+ offX, gBG.getB_title().getHeight() + 14 - (img_x.getHeight() + img_wine_DK.getHeight()) / 2, 0);
		// The Dukang counter is left-aligned after its icon and "x". Every slot is pulled left by
		// (4 - digits_DK) glyphs. For example, stock 25 gives digits_DK = 2, so the tens digit
		// lands in slot 2 - 2 = 0 and the ones digit in slot 3 - 2 = 1.
		if (digits_DK > 3) {
			g.setClip((Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth() + img_x.getWidth()
					+ offX - (4 - digits_DK) * img_num.getWidth() / 10, gBG.getB_title().getHeight() + 14
					- (img_num.getHeight() + img_wine_DK.getHeight()) / 2, img_num.getWidth() / 10, img_num
					.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth()
					+ img_x.getWidth() + offX - (4 - digits_DK) * img_num.getWidth() / 10 - DataManagement.PROPNUM[6]
					/ 1000 % 10 * img_num.getWidth() / 10, gBG.getB_title().getHeight() + 14
					- (img_num.getHeight() + img_wine_DK.getHeight()) / 2, 0);
		}
		if (digits_DK > 2) {
			g.setClip((Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth() + img_x.getWidth()
					+ img_num.getWidth() * 1 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 14 - (img_num.getHeight() + img_wine_DK.getHeight()) / 2, img_num.getWidth() / 10,
					img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth()
					+ img_x.getWidth() + img_num.getWidth() * 1 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10
					- DataManagement.PROPNUM[6] / 100 % 10 * img_num.getWidth() / 10, gBG.getB_title().getHeight() + 14
					- (img_num.getHeight() + img_wine_DK.getHeight()) / 2, 0);
		}
		if (digits_DK > 1) {
			g.setClip((Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth() + img_x.getWidth()
					+ img_num.getWidth() * 2 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 14 - (img_num.getHeight() + img_wine_DK.getHeight()) / 2, img_num.getWidth() / 10,
					img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth()
					+ img_x.getWidth() + img_num.getWidth() * 2 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10
					- DataManagement.PROPNUM[6] / 10 % 10 * img_num.getWidth() / 10, gBG.getB_title().getHeight() + 14
					- (img_num.getHeight() + img_wine_DK.getHeight()) / 2, 0);
		}
		if (digits_DK > 0) {
			g.setClip((Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth() + img_x.getWidth()
					+ img_num.getWidth() * 3 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10, gBG.getB_title()
					.getHeight() + 14 - (img_num.getHeight() + img_wine_DK.getHeight()) / 2, img_num.getWidth() / 10,
					img_num.getHeight());
			Tools.drawImage(g, img_num, (Bit.SCREEN_WIDTH + gBG.getB_title().getWidth()) / 2 + img_wine_DK.getWidth()
					+ img_x.getWidth() + img_num.getWidth() * 3 / 10 + offX - (4 - digits_DK) * img_num.getWidth() / 10
					- DataManagement.PROPNUM[6] % 10 * img_num.getWidth() / 10, gBG.getB_title().getHeight() + 14
					- (img_num.getHeight() + img_wine_DK.getHeight()) / 2, 0);
		}
		// Resets the clip again, otherwise later drawing this frame would be confined to the
		// ones-digit window.
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	/**
	 * Buttons 0..2 (the two wines and return) are always drawn. Buttons 3 and 4 are drawn only
	 * when heroes are shown and slot i - 3 is unrecruited. The button equal to
	 * loop[loop_col][loop_row] gets the focused frame; the others get the unfocused one. Labels
	 * are centred using the unfocused frame's size.
	 */
	private void drawButton(Graphics g) {
		for (int i = 0; i < btn_point.length; i++) {
			/* 按钮聚焦矩形框 */
			if (i > 2) {
				if (isShowHero && !isRecruit[i - 3]) {
					if (i == loop[loop_col][loop_row]) {
						Tools.drawImage(g, img_focus_get, btn_point[loop[loop_col][loop_row]][0], btn_point[loop[loop_col][loop_row]][1], 0);
					} else {
						Tools.drawImage(g, img_focus_lose, btn_point[i][0], btn_point[i][1], 0);
					}
				}
			} else {
				if (i == loop[loop_col][loop_row]) {
					Tools.drawImage(g, img_focus_get, btn_point[loop[loop_col][loop_row]][0], btn_point[loop[loop_col][loop_row]][1], 0);
				} else {
					Tools.drawImage(g, img_focus_lose, btn_point[i][0], btn_point[i][1], 0);
				}
			}
			/* 按钮上的东西 */
			if (i == 0) {
				Tools.drawImage(g, img_btn_GL,
						btn_point[i][0] + (img_focus_lose.getWidth() - img_btn_GL.getWidth()) / 2,
						btn_point[i][1] + (img_focus_lose.getHeight() - img_btn_GL.getHeight()) / 2, 0);
				Tools.drawImage(g, img_wine_GL, btn_point[0][0]
						+ img_focus_lose.getWidth(), btn_point[0][1]
						+ (img_focus_lose.getHeight() - img_wine_GL.getHeight()) / 2, 0);
				Tools.drawImage(g, img_font_PT, btn_point[0][0] - img_font_PT.getWidth(),
						btn_point[0][1] + (img_focus_lose.getHeight() - img_font_PT.getHeight()) / 2, 0);
			} else if (i == 1) {
				Tools.drawImage(g, img_btn_DK, btn_point[i][0]
						+ (img_focus_lose.getWidth() - img_btn_DK.getWidth()) / 2, btn_point[i][1]
						+ (img_focus_lose.getHeight() - img_btn_DK.getHeight()) / 2, 0);
				Tools.drawImage(g, img_wine_DK, btn_point[1][0]
						+ img_focus_lose.getWidth(), btn_point[1][1]
						+ (img_focus_lose.getHeight() - img_wine_DK.getHeight()) / 2, 0);
				Tools.drawImage(g, img_font_GJ, btn_point[1][0] - img_font_GJ.getWidth(),
						btn_point[1][1] + (img_focus_lose.getHeight() - img_font_GJ.getHeight()) / 2, 0);
				g.setColor(0xffffff);
				g.drawStringWithSize("高几率3-5星武将", btn_point[i][0] + 20,
						btn_point[i][1] + 47,25);
			}else if(i==2){
				Tools.drawImage(g, img_btn_return,
						btn_point[i][0] + (img_focus_lose.getWidth() - img_btn_return.getWidth()) / 2,
						btn_point[i][1] + (img_focus_lose.getHeight() - img_btn_return.getHeight()) / 2, 0);
			} else {
				if (isShowHero) {
					if (!isRecruit[i - 3]) {
						Tools.drawImage(g, img_btn_recruit, btn_point[i][0]
								+ (img_focus_lose.getWidth() - img_btn_recruit.getWidth()) / 2,
								btn_point[i][1] + (img_focus_lose.getHeight() - img_btn_recruit.getHeight()) / 2, 0);
					}
				}
			}
		}

	}

	/**
	 * Lays out one hero panel relative to (x, y): name coloured by quality, avatar, one star per
	 * starLevel, a badge for 4 or 5 stars, and the effect above 3 stars. Below these come two stat
	 * columns: vit/str/agi on the left, hp/atk/dodge/crit on the right. dc_Avatar[id] must be
	 * non-null.
	 */
	private void drawHero(Graphics g, HeroData hd, int x, int y, int id) {
		/* 姓 */
		Tools.drawString(g, hd.name, x + 220, y + 45+10, 0, 24, hd.quality);
		dc_Avatar[id].paint(g, x + 160 - 40, y + 100);
		for (int i = 0; i < hd.starLevel; i++) {
			Tools.drawImage(g, img_star, x + 200 + (180 - img_star.getWidth() * 5) / 2 + img_star.getWidth() * i,
					(img_star.getHeight() + 118) / 2 + y+20+10, 0);
		}
		if(hd.starLevel==4)
			Tools.drawImage(g, img_gjwj,x+200,y-90,0);
		else if(hd.starLevel==5)
			Tools.drawImage(g, img_jpwj,x+200,y-90,0);
		if (effect != null&&hd.starLevel>3) {
			effect.paint(g, x + 160 - dc_Avatar[id].getColW() / 2, dc_Avatar[id].getColH() / 2 + y + 100);
			// Set on each draw after painting so the effect keeps looping while any high-star
			// panel is visible.
			effect.isCirculate = true;
		}
		// Each stat row steps down by the label bitmap height plus a fixed gap. The value text
		// sits 5 pixels above its label image and 10 pixels right of it.
		Tools.drawImage(g, img_Vit, x + 40, y + 60 + img_star.getHeight() + 40+10,
				0);
		Tools.drawString(g,hd.getVit() + "", img_Vit.getWidth() + x + 50, y + 60 + img_star.getHeight() + 35+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Str, x + 40, y + 60 + img_star.getHeight() + img_Vit.getHeight() + 50+10, 0);
		Tools.drawString(g,hd.str+ "", img_Vit.getWidth() + x + 50, y + 60 + img_star.getHeight()
				+ img_Vit.getHeight() + 45+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Agi, x + 40, y + 60 + img_star.getHeight() + img_Vit.getHeight() * 2 + 70+10, 0);
		Tools.drawString(g,hd.agi + "", img_Vit.getWidth() + x + 50, y + 60 + img_star.getHeight()
				+ img_Vit.getHeight() * 2 + 65+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Hp, x + 200, y + 60 + img_star.getHeight() + 40+10, 0);
		Tools.drawString(g,hd.getHp() + "", img_Hp.getWidth() + x + 210, y + 60 + img_star.getHeight() + 35+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Atk, x + 200, y + 60 + img_star.getHeight() + img_Atk.getHeight() + 50+10, 0);
		Tools.drawString(g,hd.atk + "", img_Atk.getWidth() + x + 210, y + 60 + img_star.getHeight()
				+ img_Atk.getHeight() + 45+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Dodge, x + 200, y + 60 + img_star.getHeight() + img_Atk.getHeight() * 2 + 70+10, 0);
		Tools.drawString(g,hd.dodge + "%", img_Dodge.getWidth() + x + 210, y + 60
				+ img_star.getHeight() + img_Atk.getHeight() * 2 + 65+10,0, 24,0xffffff);

		Tools.drawImage(g, img_Cri, x + 200, y + 60 + img_star.getHeight() + img_Atk.getHeight() * 3 + 80+10, 0);
		Tools.drawString(g,hd.cri + "%", img_Cri.getWidth() + x + 210,
				y + 60 + img_star.getHeight() + img_Atk.getHeight() * 3 + 75+10,0, 24,0xffffff);

	}

	/**
	 * Draws the dialog. While the spend prompt (event 3) is open and the focused wine is in stock,
	 * it also draws that wine's icon with "x 1", showing that one bottle is used. loop_row + 5
	 * maps row 0 to PROPNUM[5] and row 1 to PROPNUM[6].
	 */
	private void drawMessage(Graphics g) {
		msg.draw(g,10);
		if (msg.isAlertMessage()) {
			if (DataManagement.PROPNUM[loop_row+5] > 0) {
				if (msg.getEvent() == 3) {
					if (loop_row == 0) {
						Tools.drawImage(g, img_wine_GL, (Bit.SCREEN_WIDTH - img_wine_GL.getWidth() - img_x.getWidth() - img_num.getWidth()
								/ 10) / 2, (Bit.SCREEN_HEIGHT - img_wine_GL.getHeight()) / 2, 0);
					} else if (loop_row == 1) {
						Tools.drawImage(g, img_wine_DK, (Bit.SCREEN_WIDTH - img_wine_DK.getWidth() - img_x.getWidth() - img_num.getWidth()
								/ 10) / 2, (Bit.SCREEN_HEIGHT - img_wine_DK.getHeight()) / 2, 0);
					} 
					Tools.drawImage(g, img_x, (Bit.SCREEN_WIDTH + img_star.getWidth() - img_x.getWidth() - img_num.getWidth() / 10) / 2
							+ 15, (Bit.SCREEN_HEIGHT + img_star.getHeight()) / 2 - img_x.getHeight() + 5, 0);
					Tools.drawNum(true, g, img_num, 1, (Bit.SCREEN_WIDTH + img_star.getWidth() - img_x.getWidth() - img_num
							.getWidth() / 10) / 2 + 35, (Bit.SCREEN_HEIGHT + img_star.getHeight()) / 2 - img_x.getHeight(), 0);
				}
			}
		}

	}
	/* 获得酒的位数 */
	private void getWineDigits() {
		// Counts decimal digits from 1 to 4. Any stock below 10, including 0, gives 1, and 1000 or
		// more gives 4. For example, 150 gives 3.
		if (DataManagement.PROPNUM[5] < 1000) {
			if (DataManagement.PROPNUM[5] < 100) {
				if (DataManagement.PROPNUM[5] < 10) {
					digits_GL = 1;
				} else {
					digits_GL = 2;
				}
			} else {
				digits_GL = 3;
			}
		} else {
			digits_GL = 4;
		}
		if (DataManagement.PROPNUM[6] < 1000) {
			if (DataManagement.PROPNUM[6] < 100) {
				if (DataManagement.PROPNUM[6] < 10) {
					digits_DK = 1;
				} else {
					digits_DK = 2;
				}
			} else {
				digits_DK = 3;
			}
		} else {
			digits_DK = 4;
		}
	}


	int temp1;

	/* 获取武将 */
	public void refresh(int type,boolean isYuanbao) {
			// Rolls a hero index for each side and one number per side for quality. The quality
			// number is matched against cumulative bands of odds[type], which has 1000 per row and
			// is ordered for star levels 1..5. With sorghum (type 0), bands are <600 for 1 star,
			// <960 for 2, <990 for 3 and <1000 for 4, so 970 gives 3 stars. With Dukang, <950
			// gives 3, <995 gives 4, and the rest gives 5.
			left = Maths.nextInt(28);
			right = Maths.nextInt(28);
			temp1 = Maths.nextInt(1000);
			temp2 = Maths.nextInt(1000);
			/* 左侧 */
			if (temp1 < odds[type][0]) {
				hero[0].setStarLevel(1);
			} else if (temp1 >= odds[type][0] && temp1 < odds[type][0] + odds[type][1]) {
				hero[0].setStarLevel(2);
			} else if (temp1 >= (odds[type][0] + odds[type][1]) && temp1 < (odds[type][0] + odds[type][1] + odds[type][2])) {
				hero[0].setStarLevel(3);
			} else if (temp1 >= (odds[type][0] + odds[type][1] + odds[type][2])
					&& temp1 < (odds[type][0] + odds[type][1] + odds[type][2] + odds[type][3])) {
				hero[0].setStarLevel(4);
			}
			else if (temp1 >= (odds[type][0] + odds[type][1] + odds[type][2]+odds[type][3])
					&& temp1 < (odds[type][0] + odds[type][1] + odds[type][2]+odds[type][3]+odds[type][4])) {
				hero[0].setStarLevel(5);
			}
			/* 右侧 */
			if (temp2 < odds[type][0]) {
				hero[1].setStarLevel(1);
			} else if (temp2 >= odds[type][0] && temp2 < odds[type][0] + odds[type][1]) {
				hero[1].setStarLevel(2);
			} else if (temp2 >= (odds[type][0] + odds[type][1]) && temp2 < (odds[type][0] + odds[type][1] + odds[type][2])) {
				hero[1].setStarLevel(3);
			} else if (temp2 >= (odds[type][0] + odds[type][1] + odds[type][2])
					&& temp2 < (odds[type][0] + odds[type][1] + odds[type][2] + odds[type][3])) {
				hero[1].setStarLevel(4);
			} else if (temp2 >= (odds[type][0] + odds[type][1] + odds[type][2]+odds[type][3])
					&& temp2 < (odds[type][0] + odds[type][1] + odds[type][2]+odds[type][3]+odds[type][4])) {
				hero[1].setStarLevel(5);
			}
			// Tutorial rolls are fixed rather than random. Steps 0 and 3 both force indices 1 and
			// 2 but swap which side gets 2 stars, matching what the step's message asks the player
			// to recruit.
			if(DataManagement.isTeach){
				if(teachState==0){
					left = 1;
					right = 2;
					hero[0].setStarLevel(2);
					hero[1].setStarLevel(1);
				}else if(teachState==3){
					left = 1;
					right = 2;
					hero[0].setStarLevel(1);
					hero[1].setStarLevel(2);
				}
			}
			
			// Must follow the star-level assignment, because initHeroPro derives quality from the
			// star level already stored on the hero.
			initHeroPro(hero[0], left);
			initHeroPro(hero[1], right);
			// Reloads the type icons for the new heroes, using type - 1 into str_qgb.
			for (int i = 0; i < tempType.length; i++) {
				tempType[i] = hero[i].type;
				img_type[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/"+ str_qgb[tempType[i] - 1]));
			}
			dc_Avatar[0] = new DCharacter(ResManager.getDAnimat("/" + resName[left] + ".role", 1));
			dc_Avatar[0].setDire(1);
			dc_Avatar[1] = new DCharacter(ResManager.getDAnimat("/" + resName[right] + ".role", 1));
			dc_Avatar[1].setDire(1);
			// Bottle stock drops only for a wine-paid roll, since a yuanbao roll already paid. It
			// is skipped whenever teachState is 0, so the first tutorial roll is free. The digit
			// counts are refreshed afterwards so the counters redraw with the new width.
			if(!isYuanbao){
				if(teachState!=0){ 
					if (type == 0) {
						DataManagement.PROPNUM[5]--;
					} else if (type == 1) {
						DataManagement.PROPNUM[6]--;
					}
				}
				getWineDigits();
			}
			// A new pair is always recruitable, so both recruit flags are cleared and the panels
			// become visible.
			for (int i = 0; i < isRecruit.length; i++) {
				isRecruit[i] = false;
			}
			isShowHero = true;
			effect.isBo=true;
	}

	/* 初始化属性 */
	private void initHeroPro(HeroData hd, int id) {
		/* 各种属性 */
		hd.setId(DataManagement.heroData.elementAt(id).getId());
		// Fills the rolled slot from the base hero at index id: identity and type plus base
		// vit/str/agi. It resets horde to 0, difficulty to 10 and level to 1. Max HP, HP, attack,
		// dodge and crit are then derived from those base stats.
		hd.setName(DataManagement.heroData.elementAt(id).getName());
		hd.setType(DataManagement.heroData.elementAt(id).getType());
		hd.setHorde(0);
		hd.setHeroDifficulty(10);
		hd.setLevel(1);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(DataManagement.heroData.elementAt(id).getVit(), 0);
		hd.setStr(DataManagement.heroData.elementAt(id).getStr(), 0);
		hd.setAgi(DataManagement.heroData.elementAt(id).getAgi(), 0);
		hd.setMaxHp(hd.getVit(), false);
		hd.setHp(hd.getMaxHp());
		hd.setAtk(hd.str, false);
		hd.setDodge(hd.agi, false);
		hd.setCri(hd.agi, false);
	}


	/* 返回上一界面 */
	private void pressBack() {
		// Saves before requesting the scene screen, so recruits and spending made here are
		// persisted. The switch itself happens wherever needState is read.
		MainCanvas.saveData();
		MainCanvas.needState = MainCanvas.SCREEN_SCENE;
	}


	/* 招募武将 */
	private void recruitHero(int id) {
		// The roster holds at most 16 heroes, counted in PROPNUM[7]. The new hero's id and star
		// level are appended at index count - 1 after incrementing; for example, count 3 becomes 4
		// and row 3 is written. Focus returns to the first wine button because this slot's button
		// disappears. When the roster is full, the event 2 dialog offers going to the hero camp.
		if (DataManagement.PROPNUM[7] < 16) {// 武将栏武将有位置
			isRecruit[id] = true;
			loop_row = 0;
			loop_col = 0;
			DataManagement.PROPNUM[7]++;
			DataManagement.SAVEHERODATA[DataManagement.PROPNUM[7]-1][0] = hero[id].getId();
			DataManagement.SAVEHERODATA[DataManagement.PROPNUM[7]-1][1] = hero[id].getStarLevel();
		} else {
			msg.setType((byte) 2);
			msg.setStr("武将已满，是否前往武将营融合？");
			msg.setEvent((byte) 2);
			loop_row = 0;
			loop_col = 0;
			msg.setAlertMessage(true);
		}
	}

	/**
	 * Recycles every bitmap and frees both avatars and the effect. Static hero state, including
	 * tempType, is kept, so a new Pub can reload the type icons from it. It also sets Scene's
	 * focus to column 0, row 1 for the screen being returned to.
	 */
	public void free() {
		gBG.free();
		msg.free();
		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if (img_wine_GL != null) {
			img_wine_GL.recycle();
			img_wine_GL = null;
		}
		if (img_wine_DK != null) {
			img_wine_DK.recycle();
			img_wine_DK = null;
		}
		if (img_x != null) {
			img_x.recycle();
			img_x = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
		if (img_pubBG != null) {
			img_pubBG.recycle();
			img_pubBG = null;
		}
		if (img_focus_get != null) {
			img_focus_get.recycle();
			img_focus_get = null;
		}
		if (img_focus_lose != null) {
			img_focus_lose.recycle();
			img_focus_lose = null;
		}
		if (img_btn_GL != null) {
			img_btn_GL.recycle();
			img_btn_GL = null;
		}
		if (img_btn_DK != null) {
			img_btn_DK.recycle();
			img_btn_DK = null;
		}
		if (img_font_PT != null) {
			img_font_PT.recycle();
			img_font_PT = null;
		}
		if (img_font_GJ != null) {
			img_font_GJ.recycle();
			img_font_GJ = null;
		}
		if (img_btn_return != null) {
			img_btn_return.recycle();
			img_btn_return = null;
		}
		if (img_btn_recruit != null) {
			img_btn_recruit.recycle();
			img_btn_recruit = null;
		}
		if (img_border != null) {
			img_border.recycle();
			img_border = null;
		}
		if (img_star != null) {
			img_star.recycle();
			img_star = null;
		}
		if (img_Hp != null) {
			img_Hp.recycle();
			img_Hp = null;
		}
		if (img_Atk != null) {
			img_Atk.recycle();
			img_Atk = null;
		}
		if (img_Dodge != null) {
			img_Dodge.recycle();
			img_Dodge = null;
		}
		if (img_Cri != null) {
			img_Cri.recycle();
			img_Cri = null;
		}
		if (img_Vit != null) {
			img_Vit.recycle();
			img_Vit = null;
		}
		if (img_Str != null) {
			img_Str.recycle();
			img_Str = null;
		}
		if (img_Agi != null) {
			img_Agi.recycle();
			img_Agi = null;
		}
		if(jtDc!=null){
			jtDc.recycle();
			jtDc = null;
		}
		
		if(img_gjwj!=null){
			img_gjwj.recycle();
			img_gjwj=null;
		}
		if(img_jpwj!=null){
			img_jpwj.recycle();
			img_jpwj=null;
		}
		if (dc_Avatar != null) {
			for (int i = 0; i < dc_Avatar.length; i++) {
				if (dc_Avatar[i] != null) {
					dc_Avatar[i].free();
				}
			}
			dc_Avatar = null;
		}
		if (img_type != null) {
			for (int i = 0; i < img_type.length; i++) {
				if (img_type[i] != null) {
					img_type[i].recycle();
				}
			}
			img_type = null;
		}
		if (effect != null) {
			effect.removeAllImage();
			effect = null;
		}

		ImageCreat.removeAllImage();
		Scene.loop_col = 0;
		Scene.loop_row = 1;
	}

	/**
	 * Checks whether the hero under focus (loop_col - 1) already has its id among the first
	 * PROPNUM[7] saved roster rows, skipping rows whose id is not positive. Callers reach it only
	 * from column 1 or 2, so the index is 0 or 1.
	 */
	public boolean isEqual() {
		boolean result = false;
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (DataManagement.SAVEHERODATA[i][0] > 0) {
				if (hero[loop_col - 1].getId() == DataManagement.SAVEHERODATA[i][0]) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Handles keys while a tutorial message is open. 23 is the DPAD centre (confirm), 4 is back,
	 * and other keys go to the message itself. For single-button messages, events 3 and 5 end the
	 * tutorial by saving FIRST[0] = 0 and clearing isTeach; event 1 advances to step 2; the rest
	 * just close. Back acts like choosing no.
	 */
	public void keyMsg1(int key){
		if(key==23){
			if(msg1.getMsgType()==1){
				if(msg1.getMsgEvent()==0){
					msg1.closeMsg();
				}
				else if(msg1.getMsgEvent()==1){
					changeTeachState(2);
				}else if(msg1.getMsgEvent()==2){
					msg1.closeMsg();
				}else if(msg1.getMsgEvent()==3){
					DataManagement.FIRST[0]=0;
					MainCanvas.saveData();
					DataManagement.isTeach = false;
					msg1.closeMsg();
				}
				else if(msg1.getMsgEvent()==4){
					msg1.closeMsg();
				}else if(msg1.getMsgEvent()==5){
					DataManagement.FIRST[0]=0;
					MainCanvas.saveData();
					DataManagement.isTeach = false;
					msg1.closeMsg();
				}
			}else if(msg1.getMsgType()==2){
				// Event 1 is the step 3 offer. Yes rolls again, paying with a bottle if one is in
				// stock or otherwise yuanbao, then moves to step 5. With too few yuanbao, a yes/no
				// event 2 message offers charging. No goes to step 4, whose confirm ends the
				// tutorial.
				if(msg1.getMsgEvent()==1){
					if(msg1.getCmdID()==0){
						if(DataManagement.PROPNUM[loop_row+5]>0){
							refresh(loop_row,false);
							weizhi();
							changeTeachState(5);
						}else{
							if (DataManagement.YUANBAO[0] >= priceWine[loop_row]) {
								DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0]-priceWine[loop_row];
								refresh(loop_row,true);
								weizhi();
								if(msg1.isShow()){
								changeTeachState(5);}
								MainCanvas.saveData();
							} else {
								msg1.setMsg("当前元宝不足，是否充值？", (byte)2, (byte)2);
								msg1.showMsg();
							}
						}
					}
					else{
						changeTeachState(4);
					}
				}
				else if(msg1.getMsgEvent()==2){
					// Event 2 is the recharge offer. Yes leaves for the charge screen, where the
					// constructor later resumes at step 3. No returns to the step 3 offer.
					if(msg1.getCmdID()==0){
						MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						msg1.closeMsg();
					}
					else{
						changeTeachState(3);
					}
				}
			}
		}else if(key==4){
			if(msg1.getMsgType()==2){
				if(msg1.getMsgEvent()==1){
					changeTeachState(4);
				}else if(msg1.getMsgEvent()==2){
					changeTeachState(3);
				}
			}
		}else{
			msg1.key(key);
		}
	}
	
	/**
	 * Input has three modes, checked in order: an open tutorial message, the tutorial without a
	 * message, and normal play. In the tutorial only confirm acts. Step 0 makes the free first
	 * roll, and steps 2 and 5 recruit the focused hero, each moving on to the next step.
	 */
	public void keyDown(int key) {
		if(msg1.isShow()){
			keyMsg1(key);
		}else if (DataManagement.isTeach) {
			if(key ==23){
				if(teachState==0){
					refresh(loop_row,false);
					weizhi();
					changeTeachState(1);
				}else if(teachState==2){
					sel_HeroID = loop_col - 1;
					recruitHero(sel_HeroID);
					changeTeachState(3);
				}else if(teachState==5){
					sel_HeroID = loop_col - 1;
					recruitHero(sel_HeroID);
					changeTeachState(6);
				}
			}
		} else {
			// Normal play uses Android D-pad codes: 19 up, 20 down, 21 left, 22 right, 23 centre,
			// 4 back. Up and down wrap within the current column; column 0 has three rows.
			switch (key) {
			case 4:
				if (msg.isAlertMessage()) {
					msg.keyDown(key);
				} else {
					MainCanvas.saveData();
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;
				}
				break;
			case 19:
				if (!msg.isAlertMessage()) {
					loop_row--;
					loop_row = loop_row < 0 ? loop[loop_col].length - 1 : loop_row;
				}
				break;
			case 20:
				if (!msg.isAlertMessage()) {
					loop_row++;
					loop_row = loop_row <= loop[loop_col].length - 1 ? loop_row : 0;
				}
				break;
			// Left and right change columns only once heroes are shown. They wrap and skip
			// recruited slots, and row resets to 0. Left from column 0 goes to 2; if the right
			// hero is recruited it falls to 1, and if the left one is too, back to 0.
			case 21:
				if (!msg.isAlertMessage()) {
					if (isShowHero) {
						loop_col--;
						loop_row = 0;
						loop_col = loop_col < 0 ? loop.length - 1 : loop_col;
						if (loop_col == 2 && isRecruit[1])
							loop_col = 1;
						if (loop_col == 1 && isRecruit[0])
							loop_col = 0;
					}
				} else {
					msg.keyDown(key);
				}

				break;
			case 22:
				if (!msg.isAlertMessage()) {
					if (isShowHero) {
						loop_col++;
						loop_row = 0;
						loop_col = loop_col > loop.length - 1 ? 0 : loop_col;
						if (loop_col == 1 && isRecruit[0])
							loop_col = 2;
						if (loop_col == 2 && isRecruit[1])
							loop_col = 0;
					}

				} else {
					msg.keyDown(key);
				}

				break;
			case 23:
				// The return row is handled before any open dialog is checked. With a dialog open,
				// msg.getLoop() == 0 means the first option, which isYes also selects on touch.
				if (loop_col == 0) {// 点击第一列按钮事件
					if (loop_row == 2) {
						pressBack();
						
						return;
					}
					if (msg.isAlertMessage()) {
						// Event 1 is the duplicate-hero prompt. Yes hands the hero remembered by
						// tempLoop_col to mc.hd, sets mc.isPub, and opens the hero camp screen.
						if (msg.getEvent() == 1) {
							if (msg.getLoop() == 0) {
								mc.isPub = true;
								if (tempLoop_col == 1) {
									mc.hd = hero[0];
								} else if (tempLoop_col == 2) {
									mc.hd = hero[1];
								}
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
							}
							msg.setAlertMessage(false);
						} else if (msg.getEvent() == 2) {
							if (msg.getLoop() == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
							}
							msg.setAlertMessage(false);
						} else if (msg.getEvent() == 3) {// 用酒或元宝宴请
							if (msg.getLoop() == 0) {
								msg.setAlertMessage(false);
								if(DataManagement.PROPNUM[loop_row+5]>0){
									refresh(loop_row,false);
									weizhi();
								}else{
									if (DataManagement.YUANBAO[0] >= priceWine[loop_row]) {
										DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0]-priceWine[loop_row];
										refresh(loop_row,true);
										weizhi();
										if(msg1.isShow()){
											changeTeachState(5);}
										MainCanvas.saveData();
										
									} else {
										msg.setStr(tip[2]);
										msg.setEvent((byte) 4);
										msg.setAlertMessage(true);
									}
								}
							} else {
								msg.setAlertMessage(false);
							}
						}else if(msg.getEvent()==4){///前往充值
							if (msg.getLoop() == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							}
							msg.setAlertMessage(false);
						}else if(msg.getEvent()==5){
							
							
							weizhi();
							msg.setAlertMessage(false);
						}
						else {
							msg.setAlertMessage(false);
						}
					} else {
						// With no dialog open, confirming a wine button only opens the spend
						// prompt. The text names either bottle use or the yuanbao price, depending
						// on that wine's stock.
						if (loop_row == 0) {//刷新高粱酒
							if (DataManagement.PROPNUM[5] > 0) {
								msg.setStr(tip[1]);
							} else {
								msg.setStr("道具不足，是否花"+priceWine[0]+"元宝购买并直接使用？");
							}
						}else if(loop_row==1){//刷新杜康酒
							if (DataManagement.PROPNUM[6] > 0) {
								msg.setStr(tip[1]);
							} else {
								msg.setStr("道具不足，是否花"+priceWine[1]+"元宝购买并直接使用？");
							}
						}
						msg.setType((byte) 2);
						msg.setEvent((byte) 3);
						msg.setAlertMessage(true);
					}

				} else {
					// On a recruit button, a hero whose id is already owned opens the fusion
					// prompt instead of recruiting. The column is saved in tempLoop_col before
					// focus is reset.
					if (isEqual()) {
						msg.setType((byte) 2);
						msg.setStr("已拥有同名武将" + hero[loop_col - 1].getName() + "，是否进行融合？（融合可以提高武将品质或属性）");
						tempLoop_col = loop_col;
						msg.setEvent((byte) 1);
						msg.setAlertMessage(true);
						loop_row = 0;
						loop_col = 0;
					} else {
						sel_HeroID = loop_col - 1;
						recruitHero(sel_HeroID);
					}

				}
				break;
			}
		}
	}

	/**
	 * Touch coordinates are divided by the activity's scale factors so all hit tests work in the
	 * same fixed layout space as btn_point. Mode priority matches keyDown: tutorial message, then
	 * tutorial, then normal play.
	 */
	public void touchEvent(MotionEvent event) {
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		if(msg1.isShow()){
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(msg1.getMsgType()==1){
					if(isOne()){
						if(msg1.getMsgEvent()==0){
							msg1.closeMsg();
						}
						else if(msg1.getMsgEvent()==1){
							changeTeachState(2);
						}else if(msg1.getMsgEvent()==2){
							msg1.closeMsg();
						}
						else if(msg1.getMsgEvent()==3){
							DataManagement.FIRST[0]=0;
							MainCanvas.saveData();
							DataManagement.isTeach = false;
							msg1.closeMsg();
						}
						else if(msg1.getMsgEvent()==4){
							msg1.closeMsg();
						}else if(msg1.getMsgEvent()==5){
							DataManagement.FIRST[0]=0;
							MainCanvas.saveData();
							DataManagement.isTeach = false;
							msg1.closeMsg();
						}
					}
				}else if(msg1.getMsgType()==2){
					if(msg1.getMsgEvent()==1){
						// isYes and isNo also set the message's cmdID (and the dialog's loop) as a
						// side effect. So isYes() && getCmdID() == 0 holds whenever the yes area
						// is hit while the message shows.
						if(isYes()&&msg1.getCmdID()==0){//第一步 
							if(DataManagement.PROPNUM[loop_row+5]>0){
								refresh(loop_row,false);
								weizhi();
								changeTeachState(5);
							}else{
								if (DataManagement.YUANBAO[0] >= priceWine[loop_row]) {
									DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0]-priceWine[loop_row];
									refresh(loop_row,true);
									weizhi();
									if(msg1.isShow()){
									changeTeachState(5);}
									MainCanvas.saveData();
								} else {
									msg1.setMsg("当前元宝不足，是否充值？", (byte)2, (byte)2);
									msg1.showMsg();
								}
							}
						}else if(isNo()&&msg1.getCmdID()==1){
							changeTeachState(4);
						}
					}
					else if(msg1.getMsgEvent()==2){
						if(isYes()&&msg1.getCmdID()==0){
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							msg1.closeMsg();
						}
						else if(isNo()&&msg1.getCmdID()==1){
							changeTeachState(3);
						}
					}
				}
			}
		}
		else if(DataManagement.isTeach){
			// In the tutorial, touching down on the expected recruit button moves focus there, so
			// recruitHero on release reads the right slot from loop_col - 1.
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				if(teachState==2&&isOneHd()&&!isRecruit[0] ){
					loop_col = 1;
					loop_row = 0;
				}
				if(teachState==5&&isTowHd()&&!isRecruit[1]){
					loop_col = 2;
					loop_row = 0;
				}
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(teachState ==0 && isGao()){//高粱酒
					refresh(loop_row,false);
					weizhi();
					changeTeachState(1);
					mc.sound.start(0,0);
				}else if(teachState==2){
					if(isOneHd()){
						sel_HeroID = loop_col - 1;
						recruitHero(sel_HeroID);
						changeTeachState(5);
						mc.sound.start(0,0);
					}
				}else if(teachState==5){
					if(isTowHd()){
						sel_HeroID = loop_col - 1;
						recruitHero(sel_HeroID);
						changeTeachState(6);
						mc.sound.start(0,0);
					}
				}
			}
		}else{
			if (msg.isAlertMessage()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Either answer area is tested before dispatching, and its side effect stores
					// the answer in the dialog's loop value. That value is what the event branches
					// read through getLoop.
					if (isYes() || isNo()) {
						if (msg.getEvent() == 1) {
							if (msg.getLoop() == 0) {
								mc.isPub = true;
								if (tempLoop_col == 1) {
									mc.hd = hero[0];
								} else if (tempLoop_col == 2) {
									mc.hd = hero[1];
								}
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
							}
							msg.setAlertMessage(false);
						} else if (msg.getEvent() == 2) {
							if (msg.getLoop() == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
							}
							msg.setAlertMessage(false);
						} else if (msg.getEvent() == 3) {// 用酒或元宝宴请
							if (msg.getLoop() == 0) {
								msg.setAlertMessage(false);
								if(DataManagement.PROPNUM[loop_row+5]>0){
									refresh(loop_row,false);
									weizhi();
								}else{
									if (DataManagement.YUANBAO[0] >= priceWine[loop_row]) {
										DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0]-priceWine[loop_row];
										refresh(loop_row,true);
										weizhi();
										if(msg1.isShow()){
											changeTeachState(5);}
										MainCanvas.saveData();
										
									} else {
										msg.setStr(tip[2]);
										msg.setEvent((byte) 4);
										msg.setAlertMessage(true);
									}
								}
							} else {
								msg.setAlertMessage(false);
							}
						}else if(msg.getEvent()==4){///前往充值
							if (msg.getLoop() == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							}
							msg.setAlertMessage(false);
						}else if(msg.getEvent()==5){
							weizhi();
							msg.setAlertMessage(false);
						}
						else {
							msg.setAlertMessage(false);
						}
					}else if(isOne()){
						if(msg.getEvent()==5){
							Log.e("asdasd","asdasdasdasdasdasdsad");
							weizhi();
							msg.setAlertMessage(false);
						}
					}
				}
			} else {
				// Down and move make focus follow the finger across buttons. Recruit buttons take
				// focus only while their slot is unrecruited.
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isGao()) {
						loop_col = 0;
						loop_row = 0;
					} else if (isDu()) {
						loop_col = 0;
						loop_row = 1;
					} else if (isBack()) {
						loop_col = 0;
						loop_row = 2;
					} else if (isOneHd()) {
						if (!isRecruit[0]) {
							loop_col = 1;
							loop_row = 0;
						}
					} else if (isTowHd()) {
						if (!isRecruit[1]) {
							loop_col = 2;
							loop_row = 0;
						}
					}
				}
				// Release acts on the column just focused. It re-tests the hit area so that
				// lifting the finger off the button does nothing.
				if (loop_col == 0) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (isGao() || isDu()) {
							if (loop_row == 0) {
								if (DataManagement.PROPNUM[5] > 0) {
									msg.setStr(tip[1]);
								} else {
									msg.setStr("道具不足，是否花"+priceWine[0]+"元宝购买并直接使用？");
								}
							}else if(loop_row==1){//刷新杜康酒
								if (DataManagement.PROPNUM[6] > 0) {
									msg.setStr(tip[1]);
								} else {
									msg.setStr("道具不足，是否花"+priceWine[1]+"元宝购买并直接使用？");
								}
							}
							msg.setType((byte) 2);
							msg.setEvent((byte) 3);
							msg.setAlertMessage(true);
							mc.sound.start(0,0);
						}
						if(isBack()){
							pressBack();
							mc.sound.start(0,0);
						}
					}
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (isOneHd() || isTowHd()) {
							if (isEqual()) {
								msg.setType((byte) 2);
								msg.setStr("已拥有同名武将" + hero[loop_col - 1].getName() + "，是否进行融合？（融合可以提高武将品质或属性）");
								tempLoop_col = loop_col;
								msg.setEvent((byte) 1);
								msg.setAlertMessage(true);
								loop_row = 0;
								loop_col = 0;
							} else {
								sel_HeroID = loop_col - 1;
								recruitHero(sel_HeroID);
							}
							mc.sound.start(0,0);
						}

					}
				}
			}
		}
	}

	/**
	 * Confirm area of single-button messages. All hit tests use exclusive bounds in layout
	 * coordinates.
	 */
	boolean isOne() {
		return touchX > 522 && touchX < 758 && touchY > 481 && touchY < 552;
	}
	/**
	 * The two hero tests cover the recruit buttons at btn_point[3] and btn_point[4], 236 by 71
	 * pixels each.
	 */
	boolean isOneHd() {
		return touchX > 129 && touchX < 365 && touchY > 566 && touchY < 637;
	}

	boolean isTowHd() {
		return touchX > 496 && touchX < 732 && touchY > 566 && touchY < 637;
	}

	/**
	 * The wine tests start at btn_point[0] and btn_point[1] and are 236 by 63 pixels. The return
	 * test is wider than its button on both sides.
	 */
	boolean isGao() {
		return touchX > 884 && touchX < 1120 && touchY > 421 && touchY < 484;
	}

	boolean isDu() {
		return touchX > 884 && touchX < 1120 && touchY > 530 && touchY < 593;
	}

	boolean isBack() {
		return touchX > 864 && touchX < 1140 && touchY > 636 && touchY < 711;
	}

	/**
	 * Besides testing the yes area, selects option 0 in whichever box is open (dialog loop or
	 * message cmdID), so callers must run this before reading the answer.
	 */
	boolean isYes() {
		if (touchX > 408 && touchX < 518 && touchY > 481 && touchY < 544) {
			if(msg.isAlertMessage)
				msg.setLoop((byte) 0);
			if(msg1.isShow())
				msg1.setCmdID(0);
			return true;
		}
		return false;
	}

	/**
	 * Mirror of isYes for the no area, selecting option 1 in whichever box is open.
	 */
	boolean isNo() {
		if (touchX > 761 && touchX < 870 && touchY > 481 && touchY < 544) {
			if(msg.isAlertMessage)
				msg.setLoop((byte) 1);
			if(msg1.isShow())
				msg1.setCmdID(1);
			return true;
		}
		return false;
	}
}
