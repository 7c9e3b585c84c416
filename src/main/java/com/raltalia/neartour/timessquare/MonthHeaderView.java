/*
 * Month title bar: onFinishInflate finds the title TextView, and update writes the descriptor's
 * year and month into it, so update must not run before inflation finishes.
 */
package com.raltalia.neartour.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class MonthHeaderView extends LinearLayout{

	// !!!通过update方法就可以更新

	private TextView titleTextView;
	
	public MonthHeaderView(Context context) {
		super(context);
		
	}

	public MonthHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTextView = (TextView) findViewById(R.id.month_header_title);
	}

	
	public void update(MonthDescriptor monthDescriptor){
		// Calendar months are 0-based, hence the +1; year 5 with month index 0 gives 0005年01月.
		String dateMessage = String.format("%04d年%02d月", monthDescriptor.getYear(), monthDescriptor.getMonth()+1);
		titleTextView.setText(dateMessage);
	}
}
