/*
 * Fetches the open-city list from the server at most about once every three days and hands the
 * parsed cities to a listener. performUpdate asks shouldUpdate, which refuses while a request is
 * in flight and otherwise compares the stored last-update time with now. doUpdate then sends the
 * request. On success it records the time in the city_cache preferences, turns each element of the
 * response's data array into a LocationInfo and calls the listener. A listener set after the
 * response arrives receives nothing.
 */
package com.raltalia.neartour.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.http2.CityRequest;
import com.raltalia.neartour.http3.JsonResponseHandler;
import com.raltalia.neartour.location.LocationInfo;
import com.raltalia.neartour.utils.DateUtil;
import com.raltalia.neartour.utils.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListUpdater {
	public interface CityListUpdaterListener {
		public void onCityListDidUpdate(List<LocationInfo> citys);
	}

	public static final String LAST_UPDATE_CITY_LIST_DATE_KEY = "last_update_city_list_date_key";

	private Logger logger = new Logger(CityListUpdater.class);
	private CityListUpdaterListener mListener;
	private Date mLastUpdateDate;
	private Context mContext;
	/**
	 * Non-null only while a request is in flight; both response callbacks reset it, so
	 * shouldUpdate lets the next attempt through.
	 */
	ApiRequest mHttpRequest;

	CityListUpdater(Context context) {

		mContext = context;

		SharedPreferences prefs = mContext.getSharedPreferences(
				CityManager.CITY_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);

		long dateInMilliseconds = prefs.getLong(
				LAST_UPDATE_CITY_LIST_DATE_KEY, 0);
		// With no stored value the date is the epoch (0 ms), so the first check finds far more
		// than three days have passed and fetches.
		mLastUpdateDate = new Date(dateInMilliseconds);

	}

	private void doUpdate() {
		logger.i("doUpdate");
		mHttpRequest = CityRequest.createOpenCitiesRequest();
		mHttpRequest.setResponseHandler(new JsonResponseHandler() {
			@Override
			public void onFailure(Exception e) {
				super.onFailure(e);
				mHttpRequest = null;
			}

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				mHttpRequest = null;
				// The time is saved before parsing, so a response whose JSON fails to parse still
				// postpones the next fetch by three days.
				setLastUpdateDate(new Date());
				JSONObject response = (JSONObject) data;
				try {
					JSONArray citydatas = response.getJSONArray("data");
					ArrayList<LocationInfo> citys = new ArrayList<LocationInfo>();
					for (int i = 0; i < citydatas.length(); ++i) {
						JSONObject cityinfo = (JSONObject) citydatas
								.getJSONObject(i);
						LocationInfo city = new LocationInfo(cityinfo);
						citys.add(city);
					}
					if (getListener() != null) {
						getListener().onCityListDidUpdate(citys);
					}
				} catch (JSONException exception) {
				}

			}
		});
		mHttpRequest.send(MayiApplication.getInstance()
				.getRequestCache());
		
	}

	public CityListUpdaterListener getListener() {
		return mListener;
	}

	private boolean shouldUpdate() {
		boolean should = false;

		if (mHttpRequest != null) {
			return false;
		}

		try {
			// Math.abs counts a stored date in the future too: a last update four days ahead, like
			// one four days back, gives 4 and triggers a fetch. A ParseException also forces a
			// fetch.
			should = Math
					.abs(DateUtil.daysBetween(mLastUpdateDate, new Date())) >= 3;
		} catch (ParseException exception) {
			should = true;
		}

		return should;
	}

	public void performUpdate() {
		logger.i("performUpdate");
		if (shouldUpdate()) {
			doUpdate();
		}
	}

	public void setLastUpdateDate(Date date) {
		mLastUpdateDate = date;

		SharedPreferences prefs = mContext.getSharedPreferences(
				CityManager.CITY_CACHE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();

		editor.putLong(LAST_UPDATE_CITY_LIST_DATE_KEY, date.getTime());
		// commit writes synchronously, so the saved time is on disk before the listener is called.
		editor.commit();
	}

	public void setListener(CityListUpdaterListener mListener) {
		this.mListener = mListener;
	}

}
