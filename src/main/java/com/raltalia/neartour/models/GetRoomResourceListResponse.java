/*
 * Holds a total count and a list of RoomResource entries; the list is created empty, so it starts
 * non-null.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRoomResourceListResponse implements Serializable {

	/**
	 *  资源列表返回数据
	 */
	private static final long serialVersionUID = 1L;
	public int total;
	public ArrayList<RoomResource> RoomResourceList = new ArrayList<RoomResource>();
	
}
