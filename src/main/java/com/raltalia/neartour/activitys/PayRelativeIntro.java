/*
 * Shows payment-related notes with a tappable support number. onCreate sets the layout, then
 * initTitle shows the back button and a fixed title, and initView underlines the dial text and
 * wires it to Utils.call. Clicks are matched by view reference rather than by id.
 */
package com.raltalia.neartour.activitys;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Utils;

public class PayRelativeIntro extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * 返回按钮
	 */
	private Button mButnLeft;

	/**
	 * 页面标题
	 */
	private TextView mTvMainTitle;
	private TextView tvDialText;

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("支付相关说明");
	}

	private void initView() {
		tvDialText = (TextView) findViewById(R.id.tvDialText);
		TextPaint tp = tvDialText.getPaint();
		// setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG alone, so any flags the text
		// view's paint already carried are cleared.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvDialText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This comparison only works because initView stored the same view instance in tvDialText.
		if (v == tvDialText) {
			Utils.call(this);
		} else if (v == mButnLeft) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_pay_relative_intro);
		initTitle();
		initView();
	}

}
