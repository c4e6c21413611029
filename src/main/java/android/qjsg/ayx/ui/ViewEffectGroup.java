/*
 * Owns a list of ViewEffect sprites and the three animations they all share. init loads the shared
 * animations into the static dc array, addXx appends five effects with random speeds, run advances
 * each one and drops those that reach the centre, and draw renders the rest in list order.
 */
package android.qjsg.ayx.ui;

import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Maths;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ViewEffectGroup {

	public static DCharacter[] dc = new DCharacter[3];
	public Vector effectVector;
	int loop;

	public ViewEffectGroup() {
		init();
	}

	public void init() {
		for (int i = 0; i < dc.length; i++) {
			// Only empty slots are loaded, so the animations persist across groups.
			if (dc[i] == null)
				dc[i] = new DCharacter(ResManager.getDAnimat("/ye"
						+ (i + 1), 0));
		}
		effectVector = new Vector();
	}

	public void addXx() {
		for (int i = 1; i < 6; i++) {
			Maths.nextInt(15, 3);

			Maths.nextInt(360, 1);

			ViewEffect ViewEffect = new ViewEffect(Maths.nextInt(3));

			effectVector.addElement(ViewEffect);
		}
	}

	public void run() {
		for (int i = 0; i < effectVector.size(); i++) {
			ViewEffect ve = (ViewEffect) effectVector.elementAt(i);
			ve.run();
			if (outFrame(ve)) {
				effectVector.removeElementAt(i);
				// Stepping back makes sure the element shifted into slot i is not skipped.
				i--;
			}
		}

	}

	public void draw(Graphics g) {
		for (int i = 0; i < effectVector.size(); i++) {
			ViewEffect ve = (ViewEffect) effectVector.elementAt(i);
			ve.draw(g);
		}
	}

	public void free() {
		for (int i = 0; i < effectVector.size(); ++i) {
			ViewEffect ve = (ViewEffect) effectVector.elementAt(i);
			ve.free();
			effectVector.removeElementAt(i);
			i--;
		}
	}

	public void sanShe(ViewEffect ve, int speed, double radian) {
		// Replaces the aimed velocity with a polar one, for example speed 10 at radian 0 gives
		// (10, 0).
		ve.speedX = speed * Math.cos(radian);
		ve.speedY = speed * Math.sin(radian);
	}

	// true once the effect has reached the centre area
	public boolean outFrame(ViewEffect ve) {
		// The box surrounds (640, 500), the point getSpeed aims every effect at.
		return ve.x >= 600 && ve.x <= 680 && ve.y > 420 && ve.y < 580;

	}

}
