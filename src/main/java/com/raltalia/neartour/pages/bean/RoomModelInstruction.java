/*
 * Passed as a serializable ArrayList extra by IntentUtils.showRoomModelActivity; lombok supplies
 * getters, setters and toString, and price is kept as text.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;

/**
 * 房型介绍：图片、简介、名称和每晚价格
 */
@lombok.Getter
@lombok.Setter
@lombok.ToString
public class RoomModelInstruction implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageurl;
	private String intro;
	private String showName;
	private String price;
}
