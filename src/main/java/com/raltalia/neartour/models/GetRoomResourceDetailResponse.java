/*
 * Holds the full detail of one room resource: landlord and contact data, location ids and names
 * with coordinates, validity dates, images, room models and comments. Every public field has a
 * plain getter and setter that read or write it directly, with no checks or copies, except loved,
 * commentCount and commentList, which are used only as public fields. descriModel and property are
 * private and reachable only through their accessors. toString builds one text of the fields for
 * display.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRoomResourceDetailResponse implements Serializable {
	/**
	 * Fixed serialization id; changing it makes instances serialized before the change fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = -4763509454708554782L;
	public int id; //资源id
	/**
	 * Kept apart from operid; nothing in this class relates the two values.
	 */
	public int user_landlord_id;
	public int operid; //房东id
	public String opername;//房东姓名
	public String opermobile;//电话
	public String mainimageurl; // image_path
	public String intro; // 简介
	public String service_phone;// 客服电话
	public String title; //标题
	/**
	 * nationid, provinceid and streetid are long while cityid and districtid are int, so setters
	 * and callers must use the matching type for each.
	 */
	public long nationid; // 国家
	public long provinceid; // 省份id
	public int cityid; // 城市id
	public int districtid; // 地区id
	public long streetid; // 街道id
	public String postal; // 邮编
	public String address; //详细地址
	/**
	 * Coordinates are stored as given, with no range check here.
	 */
	public double longitude; //经度
	public double latitude; //纬度
	public String type;
	public Attributes attributes;
	/**
	 * Null until set, since the field has no initializer.
	 */
	public ArrayList<String> trafficList;
	public String estate; //物业
	public String state; //S: 营业 D:不营业
	public String valid_start; //有效开始日期  
	public String valid_end; //有效结束日期
	public int minprice;
	/**
	 * The image collection holds RoomResource objects, not URL strings; mainimageurl and
	 * mainimagetitle carry the main image separately.
	 */
	public ArrayList<RoomResource> images; //图片集合
	public String mainimagetitle; 
	/**
	 * Room count is text, so callers must parse it before any arithmetic, and minprice alone is
	 * numeric.
	 */
	public String roomcount; 
	public String province; //省名称
	public String city_name; //市名称
	public String district_name; //县名称
	public String street_name; //街道名称
	public Scenic scenic;
	public String describe; // "深达4.4米的泳池"//设施介绍
	/**
	 * No accessor exists, so code reads and writes this public field directly; it defaults to
	 * false.
	 */
	public boolean loved;
	/**
	 * Both lists start null; the capitalized RoomResourceList is reached through
	 * getRoomResourceList and setRoomResourceList.
	 */
	public ArrayList<RoomModel> roomModelList;  //房型集合
	public ArrayList<RoomResource> RoomResourceList;
	/**
	 * Set independently of commentList; nothing here keeps it equal to that list's size.
	 */
	public int commentCount = 0;//评论总数
	public ArrayList<LodgerComment> commentList; //评论
	/**
	 * Private, unlike most fields, so only getDescriModel and setDescriModel reach it, though
	 * toString still prints it.
	 */
	private DescriModel descriModel;
	/**
	 * Getters from here on return the stored field as is, including list and object references, so
	 * changes made through a returned list alter this response.
	 */
	public String getAddress() {
		return address;
	}
	public Attributes getAttributes() {
		return attributes;
	}
	public String getCity_name() {
		return city_name;
	}

	public int getCityid() {
		return cityid;
	}

	public DescriModel getDescriModel() {
		return descriModel;
	}
	public String getDescribe() {
		return describe;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public int getDistrictid() {
		return districtid;
	}

	public String getEstate() {
		return estate;
	}

	public int getId() {
		return id;
	}

	public ArrayList<RoomResource> getImages() {
		return images;
	}

	public String getIntro() {
		return intro;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMainimagetitle() {
		return mainimagetitle;
	}

	public String getMainimageurl() {
		return mainimageurl;
	}

	public int getMinprice() {
		return minprice;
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

	public String getPostal() {
		return postal;
	}

	/**
	 * Private field declared among the getters; only getProperty and setProperty reach it, and
	 * toString does not print it.
	 */
	private int property;
	public int getProperty() {
		return property;
	}

	public String getProvince() {
		return province;
	}

	public long getProvinceid() {
		return provinceid;
	}

	public ArrayList<RoomModel> getRoomModelList() {
		return roomModelList;
	}

	public ArrayList<RoomResource> getRoomResourceList() {
		return RoomResourceList;
	}


	public String getRoomcount() {
		return roomcount;
	}

	public Scenic getScenic() {
		return scenic;
	}

	public String getService_phone() {
		return service_phone;
	}


	public String getState() {
		return state;
	}

	public String getStreet_name() {
		return street_name;
	}

	public long getStreetid() {
		return streetid;
	}
	public String getTitle() {
		return title;
	}
	public ArrayList<String> getTrafficList() {
		return trafficList;
	}
	public String getType() {
		return type;
	}

	public int getUser_landlord_id() {
		return user_landlord_id;
	}

	public String getValid_end() {
		return valid_end;
	}

	public String getValid_start() {
		return valid_start;
	}

	/**
	 * Setters assign the argument unchanged, with no null or range checks; passing a list stores
	 * that same list object.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public void setDescriModel(DescriModel descriModel) {
		this.descriModel = descriModel;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public void setDistrictid(int districtid) {
		this.districtid = districtid;
	}

	public void setEstate(String estate) {
		this.estate = estate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(ArrayList<RoomResource> images) {
		this.images = images;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMainimagetitle(String mainimagetitle) {
		this.mainimagetitle = mainimagetitle;
	}

	public void setMainimageurl(String mainimageurl) {
		this.mainimageurl = mainimageurl;
	}

	public void setMinprice(int minprice) {
		this.minprice = minprice;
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

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceid(long provinceid) {
		this.provinceid = provinceid;
	}

	public void setRoomModelList(ArrayList<RoomModel> roomModelList) {
		this.roomModelList = roomModelList;
	}

	public void setRoomResourceList(ArrayList<RoomResource> roomResourceList) {
		// The parameter differs from the field only in letter case, so the bare name on the left
		// already refers to the field.
		RoomResourceList = roomResourceList;
	}

	public void setRoomcount(String roomcount) {
		this.roomcount = roomcount;
	}

	public void setScenic(Scenic scenic) {
		this.scenic = scenic;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

	public void setStreetid(long streetid) {
		this.streetid = streetid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrafficList(ArrayList<String> trafficList) {
		this.trafficList = trafficList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_landlord_id(int user_landlord_id) {
		this.user_landlord_id = user_landlord_id;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}

	@Override
	public String toString() {
		// Concatenates the fields in declaration order; null values print as null, and lists and
		// nested objects print through their own toString. A field added later appears here only
		// if it is added by hand.
		return "GetRoomResourceDetailResponse [id=" + id + ", user_landlord_id="
				+ user_landlord_id + ", operid=" + operid + ", opername="
				+ opername + ", opermobile=" + opermobile + ", mainimageurl="
				+ mainimageurl + ", intro=" + intro + ", service_phone="
				+ service_phone + ", title=" + title + ", nationid="
				+ nationid + ", provinceid=" + provinceid + ", cityid="
				+ cityid + ", districtid=" + districtid + ", streetid="
				+ streetid + ", postal=" + postal + ", address=" + address
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", type=" + type + ", attributes=" + attributes
				+ ", trafficList=" + trafficList + ", estate=" + estate
				+ ", state=" + state + ", valid_start=" + valid_start
				+ ", valid_end=" + valid_end + ", minprice=" + minprice
				+ ", images=" + images + ", mainimagetitle=" + mainimagetitle
				+ ", roomcount=" + roomcount + ", province=" + province
				+ ", city_name=" + city_name + ", district_name="
				+ district_name + ", street_name=" + street_name + ", scenic="
				+ scenic + ", describe=" + describe + ", loved=" + loved
				+ ", roomModelList=" + roomModelList + ", RoomResourceList="
				+ RoomResourceList + ", commentCount=" + commentCount
				+ ", commentList=" + commentList + ", descriModel="
				+ descriModel + "]";
	}

	
	
}
