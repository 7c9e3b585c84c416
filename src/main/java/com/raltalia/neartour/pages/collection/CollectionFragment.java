/*
 * Shows a paged list of RoomBaseInfo rows fetched by CollectionPageTask. onCreateView registers a
 * broadcast receiver, binds the views, shows the progress overlay and loads currentPage.
 * loadCollectionList runs the task. On success the result is parsed with Gson, which also sets
 * totalPage, and the rows are appended to collectionList before the adapter is rebuilt. On failure
 * the overlay switches to a retry state. Pull-to-refresh and the "CANCEL_COLLECTION_SUCCESS"
 * broadcast both clear the rows and reset to page 1, while load-more advances the page;
 * stopLoadOrRefresh then turns load-more off at the last page.
 */
package com.raltalia.neartour.pages.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.pages.bean.CollectionList;
import com.raltalia.neartour.pages.bean.CollectionModel;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;
import com.raltalia.neartour.pages.home.adapter.HomePageAdapter;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.tasks.CollectionPageTask;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.IRefreshListViewListener;

import java.util.ArrayList;

public class CollectionFragment extends Fragment implements View.OnClickListener,
		IRefreshListViewListener {

	private Button mButnLeft;
	private TextView mTvMainTitle;
	RefreshListView listView;
	private HomePageAdapter adapter;
	/**
	 * Page passed to task.execute. onLoadMore increments it before loading, and onRefresh and the
	 * receiver reset it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Rows from every loaded page accumulate here; only clear() empties it, so each reload from
	 * page 1 must clear first.
	 */
	ArrayList<RoomBaseInfo> collectionList = new ArrayList<RoomBaseInfo>();
	private TextView commendRetryTextView;
	private LinearLayout commendProgressLayout;
	private ProgressBar commendProgressBar;
	private TextView commedRetryTipsView;
	LinearLayout layoutItemNoData;// 没有数据
	TextView tvText;
	private TextView commendLoadingTextView;
	private ImageView mPlace_image_main;
	/**
	 * Stays 0 until a response with total > 0 is parsed in getCollectionList.
	 */
	private int totalPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 注册广播
		setUpReceiver();
		View root = inflater.inflate(R.layout.layout_collection_page, null);
		initTitle(root);
		initListView(root);
		initCommendProgress(root);
		// The overlay is shown before the first load; hideProgressLayout removes it on success,
		// and a failure turns it into the retry view.
		showProgressLayout();
		loadCollectionList();
		return root;
	}

	private void initTitle(View root) {
		mButnLeft = (Button) root.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mTvMainTitle = (TextView) root.findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("收藏列表");
	}

	private void initListView(View root) {
		listView = (RefreshListView) root.findViewById(R.id.listView);
		listView.setRefreshListViewListener(this);
	}

	private void initCommendProgress(View root) {

		commendProgressLayout = (LinearLayout) root
				.findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) root
				.findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) root
				.findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) root.findViewById(R.id.outer_retry_btn);
		commendRetryTextView.setOnClickListener(this);
		commedRetryTipsView = (TextView) root.findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) root.findViewById(R.id.place_image_main);
		layoutItemNoData = (LinearLayout) root
				.findViewById(R.id.layout_item_no_data);
		tvText = (TextView) root.findViewById(R.id.tv_tip_text);
		
	}
  
	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}

	final void failDisplayView() {
		commendProgressBar.setVisibility(View.GONE);
		mPlace_image_main.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.GONE);
		commendRetryTextView.setVisibility(View.VISIBLE);
		commedRetryTipsView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * A new adapter is built on every successful page instead of notifying the old one. On pages
	 * after 1 the selection moves to the last row, so the list stays at its end rather than
	 * jumping back to the top.
	 */
	final void fillListViewAdapter() {
		adapter = new HomePageAdapter(collectionList, getActivity());
		listView.setAdapter(adapter);
		if (currentPage != 1) {
			listView.setSelection(adapter.getCount() - 1);
		}
		listView.setVisibility(View.VISIBLE);
	}
   
	private void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The left button opens the sliding menu, which needs the host to be MainActivity. Tapping the
	 * overlay or its retry text resets the loading look and reloads the same currentPage.
	 */
	@Override
	public void onClick(View v) {
		if (v == mButnLeft) {
			((MainActivity) getActivity()).getSlidingMenu().showMenu();
		} else if (v.getId() == R.id.list_commend_progress || v == commendRetryTextView) {
			showProgress();
			loadCollectionList();
		}
	}

	private void showProgress() {
		mPlace_image_main.setVisibility(View.GONE);
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}

	/**
	 * Notifying the adapter makes the list show empty at once while the reload is in flight.
	 */
	final void clear() {
		if (collectionList != null && collectionList.size() > 0) {
			collectionList.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
 
	/**
	 * With totalPage 3, currentPage 3 or 4 disables load-more and currentPage 2 keeps it on.
	 * Pull-to-refresh stays enabled in both branches.
	 */
	final void stopLoadOrRefresh() {
		if (currentPage == totalPage || currentPage == totalPage + 1) {
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}
	}

	@Override
	public void onRefresh() {
		clear();
		currentPage = 1;
		loadCollectionList();
	}

	/**
	 * If this load fails, currentPage stays incremented, so a retry asks for the same new page.
	 */
	@Override
	public void onLoadMore() {
		currentPage++;
		loadCollectionList();
	}

	/**
	 * Each call starts a new task, and its rows are appended rather than replacing the list.
	 */
	final void loadCollectionList() {
		CollectionPageTask task = new CollectionPageTask(getActivity(),
				new OnTaskExecuteListener() {
					@Override
					public void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					public void onSucceed(Object result) {
						super.onSucceed(result);
						hideProgressLayout();
						listView.stopRefresh();
						ArrayList<RoomBaseInfo> list = getCollectionList(result);
						// A null or empty result (no data or total ≤ 0) leaves collectionList and
						// the adapter untouched and only shows the no-data tip.
						if (list != null && list.size() > 0) {
							collectionList.addAll(list);
							fillListViewAdapter();
							stopLoadOrRefresh();
							layoutItemNoData.setVisibility(View.GONE);
						} else {
							tvText.setText("不好意思,去收藏您喜欢的房子呗!");
							layoutItemNoData.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailed(Throwable e) {
						super.onFailed(e);
						// On failure the refresh header is stopped and the overlay is shown again.
						// failDisplayView then swaps it to the retry image and text and hides the
						// list.
						listView.stopRefresh();
						showProgressLayout();
						failDisplayView();
					}
				});
		task.execute(currentPage);
	}

	/**
	 * 解析收藏列表,并按每页20条计算总页数
	 * 
	 * @param result
	 * @return 房子列表,无数据时为null
	 */
	final ArrayList<RoomBaseInfo> getCollectionList(Object result) {
		// The task result is turned into a string and parsed as JSON into CollectionList. A null
		// result or null data also yields null.
		Gson gson = new Gson();
		CollectionList resultInfo = gson.fromJson(String.valueOf(result),
				CollectionList.class);
		if (resultInfo != null) {
			CollectionModel collectionModel = resultInfo.getData();
			if (collectionModel != null && collectionModel.getTotal() > 0) {
				// Ceiling division: a total of 45 gives 45 / 20 + 1 = 3 pages, and a total of 40
				// gives exactly 2.
				totalPage = collectionModel.getTotal() % 20 == 0 ? collectionModel.getTotal() / 20
						: collectionModel.getTotal() / 20 + 1;
				return collectionModel.getElements();
			}
		}
		return null;
	}

	private class RefreshListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rows are cleared and currentPage is reset, so the reload starts again from page 1.
			clear();
			currentPage = 1;
			// Puts the list into its refreshing state before reloading, so the header shows while
			// page 1 is fetched.
			listView.startRefreshNoSound();
			loadCollectionList();
		}
	}

	private RefreshListBroadcastReceiver refreshListBroadcastReceiver = null;

	// 注册广播
	private void setUpReceiver() {
		// The null check keeps a second onCreateView on the same instance from registering another
		// receiver.
		if (refreshListBroadcastReceiver == null) {
			refreshListBroadcastReceiver = new RefreshListBroadcastReceiver();
			IntentFilter filterUserLogin = new IntentFilter();
			filterUserLogin
					.addAction("CANCEL_COLLECTION_SUCCESS");

			// The receiver is registered on the host activity, so onDestroy must unregister it
			// there while getActivity() is still available.
			getActivity().registerReceiver(refreshListBroadcastReceiver,
					filterUserLogin);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshListBroadcastReceiver != null) {
			getActivity().unregisterReceiver(refreshListBroadcastReceiver);
		}
	}
}
