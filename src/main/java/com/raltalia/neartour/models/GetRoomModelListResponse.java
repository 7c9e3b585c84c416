package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.List;

/**
 * Entries in datePricesList reuse this class, so one type serves both a room model and each of its
 * per-date rows.
 */
@lombok.Setter
public class GetRoomModelListResponse implements Serializable{

    /**
	 * 房型返回数据
	 */
	private static final long serialVersionUID = 1L;
	public long id; //房型id
	public long count; //总可订房间数
	public long price;
	public String title; //标题
	public String imageurl; //图片 
	public String leasetype; //类型 小时 、季等
	public int guestnum; //可住人数
	public String bedtype; //床位类型 大床、单床
    public int bednum; //床数
	public String date; //2015-05-05
	public int primeperday;  //即拍每天价
	public int priceperday;   //结算每天价
	public int retailperday;   //标准卖价
	public int primeweekend;   //即拍周末价
	public int priceweekend;   //结算周末价
	public int retailweekend;   //标准周末价
    public boolean haveRooms;   //“T”表示可预订，“F”表示已定完。
    public String state; //state 房间是否超卖
    /**
     * imageUrl and imageurl are separate fields that differ only in case, so setting one leaves
     * the other unchanged.
     */
    public String imageUrl;//房间图片
    public List<GetRoomModelListResponse> datePricesList;
    public Attributes attributes;
    public long roomMinCount;//最低房量
    public long roomMinPrice;//最低价

    // lombok makes neither of these setters: their names differ only in case
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
