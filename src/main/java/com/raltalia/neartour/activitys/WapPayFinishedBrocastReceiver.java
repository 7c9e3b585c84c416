/*
 * Listens for the web-payment-finished broadcast registered by the payment activity, and triggers
 * one order status check per opened web payment page.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WapPayFinishedBrocastReceiver extends BroadcastReceiver {
	final PayOrderActivity1 activity;
	
	WapPayFinishedBrocastReceiver(PayOrderActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.shouldRefreshOrderStatus) {
			// Clearing the flag first makes repeated broadcasts refresh only once.
			activity.shouldRefreshOrderStatus = false;
			activity.refreshOrderStatus();
		}
	}
}
