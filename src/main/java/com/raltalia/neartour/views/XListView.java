/*
 * A RefreshListView under another name, keeping its own listener type and a refresh-time setter
 * for callers that use these names.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版页面使用的下拉刷新/加载更多列表，位置含一个刷新头(调用方用position-1)。
 */
public class XListView extends RefreshListView {

	public interface IXListViewListener extends IRefreshListViewListener {
	}

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		setRefreshListViewListener(l);
	}

	/** 上次刷新时间，作为列表说明。 */
	public void setRefreshTime(String time) {
		// The time is kept only as the content description; nothing is drawn on screen.
		setContentDescription(time);
	}
}
