/*
 * Runs the shop screen: a three-by-three grid of items with a detail panel, paid for out of
 * DataManagement.YUANBAO[0]. The canvas calls draw to paint the screen and run to drive the
 * selection blink, and passes keys to keyDown and touches to touchEvent. Both input paths move the
 * shared static index and open a confirm prompt in the Message field. On a yes answer they deduct
 * the price, add items to DataManagement.PROPNUM, show a result notice and call
 * MainCanvas.saveData. The back action picks MainCanvas.needState from fromWhere or screen flags,
 * and free recycles the bitmaps that init loaded.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.game.GameUI;
import android.qjsg.ayx.game.MainGame;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The item tables below are parallel arrays indexed by grid cell 0–8, laid out row by row, so cell
 * i sits at column i % 3 and row i / 3.
 */
public class Shop {
    public Bitmap img_Title, img_prop[], img_messg[];
    public Bitmap img_yongyou;
    public Bitmap img_but, img_retu, img_ok, img_kuang, img_kuang1;
    public Bitmap img_X, img_shuzi, img_youhui;
    public Bitmap img_baoxiang;
    public DCharacter baoxiang;
    
    /**
     * Background panel; draw hands it img_Title, and free releases it and sets it to null.
     */
    GeneralBG gBg;

    // grid column and row of the touched item
    int l, h;
    /**
     * Touch position after dividing by QJSGActivity.sx and sy; the hit-test methods isYes, isNo,
     * isOne, isBuy, isBack and isTouch read it.
     */
    private int touchX, touchY;
    /**
     * Blink counter stepped by run: it climbs in state 0 until it passes 5, then falls in state 1
     * until it drops below 0.
     */
    private int loop;
    /**
     * 0 while loop counts up and the selected frame is plain, 1 while it counts down and the
     * selected frame uses img_kuang1.
     */
    private int state;
    private boolean isShan;
    /**
     * Static, so the selected cell survives a new Shop being built, and it starts on cell 4. Every
     * table lookup uses it unchecked, so it must stay in 0–8; keyDown clamps it, and touch
     * selection keeps it in range through isTouch.
     */
    public static int index = 4;
    int[] saveIndex = { 5 };
    /**
     * One description per cell, drawn wrapped in the detail panel; entries 3 and 4 describe
     * bundles whose contents the purchase code grants slot by slot instead of through propNum.
     */
    public String[] strMsg = {
            "获得1个杜康酒,酒馆宴请武将", // 0
            "获得12个杜康酒,酒馆宴请武将", // 1
            "获得1个高粱酒,酒馆宴请武将", // 2
            "开启宝箱可获得体质宝石、力量宝石、敏捷宝石各1块。", // 3
            "获得1个杜康酒,1个随机属性宝石,1个水晶,1个强化石", // 4
            "获得1个水晶，游戏内付费技能、增强太守府、招募武将都会用到它~", // 5
            "获得12个水晶，游戏内付费技能、增强太守府、招募武将都会用到它~", // 6
            "获得1个强化宝石,武将强化", // 7
            "获得12个强化宝石,武将强化", // 8
    };
    public String[] strName = { "杜康酒", "杜康酒礼包", "高粱酒", "宝箱  ", "超值大礼包", "水晶", "水晶礼包",
            "强化宝石", "强化宝石礼包" };
    public String[] umeng_code = { "buy_dukang", "buy_dukanglibao",
            "buy_gaoliangjiu", "buy_gaolianglibao", "buy_mizhibaoxiang",
            "buy_shuijing", "buy_shuijinglibao", "buy_qianghuabaoshi",
            "buy_qianghuabaoshilibao" };
    /**
     * Price of each cell in the YUANBAO[0] currency; it is checked and deducted on purchase and
     * shown in the detail panel.
     */
    public int[] propPrice = { 50, 500, 30, 10, 80, 30, 300, 30, 300 };
    /**
     * Quantity each cell grants and shows under its picture. Cells 3 and 4 hold 0 and get no count
     * drawn, and a value of 12 also adds the img_youhui badge.
     */
    public byte[] propNum = { 1, 12, 1, 0, 0, 1, 12, 1, 12 };
    /**
     * Shared modal box; while isShow() is true, all keys and touches go to it instead of the grid.
     * Type 1 is a notice closed by the isOne button and type 2 a yes/no prompt. Its event says
     * what the answer means: 1 confirms a purchase and 3 offers the charge screen. cmdID 0 means
     * yes and 1 means no.
     */
    Message msg = new Message(); // 提示界面
    /**
     * Cell recorded on the last touch release on the grid; releasing on that same cell again opens
     * the purchase prompt, so buying by touch takes two taps. It starts at -1, so the first tap
     * never opens the prompt.
     */
    private int tempIndex = -1;

