/*
 * Text button whose background is a nine-patch built from an embedded bitmap and darkened while
 * pressed.
 */
package app.ui.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.TextView;

import app.images.EncodedImages;

public class DownloadButton extends TextView
{
	public DownloadButton(Context context)
	{
		super(context);
		Bitmap bitmap=EncodedImages.getDownloadBtnBg();
		// The bitmap's own nine-patch chunk tells the drawable which regions stretch; the empty
		// Rect passed next gives zero padding.
		byte[] ninepatchChunk = bitmap.getNinePatchChunk();
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getContext().getResources(), bitmap, ninepatchChunk, new Rect(), null);
		setBackgroundDrawable(ninePatchDrawable);
	}


	
	@Override
	public void refreshDrawableState()
	{
		super.refreshDrawableState();
		if (getBackground() != null)
		{
			if (isPressed())
			{
				// Integer.MIN_VALUE as ARGB is half-alpha black, laid over the background while
				// the button is pressed.
				getBackground().setColorFilter(Integer.MIN_VALUE, PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				getBackground().clearColorFilter();
			}
		}
	}
}
