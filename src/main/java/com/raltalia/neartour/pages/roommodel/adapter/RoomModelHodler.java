/*
 * Holds the child views of one room model row, looked up once when the row is inflated so getView
 * can refill them without searching again. Only imageView, tvTitle, tvPrice and tvDesribe are
 * visible to the adapter; the other four are private and are only assigned here.
 */
package com.raltalia.neartour.pages.roommodel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.neartour.R;

class RoomModelHodler {
	final RoomModelAdapter roomModelAdapter;
	public RoomModelHodler(RoomModelAdapter roomModelAdapter, View view) {
		this.roomModelAdapter = roomModelAdapter;
		// Each id must exist in the inflated row layout, otherwise the field is null and later
		// setText or image calls on it fail.
		imageView = (ImageView) view.findViewById(R.id.room_image_view);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);
		tvRoomModel = (TextView) view.findViewById(R.id.tvRoomModel);
		tvArea = (TextView) view.findViewById(R.id.tvArea);
		tvLiveNum = (TextView) view.findViewById(R.id.tvLiveNum);
		tvBedNum = (TextView) view.findViewById(R.id.tvBedNum);
		tvDesribe = (TextView) view.findViewById(R.id.tvDesribe);
	}

	ImageView imageView;
	TextView tvTitle;
	TextView tvPrice;
	private TextView tvRoomModel;
	private TextView tvArea;
	private TextView tvLiveNum;
	private TextView tvBedNum;
	TextView tvDesribe;
}
