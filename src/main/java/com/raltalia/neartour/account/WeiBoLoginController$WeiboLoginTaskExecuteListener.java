package com.raltalia.neartour.account;

import android.content.Intent;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.User;

import java.util.logging.Level;

import org.json.JSONObject;

class WeiBoLoginController$WeiboLoginTaskExecuteListener extends OnTaskExecuteListener {
	final WeiBoLoginController controller;
	
	WeiBoLoginController$WeiboLoginTaskExecuteListener(final WeiBoLoginController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onFailed(Throwable e) {
		this.controller.logger.log(Level.INFO, "failed:" + e.getMessage());
		Intent intent = new Intent();
		intent.setAction("WEIBO_LOGIN_FAILED_ACTION");
		this.controller.context.sendBroadcast(intent);
		this.controller.loginTask = null;
		super.onFailed(e);
	}

	@Override
	public void onSucceed(Object result) {
		this.controller.logger.log(Level.INFO, "onSuccess:" + result.toString());

		JSONObject jsonObject = (JSONObject) result;
		if (jsonObject.has("user") && !jsonObject.has("thirdMans")
				&& !jsonObject.has("third_man")) {
			jsonObject = jsonObject.optJSONObject("user");
		}
		User user = new User(jsonObject);
		user.setUserType(User.UserType.UserTypeWeiBo);
		User savedUser = MayiApplication.getCurrentUser();
		if (savedUser != null) {
			savedUser.combinUser(user);
			MayiApplication.setCurrentUser(null);
		} else {
			savedUser = user;
		}
		MayiApplication.setCurrentUser(savedUser);
		this.controller.logger.log(Level.INFO, "mobile id:"
				+ savedUser.getMobileUserId());

		Intent intent = new Intent();
		intent.setAction("WEIBO_LOGIN_SUCCESS_ACTION");
		this.controller.context.sendBroadcast(intent);
		this.controller.loginTask = null;
		super.onSucceed(result);
	}
}
