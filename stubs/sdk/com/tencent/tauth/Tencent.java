// Stand-in for the Tencent QQ SDK's Tencent: QQ-zone share fails as without QQ; login completes at once, on the main looper, as a
// local test account (openid qq_test_openid, access_token qq_test_token, expires_in 7776000 s).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    private String openId, token;

    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    public void setOpenId(String openId) { this.openId = openId; }
    public void setAccessToken(String token, String expiresIn) { this.token = token; }
    public String getOpenId() { return openId; }
    public String getAccessToken() { return token; }
    public boolean isSessionValid() { return token != null; }
    public void logout(Context context) { openId = token = null; }

    /** Share to QQ zone: answers as a phone without QQ does, onError(-6) on the main looper. */
    public void shareToQzone(Activity activity, android.os.Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onError(new UiError(-6, "未安装手机QQ", null)); }
        });
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        openId = "qq_test_openid";
        token = "qq_test_token";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("openid", openId).put("access_token", token).put("expires_in", "7776000"));
                } catch (org.json.JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }
}
