/*
 * Groups one booking selection: the room detail, the chosen room model, the number of rooms
 * booked, check-in and check-out dates, total price and calendar info. Fields are private with
 * plain accessors. totalPrice is stored as given and not computed from the count, dates or model,
 * so callers keep it consistent. No serialVersionUID is declared, so Java derives one from the
 * class shape, and changing fields can break reading older serialized data.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 房间基本信息
 */
public class RoomBookInfo implements Serializable{

	/** 房间信息 */
	private GetRoomResourceDetailResponse roomDetail;

	/** 房间类型 */
	private GetRoomModelListResponse modelInfo; 

	/** 预订的房间数量*/
	private int bookCount; 

	/** 入住时间*/
	private Date checkinDate; 

	/** 退房时间 */
	private Date checkoutDate; 

	/** 预定总价格 入住离店价格 */
	private int totalPrice; 

	/** 预定信息详情层 */
	private RoomCalendarInfo calendarInfo; 

	public int getBookCount() {
		return bookCount;
	}

	public RoomCalendarInfo getCalendarInfo() {
		return calendarInfo;
	}

	/**
	 * Returns the stored Date itself, so changing it alters this booking.
	 */
	public Date getCheckinDate() {
		return checkinDate;
	}


	public Date getCheckoutDate() {
		return checkoutDate;
	}

	public GetRoomModelListResponse getModelInfo() {
		return modelInfo;
	}

	public GetRoomResourceDetailResponse getRoomDetail() {
		return roomDetail;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setBookCount(int bookCount) {
		this.bookCount = bookCount;
	}

	public void setCalendarInfo(RoomCalendarInfo calendarInfo) {
		this.calendarInfo = calendarInfo;
	}

	public void setCheckinDate(Date checkinDate) {
		this.checkinDate = checkinDate;
	}

	public void setCheckoutDate(Date checkoutDate) {
		this.checkoutDate = checkoutDate;
	}



	public void setModelInfo(GetRoomModelListResponse modelInfo) {
		this.modelInfo = modelInfo;
	}

	public void setRoomDetail(GetRoomResourceDetailResponse roomDetail) {
		this.roomDetail = roomDetail;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}
}
