/*
 * Runs the title screen and the main menu, switched by DataManagement.isNotShowAnykey: while it is
 * false a cover with a hero image and a blinking prompt is shown, and any key or touch slides the
 * cover away. When the cover has fully slid out, free() swaps the cover bitmaps for the menu
 * bitmaps, sets the flag, and a 4×2 grid of options slides in from both sides. The main canvas
 * calls run() each frame to advance animations and draw(g) to paint. Input comes through keyDown
 * and touchEvent, and either one picks a target screen by setting MainCanvas.needState. A single
 * Message dialog is shared by the VIP reward notice and the exit confirmation, and while it is
 * shown it takes the input.
 */
package android.qjsg.ayx.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.qjsg.ayx.data.Bit;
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

public class Menu {

	private int stage;// loop 增减方向
	private int loop;
	private int touchX, touchY;
	/**
	 * Focused cell of the option grid: row 0..3, column 0..1. Both indices are also written
	 * directly from touch positions.
	 */
	public int loop_row, loop_col;
	MainCanvas mc;

	Bitmap img_go,img_title_large,img_hero,img_cover;
	Bitmap img_title_small,img_border,img_txtBack;// 菜单相关
	Bitmap img_laba,img_laba1;
	Bitmap[][] img_Option;
	Bitmap img_focus;

	/**
	 * offX bounces between -1 and 5: offSpeed flips sign once offX goes past 4 or below 0.
	 */
	private int offX, offSpeed = 1;// 来回摆动参数
	long blinkTime;
	public boolean isBlink;// go闪烁
	int menu_loop;// 特效计数

	public ViewEffectGroup viewEffectGroup;

	DCharacter c_NPC;
	int random;
	long t_npc;

	public boolean isMoveCover;// 封面动态
	private int offCoverX;
	public boolean isMoveMenu;// 菜单动态
	private int offMenuX;
	/**
	 * Subtracted from every grid y coordinate, so the value -20 moves the whole grid, and its hit
	 * areas, 20 pixels down.
	 */
	int offH = -20;
	/**
	 * Reused by both slides: the cover adds 15 per frame and the menu adds 10, and it is reset to
	 * 30 before the menu slide starts.
	 */
	private int imgSpeed = 30;// 偏移速度
	Bitmap img_vip,img_vipLv;
	
	/**
	 * A single dialog serves both the VIP reward (type 1, event 1) and the exit confirmation (type
	 * 2, event 88); draw, run and the input handlers all branch on its type and event.
	 */
	Message msg = new Message();

	/**
	 * Loads only the assets for the current mode. If the cover is shown, the menu assets are
	 * loaded later by free().
	 */
	public Menu(MainCanvas mc) {
		this.mc = mc;
		if (DataManagement.isNotShowAnykey)
			initMenu();
		else
			initCover();
		viewEffectGroup = new ViewEffectGroup();
	}

	private void initCover() {
		img_cover = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f1.png"));
		img_go = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f2.png"));
		img_title_large = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f3.png"));
		img_hero = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f4.png"));
	}

	/**
	 * Option images are numbered row-major from 1, so row 1, column 0 loads fz3.png and row 3,
	 * column 1 loads fz8.png.
	 */
	private void initMenu() {
		img_cover = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f1.png"));
		c_NPC = new DCharacter(ResManager.getDAnimat("/zhu6.role", 7));
		img_txtBack = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zhao.png"));
		img_laba = BitmapFactory.decodeStream(ResManager.openFileStream("/common/shengyin_0.png"));
		img_laba1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/shengyin_1.png"));
		img_Option = new Bitmap[4][2];
		for (int i = 0; i < img_Option.length; i++)
			for (int j = 0; j < img_Option[i].length; j++){
				img_Option[i][j] = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/fz"+ (i * 2 + j + 1) + ".png"));
			}
		img_focus = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/an2.png"));
		img_title_small = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/f5.png"));
		img_border = BitmapFactory.decodeStream(ResManager.openFileStream("/menu/an1.png"));
	}

