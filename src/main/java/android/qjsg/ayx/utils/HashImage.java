package android.qjsg.ayx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.scene.ResManager;

import javax.microedition.lcdui.Image;

/**
 * An ImageCreat entry: the image at url and the number of createImage calls holding it.
 */
public class HashImage {
	public int time = 1;
	private Image image;

	public HashImage(String url) {
		Bitmap bitmap = BitmapFactory.decodeStream(ResManager.openFileStream(url));
		if (bitmap != null) {
			image = new Image(bitmap);
		}
	}

	public Image getImage() {
		return image;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Frees the bitmap once its last holder lets it go.
	 */
	public void remove() {
		if (image != null) {
			image.getBitmap().recycle();
			image = null;
		}
	}
}
