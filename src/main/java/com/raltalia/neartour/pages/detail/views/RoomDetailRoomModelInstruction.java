/*
 * Shows a preview of room models: the image and intro of the first entry in the "roomModels" JSON
 * array, plus a footer that opens a screen listing every parsed model together with the
 * "service_phone" value. setValues stores the JSON and the parsed list; onClick reads both later
 * when the footer is tapped. onFinishInflate inflates the layout and binds the image, text and
 * footer views, so it must run before setValues.
 */
package com.raltalia.neartour.pages.detail.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.bean.RoomModelInstruction;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailRoomModelInstruction extends LinearLayout implements View.OnClickListener{
	/**
	 * Starts empty so that a tap before setValues, or after a call with no models, passes an empty
	 * list; replaced whenever setValues finds models.
	 */
	private ArrayList<RoomModelInstruction> listRoom = new ArrayList<RoomModelInstruction>();
	private ImageView ivRoomModel;
	private TextView tvRoomDesc;
	private View bottomLookAllRoomModel;
	private DisplayImageOptions mDisplayOptions;
	/**
	 * Cast to Activity for image sizing and for launching the room model screen.
	 */
	private Context context;
	/**
	 * The JSON last passed to setValues; onClick reads "service_phone" from it.
	 */
	private JSONObject jsonObject;

	public RoomDetailRoomModelInstruction(Context context) {
		super(context);
		this.context = context;
	}

	public RoomDetailRoomModelInstruction(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public RoomDetailRoomModelInstruction(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * resetViewBeforeLoading(true) shows the placeholder instead of the previous image while a new
	 * one loads; images are cached in memory and on disk.
	 */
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
	
	/**
	 * Copies four fields per element with optString, so a missing key becomes an empty string, and
	 * "priceperday" is stored as the price. An element that is not an object makes getJSONObject
	 * throw; it is logged and skipped, so the result can be shorter than the array.
	 */
	private ArrayList<RoomModelInstruction> getRoomModels(JSONArray roomModels){
		ArrayList<RoomModelInstruction> roomList = new ArrayList<RoomModelInstruction>();
		for(int i = 0; i< roomModels.length();i++) {
			try {
				JSONObject jsonObject = roomModels.getJSONObject(i);
				RoomModelInstruction instruction = new RoomModelInstruction();
				instruction.setImageurl(jsonObject.optString("imageurl"));
				instruction.setIntro(jsonObject.optString("intro"));
				instruction.setShowName(jsonObject.optString("showName"));
				instruction.setPrice(jsonObject.optString("priceperday"));
				roomList.add(instruction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return roomList;
	}
	
	private void initView() {
		ivRoomModel = (ImageView) this.findViewById(R.id.room_image);
		tvRoomDesc = (TextView) this.findViewById(R.id.room_desc);
		bottomLookAllRoomModel = this.findViewById(R.id.layout_bottom_find_all_room_model);
		// The footer is the only view whose clicks this class handles.
		bottomLookAllRoomModel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Identity comparison, since this listener is registered only on the footer.
		if(v == bottomLookAllRoomModel){
			String serviece_phone = jsonObject.optString("service_phone");
			IntentUtils.showRoomModelActivity((Activity) context, listRoom, serviece_phone);
		}
	}

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();

    	LayoutInflater
			.from(getContext()).inflate(R.layout.layout_item_room_model_intro,this, true);
		
		initView();
	}

	/**
	 * Only the first model is displayed inline, while listRoom keeps all of them for the footer
	 * screen. A missing or empty array leaves the list, image and text as they were.
	 */
	public void setValues(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
		 JSONArray roomModels = jsonObject.optJSONArray("roomModels");
		if(roomModels != null &&  roomModels.length() > 0){
			listRoom = getRoomModels(roomModels); 
			JSONObject firstRoomModel = null;
			try {
				// If the first element is not an object, the exception skips the image and text
				// updates, but listRoom has already been replaced.
				firstRoomModel = roomModels.getJSONObject(0);
				int width = MayiApplication.getShortSide() - Utils.dip2px(((Activity)context), 36f);
				int hight = Utils.dip2px(((Activity)context), 120.0f);
				// Same 600 cap as elsewhere: a width of 972 and height of 360 become 600 by 222.
				if (width > 600) {
					hight = hight * 600 / width;
					width = 600;
				}
				String imageUrl = StringUtil.getImageUrlByArgAndQuality(firstRoomModel.optString("imageurl"), width, hight, true, 6);
				MayiApplication.imageLoader.displayImage(imageUrl, ivRoomModel, getDisplayImageOptions());
				String intro = firstRoomModel.optString("intro");
				// An empty intro keeps whatever text the view already holds.
				if(!TextUtils.isEmpty(intro)){
					tvRoomDesc.setText(intro);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
