/*
 * Fetches the comment list for one room. The params are the request content and then the room id,
 * and the id goes into the path room/{id}/commentlist.json. RPCHelper.getLodgerListResponseInfo
 * receives the content before the URL and gets no ticket. Its result is stored in object and true
 * is returned; an exception is stored in excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

public class LodgerCommentListTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public LodgerCommentListTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String content = params[0].toString();
            String roomId = params[1].toString();
            // The room id is used as text and is not parsed; for example, "15" gives
            // "room/15/commentlist.json?".
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "room/" + roomId + "/commentlist.json?";
            object = mRPCHelper.getLodgerListResponseInfo(content, uri);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
