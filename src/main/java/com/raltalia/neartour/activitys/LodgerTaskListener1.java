/*
 * Callback for LodgerActivity1's comment request. Unlike LodgerTaskListener, it stops the refresh
 * and load-more animations itself on both success and failure, and decides inline when load-more
 * ends. A null response shows the retry state. A failure hides the progress layout, clears the
 * rows and shows the retry state.
 */
package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetLodgerCommentResponse;

public class LodgerTaskListener1 extends OnTaskExecuteListener  {
	
	final LodgerActivity1 activity;

	public LodgerTaskListener1(final LodgerActivity1 activity){
		this.activity = activity;
	}
	
	public void onSucceed(Object result) {
		activity.getLodgerCommentResponse = (GetLodgerCommentResponse) result;
		if (activity.getLodgerCommentResponse != null) {
			activity.hideProgressLayout();
			activity.mListView.setAdapter(activity.mAdapter);
			// Runs before getVectorData, so it targets the last row held before this response's
			// rows are added.
			activity.mListView.setSelection(activity.mAdapter.getCount()-1);
			activity.mListView.setVisibility(View.VISIBLE);
			activity.getVectorData();
			activity.mAdapter.notifyDataSetChanged();

			activity.totalPage = activity.getTotalPage(activity.getLodgerCommentResponse);
			
			// Load-more turns off when everything fits on one page or the last page is shown.
			// Total 15 is under pageSize 20; total 45 gives totalPage 3, so reaching page 3 ends
			// it.
			if(activity.getLodgerCommentResponse.getTotal()<activity.pageSize ||
					activity.commonPage == activity.totalPage){
				activity.mListView.setPullLoadEnable(false);
			}
			
			activity.mListView.stopRefresh();
			activity.mListView.stopLoadMore();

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
		if (!activity.isFirst) {
			activity.showProgressLayout();
		}
		super.onPreExecute();
	}
	
	public void onFailed(Throwable throwable) {
		// Hiding the layout first means a later exception in the try still leaves no spinner
		// covering the list.
		activity.hideProgressLayout();
		activity.mListView.stopRefresh();
		activity.mListView.stopLoadMore();
		try {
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