    MainCanvas mc;

    /**
     * Keeps the canvas for its sound player and loads all resources at once, so the shop can be
     * drawn as soon as it is built.
     */
    public Shop(MainCanvas c) {
        this.mc = c;
        init();
    }

    /**
     * Can be called again after free to reload, since it reassigns every bitmap and the
     * background.
     */
    public void init() {
        gBg = new GeneralBG();
        img_prop = new Bitmap[5];
        img_messg = new Bitmap[4];
        // img_prop[0..4] come from ui_23.png through ui_27.png; the offset i + 23 gives the file
        // number.
        for (int i = 0; i < img_prop.length; i++) {
            img_prop[i] = BitmapFactory.decodeStream(ResManager
                    .openFileStream("/common/ui_" + (i + 23) + ".png"));
        }
        // img_messg[0..3] come from zi_1.png to zi_4.png and are the panel labels that drawShop
        // places: name, cost, the mark after the price, and own balance.
        for (int i = 0; i < img_messg.length; i++) {
            img_messg[i] = BitmapFactory.decodeStream(ResManager
                    .openFileStream("/common/zi_" + (i + 1) + ".png"));
        }
        img_yongyou = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/zi_123.png"));
        img_Title = BitmapFactory.decodeStream(ResManager
                .openFileStream("/title/b_5.png"));
        img_but = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/ui_39.png"));
        img_retu = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/zi_14.png"));
        img_ok = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/zi_39.png"));
        img_kuang = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/ui_40.png"));
        img_kuang1 = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/ui_61.png"));
        img_X = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/zi_17.png"));
        img_shuzi = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/m6.png"));
        img_youhui = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/youhui.png"));
        img_baoxiang = BitmapFactory.decodeStream(ResManager
                .openFileStream("/common/mizhibaoxiang.png"));
        baoxiang = new DCharacter(ResManager.getDAnimat("/chaozhi.role", 3));
    }

    /**
     * Draws back to front: background, the two bottom buttons with their labels, the grid and
     * panel, then the message box last so it covers everything.
     */
    public void draw(Graphics g) {
        gBg.draw(g, img_Title); // 背景
        Tools.drawImage(g, img_but, 80, 650, 0); // 左下角按钮
        Tools.drawImage(g, img_but, 960, 650, 0); // 右下角 button
        // Centres each label on its button by half the size difference; for example, a 236-wide
        // button and a 100-wide label put the label at x = 68 + 80 = 148.
        Tools.drawImage(g, img_ok,
                (img_but.getWidth() - img_ok.getWidth()) / 2 + 80,
                (img_but.getHeight() - img_ok.getHeight()) / 2 + 650, 0);
        Tools.drawImage(g, img_retu,
                (img_but.getWidth() - img_retu.getWidth()) / 2 + 960,
                (img_but.getHeight() - img_retu.getHeight()) / 2 + 650, 0);
        drawShop(g);
        // 画提示界面
        if (msg.isShow()) {
            msg.draw(g);
        }
    }

