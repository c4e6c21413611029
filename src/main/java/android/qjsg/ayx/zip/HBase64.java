package android.qjsg.ayx.zip;

import android.util.Base64;

/** Base64 text of the compressed save string. */
public class HBase64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}
