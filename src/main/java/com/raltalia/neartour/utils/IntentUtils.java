package com.raltalia.neartour.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltalia.neartour.activitys.UserLoginActivity;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;

/**
 * 页面跳转工具：各页面通过这里打开其它页面并传递参数。
 */
public class IntentUtils {

	/**
	 * 闪屏结束后进入主界面。
	 */
	public static void showSplashActivity(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	public static void showUserLoginActivity(Activity activity) {
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
	}

	public static void showRoomDetailActivity(Activity activity, String roomId) {
		Intent intent = new Intent(activity, RoomDetailActivity.class);
		intent.putExtra("roomId", roomId);
		activity.startActivity(intent);
	}

	/**
	 * 打开系统拨号界面。
	 */
	public static void showDialActivity(Activity activity, String number) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
