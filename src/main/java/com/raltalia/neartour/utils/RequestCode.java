/*
 * Integer request codes that tell activity results apart for authorization, stay and leave date
 * selection, and favorites.
 */
package com.raltalia.neartour.utils;

public class RequestCode {
    public static final int SINA_REQUEST_AUTH_ACTIVITY_CODE = 1;
    
    public static final int Tencent_AuthView = 123461;
    
    /**
     * 住期
     */
    public static final int LIVE_TIME_CODE = 100;
    
    /**
     * 离期
     */
    public static final int LEAVE_TIME_CODE = 101;
    
    /**
     * 收藏返回码
     */
    public static final int COLLECTION_CODE = 102;
}
