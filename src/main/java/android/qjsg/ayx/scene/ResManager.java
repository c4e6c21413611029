package android.qjsg.ayx.scene;

import android.qjsg.ayx.main.QJSGActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the assets and keeps the parsed animations, shared by path. The screens are built on a
 * background thread while the render thread draws, so the cache is synchronised.
 */
public class ResManager {
	private static Hashtable<String, DAnimat> animats = new Hashtable<String, DAnimat>();

	/**
	 * The whole asset at path, "/logo/logo1.jpg" being the asset logo/logo1.jpg, read at once so
	 * that callers need not close it; null when it is missing.
	 */
	public static InputStream openFileStream(String path) {
		try {
			InputStream in = QJSGActivity.DEFAULT_ACTIVITY != null ? QJSGActivity.DEFAULT_ACTIVITY
					.getAssets().open(path.substring(1)) : ResManager.class
					.getResourceAsStream("/assets" + path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The animation of the .role file at path, its images taken from the folder that n picks (see
	 * DAnimat). Every DCharacter of one path shares it.
	 */
	public static synchronized DAnimat getDAnimat(String path, int n) {
		DAnimat animat = animats.get(path);
		if (animat == null) {
			animat = new DAnimat(path, n);
			animats.put(path, animat);
		}
		return animat;
	}

	/**
	 * Drops the cache entry only: the DCharacters made from it keep drawing.
	 */
	public static void remove(String path) {
		animats.remove(path);
	}

	public static void removeAll() {
		animats.clear();
	}
}
