/*
 * Runs the player's battle HUD: grain (food) that refills over time and pays for four troop types
 * and the hero skill, plus two abilities paid with crystals. Each of these is gated by a cooldown
 * timer. run advances the state: it refills food, computes the cooldown masks, moves the heal
 * numbers, rotates the speech lines and sizes the minimap bars. It also lets the enemy hero roll
 * for a skill. draw renders all of this and the goal text, and keyDown and touchEvent spend food
 * or crystals. The class reads and writes shared static state in GameUI and DataManagement, and
 * free releases its bitmaps and resets the static rally state.
 */
package android.qjsg.ayx.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.AI;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.skill.Skill;
import android.qjsg.ayx.skill.SkillFather;
import android.qjsg.ayx.time.Timer;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * 粮食管理
 *
 */
public class Food {

	/**
	 * Capped at 100 plus 10 per level of DataManagement.tsflevel[0], fixed in the constructor;
	 * addFood and setCurFood both clamp curFood to it.
	 */
	private int maxFood;
	private int curFood;
	/**
	 * Rally multiplier: 1 normally, 2 while the rally bought through paySkill(2) lasts. updateCD
	 * sets it back to 1 when timer[7] reaches isCD. Being static it outlives an instance, so free
	 * resets it.
	 */
	public  static int encRate=1;
	
	/**
	 * Indexes 0 to 3 rotate as hints; index 4 is the low-HP warning and index 5 the
	 * base-under-attack warning.
	 */
	String[] sayWord;
	
	/**
	 * Set when a troop is spawned or food is short, and drawn while timer_tip1 is not in its isCD
	 * state.
	 */
	String tip1;
	/**
	 * Set by isCanUseSkill when the hero skill is refused, and drawn while timer_tip2 is not in
	 * its isCD state.
	 */
	String tip2;
	
	Timer timer_say;
	/**
	 * -1 means no speech bubble yet; changeSayWord moves it to 0 on the first expiry of timer_say.
	 */
	private int loop_say=-1;
	/**
	 * Index 0 to 3 into timer, needFood, offY and img_Soldier; keyDown and touchEvent keep it in
	 * that range.
	 */
	private int loop;//被选中的兵种
	Timer[] timer;
	Timer timer_addFood;
	Timer timer_tip1;
	Timer timer_tip2;
	
	/**
	 * w_all is the world span that drawThumbnail and getThumbsnailW scale down into the 900-pixel
	 * minimap.
	 */
	private int offX,w_all;//当前粮食对应的偏移，地图宽度
	/**
	 * Bar lengths in minimap pixels. Blue grows rightward from x 200, red grows leftward from x
	 * 1100.
	 */
	private int w_blue,w_red;//缩略图中双方推进的长度
	/**
	 * Pixel height hidden from each cooldown overlay: indexes 0 to 3 are troops, 4 to 6 are the
	 * paid skills.
	 */
	int[] offY;//当前CD对应的偏移
	Random random;
	/**
	 * One-shot flags so each warning fires once per battle; free clears them.
	 */
	public boolean isSayTip1,isSayTip2;
	/**
	 * While set, dc_texiao1 / dc_texiao2 are non-null, because both are created and destroyed
	 * together with the flags.
	 */
	public boolean isShowStar1,isShowStar2;//提示星光
	
	Bitmap[][] img_Soldier;
	Bitmap[][] img_paySkill;
	Bitmap img_hp,img_hpback;
	Bitmap img_num;
	Bitmap img_food;//食物菜单图
	private Bitmap img_food2;//技能消耗的粮草图标
	private Bitmap img_xiegang;
	Bitmap img_crystal;
	Bitmap img_x;
	Bitmap img_star_player,img_star_enemy;
	DCharacter dc_kuang;
	DCharacter dc_hero;
	DCharacter dc_texiao1;
	DCharacter dc_texiao2;
	private int touchX,touchY;
	final int SOLDIERX=400;
	private int digits_Cry;//水晶数量的位数
	final int PAYSKILLX=250;
	final int PAYSKILLX2=-650;
	/**
	 * Rally animation. Non-null exactly while encRate is 2 through paySkill(2), which updateCD
	 * relies on when it removes it.
	 */
	public static DCharacter dc_enc;
	MainGame mg;
	public Hero h1;
	Skill skill;//主公技能
	Skill skill_enemy;//敌方武将技能

	String[] res_SoldierIcon={"bu","qiang","qi","gong"};
	/**
	 * drawSoldierIcon prints the literal "50" for index 3, so the cost labels follow this array
	 * only for indexes 0 to 2.
	 */
	private int[] needFood={40,40,40,50,80};//步兵，枪兵，骑兵，弓兵，主公技能
	/**
	 * Holds Damage objects used as floating heal numbers; runAddHp drops each one once its isOver
	 * is set.
	 */
	Vector v_addHP;//飘血
	/**
	 * Uses of the two crystal abilities, capped at 5 each. The count grows on every attempt that
	 * passes the cooldown check, including attempts refused by the cap.
	 */
	public int  useCount1,useCount2;
	Soldier soldier;
	

	
	
    /**
     * h1 must be assigned before initSayWord, which reads the hero's own line. init also needs h1
     * for the portrait. Example: tsflevel[0] of 3 gives maxFood 130, and the battle starts with
     * full food.
     */
    public Food(MainGame mg,Hero hero){
    	this.mg=mg;
    	this.h1=hero;
    	initSayWord();
    	init();
    	offY=new int[7];//4个兵种的CD偏移，3个付费技能的CD偏移
    	// Index 7 only holds the rally duration and index 8 the enemy skill interval; neither has
    	// a mask in offY.
    	timer=new Timer[9];// 4个兵种的CD定时器，3个付费技能的定时器，鼓舞持续定时器，敌方随机技能定时器
    	random=new Random();
    	v_addHP=new Vector();
    	for(int i=0;i<timer.length;i++){
    		timer[i]=TimerFactory.createTimer();
    	}
    	timer_say=TimerFactory.createTimer();
    	// Unlike the other timers, this one is built directly and advanced only by addFood's run
    	// call, so food refill stops while addFood is paused.
    	timer_addFood=new Timer();
    	timer_tip1=TimerFactory.createTimer();
    	timer_tip2=TimerFactory.createTimer();
    	maxFood=100+DataManagement.tsflevel[0]*10;
    	curFood=maxFood;
    	offX=250;
    	w_all=AI.initX+1280-100;
    }

