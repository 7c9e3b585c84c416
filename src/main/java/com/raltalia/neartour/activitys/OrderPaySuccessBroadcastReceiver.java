/*
 * Refreshes an open OrderDetailActivity when a payment-success broadcast arrives for its order.
 * onReceive compares the long order_id extra, which defaults to 0, with the activity's booking id.
 * On a match it marks the activity paid, sets the order state to Payed and re-renders through
 * setValues.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltalia.neartour.models.BookOrders.OrderState;

/**
 * 支付成功自动刷新界面
 * 
 */
class OrderPaySuccessBroadcastReceiver extends BroadcastReceiver {

	final OrderDetailActivity activity;

	OrderPaySuccessBroadcastReceiver(OrderDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long orderID = intent.getLongExtra("order_id", 0);
		if (orderID == activity.bookOrders.book_order_id) {
			activity.isPaySuccess = true;
			activity.bookOrders.state = OrderState.Payed;
			activity.setValues(activity.bookOrders, false);

		}
	}

}
