/*
 * Sets up a battle on the shared GameUI statics, runs a Skill frame by frame until
 * SkillFather.isRun clears, then checks hit points, infections, side changes and buffs. field must
 * be called before soldier, since it replaces the soldier vectors that soldier adds to. Level,
 * difficulty and other statics are reset before each test because this state is shared between
 * tests and with the game.
 */
package android.qjsg.ayx.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;

import java.util.Vector;

import javax.microedition.MidpRobolectricRunner;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Skills 14-16 and 22-26 cast on a battle field set up the way GameUI, AI and Food do it.
 */
@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissingSkillsTest {
	private MainGame mg;
	private Graphics g;

	@Before
	public void setUp() {
		// Creating the activity sets MainCanvas.mc, which MainGame here and the timer ticks in the
		// poison test rely on.
		Robolectric.buildActivity(QJSGActivity.class).create();
		mg = new MainGame(MainCanvas.mc);
		g = new Graphics(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)), new Paint());
		DataManagement.LEVEL = 0;
		DataManagement.LEVEL_Difficulty = 1;
		// Hero.offX and SkillFather.isRun are static, so they are reset to keep one test's
		// leftovers from reaching the next.
		Hero.offX = 0;
		SkillFather.isRun = false;
	}

	/** Own hero `own` at 250 and enemy hero `enemy` at 1000, no soldiers yet. */
	private void field(int own, int enemy) {
		GameUI.ownHeroID = own;
		GameUI.enemyHeroID = enemy;
		GameUI.vs_own_soldier = new Vector();
		GameUI.vs_enemy_soldier = new Vector();
		GameUI.hero_own = new Hero(0, own, 250, 550);
		GameUI.hero_enemy = new Hero(1, enemy, 1000, 550);
	}

	private Soldier soldier(int horde, int x) {
		// The soldier joins the vector of its horde, 0 for own and 1 for enemy, which is where the
		// skills look for targets.
		Soldier s = new Soldier(horde, 0, x, 545);
		(horde == 0 ? GameUI.vs_own_soldier : GameUI.vs_enemy_soldier).addElement(s);
		return s;
	}

	/** Runs the skill frame by frame as Food does and checks that it hands the battle back. */
	private void cast(Hero h) {
		Skill skill = new Skill(mg, h);
		// Up to 2000 run and draw pairs; the assertions after the loop fail if the skill never
		// clears isRun or leaves isBlack set.
		for (int i = 0; i < 2000 && SkillFather.isRun; i++) {
			skill.run();
			skill.draw(g);
		}
		assertFalse(SkillFather.isRun);
		assertFalse(SkillFather.isBlack);
	}

	/**
	 * Expected hit points after dmg damage from full health, floored at 0; e.g. maxHp 40 and dmg
	 * 60 gives 0.
	 */
	private static int hit(Soldier s, int dmg) {
		return Math.max(0, s.sd.maxHp - dmg);
	}

	@Test
	public void strikesHitOnlyTheEnemiesInTheirRange() {
		for (int id : new int[] { 14, 15 }) {
			field(id, 1);
			// With the hero at 250 the soldier at 400 is within the strike and the one at 500
			// beyond it, while the own soldier at 300 must stay untouched.
			Soldier in = soldier(1, 400), out = soldier(1, 500), own = soldier(0, 300);
			cast(GameUI.hero_own);
			int atk = GameUI.hero_own.hd.atk;
			assertEquals(hit(in, 3 * atk), in.sd.hp);
			assertEquals(out.sd.maxHp, out.sd.hp);
			assertEquals(own.sd.maxHp, own.sd.hp);
		}

		field(25, 1);
		Soldier near = soldier(1, 400), far = soldier(1, 450);
		cast(GameUI.hero_own);
		// Skill 25 deals five times atk and reaches 400 but not 450.
		assertEquals(hit(near, 5 * GameUI.hero_own.hd.atk), near.sd.hp);
		assertEquals(far.sd.maxHp, far.sd.hp);

		field(16, 1);
		Soldier target = soldier(1, 400), close = soldier(1, 480), away = soldier(1, 550);
		cast(GameUI.hero_own);
		int atk = GameUI.hero_own.hd.atk;
		assertEquals(hit(target, 3 * atk), target.sd.hp);
		// Skill 16 hits its target for 3 times atk and a soldier 80 pixels further for atk; that
		// neighbour has its attack cool-down cleared and is set attacking, while the one at 550
		// keeps its cool-down.
		assertEquals(hit(close, atk), close.sd.hp);
		assertEquals(away.sd.maxHp, away.sd.hp);
		assertFalse(close.atkCD.isCD());
		assertTrue(close.sd.isAttacking());
		assertTrue(away.atkCD.isCD());

		// cast by the enemy hero, the strike lands on the own side
		field(1, 14);
		// Mirrored setup: the enemy hero stands at 1000, so the own soldier at 850 is in reach,
		// the one at 700 is not, and the enemy's own soldier is spared.
		Soldier mine = soldier(0, 850), mineFar = soldier(0, 700), theirs = soldier(1, 900);
		cast(GameUI.hero_enemy);
		assertEquals(hit(mine, 3 * GameUI.hero_enemy.hd.atk), mine.sd.hp);
		assertEquals(mineFar.sd.maxHp, mineFar.sd.hp);
		assertEquals(theirs.sd.maxHp, theirs.sd.hp);
	}

	@Test
	public void poisonInfectsOnlyWithinRangeAndTicks() {
		field(26, 1);
		Soldier in = soldier(1, 400), out = soldier(1, 500);
		cast(GameUI.hero_own);
		assertTrue(in.sd.isInfectDot());
		assertFalse(out.sd.isInfectDot());
		assertFalse(GameUI.hero_enemy.hd.isInfectDot());
		int before = in.sd.hp;
		// 21 ticks of the timer and the soldier's run bring exactly one poison tick, which takes
		// half the caster's atk.
		for (int i = 0; i < 21; i++) {
			MainCanvas.mc.timerFactory.run();
			in.run();
		}
		assertEquals(before - GameUI.hero_own.hd.atk / 2, in.sd.hp);
	}

	@Test
	public void charmTurnsTheNearestEnemySoldierOneAtATime() {
		field(22, 1);
		Soldier near = soldier(1, 400), far = soldier(1, 600);
		cast(GameUI.hero_own);
		// Charm removes the nearer enemy soldier and adds one at the same x to the own side with
		// horde 0; the farther one stays with the enemy.
		assertEquals(1, GameUI.vs_enemy_soldier.size());
		assertSame(far, GameUI.vs_enemy_soldier.elementAt(0));
		assertEquals(1, GameUI.vs_own_soldier.size());
		Soldier turned = (Soldier) GameUI.vs_own_soldier.elementAt(0);
		assertEquals(0, turned.sd.horde);
		assertEquals(near.sd.x, turned.sd.x);

		// A second cast leaves both sides at one soldier each.
		cast(GameUI.hero_own);
		assertEquals(1, GameUI.vs_enemy_soldier.size());
		assertEquals(1, GameUI.vs_own_soldier.size());
	}

	@Test
	public void buffsLastTheirDurationOnTheHero() {
		field(23, 1);
		Hero h = GameUI.hero_own;
		cast(h);
		assertNotNull(h.hero_texiao1);
		// runSkill(23) sets aspd to 5; once durationCD runs out, the next runSkill(23) restores
		// the aspd of record 23, at index 22, and clears the effect image.
		h.runSkill(23);
		assertEquals(5f, h.hd.aspd, 0f);
		for (int i = 0; i < 2000 && !h.durationCD.isCD(); i++) {
			h.durationCD.run();
		}
		h.runSkill(23);
		assertEquals(((HeroData) DataManagement.heroData.elementAt(22)).getAspd(), h.hd.aspd, 0f);
		assertNull(h.hero_texiao1);

		field(24, 1);
		h = GameUI.hero_own;
		cast(h);
		h.runSkill(24);
		// Skill 24 leaves a damage reduction value of 30.
		assertEquals(30, h.hd.getLessInjuryValue());
	}
}
