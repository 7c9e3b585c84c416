/*
 * Read-only snapshot taken from a room detail JSON object, serializable so it can be put in an
 * Intent extra.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 交通指南：从房间详情数据中取房源名称、地址、经纬度以及自驾(car)和公交(bus)说明
 */
@lombok.Getter
public class TrafficeDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String address;
	private double latitude;
	private double longitude;
	private String car;
	private String bus;

	/**
	 * Missing text keys become empty strings, and missing or non-numeric coordinates become 0; the
	 * JSONObject itself is not kept.
	 */
	public TrafficeDeviceInfo(JSONObject roomDetail) {
		title = roomDetail.optString("title");
		address = roomDetail.optString("address");
		latitude = roomDetail.optDouble("latitude", 0);
		longitude = roomDetail.optDouble("longitude", 0);
		car = roomDetail.optString("car");
		bus = roomDetail.optString("bus");
	}
}
