/*
 * Sends broadcasts to DownloadClickReceiver under Robolectric and checks the activity it starts: a
 * package install view for a saved file path, a browsable view for a linked push, and for an apk
 * push a download record whose state depends on the network type. The last test draws
 * PressTintImageView pressed and released and compares a pixel.
 */
package app.download.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.db.dao.DownloadDao;
import app.push.bean.AppPushBean;
import app.ui.widget.PressTintImageView;

@RunWith(RobolectricTestRunner.class)
public class DownloadClickReceiverTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	
	/** Sends the broadcast the way the push service does, to the receiver the manifest registers. */
	private Intent send(Intent extras)
	{
		// Idling the main looper runs the receiver before the next started activity is read, which
		// is null when nothing started.
		app.sendBroadcast(extras.setAction(DownloadClickReceiver.class.getName()));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
	
	private Intent push(String type, String title)
	{
		// For a "linked" push the title is the link to open; the download fields are filled for
		// "apk" pushes.
		AppPushBean bean = new AppPushBean();
		bean.pushId = "7";
		bean.resourceType = type;
		bean.resourceTitle = title;
		bean.downloadUrl = "https://example.com/game.apk";
		bean.packageTitle = "game";
		bean.versionId = "2";
		bean.downloadSize = 1000;
		return new Intent().putExtra(DownloadClickReceiver.DATA, bean);
	}
	
	private void network(int type)
	{
		// Makes the active network a connected one of the given type, which the receiver checks
		// before queuing a download.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}
	
	@Test
	public void savePathStartsTheApkInstallView()
	{
		String path = app.getFilesDir() + "/game_2.apk";
		Intent started = send(new Intent().putExtra(DownloadClickReceiver.SAVE_PATH, path));
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(new File(path)), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
	}
	
	@Test
	public void linkedPushOpensItsLink()
	{
		Intent started = send(push("linked", "https://example.com/news"));
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/news"), started.getData());
		assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
	}
	
	@Test
	public void downloadPushWaitsOffWifiAndIsQueuedOnWifi()
	{
		network(ConnectivityManager.TYPE_MOBILE);
		// On mobile data nothing starts and the record is stored with state 4; on wifi the same
		// push moves it to state 1.
		assertNull(send(push("apk", "Game")));
		assertEquals(4, DownloadDao.hasDownloadByUrl(app, "https://example.com/game.apk").state);
		
		network(ConnectivityManager.TYPE_WIFI);
		send(push("apk", "Game"));
		assertEquals(1, DownloadDao.hasDownloadByUrl(app, "https://example.com/game.apk").state);
	}
	
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pressTintDarkensWhilePressed()
	{
		PressTintImageView view = new PressTintImageView(app);
		view.setImageDrawable(new ColorDrawable(Color.WHITE));
		// Laying the view out at 4x4 gives it a size, so draw paints the white drawable into the
		// bitmap.
		view.layout(0, 0, 4, 4);
		Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		
		view.setPressed(true);
		view.draw(new Canvas(shot));
		// Pressed, the red channel drops below 0xa0 from white's 0xff; released, the pixel is
		// plain white again, so the tint is removed.
		assertTrue(Color.red(shot.getPixel(1, 1)) < 0xa0);
		
		view.setPressed(false);
		view.draw(new Canvas(shot));
		assertEquals(Color.WHITE, shot.getPixel(1, 1));
	}
}