	public void draw(Graphics g) {
		Tools.drawImage(g, img_cover, 0, 0, 0);
		viewEffectGroup.draw(g);
		if (DataManagement.isNotShowAnykey) {
			// The small title bobs vertically with loop, which runs from -1 to 11 and back.
			Tools.drawImage(g, img_title_small, 940, loop + 0, 0);
			// The grid is hidden while the exit confirmation is open, so the NPC and its text
			// drawn below are not covered.
			if (!msg.isShow() || msg.getMsgEvent()!=88) {
				for (int i = 0; i < 4; i++) {
					for (int j = 0; j < 2; j++) {
						if (isMoveMenu) {
							if (i % 2 == 0) {
								// During the slide-in, even rows start one screen width to the
								// left and move right as offMenuX grows. Odd rows start one screen
								// width to the right and move left. At offMenuX == SCREEN_WIDTH
								// both offsets cancel and the cells sit in their resting columns
								// at x = 190 + (borderW + 50) * j.
								Tools.drawImage(g, img_border, 140 + 50 + (img_border.getWidth() + 50) * j
										- Bit.SCREEN_WIDTH + offMenuX, (img_border.getHeight() + 30) * i + 150
										- offH, 0);
								Tools.drawImage(g, img_Option[i][j], 140 + 50 + (img_border.getWidth() + 50)* j - Bit.SCREEN_WIDTH + offMenuX
												+ (img_border.getWidth() - img_Option[i][j].getWidth()) / 2, 
												(img_border.getHeight() + 30) * i + 150
												+ (img_border.getHeight() - img_Option[i][j].getHeight()) / 2 - offH, 0);
							} else {
								Tools.drawImage(g, img_border, 140 + 50 + (img_border.getWidth() + 50) * j
										+ Bit.SCREEN_WIDTH - offMenuX, (img_border.getHeight() + 30) * i + 150
										- offH, 0);
								Tools.drawImage(g, img_Option[i][j], 140 + 50+ (img_border.getWidth() + 50) * j + Bit.SCREEN_WIDTH - offMenuX
												+ (img_border.getWidth() - img_Option[i][j].getWidth()) / 2, 
												(img_border.getHeight() + 30) * i + 150
												+ (img_border.getHeight() - img_Option[i][j].getHeight()) / 2 - offH, 0);
							}
						} else {
							// 绘制选择框
							if (i == loop_row && j == loop_col) {
								// The focused cell uses the focus frame in place of the plain
								// border, and its size is taken from img_focus.
								Tools.drawImage(g, img_focus, 140 + 50+ (img_focus.getWidth() + 50) * j,
										(img_focus.getHeight() + 30) * i + 150 - offH, 0);
							} else {
								Tools.drawImage(g, img_border, 140 + 50+ (img_border.getWidth() + 50) * j,
										(img_border.getHeight() + 30) * i + 150 - offH, 0);
							}
							// The option label is centred inside the border: for example a
							// 400-wide border and a 300-wide label put the label 50 pixels in from
							// the border's left edge.
							Tools.drawImage(g, img_Option[i][j],
								(img_border.getWidth() + 50) * j + 190+ (img_border.getWidth() - img_Option[i][j].getWidth()) / 2, 
								(img_border.getHeight() + 30) * i + 150+ (img_border.getHeight() - img_Option[i][j].getHeight()) / 2 - offH, 0);
						}
					}
				}
			}
			// The speaker icon shows "on" if either music or sound effects are enabled.
			if(GameSet.isMusic||GameSet.isSoud)
				Tools.drawImage(g, img_laba, 15, 15, 0);
			else
				Tools.drawImage(g, img_laba1, 15, 15, 0);
		} else {
			// On the cover, offCoverX pushes the hero off to the right and the large title off to
			// the left by the same amount.
			Tools.drawImage(g, img_hero, Bit.SCREEN_WIDTH - img_hero.getWidth()
					+ offCoverX + loop, Bit.SCREEN_HEIGHT - img_hero.getHeight(), 0);
			Tools.drawImage(g, img_title_large, -offCoverX, loop + 0, 0);
			// The prompt is drawn only on the blink phase and only before the cover starts
			// sliding.
			if (MainCanvas.goWhere == 0 && isBlink && !isMoveCover) {
				Tools.drawImage(g, img_go, 20, Bit.SCREEN_HEIGHT - img_go.getHeight() * 3 / 2, 0);
			}
		}
		if(msg.isShow()){
			msg.draw(g);
			if(msg.getMsgType()==1){
				if(msg.getMsgEvent()==1){
					// VIP images are decoded once, on first display. The level image index is
					// VIPLEVER[0] + 13, so level 2 loads ui_15.png.
					if (img_vip == null)
						img_vip = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_72.png"));
					if (img_vipLv == null)
						img_vipLv = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_"+(DataManagement.VIPLEVER[0]+13)+".png"));
					Tools.drawImage(g, img_vip, 165, 130, 0);
					Tools.drawImage(g, img_vipLv, 245, 120, 0);
				}
			}else if(msg.getMsgType()==2){
				if(msg.getMsgEvent()==88){
					// The exit confirmation draws a text panel anchored to the right edge at x
					// 1280, with the NPC standing at the left.
					Tools.drawImage(g, img_txtBack,  1280 - img_txtBack.getWidth(), Bit.SCREEN_HEIGHT - img_txtBack.getHeight()+47, 0);
					c_NPC.paint(g,0,Bit.SCREEN_HEIGHT-327);
					Tools.drawString(g, "主公~记得下次来看我哟~ 您真的要离开小貂了么?", 350+20, Bit.SCREEN_HEIGHT-60+5, 0, 24, 0xffffff);
				}
			}
			
		}
	}//draw

