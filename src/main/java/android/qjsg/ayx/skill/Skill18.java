/*
 * Runs a buff skill for a hero. START plays the release animation via king, SHOUT paints a
 * portrait and speech line, CAST passes straight through, and END starts hero.durationCD and
 * releases the skill's own resources. init loads an effect into hero.hero_texiao1, faced by
 * hero.hd.horde. END does not release that effect, so it stays on the hero after the skill ends.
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

public class Skill18 extends SkillFather {
	Hero hero;

	public Skill18(Hero hero) {
		this.hero = hero;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	@Override
	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_018.role", 9));
		dc_head.setDire(hero.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_018.png"));
		hero.hero_texiao1 = new DCharacter(ResManager.getDAnimat("/xuchu_2.role", 1));
		hero.hero_texiao1.setDire(hero.hd.horde);
		// horde 0 starts the portrait off the left edge at minus its width; horde 1 paints at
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
			// Starts the buff timer with the hero's own skill duration, before this skill frees
			// its resources.
			hero.durationCD.start(hero.hd.getSkillDurationCD());
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king = null;
			ImageCreat.removeImage("/head/by_018.png");
			if (head != null) {
				head.recycle();
				head = null;
			}
			ResManager.remove("/by_018.role");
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
