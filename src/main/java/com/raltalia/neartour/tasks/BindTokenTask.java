/*
 * Background task that registers a push token with the server. It sends {"token",
 * "type":"android"} through RPCHelper.bindTokenReq and keeps the reply in object. A failure is
 * stored in excption and the task returns false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class BindTokenTask extends CommonTask {

	private RPCHelper mRPCHelper;
	private Context mContext;

	public BindTokenTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean ok = true;
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}
			// Only params[0] is read, and it is used as the token.
			String token = params[0].toString();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",token);
            // The platform value is fixed, so this task always reports the device type as android.
            jsonObject.put("type","android");

			String content = "" + jsonObject;
			String url = MayiApplication.getInstance().getAppConfig().getServerUrl()+"device.json?";
			object = mRPCHelper.bindTokenReq(url, content);
		} catch (Exception e) {
			excption = e;
			ok = false;
		}
		return ok;
	}
}
