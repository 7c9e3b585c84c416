/*
 * Holds a user's id, names, mobile, ticket, province and city ids, and a thirdMansList of strings,
 * all as public fields.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileUserInfo implements Serializable{
	private static final long serialVersionUID = 1L;
    public long id;
    public String nickname;
    public String realname;
    public String username;
    public String mobile;
    public ArrayList<String> thirdMansList;
    public String ticket;
    public int provinceid;
    public int cityid;
}
