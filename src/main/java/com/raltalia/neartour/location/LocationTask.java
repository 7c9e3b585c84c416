/*
 * Runs a location RPC in the background: lazily gets the shared RPCHelper, posts params[0] as text
 * to the server's location.json endpoint, and stores the response or the exception in inherited
 * fields.
 */
package com.raltalia.neartour.location;

import android.content.Context;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.rpc.RPCHelper;
import com.raltalia.neartour.tasks.CommonTask;

public class LocationTask extends CommonTask
{

  private Context mContext;
  private RPCHelper mRPCHelper;

  public LocationTask(Context context, OnTaskExecuteListener listener)
  {
    super(listener);
    mContext = context;
  }

  @Override
  protected Boolean doInBackground(Object... params)
  {
    boolean ret;
	try
	{
      if (this.mRPCHelper == null)
      {
        this.mRPCHelper = RPCHelper.getInstance(this.mContext);
      }
      String data = params[0].toString();
      String url = MayiApplication.getInstance().getAppConfig().getServerUrl() + "location.json?";
      this.object = this.mRPCHelper.getLocationResponseInfo(data, url);
      ret = true;
	}
	catch (Exception e)
	{
      // Any failure, including a missing params[0] or a null first parameter, ends here and yields
      // false.
      this.excption = e;
      ret = false;
	}
    return ret;
  }
}