	public void run() {
		// An effect is added when the counter reaches 10 and 20. At 20 it resets to 1, so later
		// gaps alternate between nine and ten frames.
		menu_loop++;
		if(menu_loop%10==0){
			viewEffectGroup.addXx();
			if (menu_loop > 10)
				menu_loop = 1;
		}
		viewEffectGroup.run();
		if (DataManagement.isNotShowAnykey) {
			
			// A pending reward flag on the canvas opens the type 1, event 1 dialog once, then
			// clears the flag so the dialog is not shown again.
			if(mc.jiangli){
				msg.setMsg(vipJiangli(DataManagement.VIPLEVER[0]),(byte) 1,(byte) 1);
				msg.setTop(220);
				msg.showMsg();
				mc.jiangli = false;
			}
			
			if (isMoveMenu) {
				// The slide accelerates: offMenuX goes 30, 70, 120, 180, and so on. It is clamped
				// to SCREEN_WIDTH so the resting layout matches exactly when the slide ends.
				offMenuX += imgSpeed;
				imgSpeed += 10;
				if (offMenuX > Bit.SCREEN_WIDTH) {
					offMenuX = Bit.SCREEN_WIDTH;
					isMoveMenu = false;
				}
			} else {
				// The idle sway only runs after the slide has finished.
				offX += offSpeed;
				if (offX > 4 || offX < 0)
					offSpeed = -offSpeed;
			}
			runNPC();
		} else {
			// 封面动态
			if (isMoveCover) {
				offCoverX += imgSpeed;
				imgSpeed += 15;
				if (offCoverX > img_hero.getWidth()) {
					// free() must run while the flag is still false, so that it releases the cover
					// images and loads the menu images. If the flag were set first, free() would
					// release the menu assets instead.
					free();
					DataManagement.isNotShowAnykey = true;
					// 显示菜单动画
					isMoveMenu = true;
					imgSpeed = 30;
				}
			} else {
				// go闪烁
				if (System.currentTimeMillis() - blinkTime > 500) {
					blinkTime = System.currentTimeMillis();
					isBlink = !isBlink;
				}
			}
		}
		// loop runs 0→11, then 11→-1, and then repeats. It drives the bobbing of the titles and
		// the hero.
		switch (stage) {
		case 0:
			loop++;
			if (loop > 10)
				stage = 1;
			break;
		case 1:
			loop--;
			if (loop < 0)
				stage = 0;
			break;
		default:
			break;
		}
	}
	
	private void runNPC(){
		// Roughly once a second there is a 30% chance (random 0..99 below 30) that the NPC plays
		// direction 1. When that animation finishes it returns to direction 0.
		if(c_NPC.direCur==1&&c_NPC.isOver()){
			c_NPC.setDire(0);
		}
		if(System.currentTimeMillis()- t_npc>=1000){
			t_npc = System.currentTimeMillis();
			random = (Math.abs(Maths.r.nextInt())%100);
			if(random<30){
				c_NPC.setDire(1);
			}
		}
	}

