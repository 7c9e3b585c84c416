/*
 * Handles the order status lookup made after a payment returns. When the order comes back paid, it
 * marks the activity's order paid, may open the order detail page, broadcasts the order id and
 * closes the payment screen. Any other state only closes the progress dialog.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.BookOrders.OrderState;
import com.raltalia.neartour.utils.IntentUtils;

import java.util.logging.Level;

public class OrderStateOnTaskExecuteListener extends OnTaskExecuteListener {
	final PayOrderActivity1 activity;
	
	public OrderStateOnTaskExecuteListener(PayOrderActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed(Throwable error) {
		activity.logger.log(Level.INFO, "onFailed:" + error.getMessage());
		activity.pu.closeProgress();
		super.onFailed(error);
	}

	@Override
	public void onPreExecute() {
		activity.pu.showProgress("");

		activity.logger.log(Level.INFO, "onPreExecute");
		super.onPreExecute();
	}

	@Override
	public void onSucceed(Object object) {
		activity.pu.closeProgress();
		
		// The task result is expected to be a BookOrders.
		BookOrders order = (BookOrders)object;
		activity.logger.log(Level.INFO, "order status name:" + order.nameOfState());
		if (order.state == OrderState.Payed) {
			activity.orderInfo.state = OrderState.Payed;
			activity.orderInfo.state = OrderState.Payed;
			// The flag is true when the screen was opened with an existing order, so then no
			// detail page is opened.
			if (!activity.shouldReturnPageAfterPayed) {
				IntentUtils.showOrderDetailActivity(
						activity, 
						activity.orderInfo, 
						activity.orderInfo.book_order_id + "");
			}
			// Other screens can listen for this action to learn which order was paid.
			Intent intent = new Intent("ORDER_PAY_SUCCESS_ACTION");
			intent.putExtra("order_id", activity.orderInfo.book_order_id);
			activity.sendBroadcast(intent);

			activity.finish();
		}
		
		super.onSucceed(object);
	}
}
