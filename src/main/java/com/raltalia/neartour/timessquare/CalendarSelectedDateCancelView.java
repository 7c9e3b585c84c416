/*
 * Popup with a background image, a tag label and a cancel button, placed inside a FrameLayout next
 * to a tapped calendar date. onFinishInflate binds the three children. show then picks one of six
 * background images, depending on whether the popup goes above or below the point and whether it
 * is near the left edge, near the right edge or in the middle, and sets the margins to match.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Utils;

/**
 * 
 * <p>Title: 日期选择/p>
 * <p>Description:日期选择</p>
 *  
 */
public class CalendarSelectedDateCancelView extends RelativeLayout {
	public ImageView bgImageView;
	public Button cancelButton;
	public TextView tagTextView;

	public CalendarSelectedDateCancelView(Context context) {
		super(context);
	}

	public CalendarSelectedDateCancelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarSelectedDateCancelView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The view must be inflated from a layout containing these ids, or the fields stay null
		// and show fails.
		this.tagTextView = (TextView) this.findViewById(R.id.tag_text_view);
		this.bgImageView = (ImageView) this.findViewById(R.id.bg_image_ivew);
		this.cancelButton = (Button) this
				.findViewById(R.id.calendar_date_cancel_button);
	}

	/**
	 * topOffset is used as a horizontal position for leftMargin, and deltaTopMargin as the
	 * vertical one. With isTop the popup is lifted 37dp above that point; otherwise its top sits
	 * at it.
	 */
	public void show(int topOffset, int deltaTopMargin, boolean isTop) {
		this.setVisibility(View.VISIBLE);
		// Requires the parent to be a FrameLayout, since these params are cast to
		// FrameLayout.LayoutParams.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
				.getLayoutParams();

		int buttonWidth = Utils.dipToPixel(this.getContext(), 68);
		Utils.dipToPixel(this.getContext(), 37);

		if (isTop) {
			// Near the left edge the popup shifts only 24dp left so it stays on screen. At density
			// 2, buttonWidth is 136px, and topOffset 100 gives a leftMargin of 100-48 = 52.
			if (topOffset < buttonWidth) {
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_top_left);
				params.leftMargin = topOffset
						- Utils.dipToPixel(this.getContext(), 24);
				params.topMargin = deltaTopMargin
						- Utils.dipToPixel(this.getContext(), 37);
			} else if (topOffset + buttonWidth > this.getContext()
					.getResources().getDisplayMetrics().widthPixels) {
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_top_right);
				params.leftMargin = topOffset - buttonWidth / 2
						- Utils.dipToPixel(this.getContext(), 10);
				params.topMargin = deltaTopMargin
						- Utils.dipToPixel(this.getContext(), 37);

			} else {
				// In the middle the 68dp-wide popup is centred on topOffset.
				params.leftMargin = topOffset
						- Utils.dipToPixel(this.getContext(), 68) / 2;
				params.topMargin = deltaTopMargin
						- Utils.dipToPixel(this.getContext(), 37);
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_top_middle);
			}
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.tagTextView
					.getLayoutParams();
			// The tag label sits 3dp from the popup's top when it is shown above the date and 14dp
			// when shown below.
			p.topMargin = Utils.dipToPixel(this.getContext(), 3);
		} else {
			if (topOffset < buttonWidth) {
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_bottom_left);
				params.leftMargin = topOffset
						- Utils.dipToPixel(this.getContext(), 24);
				params.topMargin = deltaTopMargin;
			} else if (topOffset + buttonWidth > this.getContext()
					.getResources().getDisplayMetrics().widthPixels) {
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_bottom_right);
				params.leftMargin = topOffset - buttonWidth / 2
						- Utils.dipToPixel(this.getContext(), 10);
				params.topMargin = deltaTopMargin;
			} else {
				params.leftMargin = topOffset
						- Utils.dipToPixel(this.getContext(), 68) / 2;
				params.topMargin = deltaTopMargin;
				this.bgImageView
						.setImageResource(R.drawable.calendar_cancel_bottom_middle);
			}
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.tagTextView
					.getLayoutParams();
			p.topMargin = Utils.dipToPixel(this.getContext(), 14);
		}

		// Fresh params copy the width, height and margins from the old ones and add TOP gravity.
		// setLayoutParams then requests a new layout so the new position takes effect.
		FrameLayout.LayoutParams adjustParams = new FrameLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) params);
		adjustParams.gravity = Gravity.TOP;
		this.setLayoutParams(adjustParams);
	}
}
