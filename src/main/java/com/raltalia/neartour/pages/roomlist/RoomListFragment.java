/*
 * Shows the rooms for the current city in a pull-to-refresh list, opens a room's detail page on
 * tap, and lets the user switch city from a popup. onCreateView creates the adapter once, wires
 * the RefreshListView and adapter back to this fragment, and fills the nav bar from the city
 * manager's last city. The RoomListModel also reads that last city when it builds requests, so a
 * city change is stored in the manager before reload is called. The nav arrow points up while the
 * city popup is open and back down when it is cancelled or a city is picked.
 */
package com.raltalia.neartour.pages.roomlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.common.adapter.BaseListAdapter;
import com.raltalia.common.fragment.ListViewFragment;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.pages.bean.RoomBaseInfo;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.Logger;
import com.raltalia.neartour.views.RefreshListView;
import com.raltalia.neartour.views.RefreshListView.OnItemClickListener;
import com.raltalia.neartour.views.SelectCityView;

public class RoomListFragment extends ListViewFragment<RoomBaseInfo> implements View.OnClickListener, RefreshListView.OnItemClickListener {

	private static Logger logger = new Logger(RoomListFragment.class);

	private Button btnMenu;
	private View layoutItemLeft;
	TextView tvNavCityName;
	ImageView ivArrowImageView;
	private View layoutCity;

	private View mLlNav;

	private SelectCityView mSelectCityPopView;
	/**
	 * One listener, created with the fragment, is reused by every popup; it reaches back into the
	 * fragment's views through its fragment field.
	 */
	private SelectCityViewListenerImpl mSelectCityViewListener = new SelectCityViewListenerImpl(this);

	private RoomListAdapter mRoomListAdapter;
	private RoomListModel mRoomListModel;

	/**
	 * 初始化导航栏
	 */
	private void initNavigation(View view) {
		logger.i("initNavigation");
		btnMenu = (Button) view.findViewById(R.id.butnLeft);
		btnMenu.setOnClickListener(this);
		layoutItemLeft = view.findViewById(R.id.layout_item_left);
		layoutItemLeft.setOnClickListener(this);
		tvNavCityName = (TextView) view.findViewById(R.id.tv_city_name);
		ivArrowImageView = (ImageView) view.findViewById(R.id.iv_arrow);
		mLlNav = view.findViewById(R.id.ll_roomlist_nav);
		layoutCity = view.findViewById(R.id.layout_city_change);
		layoutCity.setOnClickListener(this);
		// Reads the same last city that RoomListModel uses for its requests, so the label matches
		// the data shown.
		tvNavCityName.setText(MayiApplication.getInstance().getCityManager().getLastCity().getShortName());
	}

	/**
	 * 弹出城市选择pop窗口
	 */
	private void popToSelectCity() {
		// The arrow stays up until the listener's cancel or select callback sets it back down.
		ivArrowImageView.setBackgroundResource(R.drawable.home_up);
		// Each tap builds a new popup anchored below the nav bar view mLlNav.
		mSelectCityPopView = new SelectCityView(getActivity());
		mSelectCityPopView.setSelectCityListener(mSelectCityViewListener);
		mSelectCityPopView.showChangeCityPopWindow(mLlNav);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.raltalia.common.fragment.ListViewFragment#configEmptyView(android.view.View)
	 */
	@Override
	protected void configEmptyView(View view) {
		super.configEmptyView(view);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_model_fragment_empty_icon);
		TextView tv = (TextView) view.findViewById(R.id.tv_model_fragment_empty_title);
		tv.setText("不好意思,暂时没有找到符合您要求的房源");
	}

	@Override
	protected void createModel() {
		// Reusing the existing model keeps its page counter and loaded rooms when createModel runs
		// again.
		if (mRoomListModel == null) {
			mRoomListModel = new RoomListModel();
		}
		setModel(mRoomListModel);
	}

	@Override
	public BaseListAdapter getAdapter() {
		// Stays null until onCreateView has run, so list wiring done earlier would get no adapter.
		return mRoomListAdapter;
	}

	@Override
	public void onClick(View v) {
		// Both the menu button and the left item open the sliding menu; the cast means this
		// fragment only works inside MainActivity.
		if (v == btnMenu || v == layoutItemLeft) {
			((MainActivity) getActivity()).getSlidingMenu().showMenu();
		} else if (v == layoutCity) {
			popToSelectCity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.i("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logger.i("onCreateView");
		// Keeping the adapter across view recreation lets the new list show the rows already
		// loaded.
		if (mRoomListAdapter == null) {
			mRoomListAdapter = new RoomListAdapter(getActivity());
		}
		ViewGroup groupView = (ViewGroup) inflater.inflate(R.layout.room_list_fragment, null, false);
		// containerView and listView are inherited fields that ListViewFragment works with.
		containerView = (ViewGroup) groupView.findViewById(R.id.fl_roomlist_content);
		listView = (RefreshListView) containerView.findViewById(R.id.lv_pull_refresh);
		// Paging by pulling up is off; only pull-to-refresh is enabled.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(getAdapter());
		listView.setRefreshListViewListener(this);
		// The adapter reports back to this fragment through its listener.
		getAdapter().setAdapterListener(this);
		initNavigation(groupView);
		return groupView;
	}

	// ListView item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object is the RoomListItem that the adapter built, and its numeric id is passed
		// on as a string.
		RoomListItem roomListItem = (RoomListItem) mRoomListAdapter.getItem(position);
		IntentUtils.showRoomDetailActivity(getActivity(), String.valueOf(roomListItem.getRoomId()));
	}

	/**
	 * 设置城市显示并查询指定城市房源数据
	 */
	public void reloadWithCity(LocationInfo cityInfo) {
		// Only the label takes cityInfo; reload queries whatever city the city manager holds, so
		// the caller stores the city there first for the results to match.
		tvNavCityName.setText(cityInfo.getShortName());
		reload();
	}

	/**
	 * 适配城市选择弹层接口
	 */
	static class SelectCityViewListenerImpl implements SelectCityView.SelectCityViewListener {

		/**
		 * The class is static and holds the fragment explicitly, which lets it call reload and
		 * touch the nav views.
		 */
		final RoomListFragment fragment;

		SelectCityViewListenerImpl(RoomListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCancelSelect() {
			fragment.ivArrowImageView.setBackgroundResource(R.drawable.home_down);
		}

		@Override
		public void onSelectCity(LocationInfo cityInfo) {
			// Saved before reload because RoomListModel.loadData reads the city from the manager,
			// not from this argument.
			MayiApplication.getInstance().getCityManager().setLastCity(cityInfo);
			fragment.tvNavCityName.setText(cityInfo.getShortName());
			fragment.ivArrowImageView.setBackgroundResource(R.drawable.home_down);
			fragment.reload();
		}

	}
}