    /**
     * 说的话
     */
    private void initSayWord(){
    	sayWord=new String[6];
    	sayWord[0]="选择克制兵种，可提升战斗力";
    	sayWord[1]="步兵克制枪兵、枪兵克制骑兵";
    	sayWord[2]="骑兵克制弓兵、弓兵克制步兵";
    	// Pulled from the hero data, so a null h1 fails here during construction.
    	sayWord[3]=h1.hd.getSayWord();
    	sayWord[4]="生命值过低，主公快给弟兄们回血！";
    	sayWord[5]="营寨受到攻击！主公快给弟兄们鼓舞士气！";
    }
    public void init(){
    	// For each troop, image [i][0] is the base icon and [i][1] the overlay that
    	// drawSoldierIcon clips to show cooldown.
    	img_Soldier=new Bitmap[4][2]; //4种兵种的图
    	img_paySkill=new Bitmap[3][3];
       	for(int i=0;i<img_Soldier.length;i++){
    		for(int j=0;j<img_Soldier[i].length;j++){
    			img_Soldier[i][j]=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_"+res_SoldierIcon[i]+(j+1)+".png"));
    		}
    	}
       	for(int i=0;i<img_paySkill.length;i++){
    		// [i][0] is the base icon and [i][1] the cooldown overlay for drawPaySkill; [i][2] is
    		// loaded alongside them.
    		img_paySkill[i][0]=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_fufei"+(i+1)+"_1.png"));
    		img_paySkill[i][1]=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_fufei"+(i+1)+"_2.png"));
    		img_paySkill[i][2]=BitmapFactory.decodeStream(ResManager.openFileStream("/game/fufei"+(i+1)+"_1.png"));
    	}
    	img_hp=BitmapFactory.decodeStream(ResManager.openFileStream("/game/blood2.png"));
    	img_hpback=BitmapFactory.decodeStream(ResManager.openFileStream("/game/blood1.png"));
    	img_num=BitmapFactory.decodeStream(ResManager.openFileStream("/common/num3.png"));
    	img_food=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_gu.png"));
    	img_food2=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_gu2.png"));
    	img_xiegang=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_38.png"));
    	img_crystal=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_17.png"));
    	img_x=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_x.png"));
    	img_star_player=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_player.png"));
    	img_star_enemy=BitmapFactory.decodeStream(ResManager.openFileStream("/game/ui_enemy.png"));
    	dc_kuang=new DCharacter(ResManager.getDAnimat("/xuankuang1.role", 3));
    	// The portrait file comes from the hero id, so id 12 loads "/y_012.role".
    	dc_hero=new DCharacter(ResManager.getDAnimat("/y_0"+h1.hd.getId()+".role",9));
    }

    public void draw(Graphics g){
    	// While the screen is blacked out for a skill, only the skill animations draw; the HUD,
    	// goal text and tips are skipped.
    	if(!SkillFather.isBlack){
    		drawSoldierIcon(g);
    		drawFood(g);
    		drawHeroIcon(g);
    		// Heal numbers draw after the icons so they sit on top of the HUD.
    		for(int i=0;i<v_addHP.size();i++){
    			((Damage)v_addHP.elementAt(i)).drawValue(g);
    		}
    		drawThumbnail(g);
    		if(encRate==2){
    			Tools.drawString(g, "己方小兵受到鼓舞，属性得到临时加强！", 350, 540, 0, 24, 0xffffff);
    		}
    		drawPassGoal(g);
    		// Each tip shows only while its timer is running: keyDown, touchEvent and paySkill
    		// start these timers for 2 seconds right after setting the text.
    		if(!timer_tip1.isCD){
    			Tools.drawString(g, tip1, 530, 170, 0, 24, 0xffffff);
    		}
    		if(!timer_tip2.isCD){
    			Tools.drawString(g, tip2, 530, 540, 0, 24, 0xffffff);
    		}
    	}
    	if(skill!=null){
    		skill.draw(g);
    	}
    	if(skill_enemy!=null){
    		skill_enemy.draw(g);
    	}
    }
    
    private void drawFood(Graphics g){
    	Tools.drawImage(g, img_food, 780, 0, 0);
    	// The current and maximum numbers sit at fixed offsets from the grain icon, with a slash
    	// 75 pixels after the current value.
    	Tools.drawNumber(g, curFood+"", img_num, "0123456789", img_food.getWidth()+750, 30, 0, 0);
    	Tools.drawImage(g, img_xiegang, img_food.getWidth()+750+75, 30, 0);
    	Tools.drawNumber(g, maxFood+"", img_num, "0123456789", img_food.getWidth()+750+90, 30, 0, 0);
    	drawCrystalCount(g);
    }
    /**
     * 拥有水晶的数量
     * @param g
     */
    private void drawCrystalCount(Graphics g){
    	Tools.drawImage(g, img_crystal, 1050, 15, 0);
    	Tools.drawImage(g, img_x, 1050+img_crystal.getWidth()+5, 30, 0);
    	// Shows the live crystal stock from DataManagement.PROPNUM[0], the same counter that
    	// paySkill decrements.
    	Tools.drawNumber(g, DataManagement.PROPNUM[0]+"", img_num, "0123456789", 1050+img_crystal.getWidth()+5+img_x.getWidth()+5, 30, 0, 0);
    }
    
