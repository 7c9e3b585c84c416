/*
 * Serializable login result with the user's id, contact and name fields plus thirdMansUserInfoList
 * of UserInfo. All fields are public with no accessors, and the list stays null until assigned.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户登录返回实体类
 */
public class ThirdManLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String mobile;               //手机号
    public String username; 	        //用户名
    public String nickname;
    public String province;
    public String city_name;
    public String realname;
    public ArrayList<UserInfo> thirdMansUserInfoList;        //第三方返回的数组
}
