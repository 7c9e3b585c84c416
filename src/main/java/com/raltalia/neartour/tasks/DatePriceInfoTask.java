/*
 * Background task that fetches prices and full dates for one room id through
 * RPCHelper.getDatePriceResponseInfo. The reply goes to object; an exception goes to excption and
 * makes the task return false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

/**
 * 获取房价和满房日期
 */
public class DatePriceInfoTask extends CommonTask {

    private RPCHelper mRPCHelper;
    private Context mContext;

    public DatePriceInfoTask(Context context, OnTaskExecuteListener listener) {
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
            // Parsing to int rejects a bad id before any request is made. For example, "12a"
            // throws and fails the task, while "0012" becomes 12 in the address.
            int roomId = Integer.parseInt(params[0].toString());

            String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "room/" + roomId + "/datepriceinfo.json?";

            object = mRPCHelper.getDatePriceResponseInfo(url);
        } catch (Exception e) {
            excption = e;
            ok = false;
        }
        return ok;
    }
}
