/*
 * Uploads collected data. The payload text comes through the constructor, and doInBackground
 * ignores its params. It logs the payload at INFO, then sends it with method "POST" and no ticket
 * to collect.json through RPCHelper.getResponse. The response is kept in object; an exception is
 * kept in excption, logged at INFO, and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportDataTask extends CommonTask {


    private String data;
    private Context context;
    private Logger logger = Logger.getLogger(ReportDataTask.class.getName());

    public ReportDataTask(Context context, OnTaskExecuteListener listener, String data) {
        super(listener);
        this.context = context;
        this.data = data;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            logger.log(Level.INFO, "report data:" + data);
            RPCHelper helper = RPCHelper.getInstance(context);
            String url = MayiApplication.getInstance().getAppConfig().getBaseUrl() + "collect.json?";
            // Concatenating with "" turns a null data field into the text "null" instead of
            // passing null.
            object = helper.getResponse(data + "", url, "POST", null);
            return true;
        } catch (Exception e) {
            excption = e;
            logger.log(Level.INFO, "exception:" + e.toString());
        }
        return false;
    }
}
