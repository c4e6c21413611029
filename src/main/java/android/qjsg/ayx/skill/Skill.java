/*
 * Dispatches one hero's special skill to its own class. The constructor maps the hero's id to one
 * of 28 skill objects through init, and run and draw then switch on that same id. Construction
 * also loads the bitmap and width fields that SkillFather keeps statically, and it starts a sound.
 * run ends a skill by dropping its object once it reports SkillFather.CHANGE and clearing the
 * static SkillFather.isRun flag. That flag also decides whether the character's facing is pinned
 * while a skill plays or restored to the saved facing afterwards, and the shared t_gd and t_word
 * timers advance on every run call.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.scene.ResManager;

import javax.microedition.lcdui.Graphics;

//技能类
public class Skill {
	MainGame mainGame;

	/**
	 * Zero-based skill index, one less than the hero data's id; it selects the case in init, draw
	 * and run alike.
	 */
	int id;
	Hero hero;

	/**
	 * Only the field matching id is ever assigned by init, so at most one of these 28 is non-null,
	 * and run sets it back to null when its skill finishes.
	 */
	public Skill1 skill1;
	public Skill2 skill2;
	public Skill3 skill3;
	public Skill4 skill4;
	public Skill5 skill5;
	public Skill6 skill6;
	public Skill7 skill7;
	public Skill8 skill8;
	public Skill9 skill9;
	public Skill10 skill10;
	public Skill11 skill11;
	public Skill12 skill12;
	public Skill13 skill13;
	public Skill14 skill14;
	public Skill15 skill15;
	public Skill16 skill16;
	public Skill17 skill17;
	public Skill18 skill18;
	public Skill19 skill19;
	public Skill20 skill20;
	public Skill21 skill21;
	public Skill22 skill22;
	public Skill23 skill23;
	public Skill24 skill24;
	public Skill25 skill25;
	public Skill26 skill26;
	public Skill27 skill27;
	public Skill28 skill28;
	
	/**
	 * Direction the character faced before the skill; -1 means there is nothing left to restore,
	 * and run sets it after restoring once.
	 */
	public int oldDir = -1;
	
	public static final String[] log={""};
	
	public Skill(MainGame mainGame, Hero hero) {
		this.mainGame = mainGame;
		this.hero = hero;
		// For example a hero whose getId() is 10 gets id 9, so init creates Skill10; a getId() of
		// 0 or above 28 falls to the default cases and creates no skill object.
		this.id=hero.hd.getId()-1;

		// Saved before init because the skill constructors set SkillFather.isRun, after which run
		// overrides the facing until the skill ends.
		oldDir=hero.character.direCur;
		// gd and gdW are static on SkillFather, so each new Skill replaces them for every skill
		// subclass to share.
		SkillFather.gd = BitmapFactory.decodeStream(ResManager
				.openFileStream("/head/shiguang.png"));
		SkillFather.gdW = SkillFather.gd.getWidth();
		// Integer division plus two: a 480-pixel-wide screen with a 100-pixel-wide image gives
		// 480/100 + 2 = 6.
		SkillFather.maxGD = Bit.SCREEN_WIDTH / SkillFather.gdW + 2;
		// Runs after the gd fields are set, so a skill subclass constructor already finds them
		// filled.
		init(this.id);
		
		// A sound is started once per skill activation, through the game's shared sound object.
		mainGame.mc.sound.start(8, 0);
	}

	/**
	 * Creates only the skill matching id and leaves every other field untouched; an id outside
	 * 0..27 creates nothing, so draw then paints nothing and run only advances the shared timers
	 * and the facing logic.
	 */
	public void init(int id) {
		switch (id) {
		case 0://刘备
			skill1 = new Skill1(this.hero);
			break;
		case 1:
			skill2 = new Skill2(this.hero);
			break;
		case 2:
			skill3 = new Skill3(this.hero);
			break;
		case 3:
			skill4 = new Skill4(this.hero);
			break;
		case 4:
			skill5 = new Skill5(this.hero);
			break;
		case 5:
			skill6 = new Skill6(this.hero);
			break;
		case 6:
			skill7 = new Skill7(this.hero);
			break;
		case 7:
			skill8 = new Skill8(this.hero);
			break;
		case 8:
			skill9 = new Skill9(this.hero);
			break;
		case 9://赵云
			skill10 = new Skill10(this.hero);
			break;
		case 10:
			skill11 = new Skill11(this.hero);
			break;
		case 11:
			skill12 = new Skill12(this.hero);
			break;
		case 12:
			skill13 = new Skill13(this.hero);
			break;
		case 13:
			skill14 = new Skill14(this.hero);
			break;
		case 14:
			skill15 = new Skill15(this.hero);
			break;
		case 15:
			skill16 = new Skill16(this.hero);
			break;
		case 16:
			skill17 = new Skill17(this.hero);
			break;
		case 17:
			skill18 = new Skill18(this.hero);
			break;
		case 18:
			skill19 = new Skill19(this.hero);
			break;
		case 19:
			skill20 = new Skill20(this.hero);
			break;
		case 20:
			skill21 = new Skill21(this.hero);
			break;
		case 21:
			skill22 = new Skill22(this.hero);
			break;
		case 22:
			skill23 = new Skill23(this.hero);
			break;
		case 23:
			skill24 = new Skill24(this.hero);
			break;
		case 24:
			skill25 = new Skill25(this.hero);
			break;
		case 25:
			skill26 = new Skill26(this.hero);
			break;
		case 26:
			skill27 = new Skill27(this.hero);
			break;
		case 27:
			skill28 = new Skill28(this.hero);
			break;
		default:
			break;
		}

	}

	/**
	 * The null checks matter because run clears the field when the skill finishes, so a draw after
	 * that paints nothing instead of failing.
	 */
	public void draw(Graphics g) {
		

		g.setColor(0x0ff00000);

		switch (id) {
		case 0:
			if (null != skill1)
				skill1.draw(g);
			break;
		case 1:
			if (null != skill2)
				skill2.draw(g);
			break;
		case 2:
			if (null != skill3)
				skill3.draw(g);
			break;
		case 3:
			if (null != skill4)
				skill4.draw(g);
			break;
		case 4:
			if (null != skill5)
				skill5.draw(g);
			break;
		case 5:
			if (null != skill6)
				skill6.draw(g);
			break;
		case 6:
			if (null != skill7)
				skill7.draw(g);
			break;
		case 7:
			if (null != skill8)
				skill8.draw(g);
			break;
		case 8:
			if (null != skill9)
				skill9.draw(g);
		case 9:
			if (null != skill10)
				skill10.draw(g);
			break;
		case 10:
			if (null != skill11)
				skill11.draw(g);
			break;
		case 11:
			if (null != skill12)
				skill12.draw(g);
			break;
		case 12:
			if (null != skill13)
				skill13.draw(g);
			break;
		case 13:
			if (null != skill14)
				skill14.draw(g);
			break;
		case 14:
			if (null != skill15)
				skill15.draw(g);
			break;
		case 15:
			if (null != skill16)
				skill16.draw(g);
			break;
		case 16:
			if (null != skill17)
				skill17.draw(g);
			break;
		case 17:
			if (null != skill18)
				skill18.draw(g);
			break;
		case 18:
			if (null != skill19)
				skill19.draw(g);
			break;
		case 19:
			if (null != skill20)
				skill20.draw(g);
			break;
		case 20:
			if (null != skill21)
				skill21.draw(g);
			break;
		case 21:
			if (null != skill22)
				skill22.draw(g);
			break;
		case 22:
			if (null != skill23)
				skill23.draw(g);
			break;
		case 23:
			if (null != skill24)
				skill24.draw(g);
			break;
		case 24:
			if (null != skill25)
				skill25.draw(g);
			break;
		case 25:
			if (null != skill26)
				skill26.draw(g);
			break;
		case 26:
			if (null != skill27)
				skill27.draw(g);
			break;
		case 27:
			if (null != skill28)
				skill28.draw(g);
			break;
		default:
			break;
		}
	}	

	/**
	 * Advances one frame of the current skill, then the shared timers, then the facing rule, in
	 * that order.
	 */
	public void run() {
		
		switch (id) {
		case 0:
			if (null != skill1){
				skill1.run();
				// A skill signals it is finished by reaching CHANGE; dropping the reference lets
				// later frames skip it, and clearing the static isRun flag releases the facing
				// override below.
				if(skill1.state==SkillFather.CHANGE){
					skill1 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 1:
			if (null != skill2){
				skill2.run();
				if(skill2.state==SkillFather.CHANGE){
					skill2 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 2:
			if (null != skill3){
				skill3.run();
				if(skill3.state==SkillFather.CHANGE){
					skill3 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 3:
			if (null != skill4){
				skill4.run();
				if(skill4.state==SkillFather.CHANGE){
					skill4 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 4:
			if (null != skill5){
				skill5.run();
				if(skill5.state==SkillFather.CHANGE){
					skill5 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 5:
			if (null != skill6){
				skill6.run();
				if(skill6.state==SkillFather.CHANGE){
					skill6 = null;
					SkillFather.isRun=false;
				}
			}
			break;	
		case 6:
			if (null != skill7){
				skill7.run();
				if(skill7.state==SkillFather.CHANGE){
					skill7 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 7:
			if (null != skill8){
				skill8.run();
				if(skill8.state==SkillFather.CHANGE){
					skill8 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 8:
			if (null != skill9){
				skill9.run();
				if(skill9.state==SkillFather.CHANGE){
					skill9 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 9:
			if (null != skill10){
				skill10.run();
				if(skill10.state==SkillFather.CHANGE){
					skill10 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 10:
			if (null != skill11){
				skill11.run();
				if(skill11.state==SkillFather.CHANGE){
					skill11 = null;
					SkillFather.isRun=false;
				}
			}	
			break;	
		case 11:
			if (null != skill12){
				skill12.run();
				if(skill12.state==SkillFather.CHANGE){
					skill12 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 12:
			if (null != skill13){
				skill13.run();
				if(skill13.state==SkillFather.CHANGE){
					skill13 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 13:
			if (null != skill14){
				skill14.run();
				if(skill14.state==SkillFather.CHANGE){
					skill14 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 14:
			if (null != skill15){
				skill15.run();
				if(skill15.state==SkillFather.CHANGE){
					skill15 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 15:
			if (null != skill16){
				skill16.run();
				if(skill16.state==SkillFather.CHANGE){
					skill16 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 16:
			if (null != skill17){
				skill17.run();
				if(skill17.state==SkillFather.CHANGE){
					skill17 = null;
					SkillFather.isRun=false;
				}
			}	
			break;	
		case 17:
			if (null != skill18){
				skill18.run();
				if(skill18.state==SkillFather.CHANGE){
					skill18 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 18:
			if (null != skill19){
				skill19.run();
				if(skill19.state==SkillFather.CHANGE){
					skill19 = null;
					SkillFather.isRun=false;
				}
			}	
			break;
		case 19:
			if (null != skill20){
				skill20.run();
				if(skill20.state==SkillFather.CHANGE){
					skill20 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 20:
			if (null != skill21){
				skill21.run();
				if(skill21.state==SkillFather.CHANGE){
					skill21 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 21:
			if (null != skill22){
				skill22.run();
				if(skill22.state==SkillFather.CHANGE){
					skill22 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 22:
			if (null != skill23){
				skill23.run();
				if(skill23.state==SkillFather.CHANGE){
					skill23 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 23:
			if (null != skill24){
				skill24.run();
				if(skill24.state==SkillFather.CHANGE){
					skill24 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 24:
			if (null != skill25){
				skill25.run();
				if(skill25.state==SkillFather.CHANGE){
					skill25 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 25:
			if (null != skill26){
				skill26.run();
				if(skill26.state==SkillFather.CHANGE){
					skill26 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 26:
			if (null != skill27){
				skill27.run();
				if(skill27.state==SkillFather.CHANGE){
					skill27 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		case 27:
			if (null != skill28){
				skill28.run();
				if(skill28.state==SkillFather.CHANGE){
					skill28 = null;
					SkillFather.isRun=false;
				}
			}
			break;
		default:
			break;
		}
		// These timers are static on SkillFather and advance on every call, including after the
		// skill object has been dropped.
		SkillFather.t_gd.run();
		SkillFather.t_word.run();
		// While a skill runs the character is turned to horde*5, so horde 0 faces direction 0 and
		// horde 1 faces direction 5.
		if(SkillFather.isRun)
			this.hero.character.setDire(this.hero.hd.horde*5);
		else{
			// Restores the saved facing exactly once, then marks it as consumed with -1 so later
			// frames leave the direction alone.
			if(this.oldDir!=-1){
				this.hero.character.setDire(this.oldDir);
				this.oldDir=-1;
			}
		}
	}
}
