package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.GameUI;

import java.util.Vector;

/**
 * 曹操 蛊惑: the nearest enemy soldier changes sides and fights for the hero, keeping its x, y
 * and hp. Each side holds one such soldier at a time; while it lives, the skill turns nobody.
 */
public class Skill22 extends Skill23 {
	// 各方当前被蛊惑的士兵，按horde存放
	static Soldier[] charmed = new Soldier[2];

	public Skill22(Hero h) {
		super(h, "22", null);
	}

	void effect() {
		Vector from = h.hd.horde == 0 ? GameUI.vs_enemy_soldier : GameUI.vs_own_soldier;
		Vector to = h.hd.horde == 0 ? GameUI.vs_own_soldier : GameUI.vs_enemy_soldier;
		Soldier s = getNearstSoldier(h, Bit.SCREEN_WIDTH);
		Soldier c = charmed[h.hd.horde];
		if (s != null && (c == null || c.sd.isDead() || !to.contains(c))) {
			// 换边需要本方的形象与数据，所以按同一兵种重建
			c = new Soldier(h.hd.horde, s.sd.id - 1, s.sd.x, s.sd.y);
			c.sd.setHp(Math.min(s.sd.hp, c.sd.maxHp));
			from.removeElement(s);
			s.free();
			to.addElement(c);
			charmed[h.hd.horde] = c;
		}
	}
}
