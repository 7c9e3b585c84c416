/*
 * Holds one comment: the author's id, name and head image, the booking order id, content, creation
 * time, a showpos value, and the touser id, name and head image. All fields are private and
 * reached only through plain getters and setters that neither check nor convert values.
 */
package com.raltalia.neartour.models;

import java.io.Serializable;

/**
 * 评论 model
 */
public class LodgerComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String authorheadimage;
	private String authorid;
	private String authorname;
	/**
	 * bookorderid and id are int while authorid and touserid are text, so ids from the two groups
	 * cannot be compared without conversion.
	 */
	private int bookorderid;
	private String content;
	/**
	 * Kept as text; no parsing or format check happens here.
	 */
	private String createtime;
	private int id;
	private int showpos;

	private String touserid;
	private String tousername;
	private String touserheadimage;

	public String getAuthorheadimage() {
		return authorheadimage;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthorname() {
		return authorname;
	}

	public int getBookorderid() {
		return bookorderid;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getId() {
		return id;
	}

	public int getShowpos() {
		return showpos;
	}

	public String getTouserheadimage() {
		return touserheadimage;
	}

	public String getTouserid() {
		return touserid;
	}

	public String getTousername() {
		return tousername;
	}

	public void setAuthorheadimage(String authorheadimage) {
		this.authorheadimage = authorheadimage;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public void setBookorderid(int bookorderid) {
		this.bookorderid = bookorderid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setShowpos(int showpos) {
		this.showpos = showpos;
	}

	public void setTouserheadimage(String touserheadimage) {
		this.touserheadimage = touserheadimage;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public void setTousername(String tousername) {
		this.tousername = tousername;
	}

}
