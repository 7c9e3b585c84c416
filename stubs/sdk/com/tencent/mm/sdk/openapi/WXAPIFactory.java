// Stand-in for the WeChat SDK's WXAPIFactory: the API it makes answers as on a phone without
// WeChat (registerApp and sendReq return false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) { return false; }
            public boolean sendReq(SendMessageToWX.Req req) { return false; }
        };
    }
}
