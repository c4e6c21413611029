/*
 * Runs a sweeping attack skill. START plays the release animation via king, and SHOUT paints a
 * portrait and, once, gathers all enemies within 400 of the hero and loads a hit effect. CAST
 * drives a looping effect beside the hero and damages each gathered target it collides with, and
 * END releases every resource. target and hit are filled in SHOUT and read in CAST, so CAST
 * depends on SHOUT having taken the isFindTar branch.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Collision;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Skill2 extends SkillFather {
	/**
	 * Hit effect, created in SHOUT and moved on each CAST tick to the latest colliding target.
	 */
	public DCharacter hit;
	/**
	 * Enemies gathered once by getAllEnemyInRange; units that come into range later are not added.
	 */
	public Vector target;
	Hero hero;

	public Skill2(Hero hero) {
		this.hero = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	@Override
	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_02.role", 9));
		dc_head.setDire(hero.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_02.png"));
		if (hero.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
		animation = new DCharacter(ResManager.getDAnimat("/guanyu_2.role", 1));
		animation.isCirculate = true;
	}

	@Override
	public void draw(Graphics g) {
		switch (state) {
		case START:
			king.drawAnimation(g);
			break;
		case SHOUT:
			drawShout(g);
			break;
		case CAST:
			if (animation != null) {
				animation.drawAnimation(g);
			}
			// hit is drawn without a null check, so CAST must follow the SHOUT branch that creates
			// it.
			hit.drawAnimation(g);
			break;
		}
	}

	public void drawShout(Graphics g) {
		if (t_gd.isCD()) {
			if (hero.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (hero.hd.horde == 1) {
				dc_head.paint(g, Bit.SCREEN_WIDTH - headX, Bit.SCREEN_HEIGHT / 2);
				shout1();
			}
			if (isShowWord) {
				Tools.drawString(g, hero.hd.sayWord, head.getWidth() + 80, Bit.SCREEN_HEIGHT / 2 - head.getHeight()
						/ 2 - hero.hd.horde * 60, 0xffffff, 0);
			}
		}
	}

	@Override
	public void run() {
		switch (state) {
		case START:
			king(hero.hd.x + Hero.offX, hero.hd.y - 40);
			break;
		case SHOUT:
			if (isFindTar) {
				isFindTar = false;
				target = getAllEnemyInRange(hero, 400);
				this.hit = new DCharacter(ResManager.getDAnimat("/guanyu_3.role", 1));
				this.hit.isCirculate = true;
			}
			break;
		case CAST:
			if (animation != null) {
				// The effect sits 40 px right of the hero's drawn x, whatever the side.
				animation.logicAnimation(hero.hd.x + Hero.offX + 40, hero.hd.y);
				if (target != null && target.size() != 0) {
					// Collision is checked on every CAST tick, so a target that stays inside the
					// effect gets setHeroState or setSoldierState with three times atk on each
					// such tick; with several hits, hit ends on the last one in the vector.
					for (int i = 0; i < target.size(); i++) {
						if (target.elementAt(i) instanceof Hero && Collision.atkAndCol(animation, ((Hero) target.elementAt(i)).character)) {
							hit.logicAnimation(((Hero) target.elementAt(i)).hd.x + Hero.offX, ((Hero) target.elementAt(i)).hd.y);
							hero.setHeroState(((Hero) target.elementAt(i)), hero.hd.atk * 3, true, false, false);
						}
						if (target.elementAt(i) instanceof Soldier && Collision.atkAndCol(animation, ((Soldier) target.elementAt(i)).character)) {
							hit.logicAnimation(((Soldier) target.elementAt(i)).sd.x + Hero.offX, ((Soldier) target.elementAt(i)).sd.y);
							hero.setSoldierState(((Soldier) target.elementAt(i)), hero.hd.atk * 3, false, false);
						}
					}
				}
				if (animation.isOver) {
					changeState();
				}
			} else {
				changeState();
			}
			break;
		case END:
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ResManager.remove("/guanyu_3.role");
			hit.removeAllImage();
			hit = null;
			ResManager.remove("/guanyu_2.role");
			animation.removeAllImage();
			animation = null;
			ImageCreat.removeImage("/head/by_02.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_02.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
			break;
		}
	}
}
