package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {

	final MyOrderListFragment fragment;
	
	UserStatusChangeBroadcastReceiver(MyOrderListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Logout empties the list and turns off both pull gestures. Login turns refresh back on
		// and reloads from page 1 through onRefresh's delayed load.
		if (intent.getAction().equalsIgnoreCase(
				"USER_LOGOUT_ACTION")) {
			fragment.mAdapter.removeAll();
			fragment.mAdapter.notifyDataSetChanged();
			fragment.mListView.setPullRefreshEnable(false);
			fragment.mListView.setPullLoadEnable(false);
		} else if (intent.getAction().equalsIgnoreCase(
				"USER_LOGIN_ACTION")) {
			fragment.mListView.setPullRefreshEnable(true);
			fragment.onRefresh();
		}
	}
}
