/*
 * Exposes MainGame's run, draw, key and free steps through public wrappers that pass each call
 * straight through.
 */
package android.qjsg.ayx.game;

import android.qjsg.ayx.main.MainCanvas;

import javax.microedition.lcdui.Graphics;

public class GameExist extends MainGame{

	public GameExist(MainCanvas mc) {
		super(mc);
	}

	public void runExist(){
		run();
	}
	public void drawExist(Graphics g){
		draw(g);
	}
	public void keyExist(int keyCode){
		keyDown(keyCode);
	}
	public void freeExist(){
		free();
	}
}
