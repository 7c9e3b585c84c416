/*
 * Builds a JSON body holding the token from params[0] and the fixed type "android". It passes the
 * body with the device.json? URL to RPCHelper.unBindTokenReq in the background. The reply goes
 * into object, and any exception goes into excption with a false result.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class UnBindTokenTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	/**
	 * 构造函数
	 */
	public UnBindTokenTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}
			
            String userToken = params[0].toString();
			
			JSONObject token = new JSONObject();
			token.put("token", userToken);			
			token.put("type","android");
			String tokenjson = "" + token; 
		    
			StringBuilder url = new StringBuilder();
			// Unlike the upload task's URL, this one has no /upload suffix, so unbinding targets
			// the device.json path itself.
			final String mUrl = url.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("device.json?").toString();	
			
			object = mRPCHelper.unBindTokenReq(mUrl, tokenjson);
			
			return true;
		} catch (Exception e) {
			excption = e;
		}
		return false;
		
	}
}
