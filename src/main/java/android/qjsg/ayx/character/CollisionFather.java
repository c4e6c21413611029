/*
 * Base for hit-testable objects: each getter forwards to the DCharacter in character, letting
 * Collision test any subclass such as Arrow; character must be set first, or each call throws
 * NullPointerException.
 */
package android.qjsg.ayx.character;

import android.qjsg.ayx.scene.DCharacter;

public abstract class CollisionFather {
	public DCharacter character;

	public int getColX() {
		return character.getColX();
	}

	public int getColY() {
		return character.getColY();
	}

	public int getColW() {
		return character.getColW();
	}

	public int getColH() {
		return character.getColH();
	}

	public int getAtkX() {
		return character.getAtkX();
	}

	public int getAtkY() {
		return character.getAtkY();
	}

	public int getAtkW() {
		return character.getAtkW();
	}

	public int getAtkH() {
		return character.getAtkH();
	}

}
