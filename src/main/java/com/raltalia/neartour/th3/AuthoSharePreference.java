/*
 * Reads third_ticket from the private SinaUserLoginInfo preferences and returns an empty string
 * when none is saved.
 */
package com.raltalia.neartour.th3;

import android.content.Context;

/** 读取保存的新浪微博授权token(与Utils.clearSinaUserLoginInfo同一存储)。 */
public class AuthoSharePreference {
	public static String getToken(Context context) {
		return context.getSharedPreferences("SinaUserLoginInfo", Context.MODE_PRIVATE).getString("third_ticket", "");
	}
}
