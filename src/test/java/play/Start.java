package play;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.MidpRobolectricRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the game from QJSGActivity under Robolectric. Run it with
 * mvn -q test -Dtest=Start [-Dframes=N] [-Dtaps="frame:x,y ..."] [-Dkeys="frame:code ..."] [-Dshots="frame ..."]
 * Taps are in the 1280x720 layout; screenshots go to target/start-<frame>.png and target/start-end.png.
 */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void play() {
		String[] taps = System.getProperty("taps", "").trim().split("\\s+");
		String[] keys = System.getProperty("keys", "").trim().split("\\s+");
		String shots = " " + System.getProperty("shots", "") + " ";
		int frames = Integer.getInteger("frames", 150);
		Host h = Host.start();
		while (h.frame < frames) {
			for (String t : taps) {
				if (t.startsWith(h.frame + ":")) {
					String[] xy = t.substring(t.indexOf(':') + 1).split(",");
					h.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				}
			}
			for (String k : keys) {
				if (k.startsWith(h.frame + ":")) {
					h.key(Integer.parseInt(k.substring(k.indexOf(':') + 1)));
				}
			}
			if (shots.contains(" " + h.frame + " ")) {
				System.out.println("frame " + h.frame + ": " + h.png("start-" + h.frame + ".png").getAbsolutePath());
			}
			h.frames(1);
		}
		System.out.println("end, screen " + h.mc.screenIndex + ": " + h.png("start-end.png").getAbsolutePath());
	}
}
