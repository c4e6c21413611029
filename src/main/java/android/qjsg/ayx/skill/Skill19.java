/*
 * Runs a buff skill for a hero. START plays the release animation via king, SHOUT paints a
 * portrait and speech line, and CAST only advances the state. END starts hero.durationCD and frees
 * the skill's own images. The effect that init places in hero.hero_texiao1 is faced by
 * hero.hd.horde and is not freed here, so it remains on the hero.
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

public class Skill19 extends SkillFather {
	Hero hero;

	public Skill19(Hero hero) {
		this.hero = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	@Override
	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_019.role", 9));
		dc_head.setDire(hero.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_019.png"));
		hero.hero_texiao1 = new DCharacter(ResManager.getDAnimat("/zhanghe_2.role", 1));
		hero.hero_texiao1.setDire(hero.hd.horde);
		// The portrait for horde 0 starts hidden left of the screen at minus its width; horde 1 is
		// drawn at SCREEN_WIDTH - headX.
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
			// The buff lasts for hero.hd.getSkillDurationCD(), counted from the end of this skill.
			hero.durationCD.start(hero.hd.getSkillDurationCD());
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_019.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_019.role");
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
