/*
 * Shows and runs the upgrade screen for three persistent levels stored in DataManagement.tsflevel,
 * each capped at 10 and bought with one crystal from DataManagement.PROPNUM[0]. The host calls
 * run() each frame for animation, draw() to paint, and keyDown() or touchEvent() for input; free()
 * releases the bitmaps. Input either moves the selected row (loop) or opens the DialogBox msg:
 * type 2 to confirm an upgrade or offer the shop, type 1 to report max level. Confirming spends
 * the crystal and raises the level, or switches MainCanvas to the shop when none are left; leaving
 * saves data and returns to the scene.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

/** 太守府 */
public class TaiShouFu {
	MainCanvas mc;
	GeneralBG gBG; // 通用背景
	DialogBox msg;
	String s_intro[] = {"影响粮草值上限", "影响粮草恢复速度", "影响本方军营生命值"};
	String s_resName[] = {"35", "33", "34"}; // 各升级项图标资源名
	String tip[] = {"已满级！", "水晶数量不足，是否去商场购买？", "提升粮草上限需消耗", "提升粮草恢复速度需消耗", "提升军营坚固度需消耗"};// 升级提示
	Bitmap img_border[]; // 边框
	Bitmap img_icon[]; // 升级项图标
	Bitmap img_name[]; // 升级项名称
	Bitmap img_title; // 标题
	Bitmap img_surplus; // 剩余
	Bitmap img_crystal; // 水晶
	Bitmap img_x;
	Bitmap img_num; // ”0-9“
	Bitmap img_return;
	Bitmap img_button;
	Bitmap img_rateOff; // 进度条空效果
	Bitmap img_rateOn; // 进度条开效果
	Bitmap img_jiantou; // 箭头
	Bitmap img_update; // “升级”字样

	/**
	 * Selected row, used to index tsflevel, the tip texts and the row layout; key handling wraps
	 * it within 0..2.
	 */
	int loop; // 当前选中的升级项 0~2
	/**
	 * Vertical pixel offset of the selected row's arrow; run() moves it between -1 and 11.
	 */
	int bLoop; // 箭头状态
	int stage; // 箭头动画方向
	int touchX, touchY; // 触屏后触摸点坐标 用于判断点击和选中
	/**
	 * Flips every 500 ms while no dialog is open; it swaps the selected row's border and shows or
	 * hides its 升级 label.
	 */
	private boolean isBlink; // 选中动画闪烁
	private long blinkTime;
	int[] saveIndex = {5, 7};
	/**
	 * Set true whenever this screen switches to the shop; nothing in this class sets it back to
	 * false.
	 */
	public static boolean isTaiShouFu; // 是否从太守府进入商店标识
	
