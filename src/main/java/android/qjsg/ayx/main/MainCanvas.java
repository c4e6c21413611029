/*
 * Runs the game's frame loop on a SurfaceView and routes every frame, key press and touch to
 * whichever screen the int screenIndex names. The surface callbacks start a loop thread that calls
 * process_run and then paint, holding a lock on the surface holder. Screen changes go through
 * process_set. It sets processLock, then on a worker thread frees the old screen, inits the new
 * one, picks background music and clears the lock. While the lock is held, drawing shows a loading
 * view and input is dropped. Code running inside a frame asks for a switch by setting needState,
 * which the next process_run hands to process_set. saveData and loadData store progress in
 * SharedPreferences.
 */
package android.qjsg.ayx.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.game.GameExist;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.net.LoadView;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.save.NeedSave;
import android.qjsg.ayx.save.SaveData;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.skill.SkillFather;
import android.qjsg.ayx.time.TimerFactory;
import android.qjsg.ayx.ui.About;
import android.qjsg.ayx.ui.Barracks;
import android.qjsg.ayx.ui.Box;
import android.qjsg.ayx.ui.Charge;
import android.qjsg.ayx.ui.Council;
import android.qjsg.ayx.ui.GameSet;
import android.qjsg.ayx.ui.Help;
import android.qjsg.ayx.ui.Menu;
import android.qjsg.ayx.ui.Message;
import android.qjsg.ayx.ui.Pub;
import android.qjsg.ayx.ui.Ranklist;
import android.qjsg.ayx.ui.Renwu;
import android.qjsg.ayx.ui.Scene;
import android.qjsg.ayx.ui.SelectLevel;
import android.qjsg.ayx.ui.SelectRole;
import android.qjsg.ayx.ui.Shop;
import android.qjsg.ayx.ui.TaiShouFu;
import android.qjsg.ayx.ui.Vip;
import android.qjsg.ayx.ui.WuJiangYing;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.qjsg.net.GameData;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import j2ab.android.music.Music;
import j2ab.android.music.Sound;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import mm.sms.purchasesdk.SMSPurchase;

import mobile.mm.pay.MMpay;

