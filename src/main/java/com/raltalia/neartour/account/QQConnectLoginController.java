/*
 * Runs a QQ sign-in and turns its result into the application's current user. login() clears the
 * Tencent session and starts a new login with a QQConnectUIListener. On completion, that listener
 * shows a progress dialog on the login activity. It then either binds QQ to an existing user that
 * has a mobile number, or looks a user up by QQ openid. Both tasks report to a
 * UserInfoOnTaskExecuteListener, which merges the returned user, closes the dialog, clears the
 * activity and broadcasts QQ_LOGIN_SUCCESS_ACTION. qqLoginActivity and loadingDialog are shared by
 * all three, so login() must run before any callback arrives.
 */
package com.raltalia.neartour.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.GetUsersInfoTask;
import com.raltalia.neartour.tasks.ThirdManListTask;
import com.raltalia.neartour.utils.ProgressUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class QQConnectLoginController {

	Context context;
	
	Logger logger = Logger.getLogger(QQConnectLoginController.class.getName());
	
	private Tencent tencent;
	
	/**
	 * Activity passed to the latest login() call; it hosts the progress dialog and is cleared
	 * again on cancel, task failure or task success.
	 */
	Activity qqLoginActivity;
	
	/**
	 * Created in onComplete and closed by onCancel, onFailed or onSucceed; onFailed and onSucceed
	 * call closeProgress directly, so they expect onComplete to have created it.
	 */
	ProgressUtils loadingDialog;
	
	public QQConnectLoginController(Context context) {
		this.context = context;
	}

	private class QQConnectUIListener implements IUiListener {

		@Override
		public void onCancel() {
			Log.v("qqlogin", "qq login cancel");
			// Cancelling resets the shared state, so a later login starts with no activity or
			// dialog left over.
			qqLoginActivity = null;
			if (loadingDialog != null) {
				loadingDialog.closeProgress();
				loadingDialog = null;
			}
		}

		@Override
		public void onComplete(JSONObject response) {

			logger.log(Level.INFO, "qq login result received");
			
			// The dialog is built on qqLoginActivity, so this relies on login() having stored the
			// activity.
			loadingDialog = new ProgressUtils(qqLoginActivity);
			loadingDialog.showProgress("");
			
			// optString gives an empty string for a missing key; Long.parseLong then throws on
			// expires_in inside bindQQ or loadUserByQQ, where the exception is caught and printed
			// and no task is started.
			String token = response.optString("access_token");
			String openId = response.optString("openid");
			String expire_in = response.optString("expires_in");
			
			User user = MayiApplication.getCurrentUser();
			// A signed-in user with a mobile number gets QQ attached to the account; with no user,
			// or a user without a mobile, the account is looked up from QQ instead.
			if (user != null && user.getMobile() != null) {
				bindQQ(token, openId, expire_in);
			} else {
				loadUserByQQ(token, openId, expire_in);
			}

		}

		@Override
		public void onError(UiError error) {
			Log.v("qqlogin", error.toString());
		}
	}

	public void login(Activity activity, Tencent tencent) {
		qqLoginActivity = activity;
		this.tencent = tencent;
		qqLoginActivity = activity;	
		
		// Clearing any session held by this Tencent instance first means login always goes through
		// a new authorization.
		tencent.logout(qqLoginActivity);
		tencent.login(qqLoginActivity, "all",  new QQConnectUIListener());
		
	}
	
	final void loadUserByQQ(String token, String openId, String expire_in) {
		logger.log(Level.INFO, "load user from qq with openId:" + openId + ",expire_in:" + expire_in);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("user_type", "tx_qq");
			jsonObj.put("uid", openId);
			// expires_in arrives as a string and is sent as a number, for example "7776000"
			// becomes 7776000L.
			jsonObj.put("expiration_date", Long.parseLong(expire_in));
			
			// The access token is passed as a separate execute argument here, while bindQQ puts it
			// in the JSON and passes the user id instead.
			GetUsersInfoTask task = new GetUsersInfoTask(context, new UserInfoOnTaskExecuteListener(User.UserType.UserTypeQQ));
			task.execute(jsonObj, token);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void bindQQ(String token, String openId, String expire_in) {
		logger.log(Level.INFO,"bind qq with openId:" + openId + ",expire_in:" + expire_in);
		JSONObject jsonObj;
		try {
			// onComplete only calls bindQQ when getCurrentUser() is non-null, so user.userId()
			// below is reached with a user.
			User user = MayiApplication.getCurrentUser();
			jsonObj = new JSONObject();
			jsonObj.put("user_type", "tx_qq");
			jsonObj.put("token", token);
			jsonObj.put("uid", openId);
			jsonObj.put("expiration_date", Long.parseLong(expire_in));
			ThirdManListTask task = new ThirdManListTask(context, new UserInfoOnTaskExecuteListener(User.UserType.UserTypeQQ));
			task.execute(jsonObj, user.userId());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class UserInfoOnTaskExecuteListener extends OnTaskExecuteListener {

		/**
		 * Stamped onto every user this listener loads, so the merged user records which platform
		 * signed in.
		 */
		private User.UserType userType;
		
		public UserInfoOnTaskExecuteListener(User.UserType userType) {
			super();
			this.userType = userType;
		}

		@Override
		public void onFailed(Throwable exception) {
			logger.log(Level.WARNING,"qq login failed:" + exception.getMessage());
			System.out.println("onFailed");
			loadingDialog.closeProgress();
			loadingDialog = null;
			qqLoginActivity = null;
			super.onFailed(exception);
		}

		@Override
		public void onSucceed(Object result) {
			
			logger.log(Level.INFO, "qq login result:" + result.toString());
			
			User loadedUser = null;
			// The cast assumes the task delivers a JSONObject; any other result type throws
			// ClassCastException here.
			JSONObject userJson = (JSONObject) result;
			//结果中不含 thirdMans 或 third_man 时，取出其中的 user 对象
			if (userJson.has("user") && !userJson.has("thirdMans") && !userJson.has("third_man")) {
				userJson = userJson.optJSONObject("user");
				loadedUser = new User(userJson);
			} else {
				loadedUser = new User(userJson);
			}
			
			loadedUser.setUserType(userType);
			User currentUser = MayiApplication.getCurrentUser();
			//加载完登录信息后组合信息，并且重置当前用户
			if (currentUser != null) {
				User temp = currentUser;
				// The loaded QQ data is merged into the existing user object, and that same object
				// is stored again below.
				temp.combinUser(loadedUser);
				MayiApplication.setCurrentUser(null);
			} else {
				currentUser = loadedUser;
			}

			MayiApplication.setCurrentUser(currentUser);
			
			loadingDialog.closeProgress();
			loadingDialog = null;
			qqLoginActivity = null;
			
			// Receivers registered for this action learn that the current user now carries QQ
			// data; it is sent only after the dialog and activity are cleared.
			Intent intent = new Intent("QQ_LOGIN_SUCCESS_ACTION");
	        context.sendBroadcast(intent);
			
			super.onSucceed(result);
		}
	}

}
