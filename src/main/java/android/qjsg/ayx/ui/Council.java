/*
 * Runs a skill-unlock screen: five columns of passive skills, four tiers each, bought with stars
 * earned from level ratings. The constructor loads every bitmap and sums the earned stars once.
 * After that, draw renders the grid, buttons and info panel from the selection cursor (loop_col,
 * loop_row) and from shared DataManagement arrays. keyDown and touchEvent move the cursor and open
 * a DialogBox. Confirming that dialog either activates the selected tier, resets every column for
 * 50 YUANBAO, or switches to the charge screen when YUANBAO is short. free must run when the
 * screen is left so its bitmaps are recycled.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.main.MainCanvas;
import android.qjsg.ayx.main.QJSGActivity;
import android.qjsg.ayx.save.DataManagement;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Debug;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.MotionEvent;

import java.lang.reflect.Array;

import javax.microedition.lcdui.Graphics;

public class Council {
    /**
     * Percentage bonus for each [column][tier], five columns by four tiers. Here it only feeds the
     * intro texts, and its sizes (5 and 4) set where keyboard navigation wraps around.
     */
    public static final int[][] c_LevelUp_Pro = new int[][]{new int[]{10, 20, 10, 20}, new int[]{10, 20, 10, 20}, new int[]{10, 20, 10, 30}, new int[]{10, 40, 10, 30}, new int[]{20, 20, 20, 20}};
    /**
     * Star cost for each [column][tier]. upLevel adds the cost to DataManagement.PROPNUM[8], which
     * acts as the spent-star counter, and drawSkillIcon draws that many small stars under each
     * icon.
     */
    private static final int[][] c_LevelUp_NeedStar = new int[][]{new int[]{1, 2, 3, 4}, new int[]{1, 2, 3, 4}, new int[]{1, 2, 3, 4}, new int[]{1, 2, 3, 4}, new int[]{2, 2, 2, 2}};
    public Bitmap jtDc;
    int[] saveIndex = new int[]{5, 6};
    private String s_msg = "";
    /**
     * Tutorial bubble. While it is showing, touchEvent hands every touch to it before the dialog
     * or the grid can react.
     */
    public Message msg1 = new Message();
    /**
     * 1 when DataManagement.FIRST[0] is set, otherwise 0. teachInit may overwrite it with the
     * tutorial's own step.
     */
    public int teachState;
    Bitmap img_Title;
    Bitmap img_border;
    Bitmap img_button_pressDown;
    Bitmap img_button_pressUp;
    Bitmap img_fontStar;
    Bitmap img_intro;
    Bitmap img_lineTo;
    Bitmap img_num;
    Bitmap img_refresh;
    Bitmap img_return;
    Bitmap img_smallStar_off;
    Bitmap img_smallStar_on;
    Bitmap img_star;
    Bitmap img_surplus;
    Bitmap img_x;
    /**
     * Name images for the five columns, drawn below the grid in column order.
     */
    String[] s_res_SoldierName = new String[]{"zi_8", "zi_10", "zi_7", "zi_9", "zi_32"};
    /**
     * Twenty icon pairs indexed by screen slot i: column i%5, screen row i/5 counted from the top.
     * Entry [i][0] is drawn while the tier is locked and [i][1] once it is active.
     */
    String[][] s_res_SkillIconName = new String[][]{new String[]{"11", "32"}, new String[]{"12", "33"}, new String[]{"14", "35"}, new String[]{"13", "34"}, new String[]{"15", "36"}, new String[]{"10", "31"}, new String[]{"9", "30"}, new String[]{"7", "28"}, new String[]{"8", "29"}, new String[]{"6", "27"}, new String[]{"5", "26"}, new String[]{"4", "25"}, new String[]{"2", "23"}, new String[]{"3", "24"}, new String[]{"1", "22"}, new String[]{"20", "21"}, new String[]{"20", "21"}, new String[]{"20", "21"}, new String[]{"20", "21"}, new String[]{"20", "21"}};
    Bitmap[] img_SoldierName;
    Bitmap[][] img_SkillIcon;
    String c_Intro_title = "\u519b\u673a\u5904\u53ef\u4ee5\u6fc0\u6d3b\u6b66\u5c06\u548c\u5175\u79cd\u7684\u88ab\u52a8\u6280\u80fd\u3002\u9700\u8981\u6d88\u8017\u8fc7\u5173\u8bc4\u661f\u3002";
    /**
     * Intro lines indexed [column][tier], the same way as the two tables above. They are
     * concatenated from those tables at construction, so any change to a cost or bonus value shows
     * up in the text.
     */
    String[][] c_Intro_content = new String[][]{new String[]{"\u6b65\u5175\u751f\u547d\u503c+" + c_LevelUp_Pro[0][0] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[0][0] + "\u9897\u661f\u6fc0\u6d3b", "\u589e\u52a0" + c_LevelUp_Pro[0][1] + "%\u95ea\u907f\u7387\u3002\u9700\u8981" + c_LevelUp_NeedStar[0][1] + "\u9897\u661f\u6fc0\u6d3b", "\u6b65\u5175\u653b\u51fb\u529b+" + c_LevelUp_Pro[0][2] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[0][2] + "\u9897\u661f\u6fc0\u6d3b", "\u6b65\u5175\u751f\u547d\u503c+" + c_LevelUp_Pro[0][3] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[0][3] + "\u9897\u661f\u6fc0\u6d3b"}, new String[]{"\u67aa\u5175\u751f\u547d\u503c+" + c_LevelUp_Pro[1][0] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[1][0] + "\u9897\u661f\u6fc0\u6d3b", "\u66b4\u51fb\u7387\u589e\u52a0" + c_LevelUp_Pro[1][1] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[1][1] + "\u9897\u661f\u6fc0\u6d3b", "\u67aa\u5175\u653b\u51fb\u529b+" + c_LevelUp_Pro[1][2] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[1][2] + "\u9897\u661f\u6fc0\u6d3b", c_LevelUp_Pro[1][3] + "%\u51e0\u7387\u9020\u6210\u7fa4\u4f53\u4f24\u5bb3\u3002\u9700\u8981" + c_LevelUp_NeedStar[1][3] + "\u9897\u661f\u6fc0\u6d3b"}, new String[]{"\u9a91\u5175\u751f\u547d\u503c+" + c_LevelUp_Pro[2][0] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[2][0] + "\u9897\u661f\u6fc0\u6d3b", "\u79fb\u52a8\u901f\u5ea6\u589e\u52a0" + c_LevelUp_Pro[2][1] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[2][1] + "\u9897\u661f\u6fc0\u6d3b", "\u9a91\u5175\u653b\u51fb\u529b+" + c_LevelUp_Pro[2][2] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[2][2] + "\u9897\u661f\u6fc0\u6d3b", c_LevelUp_Pro[2][3] + "%\u6982\u7387\u62b5\u6297\u8fdc\u7a0b\u653b\u51fb\u3002\u9700\u8981" + c_LevelUp_NeedStar[2][3] + "\u9897\u661f\u6fc0\u6d3b"}, new String[]{"\u5f13\u5175\u751f\u547d\u503c+" + c_LevelUp_Pro[3][0] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[3][0] + "\u9897\u661f\u6fc0\u6d3b", "\u5f13\u5175\u653b\u51fb\u8ddd\u79bb\u589e\u52a0" + c_LevelUp_Pro[3][1] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[3][1] + "\u9897\u661f\u6fc0\u6d3b", "\u5f13\u5175\u653b\u51fb\u529b+" + c_LevelUp_Pro[3][2] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[3][2] + "\u9897\u661f\u6fc0\u6d3b", "\u5f13\u5175\u66b4\u51fb\u7387\u589e\u52a0" + c_LevelUp_Pro[3][3] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[3][3] + "\u9897\u661f\u6fc0\u6d3b"}, new String[]{"\u6240\u6709\u6b66\u5c06\u751f\u547d\u503c+" + c_LevelUp_Pro[4][0] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[4][0] + "\u9897\u661f\u6fc0\u6d3b", "\u6240\u6709\u6b66\u5c06\u653b\u51fb\u529b+" + c_LevelUp_Pro[4][1] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[4][1] + "\u9897\u661f\u6fc0\u6d3b", "\u6240\u6709\u6b66\u5c06\u66b4\u51fb\u7387+" + c_LevelUp_Pro[4][2] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[4][2] + "\u9897\u661f\u6fc0\u6d3b", "\u6240\u6709\u6b66\u5c06\u95ea\u907f\u7387+" + c_LevelUp_Pro[4][3] + "%\u3002\u9700\u8981" + c_LevelUp_NeedStar[4][3] + "\u9897\u661f\u6fc0\u6d3b"}};
    GeneralBG gBG;
    // grid slot -> skill index (column * 4 + row)
    int[] match_LoopToIcon = new int[]{3, 7, 11, 15, 19, 2, 6, 10, 14, 18, 1, 5, 9, 13, 17, 0, 4, 8, 12, 16};
    /**
     * Main dialog. Type 2 is answered through the isYes/isNo hit boxes or DPAD center, type 1
     * through the single isOne box.
     */
    DialogBox msg;
    /**
     * Used by position: [0] when the chosen tier is above the next unlockable one, [1] when it is
     * already active, [2] when stars are short, [3] to confirm an activation, [4] to confirm a
     * reset, [5] when YUANBAO is below 50.
     */
    String[] tip = new String[]{"\u672a\u8fbe\u5230\u6761\u4ef6\uff0c\u8bf7\u5148\u89e3\u9501\u524d\u7f6e\u6280\u80fd\u3002", "\u5f53\u524d\u6280\u80fd\u5df2\u6fc0\u6d3b\uff01", "\u5173\u5361\u8bc4\u661f\u4e0d\u8db3\uff01", "\u6fc0\u6d3b\u5f53\u524d\u6280\u80fd\u9700\u6d88\u8017", "\u662f\u5426\u82b1\u8d3950\u5143\u5b9d\u8fdb\u884c\u6d17\u70b9\uff1f", "\u5143\u5b9d\u4e0d\u8db3\uff0c\u662f\u5426\u5145\u503c\uff1f"};
    /**
     * Touch position divided by QJSGActivity.sx/sy, so every hit test below works in the 1280x720
     * layout space that drawMessage also assumes.
     */
    private int touchX;
    private int touchY;
    MainCanvas mc;
    /**
     * Set after a reset fails for lack of YUANBAO. The next "yes" then opens the charge screen
     * instead of activating a skill.
     */
    boolean isCharge;
    boolean[] isPress;
    /**
     * Marks the open yes/no dialog as the reset prompt, which tells the confirm handlers to reset
     * instead of calling upLevel.
     */
    boolean isRefreshStar;
    /**
     * Selected column, 0 to 4. loop_row is the selected tier, 0 to 3, where 0 is the bottom row on
     * screen and the first tier to unlock.
     */
    int loop_col;
    int loop_row;
    /**
     * Cursor animation drawn over the selected icon. isStop is set while an activation confirm is
     * open and cleared when the dialog closes.
     */
    DCharacter character;
    /**
     * Sum of the positive DataManagement.LEVELDATA entries, computed only in the constructor.
     * Stars still available are this minus PROPNUM[8].
     */
    private int totalStarCount;

    public Council(MainCanvas canvas) {
        int i;
        this.teachState = DataManagement.FIRST[0] != -1 ? 1 : 0;
        this.mc = canvas;
        this.gBG = new GeneralBG();
        this.msg = new DialogBox();
        this.img_Title = BitmapFactory.decodeStream(ResManager.openFileStream("/title/b_4.png"));
        this.img_lineTo = BitmapFactory.decodeStream(ResManager.openFileStream("/council/ui_41.png"));
        this.img_smallStar_on = BitmapFactory.decodeStream(ResManager.openFileStream("/council/small_star1.png"));
        this.img_smallStar_off = BitmapFactory.decodeStream(ResManager.openFileStream("/council/small_star2.png"));
        this.img_SoldierName = new Bitmap[5];
        for (i = 0; i < this.img_SoldierName.length; i++) {
            this.img_SoldierName[i] = BitmapFactory.decodeStream(ResManager.openFileStream("/common/" + this.s_res_SoldierName[i] + ".png"));
        }
        // Builds a 20 by 2 Bitmap array, one row per screen slot, filled from s_res_SkillIconName.
        this.img_SkillIcon = (Bitmap[][]) Array.newInstance(Bitmap.class, new int[]{20, 2});
        for (i = 0; i < this.img_SkillIcon.length; i++) {
            for (int j = 0; j < this.img_SkillIcon[i].length; j++) {
                this.img_SkillIcon[i][j] = BitmapFactory.decodeStream(ResManager.openFileStream("/council/biao_" + this.s_res_SkillIconName[i][j] + ".png"));
            }
        }
        this.img_border = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_40.png"));
        this.img_surplus = BitmapFactory.decodeStream(ResManager.openFileStream("/council/zi_30.png"));
        this.img_intro = BitmapFactory.decodeStream(ResManager.openFileStream("/council/zi_31.png"));
        this.img_refresh = BitmapFactory.decodeStream(ResManager.openFileStream("/council/zi_29.png"));
        this.img_return = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_14.png"));
        this.img_button_pressUp = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_39.png"));
        this.img_button_pressDown = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_38.png"));
        this.img_fontStar = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_90.png"));
        this.img_star = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_21.png"));
        this.img_x = BitmapFactory.decodeStream(ResManager.openFileStream("/common/zi_17.png"));
        this.img_num = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m1.png"));
        this.isPress = new boolean[2];
        this.character = new DCharacter(ResManager.getDAnimat("/xuankuang1.role", 3));
        // Negative LEVELDATA entries are skipped so they cannot reduce the star total.
        for (i = 0; i < DataManagement.LEVELDATA.length; i++) {
            if (DataManagement.LEVELDATA[i] > 0) {
                this.totalStarCount += DataManagement.LEVELDATA[i];
            }
        }
        // Runs last so that, in tutorial mode, it replaces the teachState set at the top.
        teachInit();
    }

    /**
     * Does anything only when DataManagement.isTeach is true. The null check loads the hand image
     * once even if this is called again, then starts the tutorial at step 0.
     */
    public void teachInit() {
        if (DataManagement.isTeach) {
            if (this.jtDc == null) {
                this.jtDc = BitmapFactory.decodeStream(ResManager.openFileStream("/common/shou1.png"));
            }
            changeTeachState(0);
        }
    }

    /**
     * Step 0 shows the first bubble. Step 1 shows the second one moved down with setTop(200).
     * touchEvent moves from step 0 to step 1, and from step 1 back to the scene, depending on
     * msg1.getMsgEvent.
     */
    public void changeTeachState(int state) {
        this.teachState = state;
        switch (this.teachState) {
            case 0:
                this.msg1.setMsg("每种士兵都有自己独特的被动技能。", (byte) 1, (byte) 0);
                this.msg1.showMsg();
                break;
            case 1:
                this.msg1.setMsg("想要激活更强的被动技能，需先激活前置技能，主公咱们返回主城吧~", (byte) 1, (byte) 1);
                this.msg1.setTop(200);
                this.msg1.showMsg();
                break;
        }
        this.msg1.showNpc();
    }

    /**
     * The draw order sets the layering: the grid and panels come first, then the dialog, then the
     * tutorial bubble on top. The intro panel receives the unspent stars, total minus PROPNUM[8].
     */
    public void draw(Graphics g) {
        this.gBG.draw(g, this.img_Title);
        drawSkillIcon(g);
        drawButton(g);
        drawStar(g, this.totalStarCount);
        drawIntro(g, this.totalStarCount - DataManagement.PROPNUM[8]);
        drawMessage(g);
        if (this.msg1.isShow()) {
            this.msg1.draw(g);
        }
    }

    private void drawSkillIcon(Graphics g) {
        int i;
        for (i = 0; i < 20; i++) {
            // Slot i is active when its column level reaches 4 - i/5. For example, i=15 (bottom
            // row) needs level 1, while i=0 (top row) needs level 4, so tiers fill from the bottom
            // up.
            if (DataManagement.COUNCIL_SKILL_Levels[i % 5] < 4 - (i / 5)) {
                // Column pitch is icon width + 25, starting at x=75. Row pitch is icon height +
                // connector height - 3, starting at y=107. All icons are assumed to be the size of
                // img_SkillIcon[0][0].
                Tools.drawImage(g, this.img_SkillIcon[i][0], ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)) + 75, ((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 3) * (i / 5) + 107, 0);
            } else {
                Tools.drawImage(g, this.img_SkillIcon[i][1], ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)) + 75, ((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 3) * (i / 5) + 107, 0);
            }
            // match_LoopToIcon turns the slot into column*4+tier for the cost lookup. For example,
            // i=5 gives 2, so the cost is c_LevelUp_NeedStar[0][2], i.e. column 0, tier 2, the
            // second row from the top.
            for (int j = 0; j < c_LevelUp_NeedStar[this.match_LoopToIcon[i] / 4][this.match_LoopToIcon[i] % 4]; j++) {
                if (DataManagement.COUNCIL_SKILL_Levels[i % 5] < 4 - (i / 5)) {
                    // The star row is centred under the icon: offset (iconW - starW*cost)/2, then
                    // starW per star. The row sits on the icon's bottom edge. Both star states use
                    // the "on" image's width.
                    Tools.drawImage(g, this.img_smallStar_off, ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)) + 75 + ((this.img_SkillIcon[0][0].getWidth() - (this.img_smallStar_on.getWidth() * c_LevelUp_NeedStar[this.match_LoopToIcon[i] / 4][this.match_LoopToIcon[i] % 4])) / 2) + (this.img_smallStar_on.getWidth() * j), (((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 3) * (i / 5)) + 107 + this.img_SkillIcon[0][0].getHeight() - this.img_smallStar_on.getHeight(), 0);
                } else {
                    Tools.drawImage(g, this.img_smallStar_on, ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)) + 75 + ((this.img_SkillIcon[0][0].getWidth() - (this.img_smallStar_on.getWidth() * c_LevelUp_NeedStar[this.match_LoopToIcon[i] / 4][this.match_LoopToIcon[i] % 4])) / 2) + (this.img_smallStar_on.getWidth() * j), (((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 3) * (i / 5)) + 107 + this.img_SkillIcon[0][0].getHeight() - this.img_smallStar_on.getHeight(), 0);
                }
            }
            // Only screen rows 1 to 3 (i > 4) get a connector, drawn in the gap above each icon.
            // Its pitch uses -2 rather than the icons' -3.
            if (i > 4) {
                Tools.drawImage(g, this.img_lineTo, (75 + ((this.img_SkillIcon[0][0].getWidth() - this.img_lineTo.getWidth()) / 2)) + ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)), ((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 2) * (i / 5) + 107 - this.img_lineTo.getHeight(), 0);
            }
        }
        for (i = 0; i < this.s_res_SoldierName.length; i++) {
            // Names sit below the fourth icon row and are centred on their column the same way as
            // the connectors.
            Tools.drawImage(g, this.img_SoldierName[i], (75 + ((this.img_SkillIcon[0][0].getWidth() - this.img_SoldierName[i].getWidth()) / 2)) + ((this.img_SkillIcon[0][0].getWidth() + 25) * (i % 5)), ((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) * 4) + 107 - (this.img_lineTo.getHeight() / 2) - 5, 0);
        }
        // The cursor's y is 520 minus loop_row times the row pitch, plus 35. Higher tiers
        // therefore move it up, matching the grid where tier 3 is the top row.
        this.character.paint(g, (this.loop_col * (this.img_SkillIcon[0][0].getWidth() + 25)) + 135 - 5, 520 - (this.loop_row * ((this.img_SkillIcon[0][0].getHeight() + this.img_lineTo.getHeight()) - 3)) + 35);
    }

    private void drawButton(Graphics g) {
        // The upper button at y=550 is the reset button and the lower one is the return button.
        // Their labels are centred with an x base of 875, against 880 for the button images.
        Tools.drawImage(g, this.img_button_pressUp, 880, 550, 0);
        Tools.drawImage(g, this.img_button_pressUp, 880, this.img_button_pressUp.getHeight() + 570 + 15, 0);
        Tools.drawImage(g, this.img_refresh, ((this.img_button_pressUp.getWidth() - this.img_refresh.getWidth()) / 2) + 875, 553, 0);
        Tools.drawImage(g, this.img_return, ((this.img_button_pressUp.getWidth() - this.img_return.getWidth()) / 2) + 875, (this.img_button_pressUp.getHeight() + 575) + 15, 0);
    }

    private void drawStar(Graphics g, int starCount) {
        Tools.drawImage(g, this.img_fontStar, 822, 40, 0);
        Tools.drawImage(g, this.img_star, (this.img_fontStar.getWidth() + 822) + 5, 40, 0);
        Tools.drawImage(g, this.img_x, (((this.img_fontStar.getWidth() + 822) + 5) + this.img_star.getWidth()) + 5, 57, 0);
        // The number shows the field totalStarCount, which is the overall earned stars, not the
        // unspent count.
        Tools.drawNumber(g, new StringBuilder(String.valueOf(this.totalStarCount)).toString(), this.img_num, "0123456789", ((((this.img_fontStar.getWidth() + 822) + 5) + this.img_star.getWidth()) + 5) + this.img_x.getWidth(), 51, 0, 0);
    }

    private void drawIntro(Graphics g, int starCount) {
        // Info panel. The text is word-wrapped by Tools.drawString in white (16777215) at size 24.
        Tools.drawSquares(g, this.img_border, 437, 401, 775, 111);
        Tools.drawString(g, this.c_Intro_title, 814, 134, 110, 45, 16777215, 24, 3, 0, 0);
        Tools.drawImage(g, this.img_surplus, 894, 296, 0);
        Tools.drawImage(g, this.img_star, ((this.img_surplus.getWidth() + 894) + this.img_star.getWidth()) - 20, ((this.img_surplus.getHeight() - this.img_star.getHeight()) / 2) + 296, 0);
        Tools.drawImage(g, this.img_x, ((this.img_surplus.getWidth() + 894) + (this.img_star.getWidth() * 3)) - 50, (this.img_surplus.getHeight() + 296) - this.img_x.getHeight() - 5, 0);
        // starCount here is the unspent star count passed in by draw.
        Tools.drawNumber(g, new StringBuilder(String.valueOf(starCount)).toString(), this.img_num, "0123456789", (((this.img_fontStar.getWidth() + 800) + 10) + this.img_star.getWidth()) - 50 + this.img_x.getWidth() + 10, 297, 0, 0);
        Tools.drawImage(g, this.img_intro, 814, 350, 0);
        // The intro panel follows the cursor, so moving the selection updates the text on the next
        // frame.
        Tools.drawString(g, this.c_Intro_content[this.loop_col][this.loop_row], 814, (this.img_intro.getHeight() * 2) + 323, 110, 45, 16777215, 24, 3, 0, 0);
    }

    private void drawMessage(Graphics g) {
        this.msg.draw(g, 11);
        // The star-times-cost figure is added only for the activation confirm. A type 2 dialog
        // that is not the reset or charge prompt can only be the tip[3] confirm.
        if (this.msg.isAlertMessage() && this.msg.getType() == 2 && !this.isRefreshStar && !this.isCharge) {
            Tools.drawImage(g, this.img_star, (1280 - this.img_star.getWidth() - this.img_x.getWidth() - this.img_num.getWidth() / 10) / 2, (720 - this.img_star.getHeight()) / 2, 0);
            Tools.drawImage(g, this.img_x, (this.img_star.getWidth() + 1280 - this.img_x.getWidth() - this.img_num.getWidth() / 10) / 2, (this.img_star.getHeight() + 720) / 2 - this.img_x.getHeight(), 0);
            // img_num is a strip of ten digit glyphs (drawNumber is given "0123456789" for it).
            // The clip keeps exactly one glyph-width window next to the multiplication sign.
            g.setClip((this.img_star.getWidth() + 1280 + this.img_x.getWidth() - this.img_num.getWidth() / 10) / 2, (this.img_star.getHeight() + 720) / 2 - this.img_num.getHeight(), this.img_num.getWidth() / 10, this.img_num.getHeight());
            // Shifting the strip left by cost × glyph width puts that digit in the window. For
            // example, cost 3 shifts it by three widths, so glyph "3" shows. Only one digit is
            // drawn, which fits the costs in the table (1 to 4).
            Tools.drawImage(g, this.img_num, (this.img_star.getWidth() + 1280 + this.img_x.getWidth() - this.img_num.getWidth() / 10) / 2 - c_LevelUp_NeedStar[this.loop_col][this.loop_row] * this.img_num.getWidth() / 10, (this.img_star.getHeight() + 720) / 2 - this.img_num.getHeight(), 0);
            g.setClip(0, 0, 1280, 720);
        }
    }

    /**
     * Callers reach this only after checking loop_row == current level and that enough stars
     * remain. The level becomes loop_row+1, which unlocks the next tier, and the cost is added to
     * the spent counter.
     */
    private void upLevel() {
        DataManagement.COUNCIL_SKILL_Levels[this.loop_col] = this.loop_row + 1;
        DataManagement.PROPNUM[8] = DataManagement.PROPNUM[8] + c_LevelUp_NeedStar[this.loop_col][this.loop_row];
        showSkillPro();
    }

    /**
     * Only logs, and only when Debug.SHOW is set. It changes no game values. The branches pick one
     * label per column and tier.
     */
    private void showSkillPro() {
        if (Debug.SHOW) {
            if (this.loop_col == 0) {
                if (this.loop_row == 0) {
                    Debug.pl("步兵：血量增加5");
                } else if (this.loop_row == 1) {
                    Debug.pl("步兵：闪避增加20");
                } else if (this.loop_row == 2) {
                    Debug.pl("步兵：攻击增加5");
                } else if (this.loop_row == 3) {
                    Debug.pl("步兵：血量增加20");
                }
            } else if (this.loop_col == 1) {
                if (this.loop_row == 0) {
                    Debug.pl("枪兵：血量");
                } else if (this.loop_row == 1) {
                    Debug.pl("枪兵：暴击");
                } else if (this.loop_row == 2) {
                    Debug.pl("枪兵：攻击");
                } else if (this.loop_row == 3) {
                    Debug.pl("枪兵：群伤");
                }
            } else if (this.loop_col == 3) {
                if (this.loop_row == 0) {
                    Debug.pl("弓兵：血量");
                } else if (this.loop_row == 1) {
                    Debug.pl("弓兵：攻击距离");
                } else if (this.loop_row == 2) {
                    Debug.pl("弓兵：攻击");
                } else if (this.loop_row == 3) {
                    Debug.pl("弓兵：暴击");
                }
            } else if (this.loop_col == 2) {
                if (this.loop_row == 0) {
                    Debug.pl("骑兵：血量");
                } else if (this.loop_row == 1) {
                    Debug.pl("骑兵：移动速度");
                } else if (this.loop_row == 2) {
                    Debug.pl("骑兵：攻击");
                } else if (this.loop_row == 3) {
                    Debug.pl("骑兵：抵御远程攻击");
                }
            } else if (this.loop_col == 4) {
                if (this.loop_row == 0) {
                    Debug.pl("英雄：血量");
                } else if (this.loop_row == 1) {
                    Debug.pl("英雄：攻击");
                } else if (this.loop_row == 2) {
                    Debug.pl("英雄：暴击");
                } else if (this.loop_row == 3) {
                    Debug.pl("英雄：闪避");
                }
            }
        }
    }

    public void run() {
        // Per-frame update. It only advances the dialog's button blink.
        this.msg.blinkButton();
    }

    /**
     * Recycles and nulls each loaded bitmap and frees the background, dialog and cursor animation.
     * Any later draw on this object would then reach null fields, so it must not be drawn again
     * after this.
     */
    public void free() {
        int i;
        this.gBG.free();
        this.msg.free();
        if (this.img_Title != null) {
            this.img_Title.recycle();
            this.img_Title = null;
        }
        if (this.img_lineTo != null) {
            this.img_lineTo.recycle();
            this.img_lineTo = null;
        }
        if (this.img_smallStar_on != null) {
            this.img_smallStar_on.recycle();
            this.img_smallStar_on = null;
        }
        if (this.img_smallStar_off != null) {
            this.img_smallStar_off.recycle();
            this.img_smallStar_off = null;
        }
        if (this.img_SoldierName != null) {
            for (i = 0; i < this.img_SoldierName.length; i++) {
                if (this.img_SoldierName[i] != null) {
                    this.img_SoldierName[i].recycle();
                }
            }
            this.img_SoldierName = null;
        }
        if (this.img_SkillIcon != null) {
            for (i = 0; i < this.img_SkillIcon.length; i++) {
                for (int j = 0; j < this.img_SkillIcon[i].length; j++) {
                    if (this.img_SkillIcon[i][j] != null) {
                        this.img_SkillIcon[i][j].recycle();
                    }
                }
            }
            this.img_SkillIcon = null;
        }
        if (this.img_border != null) {
            this.img_border.recycle();
            this.img_border = null;
        }
        if (this.img_surplus != null) {
            this.img_surplus.recycle();
            this.img_surplus = null;
        }
        if (this.img_intro != null) {
            this.img_intro.recycle();
            this.img_intro = null;
        }
        if (this.img_refresh != null) {
            this.img_refresh.recycle();
            this.img_refresh = null;
        }
        if (this.img_return != null) {
            this.img_return.recycle();
            this.img_return = null;
        }
        if (this.img_button_pressUp != null) {
            this.img_button_pressUp.recycle();
            this.img_button_pressUp = null;
        }
        if (this.img_button_pressDown != null) {
            this.img_button_pressDown.recycle();
            this.img_button_pressDown = null;
        }
        if (this.img_fontStar != null) {
            this.img_fontStar.recycle();
            this.img_fontStar = null;
        }
        if (this.img_star != null) {
            this.img_star.recycle();
            this.img_star = null;
        }
        if (this.img_x != null) {
            this.img_x.recycle();
            this.img_x = null;
        }
        if (this.img_num != null) {
            this.img_num.recycle();
            this.img_num = null;
        }
        if (this.character != null) {
            this.character.free();
            this.character = null;
        }
        // Clears the images held by ImageCreat, after this screen's own bitmaps are released.
        ImageCreat.removeAllImage();
    }

    /**
     * Key codes match Android KeyEvent values: 4 is back, 8 is the digit 1, and 19 to 23 are DPAD
     * up, down, left, right and center. While a dialog is open, cursor keys are ignored or passed
     * on to it.
     */
    public void keyDown(int keyCode) {
        switch (keyCode) {
            case 4:
                if (this.msg.isAlertMessage()) {
                    this.msg.keyDown(keyCode);
                    return;
                } else {
                    // Leaving the screen saves first, so activations and resets made here are
                    // written before the scene changes.
                    MainCanvas.saveData();
                    this.isPress[1] = true;
                    MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                    return;
                }
            // Opens the reset prompt. isRefreshStar tells the confirm handler that "yes" means
            // reset rather than upLevel.
            case 8:
                if (!this.msg.isAlertMessage()) {
                    this.isPress[0] = true;
                    this.isRefreshStar = true;
                    this.msg.setType((byte) 2);
                    this.msg.setStr(this.tip[4]);
                    this.msg.setAlertMessage(true);
                    return;
                }
                return;
            case 19:
                if (!this.msg.isAlertMessage()) {
                    this.loop_row++;
                    // Up raises the tier and wraps from 3 back to 0. Down wraps from 0 to 3, and
                    // left and right wrap across the five columns.
                    this.loop_row = this.loop_row > c_LevelUp_Pro[0].length + -1 ? 0 : this.loop_row;
                    return;
                }
                return;
            case 20:
                if (!this.msg.isAlertMessage()) {
                    this.loop_row--;
                    this.loop_row = this.loop_row < 0 ? c_LevelUp_Pro[0].length - 1 : this.loop_row;
                    return;
                }
                return;
            case 21:
                if (this.msg.isAlertMessage()) {
                    this.msg.keyDown(keyCode);
                    return;
                } else {
                    this.loop_col--;
                    this.loop_col = this.loop_col < 0 ? c_LevelUp_Pro.length - 1 : this.loop_col;
                    return;
                }
            case 22:
                if (this.msg.isAlertMessage()) {
                    this.msg.keyDown(keyCode);
                    return;
                } else {
                    this.loop_col++;
                    this.loop_col = this.loop_col > c_LevelUp_Pro.length + -1 ? 0 : this.loop_col;
                    return;
                }
            // With a dialog open, only a type 2 dialog whose loop index is 0 runs an action. Every
            // other case just closes the dialog.
            case 23:
                if (this.msg.isAlertMessage()) {
                    if (this.msg.getType() == 2 && this.msg.getLoop() == 0) {
                        this.msg.setAlertMessage(false);
                        if (this.isRefreshStar) {
                            // A reset costs 50 YUANBAO. It zeroes every column level and the
                            // spent-star counter, so every earned star becomes available again,
                            // then moves the cursor to 0,0 and saves.
                            if (DataManagement.YUANBAO[0] >= 50) {
                                DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0] - 50;
                                for (int i = 0; i < DataManagement.COUNCIL_SKILL_Levels.length; i++) {
                                    DataManagement.COUNCIL_SKILL_Levels[i] = 0;
                                }
                                DataManagement.PROPNUM[8] = 0;
                                this.loop_row = 0;
                                this.loop_col = 0;
                                this.msg.setType((byte) 1);
                                this.msg.setStr("洗点成功！");
                                this.msg.setAlertMessage(true);
                                MainCanvas.saveData();
                            } else {
                                this.msg.setStr(this.tip[5]);
                                this.msg.setAlertMessage(true);
                                this.isCharge = true;
                            }
                            this.isRefreshStar = false;
                        } else if (this.isCharge) {
                            charge();
                            this.isCharge = false;
                        } else {
                            upLevel();
                        }
                    } else {
                        this.msg.setAlertMessage(false);
                    }
                    this.character.isStop = false;
                    return;
                }
                // Checks the selected tier against the column level. Above the level means the
                // tier is locked behind an earlier one; below it means the tier is already active;
                // equal means it is the next tier to buy. For example, with level 2, row 3 is
                // locked, row 1 is active and row 2 can be bought.
                if (this.loop_row > DataManagement.COUNCIL_SKILL_Levels[this.loop_col]) {
                    this.msg.setType((byte) 1);
                    this.msg.setStr(this.tip[0]);
                    this.msg.setOffx(-220);
                } else if (this.loop_row < DataManagement.COUNCIL_SKILL_Levels[this.loop_col]) {
                    this.msg.setType((byte) 1);
                    this.msg.setStr(this.tip[1]);
                } else if (this.loop_row == DataManagement.COUNCIL_SKILL_Levels[this.loop_col]) {
                    // Compares unspent stars with the tier's cost. For example, 5 earned and 3
                    // spent leaves 2, which is not enough for a cost of 3.
                    if (this.totalStarCount - DataManagement.PROPNUM[8] < c_LevelUp_NeedStar[this.loop_col][this.loop_row]) {
                        this.msg.setType((byte) 1);
                        this.msg.setStr(this.tip[2]);
                        this.msg.setOffx(-220);
                    } else {
                        this.msg.setType((byte) 2);
                        this.msg.setStr(this.tip[3]);
                        // Stops the cursor animation while the activation confirm is open. Every
                        // close path sets isStop back to false.
                        this.character.isStop = true;
                    }
                }
                // Both flags are cleared so a dialog opened from the grid always confirms an
                // activation, never a reset or charge.
                this.msg.setAlertMessage(true);
                this.isRefreshStar = false;
                this.isCharge = false;
                return;
            default:
                return;
        }
    }

    /**
     * Event actions follow MotionEvent constants: 0 is down, 1 is up, 2 is move. The tutorial
     * bubble is checked first, then an open dialog, then the grid and buttons.
     */
    public void touchEvent(MotionEvent event) {
        this.touchX = (int) (event.getX() / QJSGActivity.sx);
        this.touchY = (int) (event.getY() / QJSGActivity.sy);
        if (this.msg1.isShow()) {
            // Only a down on a type 1 bubble advances the tutorial. Event 0 goes to step 1; event
            // 1 returns to the scene and closes the bubble.
            if (event.getAction() == 0 && 1 == this.msg1.getMsgType()) {
                if (this.msg1.getMsgEvent() == 0) {
                    changeTeachState(1);
                } else if (this.msg1.getMsgEvent() == 1) {
                    MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                    this.msg1.closeMsg();
                }
            }
        } else if (this.msg.isAlertMessage()) {
            if (event.getAction() == 1) {
                // On release over an open dialog: for type 2, the yes box runs the action and the
                // no box closes. For type 1, the single box closes. Releases elsewhere leave the
                // dialog open.
                if (this.msg.getType() != 2 || !isYes()) {
                    if (this.msg.getType() == 2 && isNo()) {
                        this.msg.setAlertMessage(false);
                        this.character.isStop = false;
                        this.mc.sound.start(0, 0);
                        return;
                    } else if (this.msg.getType() == 1 && isOne()) {
                        this.msg.setAlertMessage(false);
                        this.character.isStop = false;
                        this.mc.sound.start(0, 0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    this.msg.setAlertMessage(false);
                    // Same reset, charge and activation flow as the DPAD center branch. The
                    // success message also gets setOffx(-220) here.
                    if (this.isRefreshStar) {
                        if (DataManagement.YUANBAO[0] >= 50) {
                            DataManagement.YUANBAO[0] = DataManagement.YUANBAO[0] - 50;
                            for (int i = 0; i < DataManagement.COUNCIL_SKILL_Levels.length; i++) {
                                DataManagement.COUNCIL_SKILL_Levels[i] = 0;
                            }
                            DataManagement.PROPNUM[8] = 0;
                            this.loop_row = 0;
                            this.loop_col = 0;
                            this.msg.setType((byte) 1);
                            this.msg.setStr("洗点成功！");
                            this.msg.setOffx(-220);
                            this.msg.setAlertMessage(true);
                            MainCanvas.saveData();
                        } else {
                            this.msg.setStr(this.tip[5]);
                            this.msg.setAlertMessage(true);
                            this.isCharge = true;
                        }
                        this.isRefreshStar = false;
                    } else if (this.isCharge) {
                        charge();
                        this.isCharge = false;
                    } else {
                        upLevel();
                    }
                    this.character.isStop = false;
                    this.mc.sound.start(0, 0);
                    return;
                }
            }
            return;
        }
        // Release is handled here. Down and move only update the selection in the last branch, so
        // dragging across the grid moves the cursor.
        if (event.getAction() != 0 && event.getAction() != 2) {
            if (event.getAction() == 1) {
                if (isTouch()) {
                    // Same tier check as keyDown, but a tap on an already active tier opens no
                    // dialog. Control then falls through to the button checks, which cannot match
                    // because the buttons lie outside the grid area.
                    if (this.loop_row > DataManagement.COUNCIL_SKILL_Levels[this.loop_col]) {
                        this.msg.setType((byte) 1);
                        this.msg.setStr(this.tip[0]);
                        this.msg.setOffx(-220);
                        this.msg.setAlertMessage(true);
                        this.isRefreshStar = false;
                        this.isCharge = false;
                        this.mc.sound.start(0, 0);
                    } else if (this.loop_row == DataManagement.COUNCIL_SKILL_Levels[this.loop_col]) {
                        if (this.totalStarCount - DataManagement.PROPNUM[8] < c_LevelUp_NeedStar[this.loop_col][this.loop_row]) {
                            this.msg.setType((byte) 1);
                            this.msg.setStr(this.tip[2]);
                            this.msg.setOffx(-220);
                            this.msg.setAlertMessage(true);
                            this.isRefreshStar = false;
                            this.isCharge = false;
                            this.mc.sound.start(0, 0);
                            return;
                        }
                        this.msg.setType((byte) 2);
                        this.msg.setStr(this.tip[3]);
                        this.character.isStop = true;
                        this.msg.setAlertMessage(true);
                        this.isRefreshStar = false;
                        this.isCharge = false;
                        this.mc.sound.start(0, 0);
                        return;
                    }
                }
                // Back and reset taps mirror key codes 4 and 8, plus a click sound.
                if (isBack()) {
                    MainCanvas.saveData();
                    this.isPress[1] = true;
                    MainCanvas.needState = MainCanvas.SCREEN_SCENE;
                    this.mc.sound.start(0, 0);
                } else if (isXiDian()) {
                    this.isPress[0] = true;
                    this.isRefreshStar = true;
                    this.msg.setType((byte) 2);
                    this.msg.setStr(this.tip[4]);
                    this.msg.setAlertMessage(true);
                    this.mc.sound.start(0, 0);
                }
            }
        } else if (isTouch()) {
            // Columns are 138 px wide from x=75, and rows are 130 px tall from y=107, flipped so
            // the top row is tier 3. The < 5 and < 4 guards reject the right and bottom edges that
            // isTouch still accepts. For example, x=765 gives 690/138 = 5, so the column is left
            // unchanged. Another example: (300, 400) gives column 225/138 = 1 and row 3 - 293/130
            // = 1.
            if (((this.touchX - 75) / 138) < 5) {
                this.loop_col = (this.touchX - 75) / 138;
            }
            if (((this.touchY - 107) / 130) < 4) {
                this.loop_row = 3 - ((this.touchY - 107) / 130);
            }
        }
    }

    boolean isTouch() {
        // Accepts the grid rectangle 75–765 by 107–627, edges included.
        if (this.touchX < 75 || this.touchY < 107 || this.touchX > 765 || this.touchY > 627) {
            return false;
        }
        return true;
    }

    /**
     * "Yes" and "no" areas of a type 2 dialog, both in the band y 481–544. The boundaries are
     * exclusive.
     */
    boolean isYes() {
        return this.touchX > 408 && this.touchX < 518 && this.touchY > 481 && this.touchY < 544;
    }

    boolean isNo() {
        return this.touchX > 761 && this.touchX < 870 && this.touchY > 481 && this.touchY < 544;
    }

    /**
     * Single-button area of a type 1 dialog.
     */
    boolean isOne() {
        return this.touchX > 302 && this.touchX < 538 && this.touchY > 481 && this.touchY < 552;
    }

    boolean isOne2() {
        return this.touchX > 522 && this.touchX < 758 && this.touchY > 481 && this.touchY < 552;
    }

    /**
     * Return button area, below the reset button.
     */
    boolean isBack() {
        return this.touchX >= 860 && this.touchX <= 1136 && this.touchY >= 636 && this.touchY <= 747;
    }

    /**
     * Reset button area. It starts at the same x=880, y=550 where drawButton places the upper
     * button.
     */
    boolean isXiDian() {
        return this.touchX >= 880 && this.touchX <= 1116 && this.touchY >= 550 && this.touchY <= 621;
    }

    /**
     * Clears the press flags that keyDown set for back (index 1) and the reset key (index 0).
     */
    public void keyUp(int keyCode) {
        switch (keyCode) {
            case 4:
                this.isPress[1] = false;
                return;
            case 8:
                this.isPress[0] = false;
                return;
            default:
                return;
        }
    }

    /**
     * Only requests the charge screen through MainCanvas.needState. The actual switch is left to
     * MainCanvas.
     */
    public void charge() {
        MainCanvas.needState = MainCanvas.SCREEN_CHARGE;
    }
}
