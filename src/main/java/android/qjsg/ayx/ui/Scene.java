/*
 * Draws and drives the main-city screen: seven building labels the player can pick with the D-pad
 * or by touch, a row of corner buttons, a first-charge promotion dialog and a scripted tutorial.
 * The selection lives in the static jiantou_loop, a building index from 0 to 6. draw uses it to
 * highlight a label and pick its caption, and key or touch confirmation turns it into a
 * MainCanvas.needState request. run animates the highlight and the star blink, draw renders,
 * keyDown and touchEvent handle input, and free recycles the bitmaps the constructor decodes.
 * While DataManagement.isTeach is set, input goes only to the tutorial steps in teachState, which
 * is static so it carries over into the next Scene instance.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.qjsg.net.GameData;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class Scene {
	/**
	 * Image-name suffix for each building index: label i is loaded from /scene/zz +
	 * res_OptionName[i] + .png, so index 2 uses zz7.png.
	 */
	String[] res_OptionName = { "1", "2", "7", "3", "5", "6", "4" };
	/**
	 * Top-left corner of each building label in the 1280-wide design space, indexed like
	 * jiantou_loop; isBut also treats each corner as the origin of a 219x78 hit box.
	 */
	int[][] point = { { 400, 200 }, { 622, 123 }, { 1000, 193 },
			{ 189, 410 }, { 761, 327 }, { 1068, 433 }, { 700, 580 } };
	/**
	 * Cursor cell in the loop grid. It is static so the D-pad position survives rebuilding the
	 * screen, and it is reset to row 1, col 1 only when arriving from the menu.
	 */
	public static int loop_col = 1;
	public static int loop_row = 1;
	private boolean isShan;
	private int shanState;
	/**
	 * Counter for the shan cycle in run: it climbs from 0 to 6, then falls to -1, with isShan true
	 * during the falling half.
	 */
	private int shanloop;
	/**
	 * Inward shift of the selected label's side pieces; run bounces it between -1 and 4.
	 */
	private int offX;
	int random;
	/**
	 * Selected building index from 0 to 6, also used to index s_Intro; static, and its default of
	 * 4 matches row 1, col 1 of loop.
	 */
	public static int jiantou_loop = 4;
	/**
	 * D-pad grid of building indices, where -1 means no cell: row 0 holds 0–2, row 1 holds 3–5 and
	 * row 2 holds 6 in the middle. keyDown rewrites loop[2][0] and loop[2][2], so the bottom row
	 * acts as one wide cell for 6 when moving down and as a way back to 3 or 5 when moving left or
	 * right. Row 3 and column 3 are all -1 and only catch wrap-around.
	 */
	int[][] loop = { { 0, 1, 2, -1 }, { 3, 4, 5, -1 }, { -1, 6, -1, -1 },
			{ -1, -1, -1, -1 } };

	/**
	 * Three highlight pieces: [1] is the frame centered on each label, and [0] and [2] sit to its
	 * left and right.
	 */
	Bitmap[] img_focus;
	Bitmap[] img_Option;
	Bitmap img_bg;
	Bitmap img_laba;
	Bitmap img_laba1;
	Bitmap img_return;
	Bitmap img_paihang;
	Bitmap img_renwu;
	Bitmap img_bangzhu;
	Bitmap img_xingxing;
	Bitmap img_txtBack;
	public Bitmap img_qudingjixu;
	Bitmap c_NPC;
	Bitmap img_but;
	// 教程
	DCharacter c_jiantou;
	DCharacter c_jiaozhan;
	DCharacter shouchong;
	/**
	 * Set true only when the shop is entered from this screen.
	 */
	public static boolean isScene = false;
	private int touchX;
	private int touchY;
	private int offSpeed = 1;
	public Bitmap jtDc;
	public Message msg = new Message();
	/**
	 * Caption per building index, shown in the caption bar for the current selection.
	 */
	String s_Intro[] = { "商城里有各种实用的道具喔~", "在这里可以升级兵种和武将的被动技能。", "主公威武~一统天下~",
			"在这里宴请武将，招募四方豪杰。", "太守府内可以处理粮草、城防等事宜。", "武将查看、强化、升级、融合都在这里。",
			"士兵训练、升级的校场。" };

	String s_ChargeIntro = "首冲只有一次，机会难得。";
	String s_ChargeIntro2 = "选择最高额度的充值才是最高的性价比哦。";
	MainCanvas mc;
	private boolean isShowRenWuXingXing = false;// 任务红星
	private boolean isShowRenWuXingXingBlink = false;
	private long blinkTime = System.currentTimeMillis();
	/**
	 * First-charge promotion dialog; while its alert flag is on, draw shows the charge captions
	 * and touchEvent handles only the yes and no boxes.
	 */
	private DialogBox msgBox;
	private String[] msgBoxString;
	long t_npc;
	private String s_msg = "";

	/**
	 * Decodes every bitmap and animation up front so that draw can run right after construction;
	 * teachInit at the end picks the tutorial step.
	 */
	public Scene(MainCanvas mc) {
		// 是否显示任务按钮红色星星
		MainGame.isGame = false;
		// Shows the task star if any of the first four renWu rows has its [0] value at or above
		// its [1] value, e.g. {5, 5}.
		for (int i = 0; i < 4; i++) {
			if (DataManagement.renWu[i][0] >= DataManagement.renWu[i][1]) {
				isShowRenWuXingXing = true;
				break;
			}
		}
		// Arriving from the menu resets the selection to building 4; from any other screen the
		// static cursor is kept, so the player returns to the building they left.
		if (MainCanvas.fromWhere == MainCanvas.SCREEN_MENU) {
			loop_row = 1;
			loop_col = 1;
			jiantou_loop = 4;
		}
		this.mc = mc;
		img_focus = new Bitmap[3];
		img_Option = new Bitmap[7];
		for (int i = 0; i < img_Option.length; i++) {
			img_Option[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/scene/zz" + res_OptionName[i] + ".png"));
		}
		for (int i = 0; i < img_focus.length; i++) {
			// The highlight pieces come from zhu2, zhu3 and zhu4.
			img_focus[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/scene/zhu" + (i + 2) + ".png"));
		}
		img_laba = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/shengyin_0.png"));// 开启
		img_laba1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/shengyin_1.png"));// 关闭
		img_return = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/fanhui_0.png"));
		img_paihang = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/paihang_0.png"));
		img_renwu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/renwu_0.png"));
		img_bangzhu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/bangzhu_1.png"));
		img_xingxing = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/xingxing_0.png"));
		img_but = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_39.png"));
		img_bg = BitmapFactory.decodeStream(ResManager
				.openFileStream("/scene/zhu1.jpg"));
		c_NPC = BitmapFactory.decodeStream(ResManager
				.openFileStream("/scene/zhu6.png"));
		img_txtBack = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zhao.png"));
		c_jiantou = new DCharacter(ResManager.getDAnimat("/zhu5.role", 7));
		c_jiaozhan = new DCharacter(ResManager.getDAnimat("/jiaozhan.role", 7));
		shouchong = new DCharacter(ResManager.getDAnimat("/shouchong.role", 3));

		msgBox = new DialogBox();
		// Type 2 is the dialog type that touchEvent checks before acting on isYes or isNo.
		msgBox.setType((byte) 2);
		msgBox.setStr("");
		msgBoxString = new String[4];
		msgBoxString[0] = "活动：首冲大礼包";
		msgBoxString[1] = "1.首冲元宝翻倍";
		msgBoxString[2] = "2.首冲赠送道具高粱酒x1";
		msgBoxString[3] = "3.奖励道具随机属性宝石x1";
		teachInit();
	}

	/**
	 * Tutorial step from 0 to 9. It is static so it survives into the next Scene; step 9 is the
	 * step from which the tutorial requests the council screen.
	 */
	public static int teachState = 0;

	/**
	 * Only in tutorial mode: loads the continue-button text and the pointing hand, then chooses
	 * the starting step.
	 */
	public void teachInit() {
		if (DataManagement.isTeach) {
			img_qudingjixu = BitmapFactory.decodeStream(ResManager
					.openFileStream("/dialogbox/zi_47.png"));
			jtDc = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/shou1.png"));
			// Coming back after step 9 resumes at step 6; otherwise the stored game result picks
			// step 0, 1 or 2, which all show the same greeting.
			if (teachState == 9) {
				changeTeachState(6);
			} else if (DataManagement.isGameWin) {
				changeTeachState(0);
			} else if (DataManagement.isGameOver) {
				changeTeachState(1);
			} else {
				changeTeachState(2);
			}
		}
	}

	/**
	 * D-pad tutorial path: the center key walks 0, 1 or 2 to 3, then 4, 5, 6 and 7, and at 7
	 * requests the pub screen; other keys are ignored. Unlike touch, step 5 goes straight to 6.
	 */
	public void teachKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			switch (teachState) {
			case 0:
				changeTeachState(3);
				break;
			case 1:
				changeTeachState(3);
				break;
			case 2:
				changeTeachState(3);
				break;

			case 3:
				changeTeachState(4);
				break;
			case 4:
				changeTeachState(5);
				break;
			case 5:
				changeTeachState(6);
				break;
			case 6:
				// At step 6 the tutorial continues to step 7 only while FIRST[0] is -1; otherwise
				// tutorial mode ends here.
				if (DataManagement.FIRST[0] == -1) {
					changeTeachState(7);
				} else {
					DataManagement.isTeach = false;
				}
				break;
			case 7:
				MainCanvas.needState = MainCanvas.SCREEN_PUB;
				break;
			}
			break;
		}
	}

	/**
	 * Sets the step and its caption. Steps 3–6 and 8 also move jiantou_loop so the matching
	 * building is highlighted, while steps 7 and 9 keep the previous selection.
	 */
	public void changeTeachState(int type) {
		teachState = type;
		switch (teachState) {
		case 0:
			s_msg = "欢迎您来到自己的主城，下面就由我来介绍城市主要建筑的功能吧。";
			break;
		case 1:
			s_msg = "欢迎您来到自己的主城，下面就由我来介绍城市主要建筑的功能吧。";
			break;
		case 2:
			s_msg = "欢迎您来到自己的主城，下面就由我来介绍城市主要建筑的功能吧。";
			break;
		case 3:
			jiantou_loop = 4;
			s_msg = "主公，这里就是您的太守府，在这里您可以处理内政，增加粮草、强化军营。";
			break;
		case 4:
			jiantou_loop = 6;
			s_msg = "这里是您的兵营，在这里您可以训练您的士兵。";
			break;
		case 5:
			jiantou_loop = 5;
			s_msg = "这里是您的武将大营，在这里您可以强化您的武将。";
			break;
		case 6:
			jiantou_loop = 3;
			s_msg = "这里是酒馆，四方豪杰都会来这里聚会,宴请他们，会招募来勇猛的武将噢！";
			break;
		case 7:
			s_msg = "我陪主公进去看看吧！";
			break;
		case 8:
			jiantou_loop = 1;
			s_msg = "在这里您可以激活武将和士兵的被动技能，需要消耗关卡评星~";
			break;
		case 9:
			s_msg = "我陪主公进去看看吧！";
			break;
		}
	}

	/**
	 * Paint order sets layering: background, labels and animations first, then the caption bar,
	 * corner buttons, msg, and last the dialog so it stays on top.
	 */
	public void draw(Graphics g) {
		Tools.drawImage(g, img_bg, 0, 0, 0);
		drawFocus(g);
		// This animation sits above building 2's label, raised by label 0's height plus 26 pixels.
		c_jiaozhan.paint(g,
				point[2][0] + 65,
				point[2][1] - img_Option[0].getHeight()
						- 26);
		// Tutorial overlay: the arrow and hand point at the building for the step, then the
		// caption bar, NPC and continue button are drawn. Step 7 keeps the arrow position of step
		// 6.
		if (DataManagement.isTeach) {
			switch (teachState) {
			case 3:
				c_jiantou.paint(g, 690, 230);
				Tools.drawImage(g, jtDc, 690, 230, 0);
				break;
			case 4:
				c_jiantou.paint(g, 680, 540);
				Tools.drawImage(g, jtDc, 680, 540, 0);
				break;
			case 5:
				c_jiantou.paint(g, 1070, 360);
				Tools.drawImage(g, jtDc, 1070, 360, 0);
				break;
			case 6:
			case 7:
				c_jiantou.paint(g, 190, 280);
				Tools.drawImage(g, jtDc, 190, 280, 0);
				break;
			case 8:
				c_jiantou.paint(g, 610, 50);
				Tools.drawImage(g, jtDc, 610, 50, 0);
				break;
			}
			Tools.drawImage(g, img_txtBack, 1280 - img_txtBack.getWidth(),
					Bit.SCREEN_HEIGHT - img_txtBack.getHeight(), 0);
			Tools.drawImage(g, c_NPC, -70, Bit.SCREEN_HEIGHT - 327, 0);
			Tools.drawString(g, s_msg, 370, Bit.SCREEN_HEIGHT - 100, 260, 43, 0xff00,
					0, false, 0);
			Tools.drawImage(g, img_but, 1060, 630 + 30, 0);
			// Centers the text on the button; with a 200-wide button and 120-wide text, x = 40 +
			// 1060 = 1100.
			Tools.drawImage(g, img_qudingjixu, (img_but.getWidth() - img_qudingjixu.getWidth()) / 2 + 1060,
					(img_but.getHeight() - img_qudingjixu.getHeight()) / 2 + 660, 0);
		} else if (!msgBox.isAlertMessage()) {
			Tools.drawImage(g, img_txtBack,
					1280 - img_txtBack.getWidth(), Bit.SCREEN_HEIGHT
							- img_txtBack.getHeight() + 47, 0);
			Tools.drawImage(g, c_NPC, -70, Bit.SCREEN_HEIGHT - 327, 0);
			// Caption for the building under the cursor.
			Tools.drawString(g, s_Intro[jiantou_loop], 370, Bit.SCREEN_HEIGHT - 60
					+ 5, 0, 24, 0xffffff);
		} else {
			Tools.drawImage(g, img_txtBack,
					1280 - img_txtBack.getWidth(), Bit.SCREEN_HEIGHT
							- img_txtBack.getHeight() + 7, 0);
			Tools.drawImage(g, c_NPC, -70, Bit.SCREEN_HEIGHT - 327, 0);
			Tools.drawString(g, s_ChargeIntro, 420, Bit.SCREEN_HEIGHT - 100
					+ 5, 0, 24, 0xffffff);
			Tools.drawString(g, s_ChargeIntro2, 300, Bit.SCREEN_HEIGHT - 60
					+ 5, 0, 24, 0xffffff);
		}
		Tools.drawImage(g, img_renwu, 15, 15, 0);
		if (isShowRenWuXingXing && isShowRenWuXingXingBlink) {
			Tools.drawImage(g, img_xingxing, 15 + 35, 15 + 50, 0);
		}
		Tools.drawImage(g, img_bangzhu, 15 + 120, 15, 0);
		// The first-charge animation, its tap area and its dialog exist only while the player has
		// not charged.
		if (!GameData.isCharged) {
			shouchong.paint(g, 300, 65);
		}
		// The speaker icon shows as on if either music or sound is enabled.
		if (GameSet.isMusic || GameSet.isSoud) {
			Tools.drawImage(g, img_laba, 15, img_renwu.getHeight() + 40 + 25
					+ img_paihang.getHeight(), 0);
		} else {
			Tools.drawImage(g, img_laba1, 15, img_renwu.getHeight() + 40 + 25
					+ img_paihang.getHeight(), 0);
		}
		Tools.drawImage(g, img_paihang, 15, img_laba.getHeight() + 40, 0);
		Tools.drawImage(g, img_return, Bit.SCREEN_WIDTH - img_return.getWidth()
				- 15, 15, 0);
		if (msg.isShow()) {
			msg.draw(g);
		}
		// A second hand is drawn over the continue button after msg, so it stays above it.
		if (DataManagement.isTeach) {
			Tools.drawImage(g, jtDc, img_but.getWidth() / 2 + 1060, img_but.getHeight()
					/ 2 + 640, 0);
		}
		drawDialogBox(g);
	}

	private void drawDialogBox(Graphics g) {
		if (!GameData.isCharged) {
			msgBox.draw(g, 1);
			if (msgBox.isAlertMessage()) {
				Tools.drawMultiString(g, msgBoxString[0], 440, 252,
						0, 200, 1, Tools.FontMediumBold);
				Tools.drawMultiString(g, msgBoxString[1], 369, 302,
						0, 200, 1, Tools.FontMediumBold);
				Tools.drawMultiString(g, msgBoxString[2], 394, 352,
						0, 200, 1, Tools.FontMediumBold);
				Tools.drawMultiString(g, msgBoxString[3], 400, 402,
						0, 200, 1, Tools.FontMediumBold);
			}
		}
	}

	/**
	 * Every label gets a centered frame. On the selected label the side pieces are pulled inward
	 * by offX so they pulse; with offX at 4, each piece moves 4 pixels toward the center.
	 */
	private void drawFocus(Graphics g) {
		for (int i = 0; i < img_Option.length; i++) {

			Tools
					.drawImage(
							g,
							img_focus[1],
							point[i][0]
									+ (img_Option[i].getWidth() - img_focus[1]
											.getWidth()) / 2,
							point[i][1]
									+ (img_Option[i].getHeight() - img_focus[1]
											.getHeight()) / 2,
							0);
			if (i == jiantou_loop) {
				Tools
						.drawImage(
								g,
								img_focus[0],
								point[i][0]
										+ (img_Option[i].getWidth() - img_focus[1]
												.getWidth())
										/ 2
										- img_focus[0].getWidth() + 8 + offX,
								point[i][1]
										+ (img_Option[i].getHeight() - img_focus[1]
												.getHeight()) / 2 + 0,
								0);
				Tools
						.drawImage(
								g,
								img_focus[2],
								point[i][0]
										+ (img_Option[i].getWidth() - img_focus[1]
												.getWidth())
										/ 2
										+ img_focus[1].getWidth() - 8 - offX,
								point[i][1]
										+ (img_Option[i].getHeight() - img_focus[1]
												.getHeight()) / 2 + 0,
								0);
			} else {
				Tools
						.drawImage(
								g,
								img_focus[0],
								point[i][0]
										+ (img_Option[i].getWidth() - img_focus[1]
												.getWidth())
										/ 2
										- img_focus[0].getWidth() + 8,
								point[i][1]
										+ (img_Option[i].getHeight() - img_focus[1]
												.getHeight()) / 2 + 0,
								0);
				Tools
						.drawImage(
								g,
								img_focus[2],
								point[i][0]
										+ (img_Option[i].getWidth() - img_focus[1]
												.getWidth())
										/ 2
										+ img_focus[1].getWidth() - 8,
								point[i][1]
										+ (img_Option[i].getHeight() - img_focus[1]
												.getHeight()) / 2 + 0,
								0);
			}
			Tools.drawImage(g, img_Option[i],
					point[i][0],
					point[i][1], 0);
		}
	}

	/**
	 * Per-frame tick: moves the highlight pulse, steps the shan counter and updates the star
	 * blink.
	 */
	public void run() {
		offX += offSpeed;
		// offX goes 1, 2, 3, 4, reverses after passing 3, then reverses again after dropping below
		// 0, so it swings between -1 and 4.
		if (offX > 3 || offX < 0) {
			offSpeed = -offSpeed;
		}

		switch (shanState) {
		case 0:
			shanloop += 1;
			if (shanloop > 5) {
				shanState = 1;
				isShan = true;
			}
			break;
		case 1:
			shanloop -= 1;
			if (shanloop < 0) {
				isShan = false;
				shanState = 0;
			}
			break;
		}
		bilnkButton();
	}

	/**
	 * Toggles the star once more than 500 ms have passed since the last toggle; it does nothing
	 * when no task row qualified in the constructor.
	 */
	private void bilnkButton() {
		if (isShowRenWuXingXing) {
			long passTimeBlink = (System.currentTimeMillis() - blinkTime);
			if (passTimeBlink > 500) {
				blinkTime = System.currentTimeMillis();
				isShowRenWuXingXingBlink = !isShowRenWuXingXingBlink;
			}
		}
	}

	/**
	 * Accepts a grid move only onto a non-empty cell and selects that building. Landing on 3 or 5
	 * forces row 1 and landing on 6 forces col 1, because these buildings can be reached through
	 * the rewritten bottom-row cells and the cursor must match the cell where each building really
	 * sits.
	 */
	private boolean isExistLoop(int row, int col) {
		if (loop[row][col] != -1) {
			jiantou_loop = loop[row][col];
			if (jiantou_loop == 3 || jiantou_loop == 5) {
				loop_row = 1;
			} else if (jiantou_loop == 6) {
				loop_col = 1;
			}
			return true;
		}
		return false;
	}

	/**
	 * In tutorial mode every key goes to teachKeyDown. Otherwise BACK requests the menu and the
	 * D-pad moves through loop, undoing any move that lands on an empty cell.
	 */
	public void keyDown(int key) {
		if (DataManagement.isTeach) {
			teachKeyDown(key);
		} else {
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				MainCanvas.needState = MainCanvas.SCREEN_MENU;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				loop_row -= 1;
				// Wrapping up from row 0 lands on row 3, which is empty, so the undo turns 4 into
				// 0 and the cursor stays on row 0.
				loop_row = loop_row < 0 ? loop.length - 1 : loop_row;
				if (!isExistLoop(loop_row, loop_col)) {
					loop_row = loop_row + 1;
					loop_row = loop_row > loop.length - 2 ? 0 : loop_row;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moving down makes the whole bottom row mean building 6, so down from 3, 4 or 5
				// reaches it.
				loop[2][0] = 6;
				loop[2][2] = 6;
				loop_row += 1;
				// From row 2 the step reaches empty row 3, and the undo returns the cursor to row
				// 2.
				loop_row = loop_row > loop.length - 1 ? 0 : loop_row;
				if (!isExistLoop(loop_row, loop_col)) {
					loop_row = loop_row - 1;
					loop_row = loop_row < 0 ? loop.length - 2 : loop_row;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Moving left from building 6 now reaches 3 through loop[2][0], and isExistLoop
				// puts the cursor back on row 1.
				loop[2][0] = 3;
				loop_col -= 1;
				// Column wrap uses loop.length as the width, which works because loop is 4x4.
				loop_col = loop_col < 0 ? loop.length - 1 : loop_col;
				if (!isExistLoop(loop_row, loop_col)) {
					loop_col = loop_col + 1;
					loop_col = loop_col > loop.length - 2 ? 0 : loop_col;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Moving right from building 6 reaches 5 through loop[2][2].
				loop[2][2] = 5;
				loop_col += 1;
				loop_col = loop_col > loop.length - 1 ? 0 : loop_col;
				if (!isExistLoop(loop_row, loop_col)) {
					loop_col = loop_col - 1;
					loop_col = loop_col < 0 ? loop.length - 2 : loop_col;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Confirm maps the building index to a screen: 0 SHOP, 1 COUNCIL, 2 GUANKA, 3 PUB,
				// 4 TAISHOUFU, 5 WUJIANGYING and 6 BARRACKS; touchEvent repeats the same mapping.
				if (jiantou_loop == 0) {
					isScene = true;
					MainCanvas.needState = MainCanvas.SCREEN_SHOP;
				} else if (jiantou_loop == 1) {
					MainCanvas.needState = MainCanvas.SCREEN_COUNCIL;
				} else if (jiantou_loop == 2) {
					MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
				} else if (jiantou_loop == 3) {
					MainCanvas.needState = MainCanvas.SCREEN_PUB;
				} else if (jiantou_loop == 4) {
					MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
				} else if (jiantou_loop == 5) {
					MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
				} else if (jiantou_loop == 6) {
					MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
				}
				break;
			}
		}
	}

	public void touchEvent(MotionEvent event) {
		// Divides the raw coordinates by the activity's scale factors to get design-space values;
		// every hit test below uses them.
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		if (DataManagement.isTeach) {
			// In tutorial mode only a release inside the bottom-right continue area counts, and
			// each accepted tap plays sound 0.
			if (isTeachEnter()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (teachState) {
					case 0:
						changeTeachState(3);
						break;
					case 1:
						changeTeachState(3);
						break;
					case 2:
						changeTeachState(3);
						break;
					case 3:
						changeTeachState(4);
						break;
					case 4:
						changeTeachState(5);
						break;
					case 5:
						// Touch leaves the key path here: step 5 goes to 8, then 9, and 9 requests
						// the council screen; teachInit later resumes from 9 at step 6.
						changeTeachState(8);
						break;
					case 6:
						if (DataManagement.FIRST[0] == -1) {
							changeTeachState(7);
						} else {
							DataManagement.isTeach = false;
						}
						break;
					case 7:
						MainCanvas.needState = MainCanvas.SCREEN_PUB;
						break;
					case 8:
						changeTeachState(9);
						break;
					case 9:
						MainCanvas.needState = MainCanvas.SCREEN_COUNCIL;
						break;
					}
					mc.sound.start(0, 0);
				}
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				// Press and drag only move the highlight to the building under the finger.
				isBut();
			}
			if (!msgBox.isAlertMessage()) {
				// A release on a building enters it; the corner-button checks below still run on
				// the same release.
				if (isBut() && event.getAction() == MotionEvent.ACTION_UP) {
					if (jiantou_loop == 0) {
						isScene = true;
						MainCanvas.needState = MainCanvas.SCREEN_SHOP;
					} else if (jiantou_loop == 1) {
						MainCanvas.needState = MainCanvas.SCREEN_COUNCIL;
					} else if (jiantou_loop == 2) {
						MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
					} else if (jiantou_loop == 3) {
						MainCanvas.needState = MainCanvas.SCREEN_PUB;
					} else if (jiantou_loop == 4) {
						MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
					} else if (jiantou_loop == 5) {
						MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
					} else if (jiantou_loop == 6) {
						MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
					}
					mc.sound.start(0, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Corner buttons are checked in order: task, ranking, speaker, help, return at
					// top right, and first charge.
					if (touchX > 10
							&& touchX < 127
							&& touchY > 10
							&& touchY < 127) {
						MainCanvas.needState = MainCanvas.SCREEN_RENWU;
						mc.sound.start(0, 0);
					} else if (touchX > 10
							&& touchX < 127
							&& touchY > 125
							&& touchY < 220) {
						MainCanvas.needState = MainCanvas.SCREEN_RANKLIST;
						mc.sound.start(0, 0);
					} else if (touchX > 10
							&& touchX < 127
							&& touchY > 220
							&& touchY < 315) {
						// Sound turns on only when the player is not playing and sound is off. Any
						// other case turns both flags off, stores -1 in MUSIC and pauses the
						// player.
						if (!mc.music.player.isPlaying() && !GameSet.isSoud) {
							GameSet.isMusic = true;
							GameSet.isSoud = true;
							mc.music.player.start();
							DataManagement.MUSIC[0] = 0;
							DataManagement.MUSIC[1] = 0;
						} else {
							GameSet.isMusic = false;
							GameSet.isSoud = false;
							DataManagement.MUSIC[0] = -1;
							DataManagement.MUSIC[1] = -1;
							mc.music.player.pause();
						}
					} else if (touchX > 135
							&& touchX < 227
							&& touchY > 10
							&& touchY < 127) {
						MainCanvas.needState = MainCanvas.SCREEN_HELP;
						mc.sound.start(0, 0);
					} else if (touchX > Bit.SCREEN_WIDTH - 127
							&& touchX < Bit.SCREEN_WIDTH - 10
							&& touchY > 10
							&& touchY < 127) {
						MainCanvas.needState = MainCanvas.SCREEN_MENU;
						mc.sound.start(0, 0);
					} else if (touchX > 227
							&& touchX < 380
							&& touchY > 10
							&& touchY < 127
							&& !GameData.isCharged) {
						msgBox.setAlertMessage(true);
						mc.sound.start(0, 0);
					}
				}
			} else {
				// While the dialog is up, only its yes and no boxes react; yes also sets blink on
				// the dialog and requests the charge screen.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (msgBox.getType() == 2) {
						if (isYes()) {
							msgBox.setAlertMessage(false);
							msgBox.setIsBlink(true);
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							mc.sound.start(0, 0);
						} else if (isNo()) {
							msgBox.setAlertMessage(false);
							mc.sound.start(0, 0);
						}
					}
				}

			}
		}
	}

	/**
	 * Continue-button area at the bottom right.
	 */
	boolean isTeachEnter() {
		return touchX > 1000 && touchY > 630;
	}

	/**
	 * Hit test that also selects. It tries the 219x78 label boxes from point first, then larger
	 * per-building areas. For example, (300,300) misses every label but falls in building 3's
	 * area, so jiantou_loop becomes 3. It returns false and leaves the selection unchanged only
	 * when nothing is hit.
	 */
	boolean isBut() {
		for (int i = 0; i < point.length; i++) {
			if (touchX > point[i][0] && touchX < point[i][0] + 219
					&& touchY > point[i][1] && touchY < point[i][1] + 78) {
				jiantou_loop = i;
				return true;
			}
		}
		if (touchX > 310 && touchX < 475 && touchY > 95 && touchY < 235) {
			jiantou_loop = 0;
		} else if (touchX > 520 && touchX < 735 && touchY > 15 && touchY < 215) {
			jiantou_loop = 1;
		} else if (touchX > 950 && touchX < 1165 && touchY > 55 && touchY < 255) {
			jiantou_loop = 2;
		} else if (touchX > 135 && touchX < 395 && touchY > 240 && touchY < 455) {
			jiantou_loop = 3;
		} else if (touchX > 495 && touchX < 805 && touchY > 215 && touchY < 455) {
			jiantou_loop = 4;
		} else if (touchX > 880 && touchX < 1140 && touchY > 300 && touchY < 565) {
			jiantou_loop = 5;
		} else if (touchX > 475 && touchX < 735 && touchY > 510 && touchY < 720) {
			jiantou_loop = 6;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Recycles each decoded bitmap and frees the three animations, nulling each one so a second
	 * call skips them; draw cannot run after this.
	 */
	public void free() {
		if (jtDc != null) {
			jtDc.recycle();
			jtDc = null;
		}
		if (img_laba != null) {
			img_laba.recycle();
			img_laba = null;
		}
		if (img_laba1 != null) {
			img_laba1.recycle();
			img_laba1 = null;
		}
		if (img_return != null) {
			img_return.recycle();
			img_return = null;
		}
		if (img_paihang != null) {
			img_paihang.recycle();
			img_paihang = null;
		}
		if (img_renwu != null) {
			img_renwu.recycle();
			img_renwu = null;
		}
		if (img_bangzhu != null) {
			img_bangzhu.recycle();
			img_bangzhu = null;
		}
		if (img_xingxing != null) {
			img_xingxing.recycle();
			img_xingxing = null;
		}
		if (shouchong != null) {
			shouchong.free();
			shouchong = null;
		}
		if (img_Option != null) {
			for (int i = 0; i < img_Option.length; i++) {
				if (img_Option[i] != null) {
					img_Option[i].recycle();
				}
			}
			img_Option = null;
		}
		if (img_focus != null) {
			for (int i = 0; i < img_focus.length; i++) {
				if (img_focus[i] != null) {
					img_focus[i].recycle();
				}
			}
			img_focus = null;
		}
		if (img_bg != null) {
			img_bg.recycle();
			img_bg = null;
		}
		if (img_txtBack != null) {
			img_txtBack.recycle();
		}
		img_txtBack = null;
		if (c_NPC != null) {
			c_NPC.recycle();
			c_NPC = null;
		}
		if (img_but != null) {
			img_but.recycle();
			img_but = null;
		}
		if (img_qudingjixu != null) {
			img_qudingjixu.recycle();
			img_qudingjixu = null;
		}
		if (c_jiaozhan != null) {
			c_jiaozhan.free();
			c_jiaozhan = null;
		}
		if (c_jiantou != null) {
			c_jiantou.free();
			c_jiantou = null;
		}
		ImageCreat.removeAllImage();
	}

	/**
	 * Yes and no buttons of the promotion dialog, in design coordinates.
	 */
	boolean isYes() {
		return touchX > 408 && touchX < 518
				&& touchY > 481 && touchY < 544;
	}

	boolean isNo() {
		return touchX > 761 && touchX < 870
				&& touchY > 481 && touchY < 544;
	}
}
