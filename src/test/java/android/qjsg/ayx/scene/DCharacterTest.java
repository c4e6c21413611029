/*
 * Drives DCharacter animations tick by tick and draws them on an off-screen 1280x720 Graphics. The
 * tests check when an action counts as over, when setDire restarts or keeps an action, how isStop
 * freezes frames, how paint sets the collision boxes that attacks are judged by, and that copies
 * sharing cached images survive freeing one. ticksToOver is the shared helper: it calls
 * logicAnimation until isOver and returns the tick count.
 */
package android.qjsg.ayx.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.qjsg.ayx.character.Collision;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.ui.Scene;

import java.lang.reflect.Field;

import javax.microedition.MidpRobolectricRunner;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DCharacterTest {
	/**
	 * A real bitmap-backed canvas is used because paint both draws and updates the collision box
	 * that the later assertions read.
	 */
	Graphics g = new Graphics(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)), new Paint());

	/**
	 * Counts logicAnimation calls until isOver; the assertion on each tick stops the loop at 199
	 * so an action that never ends fails instead of hanging.
	 */
	static int ticksToOver(DCharacter dc) {
		int n = 0;
		while (!dc.isOver()) {
			dc.logicAnimation(300, 550);
			assertTrue(++n < 200);
		}
		return n;
	}

	/** SkillFather.king moves a skill on once the king animation has played through once, looping or not. */
	@Test
	public void isOverAfterOnePlayThroughAndStaysSet() {
		DCharacter king = new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		int n = ticksToOver(king);
		// More than one tick shows isOver is not set at the start; the following 2n paints check
		// the flag stays set after the animation wraps around.
		assertTrue(n > 1);
		for (int i = 0; i < 2 * n; i++) {
			king.paint(g, 300, 550);
			assertTrue(king.isOver);
		}
	}

	/** Hero.attackHero sets the attack on every frame: that goes on; stand then attack starts it over. */
	@Test
	public void setDireKeepsTheCurrentActionAndStartsANewOneAtItsFirstFrame() {
		DCharacter hero = new DCharacter(ResManager.getDAnimat("/guanyu.role", 1));
		hero.setDire(2);
		int n = ticksToOver(hero);
		// Switching to action 0 clears isOver; back on action 2, two paints advance two frames and
		// the repeated setDire(2) keeps them, so only n - 2 ticks remain.
		hero.setDire(0);
		assertFalse(hero.isOver);
		hero.setDire(2);
		hero.paint(g, 300, 550);
		hero.paint(g, 300, 550);
		hero.setDire(2);
		assertEquals(n - 2, ticksToOver(hero));
		hero.setDire(99);// no such action: plays the last one
		hero.paint(g, 300, 550);
	}

	/** GameUI freezes the units while a skill runs; Skill13 still moves its hero. */
	@Test
	public void isStopFreezesTheFramesButNotThePosition() {
		DCharacter hero = new DCharacter(ResManager.getDAnimat("/guanyu.role", 1));
		hero.setDire(2);
		hero.isStop = true;
		// With isStop set the character follows each new x but never finishes; the box centre
		// tracks x because the box is recomputed from the passed position.
		for (int x = 300; x < 900; x += 20) {
			hero.logicAnimation(x, 550);
			assertFalse(hero.isOver);
			assertEquals(x, hero.getColX() + hero.getColW() / 2);
		}
		hero.isStop = false;
		ticksToOver(hero);
	}

	/** Units attack only once their boxes are set; melee then lands at its range, arrows cannot fly through. */
	@Test
	public void paintSetsTheBoxesSoThatAttacksLand() {
		DataManagement.initXML();
		new TimerFactory();
		for (int id = 1; id <= DataManagement.heroData.size(); id++) {
			Hero own = new Hero(0, id, 300, 550), enemy = new Hero(1, id, 900, 550);
			assertEquals(0, own.getColX());
			// Heroes of type 4 or more are left out of this melee check.
			if (own.hd.type >= 4) {
				continue;
			}
			own.character.setDire(2);
			own.character.paint(g, own.hd.x, own.hd.y);
			assertTrue(own.getColX() < own.hd.x && own.hd.x < own.getColX() + own.getColW());
			assertEquals(own.hd.y, own.getColY() + own.getColH());
			enemy.character.paint(g, 0, 550);
			// The enemy is painted at x 0 first to learn its box offset, then shifted so its box's
			// left edge sits own.hd.range pixels right of own's box; e.g. own's box ending at 340
			// with range 60 puts the enemy box at 400.
			enemy.character.paint(g, own.getColX() + own.getColW() + own.hd.range - enemy.getColX(), 550);
			assertEquals(own.hd.range, enemy.getColX() - own.getColX() - own.getColW());
			assertTrue(Collision.atkAndCol(own, enemy));
		}
		DCharacter soldier = new DCharacter(ResManager.getDAnimat("/enemy_bubing.role", 1));
		soldier.paint(g, 600, 545);
		// Each start offset 0 to 39 with 40-pixel steps covers every phase of the arrow's path, so
		// a hit from every start shows no step jumps over the soldier's box.
		for (int start = 0; start < 40; start++) {
			DCharacter arrow = new DCharacter(ResManager.getDAnimat("/jian.role", 1));
			boolean hit = false;
			for (int x = start; x < 900; x += 40) {
				arrow.paint(g, x, 500);
				hit |= Collision.atkAndCol(arrow, soldier);
			}
			assertTrue(hit);
		}
	}

	/** Hero.freeHeroRes drops xuanyun from the cache and frees one stun while other units still paint theirs. */
	@Test
	public void freeingOneCopyKeepsTheSharedImagesOfTheOthers() {
		DAnimat animat = ResManager.getDAnimat("/xuanyun.role", 1);
		DCharacter a = new DCharacter(animat), b = new DCharacter(ResManager.getDAnimat("/xuanyun.role", 1));
		// Both copies share one images array from the cached animation, so freeing images through
		// one copy must not recycle the bitmaps the other still draws.
		assertSame(a.images, b.images);
		// Removing the cache entry makes the next getDAnimat build a new DAnimat, which the final
		// assertNotSame checks.
		ResManager.remove("/xuanyun.role");
		a.removeAllImage();
		a.paint(g, 300, 550);
		b.paint(g, 300, 550);
		assertFalse(b.images[0].getBitmap().isRecycled());
		assertNotSame(animat, ResManager.getDAnimat("/xuanyun.role", 1));
	}

	/** The city screen reads its pictures and animations through the activity's assets. */
	@Test
	public void aScreenLoadsItsImagesThroughResManager() throws Exception {
		// Building the activity starts MainCanvas; waitForScreen is called before and after the
		// switch so the scene is only read once its loading has released the lock.
		Robolectric.buildActivity(QJSGActivity.class).create();
		MainCanvas mc = MainCanvas.mc;
		waitForScreen(mc);
		mc.process_set(MainCanvas.SCREEN_SCENE);
		waitForScreen(mc);
		Scene scene = mc.scene;
		assertNotNull(field(scene, "img_bg"));
		DCharacter shouchong = (DCharacter) field(scene, "shouchong");
		assertNotNull(shouchong.images[0]);
		scene.draw(g);
		// The assertion expects scene.draw to place shouchong with its box centred on x 300.
		assertEquals(300, shouchong.getColX() + shouchong.getColW() / 2);
	}

	/**
	 * Reads a private field by reflection, since Scene does not expose img_bg or shouchong.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Polls the private processLock every 10 ms for at most 500 tries and fails if the screen
	 * switch still holds it.
	 */
	static void waitForScreen(MainCanvas mc) throws Exception {
		Field lock = MainCanvas.class.getDeclaredField("processLock");
		lock.setAccessible(true);
		for (int i = 0; i < 500 && lock.getBoolean(mc); i++) {
			Thread.sleep(10);
		}
		assertFalse(lock.getBoolean(mc));
	}
}
