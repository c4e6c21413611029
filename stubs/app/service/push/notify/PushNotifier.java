package app.service.push.notify;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the ad push service's notifier (the service is not rebuilt). The push notifications
 * are this app's only ones, so cancel dismisses all of them.
 */
public class PushNotifier
{
	public static void cancel(Context context)
	{
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
