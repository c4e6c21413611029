/*
 * Image view that darkens its drawable while pressed, applying or clearing a color filter each
 * time its drawable state refreshes.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * 按下时画面变暗效果
 */
public class PressTintImageView extends ImageView
{
	public PressTintImageView(Context context)
	{
		super(context);
	}
	
	@Override
	public void refreshDrawableState()
	{
		super.refreshDrawableState();
		if (getDrawable() != null)
		{
			if (isPressed())
			{
				// Integer.MIN_VALUE is 0x80000000, black at half alpha, drawn over the image.
				getDrawable().setColorFilter(Integer.MIN_VALUE, PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				getDrawable().clearColorFilter();
			}
		}
	}
}
