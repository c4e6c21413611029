package app.system;

import android.content.Context;

/**
 * Stand-in for the ad push service's status bar helper (the service is not rebuilt). Collapses the
 * notification panel where the system allows it, and does nothing where it does not.
 */
public class StatusBarUtils
{
	public static void collapseStatusBar(Context context)
	{
		try
		{
			Object statusBar = context.getSystemService("statusbar");
			statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
		}
		catch (Exception e)
		{}
	}
}
