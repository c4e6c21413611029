/*
 * Scrolls one message right to left along a strip at the top of the screen. The constructor places
 * the text at the right screen edge and measures its pixel width in the medium bold font. Each
 * call to draw paints the background strip and the text, then moves the text 10 pixels left. Once
 * the text has fully left the screen, the needDel flag is set, isNeedDel reports it, and later
 * draw calls paint nothing.
 */
package android.qjsg.ayx.utils;

import android.qjsg.ayx.data.Bit;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Broadcast {
	/** 滚动速度 */
	private static final int DELTA_WIDTH = 10;
	/** 字体颜色 */
	private static final int COLOR_FONT = 0xffffff;

	private static final int COLOR_BACK = 0;

	private static final Font DRAW_FONT = Tools.FontMediumBold;

	/** 字体 */
	private Font font;
	/** 宽度 */
	private int width;
	/** 滚动信息 */
	private String msg;

	/** 信息初始位置 */
	private int startX;

	private boolean needDel;

	public Broadcast(String msg) {
		setMsg(msg);
		setStartX(Bit.SCREEN_WIDTH);
		setFont(DRAW_FONT);
		// The width is measured through getFont, so setFont must run first or the field is still
		// null here.
		setWidth(getFont().stringWidth(getMsg()));
		setNeedDel(false);
	}

	public void draw(Graphics g) {
		if (!isNeedDel()) {
			Tools.fillRect(g, 0, 0, Bit.SCREEN_WIDTH, getFont().getHeight(),
					COLOR_BACK);

			Tools.drawString(g, getMsg(), getStartX(), 0, COLOR_FONT,
					COLOR_BACK);

			setStartX(getStartX() - DELTA_WIDTH);
			// The flag is set only when the text's right end has passed x = 0: with width 100,
			// startX must drop below -100.
			if (getStartX() < -getWidth()) {
				setNeedDel(true);
			}
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public boolean isNeedDel() {
		return needDel;
	}

	public void setNeedDel(boolean needDel) {
		this.needDel = needDel;
	}

}