public class MainCanvas extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	/**
	 * Starts at -4, which matches no SCREEN_ constant, so the first process_set frees nothing
	 * before going to the logo.
	 */
	public int screenIndex = -4;
	public static final int SCREEN_LOGO = -100;//爱游戏logo
	public static final int SCREEN_DATA = -1;// 读取数据状态
	public static final int SCREEN_NOTICE = -2;// 游戏公告
	public static final int SCREEN_LOGIN = -3;// 选择用户名、密码
	public static final int SCREEN_MENU = 0;// 主菜单
	public static final int SCREEN_GAME = 1;// 游戏
	public static final int SCREEN_HELP = 2;// 游戏帮助
	public static final int SCREEN_SHOP = 3;// 商店
	public static final int SCREEN_ABOUT = 4;// 关于
	public static final int SCREEN_ACTIVITY = 5;// 活动
	public static final int SCREEN_RANKLIST = 6;// 排行榜
	public static final int SCREEN_TAISHOUFU = 7;// 太守府
	public static final int SCREEN_GUANKA = 8;// 关卡选择
	public static final int SCREEN_SLTROLE = 9;// 上阵武将选择
	public static final int SCREEN_PUB = 10;// 酒馆
	public static final int SCREEN_CHARGE = 11;// 充值
	public static final int SCREEN_PAY = 12;// 充值
	public static final int SCREEN_COUNCIL = 13;// 军议
	public static final int SCREEN_SCENE = 14;// 战场布阵
	public static final int SCREEN_BARRACKS = 15;//兵营
	public static final int SCREEN_VIP = 16;//vip体验
	public static final int SCREEN_WUJIANGYING = 17;//武将营
	public static final int SCREEN_OPENBOX = 18;//开宝箱
	public static final int SCREEN_SET=19;//游戏设置
	public static final int SCREEN_RENWU = 20;//任务系统
	public static final int SCREEN_OTHER = 100;// 其他
	public static final int SCREEN_TEST = 9999;// 测试

	/**
	 * GAME_TYPE picks which object runs SCREEN_GAME: MainGame (mg) for GAME_NORMAL, GameExist
	 * (mge) for GAME_EXIST.
	 */
	public static final int GAME_NORMAL = 0;
	public static final int GAME_EXIST = 1;

	public static int GAME_TYPE = GAME_NORMAL;

	public static boolean NEED_ENCRYPTION = true;
	public static boolean LOGIN_NET = true;
	public static boolean NEED_DEL = false;
	public static boolean sendLoading = false;
	/** -88: 无待切换的状态 */
	public static int needState = -88;
	/**
	 * Both are set by process_set: fromWhere is the screen being left and goWhere is the target.
	 * Together they decide whether the game object is kept across a trip to help, charge, shop or
	 * WuJiangYing.
	 */
	public static int fromWhere;
	public static int goWhere;
	public static boolean jiangli;
	public static int level_Exist;

	/**
	 * True from the process_set call until its worker thread has finished the new screen's init.
	 * While it is set, draw shows the loading view, and the run, key and touch handlers skip the
	 * screens.
	 */
	private boolean processLock;
	/**
	 * Screen that was current before the last switch, recorded by process_set.
	 */
	public int tempGo;

	/**
	 * Setting this ends the while loop in run; surfaceDestroyed and setFlag set it, and the
	 * surface callbacks clear it.
	 */
	public static boolean isPause = false;
	public SMSPurchase purchase;
	/**
	 * While true, frames are still drawn, but timers and process_run are skipped, so screen logic
	 * stands still.
	 */
	public static boolean isGamePause = false;
	/**
	 * Static handle to the most recently constructed canvas, set in the constructor.
	 */
	public static MainCanvas mc = null;
	public MainGame mg;
	private Thread mThread = null;
	public MMpay mmPay;

	public Message msg = new Message();

	public static LoadView loadView;
	public Player soundPlayer;
	public Music music;
	public Sound sound;
	public Shop shop;
	public TaiShouFu tsf;
	public Barracks bar;
	public Vip vip;
	public WuJiangYing wujiang;
	public HeroData hd;
	public Renwu rw;

	/**
	 * If either isPub or isQinHuo is true, initWuJiang passes hd into WuJiangYing; otherwise the
	 * one-argument constructor is used.
	 */
	public boolean isPub;
	public boolean isQinHuo;
	Box box;
	public int shopID;
	public Image image_bj;
	public Image qingShaodeng;

	public Council cl;
	public boolean isRun = true;

	public TimerFactory timerFactory;

	public Scene scene;
	public GameSet gameSet;
	public GameExist mge;
	/**
	 * fail makes loginDraw show its failure text, and failTime counts the frames drawn since then.
	 */
	public boolean fail;// 登录失败
	public int failTime;
	public GameData gameData;
	public SurfaceHolder surfaceHolder;
	public Paint p;// 画笔
	Context context;
	Menu menu;
	public About about;
	public Help help;
	public Charge charge;
	public Pub pub; 
	Ranklist rl;
	SelectRole sltRole;
	public SelectLevel slctLevel;
	/**
	 * Frame counter for the logo screen, raised once per process_run while the logo is current.
	 */
	public int logo_loop;
	public static SaveData save;
	/**
	 * Indexed by dataState - 2, so only dataState 2 or 3 pick a message (the first or second
	 * entry).
	 */
	public String[] dataStr = { "下载数据失败", "保存数据失败" };
	int count = 0;
	/**
	 * start is when the last frame began and cureTime is the minimum gap in ms between frames; run
	 * compares both against the clock.
	 */
	long start = System.currentTimeMillis();
	public long cureTime = 30L;
	public long tempStamp = 0L;
	/**
	 * dataInit resets both to 0; loginDraw and dataDraw show a message only when dataState is 2 or
	 * 3.
	 */
	public int dataState = -1;
	public int dataIndex = -1;
	/**
	 * When LOGIN_NET is false, loginInit sets this at once, and process_run then skips loginRun.
	 */
	public static boolean haveLogin;// 是否已登录
	long time1;
	long time2;
	long time3;
	long time4;
	/**
	 * Writes the whole save to the "SGSJZ_SAVE" preferences. SAVE_STRING holds the ";"-separated
	 * sections that loadSaveSection reads by index. SAVE_RENWU holds renWu flattened with ",". The
	 * charge flag is stored with them.
	 */
	public static void saveData(){
		String s = save.getAllStringMake();
		
		// Flattens renWu row by row: the two entries of row 0 first, then every entry of each
		// later row. For rows {1,0},{2,1} this gives "1,0,2,1". loadData reads the string back
		// with index i*2+j, which lines up with this order only while each row holds two entries.
		String  renwu=DataManagement.renWu[0][0]+","+DataManagement.renWu[0][1];
		for(int i=1;i<DataManagement.renWu.length;i++){
			for(int j=0;j<DataManagement.renWu[i].length;j++){
				renwu+=","+DataManagement.renWu[i][j];
			}
		}
		
		SharedPreferences sp = QJSGActivity.DEFAULT_ACTIVITY.getSharedPreferences("SGSJZ_SAVE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
	    editor.putString("SAVE_STRING", s);
	    editor.putString("SAVE_RENWU", renwu);
	    editor.putBoolean("CHARGED", GameData.isCharged);
	    // commit writes synchronously, so the data is on disk when saveData returns.
	    editor.commit();
	}
	/**
	 * Rebuilds progress from the "SGSJZ_SAVE" preferences. The default for SAVE_RENWU is built
	 * from the current renWu, so a missing key parses back to the same values. When SAVE_STRING is
	 * absent, the "none" default skips all parsing, so renWu, the NeedSave arrays and isCharged
	 * keep their current values.
	 */
	public void loadData(){
		SharedPreferences sp = QJSGActivity.DEFAULT_ACTIVITY.getSharedPreferences("SGSJZ_SAVE", Context.MODE_PRIVATE); 
	    String s = sp.getString("SAVE_STRING", "none");
	    String  renwu=DataManagement.renWu[0][0]+","+DataManagement.renWu[0][1];
		for(int i=1;i<DataManagement.renWu.length;i++){
			for(int j=0;j<DataManagement.renWu[i].length;j++){
				renwu+=","+DataManagement.renWu[i][j];
			}
		}
	    renwu = sp.getString("SAVE_RENWU", renwu);
	    String[] data = null;
	    if (!s.equals("none")) {
	      // Each ";"-separated section goes to loadSaveSection with its position, and that
	      // position decides which NeedSave array it fills.
	      data = Maths.split(s, ";");
	      for (int i = 0; i < data.length; i++) {
	    	  loadSaveSection(i, data[i]);
	      }
	      data = Maths.split(renwu, ",");
				for (int i = 0; i<DataManagement.renWu.length; i++) {
					for (int j=0; j<DataManagement.renWu[i].length;j++) {
						// A non-numeric entry makes Integer.parseInt throw NumberFormatException
						// out of loadData, and so out of the constructor.
						DataManagement.renWu[i][j]=Integer.parseInt(data[i*2+j].toString());
					}
				}
		  GameData.isCharged = sp.getBoolean("CHARGED", false);
	    }
	}
	/**
	 * Order matters here. mc is set first so that objects built later can reach the canvas. save
	 * must exist before saveData is ever called. loadData runs after DataManagement.initXML has
	 * been called and before the first screen is set. process_set(SCREEN_LOGO) comes last and
	 * starts the first switch on its own thread.
	 */
	public MainCanvas(final Context context) {
		super(context);
		this.context = context;
		mc = this;
		p = new Paint();
		p.setAntiAlias(true);
		surfaceHolder = this.getHolder();
		// Registering the callback is what starts the loop: surfaceCreated and surfaceChanged
		// launch the thread that runs run().
		surfaceHolder.addCallback(this);

		timerFactory = new TimerFactory();
		gameData = new GameData();
		DataManagement.initXML();
		music = new Music();
		sound = new Sound();
		loadView = new LoadView();
		// Two hero slots, with isRecruit kept as a parallel array of the same length so index i
		// flags hero i.
		Pub.hero = new HeroData[2];
		for (int i = 0; i < Pub.hero.length; i++) {
			Pub.hero[i] = new HeroData();
		}
		Pub.isRecruit = new boolean[Pub.hero.length];
		save = new SaveData(this);
		initPay();
		loadData();
		process_set(SCREEN_LOGO);
	}

	/**
	 * Each SMS purchase SDK call sits in its own try block, so a failing setAppInfo still lets
	 * smsInit run. Failures are only printed and never stop construction.
	 */
	public void initPay() {
		mmPay = new MMpay();
		purchase = SMSPurchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");// 设置应用信息
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			purchase.smsInit(QJSGActivity.getInstance(),mmPay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears a 1300x1000 area in black before drawing; because run scales the canvas to the
	 * 1280x720 design size, this covers the whole design area. time1 and time2 bracket the draw.
	 * The FPS text appears only when Debug.SHOW is set.
	 */
	protected void paint(Graphics g) {
		time1 = System.currentTimeMillis();
		Tools.fillRect(g, 0, 0, 1300,
				1000, 0xFF000000);
		process_draw(g);

		time2 = System.currentTimeMillis();
		if (Debug.SHOW) {
			Tools.drawString(g, "FPS" + Bit.FPS, 0, 0, 20, 8, 0xFFFFFFFF);
		}
	}
	
    public void setFlag(boolean b)
    {
        isPause = b;
    }

	/**
	 * Frame pacing: a frame runs only once more than cureTime ms have passed since start;
	 * otherwise the thread sleeps 30 ms. With start=1000 and cureTime=30, a check at 1031 records
	 * span=31 and draws, while a check at 1020 sleeps. The loop ends when isPause becomes true.
	 */
	@Override
	public void run() {
		Canvas c = null;
		while (!isPause) {
			tempStamp = System.currentTimeMillis();

			if (tempStamp > (start + this.cureTime)) {
				this.span = (tempStamp - start);
				start = tempStamp;
				try {
					c = this.surfaceHolder.lockCanvas();
					Graphics g = new Graphics(c,p);
					// Scaling by sx/sy lets all drawing code use 1280x720 design coordinates
					// whatever the real surface size.
					c.scale(QJSGActivity.sx, QJSGActivity.sy);
					c.save();
					// Logic and drawing run under the surface-holder lock. process_set's worker
					// takes the same lock before freeing the loading view, so that free never
					// lands in the middle of a frame.
					synchronized (this.surfaceHolder) {
						if (!isGamePause) {
							// Timers pause while a skill is running (SkillFather.isRun), but the
							// screen's own run still happens.
							if(!SkillFather.isRun){
								timerFactory.run();
							}
							
							process_run();
						}
						paint(g);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (c != null)
						this.surfaceHolder.unlockCanvasAndPost(c);
				}
			} else {
				try {Thread.sleep(30);} catch (Exception e) {e.printStackTrace();}
			}
		}
	}

	long sTime;
	long span;

	/**
	 * Recomputes the scale from the new size: a 1920x1080 surface gives sx = 1920/1280 = 1.5 and
	 * sy = 1080/720 = 1.5. A loop thread is started only if none was created yet, and isPause is
	 * cleared so the loop keeps going.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		QJSGActivity.width=this.getWidth();
		QJSGActivity.height=this.getHeight();
		QJSGActivity.sx=QJSGActivity.width / (float)1280;
		QJSGActivity.sy=QJSGActivity.height / (float)720;
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
		if ( isPause)
			isPause = false;
		Log.i("[dpc]", "surfaceChanged");
	}

	/**
	 * Computes the same scale as surfaceChanged, but always creates and starts a new loop thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		QJSGActivity.width=this.getWidth();
		QJSGActivity.height=this.getHeight();
		QJSGActivity.sx=QJSGActivity.width / (float)1280;
		QJSGActivity.sy=QJSGActivity.height / (float)720;
		mThread = new Thread(this);
		mThread.start();
		isPause = false;
		Log.i("[dpc]", "surfaceCreated");
	}

	/**
	 * Only raises isPause; the loop thread leaves its while loop at the next check.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isPause = true;
		Log.i("[dpc]", "surfaceDestroyed");
	}

	/**
	 * Key presses and releases go to the process_key and released_key dispatchers.
	 */
	protected void keyPressed(int keyCode) {
		process_key(keyCode);
	}

	protected void keyReleased(int keyCode) {
		released_key(keyCode);
	}

	/**
	 * Switches screens. loadView.init runs on the calling thread, so the loading view is ready
	 * before drawing sees processLock. The worker thread then frees the current screen and inits
	 * index. For example, going from the game to the shop skips gameFree. Coming back from the
	 * shop, fromWhere is SCREEN_SHOP, so gameInit is skipped and the existing game object carries
	 * on. Help, charge and WuJiangYing behave the same way.
	 */
	public void process_set(int index) {
		processLock = true;
		loadView.init();
		goWhere=index;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fromWhere is captured on the worker thread, before screenIndex changes.
				fromWhere = screenIndex;
				switch (screenIndex) {
				case SCREEN_LOGO:
					logo_free();
					break;
				case SCREEN_NOTICE:
					noticeFree();
					break;
				case SCREEN_LOGIN:
					loginFree();
					break;
				case SCREEN_DATA:
					dataFree();
					break;
				case SCREEN_MENU:
					menuFree();
					break;
				case SCREEN_GAME:
					if(goWhere != SCREEN_HELP&&
							goWhere !=SCREEN_CHARGE&&
							goWhere !=SCREEN_SHOP&&
							goWhere !=SCREEN_WUJIANGYING){
						if (GAME_TYPE == GAME_NORMAL) {
							gameFree();
						} else if (GAME_TYPE == GAME_EXIST) {
							GameExistFree();
						}
					}
					
					break;
				case SCREEN_COUNCIL:
					councilFree();
					break;
				case SCREEN_ABOUT:
					aboutFree();
					break;
				case SCREEN_HELP:
					helpFree();
					break;
				case SCREEN_SHOP:
					shopFree();
					break;
				case SCREEN_ACTIVITY:
					activityFree();
					break;
				case SCREEN_RANKLIST:
					ranklistFree();
					break;
				case SCREEN_TAISHOUFU:
					tsfFree();
					break;
				case SCREEN_GUANKA:
					stageFree();
					break;
				case SCREEN_SLTROLE:
					skillSelectFree();
					break;
				case SCREEN_TEST:
					testFree();
					break;
				case SCREEN_CHARGE:
					freeCharge();
					break;
				case SCREEN_PUB:
					pubFree();
					break;
				case SCREEN_SCENE:
					sceneFree();
					break;
				case SCREEN_BARRACKS:
					barFree();
					break;
				case SCREEN_VIP:
					freeVip();
					break;
				case SCREEN_WUJIANGYING:
					freeWuJiang();
					break;
				case SCREEN_OPENBOX:
					boxFree();
					break;
				case SCREEN_SET:
					set_free();
					break;
				case SCREEN_RENWU:
					renWuFree();
					break;
				}

				// screenIndex changes between free and init. A frame drawn during init therefore
				// already sees the target screen, which process_draw uses to choose the battle
				// loading view.
				tempGo = screenIndex;
				screenIndex = goWhere;
				switch (screenIndex) {
				case SCREEN_LOGO:
					logo_init();
					break;
				case SCREEN_DATA:
					dataInit();
					break;
				case SCREEN_NOTICE:
					noticeInit();
					break;
				case SCREEN_LOGIN:
					loginInit();
					break;
				case SCREEN_MENU:
					menuInit();
					break;
				case SCREEN_GAME:
					if(fromWhere != SCREEN_HELP&&
							fromWhere !=SCREEN_CHARGE&&
							fromWhere !=SCREEN_SHOP&&
							fromWhere !=SCREEN_WUJIANGYING){
						if (GAME_TYPE == GAME_NORMAL) {
							gameInit();
						} else if (GAME_TYPE == GAME_EXIST) {
							GameExistInit();
						}
					}
					break;
				case SCREEN_COUNCIL:
					councilInit();
					break;
				case SCREEN_ABOUT:
					aboutInit();
					break;
				case SCREEN_HELP:
					helpInit();
					break;
				case SCREEN_SHOP:
					shopInit();
					break;
				case SCREEN_ACTIVITY:
					activityInit();
					break;
				case SCREEN_RANKLIST:
					ranklistInit();
					break;
				// SCREEN_OTHER has no init and no free; it only changes screenIndex.
				case SCREEN_OTHER:
					break;
				case SCREEN_TAISHOUFU:
					tsfInit();
					break;
				case SCREEN_GUANKA:
					stageInit();
					break;
				case SCREEN_SLTROLE:
					skillSelectInit();
					break;
				case SCREEN_CHARGE:
					initCharge();
					break;
				case SCREEN_PUB:
					pubInit();
					break;
				case SCREEN_SCENE:
					sceneInit();
					break;
				case SCREEN_BARRACKS:
					barInit();
					break;
				case SCREEN_VIP:
					initVip();
					break;
				case SCREEN_WUJIANGYING:
					initWuJiang();
					break;
				case SCREEN_OPENBOX:
					boxInit();
					break;
				case SCREEN_TEST:
					testInit();
					break;
				case SCREEN_SET:
					set_init();
					break;
				case SCREEN_RENWU:
					renWuInit();
					break;
				}
				// Negative screens (logo, data, notice, login) leave the music as it is. The stage
				// screen plays track 1. The game plays track 3 in teaching mode and track 2
				// otherwise. Every other screen plays track 0, all looping.
				if (screenIndex >= 0) {
					if (screenIndex == SCREEN_GUANKA) {
						music.music_start(1, true);// 索引序号根据实际资源修改
					} else if (screenIndex == SCREEN_GAME) {
						if (DataManagement.isTeach) {
							music.music_start(3, true);// 索引序号根据实际资源修改
						} else {
							music.music_start(2, true);// 索引序号根据实际资源修改
						}
					}
					else
					music.music_start(0, true);// 索引序号根据实际资源修改
				}

				// The lock is cleared before loadView is freed, so the first unlocked frames can
				// still draw its spinner.
				processLock = false;
				// On the rank list the loading view stays up after the switch, so it can keep
				// being drawn there. Elsewhere it is freed under the frame loop's lock, never in
				// the middle of a frame that draws it.
				if (screenIndex != SCREEN_RANKLIST) {
					synchronized (surfaceHolder) {
						loadView.free();
					}
				}
			}
		}).start();
	}
	
	public void jiazaiQingShaodeng(){
	}
	
	public void removeQingShaoDeng(){
	}

	/**
	 * Draws the current screen only when no switch is running or pending, then the loading spinner
	 * and any shown message on top. During a switch it draws only a loading view. That is the
	 * battle loading view once screenIndex has become SCREEN_GAME, and otherwise the spinner with
	 * text centred at (600, 360).
	 */
	public void process_draw(Graphics g) {
		if (!processLock&&needState==-88) {
			switch (screenIndex) {
			case SCREEN_LOGO:
				logo_draw(g);
				break;
			case SCREEN_DATA:
				dataDraw(g);
				break;
			case SCREEN_NOTICE:
				noticeDraw(g);
				break;
			case SCREEN_LOGIN:
				loginDraw(g);
				break;
			case SCREEN_MENU:
				menuDraw(g);
				break;
			case SCREEN_GAME:
				if (GAME_TYPE == GAME_NORMAL) {
					gameDraw(g);
				} else if (GAME_TYPE == GAME_EXIST) {
					GameExistDraw(g);
				}
				break;
			case SCREEN_ABOUT:
				aboutDraw(g);
				break;
			case SCREEN_HELP:
				helpDraw(g);
				break;
			case SCREEN_SHOP:
				shopDraw(g);
				break;
			case SCREEN_ACTIVITY:
				activityDraw(g);
				break;
			case SCREEN_RANKLIST:
				ranklistDraw(g);
				break;
			case SCREEN_COUNCIL:
				councilDraw(g);
				break;
			case SCREEN_TAISHOUFU:
				tsfDraw(g);
				break;
			case SCREEN_GUANKA:
				stageDraw(g);
				break;
			case SCREEN_SLTROLE:
				skillSelectDraw(g);
				break;
			case SCREEN_TEST:
				testDraw(g);
				break;
			case SCREEN_CHARGE:
				drawCharge(g);
				break;
			case SCREEN_PUB:
				pubDraw(g);
				break;
			case SCREEN_SCENE:
				sceneDraw(g);
				break;
			case SCREEN_BARRACKS:
				barDraw(g);
				break;
			case SCREEN_VIP:
				drawVip(g);
				break;
			case SCREEN_WUJIANGYING:
				drawWuJiang(g);
				break;
			case SCREEN_OPENBOX:
				boxDraw(g);
				break;
			case SCREEN_SET:
				set_draw(g);
				break;
			case SCREEN_RENWU:
				renWuDraw(g);
				break;
			}

			if (loadView != null)
				loadView.drawSpinner(g);

			if (msg.isShow()) {
				msg.draw(g);
			}
		} else {
			// Early in a switch screenIndex still holds the old screen, so going to the game shows
			// the spinner first and the battle loading view only after the old screen has been
			// freed.
			if (screenIndex == SCREEN_GAME) {// 切换到游戏时的加载画面
				if (loadView != null)
					loadView.drawBattleLoading(g);
			} else {
				if (loadView != null)
					loadView.drawSpinner(g);
				Tools.drawString(g, "加载中...",
						600, 360, 0xFFFFFF, 16, false, 0, 1);
			}
		}
	}
	public int gcLoop;
	/**
	 * A pending needState is handed to process_set and reset to -88. That call sets processLock,
	 * so the screen handlers stay idle until the worker thread finishes. Because this runs inside
	 * the frame lock, the worker's final loadView.free waits for the frame to end.
	 */
	public void process_run() {
		if (needState != -88) {
			process_set(needState);
			needState = -88;
		} else if (!processLock) {
			switch (screenIndex) {
			case SCREEN_LOGO:
				logo_run();
				break;
			case SCREEN_LOGIN:
				// Login logic runs only until haveLogin is set.
				if (!haveLogin) {
					loginRun();
				}
				break;
			case SCREEN_DATA:
				dataRun();
				break;
			case SCREEN_MENU:
				menuRun();
				break;
			case SCREEN_GAME:
				if (GAME_TYPE == GAME_NORMAL) {
					gameRun();
				} else if (GAME_TYPE == GAME_EXIST) {
					GameExistRun();
				}
				break;
			case SCREEN_NOTICE:
				noticeRun();
				break;
			case SCREEN_HELP:
				helpRun();
				break;
			case SCREEN_SHOP:
				shopRun();
				break;
			case SCREEN_COUNCIL:
				councilRun();
				break;
			case SCREEN_ACTIVITY:
				activityRun();
				break;
			case SCREEN_ABOUT:
				aboutRun();
				break;
			case SCREEN_RANKLIST:
				ranklistRun();
				break;
			case SCREEN_TAISHOUFU:
				tsfRun();
				break;
			case SCREEN_GUANKA:
				stageRun();
				break;
			case SCREEN_SLTROLE:
				skillSelectRun();
				break;
			case SCREEN_PUB:
				pubRun();
				break;
			case SCREEN_SCENE:
				// In the scene screen a fresh completion listener is installed on every frame.
				// Whenever the current track finishes, it starts track 0 without looping.
				music.player.setOnCompletionListener (new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						music.music_start( 0,false );
					}
				});
				sceneRun();
				break;
			case SCREEN_TEST:
				testRun();
				break;
			case SCREEN_CHARGE:
				runCharge();
				break;
			case SCREEN_BARRACKS:
				barRun();
				break;
			case SCREEN_VIP:
				runVip();
				break;
			case SCREEN_WUJIANGYING:
				runWuJiang();
				break;
			case SCREEN_OPENBOX:
				boxRun();
				break;
			case SCREEN_SET:
				set_run();
				break;
			case SCREEN_RENWU:
				renWuRun();
				break;
			}
			// Messages advance after the current screen, each frame that no switch is running.
			msg.run();

			// A network error shows one message and clears the flag, so each error is reported
			// once.
			if (Bit.NETERROR) {
				msg.setMsg("网络异常,稍后重试!", (byte) 1, (byte) 0);
				msg.showMsg();
				Bit.NETERROR = false;
			}

		}
	}

	static int touchX, touchY;

	/**
	 * Keys are dropped while a switch is pending or running, and while Bit.NETING is set. When a
	 * message is shown, key code 23 closes it and calls the activity's onDestroy, and every other
	 * key is swallowed. Screens without a case here, such as logo and login, ignore keys.
	 */
	public void process_key(int keyCode) {
		if ( needState!=-88||Bit.NETING||processLock) {
			return;
		}
		if (msg.isShow()) {
			if (keyCode == 23) {
				msg.closeMsg();
				QJSGActivity.getInstance().onDestroy();
			}
			return;
		}

		switch (screenIndex) {
		case SCREEN_MENU:
			menuKey(keyCode);
			break;
		case SCREEN_GAME:
			if (GAME_TYPE == GAME_NORMAL) {
				gameKeyDown(keyCode);
			} else if (GAME_TYPE == GAME_EXIST) {
				GameExistDown(keyCode);
			}
			break;
		case SCREEN_HELP:
			helpKeyDown(keyCode);
			break;
		case SCREEN_COUNCIL:
			councilKeyDown(keyCode);
			break;
		case SCREEN_SHOP:
			shopKey(keyCode);
			break;
		case SCREEN_ACTIVITY:
			activityKeyDown(keyCode);
			break;
		case SCREEN_ABOUT:
			aboutKeyDown(keyCode);
			break;
		case SCREEN_RANKLIST:
			ranklistKey(keyCode);
			break;
		case SCREEN_TAISHOUFU:
			tsfKeyDown(keyCode);
			break;
		case SCREEN_GUANKA:
			stageKeyDown(keyCode);
			break;
		case SCREEN_SLTROLE:
			skillSelectKeyDown(keyCode);
			break;
		case SCREEN_TEST:
			testKey(keyCode);
			break;
		case SCREEN_CHARGE:
			keyDownCharge(keyCode);
			break;
		case SCREEN_PUB:
			pubKeyDown(keyCode);
			break;
		case SCREEN_SCENE:
			sceneKeyDown(keyCode);
			break;
		case SCREEN_BARRACKS:
			barKeyDown(keyCode);
			break;
		case SCREEN_VIP:
			keyDownVip(keyCode);
			break;
		case SCREEN_WUJIANGYING:
			keyWuJiang(keyCode);
			break;
		case SCREEN_OPENBOX:
			boxKeyDown(keyCode);
			break;
		case SCREEN_SET:
			set_key(keyCode);
			break;
		case SCREEN_RENWU:
			renWuKeyDown(keyCode);
			break;
		}

	}

	/**
	 * Touch coordinates are converted to design space before anything else: with sx=1.5, a touch
	 * at x=900 becomes 600. touchX and touchY are updated even when the event is then dropped by
	 * NETING or processLock.
	 */
	public void touchEvent(MotionEvent event) {
		if (needState!=-88) {
			return;
		}
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		 if(Bit.NETING||processLock){
		  return;}
		// Any touch while a message is shown only closes it. If an upload was in progress, the
		// touch also marks it as finished.
		if (msg.isShow()) {
			if (MainGame.isUploading) {
				MainGame.isUploadOK = true;
				MainGame.isUploading = false;
			}
			msg.closeMsg();
			return;
		}
		switch (screenIndex) {
		case SCREEN_MENU:
			menuTouchEvent(event);
			break;
		case SCREEN_GAME:
			if (GAME_TYPE == GAME_NORMAL) {
				gameTouchEvent(event);
			} else if (GAME_TYPE == GAME_EXIST) {
				GameExistTouchEvent(event);
			}
			break;
		case SCREEN_COUNCIL:
			councilTouchEvent(event);
			break;
		case SCREEN_HELP:
			helpTouchEvent(event);
			break;
		case SCREEN_SHOP:
			shopTouchEvent(event);
			break;
		case SCREEN_ABOUT:
			aboutTouchEvent(event);
			break;
		case SCREEN_RANKLIST:
			ranklistTouchEvent(event);
			break;
		case SCREEN_TAISHOUFU:
			tsfTouchEvent(event);
			break;
		case SCREEN_GUANKA:
			stageTouchEvent(event);
			break;
		case SCREEN_SLTROLE:
			skillSelectTouchEvent(event);
			break;
		case SCREEN_CHARGE:
			touchEventCharge(event);
			break;
		case SCREEN_PUB:
			pubTouchEven(event);
			break;
		case SCREEN_SCENE:
			sceneTouchEvent(event);
			break;
		case SCREEN_BARRACKS:
			barTouchEvent(event);
			break;
		case SCREEN_WUJIANGYING:
			touchEventWuJiang(event);
			break;
		case SCREEN_OPENBOX:
			boxTouchEvent(event);
			break;
		case SCREEN_SET:
			set_touchEvent(event);
			break;
		case SCREEN_RENWU:
			renWuTouchEvent(event);
			break;
		}
	}

	/**
	 * Only the game, scene and council screens receive key releases; processLock is the only gate
	 * here.
	 */
	public void released_key(int keyCode) {
		if (processLock)
			return;
		switch (screenIndex) {
		case SCREEN_GAME:
			if (GAME_TYPE == GAME_NORMAL) {
				gameKeyUp(keyCode);
			} else if (GAME_TYPE == GAME_EXIST) {
				GameExistUp(keyCode);
			}
			break;
		case SCREEN_SCENE:
			sceneKeyUp(keyCode);
			break;
		case SCREEN_COUNCIL:
			councilKeyUp(keyCode);
			break;
		}
	}
	
	/**
	 * With LOGIN_NET false, login counts as done immediately.
	 */
	public void loginInit(){
		fail = false;
		failTime = 0;
		if(!LOGIN_NET){
			haveLogin = true;
		}
	}
	
	public void loginFree(){
		
	}
	
	public void loginDraw(Graphics g) {
		// failTime rises once per drawn frame. Frames are at least cureTime (30 ms) apart, so the
		// activity is destroyed no sooner than about 60 × 30 = 1800 ms after failure.
		if (fail) {
			Tools.drawString(g, "登录失败", Bit.SCREEN_HEIGHT / 2,
					Bit.SCREEN_HEIGHT / 2, 0x000000, 16, -1);
			failTime++;

			if (failTime >= 60) {
				QJSGActivity.getInstance().onDestroy();
			}
		}
		if (dataState == 2 || dataState == 3) {
			Tools.drawString(g, dataStr[dataState - 2], 269, 242, 0,
					8, -1);
		}
	}
	
	public void loginRun(){
	}
	public void loginKey(int keyCode){
		
	}

	/**
	 * Parses a ";"-separated save string the same way loadData does, logging each section. It
	 * returns true when every section loads. On any exception it returns false, and the sections
	 * already applied stay in place.
	 */
	public boolean cutString(String dataStr) {
		try {
			   String[] s = Maths.spiltString(dataStr, ";");
		       for (int i = 0; i < s.length; i++) {
		    	   Debug.pl("data["+i+"]:"+s[i]);
		    	   loadSaveSection(i, s[i]);
		       }
		       return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Section index i picks which NeedSave array is replaced; indices above 11 are ignored. An
	 * empty section is skipped, leaving that array unchanged. Each call builds its own SaveData so
	 * that its needSave can copy the new array into game state.
	 */
	public void loadSaveSection(int i, String s) {
		  if (s.length() > 0) {
	     SaveData save=new SaveData(this);
	     
	     String[] data = Maths.split(s, ",");
	     if (i == 0) {
				NeedSave.saveData1 = Maths.getIntArray(data);
	       save.needSave.updateSaveData1();
	     } else if (i == 1) {
				NeedSave.saveData2 = Maths.getIntArray(data);
	       save.needSave.updateSaveData2();
	     } else if (i == 2) {
				NeedSave.saveData3 = Maths.getIntArray(data);
		       save.needSave.updateSaveData3();
	     } else if (i == 3) {
	       for (int i1 = 0; i1 < NeedSave.saveData4.length; i1++) {
		       NeedSave.saveData4 = Maths.getIntArrayData(data, 20);
		    }
		     save.needSave.updateSaveData4();
	     } else if (i == 4) {
				NeedSave.saveData5 = Maths.getIntArray(data);
	       save.needSave.updateSaveData5();
	     } else if (i == 5) {
				NeedSave.saveData6 = Maths.getIntArray(data);
		       save.needSave.updateSaveData6();
	     } else if (i == 6) {
				NeedSave.saveData7 = Maths.getIntArray(data);
		       save.needSave.updateSaveData7();
	     } else if (i == 7) {
	       for (int i1= 0; i1 < NeedSave.saveData8.length; i1++) {
		         NeedSave.saveData8 = Maths.getIntArrayData(data, 2);
		       }
		     save.needSave.updateSaveData8();
	     } else if (i == 8) {
				NeedSave.saveData9 = Maths.getIntArray(data);
	       save.needSave.updateSaveData9();
	     } else if (i == 9) {
				NeedSave.saveData10 = Maths.getIntArray(data);
	       save.needSave.updateSaveData10();
	     } else if (i == 10) {
				NeedSave.saveData11 = Maths.getIntArray(data);
	        save.needSave.updateSaveData11();
	     } else if (i == 11) {
				NeedSave.saveData12 = Maths.getIntArray(data);
	       save.needSave.updateSaveData12();
	     }
		  }
	}

	public void noticeInit(){
	}
	
	public void noticeFree(){
		
	}
	
	public void noticeDraw(Graphics g) {
	}
	
	public void noticeRun(){
	}
	
	public void noticeKey(int keyCode){
		
	}

	/**
	 * Entering the data screen resets dataState to 0, so no failure message is shown until it is
	 * set to 2 or 3.
	 */
	public void dataInit(){
		dataState = 0;
		dataIndex = 0;
	}
	
	public void dataFree(){
		
	}
	
	public void dataDraw(Graphics g) {
		if (dataState == 2 || dataState == 3) {
			Tools.drawString(g, dataStr[dataState - 2], 269, 242, 0,
					8, -1);
		}
	}

	public void dataRun(){
	}
	
	public void dataKey(int keyCode){}

	//============================= MenuScreen menu
	// ===============================//

	public void menuInit() {
		menu = new Menu(this);
	}
	
	/**
	 * Builds a date key as year, month and day with no padding; month is raised by 1 because
	 * Calendar.MONTH starts at 0. Without padding, month 1 day 12 and month 11 day 2 of one year
	 * produce the same digits.
	 */
	public static String getTime(){
		Calendar ca=Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);
		int month=ca.get(Calendar.MONTH);
		int day=ca.get(Calendar.DAY_OF_MONTH);
		String date=""+year+""+(month+1)+""+day;
		return date;
	}
	
	public static int getNowTime()
	{
		// The key has at most eight digits, so it always fits in an int.
		return Integer.parseInt(getTime());
	}

	public void menuFree() {
		menu.free();
		menu = null;
	}

	public void menuDraw(Graphics g) {
		menu.draw(g);
	}

	public void menuRun() {
		menu.run();
	}

	public void menuKey(int keyCode) {
		menu.keyDown(keyCode);
	}

	public void menuTouchEvent(MotionEvent event) {
		menu.touchEvent(event);
	}

	// ============================= MainScreen gameScreen
	// ================================//

	public void gameInit() {
		// The game screen's object exists only between gameInit and gameFree. process_set keeps it
		// alive across trips to help, charge, shop and WuJiangYing.
		mg = new MainGame(this);
	}

	public void gameFree() {
		mg.free();
		mg = null;
	}

	public void gameKeyDown(int keyCode) {
		mg.keyDown(keyCode);

	}

	public void gameTouchEvent(MotionEvent event) {
		mg.touchTouch(event);
	}

	public void gameKeyUp(int keyCode) {
		mg.keyUp(keyCode);
	}

	public void gameDraw(Graphics g) {
		mg.draw(g);
	}

	public void gameRun() {
		mg.run();
	}

	public void GameExistInit() {

		// The alternate game mode used when GAME_TYPE is GAME_EXIST; its free only drops the
		// reference.
		mge = new GameExist(this);
	}

	public void GameExistFree() {
		mge = null;
	}

	public void GameExistDown(int keyCode) {
		mge.keyExist(keyCode);
	}

	public void GameExistTouchEvent(MotionEvent event) {
		mge.touchTouch(event);
	}

	public void GameExistUp(int keyCode) {
		mge.keyUp(keyCode);
	}

	public void GameExistDraw(Graphics g) {
		mge.drawExist(g);
	}

	public void GameExistRun() {
		mge.runExist();
	}

	//============================= Help helpScreen
	// ==================================//

	public void helpInit() {
		help = new Help(this);
	}

	public void helpFree() {
		help.free();
		help = null;
	}

	public void helpDraw(Graphics g) {
		help.draw(g);
	}

	public void helpRun() {
		help.run();
	}

	public void helpKeyDown(int keyCode) {
		help.keyDown(keyCode);
	}

	public void helpTouchEvent(MotionEvent event) {
		help.touchEvent(event);
	}

	

	//============================= About aboutScreen
	// ================================//

	public void aboutInit() {
		about = new About();
	}

	public void aboutFree() {
		about.free();
		about = null;

	}

	public void aboutDraw(Graphics g) {
		about.draw(g);
	}

	public void aboutRun() {
		about.run();
	}

	public void aboutKeyDown(int keyCode) {
		about.keyDown(keyCode);
	}

	public void aboutTouchEvent(MotionEvent event) {
		about.touchEvent(event);
	}

	//============================= Shop shopScreen
	// ==================================//

	public void shopFree() {
		shop.free();
		shop = null;
	}

	public void shopInit() {
		shop = new Shop(this);
	}

	public void shopDraw(Graphics g) {
		shop.draw(g);
	}

	public void shopRun() {
		shop.run();
	}

	public void shopKey(int keyCode) {
		shop.keyDown(keyCode);
	}

	public void shopTouchEvent(MotionEvent event) {
		shop.touchEvent(event);
	}

	//============================= Activity activityScreen
	// ==================================//

	public void activityInit() {

	}

	public void activityFree() {

	}

	public void activityDraw(Graphics g) {

	}

	public void activityRun() {

	}

	public void activityKeyDown(int keyCode) {

	}

	//============================= Ranklist rankListScreen
	// ==================================//

	public void ranklistInit() {
		rl = new Ranklist();
	}

	public void ranklistFree() {
		rl.free();
		rl = null;
	}

	public void ranklistDraw(Graphics g) {
		rl.draw(g);
	}

	public void ranklistRun() {
		rl.run();
	}

	public void ranklistKey(int keyCode) {
		rl.keyDown(keyCode);
	}

	public void ranklistTouchEvent(MotionEvent event) {
		rl.touchEvent(event);
	}

	// ============================= SelectLevel stageScreen
	// ==================================//

	public void stageInit() {
		slctLevel = new SelectLevel(this);
	}

	public void stageDraw(Graphics g) {
		slctLevel.draw(g);
	}

	public void stageKeyDown(int keyCode) {
		slctLevel.keyDown(keyCode);
	}

	public void stageTouchEvent(MotionEvent event) {
		slctLevel.touchEvent(event);
	}

	public void stageRun() {
		slctLevel.run();
	}

	public void stageFree() {
		slctLevel.free();
		slctLevel = null;
	}

	// ============================= Taishoufu tsfScreen
	// ==================================//

	public void tsfInit() {
		tsf = new TaiShouFu(this);
	}

	public void tsfDraw(Graphics g) {
		tsf.draw(g);
	}

	public void tsfKeyDown(int keyCode) {
		tsf.keyDown(keyCode);
	}

	public void tsfTouchEvent(MotionEvent event) {
		tsf.touchEvent(event);
	}

	public void tsfRun() {
		tsf.run();
	}

	public void tsfFree() {
		tsf.free();
		tsf = null;
	}

	// ============================= Bar Barrack
	// ===================================//

	public void barInit() {
		bar = new Barracks(this);
	}
	
	public void barDraw(Graphics g) {
		bar.draw(g);
	}

	public void barKeyDown(int keyCode) {
		bar.keyDown(keyCode);
	}

	public void barTouchEvent(MotionEvent event) {
		bar.touchEvent(event);
	}

	public void barRun() {
		bar.run();
	}

	public void barFree() {
		bar.free();
		bar = null;
	}
	// ============================= REN WU
		// ===================================//

		public void renWuInit() {
			rw = new Renwu(this);
		}
		
		public void renWuDraw(Graphics g) {
			rw.draw(g);
		}

		public void renWuKeyDown(int keyCode) {
			rw.keyDown(keyCode);
		}

		public void renWuTouchEvent(MotionEvent event) {
			rw.touchEvent(event);
		}

		public void renWuRun() {
			rw.run();
		}

		public void renWuFree() {
			rw.free();
			rw = null;
		}
	// ============================= Barrack sltRole Screen
	// ==================================//

	public void skillSelectInit() {
		sltRole = new SelectRole(this);
	}

	public void skillSelectDraw(Graphics g) {
		sltRole.draw(g);
	}

	public void skillSelectKeyDown(int keyCode) {
		sltRole.keyDown(keyCode);
	}

	public void skillSelectTouchEvent(MotionEvent event) {
		sltRole.touchEvent(event);
	}

	public void skillSelectRun() {
		sltRole.run();
	}

	public void skillSelectFree() {
		sltRole.free();
		sltRole = null;
	}

	//============================= charge Screen
	// ==================================//

	public void initCharge() {
		charge = new Charge(this);
	}

	public void drawCharge(Graphics g) {
		charge.draw(g);
	}

	public void keyDownCharge(int keyCode) {
		charge.keyDown(keyCode);
	}

	public void touchEventCharge(MotionEvent event) {
		charge.touchEvent(event);
	}

	public void runCharge() {
		charge.run();
	}

	public void freeCharge() {
		charge.free();
		charge = null;
	}

	// ============================= Pub pubScreen
	// ==================================//

	public void pubInit() {
		pub = new Pub(this);
	}

	public void pubDraw(Graphics g) {
		pub.draw(g);
	}

	public void pubKeyDown(int keyCode) {
		pub.keyDown(keyCode);
	}

	public void pubTouchEven(MotionEvent event) {
		pub.touchEvent(event);
	}

	public void pubRun() {
		pub.run();
	}

	public void pubFree() {
		pub.free();
		pub = null;
	}

	// ============================= Vip vipScreen
	// ==================================//

	public void initVip() {
		vip = new Vip(this);
	}

	public void freeVip() {
		vip.free();
		vip = null;
	}

	public void drawVip(Graphics g) {
		vip.draw(g);
	}

	public void keyDownVip(int keyDown) {
		vip.keyDown(keyDown);
	}

	public void runVip() {
		vip.run();
	}
	
	// ============================= WuJiangYing wujiangScreen
	// ==================================//
	
	public void initWuJiang() {
		// Both flags lead to the same two-argument constructor with hd; the flags decide only
		// whether hd is passed.
		if(isPub){
			wujiang = new WuJiangYing(this,hd);
		}else if(isQinHuo){
			wujiang = new WuJiangYing(this,hd);
		}else{
		wujiang = new WuJiangYing(this);
		}
	}

	public void freeWuJiang() {
		wujiang.free();
		wujiang = null;
	}

	public void drawWuJiang(Graphics g) {
		wujiang.draw(g);
	}

	public void keyWuJiang(int keyDown) {
		wujiang.keyDown(keyDown);
	}

	public void touchEventWuJiang(MotionEvent event) {
		wujiang.touchEvent(event);
	}

	public void runWuJiang() {
		wujiang.run();
	}
	// ============================= Open Box Screen
	// ==================================//

	public void boxInit() {
		box = new Box(this);
	}

	public void boxFree() {
		box.free();
		box = null;
	}

	public void boxDraw(Graphics g) {
		box.draw(g);
	}

	public void boxKeyDown(int keyCode) {
		box.keyDown(keyCode);
	}

	public void boxTouchEvent(MotionEvent event) {
		box.touchEvent(event);
	}

	public void boxRun() {
		box.run();
	}

	// ============================= Test Screen
	// ===============================//

	public void testInit() {

	}

	public void testFree() {

	}

	public void testDraw(Graphics g) {
	}

	public void testRun() {

	}

	public void testKey(int keyCode) {

	}

	// ============================= COuncil Screen
	// =================================//

	public void councilInit() {
		cl = new Council(this);
	}

	public void councilDraw(Graphics g) {
		cl.draw(g);
	}

	public void councilKeyDown(int keyCode) {
		cl.keyDown(keyCode);
	}

	public void councilTouchEvent(MotionEvent event) {
		cl.touchEvent(event);
	}

	public void councilKeyUp(int keyCode) {
		cl.keyUp(keyCode);
	}

	public void councilRun() {
		cl.run();
	}

	public void councilFree() {
		cl.free();
		cl = null;
	}

	// ============================= Scene schene
	// ================================//

	public void sceneInit() {
		scene = new Scene(this);
	}

	public void sceneDraw(Graphics g) {
		scene.draw(g);
	}

	public void sceneKeyDown(int keyCode) {
		scene.keyDown(keyCode);
	}

	public void sceneTouchEvent(MotionEvent event) {
		scene.touchEvent(event);
	}

	public void sceneKeyUp(int keyCode) {
	}

	public void sceneRun() {
		scene.run();
	}

	public void sceneFree() {
		scene.free();
		scene = null;
	}
	
	//============================= Set set
		// ===============================//

		public void set_init() {
			// GameSet needs its init call after construction before it can draw or take input.
			gameSet= new GameSet(this);
			gameSet.init();
		}

		public void set_draw(Graphics g) {
			gameSet.paint(g);
		}

		public void set_key(int keyCode) {
			gameSet.setKey(keyCode);
		}
		
		public void set_touchEvent(MotionEvent event){
			gameSet.setTouchEvent(event);
		}
	
		public void set_free() {
			// Leaving the settings screen calls noDraw on it, then drops the reference.
			gameSet.noDraw();
			gameSet=null;
		}

		public void set_run() {
			gameSet.run();
		}

	// ============================= Logo logoScreen
	// ==============================//
	public Bitmap logo1,logo2;
	/**
	 * Logos are decoded only when not already loaded. MUSIC[0] and MUSIC[1] equal to 0 switch
	 * music and sound effects on; any other value switches them off.
	 */
	public void logo_init() {
		if(logo1==null)
		logo1=BitmapFactory.decodeStream(ResManager.openFileStream("/logo/logo1.jpg"));
		if(logo2==null)
		logo2=BitmapFactory.decodeStream(ResManager.openFileStream("/logo/logo2.jpg"));
		if (DataManagement.MUSIC[0] != 0) {
			GameSet.isMusic = false;
		} else {
			GameSet.isMusic = true;
		}

		if (DataManagement.MUSIC[1] != 0) {
			GameSet.isSoud = false;
		} else {
			GameSet.isSoud = true;
		}
	}
	public void logo_draw(Graphics g) {
		drawLogo(g);
	}

	/**
	 * After 71 frames the logo asks for the menu through needState, so the next process_run makes
	 * the switch.
	 */
	public void logo_run() {
		logo_loop++;
		if (logo_loop > 70) {
				needState =SCREEN_MENU ;
		}
	}
	
	/**
	 * Frames 0–34 show logo2 and frames 35–69 show logo1. From frame 70 until the switch, only the
	 * black clear is drawn.
	 */
	public void drawLogo(Graphics g){
		if (logo_loop<35) {
			if (logo2!=null) {
				g.drawImage(logo2 , 0, 0 , 0);
			}
		}else if (logo_loop<70) {
			if (logo1 != null)
			g.drawImage(logo1, 0, 0, 0);
		}
	}
	
	/**
	 * Recycling frees the bitmap memory right away; the fields are nulled so that a later
	 * logo_init decodes fresh bitmaps.
	 */
	public void logo_free() {
		if (logo1 != null) {
			logo1.recycle();
			logo1 = null;
		}
		if (logo2 != null) {
			logo2.recycle();
			logo2 = null;
		}
	}
	
	/** 将返回数据交给各协议处理 */
	public void onFinish(String data){
		// Every response is passed to each protocol handler in this fixed order.
		gameData.ready_protocols(data);
		gameData.cdkey_protocols(data);
		gameData.getCDkey_protocols(data);
		gameData.getCDkeyCount_protocols(data);
		gameData.PASS_protocols(data);
		gameData.See_protocols(data);
		}
}
