// Stand-in for the Alipay secure-pay client's BaseHelper: progress dialog and log.
package com.raltalia.neartour.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class BaseHelper {
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable);
    }

    public static void log(String tag, String info) { Log.d(tag, info); }
}
