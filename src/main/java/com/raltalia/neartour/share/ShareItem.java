/*
 * Plain holder with lombok accessors; ShareService reads its title, summary, imageUrl and roomId.
 */
package com.raltalia.neartour.share;

/**
 * 一条分享内容
 */
@lombok.Getter
@lombok.Setter
public class ShareItem {
	private String title;
	private String content;
	private String imageUrl;
	private String summary;
	private String roomId;
	private String comment;
	private android.graphics.Bitmap image;
}
