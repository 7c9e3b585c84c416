/*
 * Serializable record of one lodging listing: location by ids and names plus coordinates, operator
 * and landlord references, counters, and three string status fields whose allowed values are the
 * constants at the top. Every private field has a hand-written getter and setter. The fields with
 * no getter (cellphone, createtime1, objtype, roomId, room_resource_id, user_type, userid) are
 * public and read directly, and Lombok's @Setter supplies their setters. Validity and timestamp
 * fields are Dates here, whereas RoomModel keeps its validity dates as strings.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 创建房型信息
 */
@lombok.Setter
public class RoomResource implements Serializable{
	private static final long serialVersionUID = 1L;
	//民宿对象状态
	public static final String ESTATE_EELETED = "deleted";
	/**
	 * ESTATE_VALID and ESTATE_EELETED are the values meant for estate. The field is a plain
	 * String, so compare it with equals rather than ==; nothing here rejects other values.
	 */
	public static final String ESTATE_VALID = "valid";
	
	//资料完整性
	public static final String ISCOMPLETE_NO = "no";
	/**
	 * Completeness is kept as the strings yes/no rather than as a boolean, so an unset iscomplete
	 * is null and matches neither constant.
	 */
	public static final String ISCOMPLETE_YES = "yes";
    /**
     * STATE_EDITING, STATE_OFFLINE and STATE_ONLINE are the values for state, matching the three
     * states named on that field.
     */
    public static final String STATE_EDITING="editing";
    
    public static final String STATE_OFFLINE="offline";
    public static final String STATE_ONLINE = "online";
	private String               address;
	/**
	 * Kept as a raw String here, while RoomModel holds its attributes as an Attributes object.
	 */
	private String               attributes;
	public String                cellphone;       //手机号
	private long                 cityid;
	public String                cityname;       //城市名字

	private long                 commentnum;
	private Date                 createtime;
	/**
	 * A string form of the creation time, kept alongside the Date in createtime; the two are
	 * separate fields and nothing here keeps them in step.
	 */
	public String                createtime1;    //创建时间
	public String                districname;    //区域名字        
	private long                 districtid;
	private String               estate;         //指民宿 状态，有效，删除
	/**
	 * An int here, while RoomModel uses long ids; roomId below is a separate field.
	 */
	public int                   id;
	private String               intro;

	private String               iscomplete;      //资料完整 yes/no
	/**
	 * Unset coordinates stay at 0.0, which is a valid position, so callers cannot tell a missing
	 * coordinate from zero by value alone.
	 */
	public double                latitude;
	public double                longitude;
	private long                 lovenum;

	public String                mainimagetitle;
	public String                mainimageurl;           //图片地址
	private long                 nationid;

	
	public int                  objtype;
	private int                  operid;

	private String               opermobile;

	private String               opername;
	private long                 popindex;
	private String               postal;


	private String               province;
	private long                 provinceid;
	public int                   roomId;         //房间id
	/**
	 * A String, while id and roomId are ints.
	 */
	public String 			 	room_resource_id;
	public int                   roomcount;      //房间数量
	private String               scenic;        //所在景点

	private String               schedule;
	private String               service_phone;
	private String               state;          //状态(在线，下线，编辑)

	public String                streetName;   //街道名字    
	private long                 streetid;
	public String                suggest;
	public String title;
	private String traffic;
	private String               type;

	/**
	 * Free-form user type string; no constants for it are defined here.
	 */
	public String user_type;                //用户类型
	private Date updatetime;	
	public int                   userid;
	/**
	 * A long id, unlike userid and operid, which are ints.
	 */
	private long                 userLandLordId;


	/**
	 * Validity window as Dates; both stay null until set.
	 */
	private Date                 valid_end;
	private Date                 valid_start;
	private int                  ver;


	public String getAddress() {
	    return address;
	}

	public String getAttributes() {
	    return attributes;
	}

	public long getCityid() {
    	return cityid;
    }

	public String getCityname() {
    	return cityname;
    }

	public long getCommentnum() {
    	return commentnum;
    }

	/**
	 * Returns the Date instance held in the field, not a copy. Date is mutable, so changing the
	 * returned object changes this record too; the same holds for getUpdatetime, getValid_start
	 * and getValid_end.
	 */
	public Date getCreatetime() {
    	return createtime;
    }

	public String getDistricname() {
    	return districname;
    }

	public long getDistrictid() {
    	return districtid;
    }

	public String getEstate() {
        return estate;
    }

	public int getId() {
        return id;
    }

	public String getIntro() {
    	return intro;
    }

	public String getIscomplete() {
        return iscomplete;
    }

	public double getLatitude() {
    	return latitude;
    }

	public double getLongitude() {
    	return longitude;
    }


	public long getLovenum() {
    	return lovenum;
    }

	public String getMainimagetitle() {
    	return mainimagetitle;
    }

	public String getMainimageurl() {
        return mainimageurl;
    }

