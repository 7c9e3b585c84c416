package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {
	final MainPageFragment fragment;

	UserStatusChangeBroadcastReceiver(MainPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		// Acts like tapping the collection tab. With no user logged in, this opens the login
		// screen.
		fragment.onClick(fragment.tvCollection);
	}
}
