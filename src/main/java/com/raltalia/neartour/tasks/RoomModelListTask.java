/*
 * Fetches room models for a stay. The params are the check-in day, the check-out day and a room
 * id. The two days go into a JSON body and the id into the path room/{id}/roommodellist.json. Both
 * reach RPCHelper.getRoomModelResponseContentResponseInfo, content first and URL second. The
 * response goes to object; an exception goes to excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class RoomModelListTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public RoomModelListTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String checkInDay = params[0].toString();
            String checkOutDay = params[1].toString();
            // Only integer text is accepted: "12" yields "room/12/roommodellist.json?", while
            // "12a" throws and makes the task return false.
            int roomId = Integer.parseInt(params[2].toString());
            JSONObject JO = new JSONObject();
            // The day strings are copied unchanged, in whatever format the caller supplies.
            JO.put("checkInDay", checkInDay);
            JO.put("checkOutDay", checkOutDay);
            String content = JO + "";
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "room/" + roomId + "/roommodellist.json?";
            object = mRPCHelper.getRoomModelResponseContentResponseInfo(content, uri);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
