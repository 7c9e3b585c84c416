/*
 * Pairs a Topic with a RoomModel; both start null until set, and toString prints topics before
 * rooms through their own toString methods.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class RoomModelList implements Serializable{

	private static final long serialVersionUID = 1L;
	private Topic topics;
	private RoomModel rooms;
	public RoomModel getRooms() {
		return rooms;
	}
	public Topic getTopics() {
		return topics;
	}
	public void setRooms(RoomModel rooms) {
		this.rooms = rooms;
	}
	public void setTopics(Topic topics) {
		this.topics = topics;
	}
	@Override
	public String toString() {
		return "RoomModelList [topics=" + topics + ", rooms=" + rooms + "]";
	}
	
	
}
