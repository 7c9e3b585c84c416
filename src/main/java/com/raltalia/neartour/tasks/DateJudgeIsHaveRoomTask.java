/*
 * Background task that asks for the date and price information of a room model through
 * RPCHelper.getRoomCalendarInfo and stores the reply in object. An exception is stored in excption
 * and the task returns false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

/**判断日期是否有房*/
public class DateJudgeIsHaveRoomTask extends CommonTask {

    private RPCHelper mRPCHelper;
    private Context mContext;

    public DateJudgeIsHaveRoomTask(Context context, OnTaskExecuteListener listener) {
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
            String modelId = params[0].toString();

            // Uses the same datepriceinfo path as DatePriceInfoTask. The id is passed as plain
            // text without numeric parsing, and the reply is read by a different helper method.
            String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "room/" + modelId + "/datepriceinfo.json?";
            object = mRPCHelper.getRoomCalendarInfo(url);
        } catch (Exception e) {
            excption = e;
            ok = false;
        }
        return ok;
    }
}
