/*
 * Shows a floating combat number, or a dodge image, at a fixed anchor and drifts it by offsets
 * each frame. The constructor decodes only the bitmaps and looping effect animation that its
 * dodge, type and crit flags call for, then getValueDigits sets where the sign goes. Each frame
 * the caller calls run() to move the offsets and drawValue() to paint them. run() sets isOver and
 * frees the bitmaps in the same call, so drawing must stop once isOver is true.
 */
package android.qjsg.ayx.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Damage {
    public boolean isOver;
    public boolean isDodge;// 是否闪避了

    int x;
    int y;
    /**
     * offX and offY are added to x and y when drawing; they start at zero and only run() changes
     * them.
     */
    int offX;
    int offY;
    // 移动速度
    int speed_x = 10;
    /**
     * run() flips the sign of speed_y in the bounce path, so this is per-instance state, not a
     * constant.
     */
    int speed_y = 5;

    int value;
    /**
     * Horizontal drift for type 1: 0 moves left, 1 moves right, and -1 rises straight up; any
     * other value adds no horizontal drift but still takes the bounce path in run().
     */
    int horde;
    int type;// 数字类型，0加，1减
    /**
     * Index of the leftmost of five glyph slots, so value 345 gives 2 and the number fills slots 2
     * to 4.
     */
    int digits;// 数字的位数,0表示五位数
    public boolean isCri;// 是否是暴击


    Bitmap img_num_add;// HP数字
    Bitmap img_add;
    Bitmap img_num_reduce;// HP数字
    Bitmap img_reduce;
    Bitmap img_dodge;

    DCharacter dc_texiao;// 特效
    /**
     * Target whose collision box centres the effect animation; when it is null the effect is not
     * painted.
     */
    DCharacter dc;

    public Damage(DCharacter dc, int x, int y, int value, int horde,
                  int type, boolean isCri, boolean isDodge) {
        this.dc = dc;
        this.x = x;
        this.y = y;
        this.value = value;
        this.horde = horde;
        this.type = type;
        this.isDodge = isDodge;
        this.isCri = isCri;
        // A dodge loads only its image, so the numerals, the effect and digits stay unset; the
        // dodge branches of drawValue and free never touch them.
        if (isDodge) {
            img_dodge = BitmapFactory.decodeStream(ResManager.openFileStream("/common/shanbi.png"));
        } else {
            if (type == 0) {
                img_num_add = BitmapFactory.decodeStream(ResManager.openFileStream("/common/num4.png"));
                img_add = BitmapFactory.decodeStream(ResManager.openFileStream("/common/nei7.png"));
                dc_texiao = new DCharacter(ResManager.getDAnimat(
                        "/liubei_2.role", 1));
                dc_texiao.isCirculate = true;
            } else {
                // A crit swaps only the numeral strip; the minus sign and the effect are the same.
                if (isCri) {
                    img_num_reduce = BitmapFactory.decodeStream(ResManager.openFileStream("/common/m1.png"));
                } else {
                    img_num_reduce = BitmapFactory.decodeStream(ResManager.openFileStream("/common/num3.png"));
                }
                img_reduce = BitmapFactory.decodeStream(ResManager.openFileStream("/common/nei8.png"));
                dc_texiao = new DCharacter(ResManager.getDAnimat("/sword1.role", 1));
                dc_texiao.isCirculate = true;
            }
            // drawValue needs digits to place the sign just left of the first digit drawn.
            getValueDigits();
        }
    }

    public void drawValue(Graphics g) {
        if (isDodge) {
            Tools.drawImage(g, img_dodge, x + offX,
                    y + offY, 0);
        } else {
            if (type == 0) {
                // The effect loops centred on the target's collision box until its animation
                // reports it is over.
                if (dc != null && !dc_texiao.isOver()) {
                    dc_texiao.paint(g, dc.getColX() + dc.getColW() / 2, dc.getColY()
                            + dc.getColH() / 2);
                }
                // 加号
                Tools.drawImage(g, img_add,
                        x - img_add.getWidth() + img_num_add.getWidth()
                                * digits / 10 + offX, y
                                + (img_num_add.getHeight() - img_add.getHeight())
                                / 2 + offY, 0);
                // The numeral strip holds ten glyphs of width W/10, with digit d at offset d*W/10.
                // For slot i the clip is set to x+i*W/10, and the strip is drawn at x+(i-d)*W/10,
                // so only glyph d shows. Example: value 345 fills slots 2, 3 and 4 with 3, 4 and
                // 5, and the sign drawn above ends at x+2W/10. A value above 99999 shows only its
                // low five digits.
                if (value > 9999) {
                    g.setClip(x + offX,
                            y + offY, img_num_add.getWidth() / 10,
                            img_num_add.getHeight());
                    Tools.drawImage(g, img_num_add,
                            x - value / 10000 % 10
                                    * img_num_add.getWidth() / 10 + offX, y + offY, 0);
                }
                if (value > 999) {
                    g.setClip(x + img_num_add.getWidth() / 10 + offX,
                            y + offY, img_num_add.getWidth() / 10, img_num_add.getHeight());
                    Tools.drawImage(g, img_num_add,
                            x + (1 - value / 1000 % 10) * img_num_add.getWidth()
                                    / 10 + offX, y + offY, 0);
                }
                if (value > 99) {
                    g.setClip(x + img_num_add.getWidth() / 5 + offX,
                            y + offY, img_num_add.getWidth() / 10, img_num_add.getHeight());
                    Tools.drawImage(g, img_num_add,
                            x + (2 - value / 100 % 10) * img_num_add.getWidth()
                                    / 10 + offX, y + offY, 0);
                }
                if (value > 9) {
                    g.setClip(x + img_num_add.getWidth() * 3 / 10 + offX,
                            y + offY, img_num_add.getWidth() / 10,
                            img_num_add.getHeight());
                    Tools.drawImage(g, img_num_add,
                            x + (3 - value / 10 % 10) * img_num_add.getWidth() / 10 + offX,
                            y + offY, 0);
                }
                // The units slot is drawn with no threshold, so a value of 0 still shows one
                // glyph.
                g.setClip(x + img_num_add.getWidth() * 2 / 5 + offX,
                        y + offY, img_num_add.getWidth() / 10,
                        img_num_add.getHeight());
                Tools.drawImage(g, img_num_add, x + (4 - value % 10)
                        * img_num_add.getWidth() / 10 + offX, y + offY, 0);
            } else if (type == 1) {
                if (dc != null && !dc_texiao.isOver()) {
                    dc_texiao.paint(g, dc.getColX() + dc.getColW() / 2, dc.getColY()
                            + dc.getColH() / 2);
                }
                // 减号
                Tools.drawImage(g, img_reduce,
                        x - img_reduce.getWidth() + img_num_reduce.getWidth()
                                * digits / 10 + offX, y
                                + (img_num_reduce.getHeight() - img_reduce
                                .getHeight()) / 2 + offY, 0);
                // Same five-slot layout as the plus branch, using the strip chosen by isCri.
                if (value > 9999) {
                    g.setClip(x + offX,
                            y + offY, img_num_reduce.getWidth() / 10,
                            img_num_reduce.getHeight());
                    Tools.drawImage(g, img_num_reduce,
                            x - value / 10000 % 10
                                    * img_num_reduce.getWidth() / 10 + offX, y + offY, 0);
                }
                if (value > 999) {
                    g.setClip(x + img_num_reduce.getWidth() / 10 + offX,
                            y + offY, img_num_reduce.getWidth() / 10, img_num_reduce.getHeight());
                    Tools.drawImage(g, img_num_reduce,
                            x + (1 - value / 1000 % 10) * img_num_reduce.getWidth()
                                    / 10 + offX, y + offY, 0);
                }
                if (value > 99) {
                    g.setClip(x + img_num_reduce.getWidth() / 5 + offX,
                            y + offY, img_num_reduce.getWidth() / 10, img_num_reduce.getHeight());
                    Tools.drawImage(g, img_num_reduce,
                            x + (2 - value / 100 % 10) * img_num_reduce.getWidth()
                                    / 10 + offX, y + offY, 0);
                }
                if (value > 9) {
                    g.setClip(x + img_num_reduce.getWidth() * 3 / 10 + offX,
                            y + offY, img_num_reduce.getWidth() / 10,
                            img_num_reduce.getHeight());
                    Tools.drawImage(g, img_num_reduce,
                            x + (3 - value / 10 % 10) * img_num_reduce.getWidth() / 10
                                    + offX, y + offY, 0);
                }
                g.setClip(x + img_num_reduce.getWidth() * 2 / 5 + offX,
                        y + offY, img_num_reduce.getWidth() / 10,
                        img_num_reduce.getHeight());
                Tools.drawImage(g, img_num_reduce, x + (4 - value % 10)
                        * img_num_reduce.getWidth() / 10 + offX, y + offY, 0);
            }
        }
        // Resets the clip to the full 1280x720 area so later drawing is not confined to the last
        // glyph cell; this runs on the dodge path too.
        g.setClip(0, 0, 1280, 720);
    }

    public void run() {
        // Type 0 only rises, 5 per call: after 11 calls offY is -55, which is below -50, so it
        // ends.
        if (type == 0) {
            offY -= speed_y;
            if (offY < -50) {
                isOver = true;
            }
        } else if (type == 1) {
            if (horde == 0) {
                offX -= speed_x;
            } else if (horde == 1) {
                offX += speed_x;
            }
            offY -= speed_y;
            // A vertical number ends the same way as type 0, once it rises past -50.
            if (horde == -1) {// 垂直
                if (offY < -50) {
                    isOver = true;
                }
            } else {
                // Bounce: offY rises to -35 after 7 calls, then speed_y flips and it falls back by
                // 5 a call. It ends on reaching 5, the first value above 0, while the horizontal
                // drift continues throughout.
                if (offY < -30) {
                    speed_y = -speed_y;
                } else if (offY > 0) {
                    isOver = true;
                }
            }
        }
        // The bitmaps are freed on the same call that sets isOver. A type other than 0 or 1 never
        // sets it, so it is never freed here.
        if (isOver) {
            this.free();
        }
    }

    /***
     * 要显示的数值是几位数
     */
    private void getValueDigits() {
        // These thresholds match the slot conditions in drawValue, so the sign lines up with the
        // leftmost digit drawn.
        if (value > 9999) {
            digits = 0;
        } else if (value > 999) {
            digits = 1;
        } else if (value > 99) {
            digits = 2;
        } else if (value > 9) {
            digits = 3;
        } else {
            digits = 4;
        }
    }

    /**
     * Releases the bitmaps picked by the same dodge and type branches as the constructor. Nulling
     * each one after recycle means a second call does nothing.
     */
    public void free() {
        if (isDodge) {
            if (img_dodge != null) {
                img_dodge.recycle();
                img_dodge = null;
            }
        } else {
            if (type == 0) {
                if (img_num_add != null) {
                    img_num_add.recycle();
                    img_num_add = null;
                }
                if (img_add != null) {
                    img_add.recycle();
                    img_add = null;
                }
            } else {
                if (img_num_reduce != null) {
                    img_num_reduce.recycle();
                    img_num_reduce = null;
                }
                if (img_reduce != null) {
                    img_reduce.recycle();
                    img_reduce = null;
                }
            }
            // The effect exists only outside the dodge path, so it is freed only here.
            if (dc_texiao != null) {
                dc_texiao.free();
                dc_texiao = null;
            }
        }
    }
}
