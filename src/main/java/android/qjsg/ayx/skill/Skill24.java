package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;

/**
 * 孟获 秘术: like Skill23, with /menghuo_2.role. While the timer runs, Hero.runSkill case 24 cuts
 * the damage the hero takes by 30% and Soldier.runMengHuo turns it into healing for its soldiers.
 */
public class Skill24 extends Skill23 {

	public Skill24(Hero h) {
		super(h, "24", "/menghuo_2.role");
	}
}
