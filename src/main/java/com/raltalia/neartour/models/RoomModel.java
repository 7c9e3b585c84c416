/*
 * Serializable holder for one room type: beds, guest capacity, stock, weekday and weekend prices,
 * status and validity dates, all as public fields with accessors. Price fields mix types:
 * priceperday, priceweekend, primeperday and primeweekend are strings, while retailperday and
 * retailweekend are longs. The validity dates stay as unparsed strings.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

@lombok.Setter
public class RoomModel implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
	 * as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
    public long                      bednum;          //床位数
    public String                    bedtype;         //床型
    public long                      count;           //库存
    /**
     * Java serialization follows this reference, so the Attributes object it points to must itself
     * be Serializable or be null.
     */
    public Attributes attributes;    //拓展属性
    public String                    createtime;      //创建日期
    public long                      guestnum;        //住宿人数
    public long                      id;              //房型id
    public String                    imageurl;        //图片地址
	public String                    leasetype;       //出租方式
	public String                    offline;         //是否下线
	/**
	 * These four price fields have no getters here and are read directly as public fields; any
	 * arithmetic on them needs the strings parsed first.
	 */
	public String                    priceperday;     //平日价格
	public String                    priceweekend;    //周末价格

	public String                    primeperday;     //零售价(原价)
	public String                    primeweekend;    //周末价格
	public long                     retailperday;    //零售价
	public long                      retailweekend;   //周末零售价
	public String                    room_model_id;
	/**
	 * Free-form string; nothing in this class checks it against a set of states.
	 */
	public String                    state;           //(编辑，在线，下线)
	public String                    title;           //标题
	public String                    valid_end;       //有效结束日期
	public String                    valid_start;     //有效开始日期
	public Attributes getAttributes() {
		return attributes;
	}
	public long getBednum() {
		return bednum;
	}
	public String getBedtype() {
		return bedtype;
	}
	public long getCount() {
		return count;
	}
	public String getCreatetime() {
		return createtime;
	}
	public long getGuestnum() {
		return guestnum;
	}
	public long getId() {
		return id;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getLeasetype() {
		return leasetype;
	}
	public String getOffline() {
		return offline;
	}
	
	
	public long getRetailperday() {
		return retailperday;
	}
	public long getRetailweekend() {
		return retailweekend;
	}
	public String getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	public String getValid_end() {
		return valid_end;
	}
	public String getValid_start() {
		return valid_start;
	}
	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}
	public void setBednum(long bednum) {
		this.bednum = bednum;
	}
	public void setBedtype(String bedtype) {
		this.bedtype = bedtype;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setGuestnum(long guestnum) {
		this.guestnum = guestnum;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public void setLeasetype(String leasetype) {
		this.leasetype = leasetype;
	}
	public void setOffline(String offline) {
		this.offline = offline;
	}
	public void setRetailperday(long retailperday) {
		this.retailperday = retailperday;
	}
	public void setRetailweekend(long retailweekend) {
		this.retailweekend = retailweekend;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}
	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}
     
}
