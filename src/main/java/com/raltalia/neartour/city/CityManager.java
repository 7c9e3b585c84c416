/*
 * Keeps the app's city list and the user's last searched city, backed by CityDao and two
 * preference stores. The constructor loads the cached list, reads the last city-locate time and
 * registers with the LocationManager. It then starts a throttled list refresh and listens for the
 * app-foreground broadcast to refresh again. Each refreshed non-empty list replaces both the
 * in-memory list and the stored table. The last-city id lives in the application-wide preferences,
 * while the locate time lives in city_cache.
 */
package com.raltalia.neartour.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.db.MyDatabaseHelper;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.location.LocationManager;
import com.raltalia.neartour.utils.DateUtil;
import com.raltalia.neartour.utils.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CityManager {
	class AppBackgroundStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equalsIgnoreCase(
							"APP_ENTER_BACKGROUND_BROADCAST")) {

			} else if (intent
					.getAction()
					.equalsIgnoreCase(
							"APP_ENTER_FOREGROUND_BROADCAST")) {

				// Only the foreground action does anything here; CityListUpdater's own three-day
				// throttle decides whether a request is actually sent.
				getCityListUpdater().performUpdate();

			}
		}

	}

	class CityListUpdaterListenerImpl implements CityListUpdater.CityListUpdaterListener {
		public void onCityListDidUpdate(List<LocationInfo> citys) {
			logger.i("onCityListDidUpdate count:" + citys.size() + "," + citys);
			// An empty server list is ignored, so the cached cities and table stay as they were;
			// otherwise the table is wiped and refilled with the new list.
			if (citys.size() > 0) {
				CityManager.this.citys = new ArrayList<LocationInfo>(citys);
				cityDao.deleteAllCityInfo();
				cityDao.saveAll(citys);
			}
		}
	}

	class LocationManagerListenerImpl implements LocationManager.LocationManagerListener {

		@Override
		public void locationManagerDidFailed(LocationManager m, Exception e) {

		}

		@Override
		public void locationManagerDidLocated(LocationManager m, LocationInfo c) {
		}

		@Override
		public void locationManagerDidLocateCoordinate(LocationManager m,
				double latitude, double longitude) {
		}

		@Override
		public boolean shouldLocationManagerLocateCity(LocationManager m) {
			boolean should = false;
			try {
				// True once seven or more days have passed since the stored locate time (the epoch
				// if never set), or when the dates cannot be parsed.
				should = DateUtil.daysBetween(getLastUpdateCityTime(),
						new Date()) >= 7;
			} catch (ParseException exception) {
				should = true;
			}
			return should;
		}

	}

	/**
	 *本地缓存的上一次搜索的城市ID
	 */
	public final static String LAST_SEARCH_CITY_ID_KEY = "last_search_city_id";
	public final static String CITY_CACHE_PREFERENCE_NAME = "city_cache";

	/**
	 * 最后一次获取城市信息的时间
	 */
	private final static String LAST_UPDATE_CITY_DATE_KEY = "last_update_city_date_key";

	/**
	 *上一次搜索的城市信息
	 */
	private LocationInfo lastCity;
	private Date lastUpdateCityTime;
	private Context mContext;

	private CityListUpdater mCityListUpdater;

	private LocationManagerListenerImpl locationListenerImpl = new LocationManagerListenerImpl();

	Logger logger = new Logger(CityManager.class);

	ArrayList<LocationInfo> citys;
	CityDao cityDao;

	public CityManager(Context context, LocationManager manager) {
		mContext = context;
		MyDatabaseHelper db = new MyDatabaseHelper(mContext);
		cityDao = new CityDao(db);
		// queryCitys never returns an empty list, so citys starts with at least the two built-in
		// cities.
		citys = loadCitys();
		SharedPreferences prefs = mContext.getSharedPreferences(
				CityManager.CITY_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);

		long dateInMilliseconds = prefs.getLong(LAST_UPDATE_CITY_DATE_KEY, 0);
		lastUpdateCityTime = new Date(dateInMilliseconds);

		// 定位监控
		manager.addListener(this.locationListenerImpl);

		// for city list
		this.getCityListUpdater().performUpdate();

		// The receiver calls back into the same lazily created updater that the constructor just
		// used, so a foreground broadcast during a pending fetch sends nothing new.
		AppBackgroundStateBroadcastReceiver backgroundbroadcastreceiver = new AppBackgroundStateBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_ENTER_BACKGROUND_BROADCAST");
		intentFilter
				.addAction("APP_ENTER_FOREGROUND_BROADCAST");

		mContext.registerReceiver(backgroundbroadcastreceiver, intentFilter);

	}

	/**
	 * Clears only the stored table; the in-memory citys list keeps its entries until the next
	 * successful refresh replaces it.
	 */
	public void deleteCityInfos() {
		if (citys != null) {
			cityDao.deleteAllCityInfo();
		}
	}

	public ArrayList<LocationInfo> getCity() {
		return citys;
	}

	public CityListUpdater getCityListUpdater() {
		// Created lazily, so the listener is attached once and every caller shares one updater and
		// its in-flight request state.
		if (mCityListUpdater == null) {
			mCityListUpdater = new CityListUpdater(mContext);
			mCityListUpdater.setListener(new CityListUpdaterListenerImpl());
		}
		return mCityListUpdater;
	}

	/**
	 * 当前城市
	 */
	public LocationInfo getLastCity() {

		// The saved id defaults to 12, which CityDao maps to built-in Beijing if the table lacks
		// it, so with nothing saved the result is never null. A saved id missing from the table
		// other than 12 or 16 gives null, which is not cached, so the lookup repeats on the next
		// call.
		if (lastCity == null) {
			int cityId = MayiApplication.getPrefs().getInt(
					LAST_SEARCH_CITY_ID_KEY, 12);
			lastCity = cityDao.getCityById(cityId);
		}

		return lastCity;
	}

	public Date getLastUpdateCityTime() {
		return lastUpdateCityTime;
	}

	public ArrayList<LocationInfo> loadCitys() {
		return cityDao.queryCitys();
	}

	public void setCityInfo(LocationInfo info) {
		cityDao.createCityInfo(info);
	}

	public void setLastCity(LocationInfo c) {
		// Choosing a city also stamps the locate time, which holds off automatic city location for
		// seven days through shouldLocationManagerLocateCity.
		this.setLastUpdateCityTime(new Date());
		this.lastCity = c;
		SharedPreferences.Editor editor = MayiApplication.getPrefs().edit();
		editor.putInt(LAST_SEARCH_CITY_ID_KEY, c.getCityId());
		editor.commit();
	}

	public void setLastUpdateCityTime(Date date) {
		lastUpdateCityTime = date;
		SharedPreferences prefs = mContext.getSharedPreferences(
				CityManager.CITY_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putLong(LAST_UPDATE_CITY_DATE_KEY, date.getTime());
		editor.commit();
	}

}
