/*
 * Displays payment instructions from the layout pay_instruction_page. onCreate sets the layout
 * before initTitle so the title views exist when they are looked up.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class PayInstructionActivity extends BaseActivity implements android.view.View.OnClickListener{
	private Button mButnLeft;
	private TextView mTvMainTitle;

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.pay_instruction_title);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button, matched by id, is the only click handled, and it closes the screen.
		if (id == R.id.butnLeft) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_instruction_page);
		initTitle();
	}
}
