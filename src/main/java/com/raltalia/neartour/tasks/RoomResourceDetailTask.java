/*
 * Fetches one room's details. The first param is parsed as an integer room id and placed in
 * room/new/{id}.json, and the second param is the ticket. The URL and ticket both go to
 * RPCHelper.getRoomDetailResponseInfo. The result goes to object; an exception goes to excption
 * and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

public class RoomResourceDetailTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public RoomResourceDetailTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            // Because the id is parsed first, an id that is not a number fails here before any URL
            // is built, and the catch reports false.
            int roomid = Integer.parseInt(params[0].toString());
            String ticket = params[1].toString();
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl() + "room/new/" + roomid + ".json?";
            object = mRPCHelper.getRoomDetailResponseInfo(uri, ticket);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
