/*
 * Holds a list of ImageParam entries; toString prints the whole list through each entry's own
 * toString.
 */
package com.raltalia.neartour.pages.bean;

import java.util.ArrayList;

public class ImageList {

	private ArrayList<ImageParam> images;

	public ArrayList<ImageParam> getImages() {
		return images;
	}

	public void setImages(ArrayList<ImageParam> images) {
		this.images = images;
	}

	@Override
	public String toString() {
		return "ImageList [images=" + images + "]";
	}
	
}
