/*
 * Sends a caller-built JSON object to a per-user thirdmanlist.json endpoint in the background.
 * doInBackground takes the JSON from params[0] and the user ID from params[1], builds the URL from
 * the base URL, and passes both to RPCHelper. The reply is kept in object, and any exception is
 * stored in excption with a false result.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class ThirdManListTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	public ThirdManListTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		mContext = context;
	}

	/**
	 * @param params
	 * [0]:json information
	 * [1]:UserID
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}
			
			JSONObject userinfors = (JSONObject) params[0];
			String UserID = params[1].toString();
			// Concatenating with an empty string gives the object's JSON text, or "null" if
			// params[0] is null.
			String content = "" + userinfors;
			
			StringBuilder url = new StringBuilder();
			final String mUrl = url.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("user/").append(UserID).append("/").append("thirdmanlist.json?").toString();


			object = mRPCHelper.getThirdManListInfo(content, mUrl);
			
			return true;
		} catch (Exception e) {
			excption = e;
		}
		return false;
		
	}
}
