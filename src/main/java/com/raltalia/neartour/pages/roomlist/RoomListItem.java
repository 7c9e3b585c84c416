/*
 * Holds the display fields copied from one RoomBaseInfo for a single list row. RoomListItemView
 * reads them to fill a row and the fragment reads roomId to open the detail page.
 */
package com.raltalia.neartour.pages.roomlist;

import com.raltalia.neartour.pages.bean.RoomBaseInfo;

public class RoomListItem {

	private String mMainImageUrl;
	private String mTitle;
	private String mAddress;
	private String mSuggest;
	private String mIntro;

	private long roomId;

	/**
	 * The constructor never sets mSuggest, so getSuggest returns null unless setSuggest is called;
	 * a null roomInfo throws here.
	 */
	public RoomListItem(RoomBaseInfo roomInfo) {
		roomId = roomInfo.getRoomId();
		mMainImageUrl = roomInfo.getImage();
		mTitle = roomInfo.getTitle();
		mAddress = roomInfo.getAddress();
		mIntro = roomInfo.getShortIntro();
	}

	public String getAddress() {
		return mAddress;
	}

	public String getIntro() {
		return mIntro;
	}

	public String getMainImageUrl() {
		return mMainImageUrl;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getSuggest() {
		return mSuggest;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setIntro(String intro) {
		mIntro = intro;
	}

	public void setMainImageUrl(String mainImageUrl) {
		mMainImageUrl = mainImageUrl;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setSuggest(String suggest) {
		mSuggest = suggest;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