    /**
     * Draws the detail panel for the selected index, then the nine cell frames, the item pictures
     * and the quantity marks. Cell positions come from integer formulas whose spacing matches the
     * touch mapping in touchEvent.
     */
    public void drawShop(Graphics g) {
        // 画整体界面
        Tools.drawSquares(g, img_kuang, 413, 519, 806, 122);
        // 物品名称
        Tools.drawImage(g, img_messg[0], 824, 152, 0);
        // Name in yellow (0xffff00), with the description below in white, wrapped inside the
        // panel.
        Tools.drawString(g, strName[index], 993, 192, 0xffff00, 0, false, 0, 1);
        Tools.drawString(g, strMsg[index], 834, 239,
                110, 45, 0xffffff, 8, false, 0);
        // 消耗元宝
        Tools.drawImage(g, img_messg[1], 824, 423, 0);
        Tools.drawNumber(g, propPrice[index] + "", img_shuzi, "0123456789",
                1061, 428, 0, 1);
        
        Tools.drawImage(g, img_messg[2], 1097, 423, 0);
        // 自身元宝
        Tools.drawImage(g, img_messg[3], 824, 485, 0);
        Tools.drawNumber(g, DataManagement.YUANBAO[0] + "", img_shuzi,
                "0123456789", 1041, 492, 0, 0);

        // 拥有
        if (index != 4 && index != 3) {
            Tools.drawImage(g, img_yongyou, 824, 566, 0);
        }

        // 描写 拥有数量
        if (index == 0 || index == 1) {
            // The owned count reads the PROPNUM slot that a purchase of this cell adds to: slot 6
            // for cells 0 and 1, 5 for cell 2, 0 for cells 5 and 6, and 1 for cells 7 and 8. Cells
            // 3 and 4 show neither the label nor a count.
            Tools.drawNumber(g, DataManagement.PROPNUM[6] + "", img_shuzi,
                    "0123456789", 993, 573, 0, 0);
        } else if (index == 2) {
            Tools.drawNumber(g, DataManagement.PROPNUM[5] + "", img_shuzi,
                    "0123456789", 993, 573, 0, 0);
        } else if (index == 5 || index == 6) {
            Tools.drawNumber(g, DataManagement.PROPNUM[0] + "", img_shuzi,
                    "0123456789", 993, 573, 0, 0);
        } else if (index == 7 || index == 8) {
            Tools.drawNumber(g, DataManagement.PROPNUM[1] + "", img_shuzi,
                    "0123456789", 993, 573, 0, 0);
        }

        // Frame positions use integer math evaluated left to right. Column 1 gives 121 * 1280 /
        // 644 = 240, plus 77, so x = 317, and row 1 gives 132 * 720 / 534 = 177, plus 122, so y =
        // 299. Column 2 and row 2 give x = 557 and y = 477.
        for (int i = 0; i < 9; i++) {
            if (i == index) {
                // 闪烁
                if (isShan) {
                    // The selected cell swaps between img_kuang1 and img_kuang as run toggles
                    // isShan.
                    Tools.drawSquares(
                            g,
                            img_kuang1,
                            220,
                            167,
                            i % 3 * 121 * 1280 / 644 + 97 - 20,
                            i / 3 * 132 * 720 / 534 + 152 - 30);
                } else {
                    Tools.drawSquares(
                            g,
                            img_kuang,
                            220,
                            167,
                            i % 3 * 121 * 1280 / 644 + 97 - 20,
                            i / 3 * 132 * 720 / 534 + 152 - 30);
                }

            } else {
                Tools.drawSquares(g, img_kuang, 220, 167, i % 3 * 121
                        * 1280 / 644 + 97 - 20, i / 3 * 132
                        * 720 / 534 + 152 - 30);
            }
        }

        // 画物品
        Tools.drawImage(g, img_prop[1], 64, 129, 0);
        // Pictures sit at fixed coordinates rather than the cell formula; cell 4 gets the animated
        // baoxiang character instead of a bitmap.
        Tools.drawImage(g, img_prop[1], 304, 129, 0);
        Tools.drawImage(g, img_prop[2], 544, 112, 0);
        Tools.drawImage(g, img_prop[4], 119, 330, 0);
        baoxiang.paint(g, 424, 384); // 宝箱动画
        Tools.drawImage(g, img_prop[0], 544 + 30, 328, 0);
        Tools.drawImage(g, img_prop[0], 64 + 30, 505, 0);
        Tools.drawImage(g, img_prop[3], 304 + 30, 485, 0);
        Tools.drawImage(g, img_prop[3], 544 + 30, 485, 0);
        // 描写数量
        for (int i = 0; i < 9; i++) {
            // Cells 3 and 4 have no per-item quantity, so they get neither the multiply mark nor a
            // number.
            if (i != 4 && i != 3) {
                // For cell 1 (column 1, row 0), the mark lands at x = 240 + 213 = 453, y = 253,
                // and the number at x = 240 + 243 = 483, y = 248.
                Tools.drawImage(g, img_X, i % 3 * 121 * 1280 / 644 + 228
                        - 15, i / 3 * 132 * 720 / 534 + 238 + 5 + 10, 0);
                Tools.drawNumber(g, propNum[i] + "", img_shuzi, "0123456789", i
                        % 3 * 121 * 1280 / 644 + 258 - 15, i / 3 * 132
                        * 720 / 534 + 238 + 10, -3, 0);
                // The badge sits 120 pixels above the multiply mark and appears only on cells 1, 6
                // and 8, the ones whose propNum is 12.
                if (propNum[i] == 12) {
                    Tools.drawImage(g, img_youhui, i % 3 * 121 * 1280 / 644
                            + 228 - 15, i / 3 * 132 * 720 / 534 + 238 + 5
                            + 10 - 120, 0);
                }
            }
        }
    }

