/*
 * Holds an intro text and a list of image strings, filled either through setters or from a
 * JSONObject whose "intro" and "images" keys the second constructor reads.
 */
package com.raltalia.neartour.pages.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectInstallation implements Serializable{
	private static final long serialVersionUID = 1L;
	private String intro;
	/**
	 * Initialised here so an object from the no-arg constructor returns an empty list rather than
	 * null; setImages replaces this reference outright.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	public ProjectInstallation(){};
	
	/**
	 * A null jsonObj throws NullPointerException at the first call. A missing "intro" gives an
	 * empty string, and a missing, non-array or empty "images" leaves the list empty.
	 */
	public ProjectInstallation(JSONObject jsonObj){
		this.setIntro(jsonObj.optString("intro"));
		JSONArray absArray = jsonObj.optJSONArray("images");
		images.clear();
		if(absArray != null && absArray.length() > 0) {
			for(int i=0;i<absArray.length();i++) {
				try {
				// optString turns a non-string element into its string form and a null element
				// into an empty string, so every array slot adds one entry.
				String item = absArray.optString(i);
				System.out.println("image ="+item);
				images.add(item);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	public ArrayList<String> getImages() {
		return images;
	}
	public String getIntro() {
		return intro;
	}
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	@Override
	public String toString() {
		return "ProjectInstallation [intro=" + intro + ", images=" + images
				+ "]";
	}
	
	
	
}
