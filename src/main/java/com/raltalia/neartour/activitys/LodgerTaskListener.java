/*
 * Callback for LodgerActivity's comment request that writes results straight into the activity's
 * fields and views. onPreExecute shows the progress layout only while isFirst is false, which
 * holds for the first load and a retry click. onSucceed fills the list, or shows the retry state
 * on a null response; onFailed clears the rows and shows the retry state.
 */
package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetLodgerCommentResponse;

public class LodgerTaskListener extends OnTaskExecuteListener{
	
	final LodgerActivity activity;

	public LodgerTaskListener(final LodgerActivity activity){
		this.activity = activity;
	}
	
	public void onSucceed(Object result) {
		activity.getLodgerCommentResponse = (GetLodgerCommentResponse) result;
		if (activity.getLodgerCommentResponse != null) {
			activity.hideProgressLayout();
			activity.mListView.setAdapter(activity.mAdapter);
			activity.mListView.setVisibility(View.VISIBLE);
			activity.getVectorData();
			activity.mAdapter.notifyDataSetChanged();
			// totalPage must be set before isDisplayMoreView, which compares it with commonPage.
			activity.totalPage = activity.getTotalPage(activity.getLodgerCommentResponse);
			activity.isDisplayMoreView();

		} else {
			activity.mPlace_image_main.setVisibility(View.VISIBLE);
			activity.commendRetryTextView.setVisibility(View.VISIBLE);
			activity.commedRetryTipsView.setVisibility(View.VISIBLE);
			activity.commendProgressBar.setVisibility(View.GONE);
			activity.commendLoadingTextView.setVisibility(View.GONE);
		}
		super.onSucceed(result);
	}
	
	public void onPreExecute() {
		System.out.println("onPreExecute");
		if (!activity.isFirst) {
			activity.showProgressLayout();
		}
		super.onPreExecute();
	}
	
	public void onFailed(Throwable throwable) {
		// The catch keeps a failing view update from skipping super.onFailed.
		try {
			System.out.println("onFailed");
			activity.mListView.stopRefresh();
			activity.mListView.stopLoadMore();
			// Pull-down refresh is switched off after a failure, leaving a click on the progress
			// layout as the way to retry.
			activity.mListView.setPullRefreshEnable(false);
			activity.mAdapter.removeAll();
			activity.commendProgressBar.setVisibility(View.GONE);
			activity.commendLoadingTextView.setVisibility(View.GONE);
			activity.commendRetryTextView.setVisibility(View.VISIBLE);
			activity.mPlace_image_main.setVisibility(View.VISIBLE);
			activity.commedRetryTipsView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFailed(throwable);
	}
}
