/*
 * Zhao Yun's skill has no direct effect of its own: after the king intro and portrait shout, CAST
 * passes straight on. END starts the hero's skill-duration countdown and then frees the intro and
 * portrait resources. The animation it loads is stored on the hero as hero_texiao1 rather than
 * here, so it stays with the hero after this object is released.
 */
package android.qjsg.ayx.skill;

import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

//赵云
public class Skill10 extends SkillFather {
	
	public Hero h;

	public Skill10(Hero hero) {
		this.h=hero;
		king=new DCharacter(ResManager.getDAnimat("/shifang_1.role", 1));
		this.state=0;
		SkillFather.isRun=true;
		init();
	}

	public void init(){
		dc_head=new DCharacter(ResManager.getDAnimat("/by_010.role", 9));
		dc_head.setDire(this.h.hd.horde);
		head=BitmapFactory.decodeStream(ResManager.openFileStream("/head/by_010.png"));
		if(this.h.hd.horde==0){
			headX=-head.getWidth();
		}else{
			headX=0;
		}
		// Unlike the other resources loaded here, this one is not released in END.
		this.h.hero_texiao1=new DCharacter(ResManager.getDAnimat("/zhaoyun_2.role", 1));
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
		default:
			break;
		}
	}	

	public void drawShout(Graphics g){
		if(t_gd.isCD()){
			if(this.h.hd.horde==0){
				dc_head.paint(g, headX, Bit.SCREEN_HEIGHT/2);
				shout();
			}else if(this.h.hd.horde==1){
				dc_head.paint(g, Bit.SCREEN_WIDTH-headX, Bit.SCREEN_HEIGHT/2);
				shout1();
			}
			if(isShowWord){
				Tools.drawString(g,this.h.hd.sayWord,head.getWidth()+80,
						Bit.SCREEN_HEIGHT/2-head.getHeight()/2-this.h.hd.horde*60, 0x00ffffff,0);
			}
		}
	}

	@Override
	public void run() {
		switch (state) {
		case START:
			king(this.h.hd.x+Hero.offX, this.h.hd.y-40);
			break;
		case CAST:
			changeState();
			break;
		case END:{
			 // The countdown starts at END, after the intro and shout have played, with the length
			 // the hero data supplies.
			 this.h.durationCD.start(this.h.hd.getSkillDurationCD());
			ResManager.remove("/shifang_1.role");
			king.removeAllImage();
			king=null;
			
			ImageCreat .removeImage("/head/by_010.png");
			head.recycle();
			head=null;
			
			ResManager.remove("/by_010.role");
			dc_head.removeAllImage();
			dc_head=null;
			changeState();
			}
			break;
		default:
			break;
		}
	}

	

	
	
	
}
