/*
 * Holds shared constants: cache directory names, a data file name, a preference file name and its
 * keys, a distance threshold and a default identifier string.
 */
package com.raltalia.neartour.utils;

public class DevConfigLib {

    public static final String DIR_ACTION_IMAGE = "actionImage";
    public static final String DIR_CITY_INFOR = "cityInfor";
    // 好友圈缓存图片路径
    public static final String DIR_FIRENDS_PHOTO_IMAGE = "firends_photo_image";
    public static final String FILE_CITY_INFOR = "cityInfor_data";
    public static final int NEAR_DISTANCE = 3000;
    public static final String AGENCY_NAME = "agency.txt";
    public static final String PREF_NAME_GENERAL = "general";
    public static final String PREF_GENERAL_ATTR_ACTION_TIMES = "actionTims";
    public static final String PREF_GENERAL_ATTR_SHOW_MARKET = "isShowMarket";
    /**
     * DIR_MAYI and DEFAULT_UUID are not final, so any code can reassign them at runtime.
     */
    public static String DIR_MAYI = "mayi";
    public static String DEFAULT_UUID = "EE062C6D19484800111FE238F088D794";

}
