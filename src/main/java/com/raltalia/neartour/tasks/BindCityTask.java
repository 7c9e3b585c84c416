/*
 * Background task that posts a device token and a location string to the device city binding
 * address through RPCHelper. The reply is kept in the inherited object field. Any exception,
 * including a missing parameter, is stored in excption and makes the task return false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class BindCityTask extends CommonTask {

	private RPCHelper mRPCHelper;
	private Context mContext;

	public BindCityTask(Context context, OnTaskExecuteListener listener) {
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
			// params[0] is the token and params[1] the coordinate. Both go through toString, so a
			// null entry throws and fails the task.
			String deviceToken = params[0].toString();
			String location = params[1].toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",deviceToken);
			jsonObject.put("coordinate", location);

			// Joining with an empty string turns the JSON object into its text form.
			String content = "" + jsonObject;
			String url = MayiApplication.getInstance().getAppConfig().getServerUrl()+"device.json/bindingcity";
			object = mRPCHelper.BindDeviceCityReq(url, content);
		} catch (Exception e) {
			excption = e;
			ok = false;
		}
		return ok;
	}
}
