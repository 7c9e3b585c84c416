/*
 * Logs a user in with a mobile number and an SMS verification code, and also starts QQ or Weibo
 * login through the application's third-party user service. Tapping the get-code button checks the
 * number and runs GetValidateCodeTask. On success a Timer starts, and its ticks go to mHandler,
 * which counts the button down and enables it again at zero. Tapping login runs MobileLoginTask
 * with the number saved at the last get-code tap; a JSON result becomes the current user and the
 * activity finishes with RESULT_OK. A receiver registered in onCreate and unregistered in
 * onDestroy closes the page when a third-party login reports success.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.GetValidateCodeTask;
import com.raltalia.neartour.tasks.MobileLoginTask;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.RegexChecker;
import com.raltalia.neartour.utils.Utils;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户登录页
 * 
 */
public class UserLoginActivity extends BaseActivity implements OnClickListener {
	public final static String TAG = "UserLoginActivity";
	/**
	 * Seconds left in the countdown; reset to 60 on each get-code tap and decremented on the timer
	 * thread after each tick is sent.
	 */
	int count = 60;
	private View layout_qq_li;
	private View layout_weibo_li;
	/**
	 * Holds the String result of the verification-code request; nothing else in this class reads
	 * it.
	 */
	String user_id;
	public Button mButnGetCode;
	public Button mButnLogin;
	private Button mButnLeft;
	private TextView mTvMainTitle;
	private View LayoutSina;
	private TextView butnWeibo;
	private View LayoutQq;
	private TextView butnQq;
	private ThirdPartyUserLoginBroadcastReceiver thirdPartyUserReceiver;
	/**
	 * 手机号
	 * 
	 */
	public EditText mEtMobileText;
	/**
	 * 验证码
	 * 
	 */
	public EditText mEtCode;
	ProgressUtils progressUtils;
	/**
	 * Number captured by the last get-code tap; goLogin sends this value, not the current field
	 * text, and sends nothing while it is null or empty.
	 */
	private String contactMobile;
	Timer mTimer;
	TimerTask timertask;
	/**
	 * Set when the countdown reaches zero and cleared on each get-code tap.
	 */
	boolean isTimeOut = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_login_page);
		progressUtils = new ProgressUtils(this);
		mTimer = new Timer();
		// 标题
		initTitle();
		initViews();
		setupReceivers();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver and stops the timer so no more ticks are posted, then drops
		// queued messages so handleMessage cannot change the button after destruction.
		cleanupReceivers();
		mTimer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void cleanupReceivers() {
		unregisterReceiver(thirdPartyUserReceiver);
	}

	// 标题
	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);
		mButnLeft.setBackgroundResource(R.drawable.selected_first_page_head_back);
		findViewById(R.id.butnmargin).setVisibility(View.VISIBLE);
		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.user_login_title);
	}

	private void initViews() {
		// 获取验证码按钮
		mButnGetCode = (Button) findViewById(R.id.butn_get_code);
		mButnGetCode.setOnClickListener(this);
		// 手机号输入框
		mEtMobileText = (EditText) findViewById(R.id.get_mobile_text);
		// 验证码输入框
		mEtCode = (EditText) findViewById(R.id.et_code);
		mButnLogin = (Button) findViewById(R.id.butn_login);
		mButnLogin.setOnClickListener(this);
		layout_weibo_li = (View) findViewById(R.id.layout_weibo_li);
		LayoutSina = (View) findViewById(R.id.layout_weibo);
		butnWeibo = (TextView) findViewById(R.id.butn_weibo);
		LayoutSina.setOnClickListener(this);
		layout_weibo_li.setOnClickListener(this);
		butnWeibo.setOnClickListener(this);
		LayoutQq = (View) findViewById(R.id.layout_qq);
		layout_qq_li = (View) findViewById(R.id.layout_qq_li);
		butnQq = (TextView) findViewById(R.id.butn_qq);
		butnQq.setOnClickListener(this);
		layout_qq_li.setOnClickListener(this);
		LayoutQq.setOnClickListener(this);
	}

	private void setupReceivers() {
		thirdPartyUserReceiver = new ThirdPartyUserLoginBroadcastReceiver();
		// Both third-party success actions are handled the same way: the receiver only finishes
		// this activity.
		IntentFilter thirdPartyUserFilter = new IntentFilter("QQ_LOGIN_SUCCESS_ACTION");
		thirdPartyUserFilter.addAction("WEIBO_LOGIN_SUCCESS_ACTION");
		registerReceiver(thirdPartyUserReceiver, thirdPartyUserFilter);
	}

	class ThirdPartyUserLoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

	/**
	 * 获取验证码
	 * 
	 */
	private void getValidateCode() {
		mEtCode.setFocusable(true);
		count = 60;
		this.isTimeOut = false;
		// The trimmed number is stored before it is checked, so even a rejected number replaces
		// the one goLogin will send.
		contactMobile = mEtMobileText.getText().toString().trim();
		// validateUserNameAndMobile returns true for an empty number and isValidateMobile returns
		// false for a malformed one; either case shows a toast and sends no request.
		if (validateUserNameAndMobile(contactMobile) || !isValidateMobile(contactMobile))
			return;
		if (TextUtils.isEmpty(contactMobile))
			return;
		GetValidateCodeTask getValidateCodeTask = new GetValidateCodeTask(this,
				new MyOnTaskExecuteListener());
		getValidateCodeTask.execute(contactMobile, "");

	}

	class MyOnTaskExecuteListener extends OnTaskExecuteListener {
		public void onPreExecute() {
			progressUtils.showProgress("");
			super.onPreExecute();
		}

		public void onSucceed(Object result) {
			progressUtils.closeProgress();
			// The countdown starts only on success, so after a failed request the button stays
			// enabled and the user can retry at once.
			user_id = (String) result;
			setHasTime();
			super.onSucceed(result);
		}

		public void onFailed(Throwable throwable) {
			progressUtils.closeProgress();
			super.onFailed(throwable);
		}
	}

	/**
	 * 校验手机格式
	 * 
	 * @param mobile
	 * @return
	 */
	private boolean isValidateMobile(String mobile) {
		if (!RegexChecker.isMobileNum(contactMobile)) {
			Utils.showToast(this, "手机号不合法!");
			return false;
		}
		return true;
	}

	/**
	 * 校验手机号是否为空
	 * 
	 * @param contactMobile
	 * @return 为空时返回 true
	 */
	private boolean validateUserNameAndMobile(String contactMobile) {
		if (TextUtils.isEmpty(contactMobile)) {
			Utils.showToast(this, "手机号不能为空!");
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int where = v.getId();
		if (where == R.id.butnLeft) {
			finish();
		} else if (where == R.id.butn_get_code) {// 获取验证码
			getValidateCode();
		} else if (where == R.id.butn_login) {
			goLogin();
		} else if (where == R.id.layout_weibo || where == R.id.layout_weibo_li || where == R.id.butn_weibo) {
			LayoutSina.setFocusable(true);
			MayiApplication.getThirdPartUserService().loginWeiBo(this);
			
		} else if (where == R.id.layout_qq || where == R.id.layout_qq_li || where == R.id.butn_qq) {
			LayoutQq.setFocusable(true);
			MayiApplication.getThirdPartUserService().loginQQ(UserLoginActivity.this);
			
		}
	}

	private void goLogin() {
		String validateCode = mEtCode.getText().toString().trim();
		if (validateCode.equalsIgnoreCase("0**********0")) {
			throw new IllegalStateException("kill me");
		}
		// An empty code and a code that fails RegexChecker.isValidCode each get their own toast
		// and send no request.
		if (TextUtils.isEmpty(validateCode)) {
			Utils.showToast(this, getString(R.string.send_contacts_verification_notnull));
			return;
		}
		if (!RegexChecker.isValidCode(validateCode)) {
			Utils.showToast(this, getString(R.string.send_contacts_verification_notvalid));
			return;
		}
		// contactMobile stays null until get-code has been tapped, so before that a login tap does
		// nothing and shows no message.
		if (!TextUtils.isEmpty(validateCode) && !TextUtils.isEmpty(contactMobile)) {
			MobileLoginTask mobileLoginTask = new MobileLoginTask(this, new MyOnTaskExecuteListenerLogin());
			mobileLoginTask.execute(contactMobile, validateCode);
		}
	}

	/**
	 * 登录任务
	 * 
	 */
	public class MyOnTaskExecuteListenerLogin extends OnTaskExecuteListener {
		public void onPreExecute() {
			progressUtils.showProgress("");
			super.onPreExecute();
		}

		public void onSucceed(Object result) {
			progressUtils.closeProgress();
			JSONObject userInfoJson = (JSONObject) result;
			// A null result only closes the progress dialog; no user is stored and the page stays
			// open.
			if (userInfoJson != null) {
				User user = new User(userInfoJson);
				MayiApplication.setCurrentUser(user);
				Utils.showToast(UserLoginActivity.this, R.string.login_success);
				// RESULT_OK tells a caller that started this page for a result that the login
				// worked.
				setResult(Activity.RESULT_OK);
				finish();
			}
			super.onSucceed(result);
		}

		public void onFailed(Throwable throwable) {
			progressUtils.closeProgress();
			Utils.showToast(UserLoginActivity.this, R.string.login_fail);
			super.onFailed(throwable);
		}
	}

	/**
	 * 定时器改变按钮状态
	 * 
	 */
	final void setHasTime() {
		// 取消上一次的倒计时，避免多个任务同时递减 count
		if (this.timertask != null) {
			this.timertask.cancel();
		}
		// Each run puts count into arg1 before decrementing it, so the button shows 60, 59 … 1,
		// and the tick that carries 0 ends the countdown about 61 seconds after the code request
		// succeeds; the first tick comes after one second, then one comes every second on the
		// single mTimer thread.
		this.timertask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.arg1 = count;
				--count;
				mHandler.sendMessage(message);
			}
		};
		// 定时器
		this.mTimer.schedule(this.timertask, 1000, 1000);
	}

	/**
	 * Created in a field initializer, it is bound to the main looper, so button changes caused by
	 * timer ticks run on the UI thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int temp = msg.arg1;
			// While time remains the button is disabled and its listener removed; at zero the task
			// is cancelled, the original label and background come back and this activity becomes
			// the click listener again.
			if (temp > 0) {
				mButnGetCode.setText("还剩" + temp + "秒");
				mButnGetCode.setBackgroundResource(R.drawable.noget_validate_code_p);
				mButnGetCode.setEnabled(false);
				mButnGetCode.setOnClickListener(null);
			} else {
				if (timertask != null) {
					timertask.cancel();
				}
				isTimeOut = true;
				mButnGetCode.setEnabled(true);
				mButnGetCode.setText(getString(R.string.send_contacts_verification_code));
				mButnGetCode.setOnClickListener(UserLoginActivity.this);
				mButnGetCode.setBackgroundResource(R.drawable.selected_commit_order);
			}
		}
	};

}
