/*
 * Serializable order-detail record with public fields and lombok setters; the nested RoomResource,
 * RoomModel, Submiter, Landlord and UserPayment must be serializable too, or writing the record
 * throws NotSerializableException.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情；原价列表中的每项只用到date与price。
 */
@lombok.Setter
public class GetOrderDetailResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public long book_order_id;
	public long room_model_id;
	public long landlordeid;
	public String originalday;
	public long originaltotalprice;
	public long refundtotalprice;
	/**
	 * Entries reuse this class, so one type describes both the order and each dated price entry.
	 */
	public ArrayList<GetOrderDetailResponse> originalpriceList;
	public long actualtotalprice;
	public String tenantname;
	public String tenantmobile;
	public String checkinday;
	public String checkoutday;
	public String checkintime;
	public String checkouttime;
	public String booktradeno;
	public int roomnum;
	public String currentstate;
	public String createtime;
	public String date;
	public String price;
	public RoomResource roomResource;
	public RoomModel roomModel;
	public Submiter submiter;
	public Landlord landlord;
	public UserPayment userPayment;
}