    /**
     * 散列的兵种头像
     * @param g
     */
    private void drawSoldierIcon(Graphics g){
    	for(int i=0;i<img_Soldier.length;i++){
    		// Slots are spaced by the first icon's width plus 10, starting at x 610, so every icon
    		// is assumed to share that width.
    		Tools.drawImage(g, img_Soldier[i][0], (img_Soldier[0][0].getWidth()+10)*i+610, 600, 0);
    		// The clip starts offY[i] above the icon, so only the top height minus offY[i] pixels
    		// of the overlay show. Example: with height 80 and offY 20, 60 pixels show. When the
    		// timer is in isCD, offY equals the full height and the overlay vanishes.
    		g.setClip((img_Soldier[0][0].getWidth()+10)*i+610, 600-offY[i], img_Soldier[i][0].getWidth(), img_Soldier[i][0].getHeight());
    		Tools.drawImage(g, img_Soldier[i][1], (img_Soldier[0][0].getWidth()+10)*i+610, 600, 0);
    		g.setClip(0, 0, 1280, 720);
    		if(i==3){
    			Tools.drawNumber(g, "50", img_num, "0123456789", (img_Soldier[0][0].getWidth()+10)*i+660, 685, 0, 0);
    		}else{
    			Tools.drawNumber(g, needFood[i]+"", img_num, "0123456789", (img_Soldier[0][0].getWidth()+10)*i+660, 685, 0, 0);
    		}
    	}
    	// The selection frame follows loop, shifted 3 pixels left of the slot and centred by half
    	// the frame image size.
    	dc_kuang.paint(g, (img_Soldier[0][0].getWidth()+10)*loop+607+dc_kuang.images[0].getWidth()/2, dc_kuang.images[0].getHeight()/2+600);
    }
    
    /**
     * 左上角的角色头像
     * @param g
     */
    private void drawHeroIcon(Graphics g){
    	dc_hero.paint(g, 70, 120);
    	Tools.drawString(g, h1.hd.name, 35, 125, 0xff0000, 24, false, 0xffffff, 1);
    	Tools.drawNumber(g, ""+h1.hd.getHp(), img_num, "0123456789", 560, 25, 0, 1);
    	Tools.drawImage(g, img_xiegang , 600, 20, 0);
    	Tools.drawNumber(g, ""+h1.hd.getMaxHp(), img_num, "0123456789", 620, 25, 0, 0);
    	
    	// Speech appears only after changeSayWord has set loop_say to a valid index.
    	if(loop_say>=0){
    		//显示说话
    		Tools.drawString(g, sayWord[loop_say], 130, 75, 185, 40, 0xffffff, 24, 3, 0,0);
    	}
    	
    	Tools.drawImage(g, img_hpback, 140, 30, 0);
    	// The clip is shifted left by the missing fraction of the bar, so only hp/maxHp of it
    	// shows. Example: width 200, hp 50 of 100 gives clip x 40, and the visible part ends at
    	// 240. getMaxHp must not be 0 here.
    	g.setClip(140-(img_hpback.getWidth()-img_hpback.getWidth()*h1.hd.getHp()/h1.hd.getMaxHp()), 30, img_hpback.getWidth(), img_hpback.getHeight());
    	Tools.drawImage(g, img_hp, 140, 30, 0);
    	g.setClip(0, 0, 1280, 720);
    	
    	drawPaySkill(g);
    }
    
    /**
     * 散列技能图
     * @param g
     */
    private void drawPaySkill(Graphics g){
    	for(int i=0;i<img_paySkill.length;i++){
    		// Slot 0 is the hero skill, drawn alone at x 1115 with a grain cost from needFood[4].
    		// Slots 1 and 2 sit from x 215 and cost one crystal each.
    		if(i==0){
        		Tools.drawImage(g, img_paySkill[i][0], (img_paySkill[i][0].getWidth()+13)*i+1115, 600, 0);
        		g.setClip((img_paySkill[i][0].getWidth()+13)*i+1115, 600-offY[i+4], img_paySkill[i][0].getWidth(), img_paySkill[i][0].getHeight());
        		Tools.drawImage(g, img_paySkill[i][1], (img_paySkill[i][0].getWidth()+13)*i+1115, 600, 0);
        		g.setClip(0, 0, 1280, 720);
        		Tools.drawImage(g, img_food2, (img_paySkill[i][0].getWidth()+13)*i+1115, img_food.getHeight()+600-10, 0);
        		Tools.drawNumber(g, needFood[i+4]+"", img_num, "0123456789", (img_paySkill[i][0].getWidth()+13)*i+1115+img_food2.getWidth()+3, img_food.getHeight()+600, 0, 0);
        	}else if(i==1){
        		Tools.drawImage(g, img_paySkill[i][0], (img_paySkill[i][0].getWidth()+13)*i+215, 600, 0);
        		g.setClip((img_paySkill[i][0].getWidth()+13)*i+215, 600-offY[i+4], img_paySkill[i][0].getWidth(), img_paySkill[i][0].getHeight());
        		Tools.drawImage(g, img_paySkill[i][1], (img_paySkill[i][0].getWidth()+13)*i+215, 600, 0);
        		g.setClip(0, 0, 1280, 720);
        		Tools.drawImage(g, img_crystal, (img_paySkill[i][0].getWidth()+13)*i+215, img_food.getHeight()+600-10, 0);
        		// The x mark is vertically centred against the digit strip using the difference in
        		// heights.
        		Tools.drawImage(g, img_x, (img_paySkill[i][0].getWidth()+13)*i+215+img_crystal.getWidth()+3, img_food.getHeight()+600+(img_num.getHeight()-img_x.getHeight())/2, 0);
            	Tools.drawNumber(g, "1", img_num, "0123456789", (img_paySkill[i][0].getWidth()+13)*i+215+img_crystal.getWidth()+3+img_x.getWidth()+3, img_food.getHeight()+600, 0, 0);
        	}else if(i==2){
    			Tools.drawImage(g, img_paySkill[i][0], (img_paySkill[i][0].getWidth()+13)*i+215, 600, 0);
        		g.setClip((img_paySkill[i][0].getWidth()+13)*i+215, 600-offY[i+4], img_paySkill[i][0].getWidth(), img_paySkill[i][0].getHeight());
        		Tools.drawImage(g, img_paySkill[i][1], (img_paySkill[i][0].getWidth()+13)*i+215, 600, 0);
        		g.setClip(0, 0, 1280, 720);
        		Tools.drawImage(g, img_crystal, (img_paySkill[i][0].getWidth()+13)*i+215, img_food.getHeight()+600-10, 0);
        		Tools.drawImage(g, img_x, (img_paySkill[i][0].getWidth()+13)*i+215+img_crystal.getWidth()+3, img_food.getHeight()+600+(img_num.getHeight()-img_x.getHeight())/2, 0);
            	Tools.drawNumber(g, "1", img_num, "0123456789", (img_paySkill[i][0].getWidth()+13)*i+215+img_crystal.getWidth()+3+img_x.getWidth()+3, img_food.getHeight()+600, 0, 0);
        	}
    		g.setClip(0,0,1280, 720);
    		// These stars are painted in every pass of the loop at fixed positions, and they
    		// highlight the heal slot (390) and the rally slot (510).
    		if(isShowStar1){
    			dc_texiao1.paint(g, 390, img_paySkill[i][0].getHeight()/2+660);
    		}
    		if(isShowStar2){
    			dc_texiao2.paint(g, 510, img_paySkill[i][0].getHeight()/2+660);
    		}
    	}
    }
    
