/*
 * Runs the Weibo authorize flow with this activity as both host and listener, and closes itself on
 * every outcome. Success rebroadcasts the access_token, uid and expires_in values as string
 * extras. Errors and Weibo exceptions show one failure toast, and a cancel closes silently.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.raltalia.neartour.th3.sinaweibo.DialogError;
import com.raltalia.neartour.th3.sinaweibo.WeiboDialogListener;
import com.raltalia.neartour.th3.sinaweibo.WeiboException;
import com.raltalia.neartour.utils.Utils;
import com.weibo.net.Weibo;

/**
 * 新浪微博授权页：授权成功后广播 WEIBO_ACCESS_TOKEN_SUCCESS_ACTION（access_token、uid、expires_in），
 * 由 WeiBoLoginController 完成登录或绑定。
 */
public class SinaLoginActivity extends BaseActivity implements WeiboDialogListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Weibo.getInstance().authorize(this, this);
	}

	@Override
	public void onComplete(Bundle values) {
		Intent intent = new Intent("WEIBO_ACCESS_TOKEN_SUCCESS_ACTION");
		intent.putExtra("access_token", values.getString("access_token"));
		intent.putExtra("uid", values.getString("uid"));
		intent.putExtra("expires_in", values.getString("expires_in"));
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onError(DialogError e) {
		Utils.showToast(this, "微博授权失败");
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Passes null, so both failure paths share the same toast and finish.
		onError(null);
	}
}
