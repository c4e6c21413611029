/*
 * Runs a paid box-opening screen: the player spends 20 of DataManagement.YUANBAO[0] to get one
 * open, watches nine boxes gather and spread out again, picks one box in a 3×3 grid, and has its
 * prop added to DataManagement.PROPNUM. The field state drives everything: process_set changes it
 * and resets that state's fields, draw dispatches on it, and donghua1 to donghua4 each call
 * process_set when their offsets reach a limit, so the GOUMAI → DONGHUA1 → 2 → 3 → 4 → NORMAL
 * chain moves forward from draw alone. run() must be ticked each frame for the reveal delay and
 * the button blink. rdmProp fills a preview layout (img_prop1/propNum1) and a result layout at
 * random slots (img_prop/propNum/propType). Key and touch input go to the msg dialog first
 * whenever it is shown.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

/*********************************************************************
 * 
 *        宝箱功能         
 *  
 *  description: 1、购卖宝箱 
 *				 2、打开宝箱获取道具 
 ***********************************************************************/
public class Box {

	MainCanvas mc;
	public byte state;// 0:常规 1.购买 5:开宝箱动画1 6:开宝箱动画2 7:开宝箱动画3 8:开宝箱动画4
	public static final byte NORMAL = 0;
	public static final byte GOUMAI = 1;
	public static final byte DONGHUA1 = 5;
	public static final byte DONGHUA2 = 6;
	public static final byte DONGHUA3 = 7;
	public static final byte DONGHUA4 = 8;
	int[] saveIndex = { 5 };
	GeneralBG gBg;
	/**
	 * Modal dialog; while isShow() is true it is drawn over the grid and receives every key and
	 * touch instead of the current state.
	 */
	Message msg = new Message();

	/**
	 * Nine box animations in row-major slot order: slot i sits at column i%3 and row i/3; the
	 * opened box and, after the full reveal, all boxes get setDire(2).
	 */
	public DCharacter[] dcBox;

	public Bitmap[] img_zi;
	public Bitmap img_yaoShi;
	public Bitmap yuanbao;
	DCharacter dCharacter_kuang;
	/**
	 * Selected slot, 0..8 in row-major order; addProp and the reveal drawing read propType/propNum
	 * at this slot.
	 */
	public int index;
	/**
	 * Column and row worked out from the last touch in NORMAL.
	 */
	int l;
	int h;
	/**
	 * Highlighted button in GOUMAI: 0 is the left button at x=200, 1 the right one at x=940;
	 * process_set resets it to 1.
	 */
	private int goumaiIndex;
	public Bitmap img_X;
	public Bitmap img_shuzi;
	public Bitmap img_gongXiNinHuoDe;
	public Bitmap img_but;
	public Bitmap img_qudingjixu;
	public Bitmap img_xuanqu;
	/**
	 * Indexed by a prop type 0..6, in the same order as propSrc.
	 */
	public String[] strPropName = { "杜康酒", "高粱酒", "能量水晶", "强化宝石", "力量宝石", "体质宝石",
			"敏捷宝石" };
	/**
	 * Result layout, by grid slot, revealed once a box is opened.
	 */
	public Bitmap[] img_prop;
	public int[] propNum, propType;
	/**
	 * Preview layout, in draw order, shown over the boxes at the start of DONGHUA1 before they
	 * move.
	 */
	public Bitmap[] img_prop1;
	public int[] propNum1;
	/**
	 * Set when the player opens a box; isAllOpen follows 20 run() ticks later and shows every
	 * slot's prop.
	 */
	public boolean isOpen;
	/**
	 * Possible counts for stackable prop types; rdmProp picks one per draw through typeNum.
	 */
	public int[] num = { 1, 2 };
	/**
	 * Opens left this round: a purchase sets it to 1 and each open takes one away, so at 0 the
	 * confirm button returns to GOUMAI.
	 */
	public int openNum = 1;
	public boolean isAllOpen;
	private int touchX;
	private int touchY;
	/**
	 * Blink timer: loop climbs to 6, then falls to -1 and starts again; isShan is true while it
	 * falls, so the highlighted GOUMAI button swaps between butx2 and butx1 about every 7 ticks.
	 */
	private int loop;
	private int loopAllOpen;
	private int stateShan;
	private boolean isShan;
	public Bitmap butx1, butx2, shi, fou,shifouhua,maijinyaoshi;

