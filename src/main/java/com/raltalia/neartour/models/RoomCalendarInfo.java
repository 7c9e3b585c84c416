/*
 * Builds a room's bookable calendar from JSON: the validity window comes from
 * valid_start/valid_end, plus one RoomCalendarDayInfo per datePrices element. Each day goes into
 * both the ordered list and a map keyed by its parsed Date, which getDayInfo reads. Only the
 * constructor fills the map, so setDayInfos changes the list alone.
 */
package com.raltalia.neartour.models;

import android.util.Log;

import com.raltalia.neartour.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有效期内，住宿该客房每天的可订信息
 */
public class RoomCalendarInfo implements Serializable {
	
	private ArrayList<RoomCalendarDayInfo> dayInfos;		//每天的可订信息
    private Date startDate;				//有效期开始时间
    private Date endDate;				//有效期结束时间

    private HashMap<Date, RoomCalendarDayInfo> dateMap;
	public RoomCalendarInfo(JSONObject obj){
		startDate = TimeUtil.getDateByStr(obj.optString("valid_start"));
		endDate = TimeUtil.getDateByStr(obj.optString("valid_end"));

		JSONArray datePricesArr = obj.optJSONArray("datePrices");
		dayInfos = new ArrayList<RoomCalendarDayInfo>();
		dateMap = new HashMap<Date,RoomCalendarDayInfo>();
		try {
			// The null test in the loop condition turns a missing datePrices array into an empty
			// list and map.
			for(int i = 0;datePricesArr != null && i<datePricesArr.length(); i++){
				JSONObject dayInfoObj = datePricesArr.getJSONObject(i);
				RoomCalendarDayInfo dayInfo = new RoomCalendarDayInfo(dayInfoObj);
				dayInfos.add(dayInfo);
				// A repeated date replaces the earlier entry in the map, while the list keeps
				// both.
				dateMap.put(dayInfo.getDate(), dayInfo);
			}
		} catch (JSONException e) {
			// getJSONObject throws when an element is not an object; the loop then stops, and the
			// days already added stay in place.
			Log.e("mayi",e.toString());
		}

	}
	
	// 根据date获取某一天的RoomCalendarDayInfo
	public RoomCalendarDayInfo getDayInfo(Date date){
		// Returns null when no day has an equal Date, so the argument must carry the exact time
		// value that TimeUtil produced for that day.
		return dateMap.get(date);
	}

	public ArrayList<RoomCalendarDayInfo> getDayInfos() {
        return dayInfos;
    }
    public Date getEndDate() {
        return endDate;
    }
    public Date getStartDate() {
        return startDate;
    }
    public void setDayInfos(ArrayList<RoomCalendarDayInfo> dayInfos) {
        this.dayInfos = dayInfos;
    }
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
