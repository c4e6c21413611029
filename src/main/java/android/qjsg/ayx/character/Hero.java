/*
 * Runs one commander unit in a side-scrolling lane battle, for horde 0 (player side, advancing
 * right) or horde 1 (enemy side, advancing left). The constructor loads the unit's animation and
 * builds its HeroData from the static DataManagement tables and save slots. Each frame, run()
 * either plays the death-and-blink sequence or calls normalRun() (movement, melee or arrow
 * attacks, periodic damage) and runSkill(). It then advances arrows and damage popups and applies
 * pending level-ups. draw() paints the HP bar, animation, skill effects, arrows and popups.
 * Opponents, soldier lists and bases are reached through GameUI statics, and the camera scroll
 * offX is shared by every Hero.
 */
package android.qjsg.ayx.character;

import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.map.Damage;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.time.Timer;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Extends CollisionFather, so Collision.atkAndCol and colAndAtk can test this unit's attack and
 * body boxes against soldiers, bases and the other hero.
 */
public class Hero extends CollisionFather{
	/**
	 * Last touch position, already divided by QJSGActivity.sx/sy so it is in the same logical
	 * space as hd.x + offX.
	 */
	private int touchX,touchY;

	/**
	 * Animation resource base names, indexed by the constructor's heroID minus one; for example
	 * heroID 1 loads "/liubei.role" with ResManager.
	 */
	String resName[]=
		{
			"liubei","guanyu","zhangfei",
			"huangzhong","zhugeliang","pangtong",
			"weiyan","jiangwei","machao","zhaoyun",
			"zhangjiao","dongzhuo","huaxiong","lvbu",
			"zhangliao","guojia","yuanshao","xuchu","zhanghe",
			"caoren","xiahoudun","caocao","xiahouyuan",
			"menghuo","luxun","lvmeng","sunquan",
			"simayi","diaochan"
		};
	/**
	 * Static horizontal camera offset shared by all heroes: world x plus offX gives the screen x
	 * used for drawing and touch tests, and only the horde 0 branch of move() changes it.
	 */
	public static int offX;
	/**
	 * Left/right press flags set by touchEvent and read by checkLeftOrRight on the next frame;
	 * they stay set until the opposite side is tapped or stop() is called.
	 */
	boolean 
	isTouchLeft,
	isTouchRight;
	/**
	 * Tilt tests on QJSGActivity.y with a dead zone from -1.0 to 1.0; they are read only when
	 * isSensorMode is true.
	 */
	boolean isLeftSensor(){
		return QJSGActivity.y<-1.0f;
	}
	boolean isRightSensor(){
		return QJSGActivity.y>1.0f;
	}
	/**
	 * Returns true, so checkLeftOrRight sets isSensorMode to false and the touch branch drives
	 * movement.
	 */
	boolean isStopSensor(){
		return true;
	}
	/**
	 * moveLeft/moveRight are the active walking directions for horde 0; isNotShowRole hides the
	 * body animation and is toggled by the post-death blink.
	 */
	private boolean 
	moveLeft,
	moveRight,
	isNotShowRole;
	/**
	 * Set by isMove when a target is within move_range. While true, a rightward start is refused
	 * and the unit keeps its attack pose when input is released.
	 */
	boolean isInRange;
	boolean isSensorMode;
	/**
	 * True while the projectile for hd.id 21 is in flight; runSkill moves it and drawSkill paints
	 * it.
	 */
	public boolean
	isShowFeijian;
	/**
	 * One-shot flags for enemyHeroGoback, so each HP threshold (10% and 30%) can send the unit
	 * back at most once.
	 */
	private boolean
	isGoBack10,
	isGoBack30;

	/**
	 * feijian_x plus xhd_x is the projectile's screen x, with xhd_x advanced by runSkill; c_h and
	 * c_w cache the collision box size taken by savePro and are used for the HP bar and effect
	 * anchors.
	 */
	public int
	feijian_x,
	xhd_x, 
	c_h,
	c_w;
	/**
	 * Zero-based index into resName and DataManagement.heroData, stored as the constructor
	 * argument minus one.
	 */
	private int
	heroID;
	/**
	 * Number of visibility toggles done after the death animation; the unit becomes removable at
	 * four.
	 */
	private int
	blickCount;

	/**
	 * currentSoldier is a scratch reference reused by many loops. s_back is the allied soldier a
	 * retreating horde 1 unit walks back to, and non-null means "retreating".
	 */
	private Soldier 
	currentSoldier,
	s_back;
	/**
	 * Scratch reference to the arrow being processed in runArrow and attactArrow.
	 */
	private Arrow currentArrow;

