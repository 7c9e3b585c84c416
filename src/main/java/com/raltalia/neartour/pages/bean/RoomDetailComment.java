/*
 * Represents either a single comment or a container of comments parsed from JSON. The JSONObject
 * constructor fills only comments and commentNum, building one child RoomDetailComment per element
 * of the "comments" array and copying every per-comment field into it through its setters. The
 * container's own author, content and id fields keep their defaults. Children are made with the
 * no-arg constructor, so their comments list stays null and their commentNum 0.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomDetailComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String author_type;
	private String authorheadimage;
	private long authorid;
	private String authorname;
	private long bookorderid;
	private String checkintime;
	private String checkouttime;
	private String content;
	private String createtime;
	private long id;
	private long objid;
	private int objtype;
	private int showpos;
	private String title;
	private String touserheadimage;
	private long touserid;
	private String tousername;
	/**
	 * Set only by the JSON constructor or setComments; an object from the no-arg constructor
	 * returns null from getComments.
	 */
	private ArrayList<RoomDetailComment> comments;
	/**
	 * Taken from the JSON "commentNum" key as given, 0 when absent, and not counted from the
	 * array, so it can differ from comments.size().
	 */
	private int commentNum;
	
	/**
	 * Used for each parsed child; leaves every field at its default, including a null comments
	 * list.
	 */
	public RoomDetailComment(){}
	
	/**
	 * A null json throws NullPointerException inside initComments.
	 */
	public RoomDetailComment(JSONObject json){
		this.initComments(json);
	}
	
	/**
	 * Assigns a fresh list first, so a repeated call on the same object discards earlier results
	 * instead of appending to them.
	 */
	private void initComments(JSONObject jsonObj){
		comments = new ArrayList<RoomDetailComment>();
		comments.clear();
		// A missing or non-array "comments" key yields null here, and the loop is skipped, leaving
		// an empty list.
		JSONArray absArray = jsonObj.optJSONArray("comments");
		this.setCommentNum(jsonObj.optInt("commentNum"));
		if(absArray != null && absArray.length() > 0) {
			for(int i=0;i<absArray.length();i++) {
				// Each element must be a JSON object; optJSONObject returns null otherwise, and
				// the setter calls below then throw NullPointerException.
				JSONObject item = absArray.optJSONObject(i);
				RoomDetailComment comment = new RoomDetailComment();
				// Missing string keys become empty strings and missing numeric keys 0 through the
				// opt getters' defaults. Example: the item {"id":5,"content":"ok"} gives id 5,
				// content "ok", authorid 0 and title "".
				comment.setAuthor_type(item.optString("author_type"));
				comment.setAuthorheadimage(item.optString("authorheadimage"));
				comment.setAuthorid(item.optLong("authorid"));
				comment.setAuthorname(item.optString("authorname"));
				comment.setBookorderid(item.optLong("bookorderid"));
				comment.setCheckintime(item.optString("checkintime"));
				comment.setCheckouttime(item.optString("checkouttime"));
				comment.setContent(item.optString("content"));
				comment.setCreatetime(item.optString("createtime"));
				comment.setId(item.optLong("id"));
				comment.setObjid(item.optLong("objid"));
				// objtype and showpos are read with optInt, while the id fields use optLong and
				// long storage.
				comment.setObjtype(item.optInt("objtype"));
				comment.setShowpos(item.optInt("showpos"));
				comment.setTitle(item.optString("title"));
				comment.setTouserheadimage(item.optString("touserheadimage"));
				comment.setTouserid(item.optLong("touserid"));
				comment.setTousername(item.optString("tousername"));
				// Children are added in array order, so comments.get(i) corresponds to element i
				// of the JSON array.
				comments.add(comment);
			}
		}
	}
	public String getAuthor_type() {
		return author_type;
	}
	public String getAuthorheadimage() {
		return authorheadimage;
	}
	public long getAuthorid() {
		return authorid;
	}
	public String getAuthorname() {
		return authorname;
	}
	public long getBookorderid() {
		return bookorderid;
	}
	public String getCheckintime() {
		return checkintime;
	}
	public String getCheckouttime() {
		return checkouttime;
	}
	public int getCommentNum() {
		return commentNum;
	}
	/**
	 * Returns the field's own list, so changes made through it by a caller are seen by this
	 * object.
	 */
	public ArrayList<RoomDetailComment> getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public long getId() {
		return id;
	}
	public long getObjid() {
		return objid;
	}
	public int getObjtype() {
		return objtype;
	}
	public int getShowpos() {
		return showpos;
	}
	public String getTitle() {
		return title;
	}
	public String getTouserheadimage() {
		return touserheadimage;
	}
	public long getTouserid() {
		return touserid;
	}
	public String getTousername() {
		return tousername;
	}
	public void setAuthor_type(String author_type) {
		this.author_type = author_type;
	}
	public void setAuthorheadimage(String authorheadimage) {
		this.authorheadimage = authorheadimage;
	}
	public void setAuthorid(long authorid) {
		this.authorid = authorid;
	}
	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}
	public void setBookorderid(long bookorderid) {
		this.bookorderid = bookorderid;
	}
	public void setCheckintime(String checkintime) {
		this.checkintime = checkintime;
	}
	public void setCheckouttime(String checkouttime) {
		this.checkouttime = checkouttime;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setComments(ArrayList<RoomDetailComment> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setObjid(long objid) {
		this.objid = objid;
	}
	public void setObjtype(int objtype) {
		this.objtype = objtype;
	}
	public void setShowpos(int showpos) {
		this.showpos = showpos;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTouserheadimage(String touserheadimage) {
		this.touserheadimage = touserheadimage;
	}
	public void setTouserid(long touserid) {
		this.touserid = touserid;
	}
	public void setTousername(String tousername) {
		this.tousername = tousername;
	}
	/**
	 * Prints comments first, nesting each child's full toString, so a container's output includes
	 * every parsed comment.
	 */
	@Override
	public String toString() {
		return "RoomDetailComment [comments=" + comments + ", author_type="
				+ author_type + ", authorheadimage=" + authorheadimage
				+ ", authorid=" + authorid + ", authorname=" + authorname
				+ ", bookorderid=" + bookorderid + ", checkintime="
				+ checkintime + ", checkouttime=" + checkouttime + ", content="
				+ content + ", createtime=" + createtime + ", id=" + id
				+ ", objid=" + objid + ", objtype=" + objtype + ", showpos="
				+ showpos + ", title=" + title + ", touserheadimage="
				+ touserheadimage + ", touserid=" + touserid + ", tousername="
				+ tousername + "]";
	}
	
	
	
}
