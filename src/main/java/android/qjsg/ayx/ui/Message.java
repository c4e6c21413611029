package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * The screens' message box. Type 1 has one OK button, type 2 yes (cmdID 0) and no (cmdID 1), and
 * type 17 is a tutorial bubble without buttons. The event is the caller's own code, handed back by
 * getMsgEvent. Callers hit-test the buttons themselves at fixed spots (yes 408..518, no 761..870,
 * OK 522..758, all from y 481), so draw puts them there whatever setTop and setZuo say; those two
 * move only the background and the text. The images are DialogBox's, loaded once on the first
 * draw and never released, since touches close the box on another thread than the one that draws.
 */
public class Message {

	static Bitmap img_mBG, img_focusOn_small, img_focusOff_small, img_focusOn_large, img_Yes, img_No, img_Sure;
	static DCharacter c_NPC;// 小貂

	String str = "";
	byte type;
	byte event = -1;
	int cmdID;
	boolean isShow;
	boolean isNpc;
	boolean isBlink = true;
	long blinkTime;
	int top = -1;// -1: centred
	int zuo;

	/**
	 * This does not hide or show the box, so an open box can turn into another question in place.
	 * The choice starts on yes; callers that want no preset it with setCmdID(1) afterwards.
	 */
	public void setMsg(String str, byte type, byte event) {
		this.str = str;
		this.type = type;
		this.event = event;
		cmdID = 0;
	}

	public void showMsg() {
		isShow = true;
	}

	public void closeMsg() {
		isShow = false;
		isNpc = false;
		top = -1;
		zuo = 0;
	}

	public boolean isShow() {
		return isShow;
	}

	public byte getMsgType() {
		return type;
	}

	public byte getMsgEvent() {
		return event;
	}

	public int getCmdID() {
		return cmdID;
	}

	public void setCmdID(int id) {
		cmdID = id;
	}

	public void setTop(int y) {
		top = y;
	}

	public void setZuo(int x) {
		zuo = x;
	}

	/**
	 * The guide is drawn beside the box until it is closed.
	 */
	public void showNpc() {
		isNpc = true;
	}

	/**
	 * Left and right move the choice of a yes/no box. Confirming is left to the caller.
	 */
	public void key(int keyCode) {
		if (type != 2) {
			return;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			cmdID = 0;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			cmdID = 1;
		} else {
			return;
		}
		blinkTime = System.currentTimeMillis();
		isBlink = true;
	}

	/**
	 * While the box is shown, the focused button blinks once every 500 ms.
	 */
	public void run() {
		if (isShow && System.currentTimeMillis() - blinkTime > 500) {
			blinkTime = System.currentTimeMillis();
			isBlink = !isBlink;
		}
	}

	static Bitmap load(String name) {
		return BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/" + name + ".png"));
	}

	public void draw(Graphics g) {
		if (img_mBG == null) {
			img_focusOn_small = load("ui_8");
			img_focusOff_small = load("ui_7");
			img_focusOn_large = load("ui_57");
			img_Yes = load("zi_11");
			img_No = load("zi_12");
			img_Sure = load("zi_47");
			img_mBG = load("ui_10");
		}
		boolean npc = isNpc;
		if (npc && c_NPC == null) {
			c_NPC = new DCharacter(ResManager.getDAnimat("/zhu6.role", 7));
		}
		int w = img_mBG == null ? 684 : img_mBG.getWidth();
		int h = img_mBG == null ? 374 : img_mBG.getHeight();
		int x = (1280 - w) / 2 + zuo;
		int y = top < 0 ? (720 - h) / 2 : top;
		Tools.drawImage(g, img_mBG, x, y, 0);
		if (type == 1) {
			Tools.drawImage(g, img_focusOn_large, 522, 481, 0);
			drawLabel(g, img_Sure, 522, 236, 71);
		} else if (type == 2) {
			Tools.drawImage(g, cmdID == 0 && isBlink ? img_focusOn_small : img_focusOff_small, 408, 481, 0);
			Tools.drawImage(g, cmdID == 1 && isBlink ? img_focusOn_small : img_focusOff_small, 761, 481, 0);
			drawLabel(g, img_Yes, 408, 110, 63);
			drawLabel(g, img_No, 761, 110, 63);
		}
		Tools.drawMultiString(g, str, x + 60, y + 70, 0, w - 120, 1, Tools.FontMediumBold);
		if (npc) {
			c_NPC.paint(g, 0, Bit.SCREEN_HEIGHT - 327);
		}
	}

	/**
	 * Centres a button label on the button at (bx, 481) of size bw x bh.
	 */
	private void drawLabel(Graphics g, Bitmap img, int bx, int bw, int bh) {
		if (img != null) {
			Tools.drawImage(g, img, bx + (bw - img.getWidth()) / 2, 481 + (bh - img.getHeight()) / 2, 0);
		}
	}
}
