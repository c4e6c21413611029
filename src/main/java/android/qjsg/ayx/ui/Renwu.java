/*
 * Runs the four-task screen. Row i of DataManagement.renWu holds progress in column 0 and target
 * in column 1. The constructor loads the images and refreshes the progress of tasks 0 and 1 from
 * the saved level and hero data. run toggles a 500 ms blink that draw uses to highlight finished
 * tasks. A press or move selects a row into loop. A release on a reward button claims that row's
 * reward: it raises the target, adds one item to PROPNUM and opens a popup. Back saves through
 * MainCanvas.saveData and switches to SCREEN_SCENE.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 任务界面
 */
public class Renwu {
	DialogBox msg;//提示对话框
	GeneralBG gBG;//通用背景工具
	private int touchX,touchY;//手指按下的坐标值
	private long blinkTime;//按钮闪烁的时间
	private int loop;//当前选中的任务索引
	private boolean isBlink;//按钮是否闪烁
	private String[] jp={"高粱酒","敏捷宝石","力量宝石","体质宝石"};//任务奖励道具的名字
	private boolean isGetJP;//是否获得了道具
	private int showJPloop;//获得道具的loop索引
	/**
	 * This is the amount added to each task's target after a claim, indexed like jp and jpID.
	 */
	private int[] needCount=new int[]{8,2,50,2};
	private int[] jpID=new int[]{5,4,3,2};//任务奖励道具的id
	//图片变量
	Bitmap img_title,img_button,img_return,img_border[],img_uncomplete,img_complete,img_renwuName[],img_jpIcon[];
	/**
	 * 初始化变量
	 */
	public Renwu(MainCanvas mainCanvas){
		this.msg=new DialogBox();
		msg.setType((byte) 1);
		msg.setAlertMessage(true);
		gBG = new GeneralBG();
		img_title=BitmapFactory.decodeStream(ResManager.openFileStream("/title/renwu.png"));
    	img_button=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
    	img_return=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
    	// Slot 0 is the normal frame, and slots 1 and 2 are the highlighted frames for the left
    	// panel and the reward button.
    	img_border=new Bitmap[3];
    	for(int i=0;i<img_border.length;i++){
    		img_border[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_6"+i+".png"));
    	}
    	img_uncomplete=BitmapFactory.decodeStream(ResManager.openFileStream("/renwu/zi_202.png"));
    	img_complete=BitmapFactory.decodeStream(ResManager.openFileStream("/renwu/zi_203.png"));
    	img_renwuName=new Bitmap[4];
    	for(int i=0;i<img_renwuName.length;i++){
    		// The name images are consecutive files, zi_204 through zi_207, one per task.
    		img_renwuName[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/renwu/zi_"+(204+i)+".png"));
    	}
    	img_jpIcon=new Bitmap[4];
    	img_jpIcon[0]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_255.png"));
    	img_jpIcon[1]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_228.png"));
    	img_jpIcon[2]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_229.png"));
    	img_jpIcon[3]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_337.png"));
    	
    	
    	
    	
    	//统计通关任务
    	DataManagement.renWu[0][0]=0;
    	// Task 0 progress is rebuilt from zero on every opening as the sum of the positive
    	// LEVELDATA entries, so {3,2,0,-1} gives 5.
    	for(int i=0;i<DataManagement.LEVELDATA.length;i++){
    		if(DataManagement.LEVELDATA[i]>0){
    			DataManagement.renWu[0][0]+=DataManagement.LEVELDATA[i];
    		}
    	}
    	//统计第二个任务,取所有英雄数据中的最大值
    	for(int i=0;i<DataManagement.SAVEHERODATA.length;i++){
    		// Task 1 progress is only ever raised, here to the largest column 2 value over all
    		// saved heroes. It is not reset first, so it never drops.
    		if(DataManagement.renWu[1][0]<DataManagement.SAVEHERODATA[i][2]){
    			DataManagement.renWu[1][0]=DataManagement.SAVEHERODATA[i][2];
    		}
    	}
	}
	/**
	 * 绘制
	 */
	public void draw(Graphics g){
		gBG.draw(g, img_title);//绘制通用背景
		Tools.drawImage(g,img_button, 1280-img_button.getWidth()-100,720-img_button.getHeight()-15, 0);
    	Tools.drawImage(g,img_return, 1280-img_button.getWidth()-100+(img_button.getWidth()-img_return.getWidth())/2,
    			720-img_button.getHeight()-15+(img_button.getHeight()-img_return.getHeight())/2, 0);
		drawBorder(g);
		// The reward popup is drawn last so that it lies on top of the task rows.
		if(isGetJP){
			msg.draw(g, 11);
			Tools.drawString(g, "恭喜，获得道具:", 450, 270,240, 45,0,0,false, 0);
			Tools.drawImage(g, img_jpIcon[showJPloop], 500,348, 0);
			Tools.drawString(g, jp[showJPloop]+"*1", 595, 360,240, 45,0,0,false, 0);
		}
		
	}
	
	private void drawBorder(Graphics g){
		for(int i=0;i<4;i++){
			// The left panel spans x 79 to 923, and row i starts at y 121+i*130 with a height of
			// 114. These are exactly the ranges tested by isBu1 through isGong1.
			if(isBlink&&DataManagement.renWu[i][0]>=DataManagement.renWu[i][1]){
				Tools.drawSquares(g, img_border[1], 844, 114, 79, 121+i*130);
			}else{
				Tools.drawSquares(g, img_border[0], 844, 114, 79, 121+i*130);
			}
			if(isBlink&&DataManagement.renWu[i][0]>=DataManagement.renWu[i][1]){
				// Once task 0's target exceeds 48, its reward button, counter and status image are
				// hidden. An achievement line is shown in place of the reward text.
				if(i==0&&DataManagement.renWu[0][1]>48){
					
				}else{
				Tools.drawSquares(g, img_border[2], 258, 114,934,121+i*130);
				}
			}else{
				if(i==0&&DataManagement.renWu[0][1]>48){
					
				}else{
				Tools.drawSquares(g, img_border[0], 258, 114,934,121+i*130);
				}
			}
			Tools.drawImage(g, img_renwuName[i], 149, 134+i*130, 0);
			if(i==0&&DataManagement.renWu[0][1]>48){
				Tools.drawString(g, "激活成就：一统天下", 149, 182+i*130, 0, 24, 0);
			}else{
			Tools.drawString(g, "任务奖励："+jp[i]+"*1", 149, 182+i*130, 0, 24, 0);
			// The counter's x position is taken from the first name image for every row, so all
			// counters line up in one column.
			Tools.drawString(g, DataManagement.renWu[i][0]+"/"+DataManagement.renWu[i][1], img_renwuName[0].getWidth()+149+200, 148+i*130, 0, 24, 0);
			}
			if(DataManagement.renWu[i][0]>=DataManagement.renWu[i][1]){
				if(i==0&&DataManagement.renWu[0][1]>48){
					
				}else{
					Tools.drawImage(g, img_complete, 983, 148+i*130, 0);
				}
			}else{
				if(i==0&&DataManagement.renWu[0][1]>48){
					
				}else{
					Tools.drawImage(g, img_uncomplete, 983, 148+i*130, 0);
				}
			}
		}
	}
	/**
	 * 任务界面方法
	 */
	public void run(){
		bilnkButton();//按钮闪烁的方法
	}
	
	/**
     * 奖励按钮闪烁
     */
    private void bilnkButton(){
    	// The flag flips at most once per 500 ms, and only because run is called repeatedly, so
    	// the blink rate follows the call rate only up to that limit.
    	if(System.currentTimeMillis()-blinkTime>500){
    		blinkTime=System.currentTimeMillis();
    		isBlink=!isBlink;
    	}
    }
    
    /**
     * 按下的一瞬间,那么按钮就不要闪烁了,四个等高的按钮共享同一个时间,因此某一个按钮
     * 按下了,那么其他的几个按钮就不必再闪烁了
     */
    private void reSetBlink(){
    	// Forcing the highlight on and restarting the timer keeps finished rows lit for at least
    	// 500 ms after each touch.
    	isBlink=true;
    	blinkTime=System.currentTimeMillis();
    }
    
    
    /**
     * 释放资源
     */
    public void free(){
    	if(gBG!=null){
    		gBG.free();
    	}
    	if(msg!=null){
    		msg.free();
    	}
    	if(img_title!=null){
    		img_title.recycle();
    		img_title=null;
    	}
    	if(img_button!=null){
    		img_button.recycle();
    		img_button=null;
    	}
    	if(img_return!=null){
    		img_return.recycle();
    		img_return=null;
    	}
    	if(img_border!=null){
    		for(int i=0;i<img_border.length;i++){
    			if(img_border[i]!=null){
    		        img_border[i].recycle();
    			}
    		}
    		img_border=null;
    	}
    	if(img_uncomplete!=null){
    		img_uncomplete.recycle();
    		img_uncomplete=null;
    	}
    	if(img_complete!=null){
    		img_complete.recycle();
    		img_complete=null;
    	}
    	if(img_renwuName!=null){
    		for(int i=0;i<img_renwuName.length;i++){
    			if(img_renwuName[i]!=null){
    				img_renwuName[i].recycle();
    			}
    		}
    		img_renwuName=null;
    	}
    	if(img_jpIcon!=null){
    		for(int i=0;i<img_jpIcon.length;i++){
    			if(img_jpIcon[i]!=null){
    				img_jpIcon[i].recycle();
    			}
    		}
    		img_jpIcon=null;
    	}
    }
    
    /**
     * 按键消息
     */
    public void keyDown(int keyCode) {
  		switch (keyCode) {
  		case KeyEvent.KEYCODE_BACK:
  			// With the popup open, back only closes it. The save and the screen change happen on
  			// the next back press.
  			if(isGetJP){
  				isGetJP=false;
  			}else{
  			MainCanvas.saveData();
  			MainCanvas.needState=MainCanvas.SCREEN_SCENE;
  			MainCanvas.mc.sound.start(0, 0);
  			}
  			break;
  		}
  	}
    /**
     * 触屏响应
     */
    public void touchEvent(MotionEvent event){
    	touchX=(int)(event.getX()/QJSGActivity.sx);
    	touchY=(int)(event.getY()/QJSGActivity.sy);
    	if(event.getAction()==MotionEvent.ACTION_MOVE||event.getAction()==MotionEvent.ACTION_DOWN){
    		// loop is updated only while the finger is over a row or its button. A touch elsewhere
    		// keeps the previous selection.
    		if(isBu()||isBu1()){
    			loop=0;
    		}else if(isQiang()||isQiang1()){
    			loop=1;
    		}else if(isQi()||isQi1()){
    			loop=2;
    		}else if(isGong()||isGong1()){
    			loop=3;
    		}
    		reSetBlink();
    	}else if(event.getAction()==MotionEvent.ACTION_UP){
    		// When the popup is open, any release only closes it, so that tap cannot also claim or
    		// go back.
    		if(isGetJP){
    			isGetJP=false;
    		}else if(isBack()){
    			MainCanvas.saveData();
    	    	MainCanvas.needState=MainCanvas.SCREEN_SCENE;
    	    	MainCanvas.mc.sound.start(0, 0);
    		}else if(isBu()||isQiang()||isQi()||isGong()){//领取任务奖励
    			if(DataManagement.renWu[loop][0]>=DataManagement.renWu[loop][1]){
    				// Example for task 2: progress 60 against target 50 allows a claim. The target
    				// becomes 100 and PROPNUM[3] goes up by one.
    				if(loop>0){
    					DataManagement.renWu[loop][1]+=needCount[loop];
        				DataManagement.PROPNUM[jpID[loop]]++;
        				showJPloop=loop;
        				isGetJP=true;
        				MainCanvas.mc.sound.start(0, 0);
    				}else{
    				// Task 0 pays nothing once its target exceeds 48, so a reward is granted only
    				// while the target is 48 or lower.
    				if(DataManagement.renWu[0][1]>48){
    					
    				}else{
    				DataManagement.renWu[loop][1]+=needCount[loop];
    				DataManagement.PROPNUM[jpID[loop]]++;
    				showJPloop=loop;
    				isGetJP=true;
    				MainCanvas.mc.sound.start(0, 0);
    				}
    				}
    			}
    		}
    	}
    }
    
    //手指按下返回按钮
  	boolean isBack(){
  		return touchX>=915&&touchX<=1220&&touchY>=616&&touchY<=728;
  	}
    //手指下一个任务
  	boolean isBu1(){
  		return touchX>79&&touchX<923&&touchY>121&&touchY<235;
  	}
  
    //手指下二个任务
  	boolean isQiang1(){
  		return touchX>79&&touchX<923&&touchY>251&&touchY<365;
  	}
    //手指下三个任务
  	boolean isQi1(){
  		return touchX>79&&touchX<923&&touchY>381&&touchY<495;
  	}
    //手指下四个任务
  	boolean isGong1(){
  		return touchX>79&&touchX<923&&touchY>511&&touchY<625;
  	}
    //手指按下第一个任务的奖励按钮
  	boolean isBu(){
  		// The reward buttons span x 934 to 1192, matching the 258-wide frame that drawBorder draws
  		// at x 934.
  		return touchX>934&&touchX<1192&&touchY>121&&touchY<235;
  	}
  	//手指按下第二个任务的奖励按钮
  	boolean isQiang(){
  		return touchX>934&&touchX<1192&&touchY>251&&touchY<365;
  	}
  //手指按下第三个任务的奖励按钮
  	boolean isQi(){
  		return touchX>934&&touchX<1192&&touchY>381&&touchY<495;
  	}
  //手指按下第四个任务的奖励按钮
  	boolean isGong(){
  		return touchX>934&&touchX<1192&&touchY>511&&touchY<625;
  	}
}
