/*
 * Reacts to the combined create-and-pay request: a progress dialog spans the request, failures log
 * an alert event and toast, and success feeds the response's "data" object through the activity's
 * update steps before starting payment with the chosen pay type.
 */
package com.raltalia.neartour.activitys;

import android.widget.Toast;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RpcException;

import java.util.logging.Level;

import org.json.JSONObject;

class OnCreateOrderAndPayTaskListener extends OnTaskExecuteListener {
	final PayOrderActivity1 activity;
	private String payType;

	public OnCreateOrderAndPayTaskListener(PayOrderActivity1 activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onFailed(Throwable error) {
		// The progress dialog opened in onPreExecute is closed on both outcomes.
		activity.pu.closeProgress();
		super.onFailed(error);

		activity.staticsAlert();
		activity.logger.log(Level.INFO, error.toString());
		if (error instanceof RpcException) {
			RpcException rpcException = (RpcException) error;
			Toast.makeText(activity, rpcException.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		activity.pu.showProgress("");
	}

	@Override
	public void onSucceed(Object object) {
		super.onSucceed(object);
		activity.pu.closeProgress();

		activity.logger.log(Level.INFO, object.toString());
		final JSONObject data = (JSONObject) object;
		// updateAuthInfo must run before updateOrder, because updateOrder calls updateContact,
		// which hides the auth code row that updateAuthInfo reads to decide whether a code was
		// entered.
		activity.updateAuthInfo();
		activity.updateOrder(data.optJSONObject("data"));
		activity.updateUserInfo(data.optJSONObject("data"));
		// Once updateOrder has set the order, any later pay attempt in this activity goes through
		// payOrder instead of creating a second order.
		activity.gotoPay(data.optJSONObject("data"), payType);
	}
}