	public void keyDown(int key) {
		if (msg.isShow()) {
			keyMsg(key);
		} else {
			// On the cover any key starts the slide-out. In the menu, keys are ignored until the
			// slide-in has finished.
			if (!DataManagement.isNotShowAnykey)
				isMoveCover = true;
			else if (!isMoveMenu) {
				switch (key) {
				case 4:
					// 返回键：退出确认
					msg.setMsg("是否退出?", (byte) 2, (byte) 88);
					msg.showMsg();
					msg.setZuo(100);
					break;
				case 22:
					// Columns wrap around, and row 0 is forced back to column 0.
					loop_col++;
					loop_col = loop_col > img_Option[loop_row].length - 1 ? 0
							: loop_col;
					// Whenever the focus lands on row 0 the column is pinned to 0.
					if (loop_row == 0)
						loop_col = 0;
					mc.sound.start(0, 0);
					break;
				case 21:
					loop_col--;
					loop_col = loop_col < 0 ? img_Option[loop_row].length - 1
							: loop_col;
					if (loop_row == 0)
						loop_col = 0;
					mc.sound.start(0, 0);
					break;
				// Rows wrap: moving up from row 0 goes to row 3, and moving down from row 3 goes
				// to row 0.
				case 19:
					loop_row--;
					loop_row = loop_row < 0 ? img_Option.length - 1 : loop_row;
					if (loop_row == 0)
						loop_col = 0;
					mc.sound.start(0, 0);
					break;
				case 20:
					loop_row++;
					loop_row = loop_row > img_Option.length - 1 ? 0 : loop_row;
					if (loop_row == 0)
						loop_col = 0;
					mc.sound.start(0, 0);
					break;
				case 23:
					if (DataManagement.isNotShowAnykey && !isMoveMenu) {
						if (loop_col == 0) {
							if (loop_row == 0) {
								// FIRST[0] == -1 sends the player straight into the tutorial game
								// at level 0, difficulty 0, hero 0. Otherwise the scene screen is
								// opened.
								if(DataManagement.FIRST[0]==-1){
									DataManagement.isTeach = true;
									DataManagement.LEVEL = 0;
									DataManagement.LEVEL_Difficulty=0;
									DataManagement.selectHeroID= 0;
									MainCanvas.GAME_TYPE=0;
									MainCanvas.needState = MainCanvas.SCREEN_GAME;
								}else{
									MainCanvas.needState = MainCanvas.SCREEN_SCENE;
								}
								mc.sound.start(0, 0);
							} else if (loop_row == 1) {
								MainCanvas.needState = MainCanvas.SCREEN_SHOP;
								mc.sound.start(0, 0);
							} else if (loop_row == 2) {
								MainCanvas.needState = MainCanvas.SCREEN_HELP;
								mc.sound.start(0, 0);
							} else if (loop_row == 3) {
								MainCanvas.needState = MainCanvas.SCREEN_ABOUT;
								mc.sound.start(0, 0);
							}
						} else if (loop_col == 1) {
							if (loop_row == 0) {
								MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
								mc.sound.start(0, 0);
							} else if (loop_row == 1) {
								MainCanvas.needState = MainCanvas.SCREEN_SET;
								mc.sound.start(0, 0);
							} else if (loop_row == 2) {
								MainCanvas.needState = MainCanvas.SCREEN_RANKLIST;
								mc.sound.start(0, 0);
							} else if (loop_row == 3) {
								// 退出游戏
								mc.sound.start(0, 0);
								// The confirm key on the last cell closes the app directly, while
								// touching the same cell opens the exit confirmation instead.
								QJSGActivity.getInstance().onDestroy();
							}
						}
					} 
					break;
				default:
					break;
				}
			} // isMoveMenu
		}
	}

