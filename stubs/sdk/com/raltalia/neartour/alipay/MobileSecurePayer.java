// Stand-in for the Alipay secure-pay client (MobileSecurePayer): pay() answers, on the caller's
// handler, "not paid" (resultStatus 6001, cancelled). Only a test may set PAID_FOR_TEST to make it
// answer paid (resultStatus 9000).
package com.raltalia.neartour.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
    public static boolean PAID_FOR_TEST = false;

    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        String ret = PAID_FOR_TEST ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={操作已经取消。};result={}";
        callback.sendMessage(callback.obtainMessage(what, ret));
        return true;
    }
}