	public long getNationid() {
    	return nationid;
    }

	public int getOperid() {
    	return operid;
    }

	public String getOpermobile() {
    	return opermobile;
    }

	public String getOpername() {
    	return opername;
    }

	public long getPopindex() {
    	return popindex;
    }

	public String getPostal() {
    	return postal;
    }

	public String getProvince() {
    	return province;
    }

	public long getProvinceid() {
    	return provinceid;
    }

	public int getRoomcount() {
    	return roomcount;
    }

	public String getScenic() {
    	return scenic;
    }

	public String getSchedule() {
    	return schedule;
    }

	public String getService_phone() {
    	return service_phone;
    }

	/**
	 * Returns the raw string; compare it with the STATE_ constants using equals.
	 */
	public String getState() {
    	return state;
    }

	public String getStreetName() {
    	return streetName;
    }

	public long getStreetid() {
    	return streetid;
    }

	public String getSuggest() {
    	return suggest;
    }

	public String getTitle() {
    	return title;
    }
  
	public String getTraffic() {
		return traffic;
	}

	public String getType() {
		return type;
	}

	public Date getUpdatetime() {
    	return updatetime;
    }

	public long getUserLandLordId() {
    	return userLandLordId;
    }

	public Date getValid_end() {
    	return valid_end;
    }

	public Date getValid_start() {
    	return valid_start;
    }

	public int getVer() {
    	return ver;
    }

	public void setAddress(String address) {
    	this.address = address;
    }

	public void setAttributes(String attributes) {
    	this.attributes = attributes;
    }

	public void setCityid(long cityid) {
    	this.cityid = cityid;
    }

	public void setCityname(String cityname) {
    	this.cityname = cityname;
    }

	public void setCommentnum(long commentnum) {
		this.commentnum = commentnum;
	}

	/**
	 * Stores the given Date reference as is, so later changes to the caller's object show up here.
	 */
	public void setCreatetime(Date createtime) {
    	this.createtime = createtime;
    }

	public void setDistricname(String districname) {
	this.districname = districname;
    }

	public void setDistrictid(long districtid) {
    	this.districtid = districtid;
    }

	public void setEstate(String estate) {
	this.estate = estate;
    }

	/**
	 * Takes an int, so a long id such as RoomModel's needs an explicit cast, which truncates
	 * values beyond the int range.
	 */
	public void setId(int id) {
	this.id = id;
    }

	public void setIntro(String intro) {
	this.intro = intro;
    }

	public void setIscomplete(String iscomplete) {
    this.iscomplete = iscomplete;
    }

	public void setLatitude(double latitude) {
    this.latitude = latitude;
    }

	public void setLongitude(double longitude) {
    this.longitude = longitude;
    }


	public void setLovenum(long lovenum) {
    this.lovenum = lovenum;
    }

	public void setMainimagetitle(String mainimagetitle) {
	this.mainimagetitle = mainimagetitle;
    }

	public void setMainimageurl(String mainimageurl) {
	this.mainimageurl = mainimageurl;
    }

	public void setNationid(long nationid) {
    this.nationid = nationid;
    }

	public void setOperid(int operid) {
    this.operid = operid;
    }

	public void setOpermobile(String opermobile) {
	this.opermobile = opermobile;
    }

	public void setOpername(String opername) {
	this.opername = opername;
    }

	public void setPopindex(long popindex) {
    this.popindex = popindex;
    }

	public void setPostal(String postal) {
    this.postal = postal;
    }

	public void setProvince(String province) {
    this.province = province;
    }

	public void setProvinceid(long provinceid) {
    this.provinceid = provinceid;
    }

	/**
	 * No range check: zero or negative counts are stored as given.
	 */
	public void setRoomcount(int roomcount) {
    this.roomcount = roomcount;
    }

	public void setScenic(String scenic) {
    this.scenic = scenic;
    }

	public void setSchedule(String schedule) {
    this.schedule = schedule;
    }

	public void setService_phone(String service_phone) {
    this.service_phone = service_phone;
    }

	public void setState(String state) {
    this.state = state;
    }

	public void setStreetName(String streetName) {
    this.streetName = streetName;
    }

	public void setStreetid(long streetid) {
    this.streetid = streetid;
    }

	public void setSuggest(String suggest) {
    this.suggest = suggest;
    }

	public void setTitle(String title) {
    this.title = title;
    }

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatetime(Date updatetime) {
    	this.updatetime = updatetime;
    }
   
	public void setUserLandLordId(long userLandLordId) {
    	this.userLandLordId = userLandLordId;
    }

	/**
	 * No check that valid_end falls after valid_start; the two setters are independent.
	 */
	public void setValid_end(Date valid_end) {
 	this.valid_end = valid_end;
    }

	public void setValid_start(Date valid_start) {
    	this.valid_start = valid_start;
    }
   
	public void setVer(int ver) {
	this.ver = ver;
    }
    
	

}
