/*
 * Binds the room detail page's section views to one detail JSON object. The constructor looks up
 * eight custom section views in the activity right away. setValue then hands "intro" to the editor
 * recommendation view and the whole object to six other sections. The hotline view is looked up
 * but receives nothing from setValue.
 */
package com.raltalia.neartour.pages.detail;

import android.app.Activity;
import android.content.Context;

import com.raltalia.neartour.R;
import com.raltalia.neartour.pages.detail.views.RoomDetailCommentItemView;
import com.raltalia.neartour.pages.detail.views.RoomDetailDeviceServiceView;
import com.raltalia.neartour.pages.detail.views.RoomDetailEditorRecommendView;
import com.raltalia.neartour.pages.detail.views.RoomDetailKefuReXianView;
import com.raltalia.neartour.pages.detail.views.RoomDetailProjectIntruductionView;
import com.raltalia.neartour.pages.detail.views.RoomDetailRoomModelInstruction;
import com.raltalia.neartour.pages.detail.views.RoomDetailTrafficDeviceView;
import com.raltalia.neartour.pages.detail.views.RoomDetailTrafficGuideView;

import org.json.JSONObject;

/**
 * <p>描述：详细页的VieWControlll类; 
 */
public class DetailViewControll { 

	private Context context;
	private RoomDetailEditorRecommendView roomDetailEditorRecommentItemView;// 编辑推荐
	private RoomDetailRoomModelInstruction roomDetailRoomModelInstruction;//预约流程
	private RoomDetailDeviceServiceView roomDetailDeviceServiceView;//设施和服务
	private RoomDetailProjectIntruductionView roomDetailProjectIntruductionView;//项目简介
	private RoomDetailCommentItemView roomDetailCommentItemView;//房子详细页评论
	private RoomDetailKefuReXianView roomDetailKefuReXianView;//客服热线
	private RoomDetailTrafficGuideView roomDetailTrafficGuideView;//交通指南
	private RoomDetailTrafficDeviceView roomDetailTrafficDeviceView;//周边设施

	/**
	 * Views are found at construction, so this must run after the activity's content view
	 * containing these ids is set.
	 */
	public DetailViewControll(Context context) {
		super();
		this.context = context;
		initViews();
	}
	
	/**
	 * Each lookup casts the context to Activity, so any other kind of Context throws
	 * ClassCastException here.
	 */
	private void initViews() {
		roomDetailEditorRecommentItemView = (RoomDetailEditorRecommendView) ((Activity) context)
		.findViewById(R.id.room_detail_editor_recommend_view);
		roomDetailRoomModelInstruction = (RoomDetailRoomModelInstruction) ((Activity) context)
		.findViewById(R.id.room_detail_room_model_instruction);
		roomDetailDeviceServiceView=(RoomDetailDeviceServiceView) ((Activity) context)
		.findViewById(R.id.room_detail_device_service_view);
		roomDetailProjectIntruductionView=(RoomDetailProjectIntruductionView) ((Activity) context)
		.findViewById(R.id.room_detail_project_instruction_view);
		roomDetailCommentItemView=(RoomDetailCommentItemView) ((Activity) context)
		.findViewById(R.id.room_detail_comment_item_view);
		roomDetailKefuReXianView=(RoomDetailKefuReXianView) (
				(Activity) context).findViewById(R.id.room_detail_kefu_rexian);
		roomDetailTrafficGuideView=(RoomDetailTrafficGuideView) ((Activity) context)
				.findViewById(R.id.room_detail_map_item);
		roomDetailTrafficDeviceView=(RoomDetailTrafficDeviceView) ((Activity) context)
		.findViewById(R.id.room_detail_traffic_device);
		
	}

	/**
	 * <p>描述：设置value;
	 * <p>@param json;
	 */
	public void setValue(JSONObject json){
		// optString gives an empty string when "intro" is missing, and the recommendation view
		// then keeps its layout default.
		String intro = json.optString("intro");
		roomDetailEditorRecommentItemView.setValue(intro);
		// These sections take the full object and read their own keys, so they can rely on fields
		// beyond any single key.
		roomDetailRoomModelInstruction.setValues(json);
		roomDetailDeviceServiceView.setValues(json);
		roomDetailProjectIntruductionView.setValues(json);
		roomDetailCommentItemView.setValues(json);	
		roomDetailTrafficGuideView.setValues(json);
		roomDetailTrafficDeviceView.setValue(json);
	}
}
