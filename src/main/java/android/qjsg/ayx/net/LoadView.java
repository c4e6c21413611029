/*
 * Draws an animated ring of dots over a background image while the shared Bit.NETING flag is set,
 * and an error message while Bit.NETERROR is set. init decodes the three ring bitmaps and raises
 * the flag, and the draw methods paint the ring only while the flag is up. free recycles the
 * bitmaps held here and lowers the flag. The per-instance counters time and num advance on each
 * drawLoad call, so how fast the ring turns depends on how often the draw methods are called.
 */
package android.qjsg.ayx.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.qjsg.ayx.data.Bit;
import android.qjsg.ayx.scene.DCharacter;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.ImageCreat;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class LoadView {
    private Bitmap[] load1;
    public Bitmap[] load;// 圆点动画
    public Bitmap img_num;
    public DCharacter loadDC;
    public boolean isCenter;
    public static int loop = 0;
    private int time;
    /**
     * Ring position of each of the eight dots; drawLoad shifts all of them together, so they
     * always occupy eight distinct positions.
     */
    private int[] num = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Offsets of the eight ring positions from the spinner origin, clockwise from the top, around
     * a centre at (35, 35).
     */
    private final int[][] NUM_COORD = {{35, 14}, {50, 20}, {57, 35},
            {50, 50}, {35, 57}, {20, 50}, {14, 35}, {20, 20}};

    public void init() {
        // Runs only when no loading is active, so repeated calls do not decode the bitmaps twice.
        // The flag is raised even if decoding throws, and any null entries left behind make
        // drawLoad skip drawing.
        if (!Bit.NETING) {
            load = new Bitmap[3];
            try {
                if (load != null) {
                    for (int i = 0; i < load.length; i++) {
                        load[i] = BitmapFactory.decodeStream(ResManager
                                .openFileStream("/load/load" + i + ".png"));
                    }
                }
            } catch (Exception e) {
            }
            Bit.NETING = true;
        }
    }

    public void free() {
        // Returns at once unless loading is active, so a second call does nothing.
        if (Bit.NETING) {
            if (loadDC != null) {
                loadDC.free();
                loadDC = null;
            }
            if (img_num != null) {
                img_num.recycle();
                img_num = null;
            }
            if (load != null) {
                for (int i = 0; i < load.length; i++) {
                    if (load[i] != null) {
                        load[i].recycle();
                    }
                }
                load = null;
            }
            if (load1 != null) {
                for (int i = 0; i < load1.length; i++) {
                    if (load1[i] != null) {
                        load1[i].recycle();
                    }
                }
                load1 = null;
            }
            loop = 0;
            isCenter = false;
            Bit.NETING = false;
            ImageCreat.removeAllImage();
        }
    }

    public void draw(Graphics g) {
        if (Bit.NETING) {
            drawLoad(g, load, 558, 440);
        }
        // Checked independently of NETING, so the message can appear with or without the spinner.
        if (Bit.NETERROR) {
            Tools.drawString(g, "网络异常请重试", Bit.SCREEN_WIDTH / 2 - 50, Bit.SCREEN_HEIGHT / 2 + 10, 0, 16, Color.WHITE);
        }
    }

    public void drawSpinner(Graphics g) {
        if (Bit.NETING) {
            if (isCenter) {
                // Centring reads load[0]'s width, so init must have loaded the ring first.
                drawLoad(g, load, (Bit.SCREEN_WIDTH - load[0].getWidth()) / 2, Bit.SCREEN_HEIGHT / 2 + 130);
            } else {
                drawLoad(g, load, 1130, 600);
            }
        }
    }

    public void drawBattleLoading(Graphics g) {
        // The two label images are decoded on first use and kept until free recycles them.
        if (load1 == null) {
            load1 = new Bitmap[2];
            for (int i = 0; i < load1.length; i++) {
                load1[i] = BitmapFactory.decodeStream(ResManager
                        .openFileStream("/load/ui_" + (63 + i) + ".png"));
            }
        }
        if (Bit.NETING && load1 != null) {
            Tools.drawImage(g, load1[0], 540, 340, 0);
            // Three copies of the second image follow the first, starting 5 px after it and spaced
            // by their own width plus 3 px; widths 100 and 10 put them at x 645, 658 and 671.
            for (int i = 0; i < 3; i++) {
                Tools.drawImage(g, load1[1], load1[0].getWidth() + 5 + 540
                                + (load1[1].getWidth() + 3) * i, 350,
                        0);
            }
            drawLoad(g, load, 1130, 600);
        }
    }

    public void drawLoad(Graphics g, Bitmap[] image, int x, int y) {
        // A null set is replaced by bitmaps decoded just for this call and not stored, so they are
        // decoded again on every such call.
        if (image == null) {
            image = new Bitmap[3];
            for (int i = 0; i < image.length; i++) {
                image[i] = BitmapFactory.decodeStream(ResManager
                        .openFileStream("/load/load" + i + ".png"));
            }
        }
        time++;
        // Every third call moves each dot one position clockwise; a value that reaches 8 wraps to
        // 0 in the next loop.
        if (time % 3 == 0) {
            for (int i = 0; i < num.length; i++) {
                num[i]++;
            }
        }
        for (int i = 0; i < num.length; i++) {
            if (num[i] > 7) {
                num[i] = 0;
            }
        }
        if (image[0] == null || image[1] == null || image[2] == null) {
            return;
        }
        // Draws the background at the origin, then the dots: num[0..3] with frame 0, and the next
        // four positions with frames 4, 3, 2 and 1. This puts frame 4 right after the frame-0
        // group and frame 1 right before it.
        Tools.drawImage(g, image[0], x, y, 0);
        for (int i = 0; i < 4; i++) {
            circle(g, image[1], 0, x + NUM_COORD[num[i]][0], y + NUM_COORD[num[i]][1]);
        }
        circle(g, image[1], 1, x + NUM_COORD[num[7]][0], y + NUM_COORD[num[7]][1]);
        circle(g, image[1], 2, x + NUM_COORD[num[6]][0], y + NUM_COORD[num[6]][1]);
        circle(g, image[1], 3, x + NUM_COORD[num[5]][0], y + NUM_COORD[num[5]][1]);
        circle(g, image[1], 4, x + NUM_COORD[num[4]][0], y + NUM_COORD[num[4]][1]);
    }

    public void circle(Graphics g, Bitmap image, int index, int x, int y) {
        // Clips to an 11 px wide cell and shifts the strip left by 11 * index so only that frame
        // shows; index 2 draws at x - 22, exposing strip columns 22 to 32. The clip is then reset
        // to the full screen for later drawing.
        g.setClip(x, y, 11, 100);
        Tools.drawImage(g, image, x - 11 * index, y, 0);
        g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
    }
}
