/*
 * Asks the server for an auth code for a mobile number. doInBackground takes the number as its
 * only param and places it in the path mobile/{number}/authcode. It sends a fixed JSON body whose
 * act field is "code_4_book" through RPCHelper.getValidateCodeInfo, with no ticket. The result
 * goes to object; an exception goes to excption and yields false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class GetValidateCodeTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public GetValidateCodeTask(Context context, OnTaskExecuteListener listener) {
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
            JSONObject JO = new JSONObject();
            JO.put("act", "code_4_book");
            String content = JO + "";
            // The number is inserted into the path as given, so "12345" gives
            // "mobile/12345/authcode?".
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "mobile/" + mobile + "/authcode?";
            object = mRPCHelper.getValidateCodeInfo(uri, content);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
