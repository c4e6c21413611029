/*
 * Modal dialog that a caller opens with setType, setStr and setAlertMessage(true), then drives
 * each frame through draw, keyDown and blinkButton. Opening and closing do not touch bitmaps
 * directly: setAlertMessage and close only raise the isLoading and isFree flags, and the next draw
 * call runs show or free instead of painting. Once the bitmaps are loaded, draw paints the
 * background, then the buttons chosen by type with loop marking the focused one, then the message
 * text. Closing resets focus, event and offset, and the bitmaps are released on the following
 * frame.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class DialogBox {

    /**
     * Button layout for type: NONE draws only the background and text, SINGLE one centred confirm
     * button, DOUBLE a yes/no pair.
     */
    public static final byte BUTTON_NONE = 0;
    public static final byte BUTTON_SINGLE = 1;
    public static final byte BUTTON_DOUBLE = 2;
    byte type;
    Bitmap img_mBG;
    Bitmap img_focusOn_small;//yes+No
    Bitmap img_focusOff_small;//yes+No

    Bitmap img_focusOn_large;
    Bitmap img_focusOff_large;

    Bitmap img_Yes;
    Bitmap img_No;

    Bitmap img_Sure;

    /**
     * In DOUBLE mode 0 highlights the left (Yes) slot and 1 the right (No) slot; SINGLE keeps it
     * at 0.
     */
    byte loop;//0:同意1：不同意
    /**
     * Horizontal shift added to the background, single-button and text positions; the
     * double-button positions do not use it. close resets it to 0.
     */
    private int offx;
    String str = "";//显示的对话内容文字
    /**
     * isFree and isLoading are requests consumed by the next draw call, so bitmap release and
     * decoding happen on the drawing thread.
     */
    public boolean isFree;
    public boolean isLoading;

    boolean isAlertMessage;
    /**
     * -1 means no event; close resets it to that value, and this class only stores and returns it.
     */
    byte event = -1;
    boolean isBlink;
    long blinkTime;


    /**
     * isFree is checked before isLoading so that a close followed by a reopen before the next
     * frame first frees the old bitmaps, then loads fresh ones on the following frame; the reverse
     * order would free images the open dialog needs. Each request uses up one frame in which
     * nothing is painted.
     */
    public void draw(Graphics g, int number) {

        if (isFree) {
            free();
            isFree = false;
        } else {
            if (isLoading) {
                show();
                isLoading = false;
            } else {
                if (isAlertMessage()) {
                    // Positions assume a 1280x720 canvas, so (1280 - width) / 2 centres an image
                    // horizontally.
                    Tools.drawImage(g, img_mBG, (1280 -  img_mBG.getWidth()) / 2 + offx, (720 -  img_mBG.getHeight()) / 2, 0);
                    if (type == BUTTON_NONE) {

                    } else if (type == BUTTON_SINGLE) {
                        // The button row's y is the background's bottom edge minus twice the small
                        // button height plus 60; e.g. background height 400 and button height 50
                        // give 560 - 100 + 60 = 520. The small image's height is used here, so
                        // img_focusOn_small must be loaded even in SINGLE mode.
                        Tools.drawImage(g, img_focusOn_large, (1280 -  img_focusOn_large.getWidth()) / 2 + offx, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + 60, 0);
                        Tools.drawImage(g, img_Sure, (1280 -  img_Sure.getWidth()) / 2 + offx, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + (img_focusOn_large.getHeight() - img_Sure.getHeight()) / 2 + 60, 0);
                    } else if (type == BUTTON_DOUBLE) {
                        // Both slots are drawn unfocused first, then the focused image is drawn
                        // over the slot selected by loop. Left x = (1280 - bgW) / 2 + btnW and
                        // right x = (1280 + bgW) / 2 - 2 * btnW, e.g. bgW 600 and btnW 100 give
                        // 440 and 740.
                        Tools.drawImage(g, img_focusOff_small, (1280 + img_mBG.getWidth()) / 2 - img_focusOn_small.getWidth() * 2, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + 60, 0);
                            Tools.drawImage(g, img_focusOff_small, (1280 -  img_mBG.getWidth()) / 2 + img_focusOn_small.getWidth(), (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + 60, 0);
                        if (loop == 0) {
                            Tools.drawImage(g, img_focusOn_small, (1280 -  img_mBG.getWidth()) / 2 + img_focusOn_small.getWidth(), (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + 60, 0);
                        } else if (loop == 1) {
                            Tools.drawImage(g, img_focusOn_small, (1280 + img_mBG.getWidth()) / 2 - img_focusOn_small.getWidth() * 2, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + 60, 0);
                        }

                        // Each label is centred inside its slot: Yes in the left slot, No in the
                        // right.
                        Tools.drawImage(g, img_Yes, (1280 -  img_mBG.getWidth()) / 2 + img_focusOn_small.getWidth() + (img_focusOn_small.getWidth() - img_Yes.getWidth()) / 2, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + (img_focusOn_small.getHeight() - img_Yes.getHeight()) / 2 + 60, 0);
                        Tools.drawImage(g, img_No, (1280 +  img_mBG.getWidth()) / 2 - img_focusOn_small.getWidth() * 2 + (img_focusOn_small.getWidth() - img_No.getWidth()) / 2, (720 +  img_mBG.getHeight()) / 2 - img_focusOn_small.getHeight() * 2 + (img_focusOn_small.getHeight() - img_No.getHeight()) / 2 + 60, 0);
                    }
                    int maxW = 570 - 120;
                    int textH = 140;
                    // The text's start x depends on its length: up to 4 characters starts at 530,
                    // up to number characters at 450, and longer text at 410, each plus offx. With
                    // number 10, a 6-character string starts at 450.
                    if (str.length() <= number) {
						if (str.length() <= 4) {
							Tools.drawMultiString(g, str, offx + 530, (720 -  img_mBG.getHeight()) / 2 + 80, 0, textH, 1, Tools.FontMediumBold);
						} else {
							Tools.drawMultiString(g, str, offx + 450, (720 -  img_mBG.getHeight()) / 2 + 80, 0, textH, 1, Tools.FontMediumBold);
						}
					} else {
						Tools.drawMultiString(g, str, offx + 410, (720 -  img_mBG.getHeight()) / 2 + 80, 0, textH, 1, Tools.FontMediumBold);
					}
                }
            }
        }
    }

    /**
     * Meant to be called every frame while the dialog is shown. It flips isBlink once more than
     * 500 ms have passed since the last flip, which gives roughly a one-second on/off cycle.
     */
    public void blinkButton() {
        if (!isAlertMessage()) {
            return;
        }
        if (System.currentTimeMillis() - blinkTime > 500) {
            blinkTime = System.currentTimeMillis();
            isBlink = !isBlink;
        }
    }

    /**
     * Restarts the cycle in the visible state, so the newly focused button shows at once after a
     * move.
     */
    private void reSetBlink() {
        blinkTime = System.currentTimeMillis();
        isBlink = true;
    }

    /**
     * Each bitmap is recycled and then set to null, so calling free twice, or before show, skips
     * the missing ones. draw must not reach its painting branch again until show has run.
     */
    public void free() {
        if (img_mBG != null) {
            img_mBG.recycle();
            img_mBG = null;
        }
        if (img_focusOn_small != null) {
            img_focusOn_small.recycle();
            img_focusOn_small = null;
        }
        if (img_focusOff_small != null) {
            img_focusOff_small.recycle();
            img_focusOff_small = null;
        }
        if (img_focusOn_large != null) {
            img_focusOn_large.recycle();
            img_focusOn_large = null;
        }
        if (img_focusOff_large != null) {
            img_focusOff_large.recycle();
            img_focusOff_large = null;
        }
        if (img_Yes != null) {
            img_Yes.recycle();
            img_Yes = null;
        }
        if (img_No != null) {
            img_No.recycle();
            img_No = null;
        }
        if (img_Sure != null) {
            img_Sure.recycle();
            img_Sure = null;
        }
        ImageCreat.removeAllImage();
    }

    /**
     * BACK closes the dialog whether or not it is shown. In DOUBLE mode left and right cycle loop
     * between 0 and 1 with wrap-around: loop 0 plus left gives -1, which becomes 1.
     */
    public void keyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                setAlertMessage(false);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isAlertMessage()) {
                    if (getType() == BUTTON_SINGLE) {
                        loop = 0;
                    } else if (getType() == BUTTON_DOUBLE) {
                        if (--loop < 0) {
                            loop = 1;
                        }
                    }
                    reSetBlink();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isAlertMessage()) {
                    if (getType() == BUTTON_SINGLE) {
                        loop = 0;
                    } else if (getType() == BUTTON_DOUBLE) {
                        if (++loop > 1) {
                            loop = 0;
                        }
                    }
                    reSetBlink();
                }
                break;
        }
    }

    /**
     * 显示警告框
     */
    public boolean isAlertMessage() {
        return isAlertMessage;
    }

    /**
     * 设置警告框
     */
    public void setAlertMessage(boolean b) {
        // Opening queues a bitmap load for the next draw and sets the default focus: 1 (the right,
        // No slot) for DOUBLE, 0 otherwise. setType must therefore be called first to get the
        // right default.
        if (b) {
            // 显示对话框
            isLoading = true;
            if (type == BUTTON_DOUBLE) {
                setLoop((byte) 1);
            } else {
                setLoop((byte) 0);
            }
        } else {
            // Closing queues a free and cancels any pending load, so a dialog opened and closed
            // within one frame never decodes its images.
            close(); // 关闭对话框
            isLoading = false;
        }
        isAlertMessage = b;
    }

    public int getOffx() {
        return offx;
    }

    public void setOffx(int offx) {
        this.offx = offx;
    }

    /**
     * Called by draw when isLoading is set. It decodes all eight bitmaps whatever the type,
     * because draw reads the background and small-button sizes in every mode.
     */
    public void show() {
        img_mBG = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_10.png"));
        img_focusOn_small = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_8.png"));
        img_focusOff_small = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_7.png"));
        img_focusOn_large = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_57.png"));
        img_focusOff_large = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/ui_58.png"));
        img_Yes = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/zi_11.png"));
        img_No = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/zi_12.png"));
        img_Sure = BitmapFactory.decodeStream(ResManager.openFileStream("/dialogbox/zi_47.png"));
    }

    /**
     * Resets focus to 1, clears the event, zeroes offx and asks draw to free the bitmaps.
     * isAlertMessage is cleared by setAlertMessage, not here.
     */
    public void close() {
		// 关闭对话框
        setLoop((byte) 1);
        setEvent((byte) -1);
        setOffx(0);
        isFree = true;
    }

    public byte getLoop() {
        return loop;
    }

    public void setLoop(byte loop) {
        this.loop = loop;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {

        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setEvent(byte event) {
        this.event = event;
    }

    public byte getEvent() {
        return event;
    }

    public boolean isBlink() {
        return isBlink;
    }

    public void setIsBlink(boolean isBlink) {
        this.isBlink = isBlink;
    }
}
