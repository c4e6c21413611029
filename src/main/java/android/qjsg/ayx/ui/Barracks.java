/*
 * Runs the barracks screen, where the player raises the experience of four soldier types by
 * spending crystals (DataManagement.PROPNUM[0]). Each row shows a soldier's model, name, level,
 * experience bar, stats and an upgrade button. Levels and experience live in
 * DataManagement.barLevel, with [i][0] as the level and [i][1] as the experience. The per-frame
 * run() advances the blink, arrow and experience animations, and draw() renders the result.
 * keyDown() and touchEvent() move the selection, open a type-2 confirm dialog, and either start an
 * upgrade or switch to the shop. free() recycles every bitmap, so the object cannot be drawn
 * afterwards.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.SoldierData;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class Barracks {
	MainCanvas mc;
	GeneralBG gBG;
	DialogBox msg;
	/**
	 * Index 0 is the normal frame and index 1 is the blink highlight on the selected row's left
	 * panel. Index 2 frames the selected row's upgrade column.
	 */
	Bitmap[] img_border;    //边框
	Bitmap[] img_name;      //兵种名称
	Bitmap img_title;		//标题
	Bitmap img_surplus;		//剩余水晶
	Bitmap img_crystal;		//水晶
	Bitmap img_crystal_large;//水晶
	Bitmap img_x;			//x
	Bitmap img_num;			//数字0-9
	Bitmap img_return;		// 返回
	Bitmap img_button;		// 按钮
	Bitmap img_rateOff;		//经验条
	Bitmap img_rateOn;		//经验条
	Bitmap img_jiantou;		//箭头
	Bitmap img_update;		//升级
	Bitmap img_level;		//等级
	
	/**
	 * Indexed like res_dcName and the rows: 0 foot, 1 spear, 2 cavalry, 3 archer.
	 */
	DCharacter [] character;//兵种模型
	private long blinkTime; //闪烁时间
	private boolean isBlink;//是否闪烁
	/**
	 * Selected row, 0..3, wrapping in keyDown. It indexes sd, barLevel, character and tip (offset
	 * by one), and names the row that addExp animates.
	 */
	private int loop;		//移动框
	/**
	 * Arrow bob offset driven by stage in run(). It climbs to 11, then falls to -1, and repeats.
	 */
	private int bLoop;		//箭头移动
	/**
	 * Decimal digit count of each row's level, recomputed every frame and read by drawLevel.
	 */
	private int[] digits_Level; //等级位数
	private int touchX, touchY; //触摸点
	private int stage;	//箭头移动方向
	int[] saveIndex = {5, 8};
	/**
	 * Set when the dialog sends the player to the shop for lack of crystals.
	 */
	public static boolean isBingYing; //是否由兵营跳转商店
	String [] res_dcName = {"bubing","qiangbing", "qibing", "gongbing"};									//兵种模型	
	String [] s_res_SoldierName = {"zi_8", "zi_10","zi_7","zi_9", };										//兵种名称
	SoldierData[] sd;
	/**
	 * Experience when the current upgrade began; the animation stops at saveExp+1000. Each
	 * level-up lowers it by the consumed nextExp, so the target stays relative to the new bar.
	 */
	private int saveExp;
	/**
	 * While true, keyDown and touchEvent ignore all input until addExp finishes.
	 */
	private boolean isPlayAni;
	/**
	 * Entry 0 is the no-crystals prompt; entry loop+1 is the cost prompt for that row.
	 */
	String [] tip = {"水晶数量不足，是否去商场购买？", "提升步兵经验值需消耗", "提升枪兵经验值需消耗",  "提升骑兵经验值需消耗",  "提升弓兵经验值需消耗"};

	/**
	 * Needs DataManagement.soldierData to hold at least four entries and barLevel four rows before
	 * construction, because initSoliderData reads both.
	 */
	public Barracks(MainCanvas mc){
		this.mc = mc;
		gBG = new GeneralBG();
		msg = new DialogBox();
		
		img_border = new Bitmap[3];
		img_name = new Bitmap[4];
		digits_Level = new int [4];
		character = new DCharacter[4];
		

		for (int j = 0; j < img_border.length; j++) {
			img_border[j] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_6" + j + ".png"));
		}
		
		for (int i = 0; i < character.length; i++) {
			character[i] = new DCharacter(ResManager.getDAnimat("/" + res_dcName[i] +".role", 1));
			img_name[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/" + s_res_SoldierName[i] + ".png"));
		}
		
		img_title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_1.png"));
		img_surplus = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_56.png"));
		img_crystal = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_17.png"));
		img_crystal_large = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_17.png"));
		img_x = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
		img_num = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m6.png"));
		img_return = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		img_button = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		img_rateOff = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_51.png"));
		img_rateOn = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_50.png"));
		img_jiantou = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_36.png"));
		img_update = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_6.png"));
		img_level = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_13.png"));
		
		initSoliderData();
	}
	private void initSoliderData(){
		sd = new SoldierData[4];
		for (int i = 0; i < sd.length; i++) {
			sd[i] = new SoldierData();
			initSoliderPro(sd[i],i);
		}
	}
	/**
	 * Rebuilds one soldier from its base template, so calling it again after a level-up never
	 * compounds the scaling.
	 */
	private void initSoliderPro(SoldierData sd,int i){
		sd.setId(DataManagement.soldierData.elementAt(i).getId()-1);
		sd.setName(DataManagement.soldierData.elementAt(i).getName());
		sd.setType(DataManagement.soldierData.elementAt(i).getType());
		sd.setVit(DataManagement.soldierData.elementAt(i).getVit());
		sd.setStr(DataManagement.soldierData.elementAt(i).getStr());
		sd.setAgi(DataManagement.soldierData.elementAt(i).getAgi());
		sd.setLevel(DataManagement.barLevel[i][0]);
		// Each level above 1 adds 10% of the base stat with integer division. For example, vit 50
		// at level 3 gives 50 + 2*50/10 = 60.
		sd.setVit(sd.vit+(sd.level-1)*sd.vit/10);
		sd.setStr(sd.str+(sd.level-1)*sd.str/10);
		sd.setAgi(sd.agi+(sd.level-1)*sd.agi/10);
		sd.setMaxHp(sd.vit, true);
		// The screen always shows a full-health soldier.
		sd.setHp(sd.maxHp);
		sd.setAtk(sd.str, true);
		sd.setDodge(sd.agi, true);
		sd.setCri(sd.agi, true);
		// Experience needed for the next level. addExp and the bar width divide by it.
		sd.setNextExp(sd.level);
	}
	public void draw(Graphics g){
		// The dialog is drawn last so it covers the rows.
		gBG.draw(g, img_title);
		
		// The return button's bottom-right corner sits at (1180, 705), and its label is centred
		// inside it.
		Tools.drawImage(g, img_button, 1280-img_button.getWidth()-100, 720-img_button.getHeight()-15, 0);
		Tools.drawImage(g, img_return, 1280-img_button.getWidth()-100  + (img_button.getWidth() - img_return.getWidth())/2, 
				720-img_button.getHeight()-15 + (img_button.getHeight() - img_return.getHeight())/2 , 0);
	
		drawCrystalCount(g);	
		drawBorder(g);
		drawMessage(g);
	}
	
	/**
	 * Row k occupies y = 121 + k*130. The left panel is 844x114 at x=79 and the upgrade column is
	 * 258x114 at x=934, which are the same rectangles the touch tests use.
	 */
	private void drawBorder(Graphics g){
		for (int k = 0; k < sd.length; k++) {
			if(k==loop){
				if(isBlink){
					Tools.drawSquares(g, img_border[1], 844, 84+30, 79, 91+30+k*130);
				}
				else{
					Tools.drawSquares(g, img_border[0], 844, 84+30, 79, 91+30+k*130);
				}
				Tools.drawSquares(g, img_border[2], 258, 84+30, 934, 91+30+k*130);
			}
			else{
				Tools.drawSquares(g, img_border[0], 844, 84+30, 79, 91+30+k*130);
				Tools.drawSquares(g, img_border[0], 258, 84+30, 934, 91+30+k*130);
			}
			if(k == 2){
				// Every row uses row 0's model size for positioning, so all models and names line
				// up in one column.
				character[k].paint(g, character[0].getColW()/2+89, 94+k*130+character[0].getColH());
			}
			else{
				character[k].paint(g, character[0].getColW()/2+89, 94+k*130+character[0].getColH());
			}
			Tools.drawImage(g, img_name[k], character[0].getColW()+99, 134+k*130, 0);
			drawLevel(g, k, character[0].getColW()+99+img_name[k].getWidth(), 134+k*130);
			
			// Prints "exp/next", shifting x left by half of the bar width plus the text width.
			Tools.drawString(g, DataManagement.barLevel[k][1]+"/"+sd[k].nextExp, 
					894-(img_rateOff.getWidth()+(DataManagement.barLevel[k][1]+"/"+sd[k].nextExp).toString().length()*Tools.FONT_SMALL_W)/2 ,  134+k*130, 0, 24, 0x000000);
			Tools.drawImage(g, img_rateOff, 636-img_rateOff.getWidth(), 168+k*130-20, 0);
			// Clip trick for a partial bar. The bar starts at x0 = 636-W. The clip spans x0-W+fill
			// to x0+fill, so only the first fill = exp*W/nextExp pixels of img_rateOn show. For
			// example, W=200 with 50/100 shows 100 px. This relies on img_rateOn being as wide as
			// img_rateOff.
			g.setClip(636-img_rateOff.getWidth()*2+DataManagement.barLevel[k][1]*img_rateOff.getWidth()/sd[k].nextExp,    168+k*130-20, img_rateOn.getWidth(), img_rateOn.getHeight());
			Tools.drawImage(g, img_rateOn,636-img_rateOff.getWidth(), 168+k*130-20, 0);
			g.setClip(0, 0, 1280, 720);
			
			// Stat line for row i: four columns 180 px apart at y = 185 + i*130.
			for (int i = 0; i < sd.length; i++) {
				Tools.drawString(g, "生命"+sd[i].hp, character[0].getColW()+129, 195+i*130-10, 0, 24, 0x000000);
				Tools.drawString(g, "攻击"+sd[i].atk, character[0].getColW()+129+180, 195+i*130-10, 0, 24, 0x000000);
				Tools.drawString(g, "闪避"+sd[i].dodge + "%", character[0].getColW()+129+180*2, 195+i*130-10, 0, 24, 0x000000);
				Tools.drawString(g, "暴击"+sd[i].cri+ "%", character[0].getColW()+129+180*3, 195+i*130-10, 0, 24, 0x000000);
			}
			
			// On the selected row the upgrade label blinks and the arrow bobs by bLoop; other rows
			// draw them still.
			if(k==loop){
				if(isBlink){
					Tools.drawImage(g, img_update,img_jiantou.getWidth()+993, 134+k*130, 0);
				}
				Tools.drawImage(g, img_jiantou,934+20, 128+k*130+bLoop, 0);
			}
			else{
				Tools.drawImage(g, img_update,img_jiantou.getWidth()+993, 134+k*130, 0);
				Tools.drawImage(g, img_jiantou,934+20, 128+k*130, 0);
			}
			
			Tools.drawImage(g, img_crystal,934+49, img_jiantou.getHeight()+134+k*130-13, 0);
			Tools.drawImage(g, img_x, img_crystal.getWidth()+993, img_jiantou.getHeight()+134+k*130+(img_crystal.getHeight()-img_x.getHeight())/2-13, 0);
			// img_num is a strip of ten equal glyph cells. The clip is one cell wide and the strip
			// is shifted left by one cell, so the glyph in cell 1 appears as the cost.
			g.setClip(img_crystal.getWidth()+1003+img_x.getWidth(), img_jiantou.getHeight()+134+k*130+(img_crystal.getHeight()-img_num.getHeight())/2-13, img_num.getWidth()/10, img_num.getHeight());
			Tools.drawImage(g, img_num, img_crystal.getWidth()+1003+img_x.getWidth()-img_num.getWidth()/10, img_jiantou.getHeight()+134+k*130+(img_crystal.getHeight()-img_num.getHeight())/2-13, 0);
			g.setClip(0, 0, 1280, 720);
		}
	}
	
	/**
	 * When a type-2 dialog is open and crystals remain, this centres a crystal, an "x" and the
	 * same single-cell digit over the dialog.
	 */
	private void drawMessage(Graphics g) {
		msg.draw(g, 11);
		if(msg.isAlertMessage()){
			if(msg.getType() == 2 && DataManagement.PROPNUM[0] > 0){
				Tools.drawImage(g, img_crystal_large,(1280 - img_crystal_large.getWidth() - img_x.getWidth()-img_num.getWidth()/10)/2, (720 - img_crystal_large.getHeight())/2, 0);
				Tools.drawImage(g, img_x, (img_crystal_large.getWidth()+1280 -  img_x.getWidth()-img_num.getWidth()/10)/2, 
						(img_crystal_large.getHeight()+720)/2 - img_x.getHeight(), 0);
				g.setClip((img_crystal_large.getWidth()+1280 +  img_x.getWidth()-img_num.getWidth()/10)/2, (img_crystal_large.getHeight()+720)/2-img_num.getHeight(), img_num.getWidth()/10, img_num.getHeight());
				Tools.drawImage(g, img_num, (img_crystal_large.getWidth()+1280 + img_x.getWidth()-img_num.getWidth()/10)/2-img_num.getWidth()/10, (img_crystal_large.getHeight()+720)/2-img_num.getHeight(), 0);
				g.setClip(0, 0, 1280, 720);
			}
		}
	}

	private void drawCrystalCount(Graphics g){
		Tools.drawImage(g, img_surplus, 830, 50, 0);		//水晶
		Tools.drawImage(g, img_crystal, img_surplus.getWidth()+830+10, 48, 0);
		
		Tools.drawImage(g, img_x, img_surplus.getWidth()+830+10+img_crystal.getWidth()+10, 57, 0);
		// Draws the crystal count from the same glyph strip, mapping characters through
		// "0123456789".
		Tools.drawNumber(g, (DataManagement.PROPNUM[0])+"", img_num, "0123456789", 
				img_surplus.getWidth()+830+10+img_crystal.getWidth()+10+img_x.getWidth()+10, 51, 0, 0);		// 物品数量
	}
	
	/**
	 * Places the level digits left-aligned at x, one glyph cell each, followed by the level label.
	 * Each glyph is picked by shifting the strip left by digit*cellWidth inside a one-cell clip.
	 * For example, level 12 gives digits=2, so the 1 is at x, the 2 at x+cell and the label at
	 * x+2*cell.
	 */
	private void drawLevel(Graphics g,int id,int x, int y){
		if(digits_Level[id]>2){
			g.setClip(x-(3-digits_Level[id])*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, img_num.getWidth()/10, img_num.getHeight());
			Tools.drawImage(g, img_num, x-(3-digits_Level[id])*img_num.getWidth()/10-DataManagement.barLevel[id][0]/100%10*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, 0);
		}
		if(digits_Level[id]>1){
			g.setClip(img_num.getWidth()/10+x-(3-digits_Level[id])*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, img_num.getWidth()/10, img_num.getHeight());
			Tools.drawImage(g, img_num, img_num.getWidth()/10+x-(3-digits_Level[id])*img_num.getWidth()/10-DataManagement.barLevel[id][0]/10%10*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, 0);
		}
		if(digits_Level[id]>0){
			g.setClip(img_num.getWidth()*2/10+x-(3-digits_Level[id])*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, img_num.getWidth()/10, img_num.getHeight());
			Tools.drawImage(g, img_num, img_num.getWidth()*2/10+x-(3-digits_Level[id])*img_num.getWidth()/10-DataManagement.barLevel[id][0]%10*img_num.getWidth()/10, (img_name[id].getHeight()-img_num.getHeight())/2+y, 0);
		}
		// The clip must be reset before the label is drawn, or the last digit's clip would cut it
		// off.
		g.setClip(0, 0, 1280, 720);
		Tools.drawImage(g, img_level, digits_Level[id]*img_num.getWidth()/10+x, (img_name[id].getHeight()-img_level.getHeight())/2+y, 0);
		g.setClip(0, 0, 1280, 720);
	}
	
	/**
	 * Fills digits_Level for every barLevel row. digits_Level has four slots, so barLevel must not
	 * have more rows.
	 */
	private void getCrystalDigits(){
		for (int i = 0; i < DataManagement.barLevel.length; i++) {
			getLevelDigits(i);
		}
	}
	
	/**
	 * For example, 7 gives 1, 57 gives 2, 357 gives 3, and any level of 1000 or more gives 4.
	 */
	private void getLevelDigits(int id){
		if(DataManagement.barLevel[id][0]<1000){
			if(DataManagement.barLevel[id][0]<100){
				if(DataManagement.barLevel[id][0]<10){
					digits_Level[id] = 1;
				}
				else{
					digits_Level[id] = 2;
				}
			}
			else{
				digits_Level[id] = 3;
			}
		}
		else{
			digits_Level[id] = 4;
		}
	}
	
	public void run(){
		msg.blinkButton();
		bilnkButton();
		// Runs before the digit recount, so a level gained this frame has its width counted before
		// the next draw.
		addExp();
		
		getCrystalDigits();
		
		
		switch (stage) {
		case 0:
			bLoop++;
			if(bLoop>10){
				stage = 1;
			}
			break;
		case 1:
			bLoop--;
			if(bLoop<0){
				stage = 0;
			}
			break;
		}
	}
	
	/**
	 * Toggles isBlink every 500 ms, and freezes it while a dialog is open.
	 */
	private void bilnkButton(){		//闪动指定按钮
		if(!msg.isAlertMessage()){
			if(System.currentTimeMillis() - blinkTime > 500){
				blinkTime = System.currentTimeMillis();
				isBlink = !isBlink;
			}
		}
	}
	
	/**
	 * Restarts the blink cycle in its highlighted phase, so a newly selected row shows at once.
	 */
	private void reSetBlink(){						//重置闪动时间判断标志符等
		isBlink = true;
		blinkTime = System.currentTimeMillis();
	}

	/**
	 * Adds 100 experience per frame until the total reaches saveExp+1000, so one crystal is worth
	 * 1000 experience. For example, exp 0 with nextExp 300 levels up on frame 3: exp drops to 0
	 * and saveExp to -300, and the run ends at 700. That credits 1000 in total.
	 */
	private void addExp(){
		if(isPlayAni){
			if(DataManagement.barLevel[loop][1]<saveExp+1000){			
				DataManagement.barLevel[loop][1]+=100;
			}
			else{
				DataManagement.barLevel[loop][1] = saveExp+1000;
				isPlayAni = false;
			}
			// A while loop so several small levels can be crossed in one frame. initSoliderPro
			// rereads the new level, which refreshes the stats and nextExp.
			while(DataManagement.barLevel[loop][1]>=sd[loop].nextExp){
				DataManagement.barLevel[loop][1] = DataManagement.barLevel[loop][1]-sd[loop].nextExp;
				saveExp = saveExp-sd[loop].nextExp;
				DataManagement.barLevel[loop][0]++;
				sd[loop].setLevel(DataManagement.barLevel[loop][0]);
				initSoliderPro(sd[loop],loop);
			}
		}
	}
	
	/**
	 * Recycles every bitmap and nulls the references, frees the models and dialog, and clears
	 * ImageCreat's images. draw() must not be called afterwards.
	 */
	public void free(){
		gBG.free();
		msg.free();
		if(img_border != null){
			for (int i = 0; i < img_border.length; i++) {
				if(img_border[i] != null){
					img_border[i].recycle();
				}
			}
			img_border = null;
		}
		if(img_name != null){
			for (int i = 0; i < img_name.length; i++) {
				if(img_name[i] != null){
					img_name[i].recycle();
				}
			}
			img_name = null;
		}
		if(img_title != null){
			img_title.recycle();
			img_title = null;
		}
		if(img_surplus != null){
			img_surplus.recycle();
			img_surplus = null;
		}
		if(img_crystal != null){
			img_crystal.recycle();
			img_crystal = null;
		}
		if(img_crystal_large != null){
			img_crystal_large.recycle();
			img_crystal_large = null;
		}
		if(img_x != null){
			img_x.recycle();
			img_x = null;
		}
		if(img_num != null){
			img_num.recycle();
			img_num = null;
		}
		if(img_return != null){
			img_return.recycle();
			img_return = null;
		}
		if(img_button != null){
			img_button.recycle();
			img_button = null;
		}
		if(img_rateOff != null){
			img_rateOff.recycle();
			img_rateOff = null;
		}
		if(img_rateOn != null){
			img_rateOn.recycle();
			img_rateOn = null;
		}
		if(img_jiantou != null){
			img_jiantou.recycle();
			img_jiantou = null;
		}
		if(img_update != null){
			img_update.recycle();
			img_update = null;
		}
		if(img_level != null){
			img_level.recycle();
			img_level = null;
		}
		if(character != null){
			for (int i = 0; i < character.length; i++) {
				if(character[i] != null){
					character[i].free();
				}
			}
			character = null;
		}
		sd = null;
		ImageCreat.removeAllImage();
	}
	
	/**
	 * The crystal is spent up front. addExp then does the crediting on row loop, so callers pass
	 * loop as id.
	 */
	private void upEXP(int id){
		saveExp = DataManagement.barLevel[id][1];
		DataManagement.PROPNUM[0]--;
		isPlayAni = true;
	}
	
	/**
	 * The key codes are Android's KEYCODE_BACK (4), DPAD_UP/DOWN/LEFT/RIGHT (19-22) and
	 * DPAD_CENTER (23).
	 */
	public void keyDown(int keyCode) {
		if(!isPlayAni){
			switch (keyCode) {
			case 4:// 取消键
				if(msg.isAlertMessage()){
					msg.keyDown(keyCode);
				}
				else{
					// Saves before leaving, so upgrades made here persist.
					MainCanvas.saveData();				//保存数据		
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;
				}
				break;
			case 19:	//上
				if(!msg.isAlertMessage()){
					loop--;
					loop = loop>=0?loop:3;
					reSetBlink();
				}
				break;
			case 20:	//下
				if(!msg.isAlertMessage()){
					loop++;
					loop = loop>3?0:loop;
					reSetBlink();
				}
				break;
			case 21:	//左
				msg.keyDown(keyCode);
				break;
			case 22:	//右
				msg.keyDown(keyCode);
				break;
			case 23:// 确定键
				if(msg.isAlertMessage()){
					// On confirm, this either starts the upgrade or, with no crystals, requests
					// the shop screen. Any choice closes the dialog.
					if(msg.getType() == 2 && msg.getLoop() == 0){
						if(DataManagement.PROPNUM[0]>0){
							upEXP(loop);
						}
						else{
							MainCanvas.needState = MainCanvas.SCREEN_SHOP;
							isBingYing = true;
						}
					}
					msg.setAlertMessage(false);
				}
				else{
					// With no dialog open, OK opens one: the selected row's cost prompt if
					// crystals remain, otherwise the shop prompt.
					if(DataManagement.PROPNUM[0]>0){
						msg.setType((byte) 2);
						msg.setStr(tip[loop+1]);
					}
					else{
						msg.setType((byte) 2);
						msg.setStr(tip[0]);
					}
					msg.setAlertMessage(true);
				}
				
				reSetBlink();
				break;
			}
		}
	}
	
	/**
	 * Divides by the activity's scale factors to map raw touches into the 1280x720 layout used by
	 * draw() and the hit tests.
	 */
	public void touchEvent(MotionEvent event) {
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		if(!isPlayAni){

			if(!msg.isAlertMessage()){
				// Press or drag over either part of a row only selects it.
				if(event.getAction()==MotionEvent.ACTION_MOVE||event.getAction()==MotionEvent.ACTION_DOWN){
					if(isBu() || isBu1())
					{
						loop = 0;
					}
					else if (isQiang() || isQiang1())
					{
						loop = 1;
					}
					else if (isQi() || isQi1())
					{
						loop = 2;
					}
					else if(isGong() || isGong1())
					{
						loop = 3 ;
					}
				}
				else if (isBu() || isQiang() || isQi() ||isGong()) {	
					if(event.getAction() == MotionEvent.ACTION_UP) {
						if(DataManagement.PROPNUM[0]>0){
							msg.setType((byte) 2);
							msg.setStr(tip[loop+1]);
						}
						else{
							msg.setType((byte) 2);
							msg.setStr(tip[0]);
						}
						msg.setAlertMessage(true);
						reSetBlink();
                        mc.sound.start(0, 0);
					}
				}
			}
			else{
				// With a dialog open, only a release on its yes or no button acts. Yes mirrors the
				// OK-key path above.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(msg.getType() == 2 && isYes()){
						if(DataManagement.PROPNUM[0]>0){
							upEXP(loop);
						}
						else{
							MainCanvas.needState = MainCanvas.SCREEN_SHOP;
							isBingYing = true;
						}
						msg.setAlertMessage(false);
						reSetBlink();
                        mc.sound.start(0, 0);

					}
					else if(msg.getType() == 2 && isNo()){
						msg.setAlertMessage(false);
						reSetBlink();
                        mc.sound.start(0, 0);
					}
				}
			}

			// Back on release closes an open dialog; otherwise it saves and returns to the scene.
			if(isBack() && event.getAction() == MotionEvent.ACTION_UP) {
				if(msg.isAlertMessage()){
					msg.setAlertMessage(false);
                    mc.sound.start(0, 0);
				}
				else{
					MainCanvas.saveData();				//保存数据		
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                    mc.sound.start(0, 0);
				}
				
			}
		}
	}
	/**
	 * Left-panel hit boxes: x 79..923, 114 px tall, with rows 130 px apart from y=121, all bounds
	 * exclusive.
	 */
	boolean isBu1(){
		return touchX > 79 && touchX < 923 && touchY > 121 && touchY < 235;
	}
	boolean isQiang1(){
		return touchX > 79 && touchX < 923 && touchY > 121+130 && touchY < 235+130;
	}
	boolean isQi1(){
		return touchX > 79 && touchX < 923 && touchY > 121+130*2 && touchY < 235+130*2;
	}
	boolean isGong1(){
		return touchX > 79 && touchX < 923 && touchY > 121+130*3 && touchY < 235+130*3;
	}
	/**
	 * Upgrade-column hit boxes: x 934..1192, using the same row bands as the left panels.
	 */
	boolean isBu(){
		return touchX > 934 && touchX < 934+258 && touchY > 121 && touchY < 235;
	}
	boolean isQiang(){
		return touchX > 934 && touchX < 934+258 && touchY > 121+130 && touchY < 235+130;
	}
	boolean isQi(){
		return touchX > 934 && touchX < 934+258 && touchY > 121+130*2 && touchY < 235+130*2;
	}
	boolean isGong(){
		return touchX >934 && touchX < 934+258 && touchY > 121+130*3 && touchY < 235+130*3;
	}
	/**
	 * The dialog's yes and no buttons are fixed rectangles on the 1280x720 layout.
	 */
	boolean isYes(){
		return touchX > 408 && touchX <518 && touchY > 481 && touchY < 544;
	}
	boolean isNo(){
		return touchX > 761 && touchX < 870 && touchY > 481 && (touchY < 544);
	}
	/**
	 * Inclusive bounds covering the return button in the bottom-right corner.
	 */
	boolean isBack(){
		return touchX >= 935 && touchX <= 935+265&& touchY >= 626 && touchY <= 626+92;
	}
}