	public void touchEvent(MotionEvent event) {
		// 通用触屏
		touchX = (int)(event.getX()/QJSGActivity.sx);
		touchY =(int)( event.getY()/QJSGActivity.sy);
		if (!DataManagement.isNotShowAnykey) {// 封面
			isMoveCover = true;
		} else {
			if(isMoveMenu)
				return;
			// 菜单
			if (msg.isShow()){
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (msg.getMsgType() == 1) {
						keyMsg(23);
					} else if (msg.getMsgType() == 2) {
						if (msg.getMsgEvent() == 88) {
							// isYes() and isNo() set the dialog's command id when they hit, so the
							// getCmdID() check that follows sees the value just set.
							if (isYes()&&msg.getCmdID()==0)
								QJSGActivity.getInstance().onDestroy();
							else if (isNo()&&msg.getCmdID()==1) {
								msg.closeMsg();
							}
						}
					}
				}
			}else{
				// Touches outside every cell border do not change the focus.
				if (isTouch()) {
					// 触屏选中
					if (event.getAction() == MotionEvent.ACTION_MOVE
							|| event.getAction() == MotionEvent.ACTION_DOWN) {
						// Each touch is mapped to a cell arithmetically: touchY 300 gives (300 -
						// 150) / 138 = 1, and touchX 700 gives (700 - 190) / 479 = 1, which is row
						// 1, column 1. The selection is applied on ACTION_UP to whatever cell the
						// last move or down event chose.
						loop_row = (touchY - 150) / 138;
						loop_col = (touchX - 190) / 479;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (DataManagement.isNotShowAnykey && !isMoveMenu) {
							if (loop_col == 0) {
								if (loop_row == 0) {
									if(DataManagement.FIRST[0]==-1){
										DataManagement.isTeach = true;
										DataManagement.LEVEL = 0;
										DataManagement.LEVEL_Difficulty=0;
										DataManagement.selectHeroID= 0;
										MainCanvas.GAME_TYPE=0;
										MainCanvas.needState = MainCanvas.SCREEN_GAME;
									}else{
										MainCanvas.needState = MainCanvas.SCREEN_SCENE;
									}
									mc.sound.start(0, 0);
								} else if (loop_row == 1) {
									MainCanvas.needState = MainCanvas.SCREEN_SHOP;
									mc.sound.start(0, 0);
								} else if (loop_row == 2) {
									MainCanvas.needState = MainCanvas.SCREEN_HELP;
									mc.sound.start(0, 0);
								} else if (loop_row == 3) {
									MainCanvas.needState = MainCanvas.SCREEN_ABOUT;
									mc.sound.start(0, 0);
								}
							} else if (loop_col == 1) {
								if (loop_row == 0) {
									MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
									mc.sound.start(0, 0);
								} else if (loop_row == 1) {
									MainCanvas.needState = MainCanvas.SCREEN_SET;
									mc.sound.start(0, 0);
								} else if (loop_row == 2) {
									MainCanvas.needState = MainCanvas.SCREEN_RANKLIST;
									mc.sound.start(0, 0);
								} else if (loop_row == 3) {
									// 退出确认
									msg.setMsg("是否退出?",
											(byte) 2,(byte) 88);
									msg.showMsg();
									msg.setZuo(100);
									mc.sound.start(0, 0);
								}
							}
						}
					}
				}
			}
			// 音乐控制
			if (event.getAction() == MotionEvent.ACTION_UP
					&& touchX >10 && touchX < 127 && touchY > 10
					&& touchY < 127) {
				// The music toggle area is the square from 10 to 127 in both axes, and it responds
				// even while a dialog is open. It turns music and sound on together only if the
				// player is not playing and sound is off. Otherwise it turns both off and pauses.
				// MUSIC[0] and MUSIC[1] record 0 for on and -1 for off.
				if (!mc.music.player.isPlaying()&&!GameSet.isSoud) {
					GameSet.isMusic = GameSet.isSoud =true;
					mc.music.music_start(0, true);
					mc.music.player.start();
					DataManagement.MUSIC[0] = 0;
					DataManagement.MUSIC[1] = 0;
				} else {
					GameSet.isMusic = GameSet.isSoud= false;
					mc.music.player.pause();
					DataManagement.MUSIC[0] = -1;
					DataManagement.MUSIC[1] = -1;
				}
			}
		}
	}
	public void moreGames(){
		// Opens a web page through a VIEW intent started from the canvas context.
		Intent intent = new Intent("android.intent.action.VIEW",Uri.parse("http://wapgame.189.cn/hd/yx?CAF=YOUR_CAF_ID"));
		mc.getContext().startActivity(intent);
	}
	// 当前触屏是否在选择框内
	boolean isTouch() {
		// Tests the same rectangles draw() uses for the resting borders, with edges inclusive.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 2; j++) {
				// 判断组件
				if (touchX >= 140 + 50 + (img_border.getWidth() + 50) * j
						&& touchX <= 140 + 50 + (img_border.getWidth() + 50)
								* j + img_border.getWidth()
						&& touchY >= (img_border.getHeight() + 30) * i + 150 - offH
						&& touchY <= (img_border.getHeight() + 30) * i + 150
								+ img_border.getHeight() - offH)
					return true;
			}
		return false;
	}

	boolean isGo() {
		// Tests a fixed rectangle: x from 403 to 832, and y from 170 to 273 once offH = -20 is
		// applied.
		return touchX >= 140 + 263 && touchY >= 150 - offH
				&& touchX <= 140 + 692 && touchY <= 253 - offH;
	}
	
	/*********************************************************************************************************
	 * 弹出对话框
	 */
	public void keyMsg(int keyCode) {
		// Only key 23 acts on the dialog. Every other key is passed to the dialog itself, which is
		// how its command id can change.
		if (keyCode == 23) {
			if (msg.getMsgType() == 1){
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() ==1){
					// Accepting the VIP reward adds one to PROPNUM[5] and VIPLEVER[0] + 1 to
					// PROPNUM[1], then saves.
					DataManagement.PROPNUM[5]++;
					DataManagement.PROPNUM[1]+=DataManagement.VIPLEVER[0] + 1;
					// The reward is saved at once, before the dialog closes.
					mc.saveData();					
					msg.closeMsg();
				}
			}else if(msg.getMsgType()==2){
				if(msg.getMsgEvent()==88){
					if(msg.getCmdID()==0)
						QJSGActivity.getInstance().onDestroy();
					else
						msg.closeMsg();
				}
			}
		}else{
			msg.key(keyCode);
		}
	}

	public String vipJiangli(int leve) {
		String temp = null;
		// Only levels 0 to 3 have a message. Any other level returns null.
		switch (leve) {
		case 0:
			temp = "特权：恭喜获得1瓶高粱酒、1颗强化宝石。";
			break;
		case 1:
			temp = "特权：恭喜得1瓶高粱酒、2颗强化宝石。";
			break;
		case 2:
			temp = "特权：恭喜获得1瓶高粱酒、3颗强化宝石。";
			break;
		case 3:
			temp = "特权：恭喜获得1瓶高粱酒、4颗强化宝石。";
			break;
		}
		return temp;
	}

	public void free() {
		// What is released depends on the flag at call time: menu assets in menu mode, or cover
		// assets in cover mode. The cover branch then loads the menu assets.
		if (DataManagement.isNotShowAnykey) {
			if (c_NPC != null) {
				c_NPC.free();
				c_NPC = null;
			}
			if (img_laba != null) {
				img_laba.recycle();
				img_laba = null;
			}
			if(img_laba1!=null){
				img_laba1.recycle();
				img_laba1 = null;
			}
			if (img_txtBack != null) {
				img_txtBack.recycle();
				img_txtBack = null;
			}
			if (img_focus != null) {
				img_focus.recycle();
				img_focus = null;
			}
			if (img_cover != null) {
				img_cover.recycle();
				img_cover = null;
			}
			if (img_title_small != null) {
				img_title_small.recycle();
				img_title_small = null;
			}
			if (img_border != null) {
				img_border.recycle();
				img_border = null;
			}
			if (img_Option != null) {
				for (int i = 0; i < img_Option.length; i++) {
					for (int j = 0; j < img_Option[i].length; j++) {
						if (img_Option[i][j] != null) {
							img_Option[i][j].recycle();
						}
					}
				}
				img_Option = null;
			}
			// Clears the image cache kept by ImageCreat once the menu is released.
			ImageCreat.removeAllImage();
		} else {
			if (img_go != null) {
				img_go.recycle();
				img_go = null;
			}
			if (img_title_large != null) {
				img_title_large.recycle();
				img_title_large = null;
			}
			if (img_hero != null) {
				img_hero.recycle();
				img_hero = null;
			}
			if (img_cover != null) {
				img_cover.recycle();
				img_cover = null;
			}
			// Loads the menu assets so the grid can slide in on the next frame.
			initMenu();
		}
		// VIP images and the effect group are released in both modes, and the VIP images are
		// decoded again on the next draw if the dialog needs them.
		if(img_vip!=null){
			img_vip.recycle();
			img_vip=null;
		}
		if(img_vipLv!=null){
			img_vipLv.recycle();
			img_vipLv = null;
		}
		viewEffectGroup.free();
	}

	boolean isYes(){
		// The hit boxes of the Yes and No buttons are offsets from (141, 331). A hit also stores
		// the matching command id in the dialog: 0 for Yes, 1 for No.
		if (touchX > 141+267&& touchX < 141+377&& touchY >331+150&& touchY < 331+213) {
			msg.setCmdID(0);
			return true;
		}
		return false;
	}
	boolean isNo(){
		if (touchX >141+620 && touchX < 141+729&& touchY >331+150&& touchY < 331+213) {
			msg.setCmdID(1);
			return true;
		}
		return false;
	}
}
