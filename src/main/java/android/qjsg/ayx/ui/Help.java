/*
 * Shows a four-page help screen. draw paints the background, a return button, the current page's
 * text, a page counter and bouncing arrows. keyDown and touchEvent change the shared page index or
 * request a screen change through MainCanvas.needState. run must be called once per frame to
 * animate the arrows' offset, loop. The constructor loads the bitmaps through init and free
 * releases them, so draw cannot run after free.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class Help {
	private boolean goRight;
	private boolean goLeft;
	public Bitmap img_Title;
	public Bitmap img_button;
	public Bitmap img_yjt;
	public Bitmap img_zjt;
	GeneralBG gBg;
	MainCanvas mc;
	public Bitmap img_return;
	private int index;
	private int loop;
	private int temp = 1;
	private int stage;
	/**
	 * NUM only feeds the counter text; the paging bounds in keyDown and touchEvent are fixed at
	 * 0..3, so changing the page count means changing those checks too.
	 */
	public int NUM = 4;
	public String[] msgStrings = new String[] {
			"游戏背景：\n东汉末年黄巾军起义。玩家将在游戏中扮演一城之主，经营自己的领地，带着自己的武将去经历黄巾之乱、董卓乱政、逐鹿中原、官渡之战、赤壁之战、平定西川等众多的历史战役。\n\n基本操作：\n游戏进行中按左右箭头控制武将移动。\n点击兵种图标出兵。\n点击技能图标施放技能。\n1技能：武将技能，消耗大量粮草。有cd时间。\n2技能：付费技能（己方所有回满血）消耗1水晶。有cd时间。",
			"3技能：付费技能（鼓舞小兵）消耗1水晶。有cd时间。\n返回键：暂停并呼出游戏内菜单。\n\n主城介绍：\n玩家主城里共有6个主要建筑。\n太守府：太守府内可以处理粮草、城防等事宜。\n商城：商城里有各种实用的道具。\n军机处：在这里可以升级兵种和武将的被动技能。\n酒馆：在这里宴请武将，招募四方豪杰。\n武将营：武将查看、强化、升级、融合都在这里。\n兵营：士兵训练、升级的校场。\n\n",
			"兵种相克：\n步兵克制枪兵\n枪兵克制骑兵\n骑兵克制弓兵\n弓兵克制步兵\n武将也分为：步、枪、骑、弓\n特殊武将：术（不在克制关系内）\n此克制关系适用于兵与兵之间，兵与将之间，将与将之间\n\n武将融合：\n在武将大营里玩家可以用武将融合的方式打造自己的最强武将！",
			"玩家需要牺牲掉一个已有的武将融合给自己心仪的武将，诞生的新武将属性将更加优秀！\n在主城的酒馆里可以不断的宴请各方豪杰，获得不同的武将喔~\n排行榜的成绩是玩家单关最高得分" };
	public int touchX;
	public int touchY;
	/**
	 * Swipe start (st) and latest (sd) points, in the same scaled coordinates as touchX and
	 * touchY.
	 */
	int stX , stY , sdX , sdY;
	public Help(MainCanvas mc){
		this.mc = mc;
		init();
	}
	public void init() {
		gBg = new GeneralBG();
		img_Title = BitmapFactory.decodeStream(ResManager
				.openFileStream("/title/b_11.png"));
		img_return = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_14.png"));
		img_button = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_39.png"));
		
		img_zjt = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_52.png"));
		img_yjt = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_53.png"));
	}
	public void draw(Graphics g) {
		gBg.draw(g, img_Title);
		// The button sits 100 units from the right and 25 from the bottom of a 1280x720 layout,
		// and the label is centred in it by adding half of their size difference.
		Tools.drawImage(g, img_button, (1280 - img_button.getWidth())
				- 100, (720 - img_button.getHeight()) - 25, 0);
		Tools.drawImage(
				g,
				img_return,
				((1280 - img_button.getWidth())
						+ (img_button.getWidth() - img_return.getWidth()) / 2 - 100),
				((720 - img_button.getHeight())
						+ (img_button.getHeight() - img_return.getHeight()) / 2 - 25),
				0);
		drawHelp(g);
	}
	public void drawHelp(Graphics g) {
		Tools.drawString(g, msgStrings[index], 79, 114, 350, 45,
				0x00ffffff, 0, false, 0);
		// The counter is 1-based, so index 2 shows "3/4".
		Tools.drawString(g, (index + 1) + "/" + NUM, 604, 633, 0, 0, 0x00ffffff);
		// arrows bounce horizontally with the loop counter; hidden at the first/last page
		if (index == 0) {
			// The first page shows only the right arrow, which moves further right as loop grows.
			Tools.drawImage(g, img_yjt, 703 + temp * loop, 633, 0);
		}else if(index == 3){
			// The last page shows only the left arrow, which moves further left as loop grows.
			Tools.drawImage(g, img_zjt, 496 - temp * loop, 633, 0);
		} else {
			Tools.drawImage(g, img_yjt, 703 + temp * loop, 633, 0);
			Tools.drawImage(g, img_zjt, 496 - temp * loop, 633, 0);
		}
	}
