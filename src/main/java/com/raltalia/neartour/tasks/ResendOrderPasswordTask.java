/*
 * Calls bookorder/{orderId}/tradeno.json with method "GET", no body and the current user's ticket
 * through RPCHelper.getResponse. The order id comes from the constructor, and the params are
 * ignored. The response is kept in object; a failure is kept in excption, logged at INFO, and
 * reported as false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ResendOrderPasswordTask extends CommonTask {


    private String orderId;
    private Context context;
    private Logger logger = Logger.getLogger(ResendOrderPasswordTask.class.getName());

    public ResendOrderPasswordTask(Context context, OnTaskExecuteListener listener, String orderId) {
        super(listener);
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            RPCHelper helper = RPCHelper.getInstance(context);
            String url = MayiApplication.getInstance().getAppConfig().getBaseUrl() + "bookorder/" + orderId + "/tradeno.json?";
            // The result of getCurrentUser is used directly. With no current user a
            // NullPointerException is thrown here and ends in the catch, so the task returns
            // false.
            object = helper.getResponse(null, url, "GET", MayiApplication.getCurrentUser().ticket());
            return true;
        } catch (Exception e) {
            excption = e;
            logger.log(Level.INFO, "e:" + e.toString());
        }
        return false;
    }
}
