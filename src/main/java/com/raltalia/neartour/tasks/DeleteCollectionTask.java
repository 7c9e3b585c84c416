/*
 * Removes a favourites entry for a user. The method builds a favoritelist.json URL that carries a
 * method-override query and passes it, with a request body and a ticket, to RPCHelper.
 * doInBackground reads three positional params in the order content, user id, ticket. It stores
 * the response in the inherited object field and returns true, or stores any thrown exception in
 * excption and returns false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

public class DeleteCollectionTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public DeleteCollectionTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        mContext = context;

    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            // The helper is fetched on the first run and kept for later calls on this same
            // instance.
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            // There must be at least three non-null params; a short array or a null entry throws,
            // and the catch turns that into false.
            String content = params[0].toString();
            String userId = params[1].toString();
            String ticket = params[2].toString();
            // HTTP method override passed as a query parameter
            String _method = "?_method=DELETE";
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "user/" + userId + "/favoritelist.json" + _method;
            object = mRPCHelper.getDeleteCollectionResponseInfo(uri, content, ticket);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
