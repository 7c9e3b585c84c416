// Stand-in for the Tencent QQ SDK's IUiListener (login callbacks).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError e);

    void onCancel();
}
