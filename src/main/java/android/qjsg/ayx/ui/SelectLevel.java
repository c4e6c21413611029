/*
 * Runs the level-select map and the pre-battle screen for the numbered campaign stages and for
 * tower mode. It draws both screens, reads touch and key input, and loads or recycles their
 * bitmaps. Input handlers never switch screens themselves: they store the target in changeState,
 * and the next run() passes it to changState(). changState() frees the outgoing screen's bitmaps,
 * empties the ImageCreat and ResManager caches, then loads the new screen's images. The chosen
 * stage, difficulty and mode go into static fields of DataManagement, MainCanvas and GameUI for
 * later screens, and MainCanvas.needState asks for screens outside this class.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.data.StageData;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

/**
 * The static index, isWuJin and msg outlive any instance, so a new instance starts on the stage,
 * mode and message left by the previous one.
 */
public class SelectLevel {
	/**
	 * Values of stateFrame and of changeState targets; every switch on stateFrame branches on
	 * these two.
	 */
	public static final int GKXZ=0;//选择关卡
	public static final int ZQZB=1;//战前准备
	/**
	 * Holds 0..15 for a campaign stage; drawDel() also tests it against 16, the tower slot in
	 * mapXY. keyLevel() keeps it between 0 and MAXNUM.
	 */
	public static int index=0;//当前选择关卡
	public static boolean isShowWinMsg;//进入时是否显示消息
	/**
	 * While true, the tower is the selection instead of the stage at index; labels, the cursor,
	 * confirm actions and the prompt text all branch on it.
	 */
	public static boolean isWuJin=false;//是否通天塔
	/**
	 * Shared dialog: while isShow() is true it is drawn last and takes all input before the screen
	 * below it.
	 */
	public static Message msg=new Message();
	/**
	 * Upper bound for index when moving right in keyLevel(); moving right from this stage goes to
	 * the tower instead.
	 */
	public byte MAXNUM = 15;//最大关卡索引
	/**
	 * Filled once by initData() and drawn in the top bar; it is not recounted while this instance
	 * lives.
	 */
	public byte xinNum = 0;//现在获得的星的数目
	/**
	 * Cursor animation drawn over the current selection; created on entering level select and
	 * freed on leaving it.
	 */
	DCharacter c_jiaozhan;
	/**
	 * Positions of the 16 stage markers in stage order, plus entry 16 for the tower. Drawing and
	 * touch hit tests both read this table, so moving an entry moves its hit box too. Stage boxes
	 * cover 59x56 and the tower box 144x221, each padded by 10.
	 */
	public int[][] mapXY = {
			{ 855, 143 },
			{ 343, 227 },
			{ 482, 283 },
			{ 649, 287 },
			{ 1029, 334 },
			{ 859, 309},
			{ 670, 185 },
			{ 546, 177},
			{ 555, 355 },
			{ 580, 533 },
			{ 384, 434 },
			{ 236, 449 },
			{ 126, 538 },
			{ 777, 465 },
			{ 348, 538 },
			{ 185, 200 },
			{ 10, 4}//通天塔地图坐标
	};
	/**
	 * Loaded only when DataManagement.WUJIN[0] is above -1, so code that reads its size assumes
	 * the tower is open.
	 */
	public Bitmap img_ta;//通天塔
	/**动画效果*/
	public int stateFrame=0;//界面状态
	/**
	 * Character shown with the tower-opening notice while MainGame.isShowDiaoChan is set. It is
	 * created in init() and freed when the notice is dismissed, not by free().
	 */
	private DCharacter c_NPC;
	public Bitmap img_qudingjixu;//确定继续
	/**END*/
	
	//界面图片
	private Bitmap img_Title;//顶部标题
	public Bitmap img_but;		//按钮
	public Bitmap img_retu;	//【返回】
	public Bitmap img_ok;		//【确定】
	public Bitmap img_kaishi;
	public Bitmap[] img_zqTxt;//战前准备文字
	public Bitmap[] img_qgb;
	
	public Bitmap[] img_allUi;
	public Bitmap img_name;//关卡名字
	public Bitmap img_zongXing;//总星
	public Bitmap img_Xing;//单独的一个星
	public Bitmap img_X;//星星后面的“X”
	public Bitmap img_shuzi;//一共拥有星的数量
	public Bitmap img_shuzi2;//星对应的关卡
	public Bitmap img_jiantouL;
	/**
	 * Sub-state of level select: 0 browses the map, 1 shows the difficulty box drawn by
	 * drawFrame1().
	 */
	public byte state=0;
	/**
	 * Chosen difficulty, 0 to 2, matching str_nandu. It selects the str_wujiang1 column and the
	 * str_tiaojian entry, and is copied to DataManagement.LEVEL_Difficulty when the battle starts.
	 */
	private int nanDuIndex1;
	
	private Bitmap msgImg;
	public Bitmap img_putong,img_kunnan,img_emeng;
    /**
     * Driven by run() up from 0 to 6 and back down to -1; drawFrame1() subtracts it from the
     * arrow's x so the arrow bobs by a few pixels.
     */
    private int loop;
    /**
     * Direction of loop: 0 counts up, 1 counts down.
     */
    private int stage;
    /**
     * True during the falling half of the loop cycle; the pre-battle screens draw the
     * counter-relation text only then, so it blinks.
     */
    private boolean isShan;
    /**
     * Touch position in layout units, divided by QJSGActivity.sx and sy in touchEvent(); every hit
     * test reads these two fields instead of the event.
     */
    private int touchGkX;
    private int touchGkY;
    
    /**
     * Exists only while stateFrame is ZQZB; changState() creates and frees it.
     */
    GeneralBG gBg;
    
	/**
	 * Load order for img_qgb, so kezhi values and the tempType cases in drawZqzb1() pick icons by
	 * their position in this array.
	 */
	public String[] str_qgb={
		"zi_bu.png","zi_gong.png","zi_mou.png","zi_qi.png","zi_qiang.png"
	};
	
	/**
	 * Stage names indexed by index, one per campaign stage.
	 */
	public String[] str_lvName ={
			"黄巾之乱","董卓叛乱","温酒斩敌","虎牢关","下邳之战",
			"徐州之战","官渡之战","汝南之战","新野之战","长坂坡",
			"火烧赤壁","汉中之战","七擒孟获","夷陵之战", "蜀吴之战","争霸天下"
	};
	/**
	 * A single row indexed by difficulty. drawZqzb() reads it only for difficulties 1 and 2;
	 * difficulty 0 shows a kill count from StageData instead.
	 */
	public String[][] str_tiaojian ={
			{"杀死敌方20个小兵","杀死敌方将领","杀死敌方将领并摧毁敌方军营"}
	};
	/**
	 * Per stage: the enemy name and a troop label; drawZqzb() shows only the second column.
	 */
	public String[][] str_wujiang ={
			{"张角","平均"},{"董卓","步兵"},{"华雄","枪兵"},{"吕布","骑兵"},{"张辽","骑兵"},
			{"郭嘉","平均"},{"袁绍","步兵"},{"许褚","步兵"},{"张郃","骑兵"},{"曹仁","骑兵"},
			{"夏侯惇，曹操","平均"},{"夏侯渊","枪兵"},{"孟获","步兵"},{"陆逊","平均"},
			{"吕蒙，孙权","平均"},{"司马懿，曹操","平均"}
	};
	//当前关卡，难度，头像
	public String[][] str_wujiang1={
			{"张角","张角","张角"},{"董卓","董卓","董卓"},{"华雄","华雄","华雄"},{"吕布","吕布","吕布"},{"张辽","张辽","张辽"},{"郭嘉","郭嘉","郭嘉"},{"袁绍","袁绍","袁绍"},{"许褚","许褚","许褚"},{"张郃","张郃","张郃"},{"曹仁","曹仁","曹仁"},{"夏侯惇","夏侯惇","曹操"},{"夏侯渊","夏侯渊","夏侯渊"},{"孟获","孟获","孟获"},{"陆逊","陆逊","陆逊"},{"吕蒙","吕蒙","孙权"},{"司马懿","司马懿","曹操"}
	};
	/**
	 * Labels indexed by nanDuIndex1.
	 */
	public String[] str_nandu={"普通","困难","噩梦"};
	
/********************************************克制关系*/
	