    /**
     * 缩略图(左：己方，右：敌方)
     * @param g
     */
    private void drawThumbnail(Graphics g){
    	// The base squares appear only while each side's base object exists.
    	if(GameUI.base_own!=null){
    		Tools.fillRect(g, 200, 560, 30, 30, 0x0000ff);
    	}
		Tools.fillRect(g, 200, 590, w_blue, 2, 0x0000ff);
		if(GameUI.base_enemy!=null){
			Tools.fillRect(g, 1100, 560, 30, 30, 0xff0000);
		}
		Tools.fillRect(g, 1100-w_red, 590, w_red, 2, 0xff0000);
		g.setColor(0xff0000);
		for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
			soldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
			if(!soldier.sd.isDead()){
				// Maps world x to the minimap as (x-100)*900/w_all+200. Example: w_all 2000 and x
				// 1100 give 650.
				g.fillArc((soldier.sd.x-100)*900/w_all+200, 570, 15, 15, 0, 360);
			}
		}
		g.setColor(0x0000ff);
		for(int i=0;i<GameUI.vs_own_soldier.size();i++){
			soldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
			if(!soldier.sd.isDead()){
				g.fillArc((soldier.sd.x-100)*900/w_all+200, 570, 15, 15, 0, 360);
			}
		}
		
