/*
 * Runs a buff skill for a hero that also launches a projectile shown by the hero. START plays the
 * release animation via king, SHOUT paints a portrait and speech line, and CAST only advances. END
 * places the projectile at the hero, starts hero.durationCD and releases the skill's own images.
 * The effect that init puts in hero.hero_texiao1 is not released, so the hero keeps it.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Skill21 extends SkillFather {
	Hero hero;

	public Skill21(Hero hero) {
		this.hero = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	@Override
	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_021.role", 9));
		dc_head.setDire(hero.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_021.png"));
		hero.hero_texiao1 = new DCharacter(ResManager.getDAnimat("/xiahoudun_2.role", 1));
		hero.hero_texiao1.setDire(hero.hd.horde);
		// The portrait for horde 0 starts off the left edge at minus its width; horde 1 paints at
		// SCREEN_WIDTH - headX.
		if (hero.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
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
		}
	}

	@Override
	public void run() {
		switch (state) {
		case START:
			king(hero.hd.x + Hero.offX, hero.hd.y - 40);
			break;
		case SHOUT:
			break;
		case CAST:
			changeState();
			break;
		case END:
			// The projectile starts at the hero's drawn x, with xhd_x reset to 0, before
			// isShowFeijian turns it on.
			hero.feijian_x = hero.hd.x + Hero.offX;
			hero.xhd_x = 0;
			hero.isShowFeijian = true;
			// The buff timer uses the hero's own skill duration.
			hero.durationCD.start(hero.hd.getSkillDurationCD());
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_021.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_021.role");
			dc_head.removeAllImage();
			dc_head = null;
			changeState();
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
}
