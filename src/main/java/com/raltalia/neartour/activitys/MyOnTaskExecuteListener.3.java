package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetMyOrderList;

/**
 * Updates the fragment's views and its paging fields from the results of MyOrderListTask.
 */
public class MyOnTaskExecuteListener extends OnTaskExecuteListener{

	
	final MyOrderListFragment fragment;
	
	public MyOnTaskExecuteListener(MyOrderListFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Load-more stays enabled only while pages remain. With totalPage 3, it is on at page 2 and
	 * off at page 3; it is always off when totalPage is 0 or 1.
	 */
	private void isDisplayMoreView() {
		fragment.mListView.setPullLoadEnable(true);
		if (fragment.commonPage == fragment.totalPage) {
			fragment.mListView.setPullLoadEnable(false);
		} else if (fragment.totalPage == 1) {
			fragment.mListView.setPullLoadEnable(false);
		} else if (fragment.totalPage == 0) {
			fragment.mListView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onFailed(Throwable e) {
		try {
			System.out.println("onFailed");
			fragment.commendProgressBar.setVisibility(View.GONE);
			fragment.commendLoadingTextView.setVisibility(View.GONE);
			fragment.commendRetryTextView.setVisibility(View.VISIBLE);
			fragment.mPlace_image_main.setVisibility(View.VISIBLE);
			fragment.commedRetryTipsView.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onFailed(e);
	}

	@Override
	public void onPreExecute() {
		System.out.println("onPreExecute");
		// Only the first load shows the full-screen progress; refreshes and load-more use the
		// list's own indicators.
		if (!fragment.isFirst) {
			fragment.showProgressLayout();
		}
		super.onPreExecute();
	}
	
	@Override
	public void onSucceed(Object result) {
		fragment.getMyOrderList = (GetMyOrderList) result;
		if (fragment.getMyOrderList != null) {
			fragment.hideProgressLayout();
			fragment.mListView.setAdapter(fragment.mAdapter);
			fragment.mListView.setVisibility(View.VISIBLE);
			fragment.getVectorData();
			// After appending a later page, the selection moves to the last row.
			if (fragment.commonPage != 1) {
				fragment.mListView.setSelection(fragment.mAdapter.getCount() - 1);
			}
			fragment.mAdapter.notifyDataSetChanged();
			// totalPage must be updated before isDisplayMoreView(), which reads it.
			fragment.totalPage = fragment.getTotalPage(fragment.getMyOrderList);
			isDisplayMoreView();
		} else {
			fragment.mPlace_image_main.setVisibility(View.VISIBLE);
			fragment.commendRetryTextView.setVisibility(View.VISIBLE);
			fragment.commedRetryTipsView.setVisibility(View.VISIBLE);
			fragment.commendProgressBar.setVisibility(View.GONE);
			fragment.commendLoadingTextView.setVisibility(View.GONE);
		}
		super.onSucceed(result);
	}

}
