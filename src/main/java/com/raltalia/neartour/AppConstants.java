/*
 * Holds process-wide settings as public static, mutable fields: request parameter key names,
 * on/off flags, action name strings, and path and URL prefixes.
 */
package com.raltalia.neartour;

/**
 * MayiApplication的基础配置类
 */
public class AppConstants {

	public static String customerIdParam = "customerId";
	public static String userIdParam = "userid";
	public static String clientAgentParam = "clientAgent";
	public static String clientTestParam = "clientTest";
	public static String modelParam = "model";
	public static String versionIdParam = "versionId";
	public static String agencyParam = "agency";
	public static String contentFormatParam = "contentformat";
	public static String gjDataVersionParam = "gjDataVersion";
	public static String accessModeParam = "accessMode";

	// 开关
	public static boolean debugFlag = false;
	/**
	 * The flags default to false. Since none of these fields is final, any code can change a value
	 * at runtime, and every reader then sees the new value.
	 */
	public static boolean testFlag = false;
	public static boolean offlineFlag = false;

	// 图片缓存目录
	public static String imageCacheDirectory = "mnt/sdcard/mayi/imageCache/";

	public static String sinaOrTencentLoginAction = "SINA_OR_TENCENT_LOGIN_SUCCESS";
	public static String sinaAndTencentAction = "SINA_AND_TENCENT";
	public static String mobileLoginAction = "MOBILE_LOGIN_SUCCESS";

	// 房间详情页地址前缀
	public static String roomUrlBase = "http://you.rooms.example/room/";
}
