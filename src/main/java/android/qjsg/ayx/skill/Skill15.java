package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;

/**
 * 张辽 突袭: like Skill14, every enemy within 200 px takes three times the hero's attack.
 */
public class Skill15 extends Skill14 {

	public Skill15(Hero h) {
		super(h, "15", "/zhangliao_2.role");
	}
}
