/*
 * Builds TraceEvent records and hands them to the application's statistics manager. The two
 * shorter logEvent overloads both funnel into the map version, which stamps each event with the
 * current time in whole seconds and stores any parameters as a JSON object string.
 */
package com.raltalia.neartour.utils;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.statistics.TraceEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsUtils {

	/**
	 * TODO 记录Event事件
	 * @param eventName
	 */
	public static void logEvent(String eventName) {
		logEvent(eventName, null);
	}
	
	/**
	 * TODO 记录Event事件
	 * @param eventName
	 * @param key
	 * @param value
	 */
	public static void logEvent(String eventName, String key, Object value) {
		// A null key or a null value drops the parameter and logs the bare event.
		if((key != null) && (value != null)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(key, value);
			logEvent(eventName, params);
		} else {
			logEvent(eventName, null);
		}
		
	}
	
	/**
	 * TODO 记录事件
	 * @param eventName
	 * @param params
	 */
	public static void logEvent(String eventName, Map<String, Object> params) {
		TraceEvent traceEvent = new TraceEvent();
		traceEvent.setEventName(eventName);
		// Milliseconds are divided by 1000, e.g. 1700000000123 becomes 1700000000.
		traceEvent.setTimeStamp(new Date().getTime() / 1000);
		if(params != null) {
			traceEvent.setEventContent(String.valueOf(new JSONObject(params)));
		}
		
		MayiApplication.getInstance().getStatisticManager().addEvent(traceEvent);
	}
}
