/*
 * Drives the detail screen's loading views around the task that fetches one room's detail. Before
 * the task runs, it shows the progress layout and hides the scroll view. On failure, it switches
 * that layout to its retry state, which the activity's click handler turns into a reload. On
 * success, it enables the header buttons, shows the content and stores the JSON on the activity,
 * then fills the views.
 */
package com.raltalia.neartour.pages.detail;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;

import org.json.JSONObject;

public class MyOnTaskExecuteListener extends OnTaskExecuteListener{
	final RoomDetailActivity activity;
	public MyOnTaskExecuteListener(RoomDetailActivity activity){
		this.activity = activity;
		
	}
	@Override
	public void onFailed(Throwable throwable) {
		super.onFailed(throwable);
		activity.commendProgressBar.setVisibility(View.GONE);
		activity.mPlace_image_main.setVisibility(View.VISIBLE);
		activity.commendLoadingTextView.setVisibility(View.GONE);
		activity.commendRetryTextView.setVisibility(View.VISIBLE);
		activity.commedRetryTipsView.setVisibility(View.VISIBLE);
	}
	
	public void onPreExecute(){
		activity.showProgressLayout();
		activity.hideScrollView();
		super.onPreExecute();
	}
	
	@Override
	public void onSucceed(final Object result){
		// initTitle starts both buttons disabled, so collecting or sharing cannot begin before
		// roomDetailObj is set below.
		activity.mButnRight.setEnabled(true);
		activity.mButnShare.setEnabled(true);
		
		activity.hideProgressLayout();
		activity.showScrollView();
		// The cast assumes the task delivers a JSONObject; the image list, the share popup and
		// createShareItem all read roomDetailObj later.
		activity.roomDetailObj = (JSONObject) result;
		// roomDetail keeps only the id and title from the JSON, which is what the reserve button
		// hands on for booking.
		activity.roomDetail = new GetRoomResourceDetailResponse();
		activity.roomDetail.setId(activity.roomDetailObj.optInt("id"));
		activity.roomDetail.setTitle(activity.roomDetailObj.optString("title"));
		activity.viewControll.setValue(activity.roomDetailObj);
		activity. setViewValue(activity.roomDetailObj);
		super.onSucceed(result);
	}
}
