/*
 * Wraps one RoomModelList under a data field, null until setData is called.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class RoomModelListData implements Serializable {

	private static final long serialVersionUID = 1L;
	private RoomModelList data;

	public RoomModelList getData() {
		return data;
	}

	public void setData(RoomModelList data) {
		this.data = data;
	}

	/**
	 * Labels its output RoomModelList, the same prefix the wrapped class uses.
	 */
	@Override
	public String toString() {
		return "RoomModelList [data=" + data + "]";
	}
	
	
}
