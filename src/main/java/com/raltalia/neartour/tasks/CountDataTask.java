/*
 * Background task that posts a JSON object built by the caller, as text, to collect.json through
 * RPCHelper.sendCountDataContent. The reply is kept in object, or the exception in excption.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class CountDataTask extends CommonTask {

	private RPCHelper mRPCHelper;
	private Context mContext;

	public CountDataTask(Context context, OnTaskExecuteListener listener) {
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

			// This local variable hides the inherited field, which is why the assignment below
			// writes this.object.
			JSONObject object = (JSONObject) params[0];
			String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "collect.json?";
            // Appending " " turns the JSON into text that ends with a space.
            String content = object + " ";
			this.object = mRPCHelper.sendCountDataContent(url, content);

		} catch (Exception e) {
			excption = e;
			ok = false;
		}
		return ok;
	}
}
