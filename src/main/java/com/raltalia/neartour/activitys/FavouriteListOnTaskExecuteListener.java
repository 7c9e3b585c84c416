/*
 * Reacts to the favorites request started by MainPageFragment.loadFavoritelist, writing straight
 * into the fragment's package-private fields and views. Tab clicks are turned off in onPreExecute
 * and back on in onSucceed and onFailed. A non-null result fills the collection list and paging; a
 * null one shows the empty-favorites view.
 */
package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.GetFavoritesResponse;

class FavouriteListOnTaskExecuteListener extends OnTaskExecuteListener {
	final MainPageFragment fragment;

	FavouriteListOnTaskExecuteListener(MainPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onFailed(Throwable throwable) {
		System.out.println("onFailed");
		fragment.isclickTab(true);
		fragment.commendProgressBar.setVisibility(View.GONE);
		fragment.mPlace_image_main.setVisibility(View.VISIBLE);
		fragment.commendLoadingTextView.setVisibility(View.GONE);
		fragment.commendRetryTextView.setVisibility(View.VISIBLE);
		fragment.commedRetryTipsView.setVisibility(View.VISIBLE);

		super.onFailed(throwable);
	}

	public void onPreExecute() {
		fragment.isclickTab(false);
		super.onPreExecute();
	}

	public void onSucceed(Object result) {
		fragment.isclickTab(true);
		fragment.getFavoritesResponse = (GetFavoritesResponse) result;
		if (fragment.getFavoritesResponse != null) {
			// If another tab was chosen before this result came back, the response is stored but
			// nothing is shown.
			if (fragment.isClickCollettion) {
				fragment.hideProgressLayout();
				fragment.mListView.setAdapter(fragment.collectionAdapter);
				fragment.mListView.setVisibility(View.VISIBLE);
				fragment.getFavoritesVectorData();
				
				fragment.collectionAdapter.notifyDataSetChanged();
				// totalPage must be set before isDisplayMoreView compares it with commonPage.
				fragment.totalPage = fragment.getTotalPage1(fragment.getFavoritesResponse);
				fragment.isDisplayMoreView();
			}
		} else {
			System.out.println("the getFavoritesResponse is null.");
			fragment.favouriteNoDateViewDisplay();
		}
		super.onSucceed(result);
	}
}
