/*
 * For each login or logout broadcast that LeftFragment registers it for, it sends the collection
 * broadcast and then refreshes the menu through update().
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserChangeBroadcastReceiver extends BroadcastReceiver {

	final LeftFragment fragment;

	UserChangeBroadcastReceiver(LeftFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		fragment.loadCollectionListBroad();
		fragment.update();
	}
}
