/*
 * Holds a mobile user's profile and ticket. mobile and ticket start as empty strings, and
 * userInfoObj is transient, so it is null after deserialization.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

import org.json.JSONObject;

public class MobileLogin implements Serializable{

    /**
	 * 自定义
	 */
	private static final long serialVersionUID = 1L;
	public  String mobile = "";    //手机号码
    public  String ticket = "";    //user ticket
    public   int id;
    public   String nickname;
    public   String username;
    public   String realname;
    public   int provinceid;
    public   String provincename;
    public   int cityid;
    public   String cityname;
    public transient JSONObject userInfoObj;

}
