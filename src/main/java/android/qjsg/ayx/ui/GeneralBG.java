/*
 * Draws framed dialog-box backgrounds by filling a dark rectangle and then tiling corner and edge
 * bitmaps around it. The nine frame bitmaps are decoded once when an instance is built, and every
 * draw variant reads them. Each variant places the same pieces at different positions and sizes: a
 * full-width frame, one with no bottom edge, and centred panels whose height is fixed or given by
 * the caller. draw2 also loads two extra images on first use and keeps them in fields. free()
 * recycles the nine frame bitmaps, so no draw method may run after it.
 */
package android.qjsg.ayx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.qjsg.ayx.scene.ResManager;
import android.qjsg.ayx.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * Creating an instance decodes nine images straight away through the field initializers, so
 * construction costs nine resource reads.
 */
public class GeneralBG
{
    /**
     * Origin of the full-width frame used by draw and draw3; the centred panels derive their
     * corner from it, x * 9 + 10 = 217 and y * 3 - 15 = 90.
     */
    int x = 23;
    int y = 35;
    /**
     * Top-left corner piece; the other corners, the four edge tiles and the title backdrop follow,
     * and every draw call measures its layout from their widths and heights.
     */
    Bitmap b_lu = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_6.png"));
    Bitmap b_ru = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_1.png"));
    Bitmap b_lb = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_5.png"));
    Bitmap b_rb = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_2.png"));
    Bitmap b_u = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_4.png"));
    Bitmap b_l = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_55.png"));
    Bitmap b_b = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_0.png"));
    Bitmap b_r = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_3.png"));
    Bitmap b_title = BitmapFactory.decodeStream(ResManager.openFileStream("/generalBG/ui_18.png"));

    /**
     * Loaded lazily by draw2 only; free() leaves these two alone, so they stay decoded for the
     * object's life.
     */
    private Bitmap img_Title1 ;
    private Bitmap img_qizi ;

