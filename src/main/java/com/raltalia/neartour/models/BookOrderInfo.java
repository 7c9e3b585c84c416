/*
 * Serializable pre-payment order record with public fields; lombok adds a setter for every field
 * as well. Nested objects must also be serializable for the whole record to serialize.
 */
package com.raltalia.neartour.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 支付前的预订单信息；价格列表中的每项只用到date与price。
 */
@lombok.Setter
public class BookOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long book_order_id;
	public String booktradeno;
	public long submiterid;
	public long landlordid;
	public long room_resource_id;
	public long room_model_id;
	public long roomnum;
	public String tenantname;
	public String tenantmobile;
	public String checkInDay;
	public String checkOutDay;
	public String checkintime;
	public String checkouttime;
	public String cancelpayallday;
	public String showtotalprice;
	public long originaltotalprice;
	public long actualtotalprice;
	public String currentstate;
	public String originalday;
	public String web;
	public String createtime;
	public String remark;
	public String date;
	public String price;
	/**
	 * Each list entry is itself a BookOrderInfo, so one class serves as both the order and a
	 * per-day price entry.
	 */
	public ArrayList<BookOrderInfo> showPriceList;
	public ArrayList<BookOrderInfo> originalPriceList;
	public ArrayList<BookOrderInfo> actualPriceList;
	public RoomResource roomResource;
	/**
	 * Transient, so it is null in any copy read back from Java serialization.
	 */
	public transient JSONObject userInfoObj;
	public MobileLogin userInfo;
}
