// Stand-in for the Sina Weibo SDK's com.weibo.net.Weibo (the OAuth2 authorize dialog; the app keeps copies
// of the SDK's listener/error types in th3.sinaweibo): authorize completes at once, on the main looper, as
// a local test account (uid weibo_test_uid, access_token weibo_test_token, expires_in 86400 s).
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.raltalia.neartour.th3.sinaweibo.WeiboDialogListener;

public class Weibo {
    private static final Weibo INSTANCE = new Weibo();

    public static Weibo getInstance() { return INSTANCE; }

    public void authorize(Activity activity, final WeiboDialogListener listener) {
        final Bundle values = new Bundle();
        values.putString("access_token", "weibo_test_token");
        values.putString("uid", "weibo_test_uid");
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onComplete(values); }
        });
    }
}
