/*
 * A centered TextView showing the load-more text, built with the code-only constructor.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.raltalia.neartour.R;

/** 旧版列表的底部“查看更多”行。 */
public class XListViewFooter extends TextView {

	public XListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setText(R.string.refresh_list_load_more);
	}
}
