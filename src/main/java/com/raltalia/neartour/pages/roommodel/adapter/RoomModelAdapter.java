/*
 * Supplies the rows of a room model ListView: each row is inflated once, its child views are
 * cached in a RoomModelHodler stored as the view's tag, and recycled rows are refilled from the
 * item at their position. getView sizes the image request from the device's short side, caps the
 * width at 600 pixels while keeping the width-to-height ratio, builds the URL through StringUtil
 * and passes it to the shared image loader with display options built once.
 */
package com.raltalia.neartour.pages.roommodel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomModelInstruction;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

public class RoomModelAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;

	private ArrayList<RoomModelInstruction> list = new ArrayList<RoomModelInstruction>();
	private DisplayImageOptions mDisplayOptions;

	public RoomModelAdapter(Context context,
			ArrayList<RoomModelInstruction> list) {
		this.context = context;
		this.list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Built on first use and reused; the same drawable covers loading, empty URI and failure, and
	 * resetViewBeforeLoading(false) leaves a recycled row's old image in place until the new one
	 * arrives.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
					.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(false)
					.cacheInMemory(true).cacheOnDisk(true)
					.build();
		}
		return mDisplayOptions;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = (View) layoutInflater.inflate(
					R.layout.layout_room_model_item, null);
			RoomModelHodler holder = new RoomModelHodler(this, convertView);
			// Storing the holder as the tag lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}
		RoomModelInstruction roomModelInstruction = list.get(position);
		RoomModelHodler roomModelHodler = (RoomModelHodler) convertView
				.getTag();
		// 图片缩放
		int roomImgWidth = 0;
		int roomImgHeight = 0;

		int shortSide = MayiApplication.getShortSide();
		// The context must be an Activity, because it is cast to one here for dip2px.
		int padding4RoomImg = Utils.dip2px((Activity)context, 20);
		roomImgWidth = shortSide - padding4RoomImg;
		roomImgHeight = Utils.dip2px((Activity)context, 160);

		// Example: short side 1080 and dip2px giving 60 for the padding and 480 for the height
		// give width 1020; since 1020 > 600, height becomes 480 * 600 / 1020 = 282 after integer
		// division and width becomes 600.
		if (roomImgWidth > 600) {
			// Multiplying before dividing keeps the integer result close to the exact ratio.
			roomImgHeight = roomImgHeight * 600 / roomImgWidth;
			roomImgWidth = 600;
		}

        // The requested image size is the computed width and height, so the downloaded image
        // matches the displayed size.
        String roomImgUrl = StringUtil.getImageUrlByArgAndQuality(roomModelInstruction.getImageurl(), roomImgWidth, roomImgHeight, true, 6);

		MayiApplication.imageLoader.displayImage(roomImgUrl,
				roomModelHodler.imageView, getDisplayImageOptions());
		// An empty field clears the view's text, so a recycled row does not keep an earlier
		// item's text.
		if(!TextUtils.isEmpty(roomModelInstruction.getShowName())){
			
			roomModelHodler.tvTitle.setText(roomModelInstruction.getShowName());
		}else{
			roomModelHodler.tvTitle.setText("");
		}
		if(!TextUtils.isEmpty(roomModelInstruction.getIntro())){
			roomModelHodler.tvDesribe.setText(roomModelInstruction.getIntro());
		}else{
			roomModelHodler.tvDesribe.setText("");
		}
		if(!TextUtils.isEmpty(roomModelInstruction.getPrice())){
			roomModelHodler.tvPrice.setText(String.format("￥%s", roomModelInstruction.getPrice()));
		}else{
			roomModelHodler.tvPrice.setText("");
		}
		return convertView;
	}
}
