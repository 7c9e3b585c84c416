/*
 * Requests payment signing data for an order. The order id and pay type come through the
 * constructor, and doInBackground ignores its params. It builds a JSON body with pay_type, reads
 * the ticket from MayiApplication.getCurrentUser, and calls the generic RPCHelper.getResponse with
 * method "GET" on alipay/bookorder/{orderId}/bookorderpaysign.json. The result goes to object; an
 * exception goes to excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class PayOrderTask extends CommonTask {

    private Context context;
    private String orderId;
    private String payType;

    public PayOrderTask(Context context, OnTaskExecuteListener listener, String orderId, String payType) {
        super(listener);
        this.context = context;
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            RPCHelper helper = RPCHelper.getInstance(context);
            JSONObject JO1 = new JSONObject();
            JO1.put("pay_type", payType);
            User user = MayiApplication.getCurrentUser();
            // With no current user the ticket stays null and getResponse is still called.
            // ResendOrderPasswordTask instead throws in that case.
            String ticket = null;
            if (user != null) {
                ticket = user.ticket();
            }
            String url = MayiApplication.getInstance().getAppConfig().getBaseUrl() + "alipay/bookorder/" + orderId + "/bookorderpaysign.json?";
            object = helper.getResponse(JO1 + "", url, "GET", ticket);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }
}
