/*
 * On a CANCEL_COLLECTION_SUCCESS broadcast, as MainPageFragment registers it, reloads the
 * favorites page at the current commonPage with isRefresh set, so the adapter's rows are replaced.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyCollectionListBroadCastReceiver extends BroadcastReceiver {
	final MainPageFragment fragment;

	MyCollectionListBroadCastReceiver(MainPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		fragment.isRefresh = true;
		fragment.loadFavoritelist(fragment.userId, fragment.ticket);
	}
}
