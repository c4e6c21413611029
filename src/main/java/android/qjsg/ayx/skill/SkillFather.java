/*
 * Drives a skill's cut-in sequence and gives subclasses shared targeting helpers. changeState
 * steps state through START, SHOUT, CAST, END and CHANGE. Entering SHOUT starts the 0.3 s t_gd
 * delay, sets isBlack and frees the map through GameUI, and entering CHANGE clears isBlack and
 * reloads the map. shout and shout1 slide the portrait in, hold it while t_word runs, slide it out
 * and then call changeState. The timers and background scroll fields are static, so every skill
 * instance shares them.
 */
package android.qjsg.ayx.skill;

import android.graphics.Bitmap;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.time.Timer;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public class SkillFather {

	public static final int START = 0;//准备状态

	public static final int SHOUT = 1;//吼叫状态

	public static final int CAST = 2;//阅读状态

	public static final int END = 3;//结束状态

	public static final int CHANGE = 4;//转场状态

	/**
	 * Holds one of the five constants above; a changeState call made from CHANGE sets it to -1.
	 */
	public int state;//状态

	public int x;

	public int headX;//头像坐标

	public int headY = 100;

	public int speed = 20;

	public boolean isShowWord;//是否现实文字

	public static boolean isRun;

	public static boolean isBlack;

	public static Bitmap gd;

	public static int gdX;//背景坐标

	public static int gdW;//背景宽度

	public static int maxGD;

	public Bitmap bg;

	public boolean isAddX;

	/**
	 * Cleared on entering SHOUT and set once the portrait reaches x 250.
	 */
	public boolean isFindTar;//是否寻找目标

	public static Timer t_gd = new Timer();

	public static Timer t_word = new Timer();

	public Bitmap head;

	public DCharacter animation;

	public DCharacter dc_head;

	public int shout_loop;
	
	public DCharacter king;

	public void changeState() {
		state = state == START ? SHOUT
				: state == SHOUT ? CAST
						: state == CAST ? END : state == END ? CHANGE : -1;
		if (state == SHOUT) {
			t_gd.start(0.3f);
			isAddX = true;
			isBlack = true;
			isFindTar = false;
			GameUI.freeMap();
		}
		if (state == CHANGE) {
			isBlack = false;
			GameUI.initMap();
		}
	}

	public void shout() {
		// Nothing moves until both the 0.3 s entry delay and the 1.2 s text hold have finished.
		if (t_gd.isCD() && t_word.isCD()) {
			if (isAddX) {
				// Speed grows by 4 each frame on the way in, so from headX 0 the positions are 20,
				// 44, 72, 104, 140, 180, 224, then 272, which is clamped to 250.
				if (headX < 250) {
					headX += speed;
					if (headX >= 250) {
						headX = 250;
						isShowWord = true;
						isAddX = false;
						isFindTar = true;
						t_word.start(1.2f);
					} else {
						speed += 4;
					}
				}
			} else {
				// Reaching here means the text hold is over, so the words are hidden and the
				// portrait slides out with speed shrinking by 4 each frame.
				isShowWord = false;
				if (headX > -head.getWidth()) {
					headX -= speed;
					if (headX <= -head.getWidth()) {
						headX = -head.getWidth();
						isAddX = true;
						speed = 20;
						changeState();
					} else {
						speed -= 4;
					}
				}
			}
		}
	}

	public static void gdXrun(int width) {
		gdX -= 60;
		// Wraps by one width so a tiled background repeats; with width 400, gdX -380 becomes -440
		// and then -40.
		if (gdX <= -width) {
			gdX += width;
		}
	}

	/**
	 * Same as shout, except that the portrait leaves to x 0 instead of to minus its width.
	 */
	public void shout1() {
		if (t_gd.isCD() && t_word.isCD()) {
			if (isAddX) {
				if (headX < 250) {
					headX += speed;
					if (headX >= 250) {
						headX = 250;
						isShowWord = true;
						isAddX = false;
						isFindTar = true;
						t_word.start(1.2f);
					} else {
						speed += 4;
					}
				}
			} else {
				isShowWord = false;
				if (headX > 0) {
					headX -= speed;
					if (headX <= 0) {
						headX = 0;
						isAddX = true;
						speed = 20;
						changeState();
					} else {
						speed -= 4;
					}
				}
			}
		}
	}

	public void king(int x, int y) {
		king.logicAnimation(x, y);
		if (king.isOver) {
			changeState();
		}
	}

	/**
	 * Collects the living enemy hero and living enemy soldiers whose x is within range of hero's
	 * x, inclusive. The Vector mixes Hero and Soldier objects, with the hero first.
	 */
	public static Vector getAllEnemyInRange(Hero hero, int range) {
		Vector temp = new Vector();
		if (GameUI.hero_enemy != null) {
			if (!GameUI.hero_enemy.hd.isDead()) {
				if (Math.abs(hero.hd.x - GameUI.hero_enemy.hd.x) <= range) {
					temp.addElement(GameUI.hero_enemy);
				}
			}
		}
		for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
			if (!((Soldier) GameUI.vs_enemy_soldier.elementAt(i)).sd
					.isDead()) {
				if (Math.abs(hero.hd.x
						- ((Soldier) GameUI.vs_enemy_soldier.elementAt(i)).sd.x) <= range) {
					temp.addElement((Soldier) GameUI.vs_enemy_soldier
							.elementAt(i));
				}
			}
		}
		return temp;
	}
	/**
	 * Same as getAllEnemyInRange, but gathers the own side's hero and soldiers.
	 */
	public static Vector getAllEnemyInRange1(Hero hero, int range) {
		Vector temp = new Vector();
		if (GameUI.hero_own != null) {
			if (!GameUI.hero_own.hd.isDead()) {
				if (Math.abs(hero.hd.x - GameUI.hero_own.hd.x) <= range) {
					temp.addElement(GameUI.hero_own);
				}
			}
		}
		for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
			if (!((Soldier) GameUI.vs_own_soldier.elementAt(i)).sd
					.isDead()) {
				if (Math.abs(hero.hd.x
						- ((Soldier) GameUI.vs_own_soldier.elementAt(i)).sd.x) <= range) {
					temp.addElement((Soldier) GameUI.vs_own_soldier
							.elementAt(i));
				}
			}
		}
		return temp;
	}

	/**
	 * horde picks the list: 0 searches enemy soldiers and 1 searches own soldiers. temp is an
	 * upper bound: the first pass lowers it to the smallest gap to a living soldier, and the
	 * second pass returns the first living soldier at that gap. For example, temp 300 with gaps
	 * 350, 120 and 120 returns the first 120. Returns null if nothing is within temp.
	 */
	public Soldier getNearstSoldier(Hero h, int temp) {
		if (h.hd.horde == 0) {
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				Soldier s = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
				if (!s.sd.isDead()) {
					if (temp > Math.abs(h.hd.x - s.sd.x)) {
						temp = Math.abs(h.hd.x - s.sd.x);
					}
				}
			}
			for (int i = 0; i < GameUI.vs_enemy_soldier.size(); i++) {
				Soldier s = (Soldier) GameUI.vs_enemy_soldier.elementAt(i);
				if (!s.sd.isDead()) {
					if (temp == Math.abs(h.hd.x - s.sd.x)) {
						return s;
					}
				}
			}
		} else if (h.hd.horde == 1) {
			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
				if (!s.sd.isDead()) {
					if (temp > Math.abs(h.hd.x - s.sd.x)) {
						temp = Math.abs(h.hd.x - s.sd.x);
					}
				}
			}
			for (int i = 0; i < GameUI.vs_own_soldier.size(); i++) {
				Soldier s = (Soldier) GameUI.vs_own_soldier.elementAt(i);
				if (!s.sd.isDead()) {
					if (temp == Math.abs(h.hd.x - s.sd.x)) {
						return s;
					}
				}
			}
		}
		return null;
	}

	/** Loads the skill's resources; each SkillN overrides what it needs. */
	public void init() {
	}

	/** Advances the skill by one frame. */
	public void run() {
	}

	public void draw(Graphics g) {
	}

	public void drawShout(Graphics g) {
	}
}
