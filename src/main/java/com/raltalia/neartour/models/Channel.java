/*
 * Collects channel numbers as public string constants, where each constant's value is the same
 * five digits that follow CHANNEL_ in its name.
 */
package com.raltalia.neartour.models;

/**
 * 渠道号
 */
public class Channel {
	/**
	 * Values are strings, not ints, so comparisons need equals. There are 24 constants in all:
	 * 24700, 23600 to 23602, and twenty running from 22202 through 22221.
	 */
	public static final String CHANNEL_24700 = "24700";
	public static final String CHANNEL_23602 = "23602";
	public static final String CHANNEL_23600 = "23600";
	public static final String CHANNEL_23601 = "23601";
	public static final String CHANNEL_22221 = "22221";
	public static final String CHANNEL_22220 = "22220";
	public static final String CHANNEL_22219 = "22219";
	public static final String CHANNEL_22218 = "22218";
	public static final String CHANNEL_22217 = "22217";
	public static final String CHANNEL_22216 = "22216";
	public static final String CHANNEL_22215 = "22215";
	public static final String CHANNEL_22214 = "22214";
	public static final String CHANNEL_22213 = "22213";
	public static final String CHANNEL_22212 = "22212";
	public static final String CHANNEL_22211 = "22211";
	public static final String CHANNEL_22210 = "22210";
	public static final String CHANNEL_22209 = "22209";
	public static final String CHANNEL_22208 = "22208";
	public static final String CHANNEL_22207 = "22207";
	public static final String CHANNEL_22206 = "22206";
	public static final String CHANNEL_22205 = "22205";
	public static final String CHANNEL_22204 = "22204";
	public static final String CHANNEL_22203 = "22203";
	public static final String CHANNEL_22202 = "22202";
}
