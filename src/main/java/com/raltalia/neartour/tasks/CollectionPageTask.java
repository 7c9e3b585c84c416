/*
 * Background task that loads one page of the current user's favorites. It turns the page number
 * into an offset/limit JSON body and sends it to an address built from the user's id through
 * RPCHelper. The reply goes to object; any exception goes to excption and makes the result false.
 */
package com.raltalia.neartour.tasks;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPageTask extends CommonTask {

	private RPCHelper mRPCHelper;
	private Context mContext;

	public CollectionPageTask(Context context, OnTaskExecuteListener listener) {
		super(listener);
		this.mContext = context;
	}


    // 页码从1开始，每页20条
    private String getParams(int currentPageIndex) {
        // Example: page 3 gives offset (3 - 1) * 20 = 40 with limit 20. An index of 0 would give
        // offset -20.
        final JSONObject object = new JSONObject();
        try {
            object.put("offset", (currentPageIndex - 1) * 20);
            object.put("limit", 20);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean ok = true;
		try {
			if (mRPCHelper == null) {
				mRPCHelper = RPCHelper.getInstance(mContext);
			}
			// params[0] may be any object whose text is an integer. Text that is not a number
			// throws NumberFormatException and fails the task.
			Integer currentPageIndex = Integer.parseInt(params[0].toString());
			// Needs a logged-in user. If getCurrentUser returns null, the resulting exception is
			// caught and the task fails.
			String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + String.format("user/%s/new/favorites",MayiApplication.getCurrentUser().userId()) + ".json?";
			object = mRPCHelper.getCollectionListResponseInfo(getParams(currentPageIndex), url);
		} catch (Exception e) {
			excption = e;
			ok = false;
		}
		return ok;
	}
}
