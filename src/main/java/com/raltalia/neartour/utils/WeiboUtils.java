package com.raltalia.neartour.utils;

import android.app.Activity;

import com.raltalia.neartour.th3.MyWeiboManager;
import com.tencent.tauth.Tencent;

public class WeiboUtils {
	private static MyWeiboManager mWeiboManager;
	public static void SinaShare(final Activity activity, EnumUtils.ShareType shareType, String id, String title, String content, String image) {

	}
	
	/**
	 * True only when isSessionValid() is true and getOpenId() is non-null. getOpenId() is not called if isSessionValid() is false.
	 */
	public static boolean ready(Tencent tencent) {
		boolean ready = tencent.isSessionValid() && tencent.getOpenId() != null;
		return ready;
	}
}