    /**
     * Handles keys while the message box is open. Only the centre key answers it, using the cmdID
     * the box holds at that moment; every other key goes to msg.key.
     */
    public void keyMsg(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (msg.getMsgType() == 1) {
                msg.closeMsg();
            } else if (msg.getMsgType() == 2) {
                // Event 1 is the purchase prompt opened by keyDown, and cmdID 0 means yes.
                if (msg.getMsgEvent() == 1) {
                    if (msg.getCmdID() == 0) {
                        // Buys only when the balance covers the price; with 40 in YUANBAO[0] and
                        // cell 0 at 50, nothing is deducted and the top-up prompt opens instead.
                        if (DataManagement.YUANBAO[0] >= propPrice[index]) {
                            DataManagement.YUANBAO[0] -= propPrice[index];
                            // On this key path, cell 4 adds one to each of slots 2, 3 and 4, and
                            // the switch handles the other cells.
                            if (index == 4) {
                                DataManagement.PROPNUM[2]++;
                                DataManagement.PROPNUM[3]++;
                                DataManagement.PROPNUM[4]++;
                            } else {
                                switch (index) {
                                case 0:
                                case 1:
                                    DataManagement.PROPNUM[6] += propNum[index];
                                    break;
                                case 2:
                                // Cell 3 reaches this case and adds propNum[3], which is 0, to
                                // slot 5.
                                case 3:
                                    DataManagement.PROPNUM[5] += propNum[index];
                                    break;
                                case 5:
                                case 6:
                                    DataManagement.PROPNUM[0] += propNum[index];
                                    break;
                                case 7:
                                case 8:
                                    DataManagement.PROPNUM[1] += propNum[index];
                                    break;
                                }
                            }
                            // Cell 3 gets the three-gem notice with event 2, and other cells get
                            // their name with event 0. Both are type 1 notices closed by the next
                            // centre key.
                            if (index == 3) {
                                msg.setMsg(
                                        "购买成功，恭喜获得体质宝石x1、力量宝石x1、敏捷宝石x1",
                                        (byte) 1, (byte) 2);
                                msg.showMsg();
                            } else {
                                msg.setMsg("购买成功，恭喜获得\n" + strName[index],
                                        (byte) 1, (byte) 0);
                                msg.showMsg();
                            }
                            // 保存数据
                            MainCanvas.saveData();
                        } else {
                            // When funds are short, the box becomes a yes/no prompt with event 3,
                            // with cmdID set to 1 so it starts on no.
                            msg.setMsg("元宝不足是否充值？", (byte) 2,
                                    (byte) 3);
                            msg.setCmdID(1);
                            msg.showMsg();
                        }
                    } else {
                        msg.closeMsg();
                    }
                } else if (msg.getMsgEvent() == 2) {
                    // Event 2 closes on either answer.
                    if (msg.getCmdID() == 0) {
                        msg.closeMsg();
                    } else {
                        msg.closeMsg();
                    }
                } else if (msg.getMsgEvent() == 3) {
                    // A yes on the top-up prompt sets MainCanvas.needState to the charge screen
                    // before closing the box.
                    if (msg.getCmdID() == 0) {
                        MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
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
     * With no box open, the arrow keys move index over the grid and the centre key opens the
     * purchase prompt. With a box open, every key is handed to keyMsg.
     */
    public void keyDown(int keyCode) {
        if (msg.isShow()) {
            keyMsg(keyCode);
        } else {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down move a whole row and are ignored when they would leave the grid, so
                // up from cell 1 stays at 1.
                if (index - 3 >= 0) {
                    index -= 3;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (index + 3 <= 8) {
                    index += 3;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right clamp only at the ends of 0–8, so they wrap across rows: left
                // from cell 3 goes to cell 2, and right from 5 goes to 6.
                index--;
                if (index < 0) {
                    index = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                index++;
                if (index > 8) {
                    index = 8;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                msg.setMsg("是否花费" + propPrice[index] + "元宝购买\n" + strName[index],
                        (byte) 2, (byte) 1);
                // The prompt opens with cmdID 1, so it starts on no.
                msg.setCmdID(1);
                msg.showMsg();
                break;
            // Back returns to where the shop was opened from. MainCanvas.fromWhere is checked
            // first; only when it matches none of the listed screens do the MainGame, WuJiangYing,
            // Barracks, TaiShouFu and Scene flags decide. The flag that picks the target is reset,
            // except Scene.isScene, and the menu is the last fallback.
            case KeyEvent.KEYCODE_BACK:
                // Returning to the game first resets GameUI.isFreeMap and rebuilds the map with
                // GameUI.initMap, if the flag was set.
                if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
                    if (GameUI.isFreeMap) {
                        GameUI.isFreeMap = false;
                        GameUI.initMap();
                    }
                    MainCanvas.needState = MainCanvas.SCREEN_GAME;
                } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_MENU) {
                    MainCanvas.needState = MainCanvas.SCREEN_MENU;
                } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_SCENE) {
                    MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_BARRACKS) {
                    MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
                } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_TAISHOUFU) {
                    MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
                } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_WUJIANGYING) {
                    MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                } else if (MainGame.isGame) {
                    if (WuJiangYing.isWuJiangYing) {
                        WuJiangYing.isWuJiangYing = false;
                        MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                    } else if (MainGame.isGame) {
                        if (GameUI.isFreeMap) {
                            GameUI.isFreeMap = false;
                            GameUI.initMap();
                        }
                        MainCanvas.needState = MainCanvas.SCREEN_GAME;
                        MainGame.isGame = false;
                    }
                } else if (WuJiangYing.isWuJiangYing) {
                    MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                    WuJiangYing.isWuJiangYing = false;
                } else if (Barracks.isBingYing) {
                    MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
                    Barracks.isBingYing = false;
                } else if (TaiShouFu.isTaiShouFu) {
                    MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
                    TaiShouFu.isTaiShouFu = false;
                } else if (Scene.isScene) {
                    MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                } else {
                    MainCanvas.needState = MainCanvas.SCREEN_MENU;
                }
                break;

            }
        }
    }

    /**
     * Does the same work as keyDown and keyMsg, but with hit boxes instead of keys. Only ACTION_UP
     * answers a box or presses a bottom button; on the grid, DOWN and MOVE select a cell and UP
     * confirms it.
     */
    public void touchEvent(MotionEvent ev) {
        // Divides raw pixels by QJSGActivity.sx and sy, so the hit boxes can use the same
        // coordinates that draw uses.
        touchX = (int) (ev.getX() / QJSGActivity.sx);
        touchY = (int) (ev.getY() / QJSGActivity.sy);
        if (msg.isShow()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A notice closes only when the touch is released on its isOne button.
                if (msg.getMsgType() == 1) {
                    if (isOne())
                        msg.closeMsg();
                } else if (msg.getMsgType() == 2) {
                    // isYes runs first and sets cmdID 0 on a hit; isNo runs only if it misses and
                    // sets cmdID 1, so the code below reads the button that was hit. A release
                    // anywhere else leaves the box open.
                    if ((isYes() || isNo())) {
                        if (msg.getMsgEvent() == 1) {
                            if (msg.getCmdID() == 0) {
                                if (DataManagement.YUANBAO[0] >= propPrice[index]) {
                                    DataManagement.YUANBAO[0] -= propPrice[index];
                                    // Set only for cell 4, to the random gem slot it grants; it
                                    // stays -1 for other cells.
                                    int index2 = -1;
                                    // On this touch path, cell 3 gives one each of slots 2, 3 and
                                    // 4, and cell 4 gives one each of slots 6, 0 and 1 plus one
                                    // random gem.
                                    if (index == 3) {
                                        DataManagement.PROPNUM[2]++;
                                        DataManagement.PROPNUM[3]++;
                                        DataManagement.PROPNUM[4]++;
                                    } else if (index == 4) {// 超值大礼包
                                        Random rand = new Random();
                                        // nextInt(3) gives 0–2, so index2 is 2, 3 or 4, one of the
                                        // three slots that cell 3 grants.
                                        index2 = rand.nextInt(3) + 2;
                                        DataManagement.PROPNUM[6]++;
                                        DataManagement.PROPNUM[index2]++;
                                        DataManagement.PROPNUM[0]++;
                                        DataManagement.PROPNUM[1]++;
                                    } else {
                                        switch (index) {
                                        case 0:
                                        case 1:
                                            DataManagement.PROPNUM[6] += propNum[index];
                                            break;
                                        case 2:
                                            DataManagement.PROPNUM[5] += propNum[index];
                                            break;
                                        case 5:
                                        case 6:
                                            DataManagement.PROPNUM[0] += propNum[index];
                                            break;
                                        case 7:
                                        case 8:
                                            DataManagement.PROPNUM[1] += propNum[index];
                                            break;
                                        }
                                    }
                                    if (index == 3) {
                                        msg.setMsg(
                                                "购买成功，恭喜获得体质宝石x1、力量宝石x1、敏捷宝石x1",
                                                (byte) 1, (byte) 2);
                                        msg.showMsg();
                                    } else if (index == 4) {
                                        // Names the random gem for the result notice: slots 2 and
                                        // 3 each set their own name, and slot 4 keeps the default.
                                        String shuxing = "敏捷";
                                        switch (index2) {
                                        case 2:
                                            shuxing = "体质";
                                            break;
                                        case 3:
                                            shuxing = "力量";
                                            break;
                                        }
                                        msg.setMsg("购买成功，\n恭喜获得杜康酒x1、"
                                                + shuxing + "宝石x1、水晶x1、强化石x1",
                                                (byte) 1, (byte) 2);
                                        msg.showMsg();
                                    } else {
                                        msg.setMsg("购买成功，恭喜获得\n"
                                                + strName[index], (byte) 1, (byte) 0);
                                        msg.showMsg();
                                    }
                                    // 保存数据
                                    MainCanvas.saveData();
                                } else {
                                    msg.setMsg("元宝不足是否充值？", (byte) 2,
                                            (byte) 3);
                                    msg.setCmdID(1);
                                    msg.showMsg();
                                }
                            } else {
                                msg.closeMsg();
                            }
                        } else if (msg.getMsgEvent() == 2) {
                            if (msg.getCmdID() == 0) {
                                msg.closeMsg();
                            } else {
                                msg.closeMsg();
                            }
                        } else if (msg.getMsgEvent() == 3) {
                            if (msg.getCmdID() == 0) {
                                MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
                                msg.closeMsg();
                            } else {
                                msg.closeMsg();
                            }

                        }
                    }
                }
            }
        }// end is show
        else {
            // A touch counts as a grid touch only inside isTouch's box, 77–777 by 122–643. The
            // bottom buttons lie outside that box and are tested only in the else branch.
            if (isTouch()) {
                if (ev.getAction() == MotionEvent.ACTION_MOVE
                        || ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // Turns the point into a column and a row using the cell spacing; for example,
                    // (400, 350) gives l = 323 / 240 = 1 and h = 228 / 177 = 1.
                    l = (touchX - 77) / 240;
                    h = (touchY - 122) / 177;
                    // Equals h * 3 + l, so that example picks cell 4. The isTouch limits keep l
                    // and h in 0–2: (777, 643) gives l = 2 and h = 2, which is cell 8.
                    index = h + l + h * 2;
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // A release on the cell already recorded opens the prompt; a release on any
                    // other cell records it and waits for a second tap.
                    if (tempIndex == index) {
                        if (index != 4) {
                            msg.setMsg("是否花费" + propPrice[index] + "元宝购买\n"
                                    + strName[index], (byte) 2,
                                    (byte) 1);
                        } else {
                            msg.setMsg("是否花费" + propPrice[index]
                                    + "元宝（原价230元宝）购买" + strName[index],
                                    (byte) 2, (byte) 1);
                        }
                        msg.setCmdID(1);
                        msg.showMsg();
                    } else {
                        tempIndex = index;
                    }
                    // The click sound plays on every grid release, whether or not the prompt
                    // opened.
                    mc.sound.start(0, 0);
                }
            } else {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // The bottom-left buy button opens the same prompt for the current index; cell
                    // 4's prompt text also quotes a reference price.
                    if (isBuy()) {
                        if (index != 4) {
                            msg.setMsg("是否花费" + propPrice[index] + "元宝购买\n"
                                    + strName[index], (byte) 2,
                                    (byte) 1);
                        } else {
                            msg.setMsg("是否花费" + propPrice[index]
                                    + "元宝（原价230元宝）购买" + strName[index],
                                    (byte) 2, (byte) 1);
                        }
                        msg.setCmdID(1);
                        msg.showMsg();
                        mc.sound.start(0, 0);
                    } else if (isBack()) {
                        // Same return routing as keyDown's back key, written as nested ifs, so a
                        // new screen has to be added in both places.
                        if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
                            if (GameUI.isFreeMap) {
                                GameUI.isFreeMap = false;
                                GameUI.initMap();
                            }
                            MainCanvas.needState = MainCanvas.SCREEN_GAME;
                        } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_MENU) {
                            MainCanvas.needState = MainCanvas.SCREEN_MENU;
                        } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_SCENE) {
                            MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                        } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_BARRACKS) {
                            MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
                        } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_TAISHOUFU) {
                            MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
                        } else if (MainCanvas.fromWhere == MainCanvas.SCREEN_WUJIANGYING) {
                            MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                        } else {
                            if (MainGame.isGame == true) {
                                if (WuJiangYing.isWuJiangYing == true) {
                                    WuJiangYing.isWuJiangYing = false;
                                    MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                                } else {
                                    if (MainGame.isGame == true) {
                                        if (GameUI.isFreeMap) {
                                            GameUI.isFreeMap = false;
                                            GameUI.initMap();
                                        }
                                        MainCanvas.needState = MainCanvas.SCREEN_GAME;
                                        MainGame.isGame = false;
                                    }
                                }
                            } else {
                                if (WuJiangYing.isWuJiangYing == true) {
                                    MainCanvas.needState = MainCanvas.SCREEN_WUJIANGYING;
                                    WuJiangYing.isWuJiangYing = false;
                                } else {
                                    if (Barracks.isBingYing == true) {
                                        MainCanvas.needState = MainCanvas.SCREEN_BARRACKS;
                                        Barracks.isBingYing = false;
                                    } else {
                                        if (TaiShouFu.isTaiShouFu == true) {
                                            MainCanvas.needState = MainCanvas.SCREEN_TAISHOUFU;
                                            TaiShouFu.isTaiShouFu = false;
                                        } else {
                                            if (Scene.isScene == true) {
                                                MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                                            } else {
                                                MainCanvas.needState = MainCanvas.SCREEN_MENU;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mc.sound.start(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Hit box of the yes button in a yes/no box. On a hit it also stores cmdID 0, which touchEvent
     * relies on.
     */
    boolean isYes() {
        boolean is = false;
        if (touchX > 408 && touchX < 518 && touchY > 481 && touchY < 544) {
            is = true;
            msg.setCmdID(0);
        }
        return is;
    }

    /**
     * Hit box of the no button. On a hit it stores cmdID 1; otherwise it returns false and leaves
     * cmdID unchanged.
     */
    boolean isNo() {
        boolean is = true;
        if (touchX > 761 && touchX < 870 && touchY > 481 && touchY < 544) {
            msg.setCmdID(1);
        } else {
            is = false;
        }
        return is;
    }

    boolean isOne() {
        return (touchX > 522 && touchX < 758 && touchY > 481 && touchY < 552);
    }

    /**
     * Matches the bottom-left button drawn at (80, 650), which carries the img_ok label.
     */
    boolean isBuy() {
        return (touchX > 80 && touchX < 316 && touchY > 650 && touchY < 721);
    }

    /**
     * Covers the bottom-right button drawn at (960, 650), and reaches 20 pixels further left and
     * up than the button's drawn corner.
     */
    boolean isBack() {
        return (touchX > 940 && touchX < 1216 && touchY > 630
                && touchY < 741);
    }

    boolean isTouch() {
        return (touchX >= 77 && touchY >= 122 && touchX <= 777 && touchY <= 643);
    }

    /**
     * Drives the blink once per call. In state 0, loop counts up and at 6 sets isShan and state 1;
     * in state 1 it counts down and at -1 clears isShan and returns to state 0. After the first
     * pass, each phase lasts seven calls.
     */
    public void run() {
        switch (state) {
        case 0:
            loop++;
            if (loop > 5) {
                isShan = true;
                state = 1;
            }
            break;
        case 1:
            loop--;
            if (loop < 0) {
                isShan = false;
                state = 0;
            }
            break;
        }
    }

    /**
     * Recycles what init loaded and nulls the fields, so draw must not run again until init has
     * reloaded them. gBg is freed without a null check, so each call to free expects an init
     * before it.
     */
    public void free() {
        gBg.free();
        gBg = null;
        if (img_Title != null) { 
            img_Title.recycle();
            img_Title = null;
        }
        if (img_yongyou != null) { 
            img_yongyou.recycle();
            img_yongyou = null;
        }
        if (img_prop != null) {
            for (int i = 0; i < img_prop.length; i++) {
                if (img_prop[i] != null) {
                    img_prop[i].recycle();
                }
            }
            img_prop = null;
        }
        if (img_messg != null) {
            for (int i = 0; i < img_messg.length; i++) {
                if (img_messg[i] != null) {
                    img_messg[i].recycle();
                }
            }
            img_messg = null;
        }
        if (img_but != null) {
            img_but.recycle();
            img_but = null;
        }
        if (img_retu != null) {
            img_retu.recycle();
            img_retu = null;
        }
        if (img_ok != null) {
            img_ok.recycle();
            img_ok = null;
        }
        if (img_kuang != null) {
            img_kuang.recycle();
            img_kuang = null;
        }
        if (img_kuang1 != null) {
            img_kuang1.recycle();
            img_kuang1 = null;
        }
        if (img_X != null) {
            img_X.recycle();
            img_X = null;
        }
        if (img_shuzi != null) {
            img_shuzi.recycle();
            img_shuzi = null;
        }
        if (img_youhui != null) {
            img_youhui.recycle();
            img_youhui = null;
        }
        if (img_baoxiang != null) {
            img_baoxiang.recycle();
            img_baoxiang = null;
        }
        if (baoxiang != null) {
            baoxiang.free();
            baoxiang = null;
        }
        
        
        ImageCreat.removeAllImage();
    }

}
