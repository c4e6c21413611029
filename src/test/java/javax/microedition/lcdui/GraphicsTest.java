/*
 * Drives the MIDP Graphics wrapper over an 80x80 ARGB bitmap and checks the pixels it leaves: clip
 * replacement under a later canvas scale, opaque drawing from a 24-bit colour, text placed by its
 * top-left, and mirrored region drawing. setUp gives each test a fresh bitmap, canvas and
 * Graphics.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.MidpRobolectricRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

@RunWith(MidpRobolectricRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private Bitmap bmp;
	private Canvas canvas;
	private Graphics g;

	@Before
	public void setUp() {
		bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bmp);
		g = new Graphics(canvas, new Paint(Paint.ANTI_ALIAS_FLAG));
	}

	@Test
	public void setClipReplacesAndResetKeepsTheLaterScale() {
		canvas.scale(2, 2); // as MainCanvas.run does after building the Graphics
		canvas.save();
		g.setColor(0xFF0000);
		// With the scale of 2, clip (10,10,10,10) covers pixels 20 to 39, so the 40x40 fill, which
		// would cover pixels 0 to 79, only reaches that square.
		g.setClip(0, 0, 10, 10);
		g.setClip(10, 10, 10, 10);
		g.fillRect(0, 0, 40, 40);
		assertEquals(Color.RED, bmp.getPixel(30, 30));
		assertEquals(0, bmp.getPixel(10, 10));
		assertEquals(0, bmp.getPixel(50, 50));
		// A clip of 40x40 units covers the whole bitmap only if it replaces the earlier clip
		// rather than intersecting it, and the scale stays in force.
		g.setClip(0, 0, 40, 40);
		g.fillRect(0, 0, 40, 40);
		assertEquals(Color.RED, bmp.getPixel(10, 10));
		assertEquals(Color.RED, bmp.getPixel(79, 79));
	}

	@Test
	public void colourWithoutAlphaIsDrawnOpaque() {
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 10, 10);
		assertEquals(Color.BLUE, bmp.getPixel(5, 5));
	}

	@Test
	public void drawStringPlacesTheTextByItsTopLeft() {
		g.drawString("H", 20, 30);
		int minX = 80, minY = 80;
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 80; x++)
				if (Color.alpha(bmp.getPixel(x, y)) > 0) {
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
				}
		// The ink must start at most 6 pixels right of x and within a third of the font height
		// below y.
		assertTrue("left " + minX, minX >= 20 && minX < 26);
		assertTrue("top " + minY, minY >= 30 && minY < 30 + g.getFont().getHeight() / 3);
	}

	@Test
	public void drawRegionMirrorFlipsTheSourceRegion() {
		Bitmap src = Bitmap.createBitmap(new int[] { Color.GREEN, Color.GREEN, Color.RED, Color.RED, Color.BLUE,
				Color.BLUE }, 6, 1, Bitmap.Config.ARGB_8888);
		// Columns 2 to 5 hold RED RED BLUE BLUE; transform 2 mirrors them to BLUE BLUE RED RED at
		// x 10 to 13, so x 9 and x 14 stay empty.
		g.drawRegion(src, 2, 0, 4, 1, 2, 10, 10, 0);
		int[] row = new int[6];
		bmp.getPixels(row, 0, 6, 9, 10, 6, 1);
		assertEquals(0, row[0]);
		assertEquals(Color.BLUE, row[1]);
		assertEquals(Color.BLUE, row[2]);
		assertEquals(Color.RED, row[3]);
		assertEquals(Color.RED, row[4]);
		assertEquals(0, row[5]);
	}
}