public void keyDown(int keyCode) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		// The back key always goes to the main menu, while a touch on the return button goes back
		// to MainCanvas.fromWhere.
		MainCanvas.needState = MainCanvas.SCREEN_MENU;
		break;
	case KeyEvent.KEYCODE_DPAD_LEFT:
		if(index > 0){
			index --;
		}
		break;
	case KeyEvent.KEYCODE_DPAD_RIGHT:
		if(index < 3){
			index ++;
		}
		break;
	}
}
	public void touchEvent(MotionEvent event) {
		// Dividing by the activity's scale factors maps screen pixels back to the 1280x720 layout
		// used by every hit test.
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		// This check does not return, so the paging branches below still run for the same event.
		if (isBack() && event.getAction() == MotionEvent.ACTION_UP) {
			MainCanvas.needState = MainCanvas.fromWhere;
			mc.sound.start(0, 0);
		}
		if(isLeftOnRight() && event.getAction() == MotionEvent.ACTION_DOWN){
			stX = (int) (event.getX() / QJSGActivity.sx);
			stY = (int) (event.getY() / QJSGActivity.sy);
			goLeft = false;
			goRight = false;
		}else if(isLeftOnRight() && event.getAction() == MotionEvent.ACTION_MOVE){
			sdX = (int) (event.getX() / QJSGActivity.sx);
			sdY = (int) (event.getY() / QJSGActivity.sy);
			// A drag of more than 100 units to the right marks previous page, one of 100 or more
			// to the left marks next page; x 300 to 420 is +120, so the page goes back on release.
			if(sdX - stX > 100){
				goLeft = true;
			}else if(sdX - stX <= -100){
				 goRight = true;
			}
		}else if(isLeftOnRight() && event.getAction() == MotionEvent.ACTION_UP){
			if (goLeft) {
				if(index > 0){
					index --;
				}
				goLeft = false;
			} else if (goRight) {
				if(index < 3){
					index ++;
				}
				goRight = false;
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if (touchX > 476 && touchX < 579 && touchY > 613 && touchY < 709) { //左
				if(index > 0){
					index --;
				}
			} else if (touchX > 683 && touchX < 786 && touchY > 613
					&& touchY < 709) {
				if(index < 3){
					index ++;
				}
			}
		}
	}
	boolean isBack() {
		return touchX >= 935 && touchX <= 1200 && touchY >= 626 && touchY <= 718;
	}

	boolean isLeftOnRight() {
		return touchX >= 45 && touchX <= 1212 && touchY >= 93 && touchY <= 663;
	}
	public void run() {
		// loop counts 0 up to 6, where stage flips, then down to -1, where it flips back, giving
		// the arrows a repeating sweep.
		switch (stage) {
		case 0:
			++loop;
			if (loop > 5) {
				stage = 1;
			}
			break;
		case 1:
			--loop;
			if (loop < 0) {
				stage = 0;
			}
			break;
		}
	}

	public void free() {
		// Each image is recycled and then set to null, so a second call to free skips the images
		// already released.
		gBg.free();
		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if (img_return != null) {
			img_return.recycle();
			img_return = null;
		}
		if (img_button != null) {
			img_button.recycle();
			img_button = null;
		}
		if (img_zjt != null) {
			img_zjt.recycle();
			img_zjt = null;
		}
		if (img_yjt != null) {
			img_yjt.recycle();
			img_yjt = null;
		}
	}
}
