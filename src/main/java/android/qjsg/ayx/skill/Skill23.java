package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 夏侯渊 超强力量: after the shout the hero gets the /xiahouyuan_2.role effect and its duration
 * timer. Hero.runSkill case 23 holds aspd at 5 (0.5 s a blow) while the timer runs. Skill22,
 * Skill24 and Skill26 change only the pictures and effect(); Skill16 shares the portrait and shout.
 */
public class Skill23 extends SkillFather {
	Hero h;
	String no, res;

	public Skill23(Hero h) {
		this(h, "23", "/xiahouyuan_2.role");
	}

	Skill23(Hero h, String no, String res) {
		this.h = h;
		this.no = no;
		this.res = res;
		king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		state = START;
		isRun = true;
		init();
	}

	public void init() {
		dc_head = new DCharacter(ResManager.getDAnimat("/by_0" + no + ".role", 9));
		dc_head.setDire(h.hd.horde);
		head = BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_0" + no + ".png"));
		if (h.hd.horde == 0) {
			headX = -head.getWidth();
		} else {
			headX = 0;
		}
	}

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

	public void run() {
		switch (state) {
		case START:
			king(h.hd.x + Hero.offX, h.hd.y - 60);
			break;
		case CAST:
			changeState();
			break;
		case END:
			effect();
			freeHead();
			changeState();
			break;
		}
	}

	/**
	 * Frees the start animation and the portrait once the skill is over.
	 */
	void freeHead() {
		ResManager.remove("/shifang_1.role");
		king.removeAllImage();
		king = null;
		ImageCreat.removeImage("/head/by_0" + no + ".png");
		if (head != null) {
			head.recycle();
			head = null;
		}
		ResManager.remove("/by_0" + no + ".role");
		dc_head.removeAllImage();
		dc_head = null;
	}

	/**
	 * Runs once after the shout. Hero.runSkill releases the effect when the timer has run out.
	 */
	void effect() {
		h.hero_texiao1 = new DCharacter(ResManager.getDAnimat(res, 1));
		h.hero_texiao1.setDire(h.hd.horde);
		h.durationCD.start(h.hd.getSkillDurationCD());
	}

	public void drawShout(Graphics g) {
		if (t_gd.isCD()) {
			if (h.hd.horde == 0) {
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT / 2);
				shout();
			} else if (h.hd.horde == 1) {
				dc_head.paint(g, Bit.SCREEN_WIDTH - headX, Bit.SCREEN_HEIGHT / 2);
				shout1();
			}
			if (isShowWord) {
				Tools.drawString(g, h.hd.sayWord, head.getWidth() + 80, Bit.SCREEN_HEIGHT / 2 - head.getHeight() / 2
						- h.hd.horde * 60, 0xffffff, 0);
			}
		}
	}
}
