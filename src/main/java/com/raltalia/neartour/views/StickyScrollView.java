/*
 * A plain ScrollView with only the XML-inflation constructor, so it cannot be built from code
 * alone.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 房间详情页的滚动容器
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
