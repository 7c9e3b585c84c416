/*
 * Loads one page of recommendations for a city. doInBackground parses a 1-based page number and a
 * city id from its params. getParams turns them into a JSON body of city_id, start and page_size.
 * RPCHelper.getRecommendListResponseInfo receives that body with the recommendmsgs.json URL. The
 * result goes to object; an exception goes to excption and false is returned.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPageTask extends CommonTask {


    private RPCHelper mRPCHelper;
    private Context mContext;

    public RecommendPageTask(Context context, OnTaskExecuteListener listener) {
        super(listener);
        this.mContext = context;
    }

    /**
     * Pages hold 20 items and start is the zero-based offset: page 1 gives start 0, and page 3
     * gives start 40.
     */
    private String getParams(int page, int cityid) {
        JSONObject json = new JSONObject();
        try {
            json.put("city_id", cityid);
            json.put("start", (page - 1) * 20);
            json.put("page_size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            if (mRPCHelper == null) {
                mRPCHelper = RPCHelper.getInstance(mContext);
            }
            // Text that is not a number throws NumberFormatException, which the catch turns into a
            // false result.
            Integer page = Integer.parseInt(params[0].toString());
            Integer cityid = Integer.parseInt(params[1].toString());
            String uri = MayiApplication.getInstance().getAppConfig().getBaseUrl()
                    + "recommendmsgs.json?";
            object = mRPCHelper.getRecommendListResponseInfo(getParams(page, cityid), uri);
            return true;
        } catch (Exception e) {
            excption = e;
        }
        return false;
    }

}
