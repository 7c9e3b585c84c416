/*
 * Logs in with a mobile number and an auth code. doInBackground builds a JSON body with mobile,
 * authcode and act set to "login", sends it to users.json through RPCHelper.getLoginInfo without a
 * ticket, and stores the response in object. GetUsersInfoTask uses the same users.json path; this
 * call differs by its act field and by sending no ticket. Failures go to excption and false is
 * returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class MobileLoginTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public MobileLoginTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;

    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String mobile = params[0].toString();
            String authCode = params[1].toString();
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "users.json?";
            JSONObject JO = new JSONObject();
            JO.put("mobile", mobile);
            JO.put("authcode", authCode);
            JO.put("act", "login");
            // As in FeedBackTask, the serialized JSON ends with one trailing space.
            String content = JO + " ";
            object = mRPCHelper.getLoginInfo(uri, content);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
