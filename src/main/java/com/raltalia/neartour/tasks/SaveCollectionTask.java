/*
 * Sends a room's favourite flag to the server in the background. doInBackground reads three
 * positional params and builds a per-user favoritelist.json URL from the app's base URL. It passes
 * the URL, room ID and flag to RPCHelper. The reply is stored in the inherited object field; any
 * exception is stored in excption and the result is false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

/**
 * 保存收藏的异步任务。
 */
public class SaveCollectionTask extends CommonTask {
	private RPCHelper mRPCHelper;
	private Context mContext;

	/**
	 * 构造函数
	 */
	public SaveCollectionTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		mContext = context;
	}

	/**
	 * params[0]:RoomResourceID
	 * params[1]:userID
	 * params[2]:isFavorite
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
        try {
        	// The helper is looked up only on the first run, using the context kept by the
        	// constructor.
        	if(mRPCHelper == null){
            	mRPCHelper = RPCHelper.getInstance(mContext);
            }
        	
        	// A missing or null param throws here, and the catch below turns that into a false
        	// result.
        	String RoomResourceID = params[0].toString();
        	String userID = params[1].toString();
        	String isFavorite =params[2].toString();
        	
    		StringBuilder sb = new StringBuilder();
    		final String url = sb.append(MayiApplication.getInstance().getAppConfig().getBaseUrl()).append("user/").append(userID).append("/").append("favoritelist.json?").toString();
    		object = mRPCHelper.getSaveCollectionResponseInfo(url, RoomResourceID, isFavorite);

            return true;
        } catch (Exception e) {
        	excption = e;
        }
        return false;
	}
}
