package com.raltalia.neartour.pages.roomlist;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.views.SelectCityView;

/**
 * 适配城市选择弹层接口
 */
class RoomListFragment$SelectCityViewListenerImpl implements SelectCityView.SelectCityViewListener {

	final RoomListFragment fragment;

	RoomListFragment$SelectCityViewListenerImpl(RoomListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancelSelect() {
		// Restores the downward arrow set by popToSelectCity.
		fragment.ivArrowImageView.setBackgroundResource(R.drawable.home_down);
	}

	@Override
	public void onSelectCity(LocationInfo cityInfo) {
		// Stored before reload because RoomListModel.loadData reads the last city to build its
		// request.
		MayiApplication.getInstance().getCityManager().setLastCity(cityInfo);
		fragment.tvNavCityName.setText(cityInfo.getShortName());
		fragment.ivArrowImageView.setBackgroundResource(R.drawable.home_down);
		fragment.reload();
	}

}
