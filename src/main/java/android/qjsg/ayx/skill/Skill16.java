package android.qjsg.ayx.skill;

import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 郭嘉 未卜先知: the nearest enemy takes three times the hero's attack and every other enemy
 * within 100 px of it once the attack. All of them are kept from attacking for 3 s. The
 * strike plays on the nearest enemy. Skill14, Skill15 and Skill25 change only the pictures and
 * getTarget, which runs on the first frame of the strike.
 */
public class Skill16 extends Skill23 {
	// 无目标时动画在屏幕外播放
	int x = -200, y = -200;
	boolean isUse = true;

	public Skill16(Hero h) {
		this(h, "16", "/guojia_2.role");
	}

	Skill16(Hero h, String no, String res) {
		super(h, no, res);
	}

	public void init() {
		super.init();
		animation = new DCharacter(ResManager.getDAnimat(res, 1));
		animation.setDire(h.hd.horde);
	}

	public void draw(Graphics g) {
		super.draw(g);
		if (state == CAST) {
			animation.drawAnimation(g);
		}
	}

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 40);
			break;
		case CAST:
			if (isUse) {
				isUse = false;
				getTarget();
			}
			animation.logicAnimation(x, y);
			if (animation.isOver) {
				changeState();
			}
			break;
		case END:
			ResManager.remove(res);
			animation.removeAllImage();
			animation = null;
			freeHead();
			changeState();
			break;
		}
	}

	void getTarget() {
		Object t = getNearest(h);
		if (t == null) {
			return;
		}
		x = getX(t) + Hero.offX;
		y = h.hd.y;
		Vector v = h.hd.horde == 0 ? getAllEnemyInRange(h, Bit.SCREEN_WIDTH) : getAllEnemyInRange1(h, Bit.SCREEN_WIDTH);
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (Math.abs(getX(o) - getX(t)) <= 100) {
				hit(h, o, o == t ? h.hd.atk * 3 : h.hd.atk);
				// 攻速降低100%：攻击中且攻击冷却3秒，期间不再出手
				if (o instanceof Hero) {
					((Hero) o).hd.setAttacking(true);
					((Hero) o).atkCD.start(3f);
				} else {
					((Soldier) o).sd.setAttacking(true);
					((Soldier) o).atkCD.start(3f);
				}
			}
		}
	}

	/**
	 * Deals a skill hit to a Hero or a Soldier taken from a target list.
	 */
	static void hit(Hero h, Object o, int atk) {
		if (o instanceof Hero) {
			h.setHeroState((Hero) o, atk, true, false, false);
		} else {
			h.setSoldierState((Soldier) o, atk, false, false);
		}
	}

	static int getX(Object o) {
		return o instanceof Hero ? ((Hero) o).hd.x : ((Soldier) o).sd.x;
	}

	/**
	 * The living enemy nearest to the hero within a screen width, or null.
	 */
	static Object getNearest(Hero h) {
		Vector v = h.hd.horde == 0 ? getAllEnemyInRange(h, Bit.SCREEN_WIDTH) : getAllEnemyInRange1(h, Bit.SCREEN_WIDTH);
		Object t = null;
		for (int i = 0; i < v.size(); i++) {
			if (t == null || Math.abs(getX(v.elementAt(i)) - h.hd.x) < Math.abs(getX(t) - h.hd.x)) {
				t = v.elementAt(i);
			}
		}
		return t;
	}
}
