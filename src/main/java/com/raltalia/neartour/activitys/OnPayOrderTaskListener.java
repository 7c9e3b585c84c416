/*
 * Reacts to paying an already existing order: a progress dialog spans the request, failures log an
 * alert event and toast, and success passes the response's "data" object and pay type on to the
 * activity's gotoPay.
 */
package com.raltalia.neartour.activitys;

import android.widget.Toast;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RpcException;

import org.json.JSONObject;

class OnPayOrderTaskListener extends OnTaskExecuteListener {
	final PayOrderActivity1 activity;
	private String payType;

	public OnPayOrderTaskListener(PayOrderActivity1 activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onFailed(Throwable error) {
		super.onFailed(error);
		activity.staticsAlert();
		activity.pu.closeProgress();
		// Server-side errors carry their own message, and anything else gets a generic failure
		// toast.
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

		final JSONObject data = (JSONObject) object;
		activity.gotoPay(data.optJSONObject("data"), payType);
	}
}
