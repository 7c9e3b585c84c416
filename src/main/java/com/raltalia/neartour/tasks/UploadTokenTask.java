/*
 * Builds the same token JSON as the unbind task, with the token from params[0] and type "android".
 * It passes the JSON to RPCHelper.uploadDeviceReq at device.json/upload in the background. The
 * reply goes into object, and any exception goes into excption with a false result.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class UploadTokenTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	/**
	 * 构造函数
	 */
	public UploadTokenTask(Context context, OnTaskExecuteListener listener) {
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
			// This gives base + "device.json/upload", which, unlike the other task URLs, has no
			// trailing question mark.
			final String mUrl = url.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("device.json").append("/upload").toString();	
			
			object = mRPCHelper.uploadDeviceReq(mUrl, tokenjson);
			
			return true;
		} catch (Exception e) {
			excption = e;
		}
		return false;
		
	}
}
