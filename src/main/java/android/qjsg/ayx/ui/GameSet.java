/*
 * Settings screen with music and sound-effect toggles and a confirm button that returns to the
 * menu. init loads the bitmaps and the background effect group, run advances the animations each
 * frame, and paint draws the current toggle states. setTouchEvent and setKey handle input, and
 * noDraw releases everything. A toggle change updates the static flags, the music player and
 * DataManagement.MUSIC, while leaving the screen only sets MainCanvas.needState.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class GameSet {

	/**
	 * 外框
	 */
	public Bitmap waikuang, neikuang;
	public Bitmap fv;

	/**
	 * 背景音乐设置
	 */
	public static boolean isMusic = true;
	/**
	 * 音效设置
	 */
	public static boolean isSoud = true;

	public Bitmap y, n, k;
	private Bitmap toggleOffBg;
	public Bitmap m, s;
	public Bitmap img_button, img_buttonTxt1;
	public int index;
	/**
	 * loop is the vertical bob offset for fv and stage is its direction (0 rising, 1 falling);
	 * set_loop counts frames between effect spawns.
	 */
	private int loop, stage;
	public ViewEffectGroup viewEffectGroup;
	private float touchX, touchY;
	private int set_loop;
	MainCanvas mc;

	public GameSet(MainCanvas mc) {
		this.mc = mc;
	}

	/**
	 * 载入资源
	 */
	public void init() {
		// Every bitmap and viewEffectGroup is created only here, so init must run before paint,
		// setTouchEvent or noDraw, which all use them.
		waikuang = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f1.png"));
		neikuang = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_61.png"));
		fv = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f5.png"));
		y = BitmapFactory.decodeStream(ResManager.openFileStream("/common/main_ui_item12.png"));
		n = BitmapFactory.decodeStream(ResManager.openFileStream("/common/main_ui_item13.png"));
		k = BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_3.png"));
		toggleOffBg = BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_2.png"));
		m = BitmapFactory.decodeStream(ResManager.openFileStream("/common/main_ui_word15.png"));
		s = BitmapFactory.decodeStream(ResManager.openFileStream("/common/main_ui_word16.png"));
		img_button = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		img_buttonTxt1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		viewEffectGroup = new ViewEffectGroup();
	}

	/**
	 * 绘图
	 */
	public void paint(Graphics g) {
		Tools.drawImage(g, waikuang, 0, 0, 0);
		viewEffectGroup.draw(g);
        // fv's y follows loop, which run moves between -1 and 11, so the image bobs between y 19
        // and 31.
        Tools.drawImage(g, fv, 20,  loop +  20, 0);
        Tools.drawSquares(g, neikuang, 600, 355, 320, 188);
		Tools.drawImage(g, img_button, 520, 520, 0);
		Tools.drawImage(g, img_buttonTxt1, (img_button.getWidth() - img_buttonTxt1.getWidth()) / 2 + 520, (img_button.getHeight() - img_buttonTxt1.getHeight()) / 2 + 520, 0);
		Tools.drawImage(g, m, 410, 255, 0);
		Tools.drawImage(g, s, 410, 400, 0);
		// The on state draws the k backdrop with the y icon, and the off state draws the
		// toggleOffBg backdrop with the n icon; the icon is inset by 3 pixels.
		if (isMusic) {
			Tools.drawImage(g, k, 780, 260, 0);
			Tools.drawImage(g, y, 783, 263, 0);
		} else {
			Tools.drawImage(g, toggleOffBg, 780, 260, 0);
			Tools.drawImage(g, n, 783, 263, 0);
		}
		if (isSoud) {
			Tools.drawImage(g, k, 780, 400, 0);
			Tools.drawImage(g, y, 783, 403, 0);
		} else {
			Tools.drawImage(g, toggleOffBg, 780, 400, 0);
			Tools.drawImage(g, n, 783, 403, 0);
		}

	}

	/**
	 * 释放
	 */
	public void noDraw() {
		if (waikuang != null) {
			waikuang.recycle();
			waikuang = null;
		}
		if (neikuang != null) {
			neikuang.recycle();
			neikuang = null;
		}
		if (fv != null) {
			fv.recycle();
			fv = null;
		}
		if (y != null) {
			y.recycle();
			y = null;
		}
		if (n != null) {
			n.recycle();
			n = null;
		}
		if (k != null) {
			k.recycle();
			k = null;
		}
		if (m != null) {
			m.recycle();
			m = null;
		}
		if (s != null) {
			s.recycle();
			s = null;
		}
		if (toggleOffBg != null) {
			toggleOffBg.recycle();
			toggleOffBg = null;
		}
		if (img_button != null) {
			img_button.recycle();
			img_button = null;
		}
		if (img_buttonTxt1 != null) {
			img_buttonTxt1.recycle();
			img_buttonTxt1 = null;
		}
		viewEffectGroup.free();
	}

	/**
	 * 键盘按键事件处理
	 */
	public void setKey(int keyCode) {
		// BACK requests the menu screen through MainCanvas.needState instead of switching screens
		// directly; up and down only record index.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			MainCanvas.needState = MainCanvas.SCREEN_MENU;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			index = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			index = 1;
			break;
		}
	}

	public void setTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// Raw touch coordinates are divided by the activity's scale factors to map them back
			// to the layout coordinates used in paint.
			touchX = e.getX() / QJSGActivity.sx;
			touchY = e.getY() / QJSGActivity.sy;
			// The music row's hit box spans x from 400 to the right edge of the toggle and y from
			// 240 to 10 pixels below the toggle. The toggle follows whether the player is actually
			// playing rather than isMusic, and nothing changes when mc.music is null.
			if (touchX > 400 && touchX < 780 + k.getWidth() && touchY > 240 && touchY < 260 + k.getHeight() + 10) { // 音乐
				if (mc.music != null) {
					if (!mc.music.player.isPlaying()) {
						mc.music.player.start();
						isMusic = true;
						mc.sound.start(0, 0);
						DataManagement.MUSIC[0] = 0;
					} else {
						mc.music.player.pause();
						DataManagement.MUSIC[0] = -1;
						isMusic = false;
						mc.sound.start(0, 0);
					}
				}
			} else if (touchX > 400 && touchX < 780 + k.getWidth() && touchY > 400 && touchY < 400 + k.getHeight() + 10) { // 音效
				// The sound-effect toggle needs no player, and the click sound is started in both
				// branches.
				if (isSoud) {
					isSoud = false;
					mc.sound.start(0, 0);
					DataManagement.MUSIC[1] = -1;
				} else {
					isSoud = true;
					DataManagement.MUSIC[1] = 0;
					mc.sound.start(0, 0);
				}
			} else if (touchX > 520 && touchX < 520 + img_button.getWidth() && touchY > 520 && touchY < 520 + img_button.getHeight()) { // 确定
				MainCanvas.needState = MainCanvas.SCREEN_MENU;
				mc.sound.start(0, 0);
			}
		}
	}

	/**
	 * 逻辑处理
	 */
	public void run() {
		// set_loop counts to 10 (spawn), then to 20 (spawn and reset to 1), then runs 2..10 and
		// 11..20 again. After the first cycle, spawns therefore come alternately 9 and 10 frames
		// apart.
		set_loop++;
		if (set_loop % 10 == 0) {
			viewEffectGroup.addXx();
			if (set_loop > 10) {
				set_loop = 1;
			}
		}
		viewEffectGroup.run();
		// Ping-pong motion: stage 0 increments loop until it reaches 11, then stage 1 decrements
		// it until it reaches -1.
		switch (stage) {
		case 0:
			loop++;
			if (loop > 10) {
				stage = 1;
			}
			break;
		case 1:
			loop--;
			if (loop < 0) {
				stage = 0;
			}
			break;
		}
	}
}
