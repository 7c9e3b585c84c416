/*
 * Looks up user information by sending a JSON body built by the caller and a ticket to users.json
 * through RPCHelper.getUsersInfoResponseInfo. The body arrives already as a JSONObject in
 * params[0], and the ticket in params[1]. The response lands in object; a failure is stored in
 * excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class GetUsersInfoTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public GetUsersInfoTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "users.json?";
            // The cast throws ClassCastException if the first param is not a JSONObject, and the
            // catch then reports false. A null first param passes the cast and becomes the text
            // "null" in the concatenation below.
            JSONObject usersContent = (JSONObject) params[0];
            String ticket = params[1].toString();
            String content = usersContent + "";
            // The argument order here is body, URL, ticket.
            object = mRPCHelper.getUsersInfoResponseInfo(content, uri, ticket);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
