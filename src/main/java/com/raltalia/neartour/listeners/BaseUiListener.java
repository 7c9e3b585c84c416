/*
 * Receives QQ login results through the Tencent IUiListener callbacks. On completion it stores the
 * openid, token and expiry, then starts one of two async tasks. If a current user exists,
 * ThirdManListTask runs with that user's mobile id; otherwise GetUsersInfoTask runs. Each task's
 * inner listener merges the returned user into the application-wide current user. When an
 * OnMoveListener was supplied, the activity shows its settings view and the left view is
 * signalled. Cancel and error callbacks only log.
 */
package com.raltalia.neartour.listeners;

import android.app.Activity;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.activitys.SlidingActivity;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.models.UserInfo;
import com.raltalia.neartour.tasks.GetUsersInfoTask;
import com.raltalia.neartour.tasks.ThirdManListTask;
import com.raltalia.neartour.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
	private static final String TAG = "BaseUiListener";
	private Activity activity;
	
	/**
	 * onMoveListener may be null; when it is not, activity must be a SlidingActivity, because
	 * onComplete casts it.
	 */
	public BaseUiListener(Activity activity, OnMoveListener onMoveListener) {
		this.activity  = activity;
		this.onMoveListener = onMoveListener;
	}
	@Override
	public void onCancel() {
		Utils.logd(TAG, "the login QQ is cancel.");
		System.out.println("the login QQ is cancel.");
	}

	@Override
	public void onComplete(JSONObject response) {
		Utils.logd(TAG, "the login QQ is onComplete.");
		// Missing keys give empty strings. A non-numeric expires_in makes Long.parseLong throw
		// inside the load methods, where it is caught and printed, so no task starts.
		String openId = response.optString("openid");
		String accessToken = response.optString("access_token");
		String expireTime = response.optString("expires_in");

		Utils.saveTencentLoginParams(activity, openId, accessToken, expireTime);
		// A logged-in user gets the QQ account bound through the third-man list; with no user, the
		// QQ profile is fetched to create one.
		User curUser = MayiApplication.getCurrentUser();
		if (curUser != null) {
			loadThirdManList(curUser.getMobileUserId(), accessToken, openId, expireTime);
		} else {
			loadUserInfo(openId, accessToken, expireTime);
		}
		sendSinaBroad();
		// Both steps run right away, without waiting for the async task to finish.
		if (null != onMoveListener) {
			((SlidingActivity)activity).showSetInCenter(onMoveListener);
			onMoveListener.onLeftViewVisible();
		}

	}

	/**
	 * With expires_in "7776000", the body is
	 * {"user_type":"tx_qq","uid":openId,"expiration_date":7776000}, and the access token goes to
	 * the task as a separate argument.
	 */
	private void loadUserInfo(String openId, String accessToken, String expireTime){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_type", "tx_qq");
			jsonObject.put("uid", openId);
			jsonObject.put("expiration_date", Long.parseLong(expireTime));
			GetUsersInfoTask usersInfoTask = new GetUsersInfoTask(activity, new UserInfoOnTaskExecuteListener());
			usersInfoTask.execute(jsonObject, accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Unlike loadUserInfo, the token goes inside the JSON body, and the current user's mobile id
	 * is the second task argument.
	 */
	private void loadThirdManList(String merchantUserId, String accessToken, String openId, String expireTime) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_type", "tx_qq");
			jsonObject.put("token", accessToken);
			jsonObject.put("uid", openId);
			jsonObject.put("expiration_date", Long.parseLong(expireTime));
			ThirdManListTask thirdManListTask = new ThirdManListTask(activity, new ThirdManListOnTaskExecuteListener());
			
			thirdManListTask.execute(jsonObject, merchantUserId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError e) {
		Utils.logd(TAG, "the login QQ is onError.");
		System.out.println("the login QQ is onError.");
	}
	
	private void sendSinaBroad() {
		
		
	}
	
	private void saveUserInfo(UserInfo userInfo) {

	}

	/**
	 * Null when no sliding-menu update should follow login.
	 */
	private OnMoveListener onMoveListener;

	/**
	 * Handles the GetUsersInfoTask result. An existing current user absorbs the parsed data
	 * through combinUser; otherwise the parsed user becomes current. The base listener's methods
	 * are no-ops, so the super calls add nothing today.
	 */
	private class UserInfoOnTaskExecuteListener extends OnTaskExecuteListener {
		@Override
		public void onSucceed(Object data) {
			JSONObject jsonObject = (JSONObject)data;
			// The nested "user" object is unwrapped only when no third-man data is present. For
			// example, {"user":{...}} becomes its inner object, while
			// {"user":{...},"thirdMans":[...]} is parsed whole.
			if (jsonObject.has("user") && !jsonObject.has("thirdMans") && !jsonObject.has("third_man")) {
				jsonObject = jsonObject.optJSONObject("user");
			}
			User user = new User(jsonObject);
			user.setUserType(User.UserType.UserTypeQQ);
			User currentUser = MayiApplication.getCurrentUser();
			if (currentUser != null) {
				currentUser.combinUser(user);
				MayiApplication.setCurrentUser(null);
			} else {
				currentUser = user;
			}
			MayiApplication.setCurrentUser(currentUser);
			super.onSucceed(data);
		}

		@Override
		public void onFailed(Throwable e) {
			System.out.println("onFailed");
			super.onFailed(e);
		}

		@Override
		public void onPreExecute() {
			System.out.println("onPreExecute");
			super.onPreExecute();
		}
	}

	/**
	 * Handles the ThirdManListTask result using the same unwrap-and-merge rules as the user-info
	 * listener.
	 */
	private class ThirdManListOnTaskExecuteListener extends OnTaskExecuteListener {
		@Override
		public void onSucceed(Object data) {
			JSONObject jsonObject = (JSONObject)data;
			if (jsonObject.has("user") && !jsonObject.has("thirdMans") && !jsonObject.has("third_man")) {
				jsonObject = jsonObject.optJSONObject("user");
			}
			User user = new User(jsonObject);
			user.setUserType(User.UserType.UserTypeQQ);
			User currentUser = MayiApplication.getCurrentUser();
			if (currentUser != null) {
				currentUser.combinUser(user);
				MayiApplication.setCurrentUser(null);
			} else {
				currentUser = user;
			}
			MayiApplication.setCurrentUser(currentUser);
			super.onSucceed(data);
		}

		@Override
		public void onFailed(Throwable e) {
			System.out.println("onFailed");
			super.onFailed(e);
		}

		@Override
		public void onPreExecute() {
			System.out.println("onPreExecute");
			super.onPreExecute();
		}
	}
}
