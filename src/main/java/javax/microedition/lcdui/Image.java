package javax.microedition.lcdui;

import android.graphics.Bitmap;

/** MIDP image: a holder for a decoded android Bitmap. */
public class Image {
	private Bitmap bitmap;

	public Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
