package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;

import java.util.Vector;

/**
 * 吕布 方天画戟: every enemy within 200 px of the hero takes three times its attack, while the
 * strike plays 100 px ahead of the hero.
 */
public class Skill14 extends Skill16 {

	public Skill14(Hero h) {
		super(h, "14", "/lvbu_2.role");
	}

	Skill14(Hero h, String no, String res) {
		super(h, no, res);
	}

	void getTarget() {
		x = h.hd.x + Hero.offX + 100 - h.hd.horde * 200;
		y = h.hd.y;
		Vector v = h.hd.horde == 0 ? getAllEnemyInRange(h, 200) : getAllEnemyInRange1(h, 200);
		for (int i = 0; i < v.size(); i++) {
			hit(h, v.elementAt(i), h.hd.atk * 3);
		}
	}
}
