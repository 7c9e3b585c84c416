/*
 * Turns the "device" and "roomservice" JSON arrays into two display strings joined by the
 * ideographic comma. Each array is converted only when present and non-empty, so a missing or
 * empty one leaves its text null rather than empty. Any exception is printed, and whatever text
 * was not yet assigned stays null.
 */
package com.raltalia.neartour.pages.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDetailDeviceServiceItem {
	private String deviceText;
	private String serviceText;
	
	public RoomDetailDeviceServiceItem(JSONObject jsonObj){
		try {
			JSONArray absArray = jsonObj.optJSONArray("device");
			if(absArray != null && absArray.length() > 0) {
				deviceText = this.convertArrayToString(absArray);
			}
			JSONArray absArray2 = jsonObj.optJSONArray("roomservice");
			if(absArray2 != null && absArray2.length() > 0) {
				serviceText = this.convertArrayToString(absArray2);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// Joins the array items with the ideographic comma, without a trailing separator.
	private String convertArrayToString(JSONArray array){
		StringBuffer sb = new StringBuffer();
		if(array != null && array.length() > 0){
			for(int i= 0; i< array.length();i++){
				sb.append(array.optString(i)).append("、");
			}
		}
		String itemString = sb.toString();
		if(itemString.length() > 0){
			// Example: ["wifi","tv"] builds "wifi、tv、" and cutting at the last separator gives
			// "wifi、tv"; a single empty item gives "".
			itemString = itemString.substring(0,itemString.lastIndexOf("、"));
		}
		return itemString;
	}

	public String getDeviceText() {
		return deviceText;
	}

	public String getServiceText() {
		return serviceText;
	}
	
}
