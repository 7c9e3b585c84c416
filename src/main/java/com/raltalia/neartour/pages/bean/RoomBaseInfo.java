/*
 * Describes one room by address, description, image, numeric id, short intro and title, all set
 * and read through plain accessors with no checks.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class RoomBaseInfo implements Serializable{
	private String address;
	private String desc;
	private String image;
	/**
	 * A long, unlike the int ids in Recommend and Seminar, and 0 until setRoomId is called.
	 */
	private long roomId;
	private String shortIntro;
	private String title;
	public String getAddress() {
		return address;
	}
	public String getDesc() {
		return desc;
	}
	public String getImage() {
		return image;
	}
	public long getRoomId() {
		return roomId;
	}
	public String getShortIntro() {
		return shortIntro;
	}
	public String getTitle() {
		return title;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	public void setShortIntro(String shortIntro) {
		this.shortIntro = shortIntro;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Prints title and roomId before image and shortIntro, not in declaration order.
	 */
	@Override
	public String toString() {
		return "RoomBaseInfo [address=" + address + ", desc=" + desc
				+ ", title=" + title + ", roomId=" + roomId + ", image="
				+ image + ", shortIntro=" + shortIntro + "]";
	}
	
	
}