	/**
	 * Image file per prop type, indexed by the typeProp value rdmProp picks.
	 */
	public String[] propSrc = { "ui_244.png", "ui_255.png", "ui_233.png",
			"ui_266.png", "ui_229.png", "ui_337.png", "ui_228.png" };

	/**
	 * Loads every resource first, because process_set and draw index dcBox, then opens on the
	 * purchase prompt.
	 */
	public Box(MainCanvas mc) {
		this.mc = mc;
		init();
		process_set(GOUMAI);
	}

	/**
	 * Besides setting state, resets only what the new state reads; DONGHUA3 and DONGHUA4 get no
	 * reset, as they unwind the offsets DONGHUA2 and DONGHUA1 built up.
	 */
	public void process_set(byte state) {
		// 标记位进入当前状态
		this.state = state;
		switch (this.state) {
		// The cursor goes back to slot 0, which alone gets setDire(0).
		case 0:
			index = 0;
			for (int i = 0; i< dcBox.length; i++)
			{
				if (i==index) {
					dcBox[i].setDire(0);
				}
				else {
					dcBox[i].setDire(1);
				}
				
			}
			break;
		case 1:
			goumaiIndex = 1;
			break;
		case 5:

			goumaiIndex = 1;

			for (int i = 0; i < dcBox.length; i++) {
				dcBox[i].setDire(2);
			}
			// Clearing the frame counter and offsets here lets each purchase replay the shuffle
			// from the start.
			loop_donghua1 = 0;
			speedX1 = speedY1 = 0;
			break;
		case 6:
			speedX2 = speedY2 = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Allocates the prop arrays before loading images and ends with rdmProp, which depends on
	 * those arrays existing.
	 */
	public void init() {
		gBg = new GeneralBG();
		img_zi = new Bitmap[4];
		img_prop = new Bitmap[9];
		propNum = new int[9];
		propType = new int[9];

		img_prop1 = new Bitmap[9];
		propNum1 = new int[9];

		for (int i = 0; i < img_zi.length; i++) {
			img_zi[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/" + "zi_" + (43 + i) + ".png"));
		}
		dcBox = new DCharacter[9];
		for (int i = 0; i < dcBox.length; i++) {
			dcBox[i] = new DCharacter(ResManager.getDAnimat(
					"/mizhibaoxiang.role", 3));
		}
		dCharacter_kuang = new DCharacter(ResManager.getDAnimat(
				"/xuankuang.role", 3));
		img_yaoShi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/ui_35.png"));
		img_X = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_17.png"));
		img_shuzi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/m6.png"));
		img_gongXiNinHuoDe = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_52.png"));
		img_but = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_57.png"));

		img_qudingjixu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_47.png"));
		img_xuanqu = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_49.png"));

		butx1 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_7.png"));
		butx2 = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/ui_8.png"));

		shi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_11.png"));
		fou = BitmapFactory.decodeStream(ResManager
				.openFileStream("/dialogbox/zi_12.png"));
		shifouhua = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_50.png"));
		yuanbao = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_3.png"));
		maijinyaoshi = BitmapFactory.decodeStream(ResManager
				.openFileStream("/common/zi_51.png"));

		rdmProp();

	}

	/**
	 * Bitmaps from the last round are recycled and nulled first, because the placement loop below
	 * treats a null img_prop slot as free.
	 */
	public void rdmProp() {
		if (img_prop != null) {
			for (int i = 0; i < 9; i++) {

				if (img_prop[i] != null) {
					img_prop[i].recycle();
					img_prop[i] = null;
				}

			}

		}

		for (int i = 0; i < 9; i++) {
			// For rdmnum in 0..94 the ranges give: 0–19 type 1, 20–39 type 4, 40–59 type 5, 60–79
			// type 6, 80–84 type 0, 85–89 type 2, 90–94 type 3; e.g. 87 gives type 2 with a count
			// of 1.
			int rdmnum = Maths.nextInt(80 + 15);
			int typeProp = -1;
			if (rdmnum < 20) {
				typeProp = 1;

			} else if (rdmnum < 40) {
				typeProp = 4;

			} else if (rdmnum < 60) {
				typeProp = 5;

			} else if (rdmnum < 80) {
				typeProp = 6;

			} else if (rdmnum < 85) {
				typeProp = 0;

			} else if (rdmnum < 90) {
				typeProp = 2;

			} else if (rdmnum < 95) {
				typeProp = 3;

			}

			int typeNum = Maths.nextInt(2);

			// Recycled only, without nulling, as the next statement replaces it.
			if (img_prop1[i] != null) {
				img_prop1[i].recycle();
			}
			img_prop1[i] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/" + propSrc[typeProp]));

			// Types 0, 2 and 3 always come as a single item; other types take num[typeNum], the
			// same value used for the result below, so preview and result counts agree.
			if (typeProp != 0 && typeProp != 2 && typeProp != 3) {
				propNum1[i] = num[typeNum];// 道具数量
			} else {
				propNum1[i] = 1;
			}
			int rdm;
			// Retries until it finds an empty slot; draw k (from 0) has 9-k free slots, so all
			// nine items land in distinct slots and the result is the preview rearranged.
			do {
				rdm = Maths.nextInt(9);
			} while (img_prop[rdm] != null);// 每个位置只放一个道具
			img_prop[rdm] = BitmapFactory.decodeStream(ResManager
					.openFileStream("/common/" + propSrc[typeProp]));
			propType[rdm] = typeProp;

			if (typeProp != 0 && typeProp != 2 && typeProp != 3) {
				propNum[rdm] = num[typeNum];// 道具数量
			} else {
				propNum[rdm] = 1;// 道具数量
			}
		}

	}

	/**
	 * The background is drawn first and the dialog last, so the dialog covers whatever the state
	 * draws.
	 */
	public void draw(Graphics g) {
		gBg.draw(g, null);
		switch (state) {
		case NORMAL:
			for (int i = 0; i < 9; i++) {
				// Slot positions: x = 400 + 216*column, y = 260 + 162*row; e.g. slot 5 (column 2,
				// row 1) is at (832, 422).
				dcBox[i].paint(g, (i % 3) * 216 + 400, ((i / 3) * 162) + 260);
				if (isAllOpen) {
					Tools.drawImage(g, img_prop[i], ((i % 3) * 216 + 360),
							((i / 3) * 162) + 200, 0);
					Tools.drawImage(g, img_X, (i % 3) * 216 + 440,
							((i / 3) * 162) + 240, 0);
					Tools.drawNumber(g, propNum[i] + "", img_shuzi,
							"0123456789", (i % 3) * 216 + 470,
							((i / 3) * 162) + 230, 0, 0);
				}

			}

			// Bottom button, 236×71 at (522, 650); its label is centred in that area and changes
			// with isOpen.
			Tools.drawImage(g, img_but, 522, 650, 0);

			// After an open, the chosen slot's prop is drawn again and its name and count appear
			// in the header.
			if (isOpen) {
				Tools.drawImage(g, img_prop[index], (index % 3) * 216 + 360,
						(index / 3) * 162 + 200, 0);
				Tools.drawImage(g, img_X, (index % 3) * 216 + 440,
						( (index / 3)) * 162 + 245, 0);
				Tools.drawNumber(g, propNum[index] + "", img_shuzi,
						"0123456789", (index % 3) * 216 + 470,
						( (index / 3)) * 162 + 230, 0, 0);

				Tools.drawImage(g, img_gongXiNinHuoDe, 100, 90, 0);
			
				Tools.drawString(g, strPropName[propType[index]],420, 95,0,0,268431375);
						

				Tools.drawImage(g, img_X, 600, 100, 0);
				Tools.drawNumber(g, propNum[index] + "", img_shuzi,
						"0123456789", 650, 99, 0, 0);
				Tools.drawImage(g, img_qudingjixu,
						(236 - img_qudingjixu.getWidth()) / 2 + 522,
						(71 - img_qudingjixu.getHeight()) / 2 + 650, 0);

			} else {
				Tools.drawImage(g, img_zi[1], 130, 90, 0);
				Tools.drawImage(g, img_zi[2], 370, 90, 0);
				Tools.drawNumber(g, openNum + "", img_shuzi, "0123456789", 340,
						97, 0, 0);
				Tools.drawImage(g, img_zi[3], 420, 90, 0);

				Tools.drawImage(g, img_xuanqu,
						(236 - img_xuanqu.getWidth()) / 2 + 522,
						(71 - img_xuanqu.getHeight()) / 2 + 650, 0);

				// Before an open, the cursor frame and key image follow index.
				dCharacter_kuang.paint(g, (index % 3) * 216 + 400,
						(index / 3) * 162 + 220);
				Tools.drawImage(g, img_yaoShi, (index % 3) * 216 + 280,
						(index / 3) * 162 + 195, 96);

			}

			break;
		case GOUMAI:
			Tools.drawImage(g, shifouhua, 210, 90, 0);
			Tools.drawImage(g, yuanbao, 500, 90, 0);
			Tools.drawNumber(g, "20", img_shuzi, "0123456789", 400,
					97, 0, 0);
			Tools.drawImage(g, maijinyaoshi,610, 90, 0);
			// Every box is set back to setDire(1) on every frame the purchase prompt is shown.
			for (int i = 0; i < dcBox.length; i++) {
				dcBox[i].setDire(1);
			}

			for (int i = 0; i < 9; i++) {
				dcBox[i].paint(g, (i % 3) * 216 + 400, ((i / 3) * 162) + 260);

			}

			// Button x is i*740 + 200, giving 200 and 940; only the highlighted one flashes.
			for (int i = 0; i < 2; i++) {
				if (i == goumaiIndex) {
					if (isShan) {
						Tools.drawImage(g, butx2, goumaiIndex * 740 + 200, 640,
								0);
					} else {
						Tools.drawImage(g, butx1, goumaiIndex * 740 + 200, 640,
								0);
					}
				} else {
					Tools.drawImage(g, butx1, i * 740 + 200, 640, 0);
				}
			}

			Tools.drawImage(g, shi, (butx1.getWidth() - shi.getWidth()) / 2
					+ 200,
					(butx1.getHeight() - shi.getHeight()) / 2 + 640, 0);
			Tools.drawImage(g, fou, (butx1.getWidth() - fou.getWidth()) / 2
					+ 940,
					(butx1.getHeight() - fou.getHeight()) / 2 + 640, 0);

			Tools.drawImage(g, img_yaoShi, 70, 105, 96);

			break;
		// The four animation states share the header with openNum; each animation method may
		// switch state for the next frame.
		case DONGHUA1:
			Tools.drawImage(g, img_zi[1], 130, 90, 0);
			Tools.drawImage(g, img_zi[2], 370, 90, 0);
			Tools.drawNumber(g, openNum + "", img_shuzi, "0123456789", 340, 97,
					0, 0);
			Tools.drawImage(g, img_zi[3], 420, 90, 0);

			donghua1(g);
			break;
		case DONGHUA2:
			Tools.drawImage(g, img_zi[1], 130, 90, 0);
			Tools.drawImage(g, img_zi[2], 370, 90, 0);
			Tools.drawNumber(g, openNum + "", img_shuzi, "0123456789", 340, 97,
					0, 0);
			Tools.drawImage(g, img_zi[3], 420, 90, 0);
			donghua2(g);
			break;
		case DONGHUA3:
			Tools.drawImage(g, img_zi[1], 130, 90, 0);
			Tools.drawImage(g, img_zi[2], 370, 90, 0);
			Tools.drawNumber(g, openNum + "", img_shuzi, "0123456789", 340, 97,
					0, 0);
			Tools.drawImage(g, img_zi[3], 420, 90, 0);
			donghua3(g);
			break;
		case DONGHUA4:
			Tools.drawImage(g, img_zi[1], 130, 90, 0);
			Tools.drawImage(g, img_zi[2], 370, 90, 0);
			Tools.drawNumber(g, openNum + "", img_shuzi, "0123456789", 340, 97,
					0, 0);
			Tools.drawImage(g, img_zi[3], 420, 90, 0);
			donghua4(g);
			break;
		default:
			break;
		}

		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);

		} else {

			switch (state) {
			case NORMAL:
				normalKey(keyCode);

				break;
			case GOUMAI:
				gouMaiKey(keyCode);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Touch coordinates are divided by the activity scale factors so the fixed hit boxes below
	 * match the layout space the drawing uses.
	 */
	public void touchEvent(MotionEvent event) {

		touchX = (int) (event.getX() / QJSGActivity.sx);
		touchY = (int) (event.getY() / QJSGActivity.sy);

		if (msg.isShow()) {
			// 处理是否点击
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only event 2 is raised in this class (the low-funds prompt); confirming it sends
				// the canvas to SCREEN_CHARGE.
				if (msg.getMsgType() == 2) {
					if (msg.getMsgEvent() == 1) {

						// isYes sets cmdID to 0 as a side effect, so it has to run before getCmdID
						// is compared.
						if (isYes() && msg.getCmdID() == 0) {

						} else if (msg.getCmdID() == 1 && isNo()) {
							msg.closeMsg();
						}
					} else if (msg.getMsgEvent() == 2) {
						if (isYes() && msg.getCmdID() == 0) {
							MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
							msg.closeMsg();
						} else if (isNo() && msg.getCmdID() == 1) {
							msg.closeMsg();
						}
					} else if (msg.getMsgEvent() == 3) {
						if (msg.getCmdID() == 0 && isYes()) {
							msg.closeMsg();
						} else if (msg.getCmdID() == 1 && isNo()) {
							msg.closeMsg();
						}
					}
				}
			}
		}

		else {

			switch (state) {
			case NORMAL:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Grid area 300..900 × 170..620; e.g. a touch at (650, 400) gives l=1, h=1,
					// index = 1 + 3*1 = 4. Integer division caps l and h at 2 inside this area, so
					// index stays within 0..8.
					if (!isOpen&&touchX>300&&touchY>170&&touchX<900&&touchY<620) {
						l=(touchX-300)/216;
						h=(touchY-170)/162; 
						index =l+h+2*h; 
					}
				
				}
				// Release over the bottom button: the first press opens the selected box and
				// credits it; once everything is revealed, another press either reshuffles
				// (openNum > 0) or returns to GOUMAI. A press between those two does nothing
				// except play the sound.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (touchX > 522 && touchX < 684 && touchY > 650
							&& touchY < 687) {
						
						if (isOpen) {
							if (isAllOpen) {
								if (openNum > 0) {
									process_set(DONGHUA1);
									isOpen = false;
									isAllOpen = false;
									for (int i = 0; i < dcBox.length; i++) {
										dcBox[i].setDire(1);
									}
									loopAllOpen = 0;
									// rdmProp is called after process_set here, but before the
									// first DONGHUA1 frame is drawn, so the preview shows the new
									// items.
									rdmProp();

								} else {
									loopAllOpen = 0;
									isAllOpen = false;
									process_set(GOUMAI);

								}

							}
						}

						else {

							isOpen = true;
							openNum--;
							dcBox[index].setDire(2);
							loopAllOpen = 0;
							addProp();

						}
						
						mc.sound.start(0, 0);

					}
				}
				break;
			case GOUMAI:
				// Press highlights a button; release over it acts.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (touchX > 200 && touchX < 274 && touchY > 640
							&& touchY < 683) {
						goumaiIndex = 0;
					} else if (touchX > 940 && touchX < 1014 && touchY > 640
							&& touchY < 683) {
						goumaiIndex = 1;
					}

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (touchX > 200 && touchX < 274 && touchY > 640
							&& touchY < 683) {

						// A purchase costs 20 and starts a new round with one open; with fewer
						// than 20, a dialog opens with cmdID 1 selected.
						if (DataManagement.YUANBAO[0] >= 20) {
							DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0] - 20;

							isOpen = false;
							isAllOpen = false;
							openNum = 1;
							rdmProp();
							process_set(DONGHUA1);

						} else {
							msg.setMsg("元宝不足是否充值？", (byte) 2,
									(byte) 2);
							msg.setCmdID(1);
							msg.showMsg();

						}
						mc.sound.start(0, 0);
					}
						else if (touchX > 940 && touchX < 1014 && touchY > 640
								&& touchY < 683) {
							
							// Leaving saves the data; the target screen depends on
							// DataManagement.isTeach.
							if (DataManagement.isTeach) {
								MainCanvas.needState = MainCanvas.SCREEN_SCENE;
								MainCanvas.saveData();
								} else {

									MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
									MainCanvas.saveData();
								}
							mc.sound.start(0, 0); 
						}
					}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hit test for the dialog's confirm area; when it hits, it also selects cmdID 0.
	 */
	boolean isYes() {
		boolean point = false;
		if (touchX > 388 && touchX < 538 && touchY > 461 && touchY < 564) {
			// 确定
			msg.setCmdID(0);
			point = true;
		}
		return point;
	}

