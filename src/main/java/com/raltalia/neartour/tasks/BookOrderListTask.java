/*
 * Background task that fetches the booking order list for a user ticket and a payment type through
 * RPCHelper. The reply is stored in object; any exception goes to excption and makes the result
 * false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;
import com.raltalia.neartour.utils.EnumUtils;

/**
 * 请求预订列表信息
 */
public class BookOrderListTask extends CommonTask {

    private RPCHelper mRPCHelper;
    private Context mContext;

    public BookOrderListTask(Context context, OnTaskExecuteListener listener) {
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
            // params[0] is turned into text and used as the ticket, so a null entry throws and
            // fails the task.
            String ticket = params[0].toString();
            // params[1] must be an EnumUtils.PAY_TYPE. Any other type throws ClassCastException,
            // which the catch below turns into a failed task.
            EnumUtils.PAY_TYPE payType = (EnumUtils.PAY_TYPE) params[1];

            String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "bookorderlist.json?";

            object = mRPCHelper.getBookOrderListResponseContentResponseInfo(ticket, url, payType);

        } catch (Exception e) {
            excption = e;
            ok = false;
        }
        return ok;
    }
}
