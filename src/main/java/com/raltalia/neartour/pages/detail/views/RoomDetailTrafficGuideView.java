/*
 * Displays a static map image centred on coordinates from JSON and opens MapPoIActivity with the
 * latitude, longitude and address when the map row is tapped. setValues stores the JSON, and
 * updateMapPoi parses the coordinates and address into fields, builds the image URL and loads it;
 * onClick later reuses those same fields. onFinishInflate binds the image view and click listener,
 * so it must run before setValues.
 */
package com.raltalia.neartour.pages.detail.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.map.MapPoIActivity;
import com.raltalia.neartour.utils.Utils;

import org.json.JSONObject;

import java.util.Locale;

public class RoomDetailTrafficGuideView extends LinearLayout implements android.view.View.OnClickListener{
	private Context context;
	private View layoutMapItemView;
	private ImageView imageView;
	private DisplayImageOptions mDisplayOptions;
	/**
	 * Filled in by updateMapPoi; until then they hold 0.0 and null, which is what a tap would pass
	 * on.
	 */
	private double latitude;
	private double longitude;
	private String address;

	private JSONObject jsonObject;
	public RoomDetailTrafficGuideView(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailTrafficGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomDetailTrafficGuideView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
	}
	
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.detail_page_loading_icon)
			.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
			.showImageOnFail(R.drawable.detail_page_loading_icon)
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.build();
		}
		return mDisplayOptions;
	}
	
	private void initView(){
		layoutMapItemView = this.findViewById(R.id.layout_map_item);
		layoutMapItemView.setOnClickListener(this);
		imageView = (ImageView) this.findViewById(R.id.iv_detail_mapview);
	}

	/**
	 * Passes the three values as extras under the keys "latitude", "longitude" and "address", then
	 * starts the activity from the host Activity.
	 */
	private void showMap(String address,double longitude,double latitude) {
		Intent intent = new Intent((Activity)context, MapPoIActivity.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		((Activity)context).startActivity(intent);
	}

	private void updateMapPoi() {
		// With null JSON the previous coordinates, address and image are left unchanged.
		if (jsonObject != null) {
			// The coordinates arrive as strings and are parsed with Double.parseDouble.
			latitude = Double.parseDouble(jsonObject.optString("latitude"));
			longitude = Double.parseDouble(jsonObject.optString("longitude"));
			address = jsonObject.optString("address");

			int width = MayiApplication.getShortSide() - Utils.dip2px(((Activity)context), 10.0f);
			int hight = Utils.dip2px(((Activity)context), 120.0f);
			// Caps the width at 600 and scales the height to match; for example 1000 by 360
			// becomes 600 by 216.
			if (width > 600) {
				hight = hight * 600 / width;
				width = 600;
			}
			// Locale.US guarantees a period as the decimal separator in %.6f, keeping the URL
			// consistent on any device locale; longitude is placed before latitude in both center
			// and markers, and the zoom is fixed at 10.
			String mapImageUrl = String.format(Locale.US,
			"http://api.map.baidu.com/staticimage?width=%d&height=%d&center=%.6f,%.6f&zoom=10&markers=%.6f,%.6f&markerStyles=m", width,
			hight, longitude, latitude, longitude, latitude);
			MayiApplication.imageLoader.displayImage(mapImageUrl, imageView, getDisplayImageOptions());
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == layoutMapItemView){
			showMap(address, longitude, latitude);
		}
	}
	
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

    	LayoutInflater
			.from(getContext()).inflate(R.layout.detail_house__traffic_item,this, true);
    	
    	initView();
    	
	}

	public void setValues(JSONObject jsonObject) {
		// Kept so updateMapPoi can read it; the coordinates it yields are reused when the row is
		// tapped.
		this.jsonObject = jsonObject;
		updateMapPoi();
	}
}
