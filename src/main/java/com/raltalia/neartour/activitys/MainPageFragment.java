/*
 * Shows a pull-to-refresh list of rooms under three tabs: default rooms, hot rooms and the
 * logged-in user's favorites. A tab click runs showProgress, which resets commonPage to 1 and sets
 * one of isClickDefault, isClickHot and isClickCollettion, then starts a request. Retry, refresh
 * and load more go through loadDataByType, which picks the request from those flags.
 * MyOnTaskExecuteListener and FavouriteListOnTaskExecuteListener write the response into this
 * fragment's fields, fill the adapter, set totalPage and call isDisplayMoreView. Receivers
 * registered in onCreateView react by reloading or showing the favorites, and are unregistered in
 * onDetach.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.adapter.CollectionAdapter;
import com.raltalia.neartour.adapter.MyAdapter;
import com.raltalia.neartour.models.GetFavoritesResponse;
import com.raltalia.neartour.models.GetRoomResourceListResponse;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.FavouriteListTask;
import com.raltalia.neartour.tasks.RoomResourceListTask;
import com.raltalia.neartour.utils.DateUtil;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.views.XListView;
import com.raltalia.neartour.views.XListView.IXListViewListener;
import com.raltalia.neartour.views.XListViewFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class MainPageFragment extends Fragment implements View.OnClickListener, IXListViewListener{
	private View tvNew;
	private View tvHot;
	/**
	 * TAB_NEW and TAB_HOT double as loadRoomList's type codes 0 and 1; all five are cases of
	 * showProgress.
	 */
	private static final int TAB_NEW = 0;
	private static final int TAB_HOT = 1;
	private static final int TAB_RETRY_BTN = 2;
	private static final int TAB_COLLECTION = 3;// collection
	private static final int PULLREFRESH = 4;
	
	XListView mListView;
	MyAdapter mAdapter;
	private XListViewFooter mFooterView;

	private View mViewLayoutNoData;
	
	/**
	 * Holds the last non-empty favorites page copied by getFavoritesVectorData; onRefresh clears
	 * it.
	 */
	private Vector listData = null;
	/**
	 * The 1-based page being requested; requests send offset (commonPage - 1) * pageSize, so page
	 * 3 with pageSize 20 asks for offset 40, limit 20.
	 */
	private int commonPage = 1;
	private int pageSize = 20;
	/**
	 * Page count from the last response, set by the result listeners and compared with commonPage
	 * in isDisplayMoreView; 0 means the response was null or reported no items.
	 */
	int totalPage = 1;

	ProgressBar commendProgressBar;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	private LinearLayout commendProgressLayout;
	TextView commedRetryTipsView;
	private Handler mHandler;
	/**
	 * Written by the result listeners before they call getNewAndDefaultVectorData or
	 * getFavoritesVectorData, which expect these to be non-null.
	 */
	GetRoomResourceListResponse getRoomResourceListResponse;
	GetFavoritesResponse getFavoritesResponse;

	private RelativeLayout mRadioGroupNear;
	private ImageView mIvNew;
	private ImageView mIvRm;
	private ImageView mIvCollection;
	private Button mButnLeft;
	private TextView mMargin;

	CollectionAdapter collectionAdapter;
	View tvCollection;

	private MyCollectionListBroadCastReceiver myCollectionListBroadCastReceiver;
	private UserLoginCollectionListDisplayBroadCastReceiver userLoginCollectionListDisplayBroadCastReceiver;

	/**
	 * Created with the fragment, registered for login and logout in setupReceiver and unregistered
	 * in onDetach.
	 */
	private UserStatusChangeBroadcastReceiver receiver = new UserStatusChangeBroadcastReceiver(this);
	/**
	 * Filled by getUserIdAndTicket: null when no user is logged in, empty strings before its first
	 * call; MyCollectionListBroadCastReceiver reads them as last stored.
	 */
	String userId = "";
	String ticket = "";
	/**
	 * These flags decide what loadDataByType reloads; showProgress sets exactly one of them for
	 * the new, hot and collection tabs, while onCreateView sets isClickDefault directly.
	 */
	private boolean isClickDefault = false;
	private boolean isClickHot = false;
	boolean isClickCollettion = false;

	ImageView mPlace_image_main;
	
	/**
	 * When true, the next list result replaces the adapter's rows instead of being appended;
	 * onRefresh and MyCollectionListBroadCastReceiver set it, and onLoadMore clears it.
	 */
	boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Receivers are registered through getActivity, so the fragment must already be attached;
		// the handler created here runs onRefresh's delayed reload.
		this.setupReceiver();
		this.mHandler = new Handler();
		initBroadCast();

		View view = inflater.inflate(R.layout.main_page, null);

		this.mViewLayoutNoData = view.findViewById(R.id.layout_no_data);

		// The progress, list and title views must be found before any load starts, since
		// showProgress and the result listeners use them directly.
		initCommendProgress(view);
		initListView(view);
		initTitle(view);
		showProgressLayout();

		// The flag set on the next line makes loadDataByType retry and load more DEFAULT rooms too.
		loadRoomList(TAB_NEW);// load default rooms
		isClickDefault=true;
		//send Broadcast
		Intent intent=new Intent("HAS_NEW_ORDER");
		getActivity().sendBroadcast(intent);
		
		// 统计：进入“首页”
		staticsMainPage();

		return view;
	}

	@Override
	public void onDetach() {
		// All three receivers are unregistered against the same activity they were registered
		// with; receiver is set when the fragment is built, so this relies on setupReceiver having
		// registered it.
		super.onDetach();
		if (myCollectionListBroadCastReceiver != null) {
			getActivity().unregisterReceiver(myCollectionListBroadCastReceiver);
		}
		if (userLoginCollectionListDisplayBroadCastReceiver != null) {
			getActivity().unregisterReceiver(
					userLoginCollectionListDisplayBroadCastReceiver);
		}
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	private void initBroadCast() {

		// Each of these two receivers is created and registered only once, so a repeated
		// onCreateView does not register it a second time.
		if (myCollectionListBroadCastReceiver == null) {
			myCollectionListBroadCastReceiver = new MyCollectionListBroadCastReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("CANCEL_COLLECTION_SUCCESS");
			getActivity().registerReceiver(myCollectionListBroadCastReceiver,
					filter);
		}

		if (userLoginCollectionListDisplayBroadCastReceiver == null) {
			userLoginCollectionListDisplayBroadCastReceiver = new UserLoginCollectionListDisplayBroadCastReceiver(this);
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE");
			getActivity().registerReceiver(userLoginCollectionListDisplayBroadCastReceiver,filter2);
		}
	}

	private void initCommendProgress(View view) {
		this.commendProgressLayout = ((LinearLayout) view.findViewById(R.id.list_commend_progress));
		// The whole progress layout is clickable and acts as a retry button, handled by the
		// list_commend_progress case in onClick.
		commendProgressLayout.setOnClickListener(this);
		this.commendProgressBar = ((ProgressBar) view.findViewById(R.id.outer_progressbar));
		this.commendLoadingTextView = ((TextView) view.findViewById(R.id.outer_loading_txt));
		this.commendRetryTextView = ((TextView) view.findViewById(R.id.outer_retry_btn));
		this.commedRetryTipsView = (TextView) view.findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) view.findViewById(R.id.place_image_main);
	}

	private void initListView(View view) {
		this.mListView = ((XListView) view.findViewById(R.id.xListView));
		this.mFooterView = new XListViewFooter(getActivity());
		// Load more stays off until isDisplayMoreView finds more pages; the adapters built below
		// are attached to the list only by tab clicks or the result listeners.
		this.mListView.setPullLoadEnable(false);
		this.mListView.setPullRefreshEnable(true);
		this.mListView.setXListViewListener(this);
		this.mAdapter = new MyAdapter(getActivity());
		this.collectionAdapter = new CollectionAdapter(getActivity());
	}

	private void initTitle(View view) {
		this.mButnLeft = ((Button) view.findViewById(R.id.butnLeft));
		this.mButnLeft.setVisibility(View.VISIBLE);
		this.mButnLeft.setOnClickListener(this);
		mButnLeft.setBackgroundResource(R.drawable.selected_first_page_head_back);

		this.mMargin = ((TextView) view.findViewById(R.id.butnmargin));
		this.mMargin.setVisibility(View.VISIBLE);
		this.mIvNew = ((ImageView) view.findViewById(R.id.ivNew));
		this.mIvRm = ((ImageView) view.findViewById(R.id.ivRm));
		this.mIvRm.setVisibility(View.VISIBLE);
		this.mIvCollection = ((ImageView) view
				.findViewById(R.id.ivCollection));
		this.mRadioGroupNear = ((RelativeLayout) view
				.findViewById(R.id.rgNear));
		this.mRadioGroupNear.setVisibility(View.VISIBLE);

		this.onClick(view.findViewById(R.id.ivRm));
		this.tvNew = view.findViewById(R.id.butnNew);
		this.tvNew.setOnClickListener(this);
		this.tvHot = view.findViewById(R.id.butnHot);
		this.tvHot.setOnClickListener(this);
		this.tvCollection = view.findViewById(R.id.butnCollection);
		this.tvCollection.setOnClickListener(this);
	}

	/**
	 * The order of checks matters. With totalPage 0 and commonPage 1, the first two branches fail,
	 * so load more is turned off. The empty-collection tips are shown and collectionAdapter is
	 * cleared only when the collection tab made the request.
	 */
	void isDisplayMoreView() {
		// Enabling first means load more stays on whenever no branch below matches, for example
		// commonPage 1 with totalPage 3.
		mListView.setPullLoadEnable(true);
		if (commonPage == totalPage) {
			mListView.setPullLoadEnable(false);
		} else if (totalPage == 1) {
			mListView.setPullLoadEnable(false);
		} else if (totalPage == 0) {
			mListView.setPullLoadEnable(false);
			if (isClickCollettion) {
				favouriteNoDateViewDisplay();
				collectionAdapter.removeAll();
			}
		}
	}

	/**
	 * Turned off in each listener's onPreExecute and back on in onSucceed and onFailed, so the
	 * tabs cannot start another load while one is pending.
	 */
	void isclickTab(boolean isTrue) {
		if (!isTrue) {
			tvNew.setClickable(false);
			tvHot.setClickable(false);
			tvCollection.setClickable(false);
		} else {
			tvNew.setClickable(true);
			tvHot.setClickable(true);
			tvCollection.setClickable(true);
		}
	}

	/**
	 * Hot is checked before default and default before collection; with no flag set nothing loads.
	 * The request uses the current commonPage, so callers set it first: onLoadMore increments it,
	 * while refresh and retry reset it to 1.
	 */
	private void loadDataByType() {
		if (isClickHot) {
			loadRoomList(TAB_HOT);// load hot services
		} else if (isClickDefault) {
			loadRoomList(TAB_NEW);// load default services
		} else if (isClickCollettion) {
			loadFavoritelist(userId, ticket);// load collection services
		}
	}

	void loadFavoritelist(String userId, String ticket) {
		JSONObject params = new JSONObject();
		try {
			// Page 2 with pageSize 20 asks for items 20 to 39: offset 20, limit 20. A failing put
			// is only printed, and the request still goes out.
			params.put("offset", (commonPage - 1) * pageSize);
			params.put("limit", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The task receives the JSON text with a trailing space, followed by userId and ticket in
		// that order.
		String paramsJson = params + " ";

		FavouriteListTask task = new FavouriteListTask(getActivity(),
				new FavouriteListOnTaskExecuteListener(this));
		task.execute(paramsJson, userId, ticket);
	}

	/**
	 * @param type
	 *            0 normal view 1 hot views
	 */
	private void loadRoomList(int type) {
		JSONObject params = new JSONObject();
		try {
			// Types other than 0 and 1 send no type key, only offset and limit.
			if (type == 0) {
				params.put("type", "DEFAULT");
			} else if (type == 1) {
				params.put("type", "HOT");
			}
			params.put("offset", (commonPage - 1) * pageSize);
			params.put("limit", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String paramsJson = params + " ";

		RoomResourceListTask task = new RoomResourceListTask(getActivity(),
				new MyOnTaskExecuteListener(this));
		task.execute(paramsJson);
	}

	void onLoad() {
		// Both spinners are stopped right after a request is started, not when its result comes
		// back.
		this.mListView.stopRefresh();
		this.mListView.stopLoadMore();
		this.mListView.setRefreshTime(DateUtil.getDatetime());
	}

	private void setupReceiver() {
		// Login and logout both reach receiver, which clicks the collection tab again so the
		// favorites view follows the user's state.
		IntentFilter filter = new IntentFilter("USER_LOGOUT_ACTION");
		filter.addAction("USER_LOGIN_ACTION");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Show progress layout when loading date.
	 * 
	 * @param view
	 */
	private void showProgress(int view) {
		switch (view) {
		// Each tab case resets to page 1, hides the list and shows the spinner until a listener
		// shows the result; the flags set here steer later retries and load more.
		case TAB_NEW:// select new tv

			this.commonPage = 1;
			isClickDefault = true;
			isClickHot = false;
			isClickCollettion = false;

			this.mViewLayoutNoData.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			commendProgressBar.setVisibility(View.VISIBLE);
			commendLoadingTextView.setVisibility(View.VISIBLE);
			commendRetryTextView.setVisibility(View.GONE);

			// For this tab mIvRm is the indicator shown; TAB_HOT shows mIvNew instead.
			mIvNew.setVisibility(View.INVISIBLE);
			mIvRm.setVisibility(View.VISIBLE);
			mIvCollection.setVisibility(View.INVISIBLE);
			
			mPlace_image_main.setVisibility(View.GONE);
			commedRetryTipsView.setVisibility(View.GONE);
			break;
		case TAB_HOT:// select hot tv

			this.commonPage = 1;
			isClickDefault = false;
			isClickHot = true;
			isClickCollettion = false;
			mListView.setVisibility(View.GONE);
			this.mViewLayoutNoData.setVisibility(View.GONE);
			mPlace_image_main.setVisibility(View.GONE);
			commendProgressBar.setVisibility(View.VISIBLE);
			commendLoadingTextView.setVisibility(View.VISIBLE);
			commendRetryTextView.setVisibility(View.GONE);

			mIvNew.setVisibility(View.VISIBLE);
			mIvRm.setVisibility(View.INVISIBLE);
			mIvCollection.setVisibility(View.INVISIBLE);
			commedRetryTipsView.setVisibility(View.GONE);
			break;
		case TAB_RETRY_BTN:// select retry btn
			// The tab flags are left untouched, so the loadDataByType that follows reloads the tab
			// already showing, from page 1.
			this.commonPage = 1;
			this.mViewLayoutNoData.setVisibility(View.GONE);

			commendProgressBar.setVisibility(View.VISIBLE);
			mPlace_image_main.setVisibility(View.GONE);
			commendLoadingTextView.setVisibility(View.VISIBLE);
			commendRetryTextView.setVisibility(View.GONE);
			commedRetryTipsView.setVisibility(View.GONE);
			break;
		case TAB_COLLECTION:// select collection tv
			isClickDefault = false;
			isClickHot = false;
			isClickCollettion = true;
			this.commonPage = 1;
			System.out.println("TAB_COLLECTION");
			this.mViewLayoutNoData.setVisibility(View.GONE);
			this.mPlace_image_main.setVisibility(View.GONE);
			this.mListView.setVisibility(View.GONE);
			this.commendProgressBar.setVisibility(View.VISIBLE);
			this.commendLoadingTextView.setVisibility(View.VISIBLE);
			this.commendRetryTextView.setVisibility(View.GONE);
			this.mIvNew.setVisibility(View.INVISIBLE);
			this.mIvRm.setVisibility(View.INVISIBLE);
			this.mIvCollection.setVisibility(View.VISIBLE);
			commedRetryTipsView.setVisibility(View.GONE);
			break;
		case PULLREFRESH:// pull to refresh
			this.commonPage = 1;
			this.mViewLayoutNoData.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mPlace_image_main.setVisibility(View.GONE);
			commendProgressBar.setVisibility(View.GONE);
			commendLoadingTextView.setVisibility(View.GONE);
			commendRetryTextView.setVisibility(View.GONE);
			commedRetryTipsView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Show progresslayout,when click the tv button
	 */
	private void showProgressLayout() {
		this.commendProgressLayout.setVisibility(View.VISIBLE);
	}

	void favouriteNoDateViewDisplay() {
		// Empty favorites reuse the progress layout's image and retry texts. Called on a null
		// favorites response, and by isDisplayMoreView when the collection tab gets totalPage 0.
		mPlace_image_main.setVisibility(View.VISIBLE);
		mPlace_image_main.setImageResource(R.drawable.collection_no_content_tips);
		commendRetryTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setText(R.string.collection_no_cotent);
		commedRetryTipsView.setVisibility(View.VISIBLE);
		commedRetryTipsView.setText(R.string.collection_no_content_tips);
		commendProgressBar.setVisibility(View.GONE);
		commendLoadingTextView.setVisibility(View.GONE);
	}

	/**
	 * Hide progresslayout,when date is loaded
	 */
	void hideProgressLayout() {
		this.commendProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * 统计首页的业务需求
	 */
	private void staticsMainPage() {
		// Logs a pv event for the main page; the methods below log clk events for the title
		// buttons, and staticsTagList logs a pv for page tagList.
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "mainpage");
		StatisticsUtils.logEvent("pv", properties);
	}

	/**
	 * 主页 顶部 设置 的统计事件
	 */
	private void staticsSetting() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "mainpage");
		properties.put("act", "setting");
		StatisticsUtils.logEvent("clk", properties);
	}

	/**
	 * 主页 顶部 收藏 统计事件
	 */
	private void staticsCollect() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "mainpage");
		properties.put("act", "collect");
		StatisticsUtils.logEvent("clk", properties);
	}

	/**
	 * 主页 顶部 剩房 统计事件
	 */
	private void staticsHot() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "mainpage");
		properties.put("act", "hot");
		StatisticsUtils.logEvent("clk", properties);
	}

	/**
	 * 主页 顶部 最新 统计事件
	 */
	private void staticsNew() {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "mainpage");
		properties.put("act", "new");
		StatisticsUtils.logEvent("clk", properties);
	}

	/**
	 * 顶部 标签分类列表
	 */
	private void staticsTagList() {
		// Logged on both the hot and the collection tab clicks.
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("page", "tagList");
		StatisticsUtils.logEvent("pv", properties);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.butnLeft:
			// Opening the left menu casts the host activity to SlidingActivity, so it must be of
			// that type or a ClassCastException is thrown.
			staticsSetting();
			((SlidingActivity) getActivity()).showLeft();
			break;
		case R.id.outer_retry_btn:// retry button
			// On the collection tab the current user is read again; with no user id the left menu
			// opens instead of a reload.
			if (isClickCollettion) {
				getUserIdAndTicket();
				if (TextUtils.isEmpty(userId)) {
					((SlidingActivity) getActivity()).showLeft();
				} else {
					showProgress(TAB_RETRY_BTN);
					loadDataByType();
				}
			} else {
				showProgress(TAB_RETRY_BTN);
				loadDataByType();
			}
			break;
		// Clicking the progress layout itself retries exactly as the retry button does.
		case R.id.list_commend_progress:// commend retry btn
			if (isClickCollettion) {
				getUserIdAndTicket();
				if (TextUtils.isEmpty(userId)) {
					((SlidingActivity) getActivity()).showLeft();
				} else {
					showProgress(TAB_RETRY_BTN);
					loadDataByType();
				}
			} else {
				showProgress(TAB_RETRY_BTN);
				loadDataByType();

			}
			break;
		case R.id.butnNew:
			staticsNew();

			// 统计：进入“首页”
			staticsMainPage();

			showProgressLayout();
			showProgress(TAB_NEW);// call self method
			// The old adapter is emptied and replaced with a fresh one, so the new tab's first
			// page starts from an empty list whatever isRefresh holds.
			this.mAdapter.removeAll();
			this.mAdapter = new MyAdapter(getActivity());
			mListView.setAdapter(mAdapter);

			loadRoomList(TAB_NEW);// load the default room
			break;
		case R.id.butnHot:

			staticsHot();

			staticsTagList();
			showProgressLayout();
			showProgress(TAB_HOT);// call self method
			this.mAdapter.removeAll();
			this.mAdapter = new MyAdapter(getActivity());
			mListView.setAdapter(mAdapter);

			loadRoomList(TAB_HOT);// load the hot room
			break;
		case R.id.butnCollection:

			// When logged out, only the login screen opens; the tab flags and the list stay as
			// they were.
			if (MayiApplication.getCurrentUser() == null) {// unlogin
				IntentUtils.showUserLoginActivity(getActivity());
			}

			else {// loginned
					
				staticsCollect();

				staticsTagList();
				// showProgress must come first, because collectionBlock does nothing unless
				// isClickCollettion is set.
				showProgress(TAB_COLLECTION);// call self method
				collectionBlock();
			}
			break;
		default:
			break;
		}

	}

	void collectionBlock() {
		// Runs for tab clicks and for USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE broadcasts; on other
		// tabs it only refreshes userId and ticket.
		getUserIdAndTicket();
		if (isClickCollettion) {
			if (!TextUtils.isEmpty(userId)) {
				showProgressLayout();
				// The old CollectionAdapter is emptied and a fresh one attached before the current
				// commonPage is requested.
				collectionAdapter.removeAll();
				collectionAdapter = new CollectionAdapter(getActivity());
				mListView.setAdapter(collectionAdapter);
				loadFavoritelist(userId, ticket);// load list data
			} else {
				// With no user id, the progress layout shows a login prompt in place of the
				// spinner.
				showProgressLayout();
				mPlace_image_main.setVisibility(View.VISIBLE);
				mPlace_image_main.setImageResource(R.drawable.login_no_has);
				commendRetryTextView.setVisibility(View.VISIBLE);
				commendRetryTextView.setText(R.string.login_no_has);
				commedRetryTipsView.setVisibility(View.VISIBLE);
				commedRetryTipsView.setText(R.string.login_no_has1);
				commendProgressBar.setVisibility(View.GONE);
				commendLoadingTextView.setVisibility(View.GONE);
			}
		}
	}

	private void getUserIdAndTicket() {
		// The logged-out state stores null rather than empty strings; callers test with
		// TextUtils.isEmpty, which accepts both.
		User user = MayiApplication.getCurrentUser();
		if (user != null) {
			userId = user.userId();
			ticket = user.ticket();
		} else {
			userId = null;
			ticket = null;
		}
	}

	@Override
	public void onLoadMore() {
		// Appends the next page: on page 1 of 3, commonPage becomes 2 and the request asks for
		// offset 20. An exception while starting the load is only printed.
		isRefresh=false;
		this.commonPage++;
		hideProgressLayout();
		try {
			loadDataByType();
			onLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		try {
			// Page 1 is reloaded 2000 ms later on mHandler with isRefresh set, so the result
			// replaces the current list rather than being appended.
			isRefresh=true;
			this.commonPage = 1;
			this.listData = null;
			this.mHandler.postDelayed(new Runnable() {
				public void run() {
					Utils.saveRefreshTime(getActivity(), TimeUtil.getCurrentTime("yyyy-MM-dd HH:mmZ"));
					loadDataByType();
					collectionAdapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * put the collection(favorite list) data into the vector
	 * @return
	 */
	final Vector getFavoritesVectorData() {
		// Needs a non-null getFavoritesResponse, which FavouriteListOnTaskExecuteListener checks
		// first. A non-empty page is copied into a new listData that either replaces the adapter's
		// rows (isRefresh) or extends them. An empty or null list shows the no-data layout and
		// returns the previous listData unchanged.
		ArrayList<RoomResource>  roomlist=getFavoritesResponse.roomResourceList;
		if (roomlist != null) {
			if (roomlist.size() > 0) {
				listData= new Vector();
				for (RoomResource roomResource : roomlist) {
					listData.add(roomResource);
				}

				if (isRefresh) {
					collectionAdapter.removeAll();
					collectionAdapter.addContent(listData);
					
				} else {
					collectionAdapter.addContent(listData);
				}
			} else {
				mViewLayoutNoData.setVisibility(View.VISIBLE);
				mListView.removeFooterView(mFooterView);
			}
		} else {
			mViewLayoutNoData.setVisibility(View.VISIBLE);
		}
		return listData;
	}



	/**
	 * put the hot/new services data into list view adapter
	 * @return
	 */
	final Vector getNewAndDefaultVectorData() {
		// Needs a non-null getRoomResourceListResponse, which MyOnTaskExecuteListener checks
		// first. A non-empty page either replaces mAdapter's rows (isRefresh) or extends them. A
		// null or empty list changes nothing and, unlike favorites, shows no no-data view.
		ArrayList<RoomResource>  list=getRoomResourceListResponse.RoomResourceList;
		if (list != null) {
			if (list.size() > 0) {
				Vector vector = new Vector();
				for (RoomResource roomResource : list) {
					vector.add(roomResource);
				}
				if (isRefresh) {
					mAdapter.removeAll();
				}
				mAdapter.addContent(vector);
			}
		}
		return listData;
	}
	
	/**
	 * get the get about the page count
	 * @param getRoomResourceListResponse
	 * @return
	 */
	final int getTotalPage(GetRoomResourceListResponse getRoomResourceListResponse) {
		// Rounds total / pageSize up, and gives 0 for a null response or a total of 0 or less:
		// total 41 gives 41 % 20 = 1, so 1 + 2 = 3 pages; total 40 gives 2; total 20 gives 1.
		return getRoomResourceListResponse == null || getRoomResourceListResponse.total <= 0 ? 0 : getRoomResourceListResponse.total %this.pageSize == 0 ? getRoomResourceListResponse.total
				/ this.pageSize
				: 1 + getRoomResourceListResponse.total/ this.pageSize;
	}

	/**
	 * get the get about the collection page count
	 * @param favoritesResponse
	 * @return
	 */
	final int getTotalPage1(GetFavoritesResponse favoritesResponse) {
		// The same rounding up as getTotalPage, applied to the favorites total: 25 favorites at
		// pageSize 20 give 1 + 1 = 2 pages.
		return favoritesResponse == null || favoritesResponse.total <= 0 ? 0 : favoritesResponse.total % this.pageSize == 0 ? favoritesResponse.total
				/ this.pageSize
				: 1 + favoritesResponse.total / this.pageSize;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Receives DEFAULT and HOT room results for loadRoomList, with the same tab locking as the
	 * favorites listener; it holds the fragment and writes its fields directly.
	 */
	static class MyOnTaskExecuteListener extends OnTaskExecuteListener{
		final MainPageFragment fragment;

		public MyOnTaskExecuteListener(MainPageFragment fragment) {
			this.fragment = fragment;
		}

		public void onFailed(Throwable throwable) {
			// Shows the retry image and texts with whatever text they last held; any exception
			// while updating the views is only printed.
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
			// The result must be a GetRoomResourceListResponse or null, or the cast throws
			// ClassCastException.
			fragment.getRoomResourceListResponse = (GetRoomResourceListResponse) result;
		
			if(fragment.getRoomResourceListResponse != null){
				fragment.hideProgressLayout();
				// mAdapter is attached again on each success, since the collection tab may have
				// switched the list to collectionAdapter.
				fragment.mListView.setAdapter(fragment.mAdapter);
				// The selection points at the last row held before this page is appended.
				fragment.mListView.setSelection(fragment.mAdapter.getCount() - 1);
				fragment.mListView.setVisibility(View.VISIBLE);
			
				fragment.getNewAndDefaultVectorData();
				fragment.totalPage = fragment.getTotalPage(fragment.getRoomResourceListResponse);
				fragment.isDisplayMoreView();
			}else{
				// A null result leaves the progress layout up, showing the retry image and texts
				// instead of the spinner.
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
