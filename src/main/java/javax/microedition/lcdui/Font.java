package javax.microedition.lcdui;

import java.util.Hashtable;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font measured with an android Paint. Sizes 0, 8 and 16 are MIDP's medium, small and large;
 * any other size is in pixels of the 1280x720 logical screen.
 */
public class Font {
	private static Hashtable<Integer, Font> fonts = new Hashtable<Integer, Font>();

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int size;

	private Font(int style, int size) {
		this.size = size;
		paint.setTextSize(size);
		paint.setTypeface((style & 1) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public static Font getFont(int face, int style, int size) {
		int px = size == 0 ? 28 : size == 8 ? 24 : size == 16 ? 32 : size;
		Integer key = Integer.valueOf((style & 1) << 16 | px);
		Font f = fonts.get(key);
		if (f == null) {
			f = new Font(style, px);
			fonts.put(key, f);
		}
		return f;
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}

	public int getSize() {
		return size;
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}
}
