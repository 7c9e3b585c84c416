/*
 * Carries one recommended content entry: city_id, a content link, picture and title, a creation
 * time, an id and need_push. Every field is set and read through plain accessors with no checks,
 * and toString lists all seven.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

public class Recommend implements Serializable {
	private static final long serialVersionUID = 1L;
	private int city_id;
	private String content_href;
	private String content_pic;
	private String content_title;
	/**
	 * createtime is kept as the raw string, with no parsing or format check.
	 */
	private String createtime;
	private int id;
	/**
	 * need_push is an int, not a boolean, so whatever number is set is kept as is and defaults to
	 * 0.
	 */
	private int need_push;
	public int getCity_id() {
		return city_id;
	}
	public String getContent_href() {
		return content_href;
	}
	public String getContent_pic() {
		return content_pic;
	}
	public String getContent_title() {
		return content_title;
	}
	public String getCreatetime() {
		return createtime;
	}
	public int getId() {
		return id;
	}
	public int getNeed_push() {
		return need_push;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public void setContent_href(String content_href) {
		this.content_href = content_href;
	}
	public void setContent_pic(String content_pic) {
		this.content_pic = content_pic;
	}
	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNeed_push(int need_push) {
		this.need_push = need_push;
	}
	/**
	 * Prints fields in declaration order, so the output matches the field list above.
	 */
	@Override
	public String toString() {
		return "Recommend [city_id=" + city_id + ", content_href="
				+ content_href + ", content_pic=" + content_pic
				+ ", content_title=" + content_title + ", createtime="
				+ createtime + ", id=" + id + ", need_push=" + need_push + "]";
	}
}
