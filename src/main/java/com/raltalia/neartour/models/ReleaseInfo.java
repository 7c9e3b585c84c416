/*
 * Release details whose fields UpdateService copies into its ACTION_UPDATE_APP broadcast extras.
 */
package com.raltalia.neartour.models;

/**
 * 新版本信息
 */
public class ReleaseInfo {
	public String url;
	public String updateNotice;
	public String version;
	public int versionCode;
}
