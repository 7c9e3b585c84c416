// Stand-in for the GeTui push SDK's obfuscated entry com.igexin.b.a.a().a(Context) (initialise):
// hands a test client id to the app's receiver as GeTui does, a broadcast with action 10002.
package com.igexin.b;

import android.content.Context;
import android.content.Intent;

public class a {
    private static final a INSTANCE = new a();

    public static a a() { return INSTANCE; }

    public void a(Context context) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + pkg).setPackage(pkg)
                .putExtra("action", 10002).putExtra("clientid", "getui_test_clientid"));
    }
}
