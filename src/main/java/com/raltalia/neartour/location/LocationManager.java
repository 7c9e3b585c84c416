/*
 * Turns one-shot position fixes into listener callbacks, a city lookup and a device-token binding.
 * startLocate creates a BDLocater whose callbacks reach LocationRequestListenerImpl; each fix or
 * failure stops the locater again. On success, listeners get the coordinate, a city request runs
 * if a listener asks for one, and a bind request runs when the fix is over 100 km from the last
 * bound point. That point is kept in the location_cache preferences, and a foreground broadcast
 * clears the city result and restarts locating.
 */
package com.raltalia.neartour.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http3.ApiResponseHandler;
import com.raltalia.neartour.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class LocationManager
{
  private static final String LAST_LOCATED_LATITUDE_KEY = "last_located_latitude_key";
  private static final String LAST_LOCATED_LONGITUDE_KEY = "last_located_longitude_key";
  public static final String LOCATION_CACHE_PREFERENCE_NAME = "location_cache";
  LocationInfo locationInfo;
  Logger logger = new Logger(LocationManager.class);
  private BDLocater mBDLocation;
  ApiRequest mBindLocationRequest;
  private Context mContext;
  ApiRequest mLocateCityRequest;
  private double mLastLocatedLatitude = 0.0D;
  private double mLastLocatedLongitude = 0.0D;
  /**
   * Listeners are weak keys, so a listener that nothing else references can vanish from this map
   * without removeListener being called.
   */
  private WeakHashMap<LocationManagerListener, Void> listeners = new WeakHashMap();
  
  public LocationManager(Context context)
  {
    this.mContext = context;
    // Reads the last bound point as strings; with no saved values both default to "0", so the
    // first fix is measured from (0,0).
    SharedPreferences sp = this.mContext.getSharedPreferences("location_cache", 0);
    this.mLastLocatedLatitude = Double.valueOf(sp.getString("last_located_latitude_key", "0")).doubleValue();
    this.mLastLocatedLongitude = Double.valueOf(sp.getString("last_located_longitude_key", "0")).doubleValue();
    // The receiver keeps a strong reference to this manager, and it is registered on the
    // application object, not on the passed context.
    AppBackgroundStateBroadcastReceiver autoLoginBroadcastReceiver = new AppBackgroundStateBroadcastReceiver(this);
    IntentFilter autoLoginIntentFilter = new IntentFilter("APP_ENTER_BACKGROUND_BROADCAST");
    autoLoginIntentFilter.addAction("APP_ENTER_FOREGROUND_BROADCAST");
    MayiApplication.getInstance().registerReceiver(autoLoginBroadcastReceiver, autoLoginIntentFilter);
  }
  
  final void bindDeviceTokenWithCoordinate(final double lat, final double lon)
  {
    // Keeping the request in a field is what lets shouldBindDeviceToken skip new binds while this
    // one is in flight.
    this.mBindLocationRequest = RequestFactory.createBindTokenAndLocationRequest(MayiApplication.getInstance().getPushManager().getDeviceToken(), lat, lon);
    this.mBindLocationRequest.setResponseHandler(new ApiResponseHandler()
    {
      @Override
      public void onFailure(Exception e)
      {
        // Only the in-flight marker is cleared, so the saved point stays and a later fix can retry
        // the bind.
        LocationManager.this.mBindLocationRequest = null;
      }
      
      @Override
      public void onSuccess(Object result)
      {
        // The saved point moves only after the server accepts the bind, so later distances are
        // measured from the last successful bind.
        LocationManager.this.setLastLocatedLatitude(lat);
        LocationManager.this.setLastLocatedLongitude(lon);
        LocationManager.this.mBindLocationRequest = null;
      }
    });
    this.mBindLocationRequest.send(MayiApplication.getInstance().getRequestCache());
  }
  
  // Great-circle distance in meters between two points given in degrees
  private long distanceBetween(double latitude1, double latitude2, double longitude1, double longitude2)
  {
    // Multiplying by pi/180 converts degrees to radians.
    double radLat1 = latitude1 * 0.017453292519943295D;
    double radLat2 = latitude2 * 0.017453292519943295D;
    // Chord-length form of the great-circle formula with an earth radius of 6371004 m; e.g. (0,0)
    // to (1,0) gives a chord of 2·sin(0.5°), asin of half of it is 0.5° and doubling gives
    // 0.017453 rad, about 111195 m.
    return (long) (Math.abs(Math.asin(Math.sqrt(2.0D - 2.0D * Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(longitude1 * 0.017453292519943295D - longitude2 * 0.017453292519943295D) - 2.0D * Math.sin(radLat1) * Math.sin(radLat2)) / 2.0D) * 2.0D * 6371004.0D));
  }
  
  final void locateCity(double latitude, double longitude)
  {
    this.mLocateCityRequest = RequestFactory.createLocateCityRequest(latitude, longitude);
    this.mLocateCityRequest.setResponseHandler(new ApiResponseHandler()
    {
      @Override
      public void onFailure(Exception e)
      {
        LocationManager.this.mLocateCityRequest = null;
      }
      
      @Override
      public void onSuccess(Object result)
      {
        JSONObject locationInfoData = (JSONObject)result;
        // The result replaces getLocationInfo's value before listeners run, so they can read it
        // back during the callback.
        LocationManager.this.locationInfo = new LocationInfo(locationInfoData);
        LocationManager.this.notifyDidLocatedCity(LocationManager.this.locationInfo);
        LocationManager.this.mLocateCityRequest = null;
      }
    });
    this.mLocateCityRequest.send(MayiApplication.getInstance().getRequestCache());
  }
  
  final void notifyDidLocatedCity(LocationInfo locationInfo)
  {
    Logger log = this.logger;
    String str = String.valueOf("notifyLocateSuccess:") + locationInfo.toString();
    log.i(str);

    // Iterating over a copy lets a listener add or remove listeners inside its callback without a
    // ConcurrentModificationException.
    Iterator iterator = new ArrayList(this.listeners.keySet()).iterator();
    while (iterator.hasNext()) {
      ((LocationManager.LocationManagerListener)iterator.next()).locationManagerDidLocated(this, locationInfo);
    }
  }
  
  final void notifyLocateCoordinate(double lat, double lon)
  {
    Logger log = this.logger;
    String str = "notifyLocateCoordinate:" + lat + "," + lon;
    log.i(str);

    Iterator iterator = new ArrayList(this.listeners.keySet()).iterator();
    while (iterator.hasNext()) {
      ((LocationManager.LocationManagerListener)iterator.next()).locationManagerDidLocateCoordinate(this, lat, lon);
    }
  }
  
  final void notifyLocateFailed(Exception exception)
  {
    this.logger.i("notifyLocateFailed:%s", exception);
    Iterator iterator = new ArrayList(this.listeners.keySet()).iterator();
    while (iterator.hasNext()) {
      ((LocationManagerListener)iterator.next()).locationManagerDidFailed(this, exception);
    }
  }
  
  final boolean shouldBindDeviceToken(double lat, double lon)
  {
    boolean bool = false;
    // Binding needs no bind already in flight and a non-null, non-empty push token; otherwise the
    // answer is false without measuring.
    if ((this.mBindLocationRequest == null) && (MayiApplication.getInstance().getPushManager().getDeviceToken() != null) && (MayiApplication.getInstance().getPushManager().getDeviceToken().length() != 0))
    {
      long distence = distanceBetween(lat, this.mLastLocatedLatitude, lon, this.mLastLocatedLongitude);
      this.logger.i("distance :" + distence);
      // The threshold is 100 km, so a fix about 111 km from the saved point (one degree of
      // latitude) triggers a bind, and a fix 50 km away does not.
      bool = distence > 100000L;
    }
    return bool;
  }
  
  final boolean shouldLocateCity()
  {
    if (this.mLocateCityRequest == null)
    {
      // True only when no city request is pending and at least one listener agrees; asking stops
      // at the first true, and with no listeners the answer is false.
      Iterator iterator = new ArrayList(this.listeners.keySet()).iterator();
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
      } while (!((LocationManagerListener)iterator.next()).shouldLocationManagerLocateCity(this));
      return true;
    }
    return false;
  }
  
  public void addListener(LocationManagerListener listener)
  {
    this.listeners.put(listener, null);
  }
  
  public LocationInfo getLocationInfo()
  {
    return this.locationInfo;
  }
  
  public void removeAllListener()
  {
    this.listeners.clear();
  }
  
  public void removeListener(LocationManagerListener listener)
  {
    this.listeners.remove(listener);
  }
  
  public void setLastLocatedLatitude(double latitude)
  {
    this.mLastLocatedLatitude = latitude;
    SharedPreferences sp = this.mContext.getSharedPreferences("location_cache", 0);
    SharedPreferences.Editor editor = sp.edit();
    // Stored as the decimal text of the double so the constructor's Double.valueOf can parse it
    // back; commit writes synchronously.
    editor.putString("last_located_latitude_key", "" + latitude);
    editor.commit();
  }
  
  public void setLastLocatedLongitude(double longitude)
  {
    this.mLastLocatedLongitude = longitude;
    SharedPreferences sp = this.mContext.getSharedPreferences("location_cache", 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("last_located_longitude_key", "" + longitude);
    editor.commit();
  }
  
  public void startLocate()
  {
    this.logger.i("startLocate");
    // Does nothing if a locater already exists, so repeated calls do not start a second one.
    if (this.mBDLocation == null)
    {
      this.mBDLocation = new BDLocater();
      this.mBDLocation.setRequestListener(new LocationRequestListenerImpl(this));
      this.mBDLocation.start();
    }
  }
  
  public void stopLocate()
  {
    this.logger.i("stopLocate");
    if (this.mBDLocation != null)
    {
      this.mBDLocation.stop();
      // The listener is detached before the reference is dropped, so the stopped locater no longer
      // reaches this manager.
      this.mBDLocation.setRequestListener(null);
      this.mBDLocation = null;
    }
  }
  
  public static abstract interface LocationManagerListener
  {
    public abstract void locationManagerDidFailed(LocationManager locationManager, Exception exception);
    
    public abstract void locationManagerDidLocateCoordinate(LocationManager locationManager, double latitude, double longitude);
    
    public abstract void locationManagerDidLocated(LocationManager locationManager, LocationInfo locationInfo);
    
    public abstract boolean shouldLocationManagerLocateCity(LocationManager locationManager);
  }
  
  static class LocationRequestListenerImpl
    implements BDLocater.LocationRequestListener
  {
    final LocationManager locationManager;
    
    LocationRequestListenerImpl(LocationManager locationManager)
    {
      this.locationManager = locationManager;
    }
    
    @Override
    public void onLocateFailed(Exception exception)
    {
      this.locationManager.logger.i("onLocateFailed:%s", exception);
      // Stopping before notifying clears mBDLocation, so a listener that calls startLocate from
      // its callback gets a fresh locater.
      this.locationManager.stopLocate();
      this.locationManager.notifyLocateFailed(exception);
    }
    
    @Override
    public void onLocateSuccess(double latitude, double longitude)
    {
      this.locationManager.notifyLocateCoordinate(latitude, longitude);
      // Listeners hear the coordinate before the city check, so their
      // shouldLocationManagerLocateCity answers can depend on it.
      if (this.locationManager.shouldLocateCity()) {
        this.locationManager.locateCity(latitude, longitude);
      }
      if (this.locationManager.shouldBindDeviceToken(latitude, longitude)) {
        this.locationManager.bindDeviceTokenWithCoordinate(latitude, longitude);
      }
      // Each startLocate yields at most one fix; locating resumes only on another startLocate,
      // such as the one the foreground broadcast triggers.
      this.locationManager.stopLocate();
    }
  }
  
  static class AppBackgroundStateBroadcastReceiver
    extends BroadcastReceiver
  {
    final LocationManager locationManager;
    
    AppBackgroundStateBroadcastReceiver(LocationManager manager)
    {
      this.locationManager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Entering the background changes nothing; any running locater keeps going.
      if (intent.getAction().equalsIgnoreCase("APP_ENTER_BACKGROUND_BROADCAST"))
      {
        return;
      }
      if (intent.getAction().equalsIgnoreCase("APP_ENTER_FOREGROUND_BROADCAST"))
      {
        // Clearing the city result and calling stop before start forces a new fix even if a
        // locater was already running.
        this.locationManager.locationInfo = null;
        this.locationManager.stopLocate();
        this.locationManager.startLocate();
      }
    }
  }
}
