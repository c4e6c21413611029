/*
 * Rectangle overlap tests between the collision (col) and attack (atk) boxes that CollisionFather
 * and DCharacter report, plus point-in-rectangle checks. Every comparison uses <= and >=, so boxes
 * that only share an edge count as touching: a box at x 0 width 10 meets one starting at x 10.
 */
package android.qjsg.ayx.character;

import android.graphics.Bitmap;
import android.qjsg.ayx.scene.DCharacter;

public class Collision {

	public static boolean colAndCol(CollisionFather c1, CollisionFather c2) {
		if (c1.getColX() <= c2.getColX() + c2.getColW()
				&& c1.getColX() + c1.getColW() >= c2.getColX()
				&& c1.getColY() <= c2.getColY() + c2.getColH()
				&& c1.getColY() + c1.getColH() >= c2.getColY()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean atkAndCol(CollisionFather atk, CollisionFather col) {
		if (atk.getAtkX() <= col.getColX() + col.getColW()
				&& atk.getAtkX() + atk.getAtkW() >= col.getColX()
				&& atk.getAtkY() <= col.getColY() + col.getColH()
				&& atk.getAtkY() + atk.getAtkH() >= col.getColY()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Horizontal only: true when the col box overlaps the span i to i + j, with y ignored. A box
	 * at x 100 width 20 with i = 110, j = 5 gives 100 <= 115 and 120 >= 110, so true.
	 */
	public static boolean colAndDian(CollisionFather col, int i, int j) {
		if (col.getColX() <= i + j && col.getColX() + col.getColW() >= i) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean atkAndCol(CollisionFather atk, CollisionFather col,
			int i) {
		// The margin i widens the atk box on every side, so near misses count; a negative i
		// shrinks it. Atk at x 0 width 10 against col at x 15: plain, 10 >= 15 fails; with i = 5,
		// 15 >= 15 passes.
		if (atk.getAtkX() <= col.getColX() + col.getColW() + i
				&& atk.getAtkX() + atk.getAtkW() + i >= col.getColX()
				&& atk.getAtkY() <= col.getColY() + col.getColH() + i
				&& atk.getAtkY() + atk.getAtkH() + i >= col.getColY()) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean atkAndAtk(CollisionFather atk1, CollisionFather atk2) {
		if (atk1.getAtkX() <= atk2.getAtkX() + atk2.getAtkW()
				&& atk1.getAtkX() + atk1.getAtkW() >= atk2.getAtkX()
				&& atk1.getAtkY() <= atk2.getAtkY() + atk2.getAtkH()
				&& atk1.getAtkY() + atk1.getAtkH() >= atk2.getAtkY()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same test as the first colAndCol, taking both boxes straight from DCharacters.
	 */
	public static boolean colAndCol(DCharacter character1,
			DCharacter character2) {
		if (character1.getColX() <= character2.getColX()
				+ character2.getColW()
				&& character1.getColX() + character1.getColW() >= character2
						.getColX()
				&& character1.getColY() <= character2.getColY()
						+ character2.getColH()
				&& character1.getColY() + character1.getColH() >= character2
						.getColY()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean atkAndCol(DCharacter character1,
			DCharacter character2) {
		if (character1.getAtkX() <= character2.getColX()
				+ character2.getColW()
				&& character1.getAtkX() + character1.getAtkW() >= character2
						.getColX()
				&& character1.getAtkY() <= character2.getColY()
						+ character2.getColH()
				&& character1.getAtkY() + character1.getAtkH() >= character2
						.getColY()) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean colAndCol(CollisionFather c1, DCharacter c2) {
		if (c1.getColX() <= c2.getColX() + c2.getColW()
				&& c1.getColX() + c1.getColW() >= c2.getColX()
				&& c1.getColY() <= c2.getColY() + c2.getColH()
				&& c1.getColY() + c1.getColH() >= c2.getColY()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Mirror of atkAndCol: the DCharacter supplies the attack box, the CollisionFather the
	 * collision box.
	 */
	public static boolean colAndAtk(CollisionFather col, DCharacter atk) {
		if (col.getColX() <= atk.getAtkX() + atk.getAtkW()
				&& col.getColX() + col.getColW() >= atk.getAtkX()
				&& col.getColY() <= atk.getAtkY() + atk.getAtkH()
				&& col.getColY() + col.getColH() >= atk.getAtkY()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean atkAndCol(CollisionFather atk, DCharacter col) {
		if (atk.getAtkX() <= col.getColX() + col.getColW()
				&& atk.getAtkX() + atk.getAtkW() >= col.getColX()
				&& atk.getAtkY() <= col.getColY() + col.getColH()
				&& atk.getAtkY() + atk.getAtkH() >= col.getColY()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/***
	 * 点在图片矩形内或在矩形边界上时返回 true
	 */
	public static boolean pointInRect(int mx, int my, int x, int y,
			Bitmap b) {
		// Size comes from the bitmap: x 10 with a 20-wide bitmap accepts mx 10 to 30.
		return pointInRect(mx, my, x, y, b.getWidth(), b.getHeight());
	}
	/**
	 * 验证 点在矩形内（含边界）
	 */
	public static boolean pointInRect(int mx, int my, int x, int y,
			int w, int h) {
		if (mx >= x && mx <= x + w) {
			if (my >= y && my <= y + h) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}


}