    /**
     * Full-size frame with ten top and side tiles and nine bottom tiles; a non-null image is drawn
     * centred above the top edge on a title backdrop.
     */
    public void draw(Graphics g, Bitmap image)
    {
	
        // The fill must come first so the frame pieces paint over it rather than under it.
        Tools.fillRect(g, x, y, 1220, 624, 0x1B1010);
        Tools.drawImage(g, b_lu, x, y, 0);
        for (int i = 0; i < 10; i++)
        {
            // Top tiles start right after the left corner and sit 7 px lower; for example, with a
            // 30 px corner and 100 px tiles, tile 2 lands at 23 + 30 + 200 = 253.
            Tools.drawImage(g, b_u, x + b_lu.getWidth() + b_u.getWidth() * i, y + 7, 0);
        }
        // Placed right after the tenth top tile, so the frame's width follows from the bitmap
        // sizes, not from the 1220 px fill.
        Tools.drawImage(g, b_ru, x + b_lu.getWidth() + b_u.getWidth() * 10, y, 0);
        for (int i = 0; i < 10; i++)
        {
            Tools.drawImage(g, b_l, x + 4, y + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < 10; i++)
        {
            // Right tiles are right-aligned with the top-right corner's right edge and then moved
            // 4 px inward, mirroring the +4 of the left column.
            Tools.drawImage(g, b_r, x - 4 + b_lu.getWidth() + b_u.getWidth() * 10 + b_ru.getWidth() - b_r.getWidth(), y + b_ru.getHeight() + b_r.getHeight()
                    * i, 0);
        }
        Tools.drawImage(g, b_lb, x + 2, y + b_lu.getHeight() + b_l.getHeight() * 10, 0);
        // Only nine bottom tiles, against ten on top, because the bottom row begins after the
        // bottom-left corner's width instead of the top-left one.
        for (int i = 0; i < 9; i++)
        {
            Tools.drawImage(g, b_b, x + b_lb.getWidth() + b_b.getWidth() * i, y + 4 + b_ru.getHeight() + b_r.getHeight() * 10 + b_lb.getHeight()
                    - b_b.getHeight() - 7, 0);
        }
        Tools.drawImage(g, b_rb, x + b_lu.getWidth() + b_u.getWidth() * 10 + b_ru.getWidth() - b_rb.getWidth() - 2, y + b_ru.getHeight() + b_r.getHeight()
                * 10, 0);
        if (image != null)
        {
            // Both images are centred on a 1280 px width by halving the free space; a 400 px image
            // starts at (1280 - 400) >> 1 = 440.
            Tools.drawImage(g, b_title, (1280 - b_title.getWidth()) >> 1, y - 28, 0);
            Tools.drawImage(g, image, (1280 - image.getWidth()) >> 1, y - 14, 0);
        }
    }
    /**
     * 画出无底边的对话框
     * @param g
     * @param image 标题
     */
    public void draw3(Graphics g, Bitmap image)
    {
    	// Open-bottom variant: the fill starts at (40, 85), inside the frame, and no bottom
    	// corners or bottom row are drawn.
    	Tools.fillRect(g, 40, 85, 1182, 624, 0x1B1010);
        Tools.drawImage(g, b_lu, x, y, 0);
        for (int i = 0; i < 10; i++)
        {
            Tools.drawImage(g, b_u, x + b_lu.getWidth() + b_u.getWidth() * i, y + 7, 0);
        }
        Tools.drawImage(g, b_ru, x + b_lu.getWidth() + b_u.getWidth() * 10, y, 0);
        for (int i = 0; i < 10; i++)
        {
            Tools.drawImage(g, b_l, x + 4, y + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < 10; i++)
        {
            Tools.drawImage(g, b_r, x - 4 + b_lu.getWidth() + b_u.getWidth() * 10 + b_ru.getWidth() - b_r.getWidth(), y + b_ru.getHeight() + b_r.getHeight()
                    * i, 0);
        }
    	Tools.fillRect(g, 40, 85, 570, 380, 0x1B1010);
        if (image != null)
        {
            // The title sits 14 px higher than in draw's layout, the backdrop at y - 14 and the
            // image at y - 4.
            Tools.drawImage(g, b_title, (1280 - b_title.getWidth()) >> 1, y - 14, 0);
            Tools.drawImage(g, image, (1280 - image.getWidth()) >> 1, y - 4, 0);
        }
    }

    /**
     * @param g
     * @param image
     * @param count
     */
    public void draw1(Graphics g, Bitmap image, int count)
    {
        // Centred panel whose side height is count tiles; the fill corner is (237, 150) and the
        // top-left piece sits at (217, 130).
        Tools.fillRect(g, x * 9 + 30, y * 3 - 15 + 60, 780, 430, 0x1B1010);
        Tools.drawImage(g, b_lu, x * 9 + 10, y * 3 - 15 + 40, 0);
        for (int i = 0; i < 6; i++)
        {
            Tools.drawImage(g, b_u, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * i, y * 3 - 15 + 7 + 40, 0);
        }
        Tools.drawImage(g, b_ru, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * 6, y * 3 - 15 + 40, 0);
        if (image != null)
        {
          // With y = 35 the title image is placed at 90 - 4 - 75 = 11, above the panel's top edge.
          Tools.drawImage(g, image, (1280 - image.getWidth()) >> 1, y * 3 - 15 - 4 - 75, 0);
        }
        for (int i = 0; i < count; i++)
        {
            // Side tiles start at 90 plus the corner height, without the +40 used for the top row,
            // so they begin 40 px above the bottom of the top corners.
            Tools.drawImage(g, b_l, x * 9 + 10 + 4, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_r, x * 9 + 10 - 4 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_r.getWidth(), y * 3 - 15 + b_ru.getHeight()
                    + b_r.getHeight() * i, 0);
        }
        // The bottom row is raised 30 px; with count 0 or less no side tiles are drawn and the
        // bottom pieces sit right under the top corners' height.
        Tools.drawImage(g, b_lb, x * 9 + 10 + 2, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * count - 30, 0);
        for (int i = 0; i < 6; i++)
        {
            // The sixth and last bottom tile is moved 5 px left so it tucks under the bottom-right
            // corner.
            if (i == 5)
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i - 5,
                        y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count + b_lb.getHeight() - b_b.getHeight() - 7 - 30,
                        0);
            }
            else
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i, y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count
                        + b_lb.getHeight() - b_b.getHeight() - 7 - 30, 0);
            }
        }
        // Uses + 8 where the right column uses + 10 - 4, giving this corner its own 2 px
        // adjustment.
        Tools.drawImage(g, b_rb, x * 9 + 8 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_rb.getWidth(), y * 3 - 15 + b_ru.getHeight()
                + b_r.getHeight() * count - 30, 0);
    }
    /**
     * 设置对话框的高度为定值
     * @param g
     * @param image
     */
    public void draw1(Graphics g, Bitmap image)
    {
        Tools.fillRect(g, x * 9 + 30, y * 3 - 15 + 60, 780, 430, 0x1B1010);
        Tools.drawImage(g, b_lu, x * 9 + 10, y * 3 - 15 + 40, 0);
        for (int i = 0; i < 6; i++)
        {
            Tools.drawImage(g, b_u, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * i, y * 3 - 15 + 7 + 40, 0);
        }
        Tools.drawImage(g, b_ru, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * 6, y * 3 - 15 + 40, 0);
        if (image != null)
        {
          Tools.drawImage(g, image, (1280 - image.getWidth()) >> 1, y * 3 - 15 - 4 - 75, 0);
        }
        // Same layout as draw1 with count, with the side height fixed at eight tiles.
        int count = 8;
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_l, x * 9 + 10 + 4, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_r, x * 9 + 10 - 4 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_r.getWidth(), y * 3 - 15 + b_ru.getHeight()
                    + b_r.getHeight() * i, 0);
        }
        Tools.drawImage(g, b_lb, x * 9 + 10 + 2, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * count - 30, 0);
        for (int i = 0; i < 6; i++)
        {
            if (i == 5)
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i - 5,
                        y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count + b_lb.getHeight() - b_b.getHeight() - 7 - 30,
                        0);
            }
            else
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i, y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count
                        + b_lb.getHeight() - b_b.getHeight() - 7 - 30, 0);
            }
        }
        Tools.drawImage(g, b_rb, x * 9 + 8 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_rb.getWidth(), y * 3 - 15 + b_ru.getHeight()
                + b_r.getHeight() * count - 30, 0);
    }
    
    /**
     * 设置对话框的高度为定值
     * @param g
     * @param image
     */
    public void draw2(Graphics g,  Bitmap image)
    {
    	// Decoded on the first call only and reused afterwards.
    	if (img_Title1 == null)
        {
            img_Title1 = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_68.png"));
        }
    	
    if(img_qizi == null)img_qizi = BitmapFactory.decodeStream(ResManager.openFileStream("/common/ui_65.png"));
    
        Tools.fillRect(g, x * 9 + 30, y * 3 - 15 , 780, 520, 0x1B1010);
        Tools.drawImage(g, b_lu, x * 9 + 10, y * 3 - 15, 0);
        for (int i = 0; i < 6; i++)
        {
            Tools.drawImage(g, b_u, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * i, y * 3 - 15 + 7, 0);
        }
        Tools.drawImage(g, b_ru, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * 6, y * 3 - 15, 0);
        
        // Banner drawn at the top-left, partly above the screen at y -20.
        Tools.drawImage(g,img_qizi, 50, -20, 0);

		// The whole banner image is drawn again at x 920, passing 2 as the transform argument.
		Tools.drawRegion(g, img_qizi, 0, 0, img_qizi.getWidth(),
				img_qizi.getHeight(), 2, 920, -20, 0);
        
        // Title image centred at y 90 - 35 = 55, straddling the panel's top edge.
        Tools.drawImage(g,img_Title1, (1280 - img_Title1.getWidth()) >> 1, y * 3 - 15-35, 0);

        int count = 8;
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_l, x * 9 + 10 + 4, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_r, x * 9 + 10 - 4 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_r.getWidth(), y * 3 - 15 + b_ru.getHeight()
                    + b_r.getHeight() * i, 0);
        }
        // The panel's top is at 90, without draw1's +40, and the bottom pieces are not raised 30
        // px, so this frame is taller and starts higher than draw1's.
        Tools.drawImage(g, b_lb, x * 9 + 10 + 2, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * count, 0);
        for (int i = 0; i < 6; i++)
        {
            if (i == 5)
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i - 5,
                        y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count + b_lb.getHeight() - b_b.getHeight() - 7,
                        0);
            }
            else
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i, y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count
                        + b_lb.getHeight() - b_b.getHeight() - 7, 0);
            }
        }
        Tools.drawImage(g, b_rb, x * 9 + 8 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_rb.getWidth(), y * 3 - 15 + b_ru.getHeight()
                + b_r.getHeight() * count, 0);
    }
    
    /**
     * @param g
     */
    public void draw4(Graphics g)
    {
     
        // Same frame as draw2 without the banners or the title, so it needs no extra images.
        Tools.fillRect(g, x * 9 + 30, y * 3 - 15 , 780, 520, 0x1B1010);
        Tools.drawImage(g, b_lu, x * 9 + 10, y * 3 - 15, 0);
        for (int i = 0; i < 6; i++)
        {
            Tools.drawImage(g, b_u, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * i, y * 3 - 15 + 7, 0);
        }
        Tools.drawImage(g, b_ru, x * 9 + 10 + b_lu.getWidth() + b_u.getWidth() * 6, y * 3 - 15, 0);
        
        int count = 8;
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_l, x * 9 + 10 + 4, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * i, 0);
        }
        for (int i = 0; i < count; i++)
        {
            Tools.drawImage(g, b_r, x * 9 + 10 - 4 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_r.getWidth(), y * 3 - 15 + b_ru.getHeight()
                    + b_r.getHeight() * i, 0);
        }
        Tools.drawImage(g, b_lb, x * 9 + 10 + 2, y * 3 - 15 + b_lu.getHeight() + b_l.getHeight() * count, 0);
        for (int i = 0; i < 6; i++)
        {
            if (i == 5)
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i - 5,
                        y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count + b_lb.getHeight() - b_b.getHeight() - 7,
                        0);
            }
            else
            {
                Tools.drawImage(g, b_b, x * 9 + 10 + b_lb.getWidth() + b_b.getWidth() * i, y * 3 - 15 + 4 + b_ru.getHeight() + b_r.getHeight() * count
                        + b_lb.getHeight() - b_b.getHeight() - 7, 0);
            }
        }
        Tools.drawImage(g, b_rb, x * 9 + 8 + b_lu.getWidth() + b_u.getWidth() * 6 + b_ru.getWidth() - b_rb.getWidth(), y * 3 - 15 + b_ru.getHeight()
                + b_r.getHeight() * count, 0);
    }
    
    /**
     * Recycles each frame bitmap once and nulls it, so a second call does nothing; every draw
     * method dereferences these fields, so none may be called afterwards.
     */
    public void free()
    {
        if (b_lu != null)
        {
            b_lu.recycle();
            b_lu = null;
        }
        if (b_ru != null)
        {
            b_ru.recycle();
            b_ru = null;
        }
        if (b_lb != null)
        {
            b_lb.recycle();
            b_lb = null;
        }
        if (b_rb != null)
        {
            b_rb.recycle();
            b_rb = null;
        }
        if (b_l != null)
        {
            b_l.recycle();
            b_l = null;
        }
        if (b_u != null)
        {
            b_u.recycle();
            b_u = null;
        }
        if (b_b != null)
        {
            b_b.recycle();
            b_b = null;
        }
        if (b_r != null)
        {
            b_r.recycle();
            b_r = null;
        }
        if (b_title != null)
        {
            b_title.recycle();
            b_title = null;
        }
    }

    /**
     * @return the b_title
     */
    public Bitmap getB_title() {
        // Returns the live backdrop bitmap, which free() will recycle.
        return b_title;
    }

    /**
     * @param b_title the b_title to set
     */
    public void setB_title(Bitmap b_title) {
        // Replaces the backdrop without recycling the old one; free() later recycles whatever
        // bitmap was set here, even one the caller still holds.
        this.b_title = b_title;
    }

}