	/**
	 * Decodes every bitmap up front; the three-element arrays are indexed by row, and s_resName
	 * picks each row's icon file. free() is the matching release.
	 */
	public TaiShouFu(MainCanvas mc) {
		this.mc = mc;
		this.gBG = new GeneralBG();
		this.msg = new DialogBox();
		this.img_border = new Bitmap[3];
		this.img_icon = new Bitmap[3];
		this.img_name = new Bitmap[3];
		for (int i = 0; i < img_border.length; i++) 
			img_border[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_6" + i + ".png"));
		for (int i = 0; i < img_icon.length; i++) {
			img_icon[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/taishoufu/ui_" + s_resName[i] + ".png"));
			img_name[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/taishoufu/zi_5" + (i + 3) + ".png"));
		}
		this.img_title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_6.png"));
		this.img_surplus = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_56.png"));
		this.img_crystal = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_17.png"));
		this.img_x = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
		this.img_num = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m6.png"));
		this.img_return = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		this.img_button = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		this.img_rateOff = BitmapFactory.decodeStream(ResManager.openFileStream("/taishoufu/ui_31.png"));
		this.img_rateOn = BitmapFactory.decodeStream(ResManager.openFileStream("/taishoufu/ui_32.png"));
		this.img_jiantou = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_36.png"));
		this.img_update = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_6.png"));
	}
	
	public void draw(Graphics g) {
		gBG.draw(g, img_title);
		// The return button sits 100 px from the right and 15 px from the bottom of the 1280x720
		// layout, with its label centred inside it.
		Tools.drawImage(g, img_button, 1280 - img_button.getWidth() - 100, 720 - img_button.getHeight() - 15, 0);
		Tools.drawImage(g, img_return, 1280 - img_button.getWidth() - 100 + (img_button.getWidth() - img_return.getWidth()) / 2, 720 - img_button.getHeight() - 15 + (img_button.getHeight() - img_return.getHeight()) / 2, 0);
		drawCrystalCount(g);
		drawBorder(g);
		drawMessage(g);
	}
	
	private void drawCrystalCount(Graphics g) {
		Tools.drawImage(g, img_surplus, 830, 50, 0);
		Tools.drawImage(g, img_crystal, 830 + img_surplus.getWidth() + 10, 48, 0);
		Tools.drawImage(g, img_x, 830 + img_surplus.getWidth() + 10 + img_crystal.getWidth() + 10, 57, 0);
		// Shows the current crystal count, PROPNUM[0], after the 剩余, crystal and x images.
		Tools.drawNumber(g, DataManagement.PROPNUM[0] + "", img_num, "0123456789", 830 + img_surplus.getWidth() + 10 + img_crystal.getWidth() + 10 + img_x.getWidth() + 10, 51, 0, 0);
	}
	
	/**
	 * Paints the three rows 170 px apart, each with a left info panel (x 59, width 884) and a
	 * right upgrade panel (x 954, width 258), both 155 px high from y = i*170+134; the touch hit
	 * tests use the same rectangles.
	 */
	private void drawBorder(Graphics g) {
		for (int i = 0; i < img_icon.length; i++) {
			if (i == loop) {
				if (isBlink) 
					Tools.drawSquares(g, img_border[1], 884, 155, 59, i * 170 + 134);
				else 
					Tools.drawSquares(g, img_border[0], 884, 155, 59, i * 170 + 134);
				Tools.drawSquares(g, img_border[2], 258, 155, 954, i * 170 + 134);
			} else {
				Tools.drawSquares(g, img_border[0], 884, 155, 59, i * 170 + 134);
				Tools.drawSquares(g, img_border[0], 258, 155, 954, i * 170 + 134);
			}
			// The third icon is drawn 10 px higher than the other two.
			if(i == 2) 
				Tools.drawImage(g, img_icon[i], 99, i * 170 + 141, 0);
			
			else
				Tools.drawImage(g, img_icon[i], 99, i * 170 + 151, 0);
			Tools.drawImage(g, img_name[i], 79, i * 170 + 276 - img_name[i].getHeight(), 0);
			Tools.drawImage(g, img_rateOff, 280, i * 170 + 160, 0);
			// The clip shows level/10 of the filled bar; for example, level 4 with a 300 px bar
			// reveals 120 px. The clip is reset to the full screen right after.
			g.setClip(280, i * 170 + 160, DataManagement.tsflevel[i] * img_rateOn.getWidth() / 10, img_rateOn.getHeight());
			Tools.drawImage(g, img_rateOn, 280, i * 170 + 160, 0);
			g.setClip(0, 0, 1280, 720);
			if (i ==1) {
				Tools.drawString(g, s_intro[i], 318, i * 170 + 168 + img_rateOff.getHeight() + 30, 0, 24, 0);
			} else if(i == 2) {
				Tools.drawString(g, s_intro[i], 298, i * 170 + 168 + img_rateOff.getHeight() + 30, 0, 24, 0);
			}else {
				Tools.drawString(g, s_intro[i], 337, i * 170 + 168 + img_rateOff.getHeight() + 30, 0, 24, 0);
			}
			// Row 1 gets no separate labels because its value strings already contain 当前 and 升级后.
			if (i != 1) {
				Tools.drawString(g, "当前  :", 675, i * 170 + 161, 0, 24, 0);
				Tools.drawString(g, "升级后:", 675, i * 170 + 215, 0, 24, 0);
			}
			if (i == 0) {
				// Grain cap shown as 100 + 10 per level: level 3 shows 130, with 140 after the
				// upgrade; level 10 shows 已满级 instead of a next value.
				Tools.drawString(g, 100 + DataManagement.tsflevel[0] * 10 + "", 804, i * 170 + 161, 0, 24, 0);
				if (DataManagement.tsflevel[0] < 10)
					Tools.drawString(g, 100 + (DataManagement.tsflevel[0] + 1) * 10 + "", 804, i * 170 + 215, 0, 24, 0);
				else
					Tools.drawString(g, "已满级", 814, i * 170 + 215, 0, 24, 0);
			} else if (i == 1) {
				if (DataManagement.tsflevel[1] < 10){
					// Recovery shown as 20 + 2 per level points every 5 seconds: level 3 gives 26,
					// then 28.
					Tools.drawString(g, "当前:5秒" + (20 + 2 * DataManagement.tsflevel[1]) + "点", 645, i * 170 + 161, 0, 24, 0);
					Tools.drawString(g, "升级后:5秒" + (20 + 2 * (DataManagement.tsflevel[1] + 1)) + "点", 645, i * 170 + 229, 0, 24, 0);
				} else {
					// At max level only the current line is drawn, moved down to y +202 to fill
					// the row.
					Tools.drawString(g, "当前:5秒" + (20 + 2 * DataManagement.tsflevel[1]) + "点", 645, i * 170 +202, 0, 24, 0);
				}
			} else if (i == 2) {
				// Camp strength shown as 1000 + 500 per level: level 2 gives 2000, then 2500.
				Tools.drawString(g, 1000 + 500 * DataManagement.tsflevel[2] + "", 804, i * 170 + 161, 0, 24, 0);
				if (DataManagement.tsflevel[2] < 10)
					Tools.drawString(g, 1000 + 500 * (DataManagement.tsflevel[2] + 1) + "", 804, i * 170 + 215, 0, 24, 0);
				else
					Tools.drawString(g, "已满级", 814, i * 170 + 215, 0, 24, 0);
			}
			// Only the selected row's arrow bobs by bLoop and its label blinks; the other rows
			// draw both still.
			if (i == loop) {
				if (isBlink) 
					Tools.drawImage(g, img_update, 1013 + img_jiantou.getWidth(), i * 170 + 155, 0);
				Tools.drawImage(g, img_jiantou, 993, i * 170 + 148 + bLoop, 0);
			} else {
				Tools.drawImage(g, img_update, 1013 + img_jiantou.getWidth(), i * 170 + 155, 0);
				Tools.drawImage(g, img_jiantou, 993, i * 170 + 148, 0);
			}
			Tools.drawImage(g, img_crystal, 1013, 161 + img_jiantou.getHeight() + i * 170, 0);
			Tools.drawImage(g, img_x, 1023 + img_crystal.getWidth(), 161 + img_jiantou.getHeight() + i * 170 + (img_crystal.getHeight() - img_x.getHeight()) / 2, 0);
			// Clips to one digit cell (a tenth of the strip's width) and draws the strip shifted
			// left by one cell, so the second glyph appears. In the 0123456789 order used for the
			// crystal count that is 1, the single crystal an upgrade deducts.
			g.setClip(1033 + img_crystal.getWidth() + img_x.getWidth(), 161 + img_jiantou.getHeight() + i * 170 + (img_crystal.getHeight() - img_num.getHeight()) / 2, img_num.getWidth() / 10, img_num.getHeight());
			Tools.drawImage(g, img_num, 1033 + img_crystal.getWidth() + img_x.getWidth() - img_num.getWidth() / 10, 161 + img_jiantou.getHeight() + i * 170 + (img_crystal.getHeight() - img_num.getHeight()) / 2, 0);
			g.setClip(0, 0, 1280, 720);
		}
	}
	
	private void drawMessage(Graphics g) {
		// The dialog draws first, so the cost below is painted over it.
		msg.draw(g, 11);
		// The cost is shown only for a type-2 dialog while crystals remain; with none, the same
		// type shows the shop prompt without a cost.
		if (msg.isAlertMessage() && msg.getType() == 2)
			if (DataManagement.PROPNUM[0] > 0) {
				Tools.drawImage(g, img_crystal, (1280 - img_crystal.getWidth() - img_x.getWidth() - img_num.getWidth() / 10) / 2 + 20, (720 - img_crystal.getHeight()) / 2, 0);
				Tools.drawImage(g, img_x, (1280 + img_crystal.getWidth() - img_x.getWidth() - img_num.getWidth() / 10) / 2 + 20, (720 + img_crystal.getHeight()) / 2 - img_x.getHeight(), 0);
				g.setClip((1280 + img_crystal.getWidth() + img_x.getWidth() - img_num.getWidth() / 10) / 2 + 20, (720 + img_crystal.getHeight()) / 2 - img_num.getHeight(), img_num.getWidth() / 10, img_num.getHeight());
				Tools.drawImage(g, img_num, (1280 + img_crystal.getWidth() + img_x.getWidth() - img_num.getWidth() / 10) / 2 + 20 - img_num.getWidth() / 10, (720 + img_crystal.getHeight()) / 2 - img_num.getHeight(), 0);
				g.setClip(0, 0, 1280, 720);
			}
	}
	
	/**
	 * Per-frame tick: advances the dialog's and this screen's blinking, then the arrow bob.
	 */
	public void run() {
		msg.blinkButton();
		bilnkButton();
		switch (stage) {
		case 0:
			bLoop ++;
			// Trace: stage 0 counts bLoop up to 11 and flips; stage 1 counts down to -1 and flips
			// back, so the offset cycles over -1..11.
			if (bLoop > 10)
				stage = 1;
			break;
		case 1:
			bLoop --;
			if (bLoop < 0)
				stage = 0;
		}
	}
	
	/**
	 * The blink pauses while a dialog is open, leaving isBlink as it was.
	 */
	private void bilnkButton(){  //闪烁
		if(!msg.isAlertMessage()){   
			if(System.currentTimeMillis() - blinkTime > 500){
				blinkTime = System.currentTimeMillis();
				isBlink = !isBlink;
			}		
		}
	}
	
	/**
	 * Forces the highlight visible and restarts the 500 ms timer, so each selection change or
	 * dialog action shows the highlight at once.
	 */
	private void reSetBlink(){
		isBlink = true;
		blinkTime = System.currentTimeMillis();
	}
	
	/**
	 * Recycles each bitmap and nulls the field; draw() dereferences these fields without checks,
	 * so the screen must not be drawn after this call.
	 */
	public void free() {
		this.gBG.free();
		this.msg.free();
		if (img_border != null) {
			for(int i=0;i<img_border.length;i++){
				if(img_border[i] != null)	
					img_border[i].recycle();
			}
			img_border = null;
		}
		if (img_icon != null) {
			for(int i=0;i<img_icon.length;i++){
				if(img_icon[i] != null)	
					img_icon[i].recycle();
			}
			img_icon = null;
		}
		if (img_name != null) {
			for(int i=0;i<img_name.length;i++){
				if(img_name[i] != null)	
					img_name[i].recycle();
			}
			img_name = null;
		}
		if (img_title != null) {
			img_title.recycle();
			img_title = null;
		}
		if (img_surplus != null) {
			img_surplus.recycle();
			img_surplus = null;
		}
		if (img_crystal != null) {
			img_crystal.recycle();
			img_crystal = null;
		}
		if (img_x != null) {
			img_x.recycle();
			img_x = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
		if (img_return != null) {
			img_return.recycle();
			img_return = null;
		}
		if (img_button != null) {
			img_button.recycle();
			img_button = null;
		}
		if (img_rateOff != null) {
			img_rateOff.recycle();
			img_rateOff = null;
		}
		if (img_rateOn != null) {
			img_rateOn.recycle();
			img_rateOn = null;
		}
		if (img_jiantou != null) {
			img_jiantou.recycle();
			img_jiantou = null;
		}
		if (img_update != null) {
			img_update.recycle();
			img_update = null;
		}
		ImageCreat.removeAllImage();
	}
	
	/**
	 * Key codes match Android's KeyEvent values: 19-22 the D-pad directions, 23 the D-pad centre
	 * and 4 back.
	 */
	public void keyDown(int k){
		switch(k){
		case 21: // 左
			msg.keyDown(k);
			break;
		case 22: // 右
			msg.keyDown(k);
			break;
		case 23: // 确认
			if (msg.isAlertMessage()) {
				// With a dialog open, confirming acts only on a type-2 dialog when its getLoop()
				// is 0; any other dialog just closes.
				if (msg.getType() == 2 && msg.getLoop() == 0)
					if (DataManagement.PROPNUM[0] > 0) {
						// The same type-2 dialog serves as upgrade confirmation and shop offer, so
						// the crystal count at confirm time picks the branch.
						DataManagement.tsflevel[loop] ++;
						DataManagement.PROPNUM[0] --;
					} else {
						MainCanvas.needState = MainCanvas.SCREEN_SHOP;
						isTaiShouFu = true;
					}
				msg.setAlertMessage(false);
			} else {
				// The level check happens here, so a type-2 dialog can only open for a row below
				// 10 and the increment above cannot pass 10.
				if (DataManagement.tsflevel[loop] < 10) 
					if (DataManagement.PROPNUM[0] > 0) {
						msg.setType((byte) 2);
						msg.setStr(tip[loop + 2]);
					} else {
						msg.setType((byte) 2);
						msg.setStr(tip[1]);
					}
				else {
					msg.setType((byte) 1);
					msg.setStr(tip[0]);
				}
				msg.setAlertMessage(true);
			}
			reSetBlink();
			break;
		case 4: // 返回
			if (msg.isAlertMessage())
				msg.keyDown(k);
			else {
				// Leaving saves first so the level and crystal changes persist before the scene
				// switch.
				MainCanvas.saveData();
				MainCanvas.needState = MainCanvas.SCREEN_SCENE;
			}
			break;
		case 19: // 上
			if (!msg.isAlertMessage()) {
				loop --;
				// Moving up from row 0 wraps to the last row, 2; moving down from 2 wraps to 0.
				loop = loop < 0 ? img_icon.length - 1 : loop;
				reSetBlink();
			}
			break;
		case 20: // 下
			if (!msg.isAlertMessage()) {
				loop ++;
				loop = loop > img_icon.length - 1 ? 0 : loop;
				reSetBlink();
			}
			break;
		}
	}
	
	/**
	 * Unlike keyDown, this handler plays mc.sound on each dialog or back action.
	 */
	public void touchEvent(MotionEvent event) {  // 触屏事件
		// Divides by the activity's scale factors to map screen pixels into the 1280x720 layout
		// used by the hit tests.
		touchX = (int)(event.getX() / QJSGActivity.sx);
		touchY = (int)(event.getY() / QJSGActivity.sy);
		if (!msg.isAlertMessage()) {
			if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
				// Pressing or dragging over either panel of a row selects that row; no dialog
				// opens until release.
				if (isSx() || isSx1())
					loop = 0;
				else if (isHf() || isHf1())
					loop = 1;
				else if (isJg() || isJg1())
					loop = 2;
			} else if ((isSx1() || isHf1() || isJg1()) && event.getAction() == MotionEvent.ACTION_UP) {
				// A release over a right panel opens the dialog for the row last picked by
				// down/move, using the same level and crystal checks as keyDown.
				if (DataManagement.tsflevel[loop] < 10) 
					if (DataManagement.PROPNUM[0] > 0) {
						msg.setType((byte) 2);
						msg.setStr(tip[loop + 2]);
					} else {
						msg.setType((byte) 2);
						msg.setStr(tip[1]);
					}
				else {
					msg.setType((byte) 1);
					msg.setStr(tip[0]);
				}
				msg.setAlertMessage(true);
			}
			// Runs for every event while no dialog is open, including moves, so the highlight
			// stays solid during a drag.
			reSetBlink();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Dialog buttons respond only on release: yes or no for type 2, the single button for
			// type 1.
			if (msg.getType() == 2 && isYes()) {
				if (DataManagement.PROPNUM[0] > 0) {
					DataManagement.tsflevel[loop] ++;
					DataManagement.PROPNUM[0] --;
				} else {
					MainCanvas.needState = MainCanvas.SCREEN_SHOP;
					isTaiShouFu = true;
				}
				msg.setAlertMessage(false);
				reSetBlink();
				mc.sound.start(0, 0);
			} else if (msg.getType() == 2 && isNo()) {
				msg.setAlertMessage(false);
				reSetBlink();
				mc.sound.start(0, 0);
			} else if (msg.getType() == 1 && isOne()) {
				msg.setAlertMessage(false);
				reSetBlink();
				mc.sound.start(0, 0);
			}
		}
		// Checked after the dialog handling on the same event, whichever branch ran. It closes an
		// open dialog, or otherwise saves and returns to the scene.
		if (isBack() && event.getAction() == MotionEvent.ACTION_UP) {
			if (msg.isAlertMessage()) 
				msg.setAlertMessage(false);
			else {
				MainCanvas.saveData();
				MainCanvas.needState = MainCanvas.SCREEN_SCENE;
			}
			mc.sound.start(0, 0);
		}
	}

	/**
	 * Strict bounds, so border pixels of each panel do not count as hits.
	 */
	boolean isSx() {
		return touchX > 59 && touchX < 943 && touchY > 134 && touchY < 289;
	}
	
	boolean isHf() {
		return touchX > 59 && touchX < 943 && touchY > 304 && touchY < 459;
	}
	
	boolean isJg() {
		return touchX > 59 && touchX < 943 && touchY > 474 && touchY < 629;
	}
	
	boolean isSx1() {
		return touchX > 954 && touchX < 1212 && touchY > 134 && touchY < 289;
	}
	
	boolean isHf1() {
		return touchX > 954 && touchX < 1212 && touchY > 304 && touchY < 459;
	}
	
	boolean isJg1() {
		return touchX > 954 && touchX < 1212 && touchY > 474 && touchY < 629;
	}
	
	/**
	 * Fixed button rectangles in layout coordinates for the dialog's yes, no and single buttons.
	 */
	boolean isYes() {
		return touchX > 408 && touchX < 518 && touchY > 481 && touchY < 544;
	}
	
	boolean isNo() {
		return touchX > 761 && touchX < 870 && touchY > 481 && touchY < 544;
	}
	
	boolean isOne() {
		return touchX > 522 && touchX < 758 && touchY > 481 && touchY < 552;
	}
	
	boolean isBack() {
		// Inclusive bounds that reach y 728, beyond the 720-px layout height.
		return touchX >= 935 && touchX <= 1200 && touchY >= 626 && touchY <= 728;
	}
}
