/*
 * Routes login and logout broadcasts to one of two fragments, whichever its constructor received;
 * the other reference stays null. For MainPageFragment any received action clicks the collection
 * tab again. For MyOrderListFragment, logout empties the list and turns off pulling, while login
 * turns pull-to-refresh back on and reloads.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {
	final MainPageFragment fragment;
	final MyOrderListFragment orderFragment;

	UserStatusChangeBroadcastReceiver(MainPageFragment fragment) {
		this.fragment = fragment;
		this.orderFragment = null;
	}

	UserStatusChangeBroadcastReceiver(MyOrderListFragment fragment){
		this.fragment = null;
		this.orderFragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		if (orderFragment != null) {
			onOrderListReceive(intent);
			return;
		}
		// Login and logout are treated alike here: the collection tab's onClick opens the login
		// screen when no user is logged in, and otherwise shows the favorites.
		fragment.onClick(fragment.tvCollection);
	}

	private void onOrderListReceive(Intent intent) {
		MyOrderListFragment fragment = orderFragment;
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
