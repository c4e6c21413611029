/*
 * Liu Bei's skill heals the hero: it runs the shared king intro, then a portrait shout, then a
 * healing animation with its amount shown, and finally frees its resources. The healed amount is
 * capped twice, when the Damage display is built and when hp is set, each time to the smaller of
 * atk*4 and the missing hp.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.map.Damage;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

//刘备
public class Skill1 extends SkillFather {
	
	Hero hero;
	Damage damage;

	public Skill1(Hero hero) {
		this.hero=hero;
		// Shown value: with hp 70, maxHp 100 and atk 10, atk*4 = 40 exceeds the 30 missing, so 30
		// is displayed.
		damage=new Damage(this.hero.character,this.hero.hd.x+Hero.offX-40,
				this.hero.hd.y-100,this.hero.hd.getMaxHp()-this.hero.hd.getHp()>this.hero.hd.atk*4?this.hero.hd.atk*4:this.hero.hd.getMaxHp()-this.hero.hd.getHp(),
						0,0,false,false);
		king=new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		this.state=0;
		SkillFather.isRun=true;
		init();
	}

	public void init(){
		dc_head=new DCharacter(ResManager.getDAnimat("/by_01.role", 9));
		dc_head.setDire(hero.hd.horde);
		head=BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_01.png"));
		if(this.hero.hd.horde==0){
			headX=-head.getWidth();
		}else{
			headX=0;
		}
		animation=new DCharacter(ResManager.getDAnimat("/liubei_2.role", 1));
		animation.isCirculate=true;
	}

	@Override
	public void draw(Graphics g) {
		switch (state) {
		case START:
			king.drawAnimation(g);
			break;
		case SHOUT:
			this.drawShout(g);
			break;
		case CAST:
			animation.drawAnimation(g);
			this.damage.drawValue(g);
			break;

		default:
			break;
		}
	}	

	@Override
	public void run() {
		switch (state) {
		case START:
			king(this.hero.hd.x+Hero.offX, this.hero.hd.y-40);
			break;
		case CAST:
			animation.logicAnimation(this.hero.hd.x+Hero.offX,this.hero.hd.y-15);
			if(this.animation.isOver){
				// The same cap is applied here: 70 + 40 = 110 reaches maxHp 100, so hp becomes
				// 100, matching the displayed 30.
				this.hero.hd.setHp(this.hero.hd.getHp()+this.hero.hd.atk*4>=this.hero.hd.getMaxHp()?this.hero.hd.getMaxHp():this.hero.hd.getHp()+this.hero.hd.atk*4);
				changeState();
			}
			this.damage.run();
			break;
		case END:
			{
				// Each resource is removed from the ResManager cache, its images are cleared and
				// the field is nulled; Skill.run drops this object once the state reaches CHANGE.
				ResManager.remove("/shifang_1.role");
				king.removeAllImage();
				king=null;
				
				ResManager.remove("/liubei_2.role");
				animation.removeAllImage();
				animation=null;
				
				ImageCreat.removeImage("/head/by_01.png");
				head.recycle();
				head=null;
				
				ResManager.remove("/by_01.role");
				dc_head.removeAllImage();
				dc_head=null;
				this.damage.free();
				changeState();
				
			}
			break;
		default:
			break;
		}
	}

	public void drawShout(Graphics g){
		if(SkillFather.t_gd.isCD()){
			if(this.hero.hd.horde==0){
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT/2);
				shout();
			}else if(this.hero.hd.horde==1){
				// Horde 1 paints mirrored from the right edge, and its line of text below is
				// raised by 60 pixels.
				dc_head.paint(g, Bit.SCREEN_WIDTH-headX, Bit.SCREEN_HEIGHT/2);
				shout1();
			}
		
			if(isShowWord){
				Tools.drawString(g,this.hero.hd.sayWord,head.getWidth()+80,
						Bit.SCREEN_HEIGHT/2-head.getHeight()/2-this.hero.hd.horde*60, 0x00ffffff,0);
			}
		}
	
	}


	
}