	//每关对应str_qgb中的图片索引
	public int[][]kezhi={
		{ 2,2 },//张角
		{ 0,1 },//董卓 
		{ 4,0 },//华雄
		{ 3,4 },//吕布
		{ 3,4 },//张辽
		{ 2,2 },//郭嘉
		{ 0,1 },//袁绍
		{ 0,1 },//许褚
		{ 3,4 },//张郃
		{ 3,4 },//曹仁
		{ 2,2 },//夏侯惇
		{ 4,0 },//夏侯渊
		{ 0,1 },//孟获
		{ 2,2 },//陆逊
		{ 2,2 },//吕蒙
		{ 2,2 }//司马懿
	};
	/**
	 * One text per stage, drawn blinking; both pre-battle drawers check index against its length
	 * first.
	 */
	public String[] str_kezhi={
		"谋士无克制关系","弓将克制步将",
		"步将克制枪将","枪将克制骑将",
		"枪将克制骑将","谋士无克制关系",
		"弓将克制步将","弓将克制步将",
		"枪将克制骑将","枪将克制骑将",
		"谋士无克制关系","步将克制枪将",
		"弓将克制步将","谋士无克制关系",
		"谋士无克制关系","谋士无克制关系"
	};
	/**
	 * Troop type of the random tower enemy, set by rdmEnmRole(). drawZqzb1() draws icons for types
	 * 1 to 5 and none for any other value.
	 */
	int tempType;
	
