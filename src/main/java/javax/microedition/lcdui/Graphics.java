package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP-style Graphics drawing on an android Canvas, built once a frame by MainCanvas.run.
 * Coordinates are the caller's logical ones: the canvas is scaled after the constructor runs.
 * Anchors use the bits of utils/Tools: LEFT 4, RIGHT 8, HCENTER 64, TOP 16, VCENTER 32, BOTTOM 2;
 * 0 is TOP|LEFT.
 */
public class Graphics {
	/** {a, b, d, e} of x' = a*u + b*v, y' = d*u + e*v for each MIDP Sprite transform code. */
	private static final int[][] TRANSFORMS = { { 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 },
			{ -1, 0, 0, -1 }, { 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 } };

	private Canvas canvas;
	private Paint paint;
	private Font font = Font.getFont(0, 0, 0);
	private int color = 0xFF000000;
	private int clipSave = -1;
	private RectF rect = new RectF();
	private Matrix matrix = new Matrix();

	public Graphics(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
	}

	/** Replaces the clip (it does not intersect it with the previous one). */
	public void setClip(int x, int y, int width, int height) {
		if (clipSave >= 0) {
			canvas.restoreToCount(clipSave);
		}
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	/** As in MIDP the alpha byte is ignored: the colour is always opaque. */
	public void setColor(int color) {
		this.color = 0xFF000000 | color;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	private Paint paint(Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(1);
		return paint;
	}

	public void drawString(String s, int x, int y) {
		drawString(s, x, y, 0);
	}

	/** (x, y) is the text's anchor point, top-left for anchor 0. */
	public void drawString(String s, int x, int y, int anchor) {
		Paint p = paint(Paint.Style.FILL);
		p.setTextSize(font.paint.getTextSize());
		p.setTypeface(font.paint.getTypeface());
		canvas.drawText(s, anchorX(x, font.stringWidth(s), anchor),
				anchorY(y, font.getHeight(), anchor) - font.paint.ascent(), p);
	}

	public void drawStringWithSize(String s, int x, int y, int size) {
		Font f = font;
		font = Font.getFont(0, 0, size);
		drawString(s, x, y);
		font = f;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint(Paint.Style.FILL));
	}

	/** Outlines (w+1)x(h+1) pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint(Paint.Style.STROKE));
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint(Paint.Style.STROKE));
	}

	/** Angles in degrees, counter-clockwise from 3 o'clock, as in MIDP. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		rect.set(x, y, x + w, y + h);
		canvas.drawArc(rect, -startAngle, -arcAngle, true, paint(Paint.Style.FILL));
	}

	public void drawImage(Bitmap img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		if (img != null && !img.isRecycled()) {
			canvas.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor),
					paint(Paint.Style.FILL));
		}
	}

	/**
	 * Draws the region (xSrc, ySrc, width, height) of img with a MIDP Sprite transform; the anchor
	 * places the transformed box. Parts of the region outside the bitmap draw nothing.
	 */
	public void drawRegion(Bitmap img, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		if (img == null || img.isRecycled() || transform < 0 || transform > 7) {
			return;
		}
		int[] t = TRANSFORMS[transform];
		int bw = transform >= 4 ? height : width, bh = transform >= 4 ? width : height;
		matrix.setValues(new float[] { t[0], t[1], t[0] < 0 ? width : t[1] < 0 ? height : 0,
				t[2], t[3], t[2] < 0 ? width : t[3] < 0 ? height : 0, 0, 0, 1 });
		matrix.postTranslate(anchorX(xDest, bw, anchor), anchorY(yDest, bh, anchor));
		canvas.save();
		canvas.concat(matrix);
		canvas.clipRect(0, 0, width, height);
		canvas.drawBitmap(img, -xSrc, -ySrc, paint(Paint.Style.FILL));
		canvas.restore();
	}

	private static int anchorX(int x, int w, int anchor) {
		return x - ((anchor & 8) != 0 ? w : (anchor & 64) != 0 ? w / 2 : 0);
	}

	private static int anchorY(int y, int h, int anchor) {
		return y - ((anchor & 2) != 0 ? h : (anchor & 32) != 0 ? h / 2 : 0);
	}
}
