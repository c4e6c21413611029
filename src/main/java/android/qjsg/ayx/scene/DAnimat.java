package android.qjsg.ayx.scene;

import android.qjsg.ayx.utils.ImageCreat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A parsed .role file. It is plain text, one entry a line, '#' starting a comment:
 * <pre>
 * i name   an image, read through ImageCreat from the folder that n picks: 9 /head/, 7 /scene/,
 *          3 /common/, 8 /game/, any other /role/
 * a        starts the next action; actions count from 0
 * f ticks image transform anchor dx dy  cx cy cw ch  ax ay aw ah
 *          a frame of that action, shown for ticks paints: the whole image, drawn with the
 *          drawRegion transform and anchor at (x + dx, y + dy), then the body box and the attack
 *          box, both relative to the point (x, y) the DCharacter is painted at
 * </pre>
 * A missing file gives an animation with no actions.
 */
public class DAnimat {
	public Image[] images;
	/** [action][frame] = the numbers of an f line */
	int[][][] actions;

	DAnimat(String path, int n) {
		String dir = n == 9 ? "/head/" : n == 7 ? "/scene/" : n == 3 ? "/common/" : n == 8 ? "/game/" : "/role/";
		Vector<Image> imgs = new Vector<Image>();
		Vector<Vector<int[]>> acts = new Vector<Vector<int[]>>();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(ResManager.openFileStream(path), "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("i")) {
					imgs.addElement(ImageCreat.createImage(dir + t[1]));
				} else if (t[0].equals("a")) {
					acts.addElement(new Vector<int[]>());
				} else if (t[0].equals("f")) {
					int[] f = new int[t.length - 1];
					for (int i = 0; i < f.length; i++) {
						f[i] = Integer.parseInt(t[i + 1]);
					}
					acts.lastElement().addElement(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		images = imgs.toArray(new Image[Math.max(1, imgs.size())]);
		actions = new int[acts.size()][][];
		for (int i = 0; i < actions.length; i++) {
			actions[i] = acts.elementAt(i).toArray(new int[0][]);
		}
	}
}
