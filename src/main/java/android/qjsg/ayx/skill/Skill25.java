package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;

/**
 * 陆逊 死亡一指: a red ray strikes the nearest enemy for five times the hero's attack.
 */
public class Skill25 extends Skill16 {

	public Skill25(Hero h) {
		super(h, "25", "/luxun_2.role");
	}

	void getTarget() {
		Object t = getNearest(h);
		if (t != null) {
			x = getX(t) + Hero.offX;
			y = h.hd.y;
			hit(h, t, h.hd.atk * 5);
		}
	}
}