	/**
	 * Distance at which isMove treats a target as reached. It is normally hd.range, but keyDown
	 * and touchEvent set it to 60 when a right move starts while already in range.
	 */
	int move_range;    
	/**
	 * hero_texiao1 is this unit's own active-skill effect, hero_texiao2 the effect from being hit
	 * by a skill, and additional_texiao an extra status effect; each runSkill or freeHeroRes
	 * branch removes its resource and nulls the field once the effect ends.
	 */
	public DCharacter hero_texiao1,hero_texiao2 ,additional_texiao;
	/**
	 * atkCD paces attacks at hd.aspd/10 seconds per cycle; blickCD paces the death blink at 0.2 s.
	 */
	public Timer  atkCD, blickCD ;
	/**
	 * durationCD marks this unit's skill as active while it has not reached isCD; beDurationCD and
	 * beDotCD time effects applied to this unit.
	 */
	public Timer durationCD,beDurationCD,beDotCD;
	public HeroData hd;
	/**
	 * v_jian holds live Arrow objects fired by this unit; v_value holds floating Damage popups
	 * shown over it.
	 */
	private Vector v_jian;
	public Vector v_value;
	Random random;
	/**
	 * horde 0 or 1 selects the side; heroID is one-based. The facing value is horde*5+horde, so
	 * horde 0 starts at direction 0 and horde 1 at direction 6.
	 */
	public Hero(int horde,int heroID,int x,int y){
		this.heroID=(heroID-1);
		atkCD=TimerFactory.createTimer();
		durationCD=TimerFactory.createTimer();
		beDurationCD=TimerFactory.createTimer();
		beDotCD=TimerFactory.createTimer();
		blickCD=TimerFactory.createTimer();
		character=new DCharacter(ResManager.getDAnimat("/"+resName[this.heroID]+".role",1));
		character.setDire(horde*5+horde);
		hd=new HeroData();
		v_jian=new Vector();
		v_value=new Vector();
		random=new Random();
		// init must run before the skill-owner lookup and before move_range is read, because it
		// fills hd.range.
		init(horde,x,y);

		// Each side records the opposing hero's ID as the "use skill" hero, so effectSkill and
		// freeHeroRes react to the opponent's skill.
		if(horde==0){
			hd.setUseSkillHeroID(GameUI.enemyHeroID);
		}else if(horde==1){
			hd.setUseSkillHeroID(GameUI.ownHeroID);
		}

		move_range=hd.range;
	
	}
	/**
	 * Copies base stats from DataManagement.heroData[heroID] into hd. Horde 0 also takes level,
	 * star level and equipment-like bonuses from the save row SAVEHERODATA[selectHeroID]; horde 1
	 * takes a difficulty value instead.
	 */
	public void init(int horde, int x, int y){
		hd.setX(x);
		hd.setY(y);
		hd.setId(DataManagement.heroData.elementAt(heroID).getId());
		hd.setName(DataManagement.heroData.elementAt(heroID).getName());
		hd.setSayWord(DataManagement.heroData.elementAt(heroID).getSayWord());			
		hd.setType(DataManagement.heroData.elementAt(heroID).getType());
		hd.setHorde(horde);
		if(hd.horde==0){
			hd.setLevel(DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2]);
			hd.setStarLevel(DataManagement.SAVEHERODATA[DataManagement.selectHeroID][1]);

		}else if(hd.horde==1){
			// In GAME_TYPE 1 enemy difficulty grows with WUJIN[0]; for example WUJIN[0] = 20 gives
			// 70 + 10 = 80. Otherwise the stage base is raised per LEVEL and per step of
			// LEVEL_Difficulty above 1.
			if(MainCanvas.GAME_TYPE==1){
				hd.setHeroDifficulty(70+DataManagement.WUJIN[0]/2);
			}else{
				hd.setHeroDifficulty(StageData.heroDifficulty+DataManagement.LEVEL*StageData.heroDifficultyAdd1+(DataManagement.LEVEL_Difficulty-1)*StageData.heroDifficultyAdd2);
			}
		}
		hd.setQualityByStarLevel(hd.starLevel);
		// Each player stat adds three save-row bonuses to the base value: vit takes slots 4, 7 and
		// 10, str takes 5, 8 and 11, and agi takes 6, 9 and 12. The trailing true/false passed to
		// the derived-stat setters follows the horde.
		if(hd.horde==0){
			hd.setVit(DataManagement.heroData.elementAt(heroID).getVit(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][4]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][7]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][10]);
			hd.setStr(DataManagement.heroData.elementAt(heroID).getStr(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][5]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][8]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][11]);
			hd.setAgi(DataManagement.heroData.elementAt(heroID).getAgi(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][6]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][9]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][12]);
			hd.setMaxHp(hd.getVit(),true);
			hd.setAtk(hd.str,true);
			hd.setDodge(hd.agi,true);
			hd.setCri(hd.agi,true);
			hd.setNextExp(hd.level);
		}else if(hd.horde==1){
			hd.setVit(DataManagement.heroData.elementAt(heroID).getVit(),0);
			hd.setStr(DataManagement.heroData.elementAt(heroID).getStr(),0);
			hd.setAgi(DataManagement.heroData.elementAt(heroID).getAgi(),0);
			hd.setMaxHp(hd.getVit(),false);
			hd.setAtk(hd.str,false);
			hd.setDodge(hd.agi,false);
			hd.setCri(hd.agi,false);
			// Horde 1 units carry three per-difficulty experience values, and setExp picks from
			// them using LEVEL_Difficulty; this is what a kill of this unit pays the player.
			hd.setExp_Difficulty1(DataManagement.heroData.elementAt(heroID).getExp_Difficulty1());
			hd.setExp_Difficulty2(DataManagement.heroData.elementAt(heroID).getExp_Difficulty2());
			hd.setExp_Difficulty3(DataManagement.heroData.elementAt(heroID).getExp_Difficulty3());
			hd.setExp(DataManagement.LEVEL_Difficulty);
		}		
		// HP starts full, so this must follow setMaxHp.
		hd.setHp(hd.getMaxHp());
		hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
		hd.setRange(DataManagement.heroData.elementAt(heroID).getRange());
		// The table speed is divided by 10 before use as the per-frame pixel step in move().
		hd.setSpeed(DataManagement.heroData.elementAt(heroID).getSpeed()/10);
		hd.setSkillCD(DataManagement.heroData.elementAt(heroID).getSkillCD());
		hd.setSkillDurationCD(DataManagement.heroData.elementAt(heroID).getSkillDurationCD());
		hd.setSkillDotCD(DataManagement.heroData.elementAt(heroID).getSkillDotCD());
		hd.setRestrainType(hd.type);
		hd.setBeRestrainType(hd.type);

		if(hd.horde==0){
			Debug.pl("\u5df1\u65b9\u6b66\u5c06--ID:"+hd.id+",\u540d\u5b57\uff1a"+hd.name+",\u7b49\u7ea7\uff1a"+hd.level+",\u96be\u5ea6\uff1a"+hd.heroDifficulty+",\u4f53\u8d28:"+hd.getVit()+",\u529b\u91cf:"+hd.str+",\u654f\u6377:"+hd.agi+",\u8840\u91cf:"+hd.getMaxHp()+",\u653b\u51fb\uff1a"+hd.atk+",\u51fb\u6740\u7ecf\u9a8c\u503c\uff1a"+hd.exp+",\u54c1\u8d28\uff1a"+hd.starLevel);
		}else{
			Debug.pl("\u654c\u65b9\u6b66\u5c06--ID:"+hd.id+",\u540d\u5b57\uff1a"+hd.name+",\u7b49\u7ea7\uff1a"+hd.level+",\u96be\u5ea6\uff1a"+hd.heroDifficulty+",\u4f53\u8d28:"+hd.getVit()+",\u529b\u91cf:"+hd.str+",\u654f\u6377:"+hd.agi+",\u8840\u91cf:"+hd.getMaxHp()+",\u653b\u51fb\uff1a"+hd.atk+",\u51fb\u6740\u7ecf\u9a8c\u503c\uff1a"+hd.exp+",\u54c1\u8d28\uff1a"+hd.starLevel);

		}

	}
	/**
	 * The HP bar is drawn only while alive and flagged injured. The body animation, skill effects
	 * and hit effect are skipped while isNotShowRole is set, but arrows and damage numbers are
	 * always drawn.
	 */
	public void draw(Graphics g,boolean isDraw){
		if(character==null) return;

		if(!hd.isDead()&&hd.isInjured()){
			// Dark background bar c_w wide and 5 tall, 30 pixels above the top of the collision
			// box.
			Tools.fillRect(g,hd.x+offX-c_w/2,hd.y-c_h-30,c_w,5,0x571500);
			// The clip is shifted left by the missing-HP share of c_w, so only the healthy share
			// of the red fill shows. For example, c_w 60, maxHp 200 and hp 150 shift the clip by
			// 15, leaving 45 red pixels (75%).
			g.setClip(hd.x+offX-c_w/2-c_w*(hd.getMaxHp()-hd.getHp())/hd.getMaxHp(),hd.y-c_h-30,c_w,5);
			Tools.fillRect(g,hd.x+offX-c_w/2,hd.y-c_h-30,c_w,5,0xff0000);
			// Restores a full 1280x720 clip so later drawing is not cut off.
			g.setClip(0,0,1280,720);

		}

		if(!isNotShowRole){
			// logicAnimation runs even when isDraw is false, so the animation keeps advancing
			// while hidden.
			character.logicAnimation(hd.x+offX, hd.y);
			if (isDraw) character.drawAnimation(g);
			if (Debug.SHOW) {
				character.colKuang(g);
			}
			if(!hd.isDead()){
				// Draws the own-skill effect while durationCD is running, except for hd.id 21, 25,
				// 26 and 28.
				if(!durationCD.isCD()){
					if(hd.id==21||hd.id==25||hd.id==26||hd.id==28){
					}else{
						hero_texiao1.paint(g,hd.x+offX,hd.y-this.c_h/2);
					}
				}
				drawSkill(g);
			}
			// hero_texiao2 is attached by the attacker (see runSkill case 21). It plays once; when
			// it ends the hit flag clears and the resource is dropped.
			if(hd.isHitBySkill()){
				if(hero_texiao2!=null){
					hero_texiao2.paint(g,hd.x+offX,hd.y-this.c_h/2);
					if(hero_texiao2.isOver()){
						hd.setHitBySkill(false);
						hero_texiao2.removeAllImage();
						hero_texiao2=null;
					}
				}
			}
		}
		for(int i=0;i<v_jian.size();i++){
			((Arrow)v_jian.elementAt(i)).draw(g,character.getColX()+character.getColW()/2, character.getColY()+character.getColH()/2);
		}
		for(int i=0;i<v_value.size();i++){
			((Damage)v_value.elementAt(i)).drawValue(g);
		}
	}
	/**
	 * Per-frame update. A dead unit first drifts back 5 pixels per frame until its death animation
	 * finishes, then blinks four times before setCanRemove(true). A living unit runs normalRun and
	 * its skill logic.
	 */
	public void run(){
		if(hd.isDead()){
			// Arrows in flight are discarded as soon as the unit is dead.
			if( v_jian.size()>0){
				for(int i=0;i<v_jian.size();i++){
					((Arrow)v_jian.elementAt(i)).free();
				}
				v_jian.removeAllElements();
			}

			if(!hd.isPlayDeadOver()){
				if(character.isOver){
					hd.isPlayDeadOver=true;
				}else{
					// Horde 0 drifts left and horde 1 drifts right, each away from the opposing
					// side.
					if(hd.horde==0){
						hd.x-=5;
					}else if(hd.horde==1){
						hd.x+=5;
					}
				}
			}else{
				// After the death animation the body switches to direction horde*5+4 (4 or 9).
				character.setDire(hd.horde*5+4);
				// Every 0.2 s the body is hidden or shown; four toggles end with it shown again
				// and mark it removable.
				if(blickCD.isCD()){
					isNotShowRole=!isNotShowRole;
					blickCD.start(0.2f);
					blickCount++;
				}
				if(blickCount==4){
					hd.setCanRemove(true);
				}
			}

		}else{
			normalRun();
			runSkill(hd.id);

		}
		
		
		// Arrows, popups and level checks run after the dead and alive branches, so popups still
		// fade on a dead unit.
		runArrow();
		runDamage();
		levelUp();
	}
	/**
	 * Order matters: input is turned into direction flags, range and retreat checks may stop
	 * movement, then movement is applied. Attacks fire only when the unit is not walking, has a
	 * non-zero collision x and is not retreating.
	 */
	private void normalRun(){
		
		if(hd.isXuanyun()){
			// isXuanyun lasts until beDotCD reaches isCD; meanwhile the unit holds its idle pose
			// (horde*5) and does nothing else.
			if(beDotCD.isCD){
				hd.setXuanyun(false);
			}
			character.setDire(hd.horde*5);
		}else if(hd.isFrozen()){
			character.setDire(hd.horde*5);
		}else{
			savePro();
			checkLeftOrRight();
			isMove();
			enemyHeroGoback();
			move();
			if(getColX()!=0&&!moveLeft&&!moveRight&&!hd.isDead()&&s_back==null){
				// Types below 4 hit in melee against hero, soldiers and base; higher types fire
				// arrows instead.
				if(hd.type<4){
					attackHero();
					attackSoldier();
					attackBase();
				}else{
					addArrow();
				}
				// Returns to the idle pose once the attack animation ends.
				if(character.isOver()){
					character.setDire(hd.horde*5);
				}
			}
			// Arrows already in flight keep resolving hits even while the unit is walking.
			attactArrow();


			if(hd.isInfectDot()){
				// Damage over time is applied by the unit to itself as a skill attack, each time
				// beDotCD reaches isCD; effectSkill case 26 restarts that timer.
				if(beDotCD.isCD){
					setHeroState(this,hd.getDotValue(), true,false,false);
				}
			}
		}
		// Runs even while isXuanyun or frozen, so status effects are released as soon as they end.
		freeHeroRes();
	}
	private void runArrow(){
		for(int i=0;i<v_jian.size();i++){
			currentArrow=(Arrow)v_jian.elementAt(i);
			currentArrow.run();
			// Arrows past x 1280 are freed. The index is stepped back after removal so the next
			// element is not skipped.
			if(currentArrow.offX>1280){
				currentArrow.free();
				v_jian.removeElementAt(i);
				i--;
			}
		}
	}
	private void runDamage(){
		for(int a=0;a<v_value.size();a++){
			((Damage)v_value.elementAt(a)).run();
			// Finished popups are removed, with the same index step-back as runArrow.
			if(((Damage)v_value.elementAt(a)).isOver){
				v_value.removeElementAt(a);
				a--;
			}
		}
	}
	private void savePro(){
		// c_w 0 means "not cached yet"; the collision size is taken once, on the first frame of
		// normalRun.
		if(c_w==0){
			c_h=character.getColH();
			c_w=character.getColW();
		}
	}
	private void move(){
		if(!hd.isDead()){
			if(hd.isMove()){
				// Horde 0 moves by hd.speed per frame. Leaving the band between screen x 590 and
				// 690 scrolls the camera instead of letting the unit reach the edge.
				if(hd.horde==0){

					if(moveLeft){
						hd.x-=hd.speed;
						// Walking left past screen x 690 scrolls the view back while offX is
						// negative. Once offX reaches 0 the unit is clamped at world x 100.
						if(hd.x+offX<690){
							if(offX<0){
								offX+=hd.speed;
							}else{
								if(hd.x<100){
									hd.x=100;
								}
							}
						}
					}else if(moveRight){
						hd.x+=hd.speed;
						// Walking right past screen x 590 scrolls the view. For example, hd.x 700
						// with offX -100 gives screen 600, so offX drops by the speed. In
						// LEVEL_Difficulty 2 offX stops at -720.
						if(hd.x+offX>590){
							if(DataManagement.LEVEL_Difficulty==2){
								if(offX<=-720){
									offX=-720;
								}else{
									offX-=hd.speed;
								}
							}else{
								offX-=hd.speed;
							}
						}
					}

				}else if(hd.horde==1){
					// Horde 1 walks left unless retreating. A retreat walks right until the unit
					// is 60 pixels past the chosen soldier, then snaps there, faces left (6) and
					// clears s_back.
					if(s_back==null){
						hd.x-=hd.speed;
					}else{

						// In LEVEL_Difficulty 2 the retreat also ends at world x 1900.
						if(DataManagement.LEVEL_Difficulty==2&&hd.x>=1900){
							hd.x=1900;
							character.setDire(6);
							s_back=null;
						}else{
							character.setDire(1);
							hd.x+=hd.speed;
							if(hd.x>s_back.sd.x+60){
								hd.x=s_back.sd.x+60;
								character.setDire(6);
								s_back=null;
							}
						}
					}

				}

			}
		}
	}
	public boolean isMoveLeft(){
		return moveLeft;
	}
	public boolean isMoveRight(){
		return moveRight;
	}
	/**
	 * Decides whether the unit is engaged. Distance is the gap from the attacker's facing edge to
	 * the target's near edge. For horde 0 that is target left minus own right; for example, enemy
	 * colX 500, own colX 400 and colW 60 give a gap of 40, which counts as in range when range is
	 * at least 40.
	 */
	private void isMove(){
		if(hd.isDead()||s_back!=null){
			return;
		}
		if(hd.horde==0){
			if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()){
				// Horde 0 stops only its rightward walk; hd.move stays true so a left move is
				// still possible while fighting.
				if(Math.abs(GameUI.hero_enemy.getColX()-getColX()-getColW())<=move_range){
					
					move_range=hd.range;
					moveRight=false;
					isInRange=true;
					hd.setMove(true); 
					return;
				}
			}
			for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
				if(currentSoldier.sd.isDead()){
					continue;
				}
				// A soldier counts as reached if any pairing of body and attack boxes is within
				// move_range, or if the unit is already in its attack pose (direction 2).
				if(Math.abs(currentSoldier.getColX()-getColX()-getColW())<=move_range
						||Math.abs(currentSoldier.getColX()-getAtkX()-getAtkW())<=move_range
						||Math.abs(currentSoldier.getAtkX()-getAtkX()-getAtkW())<=move_range
						||Math.abs(currentSoldier.getAtkX()-getColX()-getColW())<=move_range
						||character.direCur==2){
					
					move_range=hd.range;
					moveRight=false;
					isInRange=true;
					hd.setMove(true);
					return;
				}
			}
			// Reaching the enemy base sets isInRange but leaves hd.move as it was.
			if(GameUI.base_enemy!=null){
				if(Math.abs(getColX()+getColW()-GameUI.base_enemy.getColX())<=move_range){
					move_range=hd.range;
					moveRight=false;
					isInRange=true;
					return;
				}	
			}
		}else if(hd.horde==1){
			// Horde 1 measures from its own left edge to the target's right edge and stops walking
			// with setMove(false) when within hd.range.
			if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
				if(Math.abs(getColX()-GameUI.hero_own.getColX()-GameUI.hero_own.getColW())<=hd.range){
					hd.setMove(false);
					return;
				}
			}
			for(int i=0;i<GameUI.vs_own_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
				if(currentSoldier.sd.isDead()){
					continue;
				}
				if(Math.abs(getColX()-currentSoldier.getColX()-currentSoldier.getColW())<=hd.range){
					hd.setMove(false);
					return;
				}
			}
			if(GameUI.base_own!=null){
				if(Math.abs(getColX()-GameUI.base_own.getColW()-GameUI.base_own.getColX())<=hd.range){
					hd.setMove(false);
					return;
				}	
			}

		}
		// Nothing is in range. Walking resumes, and the injured flag shows whether any hit landed
		// since the last such pass; attackedCount then resets.
		hd.setMove(true);
		if(hd.attackedCount==0){
			hd.setInjured(false);
		}else{
			hd.setInjured(true);
			hd.attackedCount=0;
		}
		// Horde 1 returns to its walk pose and drops the attacking flag once atkCD has reached
		// isCD.
		if(hd.horde==1){
			character.setDire(6);
			if(atkCD.isCD){
				hd.setAttacking(false);
			}
		}
		isInRange=false;
	}

	/**
	 * Turns touch (or tilt) flags into moveLeft/moveRight and facing for horde 0. A rightward
	 * start is refused while in range or in the attack pose (direction 2), and a left move
	 * restores the full move_range.
	 */
	private void checkLeftOrRight(){
		if(hd.horde==0){
			isSensorMode = !isStopSensor();
			if(isSensorMode){
				if(isLeftSensor()&&moveLeft==false){
					moveLeft=true;
					moveRight=false;
					character.setDire(6);
					// hd.id 10 and below use walk-left direction 5 instead of 6.
					if(hd.id<=10){
						character.setDire(5);
					}
					move_range=hd.range;
					isTouchLeft=false;
					isTouchRight=false;
				}else if(isRightSensor()&&moveRight==false&&isInRange==false&&character.direCur!=2){
					moveRight=true;
					moveLeft=false;
					character.setDire(1);
					isTouchLeft=false;
					isTouchRight=false;
				}
			}else {
				if(isTouchLeft&&moveLeft==false){
					moveLeft=true;
					moveRight=false;
					character.setDire(6);
					if(hd.id<=10){
						character.setDire(5);
					}
					move_range=hd.range;
				}else if(isTouchRight&&moveRight==false&&isInRange==false&&character.direCur!=2){
					moveRight=true;
					moveLeft=false;
					character.setDire(1);
				}else if(isTouchLeft==false&&isTouchRight==false){
					moveLeft=false;
					moveRight=false;
					if(isInRange) return;
					character.setDire(0);
				}

			}
		}
	}
	/**
	 * Clears both input and movement flags so the unit stops on the next frame.
	 */
	public void stop(){
		isTouchLeft=false;
		isTouchRight=false;
		moveLeft=false;
		moveRight=false;
	}
	
	/**
	 * Melee against the opposing hero, driven by atkCD. When atkCD reaches isCD it restarts for
	 * aspd/10 seconds and clears attacking. The first frame after that with the boxes touching
	 * resolves one hit, and the hit sets attacking, which blocks further hits until the next
	 * restart.
	 */
	private void attackHero(){
		if(hd.horde==0){
			if(GameUI.hero_enemy!=null){
				if(!GameUI.hero_enemy.hd.isDead()){
					if(Math.abs(GameUI.hero_enemy.getColX()-getColX()-getColW())<=hd.range){
						if(atkCD.isCD){
							atkCD.start(hd.aspd/10f);
							hd.setAttacking(false);
						}else{
							if(hd.isAttacking()==false){
								character.setDire(2);
								if(GameUI.hero_enemy.hd.getHp()>0){
									if(Collision.atkAndCol(this, GameUI.hero_enemy)){
										// Hit roll: a value 0..99 at or above the target's dodge
										// hits, so dodge 15 means a 15% miss. Crit roll: a value
										// below cri doubles damage.
										if(random.nextInt(100)>=GameUI.hero_enemy.hd.dodge){
											if(random.nextInt(100)<hd.cri){
												// Type matchup: restraining the target adds 30%,
												// being restrained removes 20%, using integer
												// division. For example, atk 100 gives 130 (260 on a
												// crit) or 80 (160 on a crit); atk 7 gives 7 + 2 =
												// 9.
												if(hd.getRestrainType()==GameUI.hero_enemy.hd.getType()){
													setHeroState(GameUI.hero_enemy, (hd.atk+(hd.atk*30/100))*2,false,true,false);
												}else if(hd.getBeRestrainType()==GameUI.hero_enemy.hd.getType()){
													setHeroState(GameUI.hero_enemy, (hd.atk-(hd.atk*20/100))*2,false,true,false);
												}else{
													setHeroState(GameUI.hero_enemy, hd.atk*2,false,true,false);
												}
											}else{
												if(hd.getRestrainType()==GameUI.hero_enemy.hd.getType()){
													setHeroState(GameUI.hero_enemy, hd.atk+(hd.atk*30/100),false,false,false);
												}else if(hd.getBeRestrainType()==GameUI.hero_enemy.hd.getType()){
													setHeroState(GameUI.hero_enemy, hd.atk-(hd.atk*20/100),false,false,false);
												}else{
													setHeroState(GameUI.hero_enemy,hd.atk,false,false,false);
												}
											}
										}else{
											// A dodge still goes through setHeroState with zero
											// damage so a dodge popup is shown.
											setHeroState(GameUI.hero_enemy,0,false,false,true);
										}
									}
								}
							}
						}
					}
				}
			}
		}else if(hd.horde==1){
			if(GameUI.hero_own!=null){
				if(!GameUI.hero_own.hd.isDead()){
					if(Math.abs(getColX()-GameUI.hero_own.getColX()-GameUI.hero_own.getColW())<=hd.range){
						if(atkCD.isCD){
							atkCD.start(hd.aspd/10f);
							hd.setAttacking(false);
						}else{
							if(hd.isAttacking()==false){
								// Horde 1 uses attack direction 7. Its crits double the damage but
								// pass isCri false, so no crit marker is sent to the popup.
								character.setDire(7);
								if(GameUI.hero_own.hd.getHp()>0){
									if(Collision.atkAndCol(this, GameUI.hero_own)){
										if(random.nextInt(100)>=GameUI.hero_own.hd.dodge){
											if(random.nextInt(100)<hd.cri){
												if(hd.getRestrainType()==GameUI.hero_own.hd.getType()){
													setHeroState(GameUI.hero_own, (hd.atk+(hd.atk*30/100))*2,false,false,false);
												}else if(hd.getBeRestrainType()==GameUI.hero_own.hd.getType()){
													setHeroState(GameUI.hero_own, (hd.atk-(hd.atk*20/100))*2,false,false,false);
												}else{
													setHeroState(GameUI.hero_own, hd.atk*2,false,false,false);
												}
											}else{
												if(hd.getRestrainType()==GameUI.hero_own.hd.getType()){
													setHeroState(GameUI.hero_own, hd.atk+(hd.atk*30/100),false,false,false);
												}else if(hd.getBeRestrainType()==GameUI.hero_own.hd.getType()){
													setHeroState(GameUI.hero_own, hd.atk-(hd.atk*20/100),false,false,false);
												}else{
													setHeroState(GameUI.hero_own,hd.atk,false,false,false);
												}
											}
										}else{
											setHeroState(GameUI.hero_own,0,false,false,true);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Same cooldown, hit, crit and matchup rules as attackHero, applied to every living soldier
	 * within hd.range. Dead soldiers are skipped.
	 */
	private void attackSoldier(){
		if(hd.horde==0){
			for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
				if(currentSoldier.sd.isDead){
					continue;
				}
				if(Math.abs(currentSoldier.getColX()-getColX()-getColW())<=hd.range){
					if(atkCD.isCD){
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
					}else{
						if(hd.isAttacking()==false){
							character.setDire(2);
							if(currentSoldier.sd.hp>0){
								if(Collision.atkAndCol(this, currentSoldier)){
									if(random.nextInt(100)>=currentSoldier.sd.dodge){
										if(random.nextInt(100)<hd.cri){
											if(hd.getRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, (hd.atk+(hd.atk*30/100))*2, true,false);
											}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, (hd.atk-(hd.atk*20/100))*2, true,false);
											}else{
												setSoldierState(currentSoldier, hd.atk*2, true,false);
											}
										}else{
											if(hd.getRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, hd.atk+(hd.atk*30/100), false,false);
											}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, hd.atk-(hd.atk*20/100), false,false);
											}else{
												setSoldierState(currentSoldier, hd.atk, false,false);
											}
										}
									}else{
										setSoldierState(currentSoldier, 0, false,true);
									}
								}
							}
						}
					}
				}
			}
		}else if(hd.horde==1){
			for(int i=0;i<GameUI.vs_own_soldier.size();i++){
				currentSoldier = (Soldier)GameUI.vs_own_soldier.elementAt(i);
				if(currentSoldier.sd.isDead){
					continue;
				}
				if(Math.abs(getColX()-currentSoldier.getColX()-currentSoldier.getColW())<=hd.range){
					if(atkCD.isCD){
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
					}else{
						if(hd.isAttacking()==false){
							character.setDire(7);
							if(currentSoldier.sd.hp>0){
								if(Collision.atkAndCol(this, currentSoldier)){
									if(random.nextInt(100)>=currentSoldier.sd.dodge){
										if(random.nextInt(100)<hd.cri){
											if(hd.getRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, (hd.atk+(hd.atk*30/100))*2, true,false);
											}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, (hd.atk-(hd.atk*20/100))*2, true,false);
											}else{
												setSoldierState(currentSoldier, hd.atk*2, true,false);
											}
										}else{
											if(hd.getRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, hd.atk+(hd.atk*30/100), false,false);
											}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
												setSoldierState(currentSoldier, hd.atk-(hd.atk*20/100), false,false);
											}else{
												setSoldierState(currentSoldier, hd.atk, false,false);
											}
										}
									}else{
										setSoldierState(currentSoldier, 0, false,true);
									}
								}
							}
						}
					}
				}
			}
		}

	}
	/**
	 * Base attacks skip the dodge and matchup rolls; only crit doubles damage. A base already at
	 * zero HP is not hit again.
	 */
	private void attackBase(){
		if(hd.horde==0){
			if(GameUI.base_enemy!=null){
				if(Math.abs(getColX()+getColW()-GameUI.base_enemy.getColX())<=hd.range){
					if(atkCD.isCD) {
						atkCD.start(hd.aspd / 10f);
						hd.setAttacking(false);
					}else{
						if(hd.isAttacking()==false){
							character.setDire(2);
							if(GameUI.base_enemy_HP>0){
								if(Collision.atkAndCol(this, GameUI.base_enemy)){
									if(random.nextInt(100)<hd.cri){
										setBaseState(hd.atk*2, true);
									}else{
										setBaseState(hd.atk, false);
									}
								}
							}
						}
					}
				}
			}
		}else if(hd.horde==1){
			if(GameUI.base_own!=null){
				if(Math.abs(getColX()-GameUI.base_own.getColW()-GameUI.base_own.getColX())<=hd.range){
					if(atkCD.isCD){
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
					}else{
						if(hd.isAttacking()==false){
							character.setDire(7);
							if(GameUI.base_own_HP>0){
								if(Collision.atkAndCol(this, GameUI.base_own)){
									if(random.nextInt(100)<hd.cri){
										setBaseState(hd.atk*2, true);
									}else{
										setBaseState(hd.atk, false);
									}
								}
							}
						}
					}
				}
			}
		}

	}
	/**
	 * Key 21 and 22 are Android's D-pad left and right codes. While moving, the key opposite to
	 * the current direction stops the unit; when still, either key starts a move. Input is ignored
	 * while dead, isXuanyun or frozen.
	 */
	public void keyDown(int key ){
		if(hd.isDead()||hd.isXuanyun()||hd.isFrozen()){
			return;
		}
		if(moveLeft||moveRight){
			switch(key){
			case 21:
				if(moveRight){
					moveRight=false;
					character.setDire(0);
				}
				break;
			case 22:
				if(moveLeft){
					moveLeft=false;
					character.setDire(0);
				}
				break;
			}
		}
		else{
			switch(key){
			case 21:
				moveLeft=true;
				moveRight=false;
				character.setDire(6);
				if(hd.id<=10){
					character.setDire(5);
				}
				break;
			case 22:
				// Starting right while already in range shrinks move_range to 60, so isMove keeps
				// the unit walking until it closes to 60 pixels.
				if(isInRange){
					move_range=60;
				}else{
					move_range=hd.range;
				}
				moveRight=true;
				moveLeft=false;
				character.setDire(1);
				break;
			}
		}
	}
	public void keyUp(int key ){
	}
	/**
	 * Touch input for horde 0 in logical coordinates. A tap more than 50 pixels left or right of
	 * the unit's screen x latches that direction; a tap on the opposite side while one is latched
	 * only cancels it. Taps within 50 pixels are ignored.
	 */
	public void touchEvent(MotionEvent event){
		touchX=(int)(event.getX()/QJSGActivity.sx);
		touchY=(int)(event.getY()/QJSGActivity.sy);
		if(hd.isDead()||hd.isXuanyun()||hd.isFrozen()||isSensorMode){
			return;
		}
		if(isLeft()){
			if(isTouchRight){
				isTouchRight=false;
			}else{
				isTouchLeft=true;
				isTouchRight=false;
			}
			move_range=hd.range;
		}else
			if(isRight()){
				move_range=hd.range;
				if(isTouchLeft){
					isTouchLeft=false;
				}else{
					isTouchLeft=false;
					isTouchRight=true;
					if(isInRange){
						move_range=60;
					}
				}
			}
	}
	/**
	 * For example, with the unit at screen x 400, a tap at 300 counts as left and one at 460 as
	 * right.
	 */
	boolean isLeft(){
		return touchX<hd.x+offX-50;
	}
	boolean isRight(){
		return touchX>hd.x+offX+50;
	}
	/**
	 * Spends stored experience (save slot 3) on levels while it covers getNextExp. For example,
	 * 250 stored against 100 needed leaves 150 and raises slot 2, then the loop tests again
	 * against the new requirement. Stats are rebuilt from the new level with the same bonus slots
	 * as init.
	 */
	public void levelUp(){
		if(hd.horde==0){
			while(DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]>=hd.getNextExp()){
				DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]-=hd.getNextExp();
				DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2]=DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2]+1;
				hd.setLevel(DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2]);
				hd.setVit(DataManagement.heroData.elementAt(heroID).getVit(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][4]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][7]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][10]);
				hd.setStr(DataManagement.heroData.elementAt(heroID).getStr(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][5]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][8]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][11]);
				hd.setAgi(DataManagement.heroData.elementAt(heroID).getAgi(),DataManagement.SAVEHERODATA[DataManagement.selectHeroID][6]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][9]+DataManagement.SAVEHERODATA[DataManagement.selectHeroID][12]);
				hd.setMaxHp(hd.getVit(),true);
				hd.setAtk(hd.str,true);
				hd.setDodge(hd.agi,true);
				hd.setCri(hd.agi,true);
				hd.setNextExp(hd.level);

				Debug.pl("\u6b66\u5c06\u5347\u7ea7---ID:"+hd.id+",\u540d\u5b57\uff1a"+hd.name+",\u7b49\u7ea7\uff1a"+hd.level+",\u96be\u5ea6\uff1a"+hd.heroDifficulty+",\u4f53\u8d28:"+hd.getVit()+",\u529b\u91cf:"+hd.str+",\u654f\u6377:"+hd.agi+",\u8840\u91cf:"+hd.getMaxHp()+",\u653b\u51fb\uff1a"+hd.atk);
			}
		}
	}

	/**
	 * Horde 1 only: below 10% HP it may retreat toward the fifth allied soldier, and otherwise
	 * below 30% toward the second. Each threshold rolls every frame until it succeeds once.
	 */
	private void enemyHeroGoback(){
		if(hd.horde==1){
			if(hd.isDead()||s_back!=null) return;
			if(MainCanvas.GAME_TYPE==1){
				if(hd.getHp()<hd.getMaxHp()/10&&!isGoBack10){
					int rate=random.nextInt(100);
					// The roll passes when 0..99 is below 1.5 times the difficulty. For example,
					// WUJIN[0] = 20 gives 70*15/10 = 105, so it always passes.
					if(rate<(60+DataManagement.WUJIN[0]/2*1)*15/10){
						s_back=getBackSoldier(5);
						hd.setMove(true);
						isGoBack10=true;
					}
				}else if(hd.getHp()<hd.getMaxHp()*3/10&&!isGoBack30){
					int rate=random.nextInt(100);
					if(rate<(60+DataManagement.WUJIN[0]/2*1)*15/10){
						s_back=getBackSoldier(2);
						hd.setMove(true);
						isGoBack30=true;
					}
				}
			}else{
				if(hd.getHp()<hd.getMaxHp()/10&&!isGoBack10){
					int rate=random.nextInt(100);
					// Story mode uses the same difficulty formula as init, scaled by 1.5.
					if(rate<(StageData.heroDifficulty+DataManagement.LEVEL*StageData.heroDifficultyAdd1+(DataManagement.LEVEL_Difficulty-1)*StageData.heroDifficultyAdd2)*15/10){
						s_back=getBackSoldier(5);
						hd.setMove(true);
						isGoBack10=true;
					}
				}else if(hd.getHp()<hd.getMaxHp()*3/10&&!isGoBack30){
					int rate=random.nextInt(100);
					if(rate<(StageData.heroDifficulty+DataManagement.LEVEL*StageData.heroDifficultyAdd1+(DataManagement.LEVEL_Difficulty-1)*StageData.heroDifficultyAdd2)*15/10){
						s_back=getBackSoldier(2);
						hd.setMove(true);
						isGoBack30=true;
					}
				}
			}

		}
	}
	/**
	 * Picks the allied soldier (from vs_enemy_soldier, this horde's side) at index count-1,
	 * clamped to the last one when fewer exist. Returns null when the list is empty, in which case
	 * no retreat happens.
	 */
	private Soldier getBackSoldier(int count){
		Soldier _s=null;
		if(GameUI.vs_enemy_soldier.size()>0){
			// Parallel arrays of soldier x and original index, exchange-sorted by ascending x.
			int[] s_x=new int[GameUI.vs_enemy_soldier.size()];
			int[] loop=new int[GameUI.vs_enemy_soldier.size()];
			for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
				s_x[i]=currentSoldier.sd.x;
				loop[i]=i;
			}
			for(int i=0;i<s_x.length-1;i++){
				for(int j=i+1;j<s_x.length;j++){
					int temp=0;
					if(s_x[i]>s_x[j]){
						temp=loop[i];
						loop[i]=loop[j];
						loop[j]=temp;

						temp=s_x[i];
						s_x[i]=s_x[j];
						s_x[j]=temp;

					}
				}
			}
			if(count>GameUI.vs_enemy_soldier.size()){
				count=GameUI.vs_enemy_soldier.size();
				_s=(Soldier)GameUI.vs_enemy_soldier.elementAt(count-1);

			}else{
				_s=(Soldier)GameUI.vs_enemy_soldier.elementAt(count-1);

			}
		}
		return _s;
	}
	/**
	 * Releases every animation owned by this unit and empties both arrow and popup lists; called
	 * when the unit is discarded.
	 */
	public void free(){
		character.removeAllImage();
		if(hero_texiao1!=null) hero_texiao1.removeAllImage();
		if(hero_texiao2!=null) hero_texiao2.removeAllImage();
		if(additional_texiao!=null) additional_texiao.removeAllImage();

		for(int i=0;i<v_value.size();i++){
			((Damage)v_value.elementAt(i)).free();
		}
		v_value.removeAllElements();

		for(int i=0;i<v_jian.size();i++){
			((Arrow)v_jian.elementAt(i)).free();
		}
		v_jian.removeAllElements();
	}
	/**
	 * Drops status effects once they have ended. The ID checked is the opponent's (set in the
	 * constructor), because additional_texiao and hero_texiao2 on this unit come from the
	 * opponent's skill.
	 */
	public void freeHeroRes(){
		if(hd.getUseSkillHeroID()==3 || hd.getUseSkillHeroID()==7|| hd.getUseSkillHeroID()==13){
			// For opponent IDs 3, 7 and 13, the effect is released once isXuanyun is over and
			// beDotCD has reached isCD.
			if(!hd.isXuanyun() && beDotCD.isCD){
				if(additional_texiao!=null){
					ResManager.remove("/xuanyun.role");
					additional_texiao.removeAllImage();
					additional_texiao=null;
				}
			}
		}
		// For opponent ID 28, both frozen effects go once the unit is no longer frozen.
		if(hd.getUseSkillHeroID()==28){
			if(!hd.isFrozen()){
				if(additional_texiao!=null){
					ResManager.remove("/simayi_2.role");
					additional_texiao.removeAllImage();
					additional_texiao=null;
				}
				if(hero_texiao2!=null){
					ResManager.remove("/simayi_3.role");
					hero_texiao2.removeAllImage();
					hero_texiao2=null;
				}
			}
		}
		// For opponent ID 19, the effect goes once isXuanyun is off and the opponent's durationCD
		// has reached isCD.
		if(hd.getUseSkillHeroID()==19){
			if(!hd.isXuanyun()){
				if(hd.horde==0){
					if(GameUI.hero_enemy!=null&&GameUI.hero_enemy.durationCD.isCD){
						if(additional_texiao!=null){
							ResManager.remove("/xuanyun.role");
							additional_texiao.removeAllImage();
							additional_texiao=null;
						}
					}
				}else if(hd.horde==1){
					if(GameUI.hero_own!=null&&GameUI.hero_own.durationCD.isCD){
						if(additional_texiao!=null){
							ResManager.remove("/xuanyun.role");
							additional_texiao.removeAllImage();
							additional_texiao=null;
						}
					}

				}

			}
		}

		// For opponent ID 6, when isJianGong has ended the effect is removed and atk is rebuilt
		// from str, undoing any change made while it was active.
		if(hd.getUseSkillHeroID()==6){
			if(!hd.isJianGong()){
				if(beDurationCD.isCD){
					if(additional_texiao!=null){
						ResManager.remove("/pangtong_2.role");
						additional_texiao.removeAllImage();
						additional_texiao=null;

						if(hd.horde==0){
							hd.setAtk(hd.str,true);
						}else if(hd.horde==1){
							hd.setAtk(hd.str,false);
						}
					}
				}
			}
		}	
	}




	/**
	 * Paints effects tied to active states. It is called only while alive and shown, and runs
	 * before freeHeroRes can null the references in the next update.
	 */
	public void drawSkill(Graphics g){
		if(hd.isXuanyun()){
			if(additional_texiao!=null) additional_texiao.paint(g, hd.x+offX, hd.y-c_h);
		}
		if(hd.id==21){
			if(isShowFeijian){
				// The projectile sits half a collision width ahead of the unit's facing side.
				if(hd.horde==0){
					hero_texiao1.paint(g,feijian_x+xhd_x+(c_w/2),hd.y-this.c_h/2);
				}else if(hd.horde==1){
					hero_texiao1.paint(g,feijian_x+xhd_x-(c_w/2),hd.y-this.c_h/2);

				}	
			}
		}

		if(hd.isInfectDot()){
			hero_texiao2.paint(g,hd.x+offX,hd.y-c_h/2);
		}
		// While frozen, the hold effect plays until beDurationCD reaches isCD. Then hero_texiao2
		// plays once and its end clears the frozen state.
		if(hd.isFrozen()){
			if(!beDurationCD.isCD){
				additional_texiao.paint(g,hd.x+offX,hd.y-c_h/4);
			}else{
				hero_texiao2.paint(g,hd.x+offX,hd.y-c_h/4);
				if(hero_texiao2.isOver()){
					hd.setFrozen(false);
				}
			}
		}
		if(hd.isJianGong()){
			if(!beDurationCD.isCD){
				additional_texiao.paint(g, hd.x+offX,hd.y);
			}else{
				hd.setJianGong(false);
			}
		}

	}
	/**
	 * Applies or reverts this unit's own skill each frame, keyed by hd.id. durationCD still
	 * running means the skill is active; once it reaches isCD the stat change is undone and the
	 * effect resource released.
	 */
	public void runSkill(int id){
		switch(id){

		case 10:
			// lessInjury 50 halves incoming damage in setHeroState: 200 becomes 200 - 100 = 100.
			if(durationCD.isCD){
				hd.setLessInjuryValue(0);
				if(hero_texiao1!=null) {
					ResManager.remove("/zhaoyun_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				hd.setLessInjuryValue(50);
			}
			break;
		case 12:
			if(durationCD.isCD){
				hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
				if(hd.horde==0){
					hd.setAtk(hd.str,true);
				}else if(hd.horde==1){
					hd.setAtk(hd.str,false);
				}
				if(hero_texiao1!=null){
					ResManager.remove("/dongzhuo_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				// Attack speed is re-read from the table before halving, so repeated frames do not
				// keep halving it. For example, aspd 12 becomes 6, giving a 0.6 s attack cycle,
				// and atk is rebuilt from twice str.
				hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
				hd.aspd=(hd.aspd/2.0f);
				if(hd.horde==0){
					hd.setAtk(hd.str*2,true);
				}else if(hd.horde==1){
					hd.setAtk(hd.str*2,false);
				}
			}

			break;
		case 23:
			if(durationCD.isCD){
				hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
				if(hero_texiao1!=null){
					ResManager.remove("/xiahouyuan_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				// A fixed aspd of 5 gives a 0.5 s attack cycle.
				hd.setAspd(5f);
			}
			break;
		case 20:
			if(durationCD.isCD){
				hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
				hd.setAtk(hd.str,true);
				if(hero_texiao1!=null){
					ResManager.remove("/caoren_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				// Reset to base values, then doubling aspd lengthens the cycle while tripling atk;
				// for example, aspd 10 and atk 50 become 20 (2 s) and 150.
				hd.setAspd(DataManagement.heroData.elementAt(heroID).getAspd());
				hd.setAtk(hd.str,true);
				hd.aspd=(hd.aspd*2.0f);
				hd.atk=(hd.atk*3);
			}
			break;
		case 21:
			// The projectile moves 3*speed per frame toward the opposing side. The first soldier
			// or hero it touches takes atk*5 as a skill attack and stops it; past ±960 it
			// vanishes.
			if(isShowFeijian){
				if(hd.horde==0){
					xhd_x+=3*hd.speed;
					for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
						currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);

						// The isShowFeijian check inside the loop keeps a single projectile from
						// hitting more than one target.
						if(isShowFeijian && Collision.colAndAtk(currentSoldier, hero_texiao1)){
							isShowFeijian=false;
							currentSoldier.sd.setHitBySkill(true);
							currentSoldier.hero_texiao2=new DCharacter(ResManager.getDAnimat("/xiahoudun_3.role",1));
							currentSoldier.hero_texiao2.setDire(0);
							setSoldierState(currentSoldier, hd.atk*5,false,false);
						}
					}
					if(GameUI.hero_enemy!=null){
						if(isShowFeijian && Collision.colAndAtk(GameUI.hero_enemy, hero_texiao1)){
							isShowFeijian=false;
							GameUI.hero_enemy.hd.setHitBySkill(true);
							GameUI.hero_enemy.hero_texiao2=new DCharacter(ResManager.getDAnimat("/xiahoudun_3.role",1));
							GameUI.hero_enemy.hero_texiao2.setDire(0);
							setHeroState(GameUI.hero_enemy, hd.atk*5,true,false,false);
						}
					}

					if(xhd_x>960){
						isShowFeijian=false;
					}
				}else if(hd.horde==1){
					xhd_x-=3*hd.speed;
					for(int i=0;i<GameUI.vs_own_soldier.size();i++){
						currentSoldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
						if(isShowFeijian && Collision.colAndAtk(currentSoldier, hero_texiao1)){
							isShowFeijian=false;
							currentSoldier.sd.setHitBySkill(true);
							currentSoldier.hero_texiao2=new DCharacter(ResManager.getDAnimat("/xiahoudun_3.role",1));
							currentSoldier.hero_texiao2.setDire(1);
							setSoldierState(currentSoldier, hd.atk*5,false,false);
						}
					}
					if(GameUI.hero_own!=null){
						if(isShowFeijian && Collision.colAndAtk(GameUI.hero_own, hero_texiao1)){
							isShowFeijian=false;
							GameUI.hero_own.hd.setHitBySkill(true);
							GameUI.hero_own.hero_texiao2=new DCharacter(ResManager.getDAnimat("/xiahoudun_3.role",1));
							GameUI.hero_own.hero_texiao2.setDire(1);
							setHeroState(GameUI.hero_own, hd.atk*5,true,false,false);
						}
					}

					if(xhd_x<-960){
						isShowFeijian=false;
					}
				}
			}else{
				if(hero_texiao1!=null){
					ResManager.remove("/xiahoudun_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}
			break;
		case 19:
			if(durationCD.isCD){
				if(hero_texiao1!=null){
					ResManager.remove("/zhanghe_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}

			break;

		// While active, incoming damage drops by 30%. The damage just taken (injuredValue) becomes
		// a healing pool shared in list order across injured allied soldiers, then the pool is
		// cleared.
		case 24:
			if(durationCD.isCD){
				hd.setLessInjuryValue(0);
				 hd.setInjuredValue(0);
				if(hero_texiao1!=null){
					ResManager.remove("/menghuo_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				hd.setLessInjuryValue(30);
				if(!durationCD.isCD){
					if(hd.horde==0){
						for(int i=0;i<GameUI.vs_own_soldier.size();i++){
							if(hd.getInjuredValue()>0){
								currentSoldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
								if(currentSoldier.sd.hp<currentSoldier.sd.maxHp){
									if(currentSoldier.sd.hp<currentSoldier.sd.maxHp){
										// Example: pool 50 and a soldier missing 30 heal 30 and
										// leave 20; the next soldier missing 40 gets 20 and the
										// pool reaches 0.
										if((hd.getInjuredValue()+currentSoldier.sd.hp)>currentSoldier.sd.maxHp){
											currentSoldier.v_value.addElement(new Damage(currentSoldier.character, currentSoldier.getColX()-(currentSoldier.getColW()/2),currentSoldier.getColY()-20,(currentSoldier.sd.maxHp-currentSoldier.sd.hp),0,0,false,false));
											hd.setInjuredValue(hd.getInjuredValue()-(currentSoldier.sd.maxHp-currentSoldier.sd.hp));
											currentSoldier.sd.setHp(currentSoldier.sd.maxHp);
										}else{
											currentSoldier.v_value.addElement(new Damage(currentSoldier.character, currentSoldier.getColX()-(currentSoldier.getColW()/2),currentSoldier.getColY()-20,(hd.getInjuredValue()),0,0,false,false));
											currentSoldier.sd.setHp(currentSoldier.sd.hp+hd.getInjuredValue());
											hd.setInjuredValue(0);
										}
									}
								}
							}
						}
					}else if(hd.horde==1){
						for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
							if(hd.getInjuredValue()>0){
								currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
								if(currentSoldier.sd.hp<currentSoldier.sd.maxHp){
									if((currentSoldier.sd.maxHp-currentSoldier.sd.hp)>0){
										if(hd.getInjuredValue()>currentSoldier.sd.maxHp-currentSoldier.sd.hp){
											currentSoldier.v_value.addElement(new Damage(currentSoldier.character, currentSoldier.getColX()+(currentSoldier.getColW()/2),currentSoldier.getColY()-20,(currentSoldier.sd.maxHp-currentSoldier.sd.hp),1,0,false,false));
											hd.setInjuredValue(hd.getInjuredValue()-(currentSoldier.sd.maxHp-currentSoldier.sd.hp));
											currentSoldier.sd.setHp(currentSoldier.sd.maxHp);
										}else{
											currentSoldier.v_value.addElement(new Damage(currentSoldier.character, currentSoldier.getColX()+(currentSoldier.getColW()/2),currentSoldier.getColY()-20,(hd.getInjuredValue()),1,0,false,false));
											currentSoldier.sd.setHp(currentSoldier.sd.hp+hd.getInjuredValue());
											hd.setInjuredValue(0);
										}
									}
								}
							}
						}
					}
				}
				hd.setInjuredValue(0);
			}
			break;

		// WuDi makes setHeroState and setSoldierState return before any damage.
		case 18:
			if(durationCD.isCD){
				hd.setWuDi(false);
				if(hero_texiao1!=null){
					ResManager.remove("/xuchu_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}else{
				hd.setWuDi(true);
			}
			break;

		case 27:
			if(durationCD.isCD){
				if(hero_texiao1!=null){
					ResManager.remove("/sunquan_2.role");
					hero_texiao1.removeAllImage();
					hero_texiao1=null;
				}
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Called on the attacker with the opponent's skill ID and half the damage just dealt, so the
	 * opponent's active skill can punish the attacker.
	 */
	public void effectSkill(int id,int damage_value){
		switch(id){
		case 19:
			// If the opponent's skill is active, the attacker gets isXuanyun for 2 s (beDotCD) and
			// the effect is created once.
			if(hd.horde==0){
				if(GameUI.hero_enemy!=null){
					if(!GameUI.hero_enemy.durationCD.isCD){
						hd.setXuanyun(true);
						beDotCD.start(2f);
						if(additional_texiao==null){
							additional_texiao=new DCharacter(ResManager.getDAnimat("/xuanyun.role",1));
						}
					}
				}
			}else if(hd.horde==1){
				if(GameUI.hero_own!=null){
					if(!GameUI.hero_own.durationCD.isCD){
						hd.setXuanyun(true);
						beDotCD.start(2f);
						if(additional_texiao==null){
							additional_texiao=new DCharacter(ResManager.getDAnimat("/xuanyun.role",1));
						}
					}
				}
			}
			break;

		case 26:
			// While beDurationCD is running, each tick restarts the damage-over-time timer; once
			// it has reached isCD the infection ends and its effect is released.
			if(!beDurationCD.isCD){
				beDotCD.start(hd.getBeDotTime());

			}else{
				hd.setInfectDot(false);
				if(hero_texiao2!=null){
					ResManager.remove("/lvmeng_3.role");
					hero_texiao2.removeAllImage();
					hero_texiao2=null;
				}
			}
			break;

		// With the opponent's skill active, half of the dealt damage comes back: dealing 120 costs
		// the attacker 60.
		case 27:
			if(hd.horde==0){
				if(GameUI.hero_enemy!=null){

					if(!GameUI.hero_enemy.durationCD.isCD){
						reboundDamage(damage_value);
					}
				}
			}else if(hd.horde==1){
				if(GameUI.hero_own!=null){
					if(!GameUI.hero_own.durationCD.isCD){
						reboundDamage(damage_value);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies a hit from this unit to hero h. Normal attacks set attacking, which ends the current
	 * atkCD cycle's strike; skill and damage-over-time hits (isSkillAtk) do not. Popups go to the
	 * left of horde 0 targets and the right of horde 1 targets.
	 */
	public void setHeroState(Hero h, int atk_value, boolean isSkillAtk,boolean isCri, boolean isDodge){
		if(!isSkillAtk){
			hd.setAttacking(true);
		}
		if(hd.isAttacking){
			MainCanvas.mc.sound.start(hd.getType()+4-1, 0);
		}
		if(isDodge){
			if(h.hd.horde==0){
				h.v_value.addElement(new Damage(h.character,h.getColX()-(h.getColW()*1),h.getColY()-20,atk_value,0,1,false,isDodge));
			}else if(h.hd.horde==1){
				h.v_value.addElement(new Damage(h.character,h.getColX()+(h.getColW()*1),h.getColY()-20,atk_value,1,1,false,isDodge));
			}
		}else{
			if(h.hd.isWuDi()){
				return;
			}
			// Damage after reduction: 200 with lessInjury 30 gives 200 - 60 = 140. The result is
			// stored as injuredValue before HP changes, for runSkill case 24 and effectSkill.
			int i=atk_value-(h.hd.getLessInjuryValue()*atk_value/100);
			h.hd.setInjuredValue(i);
			h.hd.changeHp(-i);
			h.hd.setInjured(true);
			h.hd.attackedCount++;
			if(h.hd.horde==0){
				h.v_value.addElement(new Damage(h.character,h.getColX()-(h.getColW()*1),h.getColY()-20,i,0,1,isCri,false));
			}else if(h.hd.horde==1){
				h.v_value.addElement(new Damage(h.character,h.getColX()+(h.getColW()*1),h.getColY()-20,i,1,1,isCri,false));
			}
			effectSkill(hd.getUseSkillHeroID(),h.hd.getInjuredValue()/2);

			// On death HP clamps to 0, the target plays direction horde*5+3 in a loop, and a
			// normal-attack killer turns to 5 - horde*5 (0 after killing horde 1, 5 after killing
			// horde 0).
			if(h.hd.getHp()<=0){
				h.hd.setHp(0);
				h.hd.setDead(true);
				h.character.setDire(h.hd.horde*5+3);
				h.character.isCirculate=true;
				if(!isSkillAtk){
					character.setDire(5-h.hd.horde*5);
				}
				// Killing the enemy hero credits its exp to the player's save slot 3 and bumps
				// renWu[3][0]; levelUp spends it next frame.
				if(h.hd.horde==1){
					DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]+=h.hd.exp;
					DataManagement.renWu[3][0]++;
				}
				MainCanvas.mc.sound.start(3, 0);
			}	
		}
	}

	/**
	 * Soldier version of setHeroState without damage reduction or effectSkill. Killing a soldier
	 * as horde 0 counts the kill, credits its exp and bumps renWu[2][0].
	 */
	public void setSoldierState(Soldier s, int atk_value, boolean isCri,boolean isDodge){
		hd.setAttacking(true);
		if(hd.isAttacking){
			MainCanvas.mc.sound.start(hd.getType()+4-1, 0);
		}
		if(isDodge){
			if(s.sd.horde==0){
				s.v_value.addElement(new Damage(s.character,s.getColX()-(s.getColW()*1),s.getColY()-20,atk_value,s.sd.horde,1,false,isDodge));
			}else if(s.sd.horde==1){
				s.v_value.addElement(new Damage(s.character,s.getColX()+(s.getColW()*1),s.getColY()-20,atk_value,s.sd.horde,1,false,isDodge));
			}
		}else{
			if(s.sd.isWuDi()){
				return;
			}
			s.sd.hp-=atk_value;
			if(s.sd.horde==0){
				s.v_value.addElement(new Damage(s.character,s.getColX()-(s.getColW()*1),s.getColY()-20,atk_value,s.sd.horde,1,isCri,false));
			}else if(s.sd.horde==1){
				s.v_value.addElement(new Damage(s.character,s.getColX()+(s.getColW()*1),s.getColY()-20,atk_value,s.sd.horde,1,isCri,false));
			}
			s.sd.setInjured(true);
			s.sd.attackedCount++;
			if(s.sd.hp<=0){
				s.sd.hp=0;
				s.sd.setDead(true);
				s.character.setDire(2);
				s.character.isCirculate=true;
				if(hd.horde==0){
					DataManagement.killed_SoldierCount++;
					DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]+=s.sd.exp;
					DataManagement.renWu[2][0]++;
					character.setDire(0);

					
				} else if(hd.horde==1){
					character.setDire(5);
				}
				MainCanvas.mc.sound.start(3, 0);
			}
		}
	}
	/**
	 * Applies damage to this unit itself, skipping WuDi and damage reduction. Death handling and
	 * the exp credit match setHeroState.
	 */
	public void reboundDamage(int rebound_value){
		hd.changeHp(-(rebound_value));
		if(hd.horde==0){
			v_value.addElement(new Damage(character,getColX()-(getColW()*1),getColY()-20,rebound_value,hd.horde,1,false,false));
		}else if(hd.horde==1){
			v_value.addElement(new Damage(character,getColX()+(getColW()*1),getColY()-20,rebound_value,hd.horde,1,false,false));
		}
		hd.setInjured(true);
		hd.attackedCount++;
		if(hd.getHp()<=0){
			hd.setHp(0);
			hd.setDead(true);
			character.setDire(hd.horde*5+3);
			character.isCirculate=true;
			if(hd.horde==1){
				DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]+=hd.exp;
				DataManagement.renWu[3][0]++;
			}
			MainCanvas.mc.sound.start(3, 0);
		}
	}
	/**
	 * Subtracts from the opposing base's HP in GameUI. Its popup goes to GameUI.v_value with horde
	 * -1. At zero the base image is freed and the reference nulled, which every other base check
	 * tests for.
	 */
	public void setBaseState(int atk_value, boolean isCri){
		hd.setAttacking(true);
		if(hd.isAttacking){
			MainCanvas.mc.sound.start(hd.getType()+4-1, 0);
		}
		if(hd.horde==0){
			GameUI.base_enemy_HP-=atk_value;
			GameUI.v_value.addElement(new Damage(GameUI.base_enemy,GameUI.base_enemy.getColX(),GameUI.base_enemy.getColY(),atk_value,-1,1,isCri,false));
			DataManagement.isAttackEnemyBase=true;
			if(GameUI.base_enemy_HP<=0){
				GameUI.base_enemy_HP=0;
				GameUI.base_enemy.removeAllImage();
				GameUI.base_enemy = null;
				character.setDire(0);
			}
		}else if(hd.horde==1){
			GameUI.base_own_HP-=atk_value;
			GameUI.v_value.addElement(new Damage(GameUI.base_own,GameUI.base_own.getColX(),GameUI.base_own.getColY(),atk_value,-1,1,isCri,false));
			DataManagement.isAttackOwnBase=true;
			if(GameUI.base_own_HP<=0){
				GameUI.base_own_HP=0;
				GameUI.base_own.removeAllImage();
				GameUI.base_own = null;
				character.setDire(5);
			}
		}
	}

	/**
	 * Ranged version of the attack checks. Each target in range whose atkCD has reached isCD
	 * spawns an arrow and restarts the cycle. Damage is rolled later in attactArrow, using the
	 * stats the unit has when the arrow lands.
	 */
	public void addArrow(){
		if(hd.horde==0){
			if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()){
				if(Math.abs((GameUI.hero_enemy.getColX())-(getColX())-getColW())<=hd.range){
					if(atkCD.isCD){
						// Arrows start at 0,0 and are positioned by draw from the shooter's body
						// centre; the second argument is 0 for horde 0 and 1 for horde 1.
						v_jian.addElement(new Arrow(0,0, hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(2);
					}				
				}
			}
			for(int i=0;i<GameUI.vs_enemy_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(i);
				if(currentSoldier.sd.isDead){
					continue;
				}
				if(Math.abs((currentSoldier.getColX())-(getColX())-getColW())<=hd.range){
					if(atkCD.isCD){
						v_jian.addElement(new Arrow(0,0, hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(2);
					}	
				}
			}
			if(GameUI.base_enemy!=null&&GameUI.base_enemy_HP>0){
				if(Math.abs(getColX()+getColW()-GameUI.base_enemy.getColX())<=hd.range){
					if(atkCD.isCD){
						v_jian.addElement(new Arrow(0,0, hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(2);
					}
				}
			}
		}else if(hd.horde==1){	
			if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
				if(Math.abs(getColX()-GameUI.hero_own.getColX()-GameUI.hero_own.getColW())<=hd.range){
					if(atkCD.isCD){
						v_jian.addElement(new Arrow(0,1, hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(7);
					}
				}
			}
			for(int i=0;i<GameUI.vs_own_soldier.size();i++){
				currentSoldier=(Soldier)GameUI.vs_own_soldier.elementAt(i);
				if(currentSoldier.sd.isDead){
					continue;
				}
				if(Math.abs(getColX()-currentSoldier.getColX()-currentSoldier.getColW())<=hd.range){
					if(atkCD.isCD){
						v_jian.addElement(new Arrow(0,1,hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(7);
					}				
				}
			}
			if(GameUI.base_own!=null&&GameUI.base_own_HP>0){
				if(Math.abs(getColX()-GameUI.base_own.getColW()-GameUI.base_own.getColX())<=hd.range){
					if(atkCD.isCD){
						v_jian.addElement(new Arrow(0,1, hd.type-4));
						atkCD.start(hd.aspd/10f);
						hd.setAttacking(false);
						character.setDire(7);
					}
				}
			}
		}
	}
	/**
	 * Resolves arrow hits in three passes (hero, then soldiers, then base) with the same dodge,
	 * crit and matchup rules as melee. Each arrow is freed and removed on its first hit, so it
	 * cannot score twice.
	 */
	public void attactArrow(){
		if(hd.horde==0){
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				if(GameUI.hero_enemy!=null&&!GameUI.hero_enemy.hd.isDead()){
					if(Collision.atkAndCol(currentArrow, GameUI.hero_enemy)){
						if(random.nextInt(100)>=GameUI.hero_enemy.hd.dodge){
							if(random.nextInt(100)<hd.cri){
								if(hd.getRestrainType()==GameUI.hero_enemy.hd.getType()){
									setHeroState(GameUI.hero_enemy,(hd.atk+(hd.atk*30/100))*2,false,true,false);
								}else if(hd.getBeRestrainType()==GameUI.hero_enemy.hd.getType()){
									setHeroState(GameUI.hero_enemy,(hd.atk-(hd.atk*20/100))*2,false,true,false);
								}else{
									setHeroState(GameUI.hero_enemy,hd.atk*2,false,true,false);
								}
							}else{  
								if(hd.getRestrainType()==GameUI.hero_enemy.hd.getType()){
									setHeroState(GameUI.hero_enemy,hd.atk+(hd.atk*30/100),false,false,false);
								}else if(hd.getBeRestrainType()==GameUI.hero_enemy.hd.getType()){
									setHeroState(GameUI.hero_enemy,hd.atk-(hd.atk*20/100),false,false,false);
								}else{
									setHeroState(GameUI.hero_enemy,hd.atk,false,false,false);
								}
							}
						}else{
							setHeroState(GameUI.hero_enemy,0,false,false,true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
					}
				}
			}
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				for(int j=0;j<GameUI.vs_enemy_soldier.size();j++){
					currentSoldier=(Soldier)GameUI.vs_enemy_soldier.elementAt(j);
					if(currentSoldier.sd.isDead){
						continue;
					}
					if(Collision.atkAndCol(currentArrow, currentSoldier)){
						if(random.nextInt(100)>=currentSoldier.sd.dodge){
							if(random.nextInt(100)<hd.cri){
								if(hd.getRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier,(hd.atk+(hd.atk*30/100))*2,true,false);
								}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier,(hd.atk-(hd.atk*20/100))*2,true,false);
								}else{
									setSoldierState(currentSoldier, hd.atk*2,true,false);
								}
							}else{  
								if(hd.getRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier, hd.atk+(hd.atk*30/100),false,false);
								}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier, hd.atk-(hd.atk*20/100),false,false);
								}else{
									setSoldierState(currentSoldier, hd.atk,false,false);
								}
							}
						}else{
							setSoldierState(currentSoldier, 0,false,true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
						// Stops checking further soldiers for the arrow just removed; the index
						// step-back makes the next element be examined.
						break;
					}
				}				
			}	
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				if(GameUI.base_enemy!=null&&GameUI.base_enemy_HP>0){
					if(Collision.atkAndCol(currentArrow, GameUI.base_enemy)){
						if(random.nextInt(100)<hd.cri){
							setBaseState(hd.atk*2,true);
						}else{
							setBaseState(hd.atk,false);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
					}
				}
			}	
		}else if(hd.horde==1){
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				if(GameUI.hero_own!=null&&!GameUI.hero_own.hd.isDead()){
					if(Collision.atkAndCol(currentArrow, GameUI.hero_own)){
						if(random.nextInt(100)>=GameUI.hero_own.hd.dodge){
							// Horde 1 arrow crits double damage but pass isCri false, matching its
							// melee path.
							if(random.nextInt(100)<hd.cri){
								if(hd.getRestrainType()==GameUI.hero_own.hd.getType()){
									setHeroState(GameUI.hero_own,(hd.atk+(hd.atk*30/100))*2,false,false,false);
								}else if(hd.getBeRestrainType()==GameUI.hero_own.hd.getType()){
									setHeroState(GameUI.hero_own,(hd.atk-(hd.atk*20/100))*2,false,false,false);
								}else{
									setHeroState(GameUI.hero_own,hd.atk*2,false,false,false);
								}
							}else{  
								if(hd.getRestrainType()==GameUI.hero_own.hd.getType()){
									setHeroState(GameUI.hero_own,hd.atk+(hd.atk*30/100),false,false,false);
								}else if(hd.getBeRestrainType()==GameUI.hero_own.hd.getType()){
									setHeroState(GameUI.hero_own,hd.atk-(hd.atk*20/100),false,false,false);
								}else{
									setHeroState(GameUI.hero_own,hd.atk,false,false,false);
								}
							}
						}else{
							setHeroState(GameUI.hero_own,0,false,false,true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
					}
				}
			}
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				for(int j=0;j<GameUI.vs_own_soldier.size();j++){
					currentSoldier=(Soldier)GameUI.vs_own_soldier.elementAt(j);
					if(currentSoldier.sd.isDead){
						continue;
					}
					if(Collision.atkAndCol(currentArrow, currentSoldier)){
						if(random.nextInt(100)>=currentSoldier.sd.dodge){
							if(random.nextInt(100)<hd.cri){
								if(hd.getRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier,(hd.atk+(hd.atk*30/100))*2,true,false);
								}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier,(hd.atk-(hd.atk*20/100))*2,true,false);
								}else{
									setSoldierState(currentSoldier, hd.atk*2,true,false);
								}
							}else{  
								if(hd.getRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier, hd.atk+(hd.atk*30/100),false,false);
								}else if(hd.getBeRestrainType()==currentSoldier.sd.getType()){
									setSoldierState(currentSoldier, hd.atk-(hd.atk*20/100),false,false);
								}else{
									setSoldierState(currentSoldier, hd.atk,false,false);
								}
							}
						}else{
							setSoldierState(currentSoldier, 0,false,true);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
						break;
					}
				}				
			}
			for(int i=0;i<v_jian.size();i++){
				currentArrow=(Arrow)v_jian.elementAt(i);
				if(GameUI.base_own!=null&&GameUI.base_own_HP>0){
					if(Collision.atkAndCol(currentArrow,GameUI.base_own)){
						if(random.nextInt(100)<hd.cri){
							setBaseState(hd.atk*2, true);
						}else{
							setBaseState(hd.atk,false);
						}
						currentArrow.free();
						v_jian.removeElementAt(i);
						i--;
					}
				}
			}
		}	
	}




}
