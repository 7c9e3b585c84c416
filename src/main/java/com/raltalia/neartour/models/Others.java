/*
 * Holds extra room terms: invoice and breakfast flags, check-in and check-out times, floor, paid
 * breakfast price, two pre-book day values, reception count and guest requirements. Every field is
 * a String, including flags, prices and counts, so callers must parse them before comparing or
 * calculating. Access goes only through plain getters and setters that store and return values
 * unchanged.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

public class Others implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Flag values are text; this class defines no allowed values for them.
	 */
	private String bill;         // 是否可以开发票
	private String breakfast;    // 是否含早
	private String checkintime;  // 最早入住时间
	private String checkouttime; // 最迟退房时间
	private String floor;        // 楼层
	/**
	 * A price held as text; parsing, units and empty values are left to callers.
	 */
	private String paidbreakfastprice; // 加早价格
	/**
	 * The two pre-book values are separate; no link between them is enforced here.
	 */
	private String prebookdays;   // 即拍房预订日期
	private String prebookdays_ex; //期房预订日期
	private String receptionnum;   // 房间服务总数
	private String requirements;   // 住客要求

	public String getBill() {
		return bill;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public String getCheckintime() {
		return checkintime;
	}

	public String getCheckouttime() {
		return checkouttime;
	}

	public String getFloor() {
		return floor;
	}

	public String getPaidbreakfastprice() {
		return paidbreakfastprice;
	}

	public String getPrebookdays() {
		return prebookdays;
	}

	public String getPrebookdays_ex() {
		return prebookdays_ex;
	}

	public String getReceptionnum() {
		return receptionnum;
	}

	public String getRequirements() {
		return requirements;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public void setCheckintime(String checkintime) {
		this.checkintime = checkintime;
	}

	public void setCheckouttime(String checkouttime) {
		this.checkouttime = checkouttime;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setPaidbreakfastprice(String paidbreakfastprice) {
		this.paidbreakfastprice = paidbreakfastprice;
	}

	public void setPrebookdays(String prebookdays) {
		this.prebookdays = prebookdays;
	}

	public void setPrebookdays_ex(String prebookdays_ex) {
		this.prebookdays_ex = prebookdays_ex;
	}

	public void setReceptionnum(String receptionnum) {
		this.receptionnum = receptionnum;
	}

	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}

}