	boolean isNo() {
		boolean point = true;
		if (touchX > 741 && touchX < 107 && touchY > 461 && touchY < 564) {
			// 取消
			msg.setCmdID(1);
			point = true;
		} else {
			point = false;
		}
		return point;
	}

	/**
	 * D-pad version of the GOUMAI touch handling; the back key saves and leaves like the right
	 * button.
	 */
	public void gouMaiKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MainCanvas.saveData();
			if (DataManagement.isTeach) {
				MainCanvas.needState = MainCanvas.SCREEN_SCENE;
			} else {

				MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			goumaiIndex = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			goumaiIndex = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (goumaiIndex == 0) {
				if (DataManagement.YUANBAO[0] >= 20) {
					DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0] - 20;

					isOpen = false;
					isAllOpen = false;
					openNum = 1;
					rdmProp();
					process_set(DONGHUA1);

				} else {
					msg.setMsg("元宝不足是否充值？", (byte) 2, (byte) 2);
					msg.setCmdID(1);
					msg.showMsg();

				}
			} else if (goumaiIndex == 1) {
				MainCanvas.saveData();
				if (DataManagement.isTeach) {
					MainCanvas.needState = MainCanvas.SCREEN_SCENE;
				} else {

					MainCanvas.needState = MainCanvas.SCREEN_GUANKA;
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Before an open, the D-pad moves the cursor and the centre key opens; after the full reveal,
	 * only the centre key does anything.
	 */
	public void normalKey(int keyCode) {
		if (isOpen) {
			if (isAllOpen) {

				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (openNum > 0) {
						process_set(DONGHUA1);
						isOpen = false;
						isAllOpen = false;
						for (int i = 0; i < dcBox.length; i++) {
							dcBox[i].setDire(1);
						}
						loopAllOpen = 0;
						rdmProp();
					} else {
						loopAllOpen = 0;
						isAllOpen = false;
						process_set(GOUMAI);

					}

					break;

				}
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down move a whole row only if the result stays within 0..8; otherwise the
				// cursor stays put.
				index = index - 3 < 0 ? index : index - 3;

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				index = index + 3 > 8 ? index : index + 3;
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Left and right step through slots in row-major order and clamp at 0 and 8, so
				// from slot 3 left goes to slot 2 at the end of the row above.
				index = --index >= 0 ? index : 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:

				index = ++index > 8 ? 8 : index;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				isOpen = true;
				openNum--;
				dcBox[index].setDire(2);
				loopAllOpen = 0;
				addProp();

				break;
			}
		}

	}

	/**
	 * The centre key settles the dialog by its cmdID; any other key goes to msg.key.
	 */
	public void keyMsg(int keyCode) {
		// 响应按下的按键 ， 根据msg类型
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 1) {

					if (msg.getCmdID() == 0) {
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					if (msg.getCmdID() == 0) {
						MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 3) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(keyCode);
		}

	}

	/**
	 * Credits only the opened slot. Prop type maps to a PROPNUM entry as 0→6, 1→5, 2→0, 3→1, 4→3,
	 * 5→2, 6→4; e.g. type 4 with count 2 adds 2 to PROPNUM[3].
	 */
	public void addProp() {
		switch (propType[index]) {
		case 0:

			DataManagement.PROPNUM[6] += propNum[index];
			break;
		case 1:
			DataManagement.PROPNUM[5] += propNum[index];
			break;
		case 2:
			DataManagement.PROPNUM[0] += propNum[index];
			break;
		case 3:
			DataManagement.PROPNUM[1] += propNum[index];
			break;
		case 4:
			DataManagement.PROPNUM[3] += propNum[index];
			break;
		case 5:
			DataManagement.PROPNUM[2] += propNum[index];
			break;
		case 6:
			DataManagement.PROPNUM[4] += propNum[index];
			break;

		}

	}

	/**
	 * Frames spent on the preview before the boxes start moving.
	 */
	int loop_donghua1;
	public int speedX1;
	public int speedY1;

	/**
	 * For about 20 frames the preview items are drawn over still boxes. After that the corner
	 * boxes move 12 px in x or 9 px in y per frame: box 0 right, 8 left, 2 down, 6 up. After 18
	 * steps speedX1 is exactly 216 and speedY1 162, one cell, so each corner rests on the
	 * neighbouring edge cell.
	 */
	public void donghua1(Graphics g) {

		if (loop_donghua1 > 20) {
			for (int i = 0; i < dcBox.length; i++) {
				dcBox[i].setDire(0);
			}
			speedX1 = speedX1 + 12;
			speedY1 = speedY1 + 9;
		} else {
			loop_donghua1++;
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {

				// This local index is a slot number and hides the cursor field of the same name.
				int index = i + j * 3;
				if (index % 2 == 1 || index == 4) {
					dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260);
				} else {

					if (index == 0) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX1, j * 162
								+ 260);
					} else if (index == 2) {
						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260
								+ speedY1);
					} else if (index == 6) {
						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260
								- speedY1);
					} else if (index == 8) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX1, j * 162
								+ 260);
					}
				}

			}
		}

		if (loop_donghua1 <= 20) {
			for (int i2 = 0; i2 < 9; i2++) {
				Tools.drawImage(g, img_prop1[i2], ((i2 % 3) * 216 + 400),
						((i2 / 3) * 162) + 200, 0);
				Tools.drawImage(g, img_X, (i2 % 3) * 216 + 440, ((i2 / 3) * 162)
						+ 220, 0);
				Tools.drawNumber(g, propNum1[i2] + "", img_shuzi,
						"0123456789", (i2 % 3) * 216 + 470,
						((i2 / 3) * 162) + 220, 0, 0);
			}
		}

		if (speedX1 >= 216) {
			process_set(DONGHUA2);
		}

	}

	public int speedX2;
	public int speedY2;

	/**
	 * Edge boxes now move one cell toward the centre, and the shifted corner boxes move one more
	 * cell along the other axis. When speedX2 reaches 216 after 18 frames, all nine boxes are
	 * stacked on the centre cell at (616, 422).
	 */
	public void donghua2(Graphics g) {

		speedX2 = speedX2 + 12;
		speedY2 = speedY2 + 9;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int index = i + j * 3;
				if (index % 2 == 1 || index == 4) {
					if (index == 1 ) {
						dcBox[index].paint(g, i * 216 + 400, j * 162 + 260 + speedY2);
					}else if ( index == 3) {
						dcBox[index].paint(g, i * 216 + 400 + speedX2, j * 162 + 260);
					}else if ( index ==5) {
						dcBox[index].paint(g, i * 216 + 400 - speedX2, j * 162 + 260);
					}else if ( index ==7) {
						dcBox[index].paint(g, i * 216 + 400, j * 162 + 260 - speedY2);
					}else {

						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260);
					}
					
				} else {

					if (index == 0) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX1, j * 162
								+ 260 + speedY2);
					} else if (index == 2) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX2, j * 162
								+ 260 + speedY1);
					} else if (index == 6) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX2, j * 162
								+ 260 - speedY1);
					} else if (index == 8) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX1, j * 162
								+ 260 - speedY2);
					}

				}
			}
		}
		if (speedX2 >= 216) {
			process_set(DONGHUA3);
		}

	}

	/**
	 * Plays DONGHUA2 backwards, stepping speedX2/Y2 down by 12/9 to exactly 0, which brings the
	 * boxes back to the edge cells.
	 */
	public void donghua3(Graphics g) {

		speedX2 = speedX2 - 12;
		speedY2 = speedY2 - 9;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int index = i + j * 3;
				if (index % 2 == 1 || index == 4) {
					if (index == 1 ) {
						dcBox[index].paint(g, i * 216 + 400, j * 162 + 260 + speedY2);
					}else if ( index == 3) {
						dcBox[index].paint(g, i * 216 + 400 + speedX2, j * 162 + 260);
					}else if ( index ==5) {
						dcBox[index].paint(g, i * 216 + 400 - speedX2, j * 162 + 260);
					}else if ( index ==7) {
						dcBox[index].paint(g, i * 216 + 400, j * 162 + 260 - speedY2);
					}else {

						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260);
					}
				} else {

					if (index == 0) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX1, j * 162
								+ 260 + speedY2);
					} else if (index == 2) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX2, j * 162
								+ 260 + speedY1);
					} else if (index == 6) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX2, j * 162
								+ 260 - speedY1);
					} else if (index == 8) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX1, j * 162
								+ 260 - speedY2);
					}

				}
			}
		}
		if (speedX2 <= 0) {
			process_set(DONGHUA4);
		}

	}

	/**
	 * Plays the DONGHUA1 movement backwards until speedX1 reaches 0, which puts every box back in
	 * its slot; then NORMAL starts with the cursor on slot 0.
	 */
	public void donghua4(Graphics g) {

		speedX1 = speedX1 - 12;
		speedY1 = speedY1 - 9;

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int index = i + j * 3;
				if (index % 2 == 1 || index == 4) {
					dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260);
				} else {

					if (index == 0) {
						dcBox[index].paint(g, (i * 216) + 400 + speedX1, j * 162
								+ 260);
					} else if (index == 2) {
						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260
								+ speedY1);
					} else if (index == 6) {
						dcBox[index].paint(g, (i * 216) + 400, j * 162 + 260
								- speedY1);
					} else if (index == 8) {
						dcBox[index].paint(g, (i * 216) + 400 - speedX1, j * 162
								+ 260);
					}
				}

			}
		}
		if (speedX1 <= 0) {
			process_set(NORMAL);
		}

	}
	
	/**
	 * Once a box is open, waits 20 ticks and then reveals all slots; loopAllOpen is reset on every
	 * open, so each reveal waits the full delay.
	 */
	public void run() {
		if (isOpen) {
			if (loopAllOpen < 20) {
				loopAllOpen++;
			} else {
				isAllOpen = true;
				for (int i = 0; i < dcBox.length; i++) {
					dcBox[i].setDire(2);
				}
			}
		}

		switch (stateShan) {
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
				stateShan = 0;
				isShan = false;
			}
			break;
		}
	}

	/**
	 * Releases every bitmap and animation and nulls the arrays; after this, draw and rdmProp can't
	 * be used.
	 */
	public void free() {
		gBg.free();
		gBg = null;
		if (yuanbao != null) {
			yuanbao.recycle();
			yuanbao = null;
		}
		if (dcBox != null) {
			for (int i = 0; i < dcBox.length; i++) {
				if (dcBox[i] != null) {
					dcBox[i].free();
				}
			}
			dcBox = null;
		}

		if (img_yaoShi != null) {
			img_yaoShi.recycle();
			img_yaoShi = null;
		}
		if (dCharacter_kuang != null) {
			dCharacter_kuang.free();
			dCharacter_kuang = null;
		}
		if (img_X != null) {
			img_X.recycle();
			img_X = null;
		}
		if (img_shuzi != null) {
			img_shuzi.recycle();
			img_shuzi = null;
		}
		if (img_gongXiNinHuoDe != null) {
			img_gongXiNinHuoDe.recycle();
			img_gongXiNinHuoDe = null;
		}
		if (img_but != null) {
			img_but.recycle();
			img_but = null;
		}
		if (img_qudingjixu != null) {
			img_qudingjixu.recycle();
			img_qudingjixu = null;
		}
		if (img_xuanqu != null) {
			img_xuanqu.recycle();
			img_xuanqu = null;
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
		if (shifouhua != null) {
			shifouhua.recycle();
			shifouhua = null;
		}
		if (maijinyaoshi != null) {
			maijinyaoshi.recycle();
			maijinyaoshi = null;
		}

		if (img_prop1 != null) {
			for (int i = 0; i < img_prop1.length; i++) {
				if (img_prop1[i] != null) {
					img_prop1[i].recycle();

				}

			}
			img_prop1 = null;
		}

		if (img_prop != null) {
			for (int i = 0; i < img_prop.length; i++) {
				if (img_prop[i] != null) {
					img_prop[i].recycle();

				}

			}
			img_prop = null;
		}

		if (img_zi != null) {
			for (int i = 0; i < img_zi.length; i++) {
				if (img_zi[i] != null) {
					img_zi[i].recycle();

				}

			}
			img_zi = null;
		}

	}

}
