/*
 * Shows the VIP screen: four tier rows with their recharge thresholds, a help text, and the
 * player's current tier with its perks. init decodes every bitmap, draw paints them over a
 * GeneralBG, keyDown returns to the menu on key 4, and free recycles the bitmaps. draw uses the
 * images without null checks, so it needs init to have run and must not run after free.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * VIP等级
 *
 */
public class Vip {
	
	MainCanvas mc;
	GeneralBG gBg;
	public Bitmap img_Title;
	public Bitmap img_button;
	public Bitmap img_return;
	public Bitmap img_vip;
	public Bitmap img_vipNow;
	public Bitmap img_vipMsg;
	public Bitmap img_vipLvBack;
	public Bitmap[] img_vipLv;
	
	/**
	 * strMsg1, strMsg and img_vipLv are parallel arrays indexed by tier, from 0 to 3.
	 */
	public String[] strMsg1 = {"充值10元宝可获得", "充值100元宝可获得", "充值200元宝可获得", "充值300元宝可获得"};
	public String[] strMsg = {"当前特权：1瓶高粱酒、1颗强化宝石。", "特权：1瓶高粱酒、2颗强化宝石。", "特权：1瓶高粱酒、3颗强化宝石。", "特权：1瓶高粱酒、4颗强化宝石。"};

	public Vip(MainCanvas mc) {
		this.mc = mc;
		init();
	}

	/**
	 * 资源初始化
	 */
	public void init() {
		gBg = new GeneralBG();
		img_vipLv = new Bitmap[4];
		
		img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_13.png"));
		img_return = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		img_button = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		img_vip = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_72.png"));
		img_vipMsg = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_277.png"));
		img_vipNow = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_333.png"));
		img_vipLvBack = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_60.png"));
		
		for (int j = 0; j < img_vipLv.length; j++) {
			// The tier icons for tiers 0 to 3 come from ui_13 to ui_16.
			img_vipLv[j] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_"+(j+13)+".png"));
		}
	}

	/**
	 * 绘制
	 */
	public void draw(Graphics g) {
		gBg.draw(g, img_Title);
		// The button is placed 5/4 of its width plus 200 px from the right edge and 3/2 of its
		// height from the bottom. The label is centred in it by adding half the size difference,
		// so a 100 px button with a 60 px label gives a 20 px offset.
		Tools.drawImage(g, img_button, Bit.SCREEN_WIDTH - img_button.getWidth() * 5/4 -200, Bit.SCREEN_HEIGHT - img_button.getHeight() * 3 / 2, 0);
		Tools.drawImage(g, img_return, Bit.SCREEN_WIDTH - img_button.getWidth() * 5/4 + (img_button.getWidth() - img_return.getWidth()) / 2 - 200,
							 Bit.SCREEN_HEIGHT - img_button.getHeight() * 3 / 2 + (img_button.getHeight() - img_return.getHeight()) / 2, 0);
		drawVip(g);
		
		
		
	}
	
	public void drawVip(Graphics g) {
		// Rows are 92 px apart, so the background of row 3 starts at y 363 and its text sits at y
		// 391.
		for (int i = 0; i < 4; i++) {
			Tools.drawSquares(g, img_vipLvBack, 363, 75, 40, i*92+87);
			Tools.drawImage(g, img_vip, 57, i*92+105, 0);
			Tools.drawImage(g, img_vipLv[i], 142, i*92+100, 0);
					
			Tools.drawString(g, strMsg1[i], 202, i*92+115, 0, 0, 0xffff00);
		}
		
		Tools.drawImage(g, img_vipMsg, 445, 100, 0);
		Tools.drawImage(g, img_vipNow, 405, 270, 0);
		Tools.drawMultiString(g, "充值元宝可获得相对应的VIP等级，等级越高，获得的奖励也更丰富哦~！",
								412, 140, 0xffff00, 180, 0,Tools.FontMediumBold);
		
		// A value of -1 means no tier. Any other value indexes strMsg and img_vipLv, so it must
		// stay within 0 to 3.
		if (DataManagement.VIPLEVER[0] > -1) {
			Tools.drawMultiString(g, strMsg[DataManagement.VIPLEVER[0]], 412, 320, 0xffff00, 200, 0,Tools.FontMediumBold);
			Tools.drawImage(g, img_vipLv[DataManagement.VIPLEVER[0]], 570, 260, 0);
		}
	}

	/**
	 * 用户输入事件
	 */
	public void keyDown(int keyCode) {
		// Only code 4 is handled; it requests the menu through needState and frees nothing here.
		switch (keyCode) {
		case 4: // 返回键
			MainCanvas.needState = MainCanvas.SCREEN_MENU;
			break;
		}		
	}
	
	/**
	 * 更新
	 */
	public void run() {
		
	}
	
	/**
	 * 资源释放
	 */
	public void free() {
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
		if (img_vip != null) {
			img_vip.recycle();
			img_vip = null;
		}
		if (img_vipNow != null) {
			img_vipNow.recycle();
			img_vipNow = null;
		}
		if (img_vipMsg != null) {
			img_vipMsg.recycle();
			img_vipMsg = null;
		}		
		if (img_vipLvBack != null) {
			img_vipLvBack.recycle();
			img_vipLvBack = null;
		}		
		
		// Entries are recycled but not cleared one by one; the array is dropped instead, and init
		// builds a new one.
		if (img_vipLv != null) {
			for (int i = 0; i < img_vipLv.length; i++) {
				if (img_vipLv[i] != null) {
					img_vipLv[i].recycle();
				}
			}
			img_vipLv = null;
		}
		
		ImageCreat.removeAllImage();
	}

}
