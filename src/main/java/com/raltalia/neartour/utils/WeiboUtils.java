package com.raltalia.neartour.utils;

import android.app.Activity;

import com.raltalia.neartour.th3.MyWeiboManager;
import com.tencent.tauth.c;

public class WeiboUtils {
	private static MyWeiboManager mWeiboManager;
	public static void SinaShare(final Activity activity, EnumUtils.ShareType shareType, String id, String title, String content, String image) {

	}
	
	/**
	 * True only when a() is true and c() is non-null. c() is not called if a() is false.
	 */
	public static boolean ready(c tencent) {
		boolean ready = tencent.a() && tencent.c() != null;
		return ready;
	}
}