		//主将
		if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
			// Hero stars are centred on the mapped x and raised by three quarters of their height
			// above y 580.
			Tools.drawImage(g, img_star_player, 200-img_star_player.getWidth()/2+(GameUI.hero_own.hd.x-100)*900/w_all, 580-img_star_player.getHeight()*3/4, 0);
		}
    	if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()){
    		Tools.drawImage(g, img_star_enemy, 200-img_star_enemy.getWidth()/2+(GameUI.hero_enemy.hd.x-100)*900/w_all, 580-img_star_enemy.getHeight()*3/4, 0);
		}
    }
    
    /**
     * 战斗目的
     * @param g
     */
    private void drawPassGoal(Graphics g){
    	// Game type 1 kills 30 soldiers or the enemy hero. Otherwise the goal depends on the
    	// difficulty: 0 is a kill count per stage, 1 is the enemy hero (or kills once no enemy
    	// hero exists), and anything else is the enemy base.
    	if(MainCanvas.GAME_TYPE==1){
    		if(!DataManagement.isGameWin&&!DataManagement.isGameOver){
    			if(GameUI.hero_enemy!=null){
    				Tools.drawString(g, "目标：击败敌方武将", 750, 75, 0, 24, 0xffffff);
    			}else{
    				Tools.drawString(g, "目标：击杀敌方士兵"+DataManagement.killed_SoldierCount+"/"+30, 750, 75, 0, 24, 0xffffff);
    			}
    		}
    	}else{
    		if(!DataManagement.isGameWin&&!DataManagement.isGameOver){
    			if(DataManagement.LEVEL_Difficulty==0){
    				Tools.drawString(g, "目标：击杀敌方士兵"+DataManagement.killed_SoldierCount+"/"+StageData.needToKilledSoldierCount[DataManagement.LEVEL], 750, 75, 0, 24, 0xffffff);
    				//剩余2个士兵提示,剩余5个士兵提示
    				if(DataManagement.isTeach){
    					if(StageData.needToKilledSoldierCount[DataManagement.LEVEL]-DataManagement.killed_SoldierCount==5){
    						if(MainCanvas.mc.mg.teachState==4||MainCanvas.mc.mg.teachState==10){
    							MainCanvas.mc.mg.goOnTeach(5);
    						}
    					}
    					if(DataManagement.isTeach&&StageData.needToKilledSoldierCount[DataManagement.LEVEL]-DataManagement.killed_SoldierCount==2){
    						if(MainCanvas.mc.mg.teachState==5||MainCanvas.mc.mg.teachState==10){
    							MainCanvas.mc.mg.goOnTeach(4);
    						}
    					}
    				}
    			}else if(DataManagement.LEVEL_Difficulty==1){
    				if(GameUI.hero_enemy!=null){
        				Tools.drawString(g, "目标：击败敌方武将", 750, 75, 0, 24, 0xffffff);
        			}else{
        				Tools.drawString(g, "目标：击杀敌方士兵"+DataManagement.killed_SoldierCount+"/"+StageData.needToKilledSoldierCount[DataManagement.LEVEL], 750, 75, 0, 24, 0xffffff);
        			}
    			}else{
    				Tools.drawString(g, "目标：摧毁敌营", 750, 75, 0, 24, 0xffffff);
    			}
    		}
    	}
    }
    
    
    public void run(){
    	// Share of full food scaled to 250. Example: 60 of 120 gives 125.
    	offX=curFood*250/maxFood;
    	// Food refill has its own pause check and runs before the skill-gated updates.
    	addFood();
    	// While a skill animation runs, the cooldown masks, heal numbers, speech and minimap bars
    	// freeze. The skills themselves keep running below.
    	if(!SkillFather.isRun){
    		updateCD();
    		runAddHp();
        	changeSayWord();
        	getThumbsnailW();
    	}
    	getCrystalDigits();
    	if(skill_enemy!=null){
    		skill_enemy.run();
    	}
    	if(skill!=null){
    		skill.run();
    	}

    }
    
    /**
     * 加血的数值移动
     */
    private void runAddHp(){
    	for(int i=0;i<v_addHP.size();i++){
    		((Damage)v_addHP.elementAt(i)).run();
    		if(((Damage)v_addHP.elementAt(i)).isOver){
    			// Stepping i back keeps the element that slides into slot i from being skipped.
    			v_addHP.removeElementAt(i);
    			i--;
    		}
    	}
    }
    
    /**
     * 说的话,1，2，3用于引导,4是hero的,5是hp低时提示,6是营寨收到攻击的提示
     */
    private void changeSayWord(){
    	// On each expiry the hint index cycles 0 to 3 and restarts a 10-second timer. Coming from
    	// warning 4 or 5, the index also wraps back to 0.
    	if(timer_say.isCD){
    		loop_say++;
        	if(loop_say>3){
        		loop_say=0;
        	}
        	timer_say.start(10f);
    	}
    	
    	//hp低时提示
    	if(!isSayTip1&&h1.hd.getHp()<h1.hd.getMaxHp()/5){
    		isSayTip1=true;
    		isShowStar1=true;
    		loop_say=4;
    		timer_say.start(10f);
    		// The star effect is created together with its flag, which drawPaySkill relies on when
    		// it paints.
    		dc_texiao1=new DCharacter(ResManager.getDAnimat("/texiao.role", 1));

    	}
    	
    	//受到攻击时提醒
    	if(!isSayTip2&&DataManagement.isAttackOwnBase){
    		isSayTip2=true;
    		isShowStar2=true;
    		loop_say=5;
    		timer_say.start(10f);
    		dc_texiao2=new DCharacter(ResManager.getDAnimat("/texiao.role", 1));
    	}
    	
    }
    
    /**
     * Counts decimal digits of the crystal stock capped at 4. Example: 250 gives 3, and anything
     * of 1000 or more gives 4.
     */
    private void getCrystalDigits(){
    	if(DataManagement.PROPNUM[0]<1000){
    		if(DataManagement.PROPNUM[0]<100){
    			if(DataManagement.PROPNUM[0]<10){
    				digits_Cry=1;
    			}else{
    				digits_Cry=2;
    			}
    		}else{
    			digits_Cry=3;
    		}
    	}else{
    		digits_Cry=4;
    	}
    }
    
    private void updateCD(){
    	for(int i=0;i<timer.length;i++){
    		// Troop masks scale by the troop icon height. Indexes 4 to 6 use the paid-skill icon
    		// height instead.
    		if(i<4){
    			if(timer[i].isCD){
    				offY[i]=img_Soldier[0][0].getHeight();
    			}else{
    				offY[i]=(int)(img_Soldier[0][0].getHeight()*timer[i].time/timer[i].maxTime);
    			}
    		}else{
    			if(i==7){
    				// Ends the rally when its 10-second timer expires. dc_enc must be non-null
    				// whenever encRate is 2.
    				if(encRate==2&&timer[i].isCD){
    					encRate=1;
    					dc_enc.removeAllImage();
    					dc_enc=null;
    				}
    			}else if(i==8){
    				// The enemy hero rolls only while alive, positioned (getColX not 0),
    				// attacking, and neither isXuanyun nor frozen.
    				if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()&&GameUI.hero_enemy.character.getColX()!=0&&GameUI.hero_enemy.hd.isAttacking&&!GameUI.hero_enemy.hd.isXuanyun()&&!GameUI.hero_enemy.hd.isFrozen()){
    					//敌方武将随机使用技能，计算概率
        				if(timer[8].isCD){
        					// Roll 0 to 99 against a percentage. Type 1 fires on 80 percent;
        					// otherwise the stage rate applies, so a rate of 30 fires on rolls 0
        					// to 29.
        					int temp=random.nextInt(100);
        					if(MainCanvas.GAME_TYPE==1){
        						if(temp<80){
        							skill_enemy=new Skill(mg,GameUI.hero_enemy);
            					}
        					}else{
            					if(temp<StageData.enemyHeroSkillRate[DataManagement.LEVEL]){
            						skill_enemy=new Skill(mg,GameUI.hero_enemy);
            					}
        					}

    						// Restarted whether or not the roll succeeded, so each roll waits one
    						// full skill cooldown.
    						timer[8].start(GameUI.hero_enemy.hd.skillCD);
    					}
        			}
    			}else{
    				if(timer[i].isCD){
        				offY[i]=img_paySkill[0][0].getHeight();
        			}else{
        				offY[i]=(int)(img_paySkill[0][0].getHeight()*timer[i].time/timer[i].maxTime);
        			}
    			}
    		}

    	}
    }
    
    private void addFood(){
    	// Paused while a message box is up or a skill is running.
    	if(!GameUI.msg.isAlertMessage()&&!SkillFather.isRun){
    		if(curFood<maxFood){
        		if(timer_addFood.isCD){
        			// Integer division gives 1 grain per 0.25-second tick for tsflevel[1] from 0
        			// to 9. It reaches 2 only at level 10: (20+20)/20.
        			curFood+=(20+2*DataManagement.tsflevel[1])/20;//每0.25秒增加
        			curFood=curFood>maxFood?maxFood:curFood;
        			timer_addFood.start(0.25f);
        		}
        	}
        	timer_addFood.run();
    	}
    }
    
    /**
     * 使用技能
     * @param id 0--使用主公技能，1--使用水晶回满血，2--使用水晶鼓舞
     */
    public void paySkill(int id){
    	// Hero skill: the hero must exist, be alive, not be isXuanyun or frozen, have timer[4] in
    	// isCD and have 80 food. Any failed check plays sound 10 and spends nothing.
    	if(id==0){
    		//使用主公技能要花费粮食
    		if(h1!=null){
    			if(!h1.hd.isDead()&&!h1.hd.isXuanyun()&&!h1.hd.isFrozen()){
    				if(timer[4].isCD){
    					if(curFood-needFood[4]>=0){
    						//不满足释放条件时不能释放
    						if(isCanUseSkill(h1)){
    							curFood-=needFood[4];
    							// The cooldown length comes from the hero, so it varies by hero.
    							timer[4].start(h1.hd.getSkillCD());
    							skill=new Skill(mg,h1);
    							MainCanvas.mc.sound.start(9, 0);
    						}else{
    							MainCanvas.mc.sound.start(10, 0);
    							timer_tip2.start(2f);
    						}
    					}else{
        					MainCanvas.mc.sound.start(10, 0);
        				}
    				}else{
    					MainCanvas.mc.sound.start(10, 0);
    				}
    			}else{
    				MainCanvas.mc.sound.start(10, 0);
    			}
    		}else{
    			MainCanvas.mc.sound.start(10, 0);
    		}
    	}else if(id==1){
    		//使用一个水晶
    		if(DataManagement.PROPNUM[0]>0){
    			// Heal: needs a crystal, timer[5] in isCD and fewer than 5 uses. It spends one
    			// crystal and starts a 15-second cooldown.
    			if(timer[5].isCD){
    				if(useCount1<5){
    					DataManagement.PROPNUM[0]--;
    					timer[5].start(15f);
    					//所有兵的hp回满
    					if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
    						// A heal number is added only when HP is missing, but HP is set to the
    						// maximum either way.
    						if(GameUI.hero_own.hd.getMaxHp()-GameUI.hero_own.hd.getHp()>0){
        						v_addHP.addElement(new Damage(GameUI.hero_own.character, GameUI.hero_own.getColX()-GameUI.hero_own.getColW()/2, GameUI.hero_own.getColY()-20, GameUI.hero_own.hd.getMaxHp()-GameUI.hero_own.hd.getHp(), 0, 0, false, false));
        					}
        					GameUI.hero_own.hd.setHp(GameUI.hero_own.hd.getMaxHp());
    					}
    					
        				// Only living soldiers are healed; dead ones stay dead.
        				for(int i=0;i<GameUI.vs_own_soldier.size();i++){
        					Soldier soldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
        					if(!soldier.sd.isDead()){
        						if(soldier.sd.maxHp-soldier.sd.hp>0){
        							v_addHP.addElement(new Damage(soldier.character, soldier.getColX()-soldier.getColW()/2, soldier.getColY()-20, soldier.sd.maxHp-soldier.sd.hp, 0, 0, false, false));
        						}
        						soldier.sd.setHp(soldier.sd.maxHp);
        					}
        					
        				}
        				
        				//营寨回血
        				if(GameUI.base_own!=null){
        					if(GameUI.base_own_HP_MAX-GameUI.base_own_HP>0){
        						v_addHP.addElement(new Damage(GameUI.base_own, GameUI.base_own.getColX()+GameUI.base_own.getColW()/4, GameUI.base_own.getColY()-20, GameUI.base_own_HP_MAX-GameUI.base_own_HP, 0, 0, false, false));
        					}
        					GameUI.base_own_HP=GameUI.base_own_HP_MAX;
        				}
        				
        				//提示后的回血，去掉星光提示
        				if(isSayTip1&&isShowStar1){
              	    		dc_texiao1.removeAllImage();
              	    		dc_texiao1=null;
              	    		isShowStar1=false;
              	    	}
        				
        				MainCanvas.mc.sound.start(9, 0);
    				}else{
    					MainCanvas.mc.sound.start(10, 0);
    				}
    				useCount1++;
    			}else{
    				MainCanvas.mc.sound.start(10, 0);
    			}
    		}else{
    			MainCanvas.mc.sound.start(10, 0);
    			// Alert type 2 asks whether to visit the shop to buy crystals.
    			GameUI.msg.setType((byte)2);
				GameUI.msg.setStr("水晶不足，是否去商城购买？");
				GameUI.msg.setAlertMessage(true);
    		}
    	}else if(id==2){
    		//使用一个水晶，发动鼓舞，提高已方小兵的攻击力和防御力
    		if(DataManagement.PROPNUM[0]>0){
    			// Rally: it spends one crystal and starts a 15-second cooldown. If the previous
    			// rally is still running (timer[7] not in isCD), it is neither restarted nor
    			// extended.
    			if(timer[6].isCD){
    				if(useCount2<5){
        				DataManagement.PROPNUM[0]--;
        				timer[6].start(15f);
        				if(timer[7].isCD){
        					encRate=2;
        					// Ten seconds of doubled strength, ended by updateCD.
        					timer[7].start(10f);
        					//提示后的鼓舞，去掉星光提示
                			if(isSayTip2&&isShowStar2){
                	    		dc_texiao2.removeAllImage();
                	    		dc_texiao2=null;
                	    		isShowStar2=false;
                	    	}
        					dc_enc=new DCharacter(ResManager.getDAnimat("/jinu.role", 1));
        				}
        				MainCanvas.mc.sound.start(9, 0);
    				}else{
    					MainCanvas.mc.sound.start(10, 0);
    				}
    				useCount2++;
    			}else{
    				MainCanvas.mc.sound.start(10, 0);
    			}
    		}else{
    			MainCanvas.mc.sound.start(10, 0);
    			GameUI.msg.setType((byte)2);
				GameUI.msg.setStr("水晶不足，是否去商城购买？");
				GameUI.msg.setAlertMessage(true);
    		}
    		
    	}
    	
    }
    
    private void getThumbsnailW(){
    	// Recomputed on each call from AI.initX, the same formula the constructor uses.
    	w_all=AI.initX+1280-100;//地图最大距离
    	w_blue=0;
    	/**主将**/
    	if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
    		// A unit's reach is its x plus its range plus its collision width, and the furthest
    		// living reach wins.
    		if(w_blue<GameUI.hero_own.hd.x+GameUI.hero_own.hd.range+GameUI.hero_own.character.getColW()){
        		w_blue=GameUI.hero_own.hd.x+GameUI.hero_own.hd.range+GameUI.hero_own.character.getColW();
        	}
    	}
    	/**小兵**/
    	for(int i=0;i<GameUI.vs_own_soldier.size();i++){
			soldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
			if(!soldier.sd.isDead()){
				if(w_blue<soldier.sd.x+soldier.sd.range+soldier.character.getColW()){
					w_blue=soldier.sd.x+soldier.sd.range+soldier.character.getColW();
				}
			}
		}
    	// Scaled like the minimap: reach 1100 with w_all 2000 gives a bar of 450.
    	w_blue=(w_blue-100)*300*3/w_all;
    	
    	// Starts at w_all+100, the far right, so with no living enemies the red bar works out to
    	// 900-900 = 0.
    	w_red=AI.initX+1280;
    	/**主将**/
    	if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()){
    		if(w_red>GameUI.hero_enemy.hd.x){
        		w_red=GameUI.hero_enemy.hd.x;
        	}
    	}
    	/**小兵**/
    	for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
			soldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
			if(!soldier.sd.isDead()){
				if(w_red>soldier.sd.x){
					w_red=soldier.sd.x;
				}
			}
		}
    	// Converts the nearest enemy x into a length from the right edge. Example: x 1500 with
    	// w_all 2000 gives 900-630 = 270.
    	w_red=900-(w_red-100)*300*3/w_all;
    }
    
   
    /**
     * Releases every bitmap and animation, marks the timers free and resets the static and
     * per-battle state. After this, draw and touchEvent would hit nulled bitmaps, so neither may
     * be called.
     */
    public void free(){
    	if(img_Soldier!=null){
    		for(int i=0;i<img_Soldier.length;i++){
        		for(int j=0;j<img_Soldier[i].length;j++){
        			if(img_Soldier[i][j]!=null){
        				img_Soldier[i][j].recycle();
        			}
        		}
        	}
    		img_Soldier=null;
    	}
    	if(img_paySkill!=null){
    		for(int i=0;i<img_paySkill.length;i++){
        		for(int j=0;j<img_paySkill[i].length;j++){
        			if(img_paySkill[i][j]!=null){
        				img_paySkill[i][j].recycle();
        			}
        		}
        	}
    		img_paySkill=null;
    	}
    	if (img_hp!=null)
		{
			img_hp.recycle();
		}
    	if (img_hpback!=null)
		{
			img_hpback.recycle();
		}
    	img_hp=null;
    	img_hpback=null;
    	if (img_num!=null)
		{
			img_num.recycle();
			img_num=null;
		}
    	if (img_food!=null)
		{
			img_food.recycle();
			img_food=null;
		}
    	if (img_food2!=null)
		{
			img_food2.recycle();
			img_food2=null;
		}
    	if (img_crystal!=null)
		{
			img_crystal.recycle();
			img_crystal=null;
		}
    	if (img_xiegang!=null)
		{
			img_xiegang.recycle();
			img_xiegang=null;
		}
    	if (img_x!=null)
		{
    		img_x.recycle();
    		img_x=null;
		}
    	if (img_star_player!=null)
		{
    		img_star_player.recycle();
    		img_star_player=null;
		}
    	if (img_star_enemy!=null)
		{
    		img_star_enemy.recycle();
    		img_star_enemy=null;
		}
    	if(dc_texiao1!=null){
    		dc_texiao1.removeAllImage();
    		dc_texiao1=null;
    	}
    	if(dc_texiao2!=null){
    		dc_texiao2.removeAllImage();
    		dc_texiao2=null;
    	}
    	if(dc_kuang!=null){
    		dc_kuang.removeAllImage();
    		dc_kuang=null;
    	}
    	if(dc_hero!=null){
    		dc_hero.removeAllImage();
    		dc_hero=null;
    	}
    	// Setting isFree on the timers lets TimerFactory reuse them.
    	for(int i=0;i<timer.length;i++){
    		timer[i].isFree=true;
    	}
    	timer_say.isFree=true;
    	timer_addFood.isFree=true;
    	timer_tip1.isFree=true;
    	timer_tip2.isFree=true;
    	// encRate and dc_enc are static, so they are reset here rather than left for the next
    	// battle.
    	encRate=1;
    	isShowStar2=false;
    	isShowStar1=false;
    	isSayTip2=false;
    	isSayTip1=false;
    	useCount2=0;
    	useCount1=0;
    	if(dc_enc!=null){
    		dc_enc.removeAllImage();
    		dc_enc=null;
    	}
    	// Each floating number is freed before the vector is emptied.
    	for(int i=0;i<v_addHP.size();i++){
    		((Damage)v_addHP.elementAt(i)).free();
    	}
    	v_addHP.removeAllElements();
    }
    
    public void keyDown(int key){
    	// The codes match Android KeyEvent: 20 and 19 are DPAD down and up, 8 to 10 are the digits
    	// 1 to 3, and 23 is DPAD centre.
    	switch(key){
    	case 20:
    		loop++;
    		// Selection wraps: 3 moves to 0 going forward, and 0 moves to 3 going back.
    		loop=loop>3?0:loop;
    		break;
    	case 19:
    		loop--;
    		loop=loop>=0?loop:3;
    		break;
    	case 8:
    		paySkill(0);
    		break;
    	case 9:
    		paySkill(1);
    		break;
    	case 10:
    		paySkill(2);
    		break;
    	case 23:
    		// Spawning needs the troop timer in isCD; otherwise the key does nothing, with no
    		// sound and no tip.
    		if(timer[loop].isCD){
    			if(curFood-needFood[loop]>=0){
    				curFood-=needFood[loop];
    				timer[loop].start(0.5f);
    				Soldier soldier;
    				// A new soldier of the selected troop starts at x 200. Each troop index raises
    				// it 5 pixels: loop 0 gives y 545, loop 3 gives 530.
    				soldier=new Soldier(0,loop,200,550-(loop+1)*5);
    				GameUI.vs_own_soldier.addElement(soldier);
    				tip1="一个"+soldier.sd.name+"加入了战斗~";
    				MainCanvas.mc.sound.start(9, 0);
    			}else{
    				MainCanvas.mc.sound.start(10, 0);
    				tip1="粮草不足请稍等~";
    			}
    			timer_tip1.start(2f);
    		}
    		break;
    	}
    	
    }
    @SuppressLint("NewApi")
	public void touchEvent(MotionEvent event){
		// Screen pixels are divided by the activity scale factors into the 1280x720 layout used
		// for drawing.
		touchX=(int) (event.getX()/QJSGActivity.sx);
		touchY=(int) (event.getY()/QJSGActivity.sy);
		// With several pointers down, pointer index 1 is used instead of the first.
		if(event.getPointerCount()>1){
			touchX=(int) (event.getX(1)/QJSGActivity.sx);
			touchY=(int) (event.getY(1)/QJSGActivity.sy);
		}
		
    	// Down, move and pointer-up over the troop row select a slot. The 10-pixel gaps between
    	// slots and the exact edges select nothing.
    	if(event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE||event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
    		if((touchX>(img_Soldier[0][0].getWidth()+10)*0+610&&touchX<(img_Soldier[0][0].getWidth()+10)*3+610+img_Soldier[0][0].getWidth())&&(touchY>600&&touchY<img_Soldier[0][0].getHeight()+600)){
    			for(int i=0;i<4;i++){
    	    		if((touchX>(img_Soldier[0][0].getWidth()+10)*i+610&&touchX<(img_Soldier[0][0].getWidth()+10)*i+610+img_Soldier[0][0].getWidth())&&(touchY>600&&touchY<img_Soldier[0][0].getHeight()+600)){
    	    			loop=i;
    	    		}
    			}
    		}
    	}
    	// For ACTION_UP the selection block above is skipped, so the spawn uses the loop set by
    	// the earlier down or move on the row.
    	if(event.getAction()==MotionEvent.ACTION_UP||event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
    		/**创建士兵**/
    		if((touchX>(img_Soldier[0][0].getWidth()+10)*0+610&&touchX<(img_Soldier[0][0].getWidth()+10)*3+610+img_Soldier[0][0].getWidth())&&(touchY>600&&touchY<img_Soldier[0][0].getHeight()+600)){
    			for(int i=0;i<4;i++){
    	    		if((touchX>(img_Soldier[0][0].getWidth()+10)*i+610&&touchX<(img_Soldier[0][0].getWidth()+10)*i+610+img_Soldier[0][0].getWidth())&&(touchY>600&&touchY<img_Soldier[0][0].getHeight()+600)){
    	    			// Unlike keyDown, a troop still cooling down plays the failure sound here.
    	    			if(timer[loop].isCD){
    	    				if(curFood-needFood[loop]>=0){
    	    					curFood-=needFood[loop];
    	    					timer[loop].start(0.5f);
    	    					Soldier soldier;
	    	    				soldier=new Soldier(0,loop,200,550-(loop+1)*5);
	    	    				GameUI.vs_own_soldier.addElement(soldier);
	    	    				tip1="一个"+soldier.sd.name+"加入了战斗~";
	    	    				MainCanvas.mc.sound.start(9, 0);
    	    				}else{
    	    					tip1="粮草不足请稍等~";
    	    					MainCanvas.mc.sound.start(10, 0);
    	    				}
    	    				timer_tip1.start(2f);
    	    			}else{
    	    				MainCanvas.mc.sound.start(10, 0);
    	    			}
    	    		}
    			}
    		}
    		/**技能**/
    		if((touchX>(img_paySkill[0][0].getWidth()+13)*0+215&&touchX<(img_paySkill[0][0].getWidth()+13)*2+215+img_paySkill[0][0].getWidth())&&(touchY>600&&touchY<img_paySkill[0][0].getHeight()+600)){
    			// Starts at 1 because slot 0 in this row sits at x 1115 and is handled separately
    			// below.
    			for(int i=1;i<3;i++){
    	    		if((touchX>(img_paySkill[i][0].getWidth()+13)*i+215&&touchX<(img_paySkill[i][0].getWidth()+13)*i+215+img_paySkill[i][0].getWidth())&&(touchY>600&&touchY<img_paySkill[i][0].getHeight()+600)){
    	    			if(i==1){
    	    				paySkill(1);
    	    			}else if(i==2){
    	    				paySkill(2);
    	    			}
    	    		}
    			}
    		}
    		/**主公技能**/
    		if((touchX>(img_paySkill[0][0].getWidth()+13)*0+1115&&touchX<(img_paySkill[0][0].getWidth()+13)*0+1115+img_paySkill[0][0].getWidth())&&(touchY>600&&touchY<img_paySkill[0][0].getHeight()+600)){
    			paySkill(0);
    		}
    	}
    	
    }
	public Hero getH1() {
		return h1;
	}
	public void setH1(Hero h1) {
		// Only the reference changes; sayWord[3] and the portrait still come from the hero given
		// to the constructor.
		this.h1 = h1;
	}
	
	/**
	 * 判断主公技能发动是否成功
	 * @param hero
	 * @return
	 */
	private boolean isCanUseSkill(Hero hero){
		// Heroes whose id is not listed are always allowed. On refusal, tip2 is set for paySkill
		// to show.
		boolean bool=true;
        switch(hero.hd.getId()){
		case 1://回复技能：血满时不能使用
			// A heal hero at full HP is refused, which keeps food from being spent on nothing.
			if(hero.hd.getHp()>=hero.hd.getMaxHp()){
				bool=false;
				tip2="无需加血！";
			}
			break;
		case 8://视野内有目标才可以使用
		case 11:case 13:case 16:case 17:case 21:case 22:case 25:case 28:
			// These hero ids need a living enemy hero or soldier on screen.
			bool=checkExistEnemy();
			if(!bool){
				tip2="视野内没有敌人，无法释放技能！";
			}
			break;
		}
		return bool;
	}
	
	private boolean checkExistEnemy(){
		// The initial value is overwritten on both branches.
		boolean bool=true;
		// A living enemy counts as on screen when its x plus Hero.offX is below 1280. Soldiers are
		// searched only when no enemy hero qualifies.
		if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()&&GameUI.hero_enemy.hd.x+Hero.offX<1280){
			bool=true;
		}
		else{
			bool=false;
			for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
				Soldier soldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
				if(!soldier.sd.isDead()&&soldier.sd.x+Hero.offX<1280){
					bool=true;
					break;
				}
			}
		}
		return bool;
	}
	
	/**设置粮草**/
	public void setCurFood(int food){
		// Only the upper bound is clamped; a negative value is stored as given.
		curFood=food>maxFood?maxFood:food;
	}
}
