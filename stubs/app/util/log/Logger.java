package app.util.log;

import android.util.Log;

/**
 * Stand-in for the ad push service's logger (the service is not rebuilt): writes to the system log.
 */
public class Logger
{
	public static void i(String msg)
	{
		Log.i("app", msg);
	}
}
