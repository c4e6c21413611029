/*
 * Runs the battle screen's top-level state machine: state picks which of GameUI, the win panel,
 * the lose panel, the pause menu or the tutorial overlay is drawn, ticked and given input.
 * Transitions are requested through the static turnState, changeWinState and the isChangeLoseState
 * flag, and run() applies them at the start of its next tick; key and touch input is dropped while
 * any of them is pending. process_set frees the bitmaps of the state being left and loads those of
 * the state entered, and winFree, loseFree and freePaus release them again. The win panel steps
 * from an experience page through dropped items and an optional recruit page to a score page,
 * whose answer writes level progress into DataManagement and saves. Tutorial messages chain their
 * steps through changTeachState, with each message's event code choosing the next step.
 */
package android.qjsg.ayx.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.character.Hero;
import android.qjsg.ayx.character.Soldier;
import android.qjsg.ayx.data.HeroData;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.ui.DialogBox;
import android.qjsg.ayx.ui.GeneralBG;
import android.qjsg.ayx.ui.Message;
import android.qjsg.ayx.ui.SelectLevel;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

public class MainGame {
	/**
	 * Values of state. START and OVER do nothing in any switch below. run() has no TEACH or PAUSE
	 * case, so GameUI is not ticked while a tutorial step or the pause menu is up.
	 */
	public static final int START = 0;
	public static final int GAMING = 1;
	public static final int OVER = 2;
	public static final int WIN = 3;
	public static final int LOSE = 4;
	public static final int PAUSE = 5;
	public static final int TEACH = 6;
	GameUI gameUI;
	public static int state;
	public static boolean isGame = false;
	public static boolean isUploading = false;// 是否正在上传
	public static boolean isUploadOK = false;// 是否上传成功
	public static boolean isShowDiaoChan = false;
	public boolean isNotShowUpload = false;// 不显示上传按钮
	/**
	 * -88 means no transition is pending. Any other value is passed to process_set on the next
	 * run() tick and then reset to -88; draw renders nothing while it differs from -88.
	 */
	public static int turnState = -88;
	/**
	 * -11 means no win-page change is pending. Any other value is applied by changeWinState on the
	 * next run() tick, ahead of the turnState check.
	 */
	public static byte changeWinState = (byte) -11;
	private int touchX, touchY;
	public MainCanvas mc;
	/**
	 * Tutorial step last passed to changTeachState: 0 to 7, 10, 11 or 12. draw uses it to pick the
	 * blinking highlight and the position of the jtDc pointer.
	 */
	public int teachState = 0;// 新手引导状态
	/**
	 * The one message box for tutorial text and yes/no questions; while it is shown, keyDown and
	 * touchTouch send input to it instead of the current state.
	 */
	Message msg = new Message();
	private boolean isTeachHeroSkill = false;// 是否已经示教过武将为技能
	private boolean isTeachPaySkill = false;// 是否已经示教过花费大量粮草技能
	/**
	 * isShan flips on and off as loop counts up and down in run(). Starting at loop 0 it turns on
	 * when loop reaches 6 and off when loop drops to -1, which gives about seven ticks each way.
	 */
	private boolean isShan = false;
	private int loop, stateShan;
	public Bitmap img_Title;// 标题
	public Bitmap img_but, img_quedingjixu, img_xingxing;
	public Bitmap butx1, butx2, shi, fou;
	/**
	 * shifouIndex is 0 for the left (yes) button and 1 for the right (no) button on the recruit
	 * and score pages.
	 */
	private int shifouIndex, winTouchX, winTouchY;
	public HeroData hd;
	private DCharacter dc_Avatar;
	private Bitmap img_type;// 类型
	boolean isCharge;
	/**
	 * One icon slot per drop index, matching isGetProp and str_propName; winInit allocates the
	 * array and initHuodedaoju fills only the slots that dropped.
	 */
	public Bitmap[] img_daoju;// 掉落道具picture
	/** 评分 */
	public static final byte WINFRAME = 2;
	/** 招募 */
	public static final byte ZHAOMUWUJIANG = 1;// 招募武将
	/** 获得道具 */
	public static final byte HUODEDAOJU = 0;
	/** 经验 */
	public static final byte JINGYAN = 3;// 经验
	/** 当前分数 */
	public int[] score;// 评分
	private int touchPausX, touchPausY;
	public int pauseIndex;
	public Bitmap[] img_psBut, img_psMs;
	/**
	 * Set true by bossDrop once at least one item has dropped; the win panel then inserts the
	 * HUODEDAOJU page and lists the items.
	 */
	public boolean noJianLi = false;// 是否获得道具奖励
	/**
	 * Index 0 is the player's hero and 1 to 4 are the troop rows of DataManagement.barLevel,
	 * filled by getExpByFight and shown on the JINGYAN page.
	 */
	public int[] addExp = new int[5];// 获得经验
	public int[] addLv = new int[5];// 提升等级
	private Bitmap shibai, xiaoBut, xiaoBut1;
	private Bitmap[] lose_msg;
	public int[] quan = { 40, 65, 75, 79, 80 };
	/** 失败 */
	public int loseState = 0;
	DialogBox db;
	/**
	 * When true, the next run() tick only calls changeLoseState and clears the flag; loseInit sets
	 * it when loseState is 1.
	 */
	public boolean isChangeLoseState;
	/**
	 * Holds the total score multiplied by Tools.magicNumber; every display and upload divides by
	 * it again.
	 */
	public int scoreNum = 0;//最终得分

	/**
	 * turnState is set to a value other than -88 here, so the first run() tick calls process_set
	 * and loads GameUI for the tutorial or the normal battle.
	 */
	public MainGame(MainCanvas mc) {
		this.mc = mc;
		state = START;
		gameUI = new GameUI(this);
		if (DataManagement.isTeach) {
			turnState = TEACH;
		} else {
			turnState = GAMING;
		}
	}

	/**
	 * Each case sets the message text together with a type byte and an event byte; keyMsg and
	 * touchTouch read that event to pick the next step. Traced chain: step 0 has event 2, which
	 * leads to step 1 (event 3), then step 2 (event 4), step 3 (event 8) and step 7 (event 9),
	 * where a confirm sets turnState to GAMING. Steps 4, 5 and 10 use type 17, which only a tap on
	 * the highlighted area dismisses. Values without a case still reach showNpc.
	 */
	public void changTeachState(int type) {
		Log.v("Edwater", "changTeachState : " + type);
		teachState = type;
		switch (teachState) {
		case 0:// 新手引导index=0
			msg.setMsg("主公，雄霸天下的第一战即将开始，我来给战场情况做一个简单介绍。", (byte) 1,
					(byte) 2);
			msg.showMsg();
			break;
		case 1:// 粮草值index=1
			msg.setMsg("这里是您的粮草值，出兵和释放技能都需要消耗它，军需官会随着战斗的进行不断补给粮草。",
					(byte) 1, (byte) 3);
			msg.setTop(200);
			msg.showMsg();
			break;
		case 2:// 武将移动开始index=2
			msg.setMsg("按左右方向键可以控制主将移动，如果您感觉武将血量下降了，可以稍作撤退，伺机再战!",
					(byte) 1, (byte) 4);
			msg.setTop(200);
			msg.showMsg();
			break;
		case 3:// 失败index=3
			msg.setMsg("守护好咱们的军营，被攻陷了这场战斗就失败了！", (byte) 1, (byte) 8);
			msg.showMsg();
			break;
		case 4:// 武将专有技能示教index=4
			msg.setMsg("游戏进行中，可以释放武将专有技能，需要消耗大量粮草。", (byte) 17, (byte) 4);
			msg.showMsg();
			break;
		case 5:// 花费大量粮草技能示教index=5
			msg.setMsg("这里是付费技能，可以给武将回血，短暂提升小兵能力。", (byte) 17, (byte) 5);
			msg.setTop(200);
			msg.showMsg();
			break;
		case 6:// 步兵出兵示教index=6
			msg.setMsg("这里是可以调遣的士兵种类，您只需按点击即可出兵。", (byte) 1, (byte) 10);
			msg.setTop(200);
			msg.showMsg();
			break;
		case 7:// 挂机状态开始index=7
			msg.setMsg("主公，敌人出现了，接下来就看您大展身手了！", (byte) 1, (byte) 9);
			msg.showMsg();
			break;
		case 10:
			msg.setMsg("请主公点击步兵出兵。", (byte) 17, (byte) 10);
			msg.showMsg();
			break;
		case 11:// 胜利
			msg.setMsg("主公好棒哦~赶紧返回您的主城看看吧！", (byte) 1, (byte) 13);
			msg.showMsg();
			// Steps 11 and 12 put the screen back into TEACH so the overlay and pointer are drawn
			// and the battle no longer ticks.
			state = TEACH;
			break;
		case 12:// 结束
			msg.setMsg("敌人好讨厌哦~主公您受伤没？赶紧返回您的主城看看吧！", (byte) 1, (byte) 13);
			msg.showMsg();
			state = TEACH;
			break;
		}
		msg.showNpc();
	}

	/**
	 * The state being left is freed before state is overwritten, because the switch on the old
	 * value picks which resources to release. Leaving GAMING or TEACH frees nothing here.
	 */
	public void process_set(int index) {
		int type = state;
		switch (type) {
		case WIN:
			winFree();
			break;
		case LOSE:
			loseFree();
			break;
		case PAUSE:
			freePaus();
			break;
		}
		state = index;
		switch (state) {
		case START:
			break;
		case GAMING:
			// Every entry into GAMING through this method reinitialises GameUI, including the one
			// the tutorial requests with turnState after its opening steps.
			gameUI.init();
			break;
		case OVER:
			break;
		case WIN:
			// hero must be set before winInit, because changeWinState(JINGYAN), applied on the
			// next tick, reads hero.hd for the score. A null hero_own keeps the previous hero.
			if (GameUI.hero_own != null) {
				hero = GameUI.hero_own;
			}
			// winInit ends by queuing changeWinState = JINGYAN, so the experience page is built
			// one tick later.
			winInit();
			// 播放胜利音乐
			if (mc.music != null && mc.music.player.isPlaying()) {
				mc.music.player.pause();
			}
			mc.sound.start(1, 0);
			break;
		case LOSE:
			loseInit();
			break;
		case PAUSE:
			initPause();
			break;
		case TEACH:
			// The pointer bitmap is loaded before the first tutorial step, and draw renders it in
			// every TEACH frame.
			jtDc = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/shou1.png"));
			gameUI.init();
			changTeachState(0);
			break;
		}
	}

