/*
 * Provides a clickable row that opens the traffic guide screen with a TrafficeDeviceInfo built
 * from JSON. onFinishInflate inflates the row into this view and registers the click listener;
 * setValue only parses and stores the info without changing anything on screen. A tap passes along
 * whichever info setValue stored most recently, so setValue must be called before the row is used.
 */
package com.raltalia.neartour.pages.detail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.TrafficeDeviceInfo;
import com.raltalia.neartour.utils.IntentUtils;

import org.json.JSONObject;

public class RoomDetailTrafficDeviceView extends LinearLayout implements View.OnClickListener{
	/**
	 * Cast to Activity when starting the guide screen, so it must be an Activity context.
	 */
	private Context context;
	private TrafficeDeviceInfo trafficeDeviceInfo;
	private View layoutTrafficeViewItem;
	public RoomDetailTrafficDeviceView(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailTrafficDeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomDetailTrafficDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}


	private void initView(){
		layoutTrafficeViewItem = this.findViewById(R.id.layout_traffic_device_item);
		layoutTrafficeViewItem.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v == layoutTrafficeViewItem){
			IntentUtils.showTrafficGuideBookActivity(((Activity)context), trafficeDeviceInfo);
		}
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
    	// Attaching to this view lets initView find the row with findViewById.
    	LayoutInflater.from(getContext())
    			.inflate(R.layout.layout_traffice_device_item, this, true);
    	
    	initView();
    }
    
    public void setValue(JSONObject jsonObject){
    	trafficeDeviceInfo = new TrafficeDeviceInfo(jsonObject);
    }
}
