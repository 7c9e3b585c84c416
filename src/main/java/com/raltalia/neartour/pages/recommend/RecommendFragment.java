/*
 * Shows a paged list of recommendations for the city last chosen in the city manager, with a
 * progress and retry panel over a RefreshListView. onCreateView wires the views, shows the
 * progress panel and calls loadData, which sends a request only when a last city exists.
 * RecommendPageTask runs with currentPage and the city id. On success, getRecommendList parses the
 * JSON and sets totalPage, the items are appended to recommendList, the adapter is rebuilt and
 * pull-to-load is switched on or off. onLoadMore moves to the next page, onRefresh clears back to
 * page 1, and a failure shows the retry views, whose click calls loadData again.
 */
package com.raltalia.neartour.pages.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.SlidingActivity;
import com.raltalia.neartour.city.CityManager;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.pages.bean.Recommend;
import com.raltalia.neartour.pages.bean.RecommendData;
import com.raltalia.neartour.pages.bean.RecommendModel;
import com.raltalia.neartour.pages.recommend.adapter.RecommendPageAdapter;
import com.raltalia.neartour.tasks.RecommendPageTask;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.IRefreshListViewListener;

import java.util.ArrayList;

public class RecommendFragment extends Fragment implements OnClickListener,IRefreshListViewListener {
	RefreshListView listView;
	private ImageView mPlace_image_main;
	private LinearLayout commendProgressLayout;
	private ProgressBar commendProgressBar;
	private TextView commendLoadingTextView;
	private TextView commendRetryTextView;
	private TextView commedRetryTipsView;
	private RecommendPageAdapter adapter;
	private CityManager cityManager;
	private LocationInfo locationinfo;
	private Button mButnLeft;
	private TextView mTvMainTitle;
	/**
	 * One-based page number, sent to the task and compared with totalPage to decide whether more
	 * pages can be loaded.
	 */
	private int currentPage = 1;
	/**
	 * Holds every page loaded so far; each adapter is built over this same list object, so
	 * clearing it empties what the list shows once the adapter is notified.
	 */
	ArrayList<Recommend> recommendList = new ArrayList<Recommend>();
	/**
	 * Stays 0 until a response reports a positive total.
	 */
	private int totalPage = 0;
	LinearLayout layoutItemNoData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityManager = MayiApplication.getInstance().getCityManager();
	}

	/**
	 * 清楚已经加载的数据
	 */
	private void clear() {
		// Clearing is skipped when the list is already empty.
		if (recommendList != null && recommendList.size() > 0) {
			recommendList.clear();
		}
	}

	/**
	 * 请求失败，显示重试按钮
	 */
	final void failDisplayView() {
		// Hides the list and shows the retry image and texts; fillListViewAdapter makes the list
		// visible again after a later success.
		commendProgressBar.setVisibility(View.GONE);
		mPlace_image_main.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.GONE);
		commendRetryTextView.setVisibility(View.VISIBLE);
		commedRetryTipsView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * 填充listview数据
	 */
	final void fillListViewAdapter() {
		// A new adapter is set on every success, which sends the list back to the top, so on later
		// pages the last row is selected instead.
		adapter = new RecommendPageAdapter(recommendList, getActivity());
		listView.setAdapter(adapter);
		// 如果不是第一页,定位。
		if (currentPage != 1) {
			listView.setSelection(adapter.getCount() - 1);
		}
		listView.setVisibility(View.VISIBLE);

	}

	/**
	 * 返回推荐列表信息
	 * 
	 * @param data
	 *            通过json解析返回数据
	 * @return 返回推荐信息列表
	 */
	final ArrayList<Recommend> getRecommendList(Object data) {
		// The task result is turned into a string and parsed as JSON. A null result is returned
		// when the parse gives nothing or the total is not positive, and onSucceed then shows the
		// empty-data layout.
		RecommendData recommendData = new Gson().fromJson(String.valueOf(data),
				RecommendData.class);
		if (recommendData != null) {
			RecommendModel recommendModel = recommendData.getData();
			if (recommendModel != null && recommendModel.getTotal() > 0) {
				// 返回总共多少页
				totalPage = recommendModel.getTotal()
						% 20 == 0 ? recommendModel
						.getTotal() / 20
						: recommendModel.getTotal()
								/ 20 + 1;
				// 返回 Recommend列表
				return recommendModel.getMsgs();
			}
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_recommend_page, null);
		// Every view must be found before showProgressLayout and loadData run, because the task
		// callbacks use these fields.
		initTitle(view);
		initListView(view);
		initCommendProgress(view);
		showProgressLayout();
		loadData();
		return view;
	}

	private void initListView(View view) {
		listView = (RefreshListView) view.findViewById(R.id.listView);
		listView.setRefreshListViewListener(this);
	}

	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}

	private void initCommendProgress(View view) {
		// 圆形进度条小组件
		commendProgressLayout = (LinearLayout) view
				.findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		// 显示加载动画
		commendProgressBar = (ProgressBar) view
				.findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) view
				.findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) view.findViewById(R.id.outer_retry_btn);
		commendRetryTextView.setOnClickListener(this);
		commedRetryTipsView = (TextView) view.findViewById(R.id.retry_tips);
		// 重新加载图标
		mPlace_image_main = (ImageView) view.findViewById(R.id.place_image_main);
		layoutItemNoData = (LinearLayout) view
				.findViewById(R.id.layout_item_no_data);
	}

	/**
	 * 初始化头部标题
	 * 
	 * @param view
	 */
	private void initTitle(View view) {
		// 设置头去button
		mButnLeft = (Button) view.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		// AbtionBar Title
		mTvMainTitle = (TextView) view.findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("推荐");
	}

	private void loadData() {
		// Without a last city no request is sent and the progress panel stays as it is.
		if (cityManager.getLastCity() != null) {
			locationinfo = cityManager.getLastCity();
			loadRecommendData();
		}
	}

	/**
	 * 加载推荐数据
	 */
	private void loadRecommendData() {
		new RecommendPageTask(getActivity(), new OnTaskExecuteListener() {

			@Override
			public void onFailed(Throwable throwable) {
				super.onFailed(throwable);
				// 失败直接显示重试按钮
				showProgressLayout();
				failDisplayView();
			}

			@Override
			public void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSucceed(Object data) {
				super.onSucceed(data);
				hideProgressLayout();
				// Ends the pull animation before the data is handled, for both empty and non-empty
				// results.
				listView.stopRefresh();
				// This local list shadows the field, so the field is reached through
				// RecommendFragment.this.
				ArrayList<Recommend> recommendList = getRecommendList(data);
				if (recommendList != null && recommendList.size() > 0) {
					RecommendFragment.this.recommendList.addAll(recommendList);
					// 填充listview数据
					fillListViewAdapter();
					// 停止加载或刷新
					stopLoadOrRefresh();
				} else {
					// 返回数据为空，显示空白页面
					layoutItemNoData.setVisibility(View.VISIBLE);
				}
			}
		}).execute(currentPage, locationinfo.getCityId());
	}

	/**
	 * 点击重试，隐藏重试图片和重试文字显示正在刷新动画
	 */
	private void showProgress() {
		mPlace_image_main.setVisibility(View.GONE);
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}

	/**
	 * 显示圆形进度条进度条
	 */
	private void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == mButnLeft) {
			((SlidingActivity) getActivity()).showLeft();
		} else if (v.getId() == R.id.list_commend_progress || v == commendRetryTextView) {
			// Switches the panel back to the loading state before the same page is requested
			// again.
			showProgress();
			loadData();
		}
	}

	/**
	 * 停止显示加载或刷新动画
	 */
	final void stopLoadOrRefresh() {
		// Pull-to-load is turned off on the last page or one page past it. With totalPage 3, pages
		// 3 and 4 turn it off and page 2 leaves it on.
		if (currentPage == totalPage || currentPage == totalPage + 1) {
			// 如果是最后一页数据,不显示加载进度条
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}
	}

	/**
	 * 上啦加载接口监听器，加载下一页面的数据
	 */
	public void onLoadMore() {
		// The page is raised before loadData, so the request asks for the next page.
		currentPage++;
		loadData();
	}

	/**
	 * 下拉刷新接口监听器，重新加载数据
	 */
	public void onRefresh() {
		// Clears the list and notifies the adapter first so the old rows vanish at once; the reset
		// to page 1 also stops fillListViewAdapter from jumping to the end.
		clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		loadData();
	}
}
