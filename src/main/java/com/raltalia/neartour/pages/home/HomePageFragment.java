/*
 * Shows a paged list of rooms for the selected city. HomePageTask fetches them 20 at a time and
 * Gson parses them into roomList. Loads start from onCreateView through loadData, pull-to-refresh,
 * load-more, the retry views, a pick in ChangeCityView, or accepting a located city in the dialog,
 * and each builds its request from currentPage and CityManager's last city. On success the parsed
 * rooms are appended to roomList, the adapter is rebuilt and load-more is switched by totalPage;
 * on failure the retry views are shown. onCreate may start location, and its result is compared
 * with the stored city to offer a switch.
 */
package com.raltalia.neartour.pages.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.raltalia.neartour.location.LocationManager;
import com.raltalia.neartour.location.LocationManager.LocationManagerListener;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;
import com.raltalia.neartour.pages.bean.RoomModel;
import com.raltalia.neartour.pages.bean.RoomModelList;
import com.raltalia.neartour.pages.bean.RoomModelListData;
import com.raltalia.neartour.pages.home.adapter.HomePageAdapter;
import com.raltalia.neartour.tasks.HomePageTask;
import com.raltalia.neartour.utils.DateUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.views.ChangeCityView;
import com.raltalia.neartour.views.ChangeCityView.ChangeCityFilterContentViewListener;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.IRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,IRefreshListViewListener{

	
	private TextView tvMainTitle;
	private TextView commedRetryTipsView;
	private TextView commendLoadingTextView;
	private TextView commendRetryTextView;
	private LinearLayout commendProgressLayout;
	private ProgressBar commendProgressBar;
	private ImageView mPlace_image_main;
	private View changeCityView;
	
	private ImageView ivImageView;
	private Button butnLeft;
	RefreshListView listView;
	
	CityManager cityManager;							//城市配置管理
	private LocationManager locationManager;			//定位管理
	
	
	/**
	 * Page numbers start at 1; getParams turns this into a row offset, and stopLoadOrRefresh
	 * compares it with totalPage.
	 */
	int currentPage = 1;								// 当前页码
	/**
	 * Collects rooms across pages and is cleared in place, so each new adapter and the old one see
	 * the same list instance.
	 */
	ArrayList<RoomBaseInfo> roomList = new ArrayList<RoomBaseInfo>();
	private HomePageOnTaskExecuteListener homePageOnTaskExecuteListener = new HomePageOnTaskExecuteListener();
	private HomePageAdapter adapter = null;
	/**
	 * Set only when a response carries rooms; an empty or unparsable response leaves the previous
	 * value.
	 */
	private int totalPage = 0;
	LocationInfo locationinfo;
	
	
	
	/*********************************滑动加载start******************************************/
	/**
	 * 刷新
	 */
	public void onRefresh() {
		// Clearing first makes the refreshed first page replace the rows instead of being appended
		// to them.
		clear();
		currentPage = 1;
		loadHomePageData();
	}
	
	/** 上拉加载起始项 **/
	public void onLoadMore() {
		// Unlike refresh, nothing is cleared, so onSucceed appends the next page's rooms after the
		// existing ones.
		currentPage++;
		loadHomePageData();
	}
	
	/**
	 * 定位监听
	 */
	private HomeLocationManagerListener listener = new HomeLocationManagerListener();

	class HomeLocationManagerListener implements LocationManagerListener {
		
		@Override
		public boolean shouldLocationManagerLocateCity(LocationManager paramLocationManager) {
			return false;
		}
		
		@Override
		public void locationManagerDidLocated(LocationManager paramLocationManager, final LocationInfo paramLocationInfo) {
			// The dialog is offered only when a city is stored and the located name does not
			// contain the stored name, so a located name that includes the stored one counts as
			// the same city.
			if (cityManager.getLastCity() != null) {
				LocationInfo lastCityInfo = cityManager.getLastCity();
				if (!paramLocationInfo.getCityName().contains(lastCityInfo.getCityName())) { 
						locationTips(paramLocationInfo);
				}
			}
		}
		
		@Override
		public void locationManagerDidLocateCoordinate(LocationManager paramLocationManager, double latitude, double longitude) {
		}
		
		@Override
		public void locationManagerDidFailed(LocationManager paramLocationManager, Exception paramException) {
			System.out.println("locationInfo error=");
		}
	}
	
	/*********************************滑动加载end******************************************/
	
	/*********************************网络请求start******************************************/
	/**
	 * 填充listview的adapter
	 */
	final void fillListViewAdapter() {
		// A fresh adapter is built over the shared roomList each time; after a load-more (page
		// above 1) the list scrolls to its last row.
		adapter = new HomePageAdapter(roomList, getActivity());
	     listView.setAdapter(adapter);
	     adapter.notifyDataSetChanged();
	    
	     if (currentPage!=1) {
	    	 listView.setSelection(adapter.getCount()-1);
		 }
	     listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载请求
	 */
	private String getParams() {
		JSONObject jo = new JSONObject();

		try {
			JSONObject topic = new JSONObject();
			// Converts the 1-based page to an offset: page 3 gives start (3 - 1) * 20 = 40 with
			// count 20.
			topic.put("start", (currentPage - 1) * 20);
			topic.put("count", 20);
			
			System.out.println("cityId" + cityManager.getLastCity().getCityId());
			
			// Needs a stored city; loadData stores a default one before the first request from
			// this fragment.
			jo.put("cityid", cityManager.getLastCity().getCityId());
			jo.put("topic", topic);
			jo.put("room", topic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * 解析房源列表
	 * @param response
	 * @return 房源列表，无数据时为null
	 */
	final ArrayList<RoomBaseInfo> getRoomModelList(Object response){
		// The response is turned into text with String.valueOf before Gson maps it onto
		// RoomModelListData.
		RoomModelListData roomModelListData = new Gson().fromJson(String.valueOf(response),RoomModelListData.class);
		if(roomModelListData!=null){
			RoomModelList roomModelList = roomModelListData.getData();
			if (roomModelList!=null) {
				if (roomModelList!=null && roomModelList.getRooms()!=null && roomModelList.getRooms().isHasElements()) {
					RoomModel returnRoomList = roomModelList.getRooms();
					if (returnRoomList!=null) {
						// Rounds up: a total of 45 gives 45 / 20 = 2 with remainder 5, so 3 pages;
						// a total of 40 gives exactly 2.
						totalPage = returnRoomList.getTotal() % 20 == 0 ? returnRoomList.getTotal() / 20 : returnRoomList.getTotal() / 20 + 1;  
						return returnRoomList.getElements();
					}
				}
			}
		}
		
		
		// Null when any level of the response is missing or the rooms hold no elements; onSucceed
		// then adds nothing but still rebuilds the adapter.
		return null;
	}
	/*********************************网络请求end******************************************/
	
	/**
	 * 显示错误页面
	 */
	final void failDisplayView(){
		// Swaps the progress bar and loading text for the placeholder image and retry views, and
		// hides the list.
		commendProgressBar.setVisibility(View.GONE);
		mPlace_image_main.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.GONE);
		commendRetryTextView.setVisibility(View.VISIBLE);
		commedRetryTipsView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	/**
	 * 提示有新城市
	 */
	final void locationTips(final LocationInfo paramLocationInfo){
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
		.setTitle("\u8682\u8681\u5468\u8fb9\u6e38")
		.setMessage(String.format("定位到您在%s", paramLocationInfo.getCityName()))
		.setPositiveButton("\u53d6\u6d88",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The saved time is read back in onCreate, where location is skipped until 7 days
				// have passed.
				Utils.saveCancelLocationTime();
			}
		}).setNegativeButton("\u5207\u6362",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the located city as current, then resets and reloads the list from page 1
				// in the same way as a manual city pick.
				cityManager.setLastCity(paramLocationInfo);
				setCityName();
				clear();
				currentPage = 1;
				loadHomePageData();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * 隐藏进度条layout
	 */
	final void hideProgressLayout(){
		commendProgressLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化页面布局
	 * @param v
	 */
	private void initCommendProgress(View v){
		// Both the whole progress layout and the retry text route to onClick, which shows the
		// spinner and calls loadData.
		commendProgressLayout = (LinearLayout) v.findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) v.findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) v.findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) v.findViewById(R.id.outer_retry_btn);
		commendRetryTextView.setOnClickListener(this);
		commedRetryTipsView = (TextView) v.findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) v.findViewById(R.id.place_image_main);
	}
	
	/**
	 * 开启定位
	 */
	private void initLocation(){
		locationManager = MayiApplication.getInstance().getLocationManager();
		// The same listener object is removed before it is added, and onDestroy removes it again.
		locationManager.removeListener(listener);
		locationManager.addListener(listener);
		locationManager.startLocate();
	}
	
	/**
	 * 初始化标题
	 * @param v
	 */
	private void initTitle(View v){
		butnLeft = (Button) v.findViewById(R.id.butnLeft);
		butnLeft.setOnClickListener(this);
		ivImageView = (ImageView) v.findViewById(R.id.iv_arrow);
		tvMainTitle = (TextView) v.findViewById(R.id.tv_city_name);

		changeCityView = v.findViewById(R.id.layout_city_change);
		changeCityView.setOnClickListener(this);
		
		listView = (RefreshListView)v.findViewById(R.id.listView);
		listView.setRefreshListViewListener(this);
	}
	
	/**
	 * 打开城市选择弹层
	 */
	private void initTopPopWindow() {
		ChangeCityView changeCityView  = new ChangeCityView(getActivity());
		changeCityView.showChangeCityPopWindow(this.changeCityView, ivImageView);
		// The popup is anchored under the city bar, marks the current city, and reports a choice
		// to homeChangeCityFilterContentViewListener.
		changeCityView.initWithSelectedCity(cityManager.getLastCity().getCityName());
		changeCityView.setChangeCityFilterListener(homeChangeCityFilterContentViewListener);
	}

	/**
	 * 初始化页面数据
	 */
	private void loadData(){
		// Falls back to a fixed default city when none is stored, so getParams and setCityName
		// always find one here.
		if (cityManager.getLastCity() == null) {
			LocationInfo defaultCity = new LocationInfo();
			defaultCity.setCityId(12);
			defaultCity.setCityName("北京市");
			cityManager.setLastCity(defaultCity);
		}
		setCityName();
		loadHomePageData();
		
	}
	
	/**
	 * 网络请求
	 */
	final void loadHomePageData(){
		HomePageTask homePageTask = new HomePageTask(getActivity(),homePageOnTaskExecuteListener);
		homePageTask.execute(getParams());
	}
	
	/**
	 * 加载设置城市
	 */
	final void setCityName(){
		String cityName = cityManager.getLastCity().getCityName();
		if (!TextUtils.isEmpty(cityName)) {
			// The title shows the name without the 市 character; an empty name leaves the old
			// title.
			tvMainTitle.setText(cityName.replace("市", ""));
		}
	}

	/**
	 * 显示进度组件
	 */
	private void showProgress() {
		mPlace_image_main.setVisibility(View.GONE);
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE) ;
		commendRetryTextView.setVisibility(View.GONE) ;
		commedRetryTipsView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示进度条layout
	 */
	final void showProgressLayout(){
		commendProgressLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 停止刷新或加载
	 */
	final void stopLoadOrRefresh(){
		// Load-more stays on unless the page just loaded is the last page or one past it. With
		// totalPage 3, page 2 enables it and page 3 disables it; when no data has set totalPage it
		// is 0, so page 1 enables it.
		if (currentPage != totalPage && currentPage != (totalPage+1)) {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}else{
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		}
	}
	
	/**
	 * 清除数据
	 */
	public void clear(){
		// Clears in place rather than replacing the list, so the adapter still points at roomList.
		if (roomList!=null && roomList.size()>0) {
			roomList.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Retry goes through loadData, which neither clears roomList nor resets currentPage.
		if (view == butnLeft){
			((SlidingActivity) getActivity()).showLeft();
		} else if(view == changeCityView){
			initTopPopWindow();
		}else if (view.getId() == R.id.list_commend_progress || view == commendRetryTextView){
			showProgress();
			loadData();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be set before onCreateView, because loadData and the location listener both read
		// it.
		cityManager = MayiApplication.getInstance().getCityManager();
		
		//取消定位超过7天再请求
		String cancelTime = Utils.loadCancelLocationTime();
		// Location starts when no cancel time is saved, or when that time is at least 7 days old;
		// an exception while comparing dates is printed and location is skipped.
		if (TextUtils.isEmpty(cancelTime)) {
			initLocation();
		}else{
			try {
				double time = DateUtil.daysBetween(cancelTime,DateUtil.getStringOfDate(new Date()));
		    	if (time>=7) {
		    		initLocation();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up before loadData, because setCityName and the task callbacks touch
		// tvMainTitle, listView and the progress views.
		View v = inflater.inflate(R.layout.home_page1, null);
		initTitle(v);
		initCommendProgress(v);
		clear();
		currentPage = 1;
		loadData();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Null when onCreate skipped location because the dialog was cancelled less than 7 days
		// ago.
		if (locationManager != null) {
			locationManager.removeListener(listener);
		}
		super.onDestroy();
	}

	/*********************************事件监听start******************************************/
	/**
	 * 首页网络请求监听
	 */
	class HomePageOnTaskExecuteListener extends OnTaskExecuteListener {
		
		public void onSucceed(Object response) {
			super.onSucceed(response);
			// The progress layout is hidden and the refresh header stopped before the rows are
			// parsed, appended and bound.
			hideProgressLayout();
			listView.stopRefresh();
			final ArrayList<RoomBaseInfo> roomBaseInfos = getRoomModelList(response);
			if (roomBaseInfos != null) {
				roomList.addAll(roomBaseInfos);
			}
			fillListViewAdapter();
			stopLoadOrRefresh();
		}

		public void onFailed(Throwable throwable) {
			super.onFailed(throwable);
			// roomList and currentPage are left as they were; the retry views lead to loadData
			// with them unchanged.
			failDisplayView();
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Runs before each request, so the progress layout covers every load, including
			// load-more.
			showProgressLayout();
		}
	}
	
	/**
	 * 城市切换监听
	 */
	class HomeChangeCityFilterContentViewListener implements ChangeCityFilterContentViewListener{
		@Override
		public void onSelectChangeCity(LocationInfo pLocationInfo) {
			clear();
			locationinfo = pLocationInfo;
			currentPage=1;
			// The pick is stored through the application's CityManager, and the list stays hidden
			// until fillListViewAdapter shows it again after a successful reload.
			MayiApplication.getInstance().getCityManager().setLastCity(pLocationInfo);
			setCityName();
			listView.setVisibility(View.GONE);
			loadHomePageData();
		}
	}
	
	private HomeChangeCityFilterContentViewListener homeChangeCityFilterContentViewListener = new HomeChangeCityFilterContentViewListener();

	/*********************************事件监听end******************************************/
	
}
