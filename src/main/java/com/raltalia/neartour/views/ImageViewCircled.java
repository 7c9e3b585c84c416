/*
 * Draws its image as a circle when the drawable is a BitmapDrawable. The bitmap is first scaled to
 * the view's measured size and then passed through BitmapUtils.getCircleBitmap. Other drawable
 * types are drawn normally. Nothing is drawn when there is no drawable or the view has zero width
 * or height.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltalia.neartour.utils.BitmapUtils;

public class ImageViewCircled extends ImageView {

	public ImageViewCircled(Context context) {
		super(context);
	}

	public ImageViewCircled(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewCircled(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception while drawing is printed and swallowed, so a failure leaves the view blank
		// instead of crashing the draw pass.
		try {
			Drawable drawable = getDrawable();
			if (drawable == null) {
			} else if (!(drawable instanceof BitmapDrawable) ) {
				super.onDraw(canvas);
			} else {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
				if (bitmapDrawable == null || getWidth() == 0 || getHeight() == 0) {
				} else {
					Bitmap bitmap = bitmapDrawable.getBitmap();
					int viewWidth = getMeasuredWidth();
					int viewHeight = getMeasuredHeight();
					// The bitmap is rescaled only when its size differs from the view, so a
					// matching bitmap is passed through unchanged.
					if (viewWidth != bitmap.getWidth()
							|| viewHeight != bitmap.getHeight()) {
						bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth,
								viewHeight, true);
					}
					canvas.drawBitmap(BitmapUtils.getCircleBitmap(getContext(),
							bitmap, viewWidth, viewHeight), 0, 0, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
