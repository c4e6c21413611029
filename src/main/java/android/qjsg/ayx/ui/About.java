/*
 * Shows the about screen on a 1280x720 layout: a shared background and title, three text lines,
 * and a return button at the bottom right. Touches are scaled into layout coordinates. Either the
 * back key or lifting a touch inside the button area sets MainCanvas.needState to the menu. free
 * recycles and nulls each bitmap, so init must run again before draw.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hj.sgsjz_mm_mobile.R;

import javax.microedition.lcdui.Graphics;

public class About {
	public int touchX, touchY;	//获取触屏时的坐标
	public Bitmap img_Title;
	public Bitmap img_return;
	public Bitmap img_button;
	public String[] help;
	
	GeneralBG generalBg;	//通用背景
	
	int startTouchX, startTouchY,startDragX,startDragY;
	
	public About(){
		init();
	}
	
	public void init(){
		help = new String[3];
		help[0] = "游戏名称：三国蜀将传";
		help[1] = "公司名称：示例工作室";
		help[2] = "游戏版本：" + MainCanvas.mc.getContext().getString(R.string.version);
		
		generalBg = new GeneralBG();
		img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_17.png"));
		img_return = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		img_button = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
	}
	
	public void draw(Graphics g){
		//	通用背景
		generalBg.draw(g,img_Title);
		// Puts the button 100 px from the right edge and 25 px from the bottom; the next line
		// centres the return label inside it.
		Tools.drawImage(g, img_button, 1280 - img_button.getWidth() - 100, 720 - img_button.getHeight() - 25, 0);
		Tools.drawImage(g, img_return, 1280 - img_button.getWidth() - 100 + (img_button.getWidth() - img_return.getWidth())/2, 720 - img_button.getHeight() - 25 + (img_button.getHeight() - img_return.getHeight())/2, 0);
		drawHelp(g);
	}
	
	public void drawHelp(Graphics g){
		for(int i=0; i<help.length; i++){
			// Lines start at y 114 and are 50 px apart.
			Tools.drawString(g, help[i], 79,114+i*50, 350, 45, 0xffffff, 0,false, 0);
		}
	}
	
	public void run(){
		
	}
	
	public void keyDown(int keyCode){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			MainCanvas.needState = MainCanvas.SCREEN_MENU;
			break;
		}
	}
	
	public void touchEvent(MotionEvent event){
		// Dividing by the activity's scale factors maps screen pixels back to 1280x720 layout
		// pixels.
		touchX= (int) (event.getX()/QJSGActivity.sx);
		touchY= (int) (event.getY()/QJSGActivity.sy);
		// Acts only on release, so a press alone does nothing.
		if(isBack() && event.getAction() == MotionEvent.ACTION_UP){
			MainCanvas.needState = MainCanvas.SCREEN_MENU;
			MainCanvas.mc.sound.start(0, 0);
		}
	}
	
	boolean isBack(){
		return touchX>=935&&touchX<=1200&&touchY>=626&&touchY<=718;
	}
	
	boolean isLeftOnRight(){
		return touchX>=45&&touchX<=1212&&touchY>=93&&touchY<=663;
	}
	
	public void free(){
		// The null checks make a second call to free do nothing.
		if(generalBg != null){
			generalBg.free();
			generalBg = null;
		}
		if(img_Title != null){
			img_Title.recycle();
			img_Title = null;
		}
		if(img_return != null){
			img_return.recycle();
			img_return = null;
		}
		if(img_button != null){
			img_button.recycle();
			img_button = null;
		}
	}
}
