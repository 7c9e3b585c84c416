/*
 * Fills the room detail "facilities and services" section from the detail JSON. onFinishInflate
 * inflates room_detail_device_item into this view and then binds its three text views. setValues
 * reads the "descri" object: device and service text come through RoomDetailDeviceServiceItem, and
 * the notice text comes from "friendmessage" directly. Any empty value leaves that text view's
 * layout default.
 */
package com.raltalia.neartour.pages.detail.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomDetailDeviceServiceItem;

import org.json.JSONObject;

/**
 * <p>描述：该类主要设置详细页设施和服务; 
 */
public class RoomDetailDeviceServiceView extends LinearLayout {
	
	private TextView tvDeviceText ;//设施文本
	private TextView tvServiceText;//服务文本
	private TextView tvNoticeText; //注意事项
	private Context context;
		
	public RoomDetailDeviceServiceView(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailDeviceServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public RoomDetailDeviceServiceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void initView() {
		tvDeviceText = (TextView) findViewById( R.id.tv_device_text);
		tvServiceText = (TextView) findViewById( R.id.tv_service_text);
		tvNoticeText = (TextView) findViewById( R.id.tv_notice_text);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with attach set to true must happen before initView, or the lookups return
		// null.
		LayoutInflater.from(getContext()).inflate(
				R.layout.room_detail_device_item,this, true);
		initView();
	}

	/**
	 * <p>描述：给设施和服务设置value;
	 * <p>@param json;
	 */
	public void setValues(JSONObject json){
		JSONObject descri =  json.optJSONObject("descri");
		// When "descri" is absent or not an object, all three texts keep their defaults.
		if (descri == null) {
			return;
		}
		RoomDetailDeviceServiceItem item = new RoomDetailDeviceServiceItem(descri);
		if (!TextUtils.isEmpty(item.getDeviceText())) {
			tvDeviceText.setText(item.getDeviceText());
		}
		if (!TextUtils.isEmpty(item.getServiceText())) {
			tvServiceText.setText(item.getServiceText());
		}
		String friendMessage = descri.optString("friendmessage");
		if (!TextUtils.isEmpty(friendMessage)) {
			tvNoticeText.setText(friendMessage);
		}
	}
}
