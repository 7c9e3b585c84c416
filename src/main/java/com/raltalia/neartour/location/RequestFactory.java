/*
 * Builds the two location API requests through the inherited createRequest; each sends an "args"
 * JSON object whose "coordinate" is "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5".
 */
package com.raltalia.neartour.location;

import com.raltalia.neartour.http2.ApiRequest;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory extends com.raltalia.neartour.http2.RequestFactory
{
  public static ApiRequest createBindTokenAndLocationRequest(String token, double latitude, double longitude)
  {
      Hashtable hashtable = new Hashtable();
      try
      {
          JSONObject args = new JSONObject();
          args.put("coordinate", latitude + "," + longitude);
          args.put("token", token);
          // The bind request adds the push token next to the coordinate and is sent by POST.
          hashtable.put("args", args);
      }
      catch (JSONException e)
      {
          // A JSON error is only printed; the request is still built, possibly without its "args"
          // entry.
          e.printStackTrace();
      }
      return createRequest("device.json/bindingcity", "POST", hashtable, null);
  }

  public static ApiRequest createLocateCityRequest(double latitude, double longitude)
  {
      Hashtable hashtable = new Hashtable();
      try
      {
          JSONObject args = new JSONObject();
          args.put("coordinate", latitude + "," + longitude);
          hashtable.put("args", args);
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }
      return createRequest("location.json", "GET", hashtable, null);
  }
}