	/**
	 * Pending screen switch: -88 means none, and 0 or 1 is the stateFrame to enter on the next
	 * run(). While a switch is pending, touchEvent() and keyDown() ignore all input.
	 */
	public int changeState=-88;
	/**
	 * Time in milliseconds of the last random roll in runNPC().
	 */
	long t_npc;
	/**
	 * Name of the random tower enemy, set by rdmEnmRole() and drawn by drawZqzb1().
	 */
	String tempName="";
	MainCanvas mc;
	/**
	 * init() runs while stateFrame still holds its initial 0, so it loads the level-select set.
	 * initData() then counts stars and may open the win message.
	 */
	public SelectLevel(MainCanvas mc)
	{
		this.mc=mc;
		init();
		initData();
		stateFrame=GKXZ;
	}
	//主要用来处理界面状态的切换
	public void changState(int type)
	{
		// First frees the bitmaps of the screen being left. The difficulty-box images belong to
		// the level-select set, so they are released here as well.
		switch(stateFrame)
		{
			case GKXZ:
				if(img_zongXing!=null)
				{
					img_zongXing.recycle();
					img_zongXing=null;
				}
				if(img_allUi!=null)
				{
					for(int i=0;i<img_allUi.length;i++)
					{
						if(img_allUi[i]!=null)
						img_allUi[i].recycle();
					}
					img_allUi=null;
				}
				if(img_Xing!=null)
				{
					img_Xing.recycle();
					img_Xing=null;
				}
				if(img_X!=null)
				{
					img_X.recycle();
					img_X=null;
				}
				if(img_shuzi!=null)
				{
					img_shuzi.recycle();
					img_shuzi=null;
				}
				if(img_shuzi2!=null)
				{
					img_shuzi2.recycle();
					img_shuzi2=null;
				}
				if(img_name!=null)
				{
					img_name.recycle();
					img_name=null;
				}
				if(img_jiantouL!=null)
				{
					img_jiantouL.recycle();
					img_jiantouL=null;
				}
				if(c_jiaozhan!=null)
				{
					c_jiaozhan.free();
					c_jiaozhan=null;
				}
				
				if(msgImg!=null)
				{
					msgImg.recycle();
					msgImg=null;
				}
				if(img_putong!=null)
				{
					img_putong.recycle();
					img_putong=null;
				}
				if(img_kunnan!=null)
				{
					img_kunnan.recycle();
					img_kunnan=null;
				}
				if(img_emeng!=null)
				{
					img_emeng.recycle();
					img_emeng=null;
				}
				if(img_ta!=null)
				{
					img_ta.recycle();
					img_ta=null;
				}
				break;
			case ZQZB:
				// Frees the background without a null test, so this branch expects the pre-battle
				// screen to have been entered through changState(), which creates it.
				gBg.free();
				gBg=null;
				if(img_Title!=null)
				{
					img_Title.recycle();
					img_Title=null;
				}
				if(img_kaishi!=null)
				{
					img_kaishi.recycle();
					img_kaishi=null;
				}
				if(img_zqTxt!=null)
				{
					for(int i=0;i<img_zqTxt.length;i++)
					{
						if(img_zqTxt[i]!=null)
						img_zqTxt[i].recycle();
					}
					img_zqTxt=null;
				}
				if(img_qgb!=null)
				{
					for(int i=0;i<img_qgb.length;i++)
					{
						if(img_qgb[i]!=null)
						img_qgb[i].recycle();
					}
					img_qgb=null;
				}
				break;
		}
		// Both caches are emptied after the old screen's bitmaps are released and before any of
		// the new screen's files are opened.
		ImageCreat.removeAllImage();
		ResManager.removeAll();
		this.stateFrame=type;
		switch(stateFrame)
		{
			case GKXZ:
				// Re-entering level select reloads the full set, including the difficulty-box
				// images, and resets the difficulty to 0.
				img_allUi=new Bitmap[9];
				for(int i=0;i<img_allUi.length;i++)
				{
					img_allUi[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_"+i+".png"));
				}
				img_zongXing=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_90.png"));
				img_Xing=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_21.png"));
				img_X=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
				img_shuzi=BitmapFactory.decodeStream(ResManager.openFileStream("/common/m1.png"));
				img_shuzi2=BitmapFactory.decodeStream(ResManager.openFileStream("/common/num5.png"));
				img_jiantouL=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_52.png"));
				c_jiaozhan=new DCharacter(ResManager.getDAnimat("/jiaozhan.role",7));
				msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
				img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
				img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
				img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
				nanDuIndex1=0;
				if(DataManagement.WUJIN[0]>-1)
					img_ta=BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_"+9+".png"));
				// After tower setup (GAME_TYPE 1), the map comes back with the tower selected and
				// no box open. Otherwise it comes back with the difficulty box open for index,
				// which is where the pre-battle Back action is meant to land.
				if(MainCanvas.GAME_TYPE==1)//通天塔
				{
					//加载通天塔
					img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_89.png"));
					state=0;
					isWuJin=true;
				}
				else
				{
					//加载普通
					img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"+(index+73)+".png"));
					state=1;
				}
				break;
			case ZQZB:
				// Loads six headings, files zi_111 to zi_116, and the five troop icons named in
				// str_qgb.
				gBg=new GeneralBG();
				img_kaishi=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_117.png"));
				img_Title=BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_16.png"));
				img_zqTxt=new Bitmap[6];
				img_qgb=new Bitmap[5];
				for(int i=0;i<img_zqTxt.length;i++)
				{
					img_zqTxt[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"+(i+111)+".png"));
				}
				for(int i=0;i<img_qgb.length;i++)
				{
					img_qgb[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/"+str_qgb[i]));
				}
				
				break;
		}
	}
	
	/**初始化！！*/
	public void init()
	{
		// The tower-opening notice needs its own character and button text; the notice handlers in
		// touchEvent() and keyDown() release them.
		if(MainGame.isShowDiaoChan)
		{
			c_NPC = new DCharacter(ResManager.getDAnimat("/zhu6.role", 7));
			img_qudingjixu=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/zi_47.png"));
		}
		
		// These three button images live as long as the instance: changState() never frees them,
		// only free() does.
		img_but=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
		img_retu=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
		img_ok=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_15.png"));
		
		
		// Called from the constructor while stateFrame is still 0, so only the level-select set is
		// loaded. The difficulty-box images are not loaded here; they are decoded when the box
		// opens.
		switch(stateFrame)
		{
			case 0://选择关卡界面
				img_allUi=new Bitmap[9];
				for(int i=0;i<img_allUi.length;i++)
				{
					img_allUi[i]=BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_"+i+".png"));
				}
				img_zongXing=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_90.png"));
				img_Xing=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_21.png"));
				img_X=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
				img_shuzi=BitmapFactory.decodeStream(ResManager.openFileStream("/common/m1.png"));
				img_shuzi2=BitmapFactory.decodeStream(ResManager.openFileStream("/common/num5.png"));
				img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"+(index+73)+".png"));
				img_jiantouL=BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_52.png"));
				c_jiaozhan=new DCharacter(ResManager.getDAnimat("/jiaozhan.role",7));
				//加载通天塔
			
				if(DataManagement.WUJIN[0]>-1)
					img_ta=BitmapFactory.decodeStream(ResManager.openFileStream("/common/g_"+9+".png"));
				// In tower mode the stage label is dropped; drawDel() decodes the tower label the
				// first time it finds img_name null.
				if(isWuJin){
					if(img_name!=null)
						{
						img_name.recycle();
						img_name=null;
						}
				}
					
				break;
		}
	}

	/**
	 * Unopened stages hold -1 and are skipped, and each opened stage adds its stored value. For
	 * example, stages 0 and 1 holding 3 and 2, with all others -1, give xinNum 5. The win flag is
	 * cleared before showing, so the message appears once per flag.
	 */
	public void initData() {
		// 累加所有已开启关卡获得的星数
		for (int i = 0; i < DataManagement.LEVELDATA.length; i++) {
			if (DataManagement.LEVELDATA[i] > -1) {
				xinNum += DataManagement.LEVELDATA[i];
			}
		}
		// 显示消息
		if (isShowWinMsg) {
			isShowWinMsg = false;
			msg.showMsg();
		}
		
	}
	/**
	 * Releases every bitmap and animation this class holds except c_NPC and img_qudingjixu, which
	 * go when the tower notice is dismissed. Each field is null-checked, so it can be called from
	 * either screen.
	 */
	public void free()
	{
		if(gBg!=null)
		{
			gBg.free();
			gBg=null;
		}
		if(img_Title!=null)
		{
			img_Title.recycle();
			img_Title=null;
		}
		if(img_zqTxt!=null)
		{
			for(int i=0;i<img_zqTxt.length;i++)
			{
				if(img_zqTxt[i]!=null)
				img_zqTxt[i].recycle();
			}
			img_zqTxt=null;
		}
		if(img_qgb!=null)
		{
			for(int i=0;i<img_qgb.length;i++)
			{
				if(img_qgb[i]!=null)
				img_qgb[i].recycle();
			}
			img_qgb=null;
		}
		if(img_allUi!=null)
		{
			for(int i=0;i<img_allUi.length;i++)
			{
				if(img_allUi[i]!=null)
				img_allUi[i].recycle();
			}
			img_allUi=null;
		}
		if(img_kaishi!=null)
		{
			img_kaishi.recycle();
			img_kaishi=null;
		}
		if(img_but!=null)
		{
			img_but.recycle();
			img_but=null;
		}
		if(img_retu!=null)
		{
			img_retu.recycle();
			img_retu=null;
		}
		if(img_ok!=null)
		{
			img_ok.recycle();
			img_ok=null;
		}
		if(img_zongXing!=null)
		{
			img_zongXing.recycle();
			img_zongXing=null;
		}
		if(img_Xing!=null)
		{
			img_Xing.recycle();
			img_Xing=null;
		}
		if(img_X!=null)
		{
			img_X.recycle();
			img_X=null;
		}
		if(img_shuzi!=null)
		{
			img_shuzi.recycle();
			img_shuzi=null;
		}
		if(img_shuzi2!=null)
		{
			img_shuzi2.recycle();
			img_shuzi2=null;
		}
		if(img_name!=null)
		{
			img_name.recycle();
			img_name=null;
		}
		if(img_jiantouL!=null)
		{
			img_jiantouL.recycle();
			img_jiantouL=null;
		}
		if(img_ta!=null)
		{
			img_ta.recycle();
			img_ta=null;
		}
		if(msgImg!=null)
		{
			msgImg.recycle();
			msgImg=null;
		}
		if(img_putong!=null)
		{
			img_putong.recycle();
			img_putong=null;
		}
		if(img_kunnan!=null)
		{
			img_kunnan.recycle();
			img_kunnan=null;
		}
		if(img_emeng!=null)
		{
			img_emeng.recycle();
			img_emeng=null;
		}
		if(c_jiaozhan!=null)
		{
			c_jiaozhan.free();
			c_jiaozhan=null;
		}
	}

	/**画图！*/
	public void draw(Graphics g) 
	{
		// Level select draws the top bar, then the map, then the difficulty box when state is 1.
		// The tower notice band and the message come last so they cover everything.
		switch(stateFrame)
		{
			case GKXZ:
				drawBack(g);
				drawDel(g);
				switch(state)
				{
					case 0:
						break;
					case 1:
						drawFrame1(g);
						break;
				}
				break;
			case ZQZB:
				if(MainCanvas.GAME_TYPE==1)//通天塔
					drawZqzb1(g);
				else
					drawZqzb(g);//普通战前准备界面
				break;
		}

		if(MainGame.isShowDiaoChan)
		{
			// The notice band fills the bottom 170 pixels. Its button sits at x 1260 minus the
			// button width and y 650, matching the dismissal test in touchEvent().
			Tools.fillRect(g, 0, Bit.SCREEN_HEIGHT-170,Bit.SCREEN_WIDTH,170,0x381002);
			
			Tools.drawImage(g, img_but, 1260-img_but.getWidth(),650, 0);
			Tools.drawImage(g, img_qudingjixu,
					1260-img_but.getWidth()+img_but.getWidth()/2-img_ok.getWidth()/2,
					img_but.getHeight()/2+650-img_ok.getHeight()/2, 0);
			c_NPC.paint(g, 0, Bit.SCREEN_HEIGHT-327);
			Tools.drawString(g, "恭喜主公您已经一统天下！通天塔已经开启，主公可以尝试着挑战啦~", 370, Bit.SCREEN_HEIGHT-150, 260, 43, 0xff00, 0, false, 0);
		}
		// 检查显示消息
		if (msg.isShow()) {
			msg.draw(g);
		}
	}
	
	/**普通关卡战前准备*/
	public void drawZqzb(Graphics g)
	{
		// Heading rows stack down from y 141, each using the first heading's height h plus a gap.
		// Rows 1 and 2 use a 45-pixel gap, so with h = 40, row 2 lands at (40+45)*2+141 = 311.
		gBg.draw(g, img_Title);
		Tools.drawImage(g, img_but,80,650, 0);//开始按钮
		Tools.drawImage(g, img_but,960,650, 0);//返回按钮
		
		Tools.drawImage(g, img_kaishi,  (img_but.getWidth()-img_kaishi.getWidth())/2+80, (img_but.getHeight()-img_kaishi.getHeight())/2+650, 0);
		Tools.drawImage(g, img_retu,  (img_but.getWidth()-img_retu.getWidth())/2+960, (img_but.getHeight()-img_retu.getHeight())/2+650, 0);
		if(isShan)
		{
			// Drawn only while isShan is set, which makes the text blink.
			if(index<str_kezhi.length)
				Tools.drawString(g, str_kezhi[index], 700,(img_zqTxt[0].getHeight()+55)*3+161-20, 0xffffff, 0, false, 0, 0);
		}
		//========左边
		Tools.drawImage(g, img_zqTxt[0], 108, 141, 0);//关卡名字
		Tools.drawImage(g, img_zqTxt[1], 630, 141, 0);//难度等级
		Tools.drawImage(g, img_zqTxt[2], 108, (img_zqTxt[0].getHeight()+45)*1+161-20, 0);//克制关系
		// On difficulty 0 only the name, difficulty, counter heading and hero rows appear. The
		// enemy general, the end-task heading, both counter icons and the drop line need
		// difficulty 1 or 2.
		if(nanDuIndex1>0)
		{
			Tools.drawString(g, str_wujiang1[index][nanDuIndex1], 399,303, 0xffffff, 0, false, 0, 0);
			Tools.drawImage(g, img_zqTxt[3], 108, (img_zqTxt[0].getHeight()+45)*2+161-20, 0);//关底任务
			// Each kezhi row holds two img_qgb positions: the first is drawn at 591,272 and the
			// second at 390,472.
			Tools.drawImage(g, img_qgb[kezhi[index][0]], 591, 272, 0);
			Tools.drawImage(g, img_zqTxt[5], 108, (img_zqTxt[0].getHeight()+50)*4+161-20, 0);//掉落
			Tools.drawImage(g, img_qgb[kezhi[index][1]], 390, 472, 0);
			Tools.drawString(g, "本关有几率掉落道具",470,610,0xfff000, 0, false, 0, 0);
		}
		Tools.drawImage(g, img_zqTxt[4], 108, (img_zqTxt[0].getHeight()+55)*3+161-20, 0);//英雄
		//=======右边
		Tools.drawString(g, str_lvName[index], 279, 135, 0xffffff, 0, false, 0, 0);
		Tools.drawString(g, str_nandu[nanDuIndex1], 854, 135, 0xffffff, 0, false, 0, 0);
		
		// Difficulty 0 reads the kill count by DataManagement.LEVEL while the rest of the screen
		// reads index. Every path that opens the difficulty box sets the two to the same stage.
		if(nanDuIndex1==0)
			Tools.drawString(g, "杀死敌方"+StageData.needToKilledSoldierCount[DataManagement.LEVEL]+"个小兵", 399, 223, 0xffffff, 0, false, 0, 0);
		else
			Tools.drawString(g, str_tiaojian[0][nanDuIndex1], 399, 223, 0xffffff, 0, false, 0, 0);
		Tools.drawString(g, str_wujiang[index][1], 440, 423, 0xffffff, 0, false, 0, 0);
	}
	/**
	 * Last roll made by runNPC(), compared against 30.
	 */
	int random;
	/**通天塔战前准备*/
	public void drawZqzb1(Graphics g)
	{
		// Same layout as drawZqzb() shifted 20 pixels down, with every heading always shown. The
		// floor number is DataManagement.WUJIN[0] plus one, and the enemy comes from the last
		// rdmEnmRole() call.
		gBg.draw(g, img_Title);
		
		Tools.drawImage(g, img_but,80,650, 0);//开始按钮
		Tools.drawImage(g, img_but,960,650, 0);//返回按钮
		
		Tools.drawImage(g, img_kaishi,  (img_but.getWidth()-img_kaishi.getWidth())/2+80, (img_but.getHeight()-img_kaishi.getHeight())/2+650, 0);
		Tools.drawImage(g, img_retu,  (img_but.getWidth()-img_retu.getWidth())/2+960, (img_but.getHeight()-img_retu.getHeight())/2+650, 0);
		if(isShan)
		{
			if(index<str_kezhi.length)
				Tools.drawString(g, str_kezhi[index], 700,(img_zqTxt[0].getHeight()+55)*3+161, 0xffffff, 0, false, 0, 0);
		}
		Tools.drawString(g, "本关有几率掉落道具",470,610,0xfff000, 0, false, 0, 0);
		Tools.drawImage(g, img_zqTxt[0], 108, 161, 0);//关卡名字
		Tools.drawImage(g, img_zqTxt[1], 720, 161, 0);//难度等级
		Tools.drawImage(g, img_zqTxt[2], 108, (img_zqTxt[0].getHeight()+45)*1+161, 0);//克制关系
		Tools.drawImage(g, img_zqTxt[3], 108, (img_zqTxt[0].getHeight()+45)*2+161, 0);//关底任务
		Tools.drawImage(g, img_zqTxt[4], 108, (img_zqTxt[0].getHeight()+55)*3+161, 0);//英雄
		Tools.drawImage(g, img_zqTxt[5], 108, (img_zqTxt[0].getHeight()+55)*4+161, 0);//掉落
		
		Tools.drawString(g, "通天塔", 300,155, 0xffffff, 0, false, 0, 0);
		Tools.drawString(g, "第"+(DataManagement.WUJIN[0]+1)+"层", 954,155, 0xffffff, 0, false, 0, 0);
		
		Tools.drawString(g, "击杀敌方30个小兵并且击杀敌方武将后过关。", 340, 242, 350, 25, 0xffffff, 0, false, 0);
		Tools.drawString(g, tempName, 370, 326, 0xffffff, 0, false, 0, 0);
		Tools.drawString(g, "平均", 470, 444, 0xffffff, 0, false, 0, 0);
		//根据敌方武将类型画克制图标
		switch(tempType)
		{
			// Each type draws two icons by their str_qgb position, one at 641,305 and one at
			// 595,505. Type 5 uses position 2 for both.
			case 1:
				Tools.drawImage(g, img_qgb[0], 641, 305, 0);
				Tools.drawImage(g, img_qgb[3], 595, 505, 0);
				break;
			case 2:
				Tools.drawImage(g, img_qgb[4], 641, 305, 0);
				Tools.drawImage(g, img_qgb[0], 595, 505, 0);
				break;
			case 3:
				Tools.drawImage(g, img_qgb[3], 641, 305, 0);
				Tools.drawImage(g, img_qgb[4], 595, 505, 0);
				break;
			case 4:
				Tools.drawImage(g, img_qgb[1], 641, 305, 0);
				Tools.drawImage(g, img_qgb[3], 595, 505, 0);
				break;
			case 5:
				Tools.drawImage(g, img_qgb[2], 641, 305, 0);
				Tools.drawImage(g, img_qgb[2], 595, 505, 0);
				break;
		}
	}	
	/**顶部星数和底部按钮*/
	public void drawBack(Graphics g)
	{
		// The star counter is laid out rightward from x 820: the label, the star 10 pixels after
		// it, the X mark, then the digits. A 100-wide label, for example, puts the star at x 930.
		// The OK and Back buttons are hidden while the tower notice shows its own button.
		Tools.drawImage(g, img_allUi[1], 0, 0, 0);//顶部的背景图
		Tools.drawImage(g, img_zongXing, 820, 15, 0);//【总星】
		Tools.drawImage(g, img_Xing, img_zongXing.getWidth()+820+10, 10, 0);//*
		Tools.drawImage(g, img_X, img_zongXing.getWidth()+820+img_Xing.getWidth()+10, 25, 0);//x
		Tools.drawNumber(g, xinNum+"", img_shuzi, "0123456789", img_zongXing.getWidth()+830+img_Xing.getWidth()+img_X.getWidth()+5, 18, 0, 0);//数字
		if(!MainGame.isShowDiaoChan)
		{
			Tools.drawImage(g, img_but, 1260-img_but.getWidth(),650, 0);
			Tools.drawImage(g, img_but,20,650, 0);//开始按钮
			Tools.drawImage(g, img_ok,  (img_but.getWidth())/2-img_ok.getWidth()/2+20, img_but.getHeight()/2-img_ok.getHeight()/2+650, 0);
			Tools.drawImage(g, img_retu,  1260-img_but.getWidth()+(img_but.getWidth())/2-img_ok.getWidth()/2,//返回按钮
					img_but.getHeight()/2-img_ok.getHeight()/2+650, 0);
		}
	}
	
	public void drawDel(Graphics g)
	{
		// The bottom label shows the tower name in tower mode, or otherwise the stage number
		// index+1 between two icons.
		if(!MainGame.isShowDiaoChan){
			
			/***画关卡和通天塔的选项头像和名字*/
			if (isWuJin) {
				// img_name may have been recycled when tower mode was entered, so it is decoded
				// again on the first draw that needs it.
				if(img_name==null)
					img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_89.png"));//通天塔
				Tools.drawImage(g, img_name, 600, 660, 0);
			} else {
				Tools.drawImage(g, img_allUi[6], 530, 660, 0);//[图标]
				Tools.drawNumber(g, index + 1 + "", img_shuzi, 
						"0123456789", 615,
						670, 0, 0);
				Tools.drawImage(g, img_allUi[7], 700, 660, 0);//[图标]
				
			}
		}
		
		// Pass 16 stands for the tower. The other passes draw only opened stages, each with its
		// number and three star slots.
		for (int i = 0; i < 17; i++) {
			if (i == 16) {//画通天塔
					if(DataManagement.WUJIN[0]>-1)
						Tools.drawImage(g, img_allUi[3], 55, 117, 0);
			} else {
				if (DataManagement.LEVELDATA[i] > -1) {
					Tools.drawImage(g, img_allUi[3],
							mapXY[i][0], mapXY[i][1], 0);//[关卡图标]
					Tools.drawNumber(g, (i + 1) + "", img_shuzi2, "0123456789",
							mapXY[i][0] + 27,//关卡数字
							mapXY[i][1] + 16, 0, 2);
					// The stored value gives the number of filled stars, and empty stars fill the
					// slots up to 3. Slots are 30 pixels apart, starting 20 left of the marker, so
					// a value of 2 draws filled stars at x-20 and x+10 and an empty one at x+40.
					for (int j = 0; j < DataManagement.LEVELDATA[i]; j++) {
						Tools.drawImage(g, img_allUi[4],
								mapXY[i][0] - 20 + j * 30, mapXY[i][1] - 35, 0);//满星
					}
					for(int j=DataManagement.LEVELDATA[i];j<3;j++)
					{
						Tools.drawImage(g, img_allUi[8],
								mapXY[i][0] - 20 + j * 30, mapXY[i][1] - 35, 0);//没星星
					}
				}

			}
			
		}
		// The y comes from the last mapXY row, which is entry 16 since the table has 17 rows.
		if(DataManagement.WUJIN[0]>-1)
		Tools.drawImage(g, img_ta, mapXY[16][0], mapXY[mapXY.length - 1][1], 0);//通天塔
		
		// In tower mode the cursor is centred on the tower image. Otherwise it sits 30,10 from the
		// stage marker, and the stage label is drawn 55 left of and 50 below it.
		if (isWuJin) {
			if (c_jiaozhan != null)
				c_jiaozhan.paint(g,mapXY[16][0] + img_ta.getWidth() / 2,mapXY[16][1] + img_ta.getHeight() / 2);//绘制通天塔角色
			Tools.drawImage(g, img_name, 5, 217, 0);//文字
		} else {
			if (c_jiaozhan != null) {
				if (index == 16) {
					c_jiaozhan.paint(g,mapXY[16][0] + img_ta.getWidth() / 2,mapXY[16][1] + img_ta.getHeight() / 2);
				} else {
					c_jiaozhan.paint(g, mapXY[index][0] + 30,mapXY[index][1] + 10);//绘制通常关卡角色
				}
			}
			if (index == 16) {
				Tools.drawImage(g, img_name, 5, 217, 0);//名字
			} else {
				Tools.drawImage(g, img_name, mapXY[index][0] - 55,//关卡名字
						mapXY[index][1] + 50, 0);
			}
		}
	}
	
	/**画第一个选择难易度的框*/
	public void drawFrame1(Graphics g)
	{
		// Integer halves place the box at 298,172. The three labels are 85 pixels apart from y
		// 250, all centred with img_putong's width. The arrow's row follows nanDuIndex1 and its x
		// bobs with loop.
		int x0=597/2;
		int y0=345/2;
		Tools.drawImage(g,msgImg, x0, y0, 0);
		/*
		0-普通
		1-困难
		2-噩梦
		*/
		Tools.drawImage(g,img_putong, (Bit.SCREEN_WIDTH-img_putong.getWidth())>>1, 250, 0);
		Tools.drawImage(g,img_kunnan, (Bit.SCREEN_WIDTH-img_putong.getWidth())>>1, 250+85, 0);
		Tools.drawImage(g,img_emeng, (Bit.SCREEN_WIDTH-img_putong.getWidth())>>1, 250+170, 0);

		Tools.drawImage(g,img_jiantouL,800-loop,250+nanDuIndex1*85, 0);
		//根据已得星数标出未开启的难度
		if(DataManagement.LEVELDATA[index]==0)
		{
			// Stars on this stage unlock difficulties: 0 stars locks both upper rows, 1 star locks
			// only the third, and 2 or more locks none. touchEvent() and keyFrame1() apply the
			// same rule.
			Tools.drawString(g, "未开启", 380, 345, 0, 0, false, 0, 0);//困难
			Tools.drawString(g, "未开启", 380, 430, 0, 0, false, 0, 0);//噩梦
		}
		else if(DataManagement.LEVELDATA[index]==1)
			Tools.drawString(g, "未开启", 380, 430, 0, 0, false, 0, 0);//噩梦
	}

	
	
	/*********************************************************触屏点击事件~*/
	public void touchEvent(MotionEvent event)
	{
		// Input is taken only when no switch is pending. Raw coordinates are divided by the
		// activity scale factors to compare with layout positions; with sx at 2.0, a touch at x
		// 1600 becomes 800.
		if(changeState==-88)
		{
			touchGkX=(int)(event.getX()/QJSGActivity.sx);
			touchGkY=(int)(event.getY()/QJSGActivity.sy);
			
			// Precedence: the tower notice first, then an open message, then the current screen.
			if(MainGame.isShowDiaoChan)
			{
				// Only a release right of 1260 minus the button width and below 650 dismisses the
				// notice. It selects the tower and frees the notice resources; other touches are
				// ignored.
				if( event.getAction()==MotionEvent.ACTION_UP )
				if(touchGkX>1260 - img_but.getWidth()&&touchGkY>650)
					{
						MainGame.isShowDiaoChan=false;
						isWuJin=true;
						if(c_NPC!=null)
						{
							c_NPC.free();
							c_NPC=null;
						}
						if(img_qudingjixu!=null)
						{
							img_qudingjixu.recycle();
							img_qudingjixu=null;
						}
					}

			}
			else if(msg.isShow())
			{
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					//消息界面的按键响应
					if(msg.getMsgEvent()==12)
					{
						// Event 12 closes on any release, wherever it lands.
						msg.closeMsg();
					}
					else if(isYes()||isNo()||isOne())
					{
						// isYes() and isNo() also store the pressed button as msg's command ID, so
						// the getCmdID() tests below can tell which one was hit.
						if(msg.getMsgType()==1)
						{
							// Type 1, event 1 is the tower prompt. Its single button starts tower
							// setup at level 0 and difficulty 0, picks the enemy and queues the
							// pre-battle screen.
							if(msg.getMsgEvent()==1&&isOne())
							{
								MainCanvas.GAME_TYPE=1;
								DataManagement.LEVEL_Difficulty=0;
								DataManagement.LEVEL=0;
								msg.closeMsg();
								rdmEnmRole();
								changeState=1;
							}
						}
						else if(msg.getMsgType()==2)
						{
							// Type 2, event 1: the first button starts the tutorial game at once
							// with level 0, hero 0 and difficulty 0. The second opens the
							// difficulty box for index.
							if(msg.getMsgEvent()==1)
							{
								if(isYes()&&msg.getCmdID()==0)
								{
									msg.closeMsg();
									DataManagement.isTeach=true;
									DataManagement.LEVEL=0;
									DataManagement.LEVEL_Difficulty=0;
									DataManagement.selectHeroID=0;
									MainCanvas.GAME_TYPE=0;
									MainCanvas.needState =MainCanvas.SCREEN_GAME;
								}
								else if(isNo()&&msg.getCmdID()==1)
								{
									//普通开始选择难度
									msg.closeMsg();
									MainCanvas.GAME_TYPE=0;
									DataManagement.LEVEL=index;
									nanDuIndex1=0;
									state=1;
									// Decoded here because closing the box recycles these four
									// images.
									msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
									img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
									img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
									img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
								}
							}
						}
					}
				}
				
				
			}
			else
			{
				switch(stateFrame)
				{
					case GKXZ:
						switch(state)
						{
							case 0:
								// Pressing or dragging moves the selection to any opened marker
								// under the finger; a later release acts on it.
								if( event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE)
								{
									for(int i=0;i<mapXY.length;i++)
									{
										// The tower is tested only once unlocked and only when not
										// already selected, so dragging across it does not redo
										// the switch on every move.
										if (i == 16) {
											if (DataManagement.WUJIN[0] > -1) {
												if (touchGkX > mapXY[i][0] - 10
														&& touchGkX < mapXY[i][0] + 144
																+ 10
														&& touchGkY > mapXY[i][1] - 10
														&& touchGkY < mapXY[i][1] + 221
																+ 10
														&& !isWuJin) {
													if(DataManagement.WUJIN[0]>-1)
													{
														isWuJin = true;
														// The tower label is decoded only if a label was
														// loaded; a null img_name stays null until drawDel()
														// fills it.
														if(img_name!=null)
														{
															img_name.recycle();
															img_name=null;
															img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_89.png"));
														}
													}
												}
											}
										} else {
											// 要判断一下开启
											if (DataManagement.LEVELDATA[i] > -1) {
												// For mapXY[1] = 343,227 the box spans x 334 to 411
												// and y 218 to 292. The stage already selected is
												// skipped unless tower mode is being left, which
												// avoids reloading its label on every move.
												if (touchGkX > mapXY[i][0] - 10
														&& touchGkX < mapXY[i][0] + 59
																+ 10
														&& touchGkY > mapXY[i][1] - 10
														&& touchGkY < mapXY[i][1] + 56
																+ 10 && (index != i || isWuJin)) {
													isWuJin = false;
													index = i;
													if (DataManagement.LEVELDATA[index] > -1) {
														if (img_name != null) {
															img_name.recycle();
															img_name = null;
															img_name = BitmapFactory
																	.decodeStream(ResManager.openFileStream("/common/zi_"
																	
																			+ (index + 73)
																			+ ".png"));
															
														}
													}
													// Keeps DataManagement.LEVEL in step with the
													// selection.
													DataManagement.LEVEL = index;
												}
											}
										}
									}
								}
								// A release is checked against Start first, then Back, then the
								// markers.
								if(event.getAction()==MotionEvent.ACTION_UP)
								{
									if(isXuanZe())
									{
										// Both tower prompts are message type 1, event 1, with
										// floor WUJIN[0]+1; WUJIN[1] equal to 0 picks the replay
										// wording. Map type 3 is set before the prompt is
										// answered.
										if(isWuJin)//通天塔
										{
											if(DataManagement.WUJIN[1]==0)
											{
												msg.setMsg("您已打穿通天塔，是否重复挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
												msg.showMsg();
											}
											else
											{
												msg.setMsg("通天塔共100层，您即将挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
												msg.showMsg();
											}
											GameUI.mapType=3;
										}
										else
										{
											// Stage 0 also closes any message first. Both paths
											// set LEVEL from index, open the box and set the map
											// type for index.
											if(index==0)//张角
											{
												msg.closeMsg();
												MainCanvas.GAME_TYPE=0;
												DataManagement.LEVEL=index;
												nanDuIndex1=0;
												state=1;
												msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
												img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
												img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
												img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
											}else//普通关卡
											{
												MainCanvas.GAME_TYPE=0;
												DataManagement.LEVEL=index;
												nanDuIndex1=0;
												state=1;
												msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
												img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
												img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
												img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
											}
											setMapType();
										}
										this.mc.sound.start(0, 0);
									}
									else if(isBack())
									{
										// Back leaves for the scene screen.
										MainCanvas.needState=MainCanvas.SCREEN_SCENE;
										this.mc.sound.start(0, 0);
									}
									else//点选关卡
									{
										// A marker tap opens the box for index, which the press or
										// drag before this release already set to the tapped
										// stage. A tap on the tower area shows the tower prompt
										// instead.
										for(int i=0;i<mapXY.length;i++)
										{
											if (i == 16) {
												if (DataManagement.WUJIN[0] > -1) {
													if (touchGkX > mapXY[i][0] - 10
															&& touchGkX < mapXY[i][0] + 144
																	+ 10
															&& touchGkY > mapXY[i][1] - 10
															&& touchGkY < mapXY[i][1] + 221
																	+ 10) {
														if(DataManagement.WUJIN[1]==0)
														{
															msg.setMsg("您已打穿通天塔，是否重复挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
															msg.showMsg();
														}
														else
														{
															msg.setMsg("通天塔共100层，您即将挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
															msg.showMsg();
														}
														GameUI.mapType=3;
														this.mc.sound.start(0, 0);
													}
												}
											}
											else// 要判断一下开启
											{
												if (DataManagement.LEVELDATA[i] > -1) {
													if (touchGkX > mapXY[i][0] - 10
															&& touchGkX < mapXY[i][0] + 59
																	+ 10
															&& touchGkY > mapXY[i][1] - 10
															&& touchGkY < mapXY[i][1] + 56
																	+ 10 ) {
														if(index==0)//张角
														{
															msg.closeMsg();
															MainCanvas.GAME_TYPE=0;
															DataManagement.LEVEL=index;
															nanDuIndex1=0;
															state=1;
															msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
															img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
															img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
															img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
															
														}else//普通关卡
														{
															MainCanvas.GAME_TYPE=0;
															DataManagement.LEVEL=index;
															nanDuIndex1=0;
															state=1;
															msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
															img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
															img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
															img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
															this.mc.sound.start(0, 0);
														}
														setMapType();
													}
												}
											}
										}
									}
								}
								break;
							case 1:
								if( event.getAction()==MotionEvent.ACTION_DOWN||event.getAction()==MotionEvent.ACTION_MOVE)
								{	
									// Row i spans y 240+85i to 310+85i and x 300 to 970 plus the
									// arrow width. For example, with 1 star on the stage, touching
									// row 2 leaves the choice unchanged.
									for (int i = 0; i < 3; i++) 
									{
											/*
												0-普通
												1-困难
												2-噩梦
											 */	
											if (touchGkX > 300
													&& touchGkX < img_jiantouL.getWidth()
															+ 970
													&& touchGkY > 240 + i * 85
													&& touchGkY < 240 + i * 85 + 70) 
											{
												if(DataManagement.LEVELDATA[index]==0)//只能选普通
												{
													nanDuIndex1=0;
												}
												else if(DataManagement.LEVELDATA[index]==1)//可选到困难
												{
													if(i<3-1)
													{
														nanDuIndex1=i;
													}
													
												}
												else if(DataManagement.LEVELDATA[index]>=2)//可选到噩梦
												{
													if(i<3)
													{
														nanDuIndex1=i;
													}
												}
												System.out.println("i:"+i);
											}	
									}
								}
								if(event.getAction()==MotionEvent.ACTION_UP)
								{
									// Start, or a tap on the chosen row n (y 240+85n to 310+85n),
									// queues the pre-battle screen. Any other release closes the
									// box, frees its images and empties both caches.
									if (isXuanZe())//【开始】
									{
										changeState=1;
										this.mc.sound.start(0, 0);
									}
									else if (touchGkX > 300 && touchGkX < 970
											&& touchGkY > 290 + nanDuIndex1 * 85 - 50
											&& touchGkY < 290 + nanDuIndex1 * 85 + 20)
									{
										changeState=1;
										this.mc.sound.start(0, 0);
									}
									else
									{
										//退出难度选择
										nanDuIndex1 = 0;
										state = 0;
										if (msgImg != null) {
											msgImg.recycle();
											msgImg = null;
										}
										if (img_putong != null) {
											img_putong.recycle();
											img_putong = null;
										}
										if (img_kunnan != null) {
											img_kunnan.recycle();
											img_kunnan = null;
										}
										if (img_emeng != null) {
											img_emeng.recycle();
											img_emeng = null;
										}
										ImageCreat.removeAllImage();
										ResManager.removeAll();
										this.mc.sound.start(0, 0);
									}
								}
								break;
						}
						break;
					case 1:
						// Start passes the difficulty to DataManagement and asks for role
						// selection. Back queues level select, which changState() reopens with the
						// box showing.
						if( event.getAction()==MotionEvent.ACTION_UP)
						{
							if(isZqzbYes())
							{
								MainCanvas.needState =MainCanvas.SCREEN_SLTROLE;//进入游戏界面
								DataManagement.LEVEL_Difficulty=nanDuIndex1;
								this.mc.sound.start(0, 0);
							}
							else if(isZqzbno())
							{
								changeState=0;
								this.mc.sound.start(0, 0);
							}
						}
						break;
				}
			}
		}
	}
	/*********************************************************END*/
	//判断开始
	boolean isXuanZe()
	{
		// Counts any touch left of the button width plus 50 and below y 600; there is no right or
		// lower limit.
		if(touchGkX<img_but.getWidth()+50&&touchGkY>600)
			return true;
		return false;
	}
	//判断返回
	boolean isBack()
	{
		// Matches the right-hand button at x 1260 minus its width and y 650, widened by 20 on each
		// side and 20 above and below.
		if(touchGkX>1260 - img_but.getWidth()-20&&
				touchGkX<(1260 - img_but.getWidth())+img_but.getWidth()+20
				&&touchGkY>630&&touchGkY<(650+20)+img_but.getHeight())
			return true;
		return false;
	}
	//战前准备界面-开始
	boolean isZqzbYes()
	{
		// Both pre-battle buttons are tested as 236 by 71, whatever img_but's actual size.
		if(touchGkX>80&&touchGkX<80+236
				&&touchGkY>650&&touchGkY<650+71)
			return true;
		return false;
	}
	//战前准备界面-返回
	boolean isZqzbno()
	{
		if(touchGkX>960&&touchGkX<960+236
				&&touchGkY>650&&touchGkY<650+71)
			return true;
		return false;
	}
	boolean isYes()
	{
		// A hit also records command 0 on msg.
		if(touchGkX>408&&touchGkX<518
				&&touchGkY>481&&touchGkY<544)
			{
				msg.setCmdID(0);
				return true;
			}
		return false;
	}
	boolean isNo()
	{
		// A hit also records command 1 on msg.
		if(touchGkX>761&&touchGkX<870
				&&touchGkY>481&&touchGkY<544)
			{
				msg.setCmdID(1);
				return true;
			}
		return false;
	}
	//消息框中间的单个按钮
	boolean isOne()
	{
		// The centred single button; no command ID is stored.
		if(touchGkX>522&&touchGkX<758
				&&touchGkY>481&&touchGkY<552)
			return true;
		return false;
	}
	/***键盘控制*/
	public void keyDown(int keyCode) 
	{
		// Same precedence as touchEvent(). Key codes are Android KeyEvent values: 23 centre, 4
		// back, and 19 to 22 for up, down, left and right.
		if(changeState==-88)
		{
			if(MainGame.isShowDiaoChan)
			{
				switch(keyCode)
				{
					case 23:
						MainGame.isShowDiaoChan=false;
						isWuJin=true;
						if(c_NPC!=null)
						{
							c_NPC.free();
							c_NPC=null;
						}
						if(img_qudingjixu!=null)
						{
							img_qudingjixu.recycle();
							img_qudingjixu=null;
						}
						break;
				}
			}
			else if(msg.isShow())
			{
				keyMsg(keyCode);
			}
			else
			{
				switch(stateFrame)
				{
					case GKXZ:
						switch(state)
						{
							case 0:
								keyLevel(keyCode);
								break;
							case 1:
								keyFrame1(keyCode);
								break;
					}
						break;
					case ZQZB:
						keyZqzb(keyCode);
						break;
				}
			}
		}
	}
	public void keyZqzb(int keyCode)
	{
		switch(keyCode)
		{
			// Back queues a return to level select; centre asks for role selection with the chosen
			// difficulty.
			case 4:
				changeState=0;//切换到选择关卡
				break;
			case 23:
				MainCanvas.needState =MainCanvas.SCREEN_SLTROLE;
				DataManagement.LEVEL_Difficulty=nanDuIndex1;
				break;
		}
	}
	
	public void keyFrame1(int keyCode)
	{
		switch(keyCode)
		{
			// Down raises the difficulty up to the cap set by stars: 0 stars keeps it at 0, 1 star
			// allows up to 1, and 2 or more allow up to 2. Up lowers it, stopping at 0.
			case 20:
				if(DataManagement.LEVELDATA[index]==0)//只能选普通
				{
					
				}
				else if(DataManagement.LEVELDATA[index]==1)//可选到困难
				{
					if(nanDuIndex1<1)
						nanDuIndex1++;
				}
				else if(DataManagement.LEVELDATA[index]>=2)//可选到噩梦
				{
					if(nanDuIndex1<2)
						nanDuIndex1++;
				}
				break;
			case 19:
				if(nanDuIndex1>0)
					nanDuIndex1--;
				break;
			case 23:
				// Confirms the highlighted difficulty by queuing the pre-battle screen.
				changeState=1;
				break;
			case 4:
				// Closes the box, the same as a release outside it.
				nanDuIndex1=0;
				state=0;
				if(msgImg!=null)
				{
					msgImg.recycle();
					msgImg=null;
				}
				if(img_putong!=null)
				{
					img_putong.recycle();
					img_putong=null;
				}
				if(img_kunnan!=null)
				{
					img_kunnan.recycle();
					img_kunnan=null;
				}
				if(img_emeng!=null)
				{
					img_emeng.recycle();
					img_emeng=null;
				}
				ImageCreat.removeAllImage();
				ResManager.removeAll();	
				
				break;
		}
	}
	public void keyLevel(int keyCode)
	{

		switch(keyCode)
		{
			case 4:
				MainCanvas.needState=MainCanvas.SCREEN_SCENE;
				break;
			case 21://向左键
				// From the tower, returns to the stage at index. Otherwise steps back, stopping at
				// 0. The label is decoded again only if one was loaded.
				if(isWuJin)
				{
					isWuJin=false;
					if(img_name!=null)
					{
						img_name.recycle();
						img_name=null;
						ImageCreat.removeAllImage();
						ResManager.removeAll();
						img_name=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_"+(index+73)+".png"));
					}
				}
				else
				{
					if(index>0)
							index--;
					if (DataManagement.LEVELDATA[index] > -1) {
						if (img_name != null) {
							img_name.recycle();
							img_name = null;
							ImageCreat.removeAllImage();
							ResManager.removeAll();
							img_name = BitmapFactory
									.decodeStream(ResManager.openFileStream("/common/zi_" + (index + 73)+ ".png"));
						}
					}
					
					DataManagement.LEVEL = index;
				}
				break;
			case 22://向右键
					// From stage 15 or the tower, right selects the tower if it is unlocked.
					// Otherwise it steps forward and steps back again if the next stage is
					// unopened; from 3, with stage 4 at -1, index stays 3.
					if (index == 15 || isWuJin) {
						if (DataManagement.WUJIN[0] > -1) {
							isWuJin = true;
							if (img_name != null) {
								img_name.recycle();
								img_name = null;
								ImageCreat.removeAllImage();
								ResManager.removeAll();
								img_name = BitmapFactory
										.decodeStream(ResManager.openFileStream("/common/zi_"+(89)+".png"));
							}
						}
					} else {
						if (index < MAXNUM)
							index++;
						if (DataManagement.LEVELDATA[index] > -1) {
							if (img_name != null) {
								img_name.recycle();
								img_name = null;
								ImageCreat.removeAllImage();
								ResManager.removeAll();
								img_name = BitmapFactory
										.decodeStream(ResManager.openFileStream("/common/zi_" +(
												
												index + 73)+ ".png"));
							}
						} else {
							//下一关未开启，退回
							index--;
						}
						DataManagement.LEVEL = index;
					}
				break;
			case 23://确定
				// Same actions as tapping Start on the map.
				if(isWuJin)
				{
					if(DataManagement.WUJIN[1]==0)
					{
						msg.setMsg("您已打穿通天塔，是否重复挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
						msg.showMsg();
					}
					else
					{
						msg.setMsg("通天塔共100层，您即将挑战第"+(DataManagement.WUJIN[0]+1)+"层。", (byte)1, (byte)1);
						msg.showMsg();
					}
					GameUI.mapType=3;
					break;
				}
				else
				{
					if(index==0)//张角
					{
						msg.closeMsg();
						MainCanvas.GAME_TYPE=0;
						DataManagement.LEVEL=index;
						nanDuIndex1=0;
						state=1;
						msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
						img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
						img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
						img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
						
					}else//普通关卡
					{
						MainCanvas.GAME_TYPE=0;
						DataManagement.LEVEL=index;
						nanDuIndex1=0;
						state=1;
						msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
						img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
						img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
						img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
					}
					setMapType();
					break;
				}
		}
	}
	/**根据选定的关卡，对应设置内存管理器加载的地图类型号，添加时备注在后面，以便查找*/
	public void setMapType()
	{
		// Stages map to type 0, 1 or 2 as listed, and stage 15 to 3; the tower path sets 3
		// directly.
		switch(index)
		{
			case 0://黄巾之乱
			case 4://下邳之战
			case 5://徐州之战
			case 8://新野之战
			case 12://七擒孟获
			case 13://夷陵之战
			case 14://蜀吴之战
				GameUI.mapType=0;
				break;
			case 1://董卓叛乱
			case 7://汝南之战
				GameUI.mapType=1;
				break;
			case 2://温酒斩敌
			case 3://虎牢关
			case 6://官渡之战
			case 9://长坂坡
			case 10://火烧赤壁
			case 11://汉中之战
				GameUI.mapType=2;
				break;
			case 15:GameUI.mapType=3;break;//争霸天下
		}
	}
	
	/**消息界面的键盘按键响应*/
	public void keyMsg(int keyCode)
	{
		
		// Centre answers the message; any other key goes to msg.key(), which may change the
		// command ID read here.
		switch(keyCode)
		{
			case 23:
				if(msg.getMsgType()==1)
				{
					//确定
					if(msg.getMsgEvent()==1)
					{
						
							// Unlike the touch path, which requires the single button, centre
							// starts tower setup without checking the command ID.
							MainCanvas.GAME_TYPE=1;
							DataManagement.LEVEL_Difficulty=0;
							DataManagement.LEVEL=0;
							msg.closeMsg();
							//随机敌方武将
							rdmEnmRole();
							changeState=1;
						}
				}
				else if(msg.getMsgType()==2)
				{
					//确定
					if(msg.getMsgEvent()==1)
					{
						// Command 0 starts the tutorial; any other command opens the difficulty
						// box for index.
						if(msg.getCmdID()==0)
						{
							msg.closeMsg();
							DataManagement.isTeach=true;
							DataManagement.LEVEL=0;
							DataManagement.LEVEL_Difficulty=0;
							DataManagement.selectHeroID=0;
							MainCanvas.GAME_TYPE=0;
							MainCanvas.needState =MainCanvas.SCREEN_GAME;
							break;
						}
						else
						{
							msg.closeMsg();
							MainCanvas.GAME_TYPE=0;
							DataManagement.LEVEL=index;
							nanDuIndex1=0;
							state=1;
							msgImg=BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
							img_putong=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_97.png"));
							img_kunnan=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_98.png"));
							img_emeng=BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_99.png"));
							break;
						}
					}
				}
				break;
			default:
				msg.key(keyCode);
				break;
		}
		
	}
	
	/**随机敌方武将身份并记录其名字和类型*/
	public void rdmEnmRole()
	{
		// The drawn ID goes into GameUI at once. Name and type come from the first hero in
		// DataManagement.heroData with that ID, and keep their previous values if none matches.
		int rdm=Maths.nextInt(29, 10);//随机敌方武将ID
		GameUI.enemyHeroID=rdm;//实时记录这个敌方武将ID
		for (int i = 0; i < DataManagement.heroData.size(); i++)
		{
			HeroData rwd = DataManagement.heroData.elementAt(i);
			if(rwd.getId()==rdm)
			{
				tempName=rwd.getName();
				tempType=rwd.getType();
				break;
			}
		}
	}
	
	
	
	
	/**任务实现的方法*/
	public void run()
	{
		// A pending switch uses a whole tick and skips animation. Otherwise LEVEL is clamped to 15
		// and loop runs 0 up to 6 and back to -1, flipping isShan at each turn, for a cycle of 14
		// ticks.
		if(changeState!=-88)
		{
			changState(changeState);
			changeState=-88;
		}
		else
		{
			if(DataManagement.LEVEL>15){
				DataManagement.LEVEL=15;
			}
			switch(stage)
			{
				case 0:
					loop++;
					if(loop>5)
					{
						stage=1;
						isShan=true;
					}
					break;
				case 1:
					loop--;
					if(loop<0)
					{
						stage=0;
						isShan=false;
					}
					break;
			}
			runNPC();
		}
	}
	/**运行NPC动画*/
	private void runNPC()
	{

		// Direction 1 plays once and returns to 0 when over. At most once a second, a roll of
		// Math.abs of a random int mod 100 that comes out below 30 starts it again.
		if (c_NPC != null)// 如果是方向1并且播放完了，则切回方向0
		{
			if (c_NPC.direCur == 1 && c_NPC.isOver())
				c_NPC.setDire(0);
			if(System.currentTimeMillis() - t_npc >= 1000) 
			{
				t_npc=System.currentTimeMillis();
				random = Math.abs(Maths.r.nextInt())%100;					
				if (random < 30) c_NPC.setDire(1);
			}
		
		}
		
	}
	
	
}
