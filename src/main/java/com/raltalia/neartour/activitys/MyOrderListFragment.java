/*
 * Shows the signed-in user's booking orders as a paged, pull-to-refresh list inside a Fragment.
 * Each load sends an offset/limit JSON string and the current user's ticket to MyOrderListTask.
 * The nested listener then fills the adapter, recomputes the page count and enables or disables
 * pull-to-load. A failed or null response rolls the page back where needed and shows a retry
 * panel; tapping that panel issues the request again. A receiver for login and logout actions is
 * registered in onAttach and unregistered in onDetach.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.adapter.MyOrderListAdapter;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetMyOrderList;
import com.raltalia.neartour.tasks.MyOrderListTask;
import com.raltalia.neartour.th3.AuthoSharePreference;
import com.raltalia.neartour.utils.EnumUtils.ShareType;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.utils.WeiboUtils;
import com.raltalia.neartour.views.XListView;
import com.raltalia.neartour.views.XListView.IXListViewListener;
import com.raltalia.neartour.views.XListViewFooter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MyOrderListFragment extends Fragment implements OnClickListener,
		OnItemClickListener, IXListViewListener {

	private Logger logger = Logger.getLogger(MyOrderListFragment.class
			.getName());
	private Button mButnLeft;
	private TextView mTvMyTitle;
	XListView mListView;
	private XListViewFooter mFooterView;

	MyOrderListAdapter mAdapter;
	/**
	 * Rebuilt from each response, so it holds only the latest page's items; the adapter keeps the
	 * accumulated list.
	 */
	private Vector listData = null;
	private Handler mHandler;
	/**
	 * One-based page number; loadMyOrderList derives the request offset from it.
	 */
	int commonPage = 1;
	private int pageSize = 20;
	/**
	 * Recomputed from the response total after every successful load.
	 */
	int totalPage = 1;
	GetMyOrderList getMyOrderList;
	/**
	 * Stays false until the first refresh or load-more; while false, onPreExecute shows the full
	 * progress panel.
	 */
	boolean isFirst = false;
	ImageView mPlace_image_main;
	ProgressBar commendProgressBar;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	TextView commedRetryTipsView;
	private LinearLayout commendProgressLayout;
	private View mViewLayoutNoData;
	/**
	 * Tells getVectorData whether to clear the adapter before adding the new page.
	 */
	private boolean isRefresh = false;

	/**
	 * Built with this fragment; setupReceiver and cleanupReceiver register and unregister it.
	 */
	private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver(
			this);

	private void cleanupReceiver() {
		getActivity().unregisterReceiver((receiver));
	}

	/**
	 * Ceiling division of the response total by pageSize. For example, total 45 gives 45 % 20 = 5,
	 * so 2 + 1 = 3 pages, and total 40 gives exactly 2. A null result or a total of 0 gives 0
	 * pages.
	 */
	final int getTotalPage(GetMyOrderList result) {
		int totalNum = 0;
		int page = 0;
		if (result != null) {
			totalNum = result.total;
		}
		if (totalNum > 0) {
			if (totalNum % pageSize == 0) {
				page = totalNum / pageSize;
			} else {
				page = (totalNum / pageSize) + 1;
			}
		}
		return page;
	}

	/**
	 * Copies the current response's orders into a fresh Vector and appends them to the adapter. If
	 * the response list is empty, the no-data view is shown and the footer is removed. If the list
	 * is null, the no-data view is shown but the footer is kept. In both of those cases listData
	 * is not reassigned, so the previous value (possibly null) is returned.
	 */
	final Vector getVectorData() {
		ArrayList list = getMyOrderList.bookOrdersList;
		if (list != null) {
			if (list.size() > 0) {
				listData = new Vector();
				mViewLayoutNoData.setVisibility(View.GONE);
				for (int index = 0; index < list.size(); index++) {
					listData.add(list.get(index));
				}
				if (isRefresh) {
					mAdapter.removeAll();
					mAdapter.addContent(listData);
				} else {
					mAdapter.addContent(listData);
				}
			} else {
				if (isRefresh) {
					mAdapter.removeAll();
				}
				mViewLayoutNoData.setVisibility(View.VISIBLE);
				mListView.removeFooterView(mFooterView);
			}
		} else {
			if (isRefresh) {
				mAdapter.removeAll();
			}
			mViewLayoutNoData.setVisibility(View.VISIBLE);
		}
		return listData;
	}

	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}

	private void initCommendProgress(View view) {
		commendProgressLayout = ((LinearLayout) view.findViewById(R.id.list_commend_progress));
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = ((ProgressBar) view.findViewById(R.id.outer_progressbar));
		commendLoadingTextView = ((TextView) view.findViewById(R.id.outer_loading_txt));
		commendRetryTextView = ((TextView)view.findViewById(R.id.outer_retry_btn));
		commedRetryTipsView = ((TextView)view.findViewById(R.id.retry_tips));
		mPlace_image_main = ((ImageView)view.findViewById(R.id.place_image_main));
	}

	private void initListView(View rootView) {
		mListView = (XListView) rootView.findViewById(R.id.xListView);
		mFooterView = new XListViewFooter(getActivity());

		mAdapter = new MyOrderListAdapter(getActivity());

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	private void initTitle(View viewLayout) {
		mButnLeft = (Button) viewLayout.findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mButnLeft.setBackgroundResource(R.drawable.header_back);

		mTvMyTitle = (TextView) viewLayout.findViewById(R.id.mainTitle);
		mTvMyTitle.setVisibility(View.VISIBLE);
		mTvMyTitle.setText(R.string.left_my_order);
	}

	/**
	 * Every request goes through here and passes the current user's ticket to loadMyOrderList.
	 */
	final void judgeUserState() {
		loadMyOrderList(MayiApplication.getCurrentUser().ticket());
	}

	private void loadMyOrderList(String ticket) {
		JSONObject jsonObject = new JSONObject();

		try {
			// The offset is (page - 1) * 20, so page 3 requests offset 40 with limit 20.
			jsonObject.put("offset", (commonPage - 1) * pageSize);
			jsonObject.put("limit", pageSize);

		} catch (Exception localException) {
			localException.printStackTrace();
		}
		String jsonStr = jsonObject + " ";
		MyOrderListTask task = new MyOrderListTask(getActivity(),
				new MyOnTaskExecuteListener(this));
		// The task receives two string parameters in order: the JSON text and the ticket.
		task.execute(new String[] { jsonStr, ticket });
	}

	/**
	 * Stops both the header and footer animations, then stamps the refresh time in 12-hour format.
	 */
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime((String) DateFormat.format("yyyy-MM-dd hh:mm:ss",
				new Date()));
	}

	private void setupReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("USER_LOGIN_ACTION");
		intentFilter.addAction("USER_LOGOUT_ACTION");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	private void showProgress() {
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}

	final void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	private void staticsBack() {
		HashMap statisticsParams = new HashMap();
		statisticsParams.put("page", "orderManage");
		statisticsParams.put("act", "back");
		StatisticsUtils.logEvent("clk",
				statisticsParams);
	}

	private void staticsClickOrder() {
		HashMap statisticsParams = new HashMap();
		statisticsParams.put("page", "orderManage");
		statisticsParams.put("act", "clickOrder");
		StatisticsUtils.logEvent("clk",
				statisticsParams);
	}

	private void staticsOrderManage() {
		HashMap statisticsParams = new HashMap();
		statisticsParams.put("page", "orderManage");
		StatisticsUtils
				.logEvent("pv", statisticsParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers the receiver once the fragment has an activity, pairing with the unregister in
		// onDetach.
		setupReceiver();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.butnLeft: {
				staticsBack();
				((SlidingActivity)getActivity()).showLeft();
				break;
			}
			case R.id.butnRight: {
				String token = AuthoSharePreference.getToken(getActivity());
				// Shares to Sina Weibo with the stored token and empty text fields.
				WeiboUtils.SinaShare(getActivity(),ShareType.SINA,"","",token,"");
				break;
			}
			case R.id.list_commend_progress: {
				// Retry path: restores the spinner and re-requests the current commonPage.
				showProgress();
				judgeUserState();
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.myorder_list_page, null);

		// Views are bound before judgeUserState runs because the task listener writes to them.
		staticsOrderManage();
		mHandler = new Handler();
		initTitle(viewLayout);
		mViewLayoutNoData = ((View) viewLayout.findViewById(R.id.layout_no_data));
		initCommendProgress(viewLayout);
		initListView(viewLayout);
		showProgressLayout();
		judgeUserState();

		return viewLayout;
	}

	@Override
	public void onDetach() {
		cleanupReceiver();
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		staticsClickOrder();
		// The adapter index is the list position minus one, so position 1 opens the first order.
		BookOrders bookOrders = (BookOrders) mAdapter.getContent().elementAt(
				position - 1);
		logger.log(Level.INFO, bookOrders.toString());
		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		// The order object travels to the detail screen as an intent extra under this key.
		intent.putExtra(
				"EXTRA_PARAM_BOOK_ORDERS", 
				bookOrders);
		getActivity().startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		isFirst = true;
		isRefresh = false;
		// The page advances before the bounds check. If it passes totalPage, no request is sent
		// and commonPage stays advanced.
		commonPage += 1;
		hideProgressLayout();
		if (commonPage <= totalPage) {
			judgeUserState();
		}
	}

	@Override
	public void onRefresh() {
		try {
			isFirst = true;
			isRefresh = true;
			// Refresh restarts at page 1. After 2000 ms the request is sent, and
			// notifyDataSetChanged and onLoad run straight after it is sent, not when the response
			// arrives.
			commonPage = 1;
			listData = null;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utils.saveRefreshTime(getActivity(),
							TimeUtil.getCurrentTime("yyyy-MM-dd HH:mmZ"));
					judgeUserState();
					mAdapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static nested listener that reaches the fragment through an explicit reference rather than
	 * an implicit outer instance.
	 */
	static class MyOnTaskExecuteListener extends OnTaskExecuteListener{

	
		final MyOrderListFragment fragment;
	
		public MyOnTaskExecuteListener(MyOrderListFragment fragment){
			this.fragment = fragment;
		}
	
		/**
		 * Pull-to-load stays enabled only while more pages remain. For example, page 1 of 3 keeps
		 * it on, while page 3 of 3, a single page or zero pages turn it off.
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
				// Rolls back the page that failed so the next load-more or retry fetches it again;
				// it never goes below 1.
				if (fragment.commonPage > 1) {
					fragment.commonPage -= 1;
				}
				fragment.mListView.stopLoadMore();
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
			// Only the first load shows the full panel; later pulls rely on the list's own
			// indicators.
			if (!fragment.isFirst) {
				fragment.showProgressLayout();
			}
			super.onPreExecute();
		}
	
		@Override
		public void onSucceed(Object result) {
			// A null result is handled like a failure: the retry panel is shown, but the page
			// number is not rolled back.
			fragment.getMyOrderList = (GetMyOrderList) result;
			fragment.mListView.stopLoadMore();
			if (fragment.getMyOrderList != null) {
				fragment.hideProgressLayout();
				fragment.mListView.setAdapter(fragment.mAdapter);
				fragment.mListView.setVisibility(View.VISIBLE);
				// getVectorData reads the getMyOrderList just stored, so the assignment must come
				// first.
				fragment.getVectorData();
				if (fragment.commonPage != 1) {
					// On later pages the list jumps to the last item.
					fragment.mListView.setSelection(fragment.mAdapter.getCount() - 1);
				}
				fragment.mAdapter.notifyDataSetChanged();
				// Computed after the data is added, so isDisplayMoreView compares against the
				// fresh page count.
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
}
