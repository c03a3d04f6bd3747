/*
 * Draws a fading ring over the image as a repeating ripple. startAnimation derives three radii
 * from the left padding. Each onDraw then lowers the ring's alpha by 15, moves to the next radius
 * whenever alpha reaches 0, and schedules another draw 3 ms later. Setting VISIBLE starts the loop
 * and GONE stops it; other visibility values leave it as it is.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class UnLockImageView extends ImageView {
	boolean startanim = false;
	int alpha = 255;
	int radius = 0;
	Paint paint = new Paint();
	int[] padding;

	public UnLockImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0, 216, 255));
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (startanim) {
			// Alpha falls from 255 to 0 in 17 frames of 15 before it resets and the radius steps
			// on.
			if (alpha == 0) {
				alpha = 255;
				if (radius == (getWidth() / 2 - padding[0]))
					radius = getWidth() / 2 - padding[1];
				else if (radius == (getWidth() / 2 - padding[1]))
					radius = getWidth() / 2 - padding[2];
				else if (radius == (getWidth() / 2 - padding[2]))
					radius = getWidth() / 2 - padding[0];
			}
			alpha -= 15;
			paint.setAlpha(alpha);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

			postInvalidateDelayed(3);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startAnimation();
		} else if (visibility == View.GONE) {
			stopAnimation();
		}
	}
	public void startAnimation(){
		startanim = true;
		alpha = 255;
		// E.g. left padding 10 and width 100 give paddings 20, 15, 10, so the ring cycles through
		// radii 30, 35 and 40.
		padding =  new int[] { getPaddingLeft() * 2,
				getPaddingLeft() / 2 * 3, getPaddingLeft() };
		radius = getWidth() / 2 - padding[0];
		postInvalidate();
	}
	public void stopAnimation(){
		startanim = false;
	}
}
