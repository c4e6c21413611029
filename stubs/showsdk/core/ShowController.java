package showsdk.core;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's ShowController. Ad services are not rebuilt: QJSGActivity's two calls
 * run and nothing is shown.
 */
public class ShowController {
	public static void Createshow(Activity activity) {
	}

	public static void Resumeshow(Activity activity) {
	}
}
