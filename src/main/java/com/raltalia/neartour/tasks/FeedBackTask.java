/*
 * Sends user feedback. doInBackground takes content, type and contacts and puts them in a JSON
 * object nested under a "feedback" key. It sends the text through RPCHelper.sendFeedBackContent to
 * feedbacklist.json. Success leaves the response in object and returns true; any failure,
 * including a JSONException from put, leaves the exception in excption and returns false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONObject;

public class FeedBackTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public FeedBackTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        mContext = context;
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            String content = params[0].toString();
            String type = params[1].toString();
            String contacts = params[2].toString();
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "feedbacklist.json?";
            JSONObject JO = new JSONObject();
            JO.put("content", content);
            JO.put("type", type);
            JO.put("contacts", contacts);

            // The final body holds the three fields inside an outer object under the single key
            // "feedback".
            JSONObject JO1 = new JSONObject();
            JO1.put("feedback", JO);
            // Concatenation calls JSONObject.toString, so content1 is the serialized JSON followed
            // by one space.
            String content1 = JO1 + " ";
            object = mRPCHelper.sendFeedBackContent(uri, content1);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
