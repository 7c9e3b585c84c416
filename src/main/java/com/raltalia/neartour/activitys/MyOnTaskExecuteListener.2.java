package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetRoomResourceListResponse;

/**
 * Applies RoomResourceListTask results for the new and hot tabs. Unlike the favourites listener,
 * results are not checked against the current tab.
 */
public class MyOnTaskExecuteListener extends OnTaskExecuteListener{
	final MainPageFragment fragment;

	public MyOnTaskExecuteListener(MainPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onFailed(Throwable throwable) {
		try {
			fragment.isclickTab(true);
			fragment.commendProgressBar.setVisibility(View.GONE);
			fragment.mPlace_image_main.setVisibility(View.VISIBLE);
			fragment.commendLoadingTextView.setVisibility(View.GONE);
			fragment.commendRetryTextView.setVisibility(View.VISIBLE);
			fragment.commedRetryTipsView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFailed(throwable);
	}

	public void onPreExecute() {
		fragment.isclickTab(false);
		super.onPreExecute();
	}
 
	public void onSucceed(Object result) {
		fragment.isclickTab(true);
		fragment.getRoomResourceListResponse = (GetRoomResourceListResponse) result;
		
		if(fragment.getRoomResourceListResponse != null){
			fragment.hideProgressLayout();
			fragment.mListView.setAdapter(fragment.mAdapter);
			// The position is taken before getNewAndDefaultVectorData appends the new page, so
			// after load more the list stays at the old end.
			fragment.mListView.setSelection(fragment.mAdapter.getCount() - 1);
			fragment.mListView.setVisibility(View.VISIBLE);
			
			fragment.getNewAndDefaultVectorData();
			// totalPage must be set before isDisplayMoreView reads it.
			fragment.totalPage = fragment.getTotalPage(fragment.getRoomResourceListResponse);
			fragment.isDisplayMoreView();
		}else{
			fragment.mPlace_image_main.setVisibility(View.VISIBLE);
			fragment.commendRetryTextView.setVisibility(View.VISIBLE);
			fragment.commedRetryTipsView.setVisibility(View.VISIBLE);
			
			fragment.commendProgressBar.setVisibility(View.GONE);
			fragment.commendLoadingTextView.setVisibility(View.GONE);
		}
		super.onSucceed(result);
	}
}
