/*
 * A FrameLayout that stacks the left menu under the center view and reveals the menu by sliding
 * the center view right.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** 旧版主界面的侧滑容器：左侧菜单在下，中间内容在上；showLeftView 打开/收起左侧菜单。 */
public class SlidingMenu extends FrameLayout {
	private View centerView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		// Index 0 places the menu beneath the center view.
		addView(view, 0);
	}

	public void setCenterView(View view) {
		centerView = view;
		view.setBackgroundColor(Color.WHITE);
		addView(view);
	}

	public void showLeftView() {
		// Toggles between 0 and 80 % of the width; at 1000 px wide the center view moves to 800
		// px.
		centerView.setTranslationX(centerView.getTranslationX() == 0 ? getWidth() * 0.8f : 0);
	}

	/** 没有右侧视图：回到中间内容。 */
	public void showRightView() {
		centerView.setTranslationX(0);
	}
}