	public void init() {
	}

	/**
	 * Nulls gameUI. Of the callers below, only run()'s GAMING branch checks gameUI for null before
	 * use. winFree calls this method, so ending the win panel also releases GameUI and jtDc.
	 */
	public void free() {
		if (gameUI != null) {
			gameUI.free();
			gameUI = null;
		}
		if (jtDc != null) {
			jtDc.recycle();
			jtDc = null;
		}
	}

	/**
	 * Pointer image drawn over the tutorial, placed according to teachState in draw.
	 */
	public Bitmap jtDc;

	public void draw(Graphics g) {
		// Skips the frame entirely while a transition is pending, so the screen is not drawn with
		// half-loaded resources between a request and its run() tick.
		if (turnState == -88) {
			switch (state) {
			case START:
				break;
			case GAMING:
				gameUI.draw(g);
				break;
			case OVER:
				break;
			case WIN:
				if (!isFreeGame) {
					gameUI.draw(g); // 游戏内容
				}
				windraw(g); // 胜利
				break;
			case LOSE:
				gameUI.draw(g);
				losedraw(g);
				break;
			case PAUSE:
				gameUI.draw(g);
				drawPause(g); // 暂停面板
				break;
			case TEACH:// 新手引导
				gameUI.draw(g);
				// Each highlight is three nested one-pixel rectangles. For example, 783,3,215,80
				// then 782,2,217,82 then 781,1,219,84 grow by a pixel on each side and form a 3 px
				// frame that blinks with isShan.
				switch (teachState) {
				case 1:
					if (isShan) {
						// 粮草框
						Tools.drawRect(g, 783, 3, 215, 80, 0xFFFFFF);
						Tools.drawRect(g, 782, 2, 217, 82, 0xFFFFFF);
						Tools.drawRect(g, 781, 1, 219, 84, 0xFFFFFF);
					}
					break;
				case 2:
					if (isShan) {
						// 移动控制框
						Tools.drawRect(g, 3, 593, 285, 120, 0xFFFFFF);
						Tools.drawRect(g, 2, 592, 287, 122, 0xFFFFFF);
						Tools.drawRect(g, 1, 591, 289, 124, 0xFFFFFF);
					}
					break;
				case 3:
					if (isShan) {
						// 军营区域框
						Tools.drawRect(g, 0, 280, 205, 250, 0xFFFFFF);
						Tools.drawRect(g, 1, 281, 203, 248, 0xFFFFFF);
						Tools.drawRect(g, 2, 282, 201, 246, 0xFFFFFF);
					}
					break;
				case 4:
					if (isShan) {
						// 武将技能框
						Tools.drawRect(g, 1100, 583, 130, 130, 0xFFFFFF);
						Tools.drawRect(g, 1099, 582, 132, 132, 0xFFFFFF);
						Tools.drawRect(g, 1098, 581, 134, 134, 0xFFFFFF);
					}
					break;
				case 5:
					if (isShan) {
						// 花费大量粮草技能框
						Tools.drawRect(g, 442, 583, 138, 130, 0xFFFFFF);
						Tools.drawRect(g, 441, 582, 140, 132, 0xFFFFFF);
						Tools.drawRect(g, 440, 581, 142, 134, 0xFFFFFF);
					}
					break;
				case 6:
					if (isShan) {
						// 士兵类型框
						Tools.drawRect(g, 585, 583, 510, 130, 0xFFFFFF);
						Tools.drawRect(g, 584, 582, 512, 132, 0xFFFFFF);
						Tools.drawRect(g, 583, 581, 514, 134, 0xFFFFFF);
					}
					break;
				}
				break;
			}
			// The message is drawn after the state layer so it covers the battle and panels.
			if (msg.isShow()) {
				msg.draw(g);
			}
			// The pointer is drawn last, on top of the message. At step 10 it sits at 640,630,
			// over the soldier button that touchTouch accepts in the box 610..720 by 600..700;
			// steps 4 and 5 point at the hero skill and paid skill buttons.
			switch (state) {
			case TEACH:
				if (teachState == 10) {
					Tools.drawImage(g, jtDc, 640, 630, 0);
				} else if (teachState == 4) {
					Tools.drawImage(g, jtDc, 1140, 630, 0);
				} else if (teachState == 5) {
					Tools.drawImage(g, jtDc, 500, 630, 0);
				} else {
					Tools.drawImage(g, jtDc, 640, 500, 0);
				}
				break;
			}
		}
	}

	/**
	 * Order per tick: a pending lose-state change replaces everything else that tick; otherwise a
	 * pending win-page change is applied first, then a pending turnState replaces the normal tick.
	 * The blink counter only advances on ticks with no turnState.
	 */
	public void run() {
		if (isChangeLoseState) {
			changeLoseState();
			isChangeLoseState = false;
		} else {
			if (changeWinState != (byte) -11) {
				changeWinState(changeWinState);
				changeWinState = (byte) -11;
			}
			if (turnState != -88) {
				process_set(turnState);
				turnState = -88;
			} else {
				switch (state) {
				case START:
					break;
				case GAMING:
					if (gameUI != null) {
						gameUI.run();
					}
					break;
				case OVER:
					break;
				case WIN:
					winRun();
					break;
				case LOSE:
					loseRun();
					break;
				}
				switch (stateShan) {// 闪烁状态
				case 0:
					loop++;
					if (loop > 5) {
						isShan = true;
						stateShan = 1;
					}
					break;
				case 1:
					loop--;
					if (loop < 0) {
						isShan = false;
						stateShan = 0;
					}
					break;
				}
			}
		}
	}

