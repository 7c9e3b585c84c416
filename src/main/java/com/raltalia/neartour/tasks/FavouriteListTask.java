/*
 * Fetches a user's favourites list. doInBackground takes content, user id and ticket in that order
 * and builds the base URL plus "user/{id}/favoritelist.json?". It passes the URL, content and
 * ticket to RPCHelper.getCollectionResponseInfo. The response goes into the inherited object field
 * and true is returned; any exception is kept in excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

public class FavouriteListTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public FavouriteListTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        mContext = context;

    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String content = params[0].toString();
            String userId = params[1].toString();
            String ticket = params[2].toString();
            // For user id 7 the path is "user/7/favoritelist.json?", with nothing after the
            // question mark.
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "user/" + userId + "/favoritelist.json?";
            object = mRPCHelper.getCollectionResponseInfo(uri, content, ticket);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
