/*
 * Static information page with a title bar, built from the trade_safe_page layout; the visible
 * left title button is its only click target and closes the activity.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class TradeSafeActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "TradeSafeActivity";

	private Button mButnLeft;
	private TextView mTvMainTitle;

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.trade_safe_page_title);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_safe_page);
		initTitle();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.butnLeft:
			finish();
			break;

		default:
			break;
		}

	}

}
