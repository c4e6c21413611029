package play;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host's part, as a device plays it: starts QJSGActivity, gives MainCanvas a 1280x720 surface
 * over a Bitmap, and runs MainCanvas's own frame loop one frame at a time, with Robolectric's clock
 * moved on before each frame. Taps and keys reach the game through QJSGActivity, as on a device.
 */
public class Host implements SurfaceHolder {
	public final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	public ActivityController<QJSGActivity> controller;
	public QJSGActivity activity;
	public MainCanvas mc;
	public int frame;

	/** Starts the app with the lifecycle a device gives it and lets the first screen load. */
	public static Host start() {
		// a long track: each end of a looping track makes Robolectric queue its events anew
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		Host h = new Host();
		h.controller = Robolectric.buildActivity(QJSGActivity.class).create().start();
		h.activity = h.controller.get();
		h.mc = MainCanvas.mc;
		// a device's MediaPlayer reports a start before any data source as an error, not a crash
		shadowOf(h.mc.music.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		h.controller.postCreate(null).resume().visible();
		h.mc.surfaceHolder = h;
		h.settle();
		return h;
	}

	/** Runs n frames of MainCanvas.run, each once the loop's cureTime has passed. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(mc.cureTime + 1));
			MainCanvas.isPause = false;
			mc.run(); // returns after one frame: unlockCanvasAndPost sets isPause
			frame++;
			settle();
		}
	}

	/** Waits for a screen switch that process_set runs on its own thread, and runs posted work. */
	public void settle() {
		try {
			boolean switching = processLock();
			for (int i = 0; i < 2000 && processLock(); i++) {
				Thread.sleep(5);
			}
			// the switch ends by freeing the loading view, after it unlocks (not on the rank list)
			for (int i = 0; switching && i < 2000 && Bit.NETING && mc.screenIndex != MainCanvas.SCREEN_RANKLIST; i++) {
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean processLock() {
		return Host.<Boolean>field(mc, "processLock");
	}

	/** A field the game keeps package-private, read as the screen holds it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** A tap at (x, y) of the 1280x720 layout, down then up, and a frame after each. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * QJSGActivity.sx, y * QJSGActivity.sy, 0);
		activity.onTouchEvent(e);
		e.recycle();
	}

	public void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(2);
	}

	/** Runs frames until the screen is the given one, at most max frames; returns whether it got there. */
	public boolean until(int screenIndex, int max) {
		for (int i = 0; i < max && mc.screenIndex != screenIndex; i++) {
			frames(1);
		}
		return mc.screenIndex == screenIndex;
	}

	public File png(String name) {
		File f = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return f;
	}

	// SurfaceHolder: the surface is the Bitmap; posting a frame ends the loop's pass.
	private Canvas canvas;

	@Override public Canvas lockCanvas() { canvas = new Canvas(screen); return canvas; }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas c) { MainCanvas.isPause = true; }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	@Override public Surface getSurface() { return null; }
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 1280, 720); }
}
