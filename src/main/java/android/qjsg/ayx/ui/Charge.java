/*
 * Runs the in-game top-up screen: it lists four yuanbao packages with their prices, lets the
 * player pick one by touch or keys, asks for confirmation, and passes the chosen index to
 * MainCanvas.mc.mmPay.order. MainCanvas drives it through draw, run, keyDown, touchEvent and free,
 * and each of these dispatches on pay_index to the PAY_01 list screen or the PAY_02 detail screen.
 * process_set swaps screens by freeing the old bitmaps before loading the new ones, and
 * process_lock keeps the frame callbacks out while it does. Activation codes are sent through
 * GameData and their replies are polled in run, which credits DataManagement.YUANBAO and saves,
 * while the spending totals feed the VIP bookkeeping in vipRun and vipTishi.
 */
package android.qjsg.ayx.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Collision;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Toas;
import android.qjsg.ayx.utils.Tools;
import android.qjsg.net.GameData;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public class Charge {
	
	//购买元宝的索引号
	public static final int PAY_01 =0, PAY_02 =1, PAY_03 =2;
	/**
	 * Both activation-code paths in run credit PAY_GOLD[2], so a successful code grants 120
	 * yuanbao whatever row is selected.
	 */
	public static int[] PAY_GOLD = {20,60,120,260,};
	public static String[] umeng_chargeCode = {"chongzhi1yuan", "chongzhi2yuan", "chongzhi5yuan", "chongzhi10yuan"};
	private Bitmap img_Title;
	public Bitmap img_button, img_sltBut, img_sltBut1, img_buttonTxt, img_buttonTxt1, img_kuang,
	img_shuoming, img_shengyu, img_shuzi, img_yuanbao, img_yuan, img_vipdh, img_lwts;
	int[] saveIndex = {2,3,};
	//元宝数量
	public int[] strNum = {20, 60, 120,
	260};
	//消耗人民币的数字
	public int[] strNum1 = {2, 5, 10,
	20};
	
	//购买的提示文字
	public String[] PAY_NAME = {"可获得20元宝", "可获得60元宝", "可获得120元宝",
			"可获得260元宝",};
	/**
	 * The value -1 means no screen is loaded, so the first process_set frees nothing. PAY_01 and
	 * PAY_02 select a screen, and any other value makes every dispatcher do nothing.
	 */
	public int pay_index = -1;
	/**
	 * Set only for the duration of process_set, so draw, run, keyDown, free and touchEvent never
	 * touch bitmaps that are half freed or half loaded.
	 */
	public boolean process_lock = false;
	//背景
	GeneralBG gBg;
	MainCanvas mc;
	EditText et;
	//提示信息
	public int payState = -1;
	/**
	 * msg carries the purchase confirmation and result texts and decides how touches and keys are
	 * routed; msgBox is only drawn, and it is dismissed by the first touch-up while its alert flag
	 * is set.
	 */
	public Message msg = new Message();
	public DialogBox msgBox = new DialogBox();
	
	AlertDialog getCDKey;
	
	/**
	 * init opens the PAY_01 screen, so its bitmaps are loaded as soon as the object exists;
	 * setVipDHTime then records the clock once, and those fields are not refreshed later.
	 */
	public Charge(MainCanvas mc) {
		this.mc = mc;
		init();
		
		setVipDHTime();
	}
	
	public void init() {
		// 基础数据初始化
		initData();
		msgBox.setType((byte) 1);
		process_set(0);
	}
	
	public void initData() {
		// 基础数据初始化
		payState = -1;
	}
	
	public void draw(Graphics g) {
		if (!process_lock) {
			switch (pay_index) {
			case PAY_01:
				pay_draw_01(g);
				break;
			case PAY_02:
				pay_draw_02(g);
				break;
			}
			msgBox.draw(g, 1);
		}
	}
	
	/**
	 * Besides the per-screen logic, this polls the network replies for the two activation-code
	 * requests, but only while isSend is set by QiangJiHuoMa or vipDH.
	 */
	public void run() {
		// 逻辑
		if (!process_lock) {
			if (isSend) {
				// The done flag is cleared before the result is read, so each reply is handled
				// exactly once even though run is called every frame.
				if (MainCanvas.mc.gameData.cdKey_over) {
					MainCanvas.mc.gameData.cdKey_over = false;
					// The result is compared against the GameData constants with equals; a result
					// that matches none of the four leaves msg with its previous text, and that
					// text is shown again.
					if (GameData.cdKey_Result.equals(GameData.cdKey_Success)) {
						DataManagement.YUANBAO[0] += PAY_GOLD[2];
						MainCanvas.saveData();
						msg.setMsg("激活成功,恭喜您获得" + PAY_GOLD[2]
								+ "元宝!", (byte) 1, (byte) -8);
					}else if (GameData.cdKey_Result.equals(GameData.cdKey_Used)) {
							msg.setMsg("激活码已使用!", (byte) 1, (byte) -8);
					}else if (GameData.cdKey_Result.equals(GameData.cdKey_Failed)) {
						msg.setMsg("激活码错误,请重新输入!", (byte) 1, (byte) -8);
					} else if (GameData.cdKey_Result.equals(GameData.cdKey_Overdue)) {
						msg.setMsg("激活码已过期!", (byte) 1, (byte) -8);
					}
					msg.showMsg();
					isSend =false;
				}
				// Reply to the free-code request from QiangJiHuoMa; success credits 120 yuanbao,
				// saves, and shows a toast rather than msg.
				if (MainCanvas.mc.gameData.getCDKey_over) {
					MainCanvas.mc.gameData.getCDKey_over = false;
					isSend = false;
					if (GameData.getCDKey_Result.equals(GameData.getCDKey_Success)) {
						Toas.showGetCDKEY();
						DataManagement.YUANBAO[0] += PAY_GOLD[2];
						MainCanvas.saveData();
					}else if (GameData.getCDKey_Result.equals(GameData.getCDKey_GIVED)) {
						msg.setMsg("抱歉,您已领过。每位用户仅限领取一次!", (byte) 1, (byte) -8);
						msg.showMsg();
					}else if (GameData.getCDKey_Result.equals(GameData.getCDKey_NOCODE)) {
							msg.setMsg("主公,激活码被抢光了,敬请期待下次活动。", (byte) 1, (byte) -8);
							msg.showMsg();
					}else {
						msg.setMsg("领取失败!", (byte) 1, (byte) -8);
						msg.showMsg();
					}
				}
			}
			switch (pay_index) {
			case PAY_01:
				pay_run_01();
				break;
			case PAY_02:
				pay_run_02();
				break;
			}
		
		}
	
	}
		
	public void keyDown(int keyCode) {
		if (!process_lock) {
			switch (pay_index) {
			case PAY_01:
				pay_keydown_01(keyCode);
				break;
			case PAY_02:
				pay_keydown_02(keyCode);
				break;
			}
		}
	}
	
	public void keyUp(int keyCode) {
	}
	
	public void free() {
		if (!process_lock) {
			switch (pay_index) {
			case PAY_01:
				pay_free_01();
				break;
			case PAY_02:
				pay_free_02();
				break;
				
			}
		}
	}
	
	/**
	 * Order matters here: the old screen is freed while pay_index still names it, and only then is
	 * the index replaced and the new screen loaded. Example: going from PAY_02 to PAY_01 calls
	 * pay_free_02 and then pay_init_01.
	 */
	public void process_set(int index) {
		process_lock = true;
		switch (pay_index) {
		case PAY_01:
			pay_free_01();
			break;
		case PAY_02:
			pay_free_02();
			break;
		}
		pay_index = index;
		switch (pay_index) {
		case PAY_01:
			pay_init_01();
			break;
		case PAY_02:
			// The detail screen is built for the row currently highlighted on the list screen.
			pay_init_02(indexID);
			break;
		}
		process_lock = false;
	}
	
	/**
	 * Selected package row, from 0 to 3. It indexes strNum, strNum1 and PAY_NAME and is passed to
	 * paySMS, so it must stay inside that range.
	 */
	private int indexID;
	
	/**
	 * Shows the level-up message at most once per level. VIPLEVER[0] holds the level index, and
	 * VIPLEVER[1..4] hold per-level flags: -1 means not reached, 0 means reached but not yet
	 * announced, and 1 means announced. For example, level index 2 with VIPLEVER[3] equal to 0
	 * shows the VIP3 text and sets the flag to 1.
	 */
	public void vipTishi() {
		if (DataManagement.VIPLEVER[0] == 0 && DataManagement.VIPLEVER[1] == 0) {
			msg.setMsg("恭喜获得VIP1级！" , (byte) 1, (byte)0);
			msg.showMsg();
			DataManagement.VIPLEVER[1] = 1;
		} else if (DataManagement.VIPLEVER[0] == 1 && DataManagement.VIPLEVER[2] == 0) {
			msg.setMsg("恭喜获得VIP2级！" , (byte) 1, (byte)0);
			msg.showMsg();
			DataManagement.VIPLEVER[2] = 1;
		}else if (DataManagement.VIPLEVER[0] == 2 && DataManagement.VIPLEVER[3] == 0) {
			msg.setMsg("恭喜获得VIP3级！" , (byte) 1, (byte)0);
			msg.showMsg();
			DataManagement.VIPLEVER[3] = 1;
		}else if (DataManagement.VIPLEVER[0] == 3 && DataManagement.VIPLEVER[4] == 0) {
			msg.setMsg("恭喜获得VIP4级！" , (byte) 1, (byte)0);
			msg.showMsg();
			DataManagement.VIPLEVER[4] = 1;
		}
		
	}
	
	/**
	 * Picks the highest tier that YUANBAO[1] reaches and unlocks it only if its flag is still -1.
	 * For example, 250 hits the 200 branch and sets VIPLEVER[3]=0 and the level index to 2. A jump
	 * straight to a high total leaves the lower flags untouched, and nothing changes once the
	 * level index reaches 3.
	 */
	public void vipRun() {
		if (DataManagement.VIPLEVER[0] < 3) {
			if (DataManagement.YUANBAO[1] >= 300) {
				if (DataManagement.VIPLEVER[4] == -1) {
					DataManagement.VIPLEVER[4] = 0;
					DataManagement.VIPLEVER[0] = 3;
				}
			} else if (DataManagement.YUANBAO[1] >= 200) {
				if (DataManagement.VIPLEVER[3] == -1) {
					DataManagement.VIPLEVER[3] = 0;
					DataManagement.VIPLEVER[0] = 2;
				}
			} else if (DataManagement.YUANBAO[1] >= 100) {
				if (DataManagement.VIPLEVER[2] == -1) {
					DataManagement.VIPLEVER[2] = 0;
					DataManagement.VIPLEVER[0] = 1;
				}
			} else if (DataManagement.YUANBAO[1] > 0) {
				if (DataManagement.VIPLEVER[1] == -1) {
					DataManagement.VIPLEVER[1] = 0;
					DataManagement.VIPLEVER[0] = 0;
				}
			}
		}
	}
	public void pay_init_01() {
		pay_initData_01();
	}
	
	/**
	 * Every bitmap loaded here must have a matching release in pay_free_01, because process_set
	 * relies on that method to recycle the whole screen.
	 */
	public void pay_initData_01() {
		gBg = new GeneralBG();
		img_Title = BitmapFactory.decodeStream(ResManager
				.openFileStream("/title/b_2.png"));
		img_button = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_39.png"));
		img_buttonTxt1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_14.png"));
		img_buttonTxt = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_15.png"));
		img_sltBut = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_60.png"));
		img_sltBut1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_61.png"));
		img_kuang = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_40.png"));
		img_shuoming = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_344.png"));
		img_shengyu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_4.png"));
		img_shuzi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/m1.png"));
		img_yuanbao = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_3.png"));
		img_yuan = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_16.png"));
		
		img_vipdh = BitmapFactory.decodeStream(ResManager
				.openFileStream("/ydmm/vip0.png"));
		
		
		img_lwts = BitmapFactory.decodeStream(ResManager
				.openFileStream("/ydmm/zi_9999.png"));
		qiang = BitmapFactory.decodeStream(ResManager
				.openFileStream("/qiang.png"));
	}
	
	/**
	 * gBg.free is called without a null check, so this must only run after pay_initData_01 has
	 * created the background.
	 */
	public void pay_free_01() {
		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if(qiang != null)
		{
			qiang.recycle();
			qiang = null;
		}
		if (img_button != null) {
			img_button.recycle();
			img_button = null;
		}
		if (img_buttonTxt != null) {
			img_buttonTxt.recycle();
			img_buttonTxt = null;
		}
		if (img_buttonTxt1 != null) {
			img_buttonTxt1.recycle();
			img_buttonTxt1 = null;
		}
		if (img_sltBut != null) {
			img_sltBut.recycle();
			img_sltBut = null;
		}
		if (img_sltBut1 != null) {
			img_sltBut1.recycle();
			img_sltBut1 = null;
		}
		if (img_kuang != null) {
			img_kuang.recycle();
			img_kuang = null;
		}
		if (img_shuoming != null) {
			img_shuoming.recycle();
			img_shuoming = null;
		}
		if (img_shengyu != null) {
			img_shengyu.recycle();
			img_shengyu = null;
		}
		if (img_shuzi != null) {
			img_shuzi.recycle();
			img_shuzi = null;
		}
		if (img_yuanbao != null) {
			img_yuanbao.recycle();
			img_yuanbao = null;
		}
		if (img_yuan != null) {
			img_yuan.recycle();
			img_yuan = null;
		}
		
		if (img_vipdh != null) {
			img_vipdh.recycle();
			img_vipdh = null;
		}
		
		if (img_lwts != null) {
			img_lwts.recycle();
			img_lwts = null;
		}
		
		gBg.free();
		gBg = null;
	}
	
	public void pay_draw_01(Graphics g) {
		gBg.draw(g, img_Title);

			Tools.drawImage(g, img_button, 80, 650, 0);
			Tools.drawImage(g, img_button, 946, 650, 0);

			// The text is centred on its button: half the width difference is added to the button
			// x. For example, a 248-wide button and 120-wide text give an offset of 64.
			Tools.drawImage(g, img_buttonTxt1, (img_button.getWidth() - img_buttonTxt1
					.getWidth()) / 2 + 950,
					(img_button.getHeight() - img_buttonTxt1.getHeight()) / 2 + 650, 0);
			Tools.drawImage(g, img_buttonTxt, (img_button.getWidth() - img_buttonTxt
					.getWidth()) / 2 + 80,
					(img_button.getHeight() - img_buttonTxt.getHeight()) / 2 + 650, 0);

		// Row i occupies y = 120 + 130*i with a height of 120, which is the same grid whichIndexID
		// inverts for touches; the selected row uses the alternate frame image.
		for (int i = 0; i < 4; i++) {// 4为充值档位数量
			if (i == indexID) {
				Tools.drawSquares(g, img_sltBut1, 660, 120, 80, i * 130 + 120);
			} else {
				Tools.drawSquares(g, img_sltBut, 660, 120, 80, i * 130 + 120);
			}
			Tools.drawNumber(g, strNum1[i] + "", img_shuzi, "0123456789", 550,
					i * 130 + 165, 0, 0);
			Tools.drawImage(g, img_yuanbao, 250, i * 130 + 160, 0);

			Tools.drawNumber(g, strNum[i] + "", img_shuzi, "0123456789", 150,
					i * 130 + 165, 0, 0);
			Tools.drawImage(g, img_yuan, 650, i * 130 + 160, 0);
			
			// The VIP code button sits beside the third row and is hidden unless isShowVipButton
			// is set; the touch test in touchEvent_01 uses the same coordinates.
			if (i == 2 && isShowVipButton) {
				Tools.drawImage(g, img_vipdh, img_yuanbao.getWidth() + 280, 390, 0);// vip激活
			}
		}
		Tools.drawSquares(g, img_kuang, 430, 510, 770, 120);
		Tools.drawImage(g, img_shuoming, 820, 140, 0);
		// The hint text depends on whether the player has already made a purchase.
		if (GameData.isCharged) {
			Tools.drawStringMiddle(g, "在商城购买道具时，需要消耗元宝，为何不多储备一些以备不时之需呢？", 980,
					220, 370, 50, 0xffffff, 40);
		} else {
			Tools.drawStringMiddle(g, "首冲只有一次，机会难得。选择最高额度的充值才是最高的性价比哦。", 980,
					220, 370, 50, 0xffffff, 40);
		}
		
		Tools.drawImage(g, img_shengyu, 820, 450, 0);
		// The y value is chosen so that the bottoms of the digits line up with the bottom of the
		// label: label height + 450 - digit height.
		Tools.drawNumber(g, DataManagement.YUANBAO[0] + "", img_shuzi,
				"0123456789", img_shengyu.getWidth() + 840, img_shengyu
						.getHeight()
						+ 450 - img_shuzi.getHeight(), 0, 0);
		Tools.drawStringMiddle(g, "充值时请确认", 1050, 510, 370, 50, 0xffed02,
				40);
		Tools.drawStringMiddle(g, "移动网络畅通", 1050, 550, 370, 50, 0xffed02,
				40);
		// Centred horizontally with a shift, and placed one and a half image heights plus 5 pixels
		// above the bottom edge. For example, a 40-pixel image lands at SCREEN_HEIGHT - 65.
		Tools.drawImage(g, img_lwts, (Bit.SCREEN_WIDTH - img_lwts.getWidth()) >> 1, Bit.SCREEN_HEIGHT - ((img_lwts.getHeight() * 3) / 2) - 5, 0);

		if (GameData.canGetCDKey) {
			Tools.drawImage(g, qiang, 0, 0, 0);
		}
		
		// 提示信息
		if (msg.isShow()) {
			msg.draw(g);
		}
	}
	
	public void pay_run_01() {
		
	}
	
	public boolean isSend;
	

	/**
	 * While a message is open, every key goes to keyMsg instead of the list.
	 */
	public void pay_keydown_01(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			switch (keyCode) {
			case 4:
				// Returns to whichever screen recorded itself in MainCanvas.fromWhere and falls
				// back to the menu; touchEvent_01 repeats this same mapping for the back button.
				if (MainCanvas.fromWhere == MainCanvas.SCREEN_SHOP)
					MainCanvas.needState = MainCanvas.SCREEN_SHOP;
				else if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
					
					// Coming back into a game in state 4 reinitialises the loss handling on mge or
					// mg, depending on GAME_TYPE; otherwise a map that was freed is rebuilt before
					// the game screen resumes.
					if (MainGame.state == 4) {
						if (MainCanvas.GAME_TYPE == 1) {
							mc.mge.loseInit();
						} else {
							mc.mg.loseInit();
						}
						MainCanvas.needState = MainCanvas.SCREEN_GAME;
					} else {
						if (GameUI.isFreeMap) {
							GameUI.isFreeMap = false;
							GameUI.initMap();
						}
						MainCanvas.needState = MainCanvas.SCREEN_GAME;
					}
				} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_OPENBOX) {
					MainCanvas.needState = MainCanvas.SCREEN_OPENBOX;
				} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_COUNCIL) {
					MainCanvas.needState = MainCanvas.SCREEN_COUNCIL;
				} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_PUB) {
					MainCanvas.needState = MainCanvas.SCREEN_PUB;
				} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_WUJIANGYING) {
					MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
				} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_SLTROLE) {
					MainCanvas.needState = MainCanvas.SCREEN_SLTROLE;
				} else {
					MainCanvas.needState = MainCanvas.SCREEN_MENU;
				}
				break;
			case 19:
				// Keys 19 and 20 move the highlight one row up or down and clamp it to 0..3.
				if (indexID > 0)
					indexID--;
				break;
			case 20:
				if (indexID < 3)
					indexID++;
				break;
			case 23:
				// Only opens a type-2 confirmation; the order is placed later from keyMsg or
				// touchEvent_01.
				msg.setMsg("是否花费" + strNum1[indexID] + "元，购买"
						+ strNum[indexID] + "元宝？", (byte) 2, (byte) 1);
				msg.showMsg();
				break;
			}
		}
	}
	
	public void touchEvent(MotionEvent event) {
		// Converts raw screen pixels into the fixed layout coordinates that every hit test in this
		// class uses.
		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);
		if (!process_lock) {
			switch (pay_index) {
			case PAY_01:
				touchEvent_01(event);
				break;
			}
		}
	}
	
	private int touchX, touchY;
	void touchEvent_01(MotionEvent e) {
		// Touch priority runs alert box first, then the open message, then the screen itself, so a
		// touch on the list never triggers a purchase while a dialog is up.
		if (msgBox.isAlertMessage() && e.getAction() == MotionEvent.ACTION_UP) {
			msgBox.setAlertMessage(false);
		} else if (msg.isShow()) {
			// 是否点击在是否确定购买
				if (e.getAction() == MotionEvent.ACTION_UP) {
					if (msg.getMsgType() == 2) {
						if (isYes()) {
								paySMS(indexID);
								msg.closeMsg();
						} else if (isNo()) {
							msg.closeMsg();
						}
					} else if (msg.getMsgType() == 1) {
						if (isSure()) {// 点击在确定上
									msg.closeMsg();
						}
					}
				}
		}  else {
			// The highlight follows the finger on any action, but buttons act only on touch-up.
			if (whichIndexID() != -1) {
				indexID = whichIndexID();
			}
			// 按钮点击
			if (e.getAction() == MotionEvent.ACTION_UP) {
				// When the code-grab image is shown it wins over every other region because it is
				// tested first.
				if (GameData.canGetCDKey &&Collision.pointInRect(touchX, touchY, 0, 0, qiang)) 
				{
					QiangJiHuoMa();
				}else if (isShowVipButton && touchX >= img_yuanbao.getWidth() + 280
						&& touchX <= img_yuanbao.getWidth() + 280 + img_vipdh.getWidth()
						&&touchY >= 390 && touchY <= img_vipdh.getHeight() + 390) {
					vipDH();
				} else if (touchX >= 80 && touchX <= 740 && touchY >= 100
						&& touchY <= 600) {
					// Touching anywhere in the row area on release asks to confirm the row that
					// was just highlighted above.
					msg.setMsg("是否花费" + strNum1[indexID] + "元，购买"
							+ strNum[indexID] + "元宝？", (byte) 2,
							(byte) 1);
					msg.showMsg();
					mc.sound.start(0, 0);
				} else if (touchEnter()) {
					msg.setMsg("是否花费" + strNum1[indexID] + "元，购买"
							+ strNum[indexID] + "元宝？", (byte) 2,
							(byte) 1);
					msg.showMsg();
					mc.sound.start(0, 0);
				} else if (touchBack()) {
					if (MainCanvas.fromWhere == MainCanvas.SCREEN_SHOP)
						MainCanvas.needState = MainCanvas.SCREEN_SHOP;
					else if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
						if (MainGame.state == 4) {
							if (MainCanvas.GAME_TYPE == 1) {
								mc.mge.loseInit();
							} else {
								mc.mg.loseInit();
							}
							MainCanvas.needState = MainCanvas.SCREEN_GAME;
						} else {
							if (GameUI.isFreeMap) {
								GameUI.isFreeMap = false;
								GameUI.initMap();
							}
							MainCanvas.needState = MainCanvas.SCREEN_GAME;
						}
					} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_OPENBOX) {
						MainCanvas.needState = MainCanvas.SCREEN_OPENBOX;
					} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_COUNCIL) {
						MainCanvas.needState = MainCanvas.SCREEN_COUNCIL;
					} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_PUB) {
						MainCanvas.needState = MainCanvas.SCREEN_PUB;
					} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_WUJIANGYING) {
						MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
					} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_SLTROLE) {
						MainCanvas.needState = MainCanvas.SCREEN_SLTROLE;
					}  else {
						MainCanvas.needState = MainCanvas.SCREEN_MENU;
					}
						mc.sound.start(0, 0);
				}
			}
		}
	}
	
	/**
	 * The fixed rectangle matches the button drawn at (80, 650), and touchBack matches the one at
	 * (946, 650).
	 */
	boolean touchEnter() {
		return touchX >= 80 && touchX <= 328 && touchY >= 650 && touchY <= 700;
	}
	
	boolean touchBack() {
		return touchX >= 946 && touchX <= 1190 && touchY >= 650 && touchY <= 700;
	}
	
	/**
	 * 是否确定购买
	 */
	boolean isYes() {
		// Hit boxes for the yes and no choices of a type-2 message; isSure spans both areas, so a
		// one-button message closes on either half.
		return touchX > 408 && touchX < 518 && touchY > 481 && touchY < 544;
	}
	
	boolean isNo() {
		return touchX > 761 && touchX < 870 && touchY > 481 && touchY < 544;
	}
	
	boolean isSure() {
		return touchX > 408 && touchX < 870 && touchY > 481 && touchY < 544;
	}
	
	public void paySMS(int shopID) {
		MainCanvas.mc.mmPay.order(shopID);
	}
	
	/**
	 * Inverts the row grid. For example, touchY 400 gives (400-100)/130 = 2, and the bottom edge
	 * at 600 gives 3; the 10-pixel gaps between rows still map to the row above.
	 */
	int whichIndexID() {
		if (touchX >= 80 && touchX <= 740 && touchY >= 100 && touchY <= 600) {
			int n = (touchY - 100) / 130;
			return n <= 3 ? n : 3;
		}
		return -1;
	}
	
	/**
	 * Only key 23 is acted on, so the fallback to msg.key is reached only for that key. For a
	 * type-1 message, event 1 also runs vipRun and saves; for a type-2 message with event 1,
	 * command 0 places the order and any other command just closes.
	 */
	public void keyMsg(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 1) {
					msg.closeMsg();
					vipRun();
					MainCanvas.saveData();
				} else if (msg.getMsgEvent() == 0) {
					MainCanvas.saveData();
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 100) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() == -8) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
							paySMS(indexID);
							msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				}
			} else {
				msg.key(keyCode);
			}
		}
	}
	
	public int payID = -1;
	public int buttonIndex0 = -1;
	public int payState0 = -1;
	public Bitmap fm, yuan, button0[], buttonWord0[];
	
	/**
	 * The package image file is numbered from 1, so index 2 loads yuan3.png. The selection starts
	 * on the second button, index 1, which returns to the list.
	 */
	public void pay_init_02(int index) {
		payID = index;
		buttonIndex0 = 1;
		payState0 = -1;
		fm = BitmapFactory.decodeStream(ResManager
				.openFileStream("/pay/buyback.jpg"));
		yuan = BitmapFactory.decodeStream(ResManager
				.openFileStream("/pay/yuan" + (index + 1) + ".png"));
		button0 = new Bitmap[2];
		int i = 0;
		for (i = 0; i < button0.length; i++) {
			button0[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/pay/button" + (i + 1) + ".png"));
		}
		buttonWord0 = new Bitmap[2];
		for (i = 0; i < buttonWord0.length; i++) {
			buttonWord0[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/pay/text" + (i + 1) + ".png"));
		}
	}
	
	/**
	 * Null checks on each field mean a second call does nothing harmful; pay_keydown_02 relies on
	 * this when it frees and then calls process_set, which frees again.
	 */
	public void pay_free_02() {
		if (fm != null) {
			fm.recycle();
			fm = null;
		}
		if (yuan != null) {
			yuan.recycle();
			yuan = null;
		}
		int i = 0;
		if (button0 != null) {
			for (i = 0; i < button0.length; i++) {
				if (button0[i] != null)
					button0[i].recycle();
			}
			button0 = null;
		}
		if (buttonWord0 != null) {
			for (i = 0; i < buttonWord0.length; i++) {
				if (buttonWord0[i] != null) {
					buttonWord0[i].recycle();
				}
			}
			buttonWord0 = null;
		}
		ImageCreat.removeAllImage();
	}
	
	public void pay_run_02() {
		switch (payState0) {
		case 0:
			payRun0();
			break;
		}
		
	}
	
	public void payRun0() {
	}
	
	public void sendPay0() {
		payState0 = 0;
	}
	
	/**
	 * Credits the package both to the spendable balance YUANBAO[0] and to the running total
	 * YUANBAO[1] that vipRun reads. For example, payID 1 adds 60 to each.
	 */
	public void sendPay1() {
		payState0 = 1;
		DataManagement.YUANBAO[0] += strNum[payID];
		DataManagement.YUANBAO[1] += strNum[payID];
	}
	
	/**
	 * Both button slots are first drawn with the normal frame, then the selected slot is drawn
	 * again with the highlighted frame on top.
	 */
	public void pay_draw_02(Graphics g) {
		Tools.drawImage(g, fm, 0, 0, 0);
		Tools.drawString(g, PAY_NAME[payID], 238, 300, 0, 16, 0xffffff);
		Tools.drawImage(g, yuan, 238, 356, 0);
		int i = 0;
		for (i = 0; i < button0.length; i++) {
			Tools.drawImage(g, button0[0], 164 + i * 211, 407, 0);
		}
		Tools.drawImage(g, button0[1], buttonIndex0 * 211 + 164, 407, 0);
		for (i = 0; i < buttonWord0.length; i++) {
			Tools.drawImage(g, buttonWord0[i], 187 + i * 214, 409, 0);
		}
	}
	
	/**
	 * Keys 21 and 22 move between the two buttons and clamp the selection to 0..1; confirming
	 * button 0 starts a send, and button 1 goes back to the list.
	 */
	public void pay_keydown_02(int keyCode) {
		switch (keyCode) {
		case 21:
			buttonIndex0--;
			buttonIndex0 = buttonIndex0 >= 0 ? buttonIndex0 : 0;
			break;
		case 22:
			buttonIndex0++;
			buttonIndex0 = buttonIndex0 > 1 ? 1 : buttonIndex0;
			break;
		case 23:
			switch (buttonIndex0) {
			case 0:
				sendPay0();
				break;
			case 1:
				pay_free_02();
				process_set(PAY_01);
				break;
			}
			break;
		}
	}
	//vip
	Bitmap qiang;
	/**
	 * Sets isSend before sending so that run starts polling getCDKey_over for the reply.
	 */
	private void QiangJiHuoMa() {
		
		isSend = true;
		MainCanvas.mc.gameData.send_getCDKey();
	}
	
	/**
	 * Shows a system dialog with a text field; the listener runs later on confirm, and it sets
	 * isSend only when the entered code passes the length check.
	 */
	private void vipDH() {
		
		
		et = new EditText(QJSGActivity.DEFAULT_ACTIVITY);
		AlertDialog.Builder ad; 
		ad = new AlertDialog.Builder(QJSGActivity.DEFAULT_ACTIVITY); 
		ad.setTitle("请输入激活码"); 
		ad.setIcon(android.R.drawable.ic_menu_edit); 
		ad.setView(et); 
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
		@Override
		public void onClick(DialogInterface dialog, int which) {
		
		String cdKey = et.getText().toString().trim(); // 获取激活码
		// A code is accepted only if it is exactly 20 characters long after trimming; anything
		// else shows a toast and sends nothing.
		if(cdKey.equals("") || cdKey.length() != 20)
		{
			Toast.makeText(QJSGActivity.DEFAULT_ACTIVITY, "请填写正确的激活码后重新尝试!", Toast.LENGTH_SHORT).show();
			return;
		}
		isSend = true;
		MainCanvas.mc.gameData.send_cdkey(cdKey);
	}
	}); 
	ad.setNegativeButton("取消",null); 
	ad.show();// 显示对话窗口
	}
	
	// 系统时间
		 //时间模板
		 public int year;
		 public int month;
		 public int data;
		 public int hour;
		 public int minute;
		 public int second;

		// 到期数据:下面六个.
		public final int e_year = 2014;
		public final int e_month = 6;
		public final int e_data = 30;
		public final int e_hour = 23;
		public final int e_minute = 59;
		public final int e_second = 59;

		boolean isShowVipButton;
		
		/**
		 * Takes one snapshot of the local clock into the year to second fields that isShowVipDH
		 * compares, and resets isShowVipButton, which hides the code button.
		 */
		public void setVipDHTime() {
			long dt=System.currentTimeMillis();//毫秒为单位
			Date date=  new   Date(dt);
			Calendar cal= Calendar.getInstance();
			cal.setTime(date);
			year=cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH)+1;//1~12部分
			data  = cal.get(Calendar.DATE);
			
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			second = cal.get(Calendar.SECOND);
			isShowVipButton = false;
			Debug.pl(year + "年" + month + "月" + data + "号" + hour + "小时" + minute + "分钟" + second + "秒");
		}
		
		/**
		 * Compares the snapshot with the e_ fields one field at a time, from year down to second,
		 * and returns true up to and including the final second. For example, the same year with
		 * an earlier month returns true without looking at the day.
		 */
		public boolean isShowVipDH() {
			if(year < e_year)
			{
				return true;
			}else if(year == e_year)
			{
				if(month < e_month){
					return true;
				}else if(month == e_month)
				{
					if(data < e_data)
					{
						return true;
					}else if(data == e_data){
						if(hour < e_hour)
						{
							return true;
						}else if(hour == e_hour){
							if(minute < e_minute)
							{
								return true;
							}else if(minute == e_minute)
							{
								if(second <= e_second){
									return true;
								}
								return false;
							}else
							{
								return false;
							}
						}else{
							return false;
						}
					}
					else{
						return false;
					}
				}else{
					return false;
				}
			}else{//year > 2014
				return false;
			}	
		}
}
