/*
 * Holds one image's full URL, its decoded Bitmap, a quality value, a caption and a preview URL.
 */
package com.raltalia.neartour.cache;

import android.graphics.Bitmap;

public class ImageData {
	private String url;// 图片url
	private Bitmap bitmap;// 图片
	/**
	 * These three fields are public, so code can change them without the setters; url and bitmap
	 * are reachable only through accessors.
	 */
	public int imageQuality; // 图片质量
	public String imageInstruction; // 图片说明
	public String smallImageUrl; // 预览图url

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImageInstruction() {
		return imageInstruction;
	}

	public int getImageQuality() {
		return imageQuality;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImageInstruction(String imageInstruction) {
		this.imageInstruction = imageInstruction;
	}

	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