	/**
	 * Key handling for a visible message. The centre key confirms the message according to its
	 * type and event; every other key goes to msg.key, and BACK on the upload question first takes
	 * the same path as No.
	 */
	public void keyMsg(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// Type 1 boxes have no buttons, so the centre key acts on the event code alone.
			if (msg.getMsgType() == 1) {// 信息框
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 1) {
					// Event 1 follows a successful recruit and moves on to the score page.
					changeWinState = WINFRAME;
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 2) {// 粮草值index=1
					changTeachState(1);
				} else if (msg.getMsgEvent() == 3) {// 移动index=2
					changTeachState(2);
				} else if (msg.getMsgEvent() == 4) {// 失败index=3
					changTeachState(3);
				} else if (msg.getMsgEvent() == 5) {// 武将技能index=4
					changTeachState(4);
				} else if (msg.getMsgEvent() == 6) {// 花费大量粮草index=5
					changTeachState(5);
				} else if (msg.getMsgEvent() == 7) {// 兵种调遣index=6
					changTeachState(6);
				} else if (msg.getMsgEvent() == 8) {// 挂机状态index=7
					changTeachState(7);
				} else if (msg.getMsgEvent() == 9) {// 挂机状态开始index=7
					turnState = GAMING;
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 10) {// 步兵出兵
					changTeachState(10);
				} else if (msg.getMsgEvent() == 13) {// 返回主城
					winFree();
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;

					MainCanvas.saveData();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {// 水晶不足
					if (msg.getCmdID() == 0) {
						isGame = true;
						MainCanvas.needState = MainCanvas.SCREEN_SHOP;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 3) {// 武将融合
					if (msg.getCmdID() == 0) {
						// Hands the recruited hero data to the canvas, and sets isQinHuo, before
						// switching to the hero camp for fusion.
						mc.hd = hd;
						mc.isQinHuo = true;
						MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 4) {// 武将满再前往融合
					if (msg.getCmdID() == 0) {
						isGame = true;
						MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 88) {// 成绩上传
					if (msg.getCmdID() == 0) {
						isUploading = true;
						MainCanvas.mc.gameData.PASS_send(this.scoreNum
								/ Tools.magicNumber);
						mc.sound.start(0, 0);
						msg.closeMsg();
					} else if (msg.getCmdID() == 1) {
						// No applies the win's progress and leaves. In GAME_TYPE 1, WUJIN[0] goes
						// up by one and is held at 99, where WUJIN[1] is zeroed. Otherwise
						// LEVELDATA[LEVEL] is raised to LEVEL_Difficulty + 1 if lower. For
						// example, LEVEL 3 on difficulty 1 with LEVELDATA[3] = 1 becomes 2 and
						// queues the siege-battle message, while difficulty 0 with LEVELDATA[3]
						// already 1 changes nothing. The same block appears on every exit from the
						// score page below.
						if (MainCanvas.GAME_TYPE == 1) {
							if (DataManagement.WUJIN[0] >= 99) {
								DataManagement.WUJIN[0] = 99;
								DataManagement.WUJIN[1] = 0;
							} else {
								DataManagement.WUJIN[0] += 1;
							}
						} else {
							// A first clear on difficulty 0 also advances SelectLevel.index,
							// capped at 15, and queues a message for the level select screen.
							if (DataManagement.LEVEL_Difficulty == 0
									&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
								DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
								SelectLevel.index++;
								if (SelectLevel.index > 15) {
									SelectLevel.index = 15;
								}
								if (DataManagement.LEVEL_Difficulty == 0) {
									if (DataManagement.LEVEL == 0) {
										SelectLevel.msg
												.setMsg(
														"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
														(byte) 1, (byte) 12);
									} else {
										SelectLevel.msg
												.setMsg(
														"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
														(byte) 1, (byte) 12);
									}
									SelectLevel.isShowWinMsg = true;
								}
							} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
								DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
								if (DataManagement.LEVEL_Difficulty == 1) {
									SelectLevel.msg.setMsg(
											"恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
											(byte) 1, (byte) 12);
									SelectLevel.isShowWinMsg = true;
								}
							}
							// The next level is unlocked by lifting a negative LEVELDATA entry to
							// 0; LEVEL + 1 is read only below 15.
							if (DataManagement.LEVEL < 15) {
								if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
									DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
								}
							} else {
								// Clearing level 15 on difficulty 2 turns a negative WUJIN[0] into
								// 0, moves SelectLevel.index to 16 and sets isShowDiaoChan.
								if (DataManagement.LEVEL_Difficulty == 2
										&& DataManagement.WUJIN[0] < 0) {
									DataManagement.WUJIN[0] = 0;
									SelectLevel.index = 16;
									isShowDiaoChan = true;
								}
							}
						}
						// During the tutorial the win ends with step 11's message instead of
						// leaving for the level select.
						if (DataManagement.isTeach) {
							changTeachState(11);
						} else {
							winFree();
							MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
							MainCanvas.saveData();
							msg.closeMsg();
						}
						mc.sound.start(0, 0);
					}
				}
			}
		} else { // 取消
			// BACK on the upload question counts as No: it applies the progress and leaves.
			// msg.key below still receives the key.
			if (msg.getMsgEvent() == 88) {// 成绩上传
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (MainCanvas.GAME_TYPE == 1) {
						if (DataManagement.WUJIN[0] >= 99) {
							DataManagement.WUJIN[0] = 99;
							DataManagement.WUJIN[1] = 0;
						} else {
							DataManagement.WUJIN[0] += 1;
						}
					} else {
						if (DataManagement.LEVEL_Difficulty == 0
								&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
							DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
							SelectLevel.index++;
							if (SelectLevel.index > 15) {
								SelectLevel.index = 15;
							}
							if (DataManagement.LEVEL_Difficulty == 0) {
								if (DataManagement.LEVEL == 0) {
									SelectLevel.msg
											.setMsg(
													"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
													(byte) 1, (byte) 12);
								} else {
									SelectLevel.msg.setMsg(
											"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
											(byte) 1, (byte) 12);
								}
								SelectLevel.isShowWinMsg = true;
							}
						} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
							DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
							if (DataManagement.LEVEL_Difficulty == 1) {
								SelectLevel.msg.setMsg(
										"恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
										(byte) 1, (byte) 12);
								SelectLevel.isShowWinMsg = true;
							}
						}
						if (DataManagement.LEVEL < 15) {
							if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
								DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
							}
						} else {
							if (DataManagement.LEVEL_Difficulty == 2
									&& DataManagement.WUJIN[0] < 0) {
								DataManagement.WUJIN[0] = 0;
								SelectLevel.index = 16;
								isShowDiaoChan = true;
							}
						}
					}
					if (DataManagement.isTeach) {
						changTeachState(11);
					} else {
						winFree();
						MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
						MainCanvas.saveData();
						msg.closeMsg();
					}
					mc.sound.start(0, 0);
				}
			}
			msg.key(keyCode);
		}
	}

	/**
	 * Input is ignored while any transition is pending, so a key cannot act on a state that run()
	 * is about to replace.
	 */
	public void keyDown(int key) {
		if (turnState == -88 && !isChangeLoseState
				&& changeWinState == (byte) -11) {
			if (msg.isShow()) {
				keyMsg(key);
			} else {
				switch (state) {
				case START:
					break;
				case GAMING:
					gameUI.keyDown(key);
					break;
				case OVER:
					break;
				case WIN:
					winKey(key);
					break;
				case LOSE:
					loseKey(key);
					break;
				case PAUSE:
					keyPause(key);
					break;
				}
			}
		}
	}

	/**
	 * Screen coordinates are divided by QJSGActivity.sx and sy into the fixed layout used by every
	 * hit box; with sx 1.5, a raw x of 960 becomes 640. Only ACTION_UP acts on a visible message.
	 */
	public void touchTouch(MotionEvent event) {
		if (turnState == -88 && !isChangeLoseState
				&& changeWinState == (byte) -11) {
			touchX = (int) (event.getX() / QJSGActivity.sx);
			touchY = (int) (event.getY() / QJSGActivity.sy);

			if (msg.isShow()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (msg.getMsgType() == 1) {// 信息框
						if (msg.getMsgEvent() == 0) {// 普通信息框，点击空白处关闭
							msg.closeMsg();
						} else if (msg.getMsgEvent() == 1) {// 招募成功框
							changeWinState = WINFRAME;
							msg.closeMsg();
						} else if (msg.getMsgEvent() == 2) {// 粮草值index=1
							changTeachState(1);
						} else if (msg.getMsgEvent() == 3) {// 移动index=2
							changTeachState(2);
						} else if (msg.getMsgEvent() == 4) {// 失败index=3
							changTeachState(3);
						} else if (msg.getMsgEvent() == 5) {// 武将技能index=4
							changTeachState(4);
						} else if (msg.getMsgEvent() == 6) {// 花费大量粮草index=5
							changTeachState(5);
						} else if (msg.getMsgEvent() == 7) {// 兵种调遣index=6
							changTeachState(6);
						} else if (msg.getMsgEvent() == 8) {// 挂机状态index=7
							changTeachState(7);
						} else if (msg.getMsgEvent() == 9) {// 挂机状态开始index=7
							turnState = GAMING;
							msg.closeMsg();
						} else if (msg.getMsgEvent() == 10) {// 步兵出兵
							changTeachState(10);
						} else if (msg.getMsgEvent() == 13) {// 返回主城
							winFree();
							MainCanvas.needState = MainCanvas.SCREEN_SCENE;

							MainCanvas.saveData();
						}
					} else if (msg.getMsgType() == 2) {// 询问框
						if (msg.getMsgEvent() == 1) {
							// isYes() runs first and sets cmdID to 0 on a hit, so the cmdID check
							// that follows passes whenever the tap is on yes; isNo() likewise sets
							// 1 before its own check.
							if (isYes() && msg.getCmdID() == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
								msg.closeMsg();
							} else if (isNo() && msg.getCmdID() == 1) {
								msg.closeMsg();
							}
						} else if (msg.getMsgEvent() == 2) {// 水晶不足
							if (isYes() && msg.getCmdID() == 0) {
								isGame = true;
								MainCanvas.needState = MainCanvas.SCREEN_SHOP;
								msg.closeMsg();
							} else if (isNo() && msg.getCmdID() == 1) {
								msg.closeMsg();
							}
						} else if (msg.getMsgEvent() == 3) {// 武将融合
							if (isYes() && msg.getCmdID() == 0) {
								mc.hd = hd;
								mc.isQinHuo = true;
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
								msg.closeMsg();
							} else if (isNo() && msg.getCmdID() == 1) {
								msg.closeMsg();
							}
						} else if (msg.getMsgEvent() == 4) {// 武将满再前往融合
							if (isYes() && msg.getCmdID() == 0) {
								isGame = true;
								MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
								msg.closeMsg();
							} else if (isNo() && msg.getCmdID() == 1) {
								msg.closeMsg();
							}
						} else if (msg.getMsgEvent() == 88) {// 成绩上传
							if (isYes() && msg.getCmdID() == 0) {
								isUploading = true;
								MainCanvas.mc.gameData.PASS_send(this.scoreNum
										/ Tools.magicNumber);
								mc.sound.start(0, 0);
								msg.closeMsg();
							} else if (isNo() && msg.getCmdID() == 1) {
								if (MainCanvas.GAME_TYPE == 1) {
									if (DataManagement.WUJIN[0] >= 99) {
										DataManagement.WUJIN[0] = 99;
										DataManagement.WUJIN[1] = 0;
									} else {
										DataManagement.WUJIN[0] += 1;
									}
								} else {
									if (DataManagement.LEVEL_Difficulty == 0
											&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
										DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
										SelectLevel.index++;
										if (SelectLevel.index > 15) {
											SelectLevel.index = 15;
										}
										if (DataManagement.LEVEL_Difficulty == 0) {
											if (DataManagement.LEVEL == 0) {
												SelectLevel.msg
														.setMsg(
																"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
																(byte) 1,
																(byte) 12);
											} else {
												SelectLevel.msg
														.setMsg(
																"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
																(byte) 1,
																(byte) 12);
											}
											SelectLevel.isShowWinMsg = true;
										}
									} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
										DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
										if (DataManagement.LEVEL_Difficulty == 1) {
											SelectLevel.msg.setMsg(
													"恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
													(byte) 1, (byte) 12);
											SelectLevel.isShowWinMsg = true;
										}
									}
									if (DataManagement.LEVEL < 15) {
										if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
											DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
										}
									} else {
										if (DataManagement.LEVEL_Difficulty == 2
												&& DataManagement.WUJIN[0] < 0) {
											DataManagement.WUJIN[0] = 0;
											SelectLevel.index = 16;
											isShowDiaoChan = true;
										}
									}
								}
								if (DataManagement.isTeach) {
									changTeachState(11);
								} else {
									winFree();
									MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
									MainCanvas.saveData();
									msg.closeMsg();
								}
								mc.sound.start(0, 0);
							}
						}
					} else if (msg.isShow()
							&& msg.getMsgType() == 17) {
						// 介绍
						Log.v("Edwater", "msg.getMsgEvent() = "
								+ msg.getMsgEvent());
						// Type 17 tutorial prompts close only when the highlighted button is
						// tapped, and the tap performs the action it demonstrates.
						if (msg.getMsgEvent() == 10) {
							if (touchX > 610
									&& touchX < 720
									&& touchY > 600
									&& touchY < 700) {
								// Setting state directly, without process_set, resumes the battle
								// without reinitialising GameUI.
								state = GAMING;
								msg.closeMsg();
								// Spawns the first own soldier with the arguments 0, 0, 200, 545
								// and plays sound 9.
								Soldier s = new Soldier(0, 0, 200, 545);
								GameUI.vs_own_soldier.addElement(s);
								// 播放出兵声音
								MainCanvas.mc.sound.start(9, 0);
							}
						} else if (msg.getMsgEvent() == 4) {
							if (touchX > 1128
									&& touchX < 1348
									&& touchY > 600
									&& touchY < 710) {
								state = GAMING;
								msg.closeMsg();
								// Sets the food value to 100 and calls changeHp(-1) on the hero
								// data reached through food.h1, then calls paySkill(0).
								gameUI.food.setCurFood(100);
								gameUI.food.h1.hd.changeHp(-1);
								gameUI.food.paySkill(0);
							}
						} else if (msg.getMsgEvent() == 5) {
							if (touchX > 430
									&& touchX < 540
									&& touchY > 600
									&& touchY < 700) {
								state = GAMING;
								msg.closeMsg();
								// Overwrites PROPNUM[0] with 1 before paySkill(2) is called.
								DataManagement.PROPNUM[0] = 1;
								gameUI.food.paySkill(2);
							}
						}
					}
				}
			} else {
				// With no message shown, input goes to the current state; TEACH has no case here,
				// so touches in the tutorial act only through the message box.
				switch (state) {
				case START:
					break;
				case GAMING:
					gameUI.touchEvent(event);
					break;
				case OVER:
					break;
				case WIN:
					winTouchEvent(event);
					break;
				case LOSE:
					touchLose(event);
					break;
				case PAUSE:
					touchPaus(event);
					break;
				}
			}
		}
	}

	/**
	 * Unlike keyDown, this is not blocked while a transition is pending; only GAMING forwards the
	 * release.
	 */
	public void keyUp(int key) {
		switch (state) {
		case START:
			break;
		case GAMING:
			// 键盘移动操作
			gameUI.keyUp(key);
			break;
		case OVER:
			break;
		case WIN:
			break;
		case LOSE:
			break;
		case PAUSE:
			break;
		}
	}

	/** 是 */
	boolean isYes() {
		boolean is = false;
		if (touchX > 408
				&& touchX < 518
				&& touchY > 481 && touchY < 544) {
			msg.setCmdID(0);
			is = true;
		}
		return is;
	}

	/** 否 */
	boolean isNo() {
		boolean is = true;
		if (touchX > 761
				&& touchX < 870
				&& touchY > 481 && touchY < 544) {
			msg.setCmdID(1);
			is = true;
		} else {
			is = false;
		}
		return is;
	}

	/** 前往武将融合按钮 */
	boolean isGoWuJiang() {
		return touchX > 400 && touchX < 400 + 140 && touchY > 430
				&& touchY < 467;
	}

	/** 前往主城按钮 */
	boolean isGoZhuCheng() {
		// Right button of the defeat panel, 651..789 by 431..466.
		return touchX > 650 && touchX < 650 + 140 && touchY > 430
				&& touchY < 467;
	}

	/** 单个按钮 */
	boolean isOne() {
		return touchX > 522
				&& touchX < 758
				&& touchY > 481 && touchY < 552;
	}

	/** 初始化 */
	public void initPause() {
		img_psBut = new Bitmap[2];
		img_psMs = new Bitmap[4];
		int i;
		for (i = 0; i < img_psBut.length; i++) {
			img_psBut[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_" + (i + 11) + ".png"));
		}
		for (i = 0; i < img_psMs.length; i++) {
			img_psMs[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/zi_" + (i + 33) + ".png"));
		}
	}

	/** 绘画暂停面板 */
	public void drawPause(Graphics g) {
		for (int i = 0; i < 4; i++) {
			if (pauseIndex == i) {
				if (isShan) {
					Tools.drawImage(g, img_psBut[0], 510, i * 95 + 190, 0);
				} else {
					Tools.drawImage(g, img_psBut[1], 510, i * 95 + 190, 0);
				}
			} else {
				Tools.drawImage(g, img_psBut[0], 510, i * 95 + 190, 0);
			}
			Tools.drawImage(g, img_psMs[i], (260 - img_psMs[i].getWidth())
					/ 2 + 510, (80 - img_psMs[i].getHeight()) / 2 + 190 + i * 95, 0);
		}
	}

	/** 暂停键盘监听 */
	public void keyPause(int keyDown) {
		switch (keyDown) {
		case KeyEvent.KEYCODE_DPAD_UP:
			pauseIndex--;
			if (pauseIndex < 0) {
				pauseIndex = 3;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			pauseIndex++;
			if (pauseIndex > 3) {
				pauseIndex = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			switch (pauseIndex) {
			case 0:// 继续战斗
				state = GAMING;
				freePaus();
				break;
			case 1:// 重新开始
				isGame = true;
				// The map is freed at most once, guarded by GameUI.isFreeMap, before the screen
				// switch.
				if (!GameUI.isFreeMap) {
					GameUI.freeMap2();
					GameUI.isFreeMap = true;
				}
				MainCanvas.needState = MainCanvas.SCREEN_SHOP;
				break;
			case 2:// 返回主城
				if (!GameUI.isFreeMap) {
					GameUI.freeMap2();
					GameUI.isFreeMap = true;
				}
				MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
				break;
			case 3:// 退回主菜单
				// During the tutorial, quitting shows step 12's message and state becomes TEACH
				// instead of going to the menu.
				if (DataManagement.isTeach) {
					changTeachState(12);
				} else {
					MainCanvas.needState = MainCanvas.SCREEN_MENU;
				}
				freePaus();
				break;
			}
			break;
		}
	}

	/** 暂停触 */
	public void touchPaus(MotionEvent event) {
		touchPausX = (int) (event.getX() / QJSGActivity.sx);
		touchPausY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchPausX > 520 && touchPausX < 770 && touchPausY > 190
					&& touchPausY < 640 - 85) {
				for (int i = 0; i < 4; i++) {
					if (touchPausX > 520 && touchPausX < 770
							&& touchPausY > 1 * i * 95 + 190
							&& touchPausY < 1 * i * 95 + 190 + 80) {
						pauseIndex = i;
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchPausX > 510 && touchPausX < 770 && touchPausY > 190
					&& touchPausY < 640 - 85) {
				for (int i = 0; i < 4; i++) {
					if (touchPausX > 510 && touchPausX < 770
							&& touchPausY > 1 * i * 95 + 190
							&& touchPausY < 1 * i * 95 + 190 + 80) {
						switch (pauseIndex) {
						case 0:// 继续战斗
							state = GAMING;
							freePaus();
							mc.sound.start(0, 0);
							break;
						case 1:// 重新开始
							isGame = true;
							if (!GameUI.isFreeMap) {
								GameUI.freeMap2();
								GameUI.isFreeMap = true;
							}
							MainCanvas.needState = MainCanvas.SCREEN_SHOP;
							mc.sound.start(0, 0);
							break;
						case 2:// 返回主城
							if (!GameUI.isFreeMap) {
								GameUI.freeMap2();
								GameUI.isFreeMap = true;
							}
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							mc.sound.start(0, 0);
							break;
						case 3:// 退回主菜单
							if (DataManagement.isTeach) {
								changTeachState(12);
							} else {
								MainCanvas.needState = MainCanvas.SCREEN_MENU;
							}
							freePaus();
							mc.sound.start(0, 0);
							break;
						}
					}
				}
			}
		}
	}

	/** 释放 */
	public void freePaus() {
		if (img_psBut != null) {
			for (int i = 0; i < img_psBut.length; i++) {
				if (img_psBut[i] != null) {
					img_psBut[i].recycle();
				}
			}
			img_psBut = null;
		}
		if (img_psMs != null) {
			for (int i = 0; i < img_psMs.length; i++) {
				if (img_psMs[i] != null) {
					img_psMs[i].recycle();
				}
			}
			img_psMs = null;
		}
	}

	/** Boss掉落 */
	public int[] easilyRateNum = { 1, 20, 20, 20, 1, 1, 1 };
	public int[] difficultyRateNum = { 1, 25, 25, 25, 1, 1, 1 };
	/**
	 * Not cleared in this class; it is filled by bossDrop and read by the JINGYAN page to credit
	 * PROPNUM.
	 */
	public boolean[] isGetProp = new boolean[7];// 是否获得道具，
	public String[] str_propName = { "水晶x1", "力量宝石x1", "体质宝石x1", "敏捷宝石x1",
			"高粱酒x1", "杜康酒x1", "强化宝石x1" };
	public String[] str_qgb = { "zi_bu.png", "zi_qiang.png", "zi_qi.png",
			"zi_gong.png", "zi_mou.png" };

	/**
	 * Rolls each item on its own, so several can drop in one win. Index 5 is never rolled, and
	 * level mode on difficulty 0 drops nothing. img_daoju must already exist, which winInit
	 * ensures before queuing JINGYAN.
	 */
	public void bossDrop() {
		int[] rdm = new int[7];
		for (int i = 0; i < rdm.length; i++) {
			if (i == 5) {
				continue;
			}
			rdm[i] = Maths.nextInt(100) + 1;
			if (MainCanvas.GAME_TYPE == 1) {
				if (rdm[i] <= difficultyRateNum[i]) {
					isGetProp[i] = true;
					initHuodedaoju(i);
				}
			} else {
				if (DataManagement.LEVEL_Difficulty == 1) {
					if (rdm[i] <= easilyRateNum[i]) {
						isGetProp[i] = true;
						initHuodedaoju(i);
					}
				} else if (DataManagement.LEVEL_Difficulty == 2) {
					if (rdm[i] <= difficultyRateNum[i]) {
						isGetProp[i] = true;
						initHuodedaoju(i);
					}
				}
			}
		}
		for (int i = 0; i < isGetProp.length; i++) {
			if (isGetProp[i]) {
				noJianLi = true;
				break;
			}
		}
	}

	/** 初始化道具显示图片 */
	private void initHuodedaoju(int type) {
		switch (type) {
		case 0:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_233.png"));
			break;
		case 1:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_229.png"));
			break;
		case 2:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_337.png"));
			break;
		case 3:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_228.png"));
			break;
		case 4:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_255.png"));
			break;
		case 5:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_244.png"));
			break;
		case 6:
			img_daoju[type] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/ui_266.png"));
			break;
		}
	}

	/** 切换时初始化 */
	public void changeWinState(byte type) {
		winState = type;
		switch (winState) {
		case HUODEDAOJU:// 获得道具
			break;
		case ZHAOMUWUJIANG:// 招募武将
			// A fresh HeroData each time the recruit page opens, so each win offers a newly rolled
			// candidate.
			hd = new HeroData();
			zhaoMuWuJiang();
			break;
		case WINFRAME:// 评分
			break;
		case JINGYAN:// 经验
			bossDrop();
			score = new int[4];
			score[1] = hero.hd.getHp();
			score[2] = (hero.hd.getVit() + hero.hd.getStr() + hero.hd
					.getAgi())
					* 10 + getHeroExpNum();
			if (MainCanvas.GAME_TYPE == 1) {
				// In GAME_TYPE 1 the bonus grows by 1000 per WUJIN[0] step; WUJIN[0] = 2 gives
				// 5000.
				score[3] = 3000 + (DataManagement.WUJIN[0] * 1000);
			} else {
				if (DataManagement.LEVEL_Difficulty == 0) {
					score[3] = (DataManagement.LEVEL + 1) * 100;
				} else if (DataManagement.LEVEL_Difficulty == 1) {
					score[3] = (DataManagement.LEVEL + 1) * 100 + 200;
				} else if (DataManagement.LEVEL_Difficulty == 2) {
					score[3] = (DataManagement.LEVEL + 1) * 100 + 500;
				}
			}
			scoreNum = (score[0] + score[1] + score[2] + score[3])
					* Tools.magicNumber;
			break;
		}
	}

	/** 玩家武将经验加成 */
	public int getHeroExpNum() {
		int exp = 0;
		for (int i = 1; i < hero.hd.getLevel(); i++) {
			exp += (i * i * 100 + i * 100);
		}
		exp += hero.hd.getExp();
		return exp;
	}

	/** 武将 */
	public Hero hero;

	/** 初始化 */
	public void winInit() {
		img_daoju = new Bitmap[7];
		gBg = new GeneralBG();
		img_Title = BitmapFactory.decodeStream(ResManager
				.openFileStream("/title/sllogo.png"));
		img_but = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_57.png"));
		img_quedingjixu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_47.png"));
		img_xingxing = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_21.png"));
		butx1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_7.png"));
		butx2 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_8.png"));
		shi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_11.png"));
		fou = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_12.png"));
		getExpByFight();
		changeWinState = JINGYAN;
	}

	/** 下一等级经验 */
	public int setNextExp(int level) {
		return level * level * 100 + level * 100;
	}

	/** 获得武将战斗经验 */
	public void getExpByFight() {
		for (int i = 0; i < gameUI.tempLv.length; i++) {
			if (i == 0) {
				addLv[0] = DataManagement.SAVEHERODATA[DataManagement.selectHeroID][2]
						- gameUI.tempLv[0];
				addExp[0] = DataManagement.SAVEHERODATA[DataManagement.selectHeroID][3]
						- gameUI.tempExp[0];
			} else {
				addLv[i] = DataManagement.barLevel[i - 1][0]
						- gameUI.tempLv[i];
				addExp[i] = DataManagement.barLevel[i - 1][1]
						- gameUI.tempExp[i];
			}
			if (addLv[i] > 0) {
				for (int j = gameUI.tempLv[i]; j < gameUI.tempLv[i] + addLv[i]; j++) {
					addExp[i] += setNextExp(j);
				}
			}
		}
	}

	GeneralBG gBg;
	public byte winState;
	private boolean isFreeGame;

	/** Panel样式 */
	public void windraw(Graphics g) {
		if (MainCanvas.GAME_TYPE == 1) {
			if (DataManagement.WUJIN[0] == 99) {
				gBg.draw2(g, null);
			} else {
				gBg.draw1(g, img_Title, 8);
			}
		} else {
			if (DataManagement.LEVEL == 15
					&& DataManagement.LEVEL_Difficulty == 2) {
				gBg.draw2(g, null);
			} else {
				gBg.draw1(g, img_Title, 8);
			}
		}
		int loop = 0;
		switch (winState) {
		case HUODEDAOJU:// 获得道具
			if (noJianLi) {
				Tools.drawString(g, "恭喜，获得道具:", 270 + 20, 240 + 20, 240, 45,
						0xFFFFFF, 0, false, 0);
				// Icons are laid out in two columns 320 px apart and rows 95 px apart in the order
				// they are found; the third icon (loop 2) lands at x 330, y 350 + 95 - 12 = 433.
				// Only when loop reaches 6, the seventh icon, is it placed at the top beside the
				// heading.
				for (int i = 0; i < isGetProp.length; i++) {
					if (img_daoju[i] != null) {
						if (loop == isGetProp.length - 1) {
							Tools.drawImage(g, img_daoju[i], 650, 243, 0);
							Tools.drawString(g, str_propName[i], 140 + 605,
									240 + 20, 240, 45, 0xFFFFFF, 0, false, 0);
						} else {
							Tools.drawImage(g, img_daoju[i], loop % 2
									* 320 + 330, 350 + loop / 2 * 95
									- 12, 0);
							Tools.drawString(g, str_propName[i], loop % 2
									* 320 + 330 + 90 + 5, loop / 2 * 90 + 350,
									240, 45, 0xFFFFFF, 0, false, 0);
						}
						loop++;
					}
				}
			}
			Tools.drawImage(g, img_but, (1280 - img_but.getWidth()) / 2, 560, 0);
			Tools.drawImage(
					g,
					img_quedingjixu,
					(1280 - img_but.getWidth()) / 2
							+ (img_but.getWidth() - img_quedingjixu.getWidth())
							/ 2,
					560 + (img_but.getHeight() - img_quedingjixu.getHeight())
							/ 2, 0);
			break;
		case ZHAOMUWUJIANG:// 招募武将
			// One star per point of star level, which is also the crystal cost named in the
			// question below.
			for (int i = 0; i < hd.getStarLevel(); i++) {
				Tools.drawImage(g, img_xingxing,
						650 + (img_xingxing.getWidth() + 1) * i, 230, 0);
			}
			// Yes and no buttons at x 300 and 850; the selected one blinks between butx1 and
			// butx2.
			for (int i = 0; i < 2; i++) {
				if (shifouIndex == i) {
					if (isShan) {
						Tools.drawImage(g, butx1, shifouIndex * 550 + 300,
								590, 0);
					} else {
						Tools.drawImage(g, butx2, shifouIndex * 550 + 300,
								590, 0);
					}
				} else {
					Tools.drawImage(g, butx1, i * 550 + 300, 590, 0);
				}
			}
			Tools.drawImage(g, shi, (butx1.getWidth() - shi.getWidth()) / 2
					+ 300, (butx1.getHeight() - shi.getHeight()) / 2 + 570
					+ 20, 0);
			Tools.drawImage(g, fou, (butx1.getWidth() - shi.getWidth()) / 2
					+ 850, (butx1.getHeight() - shi.getHeight()) / 2 + 570 + 20,
					0);
			// ---------------------------绘画内容
			// 介绍文字
			Tools.drawString(g, "擒获敌方武将", 290, 230, 0xffffff, 0, false, 0, 0);
			Tools.drawString(g, hd.getName(), 530, 230,
					hd.getQuality(), 0, false, 0, 0);

			Tools.drawString(g, "体质 ", 290, 290, 0xfe0100, 0, false, 0, 0);
			Tools.drawString(g, "力量 ", 290, 345, 0xffed02, 0, false, 0, 0);
			Tools.drawString(g, "敏捷 ", 290, 400, 0x00dbff, 0, false, 0, 0);
			Tools.drawString(g, hd.getVit() + "", 380, 290,
					0xffffff, 0, false, 0, 0);
			Tools.drawString(g, hd.getStr() + "", 380, 345,
					0xffffff, 0, false, 0, 0);
			Tools.drawString(g, hd.getAgi() + "", 380, 400,
					0xffffff, 0, false, 0, 0);

			Tools.drawString(g, "生命 ", 480, 290, 0xfe0100, 0, false, 0, 0);
			Tools.drawString(g, "攻击 ", 480, 345, 0xffed02, 0, false, 0, 0);
			Tools.drawString(g, "闪避 ", 480, 400, 0x00dbff, 0, false, 0, 0);
			Tools.drawString(g, "暴击 ", 480, 455, 0x00dbff, 0, false, 0, 0);

			Tools.drawString(g, hd.getHp() + "", 570, 290, 0xffffff, 0, false,
					0, 0);
			Tools.drawString(g, hd.atk + "", 570, 345, 0xffffff, 0, false, 0, 0);
			Tools.drawString(g, hd.dodge + "", 570, 400, 0xffffff, 0, false, 0,
					0);
			Tools.drawString(g, hd.cri + "", 570, 455, 0xffffff, 0, false, 0, 0);
			Tools.drawImage(g, img_type, 860, 240, 0);
			dc_Avatar.paint(g, 835, 460);
			Tools.drawString(g, "是否花费" + hd.getStarLevel() + "水晶招募？",
					422 - 42, 580 - 60, 0xffffff, 0, false, 0, 0);
			break;
		case WINFRAME:// 评分
			Tools.drawString(g, "武将剩余血量评分：", 270 + 180, 240 + 40, 0x00ff00, 16,
					false, 0, 2);
			Tools.drawString(g, "武将战斗力评分：", 270 + 180, 240 + 90, 0x00ff00,
					16, false, 0, 2);
			Tools.drawString(g, "关卡奖励分：", 270 + 180, 240 + 140, 0x00ff00, 16,
					false, 0, 2);
			Tools.drawString(g, "总得分：", 270 + 180, 240 + 196, 0xffff00, 16,
					false, 0, 2);
			// Set by the yes tap on this page, which hides the prompt and the buttons while the
			// upload runs.
			if (!isNotShowUpload) {
				Tools.drawString(g, "成绩是否上传排行榜?", 270 + 280, 240 + 260,
						0xffffff, 16, false, 0, 2);
			}
			// ---------------------------绘画内容
			Tools.drawString(g, score[1] + "", 270 + 500, 240 + 40, 0x00ff00,
					16, false, 0, 0);
			Tools.drawString(g, score[2] + "", 270 + 500, 240 + 90, 0x00ff00,
					16, false, 0, 0);
			Tools.drawString(g, score[3] + "", 270 + 500, 240 + 140, 0x00ff00,
					16, false, 0, 0);
			// Shows the stored total divided back by Tools.magicNumber.
			Tools.drawString(g, this.scoreNum / Tools.magicNumber + "",
					270 + 500, 240 + 196, 0xffff00, 16, false, 0, 0);

			if (!isNotShowUpload) {
				for (int i = 0; i < 2; i++) {
					if (shifouIndex == i) {
						if (isShan) {
							Tools.drawImage(g, butx1, shifouIndex * 550 + 300,
									590, 0);
						} else {
							Tools.drawImage(g, butx2, shifouIndex * 550 + 300,
									590, 0);
						}
					} else {
						Tools.drawImage(g, butx1, i * 550 + 300, 590, 0);
					}
				}
				Tools.drawImage(g, shi, (butx1.getWidth() - shi.getWidth()) / 2
						+ 300, (butx1.getHeight() - shi.getHeight()) / 2 + 570
						+ 20, 0);
				Tools.drawImage(g, fou,
						(butx1.getWidth() - shi.getWidth()) / 2 + 850,
						(butx1.getHeight() - shi.getHeight()) / 2 + 570 + 20, 0);
			}
			break;
		case JINGYAN:// 经验
			Tools.drawString(g, hero.hd.getName() + "获得" + addExp[0]
					+ "经验", 270 + 20, 240 + 20, 420, 30, 0xffffff, 0, false,
					0);
			Tools.drawString(g, "步兵获得" + addExp[1] + "经验", 270 + 20, 290 + 20,
					420, 30, 0xffffff, 0, false, 0);
			Tools.drawString(g, "枪兵获得" + addExp[2] + "经验", 270 + 20, 340 + 20,
					420, 30, 0xffffff, 0, false, 0);
			Tools.drawString(g, "骑兵获得" + addExp[3] + "经验", 270 + 20, 390 + 20,
					420, 30, 0xffffff, 0, false, 0);
			Tools.drawString(g, "弓兵获得" + addExp[4] + "经验", 270 + 20, 440 + 20,
					420, 30, 0xffffff, 0, false, 0);
			// A level-up notice is shown for each row whose addLv is positive.
			if (addLv[0] > 0) {
				Tools.drawString(g, hero.hd.getName() + "升级了！",
						270 + 430, 240 + 20, 420, 30, 0xffffff, 0, false, 0);
			}
			if (addLv[1] > 0) {
				Tools.drawString(g, "步兵获升级了！", 270 + 430, 290 + 20, 420, 30,
						0xffffff, 0, false, 0);
			}
			if (addLv[2] > 0) {
				Tools.drawString(g, "枪兵获升级了！", 270 + 430, 340 + 20, 420, 30,
						0xffffff, 0, false, 0);
			}
			if (addLv[3] > 0) {
				Tools.drawString(g, "骑兵获升级了！", 270 + 430, 390 + 20, 420, 30,
						0xffffff, 0, false, 0);
			}
			if (addLv[4] > 0) {
				Tools.drawString(g, "弓兵获升级了！", 270 + 430, 440 + 20, 420, 30,
						0xffffff, 0, false, 0);
			}
			Tools.drawImage(g, img_but, (1280 - img_but.getWidth()) / 2, 560, 0);
			Tools.drawImage(
					g,
					img_quedingjixu,
					(1280 - img_but.getWidth()) / 2
							+ (img_but.getWidth() - img_quedingjixu.getWidth())
							/ 2,
					560 + (img_but.getHeight() - img_quedingjixu.getHeight())
							/ 2, 0);
			break;
		}
	}

	/** Win键盘监听 */
	public void winKey(int key) {
		switch (winState) {
		case HUODEDAOJU:// 获得道具
			if (MainCanvas.GAME_TYPE == 1) {
				changeWinState = WINFRAME;
			} else {
				if (DataManagement.LEVEL_Difficulty > 0) {
					changeWinState = ZHAOMUWUJIANG;// 招募/进攻 界面
				} else {
					changeWinState = WINFRAME;// 评分
				}
			}
			break;
		case ZHAOMUWUJIANG:// 招募武将
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				shifouIndex = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				shifouIndex = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (shifouIndex == 0) {// 是
					recruit();
					mc.sound.start(0, 0);
				} else if (shifouIndex == 1) {// 否
					changeWinState = WINFRAME;// 评分
					mc.sound.start(0, 0);
				}
				break;
			}
			break;
		case WINFRAME:// 评分
			switch (key) {
			// BACK or centre on the score page skips the upload and applies the progress described
			// in keyMsg before leaving for the level select.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (MainCanvas.GAME_TYPE == 1) {
					if (DataManagement.WUJIN[0] >= 99) {
						DataManagement.WUJIN[0] = 99;
						DataManagement.WUJIN[1] = 0;
					} else {
						DataManagement.WUJIN[0] += 1;
					}
				} else {
					if (DataManagement.LEVEL_Difficulty == 0
							&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
						DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
						SelectLevel.index++;
						if (SelectLevel.index > 15) {
							SelectLevel.index = 15;
						}
						if (DataManagement.LEVEL_Difficulty == 0) {
							if (DataManagement.LEVEL == 0) {
								SelectLevel.msg
										.setMsg(
												"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
												(byte) 1, (byte) 12);
							} else {
								SelectLevel.msg.setMsg(
										"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
										(byte) 1, (byte) 12);
							}
							SelectLevel.isShowWinMsg = true;
						}
					} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
						DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
						if (DataManagement.LEVEL_Difficulty == 1) {
							SelectLevel.msg.setMsg("恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
									(byte) 1, (byte) 12);
							SelectLevel.isShowWinMsg = true;
						}
					}
					if (DataManagement.LEVEL < 15) {
						if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
							DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
						}
					} else {
						if (DataManagement.LEVEL_Difficulty == 2
								&& DataManagement.WUJIN[0] < 0) {
							DataManagement.WUJIN[0] = 0;
							SelectLevel.index = 16;
							isShowDiaoChan = true;
						}
					}
				}
				if (DataManagement.isTeach) {
					changTeachState(11);
				} else {
					winFree();
					MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
					MainCanvas.saveData();
				}
				break;
			}
			break;
		case JINGYAN:// 经验
			// Credits each dropped item once, when the page is confirmed. The mapping is drop 0 to
			// PROPNUM[0], 1 to 3, 2 to 2, 3 to 4, 4 to 5, 5 to 6 and 6 to 1, so slot order and
			// PROPNUM order differ.
			if (key == KeyEvent.KEYCODE_DPAD_CENTER) {
				for (int i = 0; i < isGetProp.length; i++) {
					if (isGetProp[i]) {
						if (i == 0) {
							DataManagement.PROPNUM[0]++;
						} else if (i == 1) {
							DataManagement.PROPNUM[3]++;
						} else if (i == 2) {
							DataManagement.PROPNUM[2]++;
						} else if (i == 3) {
							DataManagement.PROPNUM[4]++;
						} else if (i == 4) {
							DataManagement.PROPNUM[5]++;
						} else if (i == 5) {
							DataManagement.PROPNUM[6]++;
						} else if (i == 6) {
							DataManagement.PROPNUM[1]++;
						}
					}
				}
				if (noJianLi) {
					changeWinState = HUODEDAOJU;// 获得道具
				} else {
					if (MainCanvas.GAME_TYPE == 1) {
						changeWinState = WINFRAME;// 评分
					} else {
						if (DataManagement.LEVEL_Difficulty > 0) {
							changeWinState = ZHAOMUWUJIANG;// 招募/进攻 界面
						} else {
							changeWinState = WINFRAME;// 评分
						}
					}
				}
			}
			break;
		}
	}

	/** Win触 */
	public void winTouchEvent(MotionEvent event) {
		winTouchX = (int) (event.getX() / QJSGActivity.sx);
		winTouchY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (winState) {
			case ZHAOMUWUJIANG:
			case WINFRAME:
				for (int i = 0; i < 2; i++) {
					if (winTouchX > i * 550 + 270
							&& winTouchX < i * 550 + 330 + butx1.getWidth()
							&& winTouchY > 570
							&& winTouchY < butx1.getHeight() + 630) {
						shifouIndex = i;
					}
				}
				break;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (winState) {
			case HUODEDAOJU:// 获得道具
				// Confirm box for the single centre button, 491..789 by 551..679.
				if (winTouchX > 490 && winTouchX < 790
						&& winTouchY > 550 && winTouchY < 680) {
					if (MainCanvas.GAME_TYPE == 1) {
						changeWinState = WINFRAME;// 评分
					} else {
						if (DataManagement.LEVEL_Difficulty > 0) {
							changeWinState = ZHAOMUWUJIANG;// 招募/进攻 界面
						} else {
							changeWinState = WINFRAME;// 评分
						}
					}
				}
				break;
			case ZHAOMUWUJIANG:// 招募武将
				for (int i = 0; i < 2; i++) {
					if (winTouchX > i * 550 + 270
							&& winTouchX < i * 550 + 330 + butx1.getWidth()
							&& winTouchY > 570
							&& winTouchY < butx1.getHeight() + 630) {
						shifouIndex = i;
						if (shifouIndex == 0) {
							recruit();
							mc.sound.start(0, 0);
						} else if (shifouIndex == 1) {
							changeWinState = WINFRAME;// 评分
							mc.sound.start(0, 0);
						}
					}
				}
				break;
			case WINFRAME:
				for (int i = 0; i < 2; i++) {
					if (winTouchX > i * 550 + 270
							&& winTouchX < i * 550 + 330 + butx1.getWidth()
							&& winTouchY > 570
							&& winTouchY < butx1.getHeight() + 630) {
						shifouIndex = i;
						// Yes starts the upload with the unscaled score and hides the buttons;
						// winRun handles the result once isUploadOK is set.
						if (shifouIndex == 0) {// 是
							isUploading = true;
							isNotShowUpload = true;
							MainCanvas.mc.gameData.PASS_send(this.scoreNum
									/ Tools.magicNumber);
							mc.sound.start(0, 0);
						} else if (shifouIndex == 1) {// 否
							if (MainCanvas.GAME_TYPE == 1) {
								if (DataManagement.WUJIN[0] >= 99) {
									DataManagement.WUJIN[0] = 99;
									DataManagement.WUJIN[1] = 0;
								} else {
									DataManagement.WUJIN[0] += 1;
								}
							} else {
								if (DataManagement.LEVEL_Difficulty == 0
										&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
									DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
									SelectLevel.index++;
									if (SelectLevel.index > 15) {
										SelectLevel.index = 15;
									}
									if (DataManagement.LEVEL_Difficulty == 0) {
										if (DataManagement.LEVEL == 0) {
											SelectLevel.msg
													.setMsg(
															"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
															(byte) 1, (byte) 12);
										} else {
											SelectLevel.msg
													.setMsg(
															"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
															(byte) 1, (byte) 12);
										}
										SelectLevel.isShowWinMsg = true;
									}
								} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
									DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
									if (DataManagement.LEVEL_Difficulty == 1) {
										SelectLevel.msg.setMsg(
												"恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
												(byte) 1, (byte) 12);
										SelectLevel.isShowWinMsg = true;
									}
								}
								if (DataManagement.LEVEL < 15) {
									if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
										DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
									}
								} else {
									if (DataManagement.LEVEL_Difficulty == 2
											&& DataManagement.WUJIN[0] < 0) {
										DataManagement.WUJIN[0] = 0;
										SelectLevel.index = 16;
										isShowDiaoChan = true;
									}
								}
							}
							if (DataManagement.isTeach) {
								changTeachState(11);
							} else {
								winFree();
								MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
								MainCanvas.saveData();
							}
							mc.sound.start(0, 0);
						}
					}
				}
				break;
			case JINGYAN:// 经验
				if (winTouchX > 490 && winTouchX < 790
						&& winTouchY > 550 && winTouchY < 680) {
					for (int i = 0; i < isGetProp.length; i++) {
						if (isGetProp[i]) {
							if (i == 0) {
								DataManagement.PROPNUM[0]++;
							} else if (i == 1) {
								DataManagement.PROPNUM[3]++;
							} else if (i == 2) {
								DataManagement.PROPNUM[2]++;
							} else if (i == 3) {
								DataManagement.PROPNUM[4]++;
							} else if (i == 4) {
								DataManagement.PROPNUM[5]++;
							} else if (i == 5) {
								DataManagement.PROPNUM[6]++;
							} else if (i == 6) {
								DataManagement.PROPNUM[1]++;
							}
						}
					}
					if (noJianLi) {
						changeWinState = HUODEDAOJU;// 获得道具
					} else {
						if (MainCanvas.GAME_TYPE == 1) {
							changeWinState = WINFRAME;// 评分
						} else {
							if (DataManagement.LEVEL_Difficulty > 0) {
								changeWinState = ZHAOMUWUJIANG;// 招募/进攻 界面
							} else {
								changeWinState = WINFRAME;// 评分
							}
						}
					}
					mc.sound.start(0, 0);
				}
				break;
			}
		}
	}

	/**
	 * Yes on the recruit page, by key or touch. Recruiting costs star-level crystals from
	 * PROPNUM[0]. PROPNUM[7] counts owned heroes and is capped at 16. A hero whose id is already
	 * owned offers fusion instead of taking a new slot.
	 */
	private void recruit() {
		if (DataManagement.PROPNUM[0] >= hd.getStarLevel()) {// 招募
			if (DataManagement.PROPNUM[7] < 16) {
				if (isEqual()) {
					msg.setMsg(
							"已拥有同名武将"
									+ hd.getName()
									+ "，是否进行融合？（融合可以提高武将品质或属性）",
							(byte) 2, (byte) 3);
					msg.showMsg();
				} else {
					DataManagement.PROPNUM[0] -= hd
							.getStarLevel();
					DataManagement.PROPNUM[7]++;
					// The count is raised first, so the new hero goes in row PROPNUM[7] - 1; with
					// 5 heroes owned the count becomes 6 and row 5 is written.
					DataManagement.SAVEHERODATA[DataManagement.PROPNUM[7] - 1][0] = hd
							.getId();
					DataManagement.SAVEHERODATA[DataManagement.PROPNUM[7] - 1][1] = hd
							.getStarLevel();
					msg.setMsg("恭喜,招募成功！", (byte) 1,
							(byte) 1);
					msg.showMsg();
					MainCanvas.saveData();
				}
			} else {
				msg.setMsg("武将已满，是否前往武将营融合？", (byte) 2,
						(byte) 4);
				msg.showMsg();
			}
		} else {
			msg
					.setMsg("水晶不足是否购买？", (byte) 2,
							(byte) 2);
			// cmdID is preset to 1 so the key path of keyMsg only closes the box unless yes is
			// chosen.
			msg.setCmdID(1);
			msg.showMsg();
		}
	}

	/** 判断武将是否重复 */
	public boolean isEqual() {
		boolean isEq = false;
		for (int i = 0; i < DataManagement.PROPNUM[7]; i++) {
			if (DataManagement.SAVEHERODATA[i][0] != -1
					&& hd.getId() == DataManagement.SAVEHERODATA[i][0]) {
				isEq = true;
				break;
			}
		}
		return isEq;
	}

	/** 招募 */
	int[] saveIndex = { 4, 5 };
	int[] saveIndex_zmHero = { 4, 5 };
	int[] saveIndex_level = { 1, 9 };
	/**
	 * Index into DataManagement.heroData set by initHeroPro and used to pick resName; it keeps its
	 * previous value when no entry matches.
	 */
	int id = -1;

	/**
	 * The roll 0..79 sets the star level: 0 to 39 gives 1 star, 40 to 64 gives 2, 65 to 74 gives 3
	 * and 75 to 79 gives 4. The avatar file is resName[id], so resName must follow the order of
	 * heroData; the type icon uses str_qgb[type - 1], so the type must be 1 to 5.
	 */
	public void zhaoMuWuJiang() {
		int rdm = Maths.nextInt(80);
		if (rdm < 40) {
			hd.setStarLevel(1);
		} else if (rdm < 65) {
			hd.setStarLevel(2);
		} else if (rdm < 75) {
			hd.setStarLevel(3);
		} else if (rdm < 79) {
			hd.setStarLevel(4);
		} else if (rdm < 80) {
			hd.setStarLevel(4);
		}
		initHeroPro(hd, GameUI.enemyHeroID);
		dc_Avatar = new DCharacter(ResManager.getDAnimat("/" + resName[id]
				+ ".role", 1));
		dc_Avatar.setDire(5);
		img_type = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/" + str_qgb[hd.getType() - 1]));
	}

	String[] resName = { "liubei", "guanyu", "zhangfei", "huangzhong",
			"zhugeliang", "pangtong", "weiyan", "jiangwei", "machao",
			"zhaoyun", "zhangjiao", "dongzhuo", "huaxiong", "lvbu",
			"zhangliao", "guojia", "yuanshao", "xuchu", "zhanghe", "caoren",
			"xiahoudun", "caocao", "xiahouyuan", "menghuo", "luxun", "lvmeng",
			"sunquan", "simayi", "diaochan" };

	/**
	 * Copies id, name, type and base stats from the catalogue entry, fixes the level at 1, sets
	 * quality from the rolled star level, then derives max hp, hp, attack, dodge and crit from the
	 * stats just set. The order matters because each derived value reads a stat set above it.
	 */
	private void initHeroPro(HeroData hd, int ID) {
		for (int i = 0; i < DataManagement.heroData.size(); i++) {
			HeroData hero = DataManagement.heroData.elementAt(i);
			if (hero.getId() == ID) {
				id = i;
				break;
			}
		}
		hd.setId(DataManagement.heroData.elementAt(id).getId());
		hd.setName(DataManagement.heroData.elementAt(id)
				.getName());
		hd.setType(DataManagement.heroData.elementAt(id)
				.getType());
		hd.setHorde(0);
		hd.setHeroDifficulty(10);
		hd.setLevel(1);
		hd.setQualityByStarLevel(hd.starLevel);
		hd.setVit(
				DataManagement.heroData.elementAt(id).getVit(), 0);
		hd.setStr(DataManagement.heroData.elementAt(id).getStr(),
				0);
		hd.setAgi(DataManagement.heroData.elementAt(id).getAgi(),
				0);
		hd.setMaxHp(hd.getVit(), false);
		hd.setHp(hd.getMaxHp());
		hd.setAtk(hd.str, false);
		hd.setDodge(hd.agi, false);
		hd.setCri(hd.agi, false);
	}

	/**
	 * Called on every WIN tick: it levels up the hero and, once the upload reports back, either
	 * applies progress and leaves (result "0") or asks whether to upload again with event 88.
	 */
	public void winRun() {
		// 武将升级
		if (hero != null) {
			hero.levelUp();
		}
		if (isUploadOK) {
			isUploadOK = false;
			if (MainCanvas.mc.gameData.PASS_Result2.equals("0")) {
				if (MainCanvas.GAME_TYPE == 1) {
					if (DataManagement.WUJIN[0] >= 99) {
						DataManagement.WUJIN[0] = 99;
						DataManagement.WUJIN[1] = 0;
					} else {
						DataManagement.WUJIN[0] += 1;
					}
				} else {
					if (DataManagement.LEVEL_Difficulty == 0
							&& DataManagement.LEVELDATA[DataManagement.LEVEL] == 0) {
						DataManagement.LEVELDATA[DataManagement.LEVEL] = 1;
						SelectLevel.index++;
						if (SelectLevel.index > 15) {
							SelectLevel.index = 15;
						}
						if (DataManagement.LEVEL_Difficulty == 0) {
							if (DataManagement.LEVEL == 0) {
								SelectLevel.msg
										.setMsg(
												"恭喜获得1颗关卡评星，可以到军机处激活士兵和武将的被动技能。\n开启了本关的武将战!",
												(byte) 1, (byte) 12);
							} else {
								SelectLevel.msg.setMsg(
										"恭喜获得1颗关卡评星!\n开启了本关的武将战!",
										(byte) 1, (byte) 12);
							}
							SelectLevel.isShowWinMsg = true;
						}
					} else if (DataManagement.LEVELDATA[DataManagement.LEVEL] < DataManagement.LEVEL_Difficulty + 1) {
						DataManagement.LEVELDATA[DataManagement.LEVEL] = DataManagement.LEVEL_Difficulty + 1;
						if (DataManagement.LEVEL_Difficulty == 1) {
							SelectLevel.msg.setMsg("恭喜获得1颗关卡评星!\n开启了本关的攻城战!",
									(byte) 1, (byte) 12);
							SelectLevel.isShowWinMsg = true;
						}
					}
					if (DataManagement.LEVEL < 15) {
						if (DataManagement.LEVELDATA[DataManagement.LEVEL + 1] < 0) {
							DataManagement.LEVELDATA[DataManagement.LEVEL + 1] = 0;
						}
					} else {
						if (DataManagement.LEVEL_Difficulty == 2
								&& DataManagement.WUJIN[0] < 0) {
							DataManagement.WUJIN[0] = 0;
							SelectLevel.index = 16;
							isShowDiaoChan = true;
						}
					}
				}
				if (DataManagement.isTeach) {
					changTeachState(11);
				} else {
					winFree();
					MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
					MainCanvas.saveData();
				}
			} else {
				msg.setMsg("是否重新上传成绩?", (byte) 2, (byte) 88);
				msg.showMsg();
			}
		}
	}

	/**
	 * Clears isNotShowUpload so the next score page shows the upload prompt again. It also calls
	 * free(), which releases GameUI and jtDc; the img_daoju slots are emptied but the array is
	 * kept.
	 */
	public void winFree() {
		isNotShowUpload = false;
		free();
		if (img_but != null) {
			img_but.recycle();
			img_but = null;
		}
		if (img_quedingjixu != null) {
			img_quedingjixu.recycle();
			img_quedingjixu = null;
		}
		if (img_xingxing != null) {
			img_xingxing.recycle();
			img_xingxing = null;
		}
		if (dc_Avatar != null) {
			dc_Avatar.free();
			dc_Avatar = null;
		}
		if (img_type != null) {
			img_type.recycle();
			img_type = null;
		}
		if (butx1 != null) {
			butx1.recycle();
			butx1 = null;
		}
		if (butx2 != null) {
			butx2.recycle();
			butx2 = null;
		}
		if (shi != null) {
			shi.recycle();
			shi = null;
		}
		if (fou != null) {
			fou.recycle();
			fou = null;
		}
		if (gBg != null) {
			gBg.free();
			gBg = null;
		}
		if (img_Title != null) {
			img_Title.recycle();
			img_Title = null;
		}
		if (img_daoju != null) {
			for (int i = 0; i < img_daoju.length; i++) {
				if (img_daoju[i] != null) {
					img_daoju[i].recycle();
					img_daoju[i] = null;
				}
			}
		}
	}

	/**
	 * Splits seconds into minutes and seconds: 125 gives {2, 5}.
	 */
	public int[] getTime(int seconds) {
		int[] temp = { seconds / 60, seconds % 60 };
		return temp;
	}

	/** 失败 */
	private int loseStateIndex2;

	/**
	 * db and the lose_msg array are created here; changeLoseState and loseFree use both. Case 1
	 * only queues the defeat panel for the next run() tick, and pauses music and plays sound 2.
	 */
	public void loseInit() {
		db = new DialogBox();
		lose_msg = new Bitmap[2];
		switch (loseState) {
		case 0:
			loseState = 0;
			isCharge = false;
			db.setType((byte) 2);
			// The revive offer costs 20 YUANBAO, and loseKey and touchLose deduct exactly 20 when
			// it is accepted.
			db.setStr("生命垂危！购买紧急医药箱满血复活，需花费20元宝。是否购买？");
			db.setAlertMessage(true);
			break;
		case 1:
			isChangeLoseState = true;
			// 播放GameOver音乐
			if (mc.music != null && mc.music.player.isPlaying()) {
				mc.music.player.pause();
			}
			mc.sound.start(2, 0);
			break;
		}
	}

	/**
	 * On the defeat panel, label lose_msg[1 - i] goes on button i, so the left button shows zi_103
	 * and the right one zi_102.
	 */
	public void losedraw(Graphics g) {
		switch (loseState) {
		case 0:
			db.draw(g, 13);
			break;
		case 1:
			if (db != null) {
				db.draw(g, 13);
				Tools.drawImage(g, shibai, (1280 - shibai.getWidth()) / 2, 85, 0);
				for (int i = 0; i < 2; i++) {
					if (loseStateIndex2 == i) {
						if (isShan) {
							Tools.drawImage(g, xiaoBut1, i * 250 + 400, 430, 0);
						} else {
							Tools.drawImage(g, xiaoBut, i * 250 + 400, 430, 0);
						}
					} else {
						Tools.drawImage(g, xiaoBut, i * 250 + 400, 430, 0);
					}
					Tools.drawImage(g, lose_msg[1 - i], i * 250 + 400
							+ xiaoBut1.getWidth() / 2 - lose_msg[1 - i].getWidth()
							/ 2, xiaoBut1.getHeight() / 2 + 430
							- lose_msg[1 - i].getHeight() / 2, 0);
				}
			}
			break;
		}
	}

	/**
	 * db.keyDown runs before the key is acted on. With 15 YUANBAO, the first yes swaps the dialog
	 * text and sets isCharge, and a second yes then opens the charge screen; with 20 or more, 20
	 * is deducted, the hero revives and the game saves.
	 */
	public void loseKey(int key) {
		switch (loseState) {
		case 0:
			db.keyDown(key);
			switch (key) {
			case KeyEvent.KEYCODE_BACK: // 走人
				state = GAMING;
				gameUI.setHeroCureTime();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (db.isAlertMessage()) {
					if (db.getLoop() == 0) {
						db.setAlertMessage(false);
						if (isCharge) {
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						} else if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] -= 20;
							gameUI.reviveHero();
							state = GAMING;
							MainCanvas.saveData();
						} else {
							db.setStr("元宝不足是否充值？");
							db.setAlertMessage(true);
							isCharge = true;
						}
					} else if (db.getLoop() == 1) {
						state = GAMING;
						gameUI.setHeroCureTime();
					}
				}
				break;
			}
			break;
		case 1:
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (loseStateIndex2 > 0) {
					loseStateIndex2--;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (loseStateIndex2 < 1) {
					loseStateIndex2++;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The game is saved before either exit; the left exit marks noBackGame and opens
				// the hero camp, the right shows step 12's message.
				MainCanvas.saveData();
				if (loseStateIndex2 == 0) {
					free();
					loseFree();
					noBackGame = true;
					MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
				} else if (loseStateIndex2 == 1) {
					// 返回主城
					changTeachState(12);
					loseFree();
				}
				break;
			}
			break;
		}
	}

	/** 失败触 */
	private int touchLoseX, touchLoseY;
	public static boolean noBackGame = false;

	/**
	 * isYes and isNo read touchX and touchY, which touchTouch has just set from this same event.
	 */
	public void touchLose(MotionEvent event) {
		touchLoseX = (int) (event.getX() / QJSGActivity.sx);
		touchLoseY = (int) (event.getY() / QJSGActivity.sy);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (loseState) {
			case 0:
				if (db.isAlertMessage()) {
					if (isYes()) {
						db.setAlertMessage(false);
						if (isCharge) {
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						} else if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] -= 20;
							gameUI.reviveHero();
							state = GAMING;
							MainCanvas.saveData();
						} else {
							db.setStr("元宝不足是否充值？");
							db.setAlertMessage(true);
							isCharge = true;
						}
						mc.sound.start(0, 0);
					} else if (isNo()) {
						db.setAlertMessage(false);
						state = GAMING;
						gameUI.setHeroCureTime();
						mc.sound.start(0, 0);
					}
				}
				break;
			case 1:
				if (isGoWuJiang()) {// 前往武将营
					free();
					loseFree();
					noBackGame = true;
					MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
					MainCanvas.saveData();
					mc.sound.start(0, 0);
				} else if (isGoZhuCheng()) {// 前往主城
					changTeachState(12);
					loseFree();
					MainCanvas.saveData();
					mc.sound.start(0, 0);
				}
				break;
			}
		}
	}

	/** 状态失败初始化 */
	public void changeLoseState() {
		db.setStr("太遗憾了！武将强化可以显著升级角色能力！");
		db.setType((byte) 0);
		db.setAlertMessage(true);
		shibai = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_00.png"));
		xiaoBut = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_38.png"));
		xiaoBut1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_39.png"));
		for (int i = 0; i < lose_msg.length; i++) {
			lose_msg[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/zi_" + (i + 102) + ".png"));
		}
	}

	/** 失败 */
	public void loseFree() {
		db.free();
		db = null;
		if (shibai != null) {
			shibai.recycle();
			shibai = null;
		}
		if (xiaoBut != null) {
			xiaoBut.recycle();
			xiaoBut = null;
		}
		if (xiaoBut1 != null) {
			xiaoBut1.recycle();
			xiaoBut1 = null;
		}
		if (lose_msg != null) {
			for (int i = 0; i < lose_msg.length; i++) {
				if (lose_msg[i] != null) {
					lose_msg[i].recycle();
				}
			}
			lose_msg = null;
		}
	}

	/** 失败运行 */
	public void loseRun() {
		if (db != null) {
			db.blinkButton();
		}
	}

	/** 继续教程 */
	public void goOnTeach() {
		Log.v("Edwater", "goOnTeach : " + teachState);
		if (teachState == 7) {
			changTeachState(6);
			state = TEACH;
		}
	}

	/** 继续教程 */
	public void goOnTeach(int step) {
		Log.v("Edwater", "goOnTeach : " + teachState);
		Log.v("Edwater", "step : " + step);
		if (!isTeachHeroSkill && step == 4) {
			isTeachHeroSkill = true;
			changTeachState(step);
			state = TEACH;
		} else if (!isTeachPaySkill && step == 5) {
			isTeachPaySkill = true;
			changTeachState(step);
			state = TEACH;
		}
	}
}
