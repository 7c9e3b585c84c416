/*
 * Holds one seminar record: title, image url, creation and last-update times, a show flag and the
 * int fields estate, id, operid, property, sort, targetid and targettype. Every field is plain get
 * and set with no checks, and toString prints all twelve.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class Seminar implements Serializable{
	/**
	 * Both time fields, createtime and lastupdatetime, are kept as strings with no parsing or
	 * format checks.
	 */
	private String createtime;
	private int estate;
	private int id;
	private String imageurl;
	private String lastupdatetime;
	private int operid;
	private int property;
	/**
	 * A primitive boolean, so false until setShow is called; its getter is named isShow rather
	 * than getShow.
	 */
	private boolean show;
	/**
	 * Stored only; nothing in this class orders Seminar values by it.
	 */
	private int sort;
	private int targetid;
	private int targettype;
	private String title;
	public String getCreatetime() {
		return createtime;
	}
	public int getEstate() {
		return estate;
	}
	public int getId() {
		return id;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getLastupdatetime() {
		return lastupdatetime;
	}
	public int getOperid() {
		return operid;
	}
	public int getProperty() {
		return property;
	}
	public int getSort() {
		return sort;
	}
	public int getTargetid() {
		return targetid;
	}
	public int getTargettype() {
		return targettype;
	}
	public String getTitle() {
		return title;
	}
	public boolean isShow() {
		return show;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setEstate(int estate) {
		this.estate = estate;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}
	public void setOperid(int operid) {
		this.operid = operid;
	}
	public void setProperty(int property) {
		this.property = property;
	}
	public void setShow(boolean show) {
		this.show = show;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setTargetid(int targetid) {
		this.targetid = targetid;
	}
	public void setTargettype(int targettype) {
		this.targettype = targettype;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Starts with property and ends with show, not following declaration order.
	 */
	@Override
	public String toString() {
		return "Seminar [property=" + property + ", id=" + id + ", sort="
				+ sort + ", title=" + title + ", targetid=" + targetid
				+ ", createtime=" + createtime + ", estate=" + estate
				+ ", imageurl=" + imageurl + ", operid=" + operid
				+ ", lastupdatetime=" + lastupdatetime + ", targettype="
				+ targettype + ", show=" + show + "]";
	}
	
}
