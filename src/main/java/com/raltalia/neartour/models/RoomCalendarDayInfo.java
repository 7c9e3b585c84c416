/*
 * Holds one day's availability for a room, filled from a server JSON object: the date string goes
 * through TimeUtil.getDateByStr, and the price and room count each come from one of two
 * alternative keys.
 */
package com.raltalia.neartour.models;

import com.raltalia.neartour.utils.TimeUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 客房在某一天内的可订信息
 */
public class RoomCalendarDayInfo implements Serializable {

	// 可订房间量
	private int availableRoomCount;
	// 价格
	private int minPrice;
	// 日期
	private Date date;
	
	public RoomCalendarDayInfo(JSONObject obj){

		this.date = TimeUtil.getDateByStr(obj.optString("date"));
		// has picks the key, and optInt returns 0 when a key is absent, so {"price":120,"count":3}
		// gives minPrice 120 and availableRoomCount 3, while an object with neither price key
		// gives 0.
		if(obj.has("minprice")){
			this.minPrice = obj.optInt("minprice");
		}else{
			this.minPrice = obj.optInt("price");
		}
		if(obj.has("rooms")){
			this.availableRoomCount = obj.optInt("rooms");
		}else{
			this.availableRoomCount = obj.optInt("count");
		}
	}
	
	
	public int getAvailableRoomCount() {
		return availableRoomCount;
	}
	public Date getDate() {
		return date;
	}
	public int getMinPrice() {
		return minPrice;
	}
	public void setAvailableRoomCount(int availableRoomCount) {
		this.availableRoomCount = availableRoomCount;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}	

}
