/*
 * Holds a latitude/longitude pair in public fields and converts it to an
 * android.location.Location.
 */
package com.raltalia.neartour.map;

import android.location.Location;

public class Locaion {
	/**
	 * 纬度
	 */
	public double Lat;
	/**
	 * 经度
	 */
	public double Lng;

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}
 
	/**
	 * Builds a new Location on every call, with the provider name "TEMP" and only latitude and
	 * longitude set.
	 */
	public Location getLocaion(){
		Location mLocation = new Location("TEMP");
		mLocation.setLatitude(Lat);
		mLocation.setLongitude(Lng);
		return mLocation;
	}
	
	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLng(double lon) {
		Lng = lon;
	}
	
}
