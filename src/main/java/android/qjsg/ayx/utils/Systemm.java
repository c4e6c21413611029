/*
 * Writes debug text to the Android error log under one tag while the debug flag is on.
 */
package android.qjsg.ayx.utils;

import android.util.Log;

public class Systemm {
	static boolean debug = true;
	public static void print(String str){
		pl(str);
	}

	private static int pl(String str){
		if(debug) return Log.e("xtx", str);
		else return 0;
	}
}
