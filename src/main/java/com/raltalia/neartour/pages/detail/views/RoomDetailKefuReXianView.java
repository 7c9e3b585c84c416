/*
 * Shows a tappable customer hotline bar. onFinishInflate inflates layout_kefu_rexian_item into
 * this view and wires the bar's click listener, and a tap hands getContext() to Utils.call.
 * tvDialview is bound but never given text.
 */
package com.raltalia.neartour.pages.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Utils;

/**
 * <p>描述：房子详细页客服热线; 
 */
public class RoomDetailKefuReXianView extends LinearLayout implements
		View.OnClickListener {

	private View layoutDialView;//显示拨号栏
	private TextView tvDialview;//拨号栏文本
	private Context context;
	public RoomDetailKefuReXianView(Context context) {
		super(context);
		this.context = context;
	}
	
	public RoomDetailKefuReXianView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomDetailKefuReXianView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void initView() {
		layoutDialView = findViewById(R.id.layout_dial_item);
		// The listener can only be attached after the layout is inflated, so initView must follow
		// the inflate call.
		layoutDialView.setOnClickListener(this);
		tvDialview = (TextView) findViewById(R.id.tv_dial_text);
	}

	@Override
	public void onClick(View v) {
		if (v == layoutDialView) {//拨打客服热线
			// Everything about the call is left to Utils.call; this view passes only its context.
			Utils.call(getContext());
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_kefu_rexian_item, this, true);
		initView();
	}
}
