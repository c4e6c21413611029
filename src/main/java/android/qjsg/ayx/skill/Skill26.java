package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;

import java.util.Vector;

/**
 * 吕蒙 恶毒: every enemy within 200 px that is not poisoned yet takes half the hero's attack each
 * skillDotCD seconds for skillDurationCD seconds. The ticks and the end are run by
 * Hero.normalRun, Soldier.normalRun and effectSkill case 26.
 */
public class Skill26 extends Skill23 {

	public Skill26(Hero h) {
		super(h, "26", "/lvmeng_3.role");
	}

	void effect() {
		Vector v = h.hd.horde == 0 ? getAllEnemyInRange(h, 200) : getAllEnemyInRange1(h, 200);
		for (int i = 0; i < v.size(); i++) {
			if (v.elementAt(i) instanceof Hero && !((Hero) v.elementAt(i)).hd.isInfectDot()) {
				Hero t = (Hero) v.elementAt(i);
				t.hero_texiao2 = new DCharacter(ResManager.getDAnimat(res, 1));
				t.hero_texiao2.setDire((t.hd.horde + 1) % 2);
				t.hd.setInfectDot(true);
				t.hd.setBeDurationTime(h.hd.skillDurationCD);
				t.beDurationCD.start(h.hd.skillDurationCD);
				t.hd.setBeDotTime(h.hd.skillDotCD);
				t.beDotCD.start(h.hd.skillDotCD);
				t.hd.setDotValue(h.hd.atk / 2);
			}
			if (v.elementAt(i) instanceof Soldier && !((Soldier) v.elementAt(i)).sd.isInfectDot()) {
				Soldier s = (Soldier) v.elementAt(i);
				s.hero_texiao2 = new DCharacter(ResManager.getDAnimat(res, 1));
				s.hero_texiao2.setDire((s.sd.horde + 1) % 2);
				s.sd.setInfectDot(true);
				s.sd.setBeDurationTime(h.hd.skillDurationCD);
				s.beDurationCD.start(h.hd.skillDurationCD);
				s.sd.setBeDotTime(h.hd.skillDotCD);
				s.beDotCD.start(h.hd.skillDotCD);
				s.sd.setDotValue(h.hd.atk / 2);
			}
		}
	}
}
