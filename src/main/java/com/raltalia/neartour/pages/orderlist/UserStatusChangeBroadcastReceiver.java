/*
 * Updates the order list fragment it is given when login or logout broadcasts arrive. Logout
 * empties the adapter and turns off both pull gestures; login turns pull-to-refresh back on and
 * starts a refresh.
 */
package com.raltalia.neartour.pages.orderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserStatusChangeBroadcastReceiver extends BroadcastReceiver {
    final OrderListFragment fragment;

    /* package */
    UserStatusChangeBroadcastReceiver(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions match ignoring case; an intent without an action throws NullPointerException
        // here.
        if (intent.getAction().equalsIgnoreCase("USER_LOGOUT_ACTION")) {
            // The adapter exists because the receiver is only registered from onCreateView, after
            // the adapter has been created.
            fragment.mOrderListAdapter.clearAll();
            fragment.mOrderListAdapter.notifyDataSetChanged();
            fragment.getListView().setPullRefreshEnable(false);
            fragment.getListView().setPullLoadEnable(false);
        } else if (intent.getAction().equalsIgnoreCase("USER_LOGIN_ACTION")) {
            fragment.getListView().setPullRefreshEnable(true);
            // Refreshing reloads the logged-in user's orders from page 0.
            fragment.onRefresh();
        }
    }

}
