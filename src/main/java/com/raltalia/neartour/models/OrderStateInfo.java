/*
 * Holds one order record: ids, prices as long, room count, check-in and check-out days and times
 * as text, the room model and resource, payment data, trade number, current state, tenant contact,
 * submitter and landlord. originalpriceList nests further OrderStateInfo objects, so its entries
 * reuse this same class. Accessors read and write the fields directly, with no validation,
 * derivation or copying.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderStateInfo implements Serializable {

	/**
	 *  主订单
	 */
	private static final long serialVersionUID = 1L;
	 private long id;                			//子订单ID
	    private long book_order_id;     		//主订单标号ID
	    /**
	     * The three totals are set independently; nothing here derives one from another, so
	     * callers must keep them consistent.
	     */
	    private long actualtotalprice;        	//实际总价格 分
	    private long originaltotalprice;        //应付总价格  房价
	    private long refundtotalprice;        	//退款总价
	    private long landlordeid;     			//所有者
	    private int roomnum;			//房间数量
	    private String createtime;    	// 创建时间
	    /**
	     * Days and times are plain strings; no parsing or ordering check is done, so a checkout
	     * before check-in is accepted.
	     */
	    private String checkinday;    	// 入住时间
	    private String checkintime;    	//最迟入住时间
	    private String checkoutday;     //离开时间
	    private String checkouttime;     //最迟离开时间
	    /**
	     * Stored beside rm; setting one does not update the other.
	     */
	    private long room_model_id ;    //房型 Id
	    private String originalday;     //源数据

	    private RoomModel rm;
	    private RoomResource rr;

	    private UserPayment userPayment;                    //支付相关信息
	    /**
	     * Each element is another OrderStateInfo, so an entry can itself carry a list; the list is
	     * null until set.
	     */
	    private ArrayList<OrderStateInfo> originalpriceList; 		  //源数据 [{"totalprice":7000,"retailprice":3500,"date":"2014-10-18"},{"totalprice":14000,"retailprice":3500,"date":"2014-10-17"}]

	    private String booktradeno;
	    private String currentstate;
	    /**
	     * date and price have no access modifier, so classes in this package can read or write
	     * them directly, bypassing the accessors.
	     */
	    String date;
	    String price;


	    //租客
	    private String tenantname ;
	    private String tenantmobile ;
	    /**
	     * Landlord holds its own id; landlordeid above is a separate long, set independently.
	     */
	    private Submiter submiter;
	    private Landlord landlord;




	/**
	 * Getters return stored values as is; object and list getters hand back the held reference.
	 */
	public long getActualtotalprice() {
			return actualtotalprice;
		}
		public long getBook_order_id() {
			return book_order_id;
		}
		public String getBooktradeno() {
			return booktradeno;
		}
		public String getCheckinday() {
			return checkinday;
		}
		public String getCheckintime() {
			return checkintime;
		}
		public String getCheckoutday() {
			return checkoutday;
		}
		public String getCheckouttime() {
			return checkouttime;
		}
		public String getCreatetime() {
			return createtime;
		}
		public String getCurrentstate() {
			return currentstate;
		}
		public String getDate() {
			return date;
		}
		public long getId() {
			return id;
		}
		public Landlord getLandlord() {
			return landlord;
		}
		public long getLandlordeid() {
			return landlordeid;
		}
		public String getOriginalday() {
			return originalday;
		}
		public ArrayList<OrderStateInfo> getOriginalpriceList() {
			return originalpriceList;
		}
		public long getOriginaltotalprice() {
			return originaltotalprice;
		}
		public String getPrice() {
			return price;
		}
		public long getRefundtotalprice() {
			return refundtotalprice;
		}
		public RoomModel getRm() {
			return rm;
		}
		public long getRoom_model_id() {
			return room_model_id;
		}
		public int getRoomnum() {
			return roomnum;
		}
		public RoomResource getRr() {
			return rr;
		}
		public Submiter getSubmiter() {
			return submiter;
		}
		public String getTenantmobile() {
			return tenantmobile;
		}
		public String getTenantname() {
			return tenantname;
		}
		public UserPayment getUserPayment() {
			return userPayment;
		}
		
		
		
		
		/**
		 * Setters store the argument unchanged, with no null, range or consistency checks.
		 */
		public void setActualtotalprice(long actualtotalprice) {
			this.actualtotalprice = actualtotalprice;
		}
		public void setBook_order_id(long book_order_id) {
			this.book_order_id = book_order_id;
		}
		public void setBooktradeno(String booktradeno) {
			this.booktradeno = booktradeno;
		}
		public void setCheckinday(String checkinday) {
			this.checkinday = checkinday;
		}
		public void setCheckintime(String checkintime) {
			this.checkintime = checkintime;
		}
		public void setCheckoutday(String checkoutday) {
			this.checkoutday = checkoutday;
		}
		public void setCheckouttime(String checkouttime) {
			this.checkouttime = checkouttime;
		}
		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
		public void setCurrentstate(String currentstate) {
			this.currentstate = currentstate;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setLandlord(Landlord landlord) {
			this.landlord = landlord;
		}
		public void setLandlordeid(long landlordeid) {
			this.landlordeid = landlordeid;
		}
		public void setOriginalday(String originalday) {
			this.originalday = originalday;
		}
		/**
		 * Stores the given list itself, so later changes to that list show through
		 * getOriginalpriceList.
		 */
		public void setOriginalpriceList(ArrayList<OrderStateInfo> originalpriceList) {
			this.originalpriceList = originalpriceList;
		}
		public void setOriginaltotalprice(long originaltotalprice) {
			this.originaltotalprice = originaltotalprice;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public void setRefundtotalprice(long refundtotalprice) {
			this.refundtotalprice = refundtotalprice;
		}
		public void setRm(RoomModel rm) {
			this.rm = rm;
		}
		public void setRoom_model_id(long room_model_id) {
			this.room_model_id = room_model_id;
		}
		public void setRoomnum(int roomnum) {
			this.roomnum = roomnum;
		}
		public void setRr(RoomResource rr) {
			this.rr = rr;
		}
		public void setSubmiter(Submiter submiter) {
			this.submiter = submiter;
		}
		public void setTenantmobile(String tenantmobile) {
			this.tenantmobile = tenantmobile;
		}
		public void setTenantname(String tenantname) {
			this.tenantname = tenantname;
		}
		public void setUserPayment(UserPayment userPayment) {
			this.userPayment = userPayment;
		}
	    
	    
}
