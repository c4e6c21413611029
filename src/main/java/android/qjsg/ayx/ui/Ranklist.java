/*
 * Shows a paged leaderboard that is read from MainCanvas.mc.gameData.PASS_RankList, six rows per
 * page, with a back button and the player's own rank. The constructor loads the bitmaps and calls
 * gameData.See_send. draw renders the background, the button, the column headers, and then either
 * a loading or empty message or the current page of rows. drawMessage also recomputes page from
 * the list length. keyDown and touchEvent move index by PAGE_NUM within limits derived from page,
 * so forward paging works only after a draw has seen data. free recycles every bitmap.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class Ranklist {
	public int index=0;//数组下标的初始位置
	private boolean goLeft;
	private boolean goRight;
	GeneralBG gBg;//通用背景工具
	/**
	 * Highest zero-based page number, set by drawMessage as list length / PAGE_NUM. While it stays
	 * -1, both forward-paging checks fail, because index/PAGE_NUM is at least 0.
	 */
	public int page=-1;
	public int touchX, touchY;
	/**
	 * The swipe start point (st) is recorded on ACTION_DOWN and the current point (sd) on
	 * ACTION_MOVE, both in layout coordinates.
	 */
	int stX, stY,sdX,sdY;
    public static final  int PAGE_NUM =6;
    public int color=0xffffff;
    //界面图片
  public Bitmap img_Title,img_return,img_button,img_zjt,img_yjt;
    public Ranklist(){
        init();
         // Runs after the images are loaded. Results are read later from gameData fields, and
         // drawMessage shows a loading text while MainCanvas.sendLoading is set.
         MainCanvas.mc.gameData.See_send("0", "1","30");
    }
    
    /**
     * 初始化图片
     */
    public void init(){
    	gBg = new GeneralBG();//通用背景工具
    	img_Title=   BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_14.png"));
    	img_return=  BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
    	img_button=  BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
    	img_zjt=     BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_52.png"));
    	img_yjt=     BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_53.png"));
    }
    /**
     * 绘制
     * @param g
     */
    public void draw(Graphics g){
    	gBg.draw(g, img_Title);//绘制通用背景
    	// The button sits 100 px from the right edge and 25 px from the bottom of the 1280×720
    	// layout. The next call centres the return label inside it using half of each size
    	// difference.
    	Tools.drawImage(g,img_button, 1280-img_button.getWidth()-100,720-img_button.getHeight()-25, 0);
    	Tools.drawImage(g,img_return, 1280-img_button.getWidth()-100 +(img_button.getWidth()-img_return.getWidth())/2,
    			720-img_button.getHeight()-25 + (img_button.getHeight() - img_return.getHeight())/2, 0);
    	drawRanklist(g);//绘制排行榜界面
    }
    /**
     * 绘制排行榜
     */
    public void drawRanklist(Graphics g){
    	drawMessage(g);//绘制信息
        drawMyMessage(g);
    }
    
    /**
     * 绘制信息
     * @param g
     */
    public void drawMessage(Graphics g){
    	Tools.drawString(g, "排名", 150, 130, 0, 0, color);
    	Tools.drawString(g, "用户名", 400, 130, 0, 0, color);
    	Tools.drawString(g, "分数", 900, 130, 0, 0, color);
    	if(MainCanvas.sendLoading){
			Tools.drawString(g, "数据下载中...", (Bit.SCREEN_WIDTH/2-100), 350,20,16, color);
		}else{
    	if(MainCanvas.mc.gameData.PASS_RankList==null){
    		Tools.drawString(g, "暂无排行", (Bit.SCREEN_WIDTH/2-100), 350,20,16,color);
    	}else if(MainCanvas.mc.gameData.PASS_RankList==null|| MainCanvas.mc.gameData.PASS_RankList.length==0){
        	page=0;
        }else{
        	// Example: a list of 14 entries gives page 2, so index can reach 0, 6 and 12, and the
        	// last page shows only entries 13 and 14.
        	page=MainCanvas.mc.gameData.PASS_RankList.length/PAGE_NUM;
        
        	 for(int i=0;i<PAGE_NUM;i++){
               // A row is drawn only if its entry exists and its position is below 30. A list
               // longer than 30 therefore shows at most 30 entries, and the row number is the
               // one-based position i+1+index.
               if(index+i<30&&index+i<=MainCanvas.mc.gameData.PASS_RankList.length-1){
            	   g.setColor(color);
                g.drawString(Integer.toString(i+1+index), 150, i*55+210, 0);
                // Column 1 of each entry is shown masked through changeUserId, and column 3 is
                // shown as the score.
                g.drawString(changeUserId(MainCanvas.mc.gameData.PASS_RankList[index+i][1]), 400, i*55+210, 0);
                g.drawString(MainCanvas.mc.gameData.PASS_RankList[index+i][3], 900, i*55+210, 0);
               }
        }
        	 // With more than four full pages, the total in the label is fixed at 5, matching the
        	 // 30-entry cap (30 / 6 = 5).
        	 if(page>4){
        		 Tools.drawString(g, Integer.toString(index/PAGE_NUM+1)+"/5", 604, 633,0, 0, 0xffffff);
        	 }else{
                  Tools.drawString(g, Integer.toString(index/PAGE_NUM+1)+"/"+Integer.toString(page+1), 604, 633,0, 0, 0xffffff);
        	 }

        Tools.drawImage(g, img_yjt, 700, 633,0);
        Tools.drawImage(g, img_zjt, 500, 633,0);
       
    }
		}
    }
    /**
     * 绘制我的信息
     * @param g
     */
    public void drawMyMessage(Graphics g){
    	// The player's line appears only when the list, the rank and the score are all non-null.
    	if(MainCanvas.mc.gameData.PASS_RankList!=null&&MainCanvas.mc.gameData.PASS_MyRankNo!=null&&
    			MainCanvas.mc.gameData.PASS_MyScore!=null){
        	Tools.drawString(g, "我的排名:  "+MainCanvas.mc.gameData.PASS_MyRankNo+"   分数: "+MainCanvas.mc.gameData.PASS_MyScore, 120, 540, 0, 0, color);
        	Tools.drawString(g, "排行榜的成绩是玩家单关最高得分", 120, 580, 24, 0, color);
        }
    }
    
    public void run(){

    	
    }
    
    /**
     * 释放资源
     */
    public void free(){
    	if(gBg!=null){
    		gBg.free();
    		gBg = null;
    	}
    	if(img_Title!=null){
    		img_Title.recycle();
    		img_Title = null;
    	}
    	if(img_return!=null){
    		img_return.recycle();
    		img_return = null;
    	}
    	if(img_button!=null){
    		img_button.recycle();
    		img_button = null;
    	}
    	if(img_zjt!=null){
    		img_zjt.recycle();
    		img_zjt = null;
    	}
    	if(img_yjt!=null){
    		img_yjt.recycle();
    		img_yjt = null;
    	}
    
    }
    public void keyDown(int keyCode) {
  		switch (keyCode) {
  		case KeyEvent.KEYCODE_BACK:
  			MainCanvas.needState = MainCanvas.fromWhere;
  			break;
  		case KeyEvent.KEYCODE_DPAD_LEFT:
  			// Goes to the previous page. At index 0 nothing changes, so index never goes negative.
  			if(index>=PAGE_NUM){
  				index=index-PAGE_NUM; 
  			}
  			
  			break;
  		case KeyEvent.KEYCODE_DPAD_RIGHT:
  			if(MainCanvas.mc.gameData.PASS_RankList!=null){
  			// When the length is an exact multiple of PAGE_NUM, page counts one page past the last
  			// full one. For 12 entries page is 2, so index/6 must stay below 1 and index stops at
  			// 6. Otherwise, for 14 entries, it stops at 12.
  			if(MainCanvas.mc.gameData.PASS_RankList.length%PAGE_NUM==0){
  			if(index/PAGE_NUM<page-1){
  			index=index+PAGE_NUM;  
  			}
  			}else{
  			if(index/PAGE_NUM<page){
  	  			index=index+PAGE_NUM;  
  			}
  			}
  			}
  			break;
  		}
  	}
    public void touchEvent(MotionEvent event) {
    	// Divides raw screen pixels by the activity's scale factors so hit tests use the same
    	// layout coordinates as the drawing code.
    	touchX=(int)(event.getX()/QJSGActivity.sx);
    	touchY=(int)(event.getY()/QJSGActivity.sy);
    	// This check is not part of the else-chain below, so a release on the back button is also
    	// tested by the list-area branches.
    	if(isBack()&&event.getAction()==MotionEvent.ACTION_UP){
    		MainCanvas.needState=MainCanvas.fromWhere;
    		MainCanvas.mc.sound.start(0, 0);
    	}
    	// A new press inside the list area records the start point and clears both swipe flags, so
    	// a flag left over from an earlier gesture cannot fire.
    	if(isLeftOnRight()&&event.getAction()==MotionEvent.ACTION_DOWN){
    		stX=(int)(event.getX()/QJSGActivity.sx);
    		stY=(int)(event.getY()/QJSGActivity.sy);
    		goLeft=false;
    		goRight=false;
    	}else if(isLeftOnRight()&&event.getAction()==MotionEvent.ACTION_MOVE){
    		sdX=(int)(event.getX()/QJSGActivity.sx);
    		sdY=(int)(event.getY()/QJSGActivity.sy);
    		// A drag of more than 100 px to the right sets goLeft (previous page), and one of 100
    		// px or more to the left sets goRight. Both flags can end up set, and goLeft is then
    		// checked first on release.
    		if(sdX-stX>100){
    			goLeft=true;
    		}else if(sdX-stX<=-100){
    			goRight=true;
    		}
    	}else if(isLeftOnRight()&&event.getAction()==MotionEvent.ACTION_UP){
    		if(goLeft){
    			if(index>=PAGE_NUM){
      				index=index-PAGE_NUM; 
      			}
    			
    			goLeft=false;
    		}else if(goRight){
    			if(MainCanvas.mc.gameData.PASS_RankList!=null){
    	  			if(MainCanvas.mc.gameData.PASS_RankList.length%PAGE_NUM==0){
    	  			if(index/PAGE_NUM<page-1){
    	  			index=index+PAGE_NUM;  
    	  			}
    	  			}else{
    	  			if(index/PAGE_NUM<page){
    	  	  			index=index+PAGE_NUM;  
    	  			}
    	  			}
    	  			}
    			
    			goRight=false;
    		}
    	}else{
    		// Arrow taps are handled only for releases outside the list rectangle. The left box
    		// starts at x 500 and the right box at x 700, where the arrow images are drawn.
    		if(event.getAction()==MotionEvent.ACTION_UP){
    		if(touchX>500&touchX<603&touchY>613&touchY<709){
    			if(index>=PAGE_NUM){
      				index=index-PAGE_NUM; 
      			}
    		}else if(touchX>700&touchX<803&touchY>613&touchY<709){
    			if(MainCanvas.mc.gameData.PASS_RankList!=null){
    	  			if(MainCanvas.mc.gameData.PASS_RankList.length%PAGE_NUM==0){
    	  			if(index/PAGE_NUM<page-1){
    	  			index=index+PAGE_NUM;  
    	  			}
    	  			}else{
    	  			if(index/PAGE_NUM<page){
    	  	  			index=index+PAGE_NUM;  
    	  			}
    	  			}
    	  			}
    		}
    		}
    	}
    }
    
    //手指按下返回按钮
    boolean isBack(){
        return touchX>= 935&&touchX<=1200&&touchY>=626&&touchY<=718;
    }
    
    //手指在列表区域内
    boolean isLeftOnRight(){
        return touchX>= 45&&touchX<=1212&&touchY>=93&&touchY<=663;
    }
    
    /**
     * Ids of 10 or more characters keep their first 3 and last 3 characters around "****", so
     * "abcdefghij" becomes "abc****hij". Shorter ids are returned unchanged.
     */
    public String changeUserId(String userid){
      String newid="";
      if(userid.length()>=10){
     	 newid=newid+userid.substring(0, 3);
     	 newid=newid+"****";
     	 newid=newid+userid.substring(userid.length()-3);
     	 userid=newid;
      }
     
      return userid;
    }
    
}
