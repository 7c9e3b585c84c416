/*
 * On USER_LOGIN_COLLECTION_DISPLAY_OR_HIDE, as MainPageFragment registers it, reruns
 * collectionBlock, which reloads favorites or shows the login prompt only while the collection tab
 * is selected.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserLoginCollectionListDisplayBroadCastReceiver extends BroadcastReceiver {
	final MainPageFragment fragment;

	UserLoginCollectionListDisplayBroadCastReceiver(
			MainPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.collectionBlock();
	}
}
