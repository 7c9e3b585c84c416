/*
 * Order confirmation and payment screen. It starts either from an existing order ("order_info"),
 * which locks the contact fields and pays that order, or from booking details ("book_info"), which
 * creates the order and pays in one request, with an SMS code when the mobile is not the user's
 * bound one. Web payment opens a redirect page and waits for a broadcast before checking the order
 * state. App payment hands signed data to the secure payer, whose result reaches aliAppPayHandler.
 * Both paths end in refreshOrderStatus. Package-visible fields are shared with the helper
 * listeners, handler and receiver in this package.
 */
package com.raltalia.neartour.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.alipay.MobileSecurePayHelper;
import com.raltalia.neartour.alipay.MobileSecurePayer;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.BookOrders.OrderState;
import com.raltalia.neartour.models.MobileLogin;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.models.User.UserType;
import com.raltalia.neartour.rpc.RpcException;
import com.raltalia.neartour.tasks.CreateAndPayOrderTask;
import com.raltalia.neartour.tasks.GetValidateCodeTask;
import com.raltalia.neartour.tasks.OrderStateTask;
import com.raltalia.neartour.tasks.PayOrderTask;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.RegexChecker;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PayOrderActivity1 extends BaseActivity implements OnClickListener {

	/**
	 * Booking details used by the getters whenever no order exists yet.
	 */
	private RoomBookInfo bookInfo;

	/**
	 * Null until an order exists. Once it is set, the getters read from it and the pay actions
	 * call payOrder. OrderStateOnTaskExecuteListener updates its state.
	 */
	BookOrders orderInfo;

	private View layoutContact;

	private EditText editTextContact;

	private View layoutMobile;

	/**
	 * Package-visible so MyTextWatcher can read it.
	 */
	EditText editTextMobile;

	/**
	 * Its visibility tells the pay actions and updateAuthInfo whether an auth code is required.
	 */
	View layoutAuthCode;

	private EditText editTextAuthCode;

	Button buttonAuthCode;

	private TextView tvSafeTrade;

	private RelativeLayout buttonPayWithWeb;
	private RelativeLayout buttonPayWithApp;

	private TextView textViewMainTitle;
	/**
	 * Non-null while a countdown runs. AuthCodeTimerHandler cancels and clears it at zero, and
	 * onDestroy cancels it.
	 */
	Timer authCodeTimer;

	private Button buttonBack;
	private Button buttonCall;

	/**
	 * The string returned by the auth code request. createAndPayOrder sends it unless the current
	 * user has a bound mobile.
	 */
	String userId;
	private String payType;
	
	Logger logger = Logger.getLogger(PayOrderActivity1.class.getName());

	ProgressUtils pu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pu = new ProgressUtils(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_order_page);

		// initParams must run first because initViews fills labels from orderInfo or bookInfo.
		// updateContact needs the views that initViews looks up.
		initParams();
		initTitle();
		initViews();
		updateContact();
		setupReceiver();

		staticsPay();
	}

	/**
	 * Saves the contact name and mobile through Utils.saveMobileUserId so updateContact can
	 * prefill them next time. It saves when a code was required or nothing is stored yet;
	 * otherwise it saves only when the name differs from the stored one.
	 */
	final void updateAuthInfo() {
		String contact = editTextContact.getText().toString();
		String mobile = editTextMobile.getText().toString();
		String authCode = layoutAuthCode.getVisibility() == View.VISIBLE ? editTextAuthCode
				.getText().toString() : null;

		MobileLogin local = Utils.loadMobileUserId(this);
		if (authCode != null || local.mobile.length() <= 0) {
			MobileLogin cache = new MobileLogin();
			cache.mobile = mobile;
			cache.username = contact;
			Utils.saveMobileUserId(this, cache);
		} else {
			if (!contact.equalsIgnoreCase(local.username)) {
				MobileLogin cache = new MobileLogin();
				cache.mobile = mobile;
				cache.username = contact;
				Utils.saveMobileUserId(this, cache);
			}
		}
	}

	private void updateContact() {
		// With an order, the name and mobile come from it and cannot be edited. The code row is
		// hidden after the mobile text is set because setting it runs MyTextWatcher, which may
		// show the row.
		if (orderInfo != null) {
			buttonAuthCode.setVisibility(View.GONE);
			editTextContact.setText(orderInfo.tenantname);
			editTextContact.setEnabled(false);
			
			editTextMobile.setText(orderInfo.tenantmobile);
			editTextMobile.setEnabled(false);
			
			layoutAuthCode.setVisibility(View.GONE);
			
		} else {
			editTextContact.setEnabled(true);
			editTextMobile.setEnabled(true);
			buttonAuthCode.setVisibility(View.VISIBLE);
			layoutAuthCode.setVisibility(View.VISIBLE);
			
			// A logged-in user with a bound mobile needs no code, so the code views are hidden.
			User user = MayiApplication.getCurrentUser();
			if (user != null) {
				if (user.isBindedMobile()) {
					editTextMobile.setText(user.getMobile());

					buttonAuthCode.setVisibility(View.GONE);
					layoutAuthCode.setVisibility(View.GONE);
				}
			}
			
			MobileLogin mobileLogin = Utils.loadMobileUserId(this);
			if (mobileLogin != null) {
				editTextContact.setText(mobileLogin.username);

				// The stored mobile only fills an empty field, so a bound mobile set above takes
				// precedence.
				if (editTextMobile.getText().length() <= 0) {
					editTextMobile.setText(mobileLogin.mobile);
				}
			}
		}
	}

	/**
	 * Registered for the whole screen lifetime and unregistered in onDestroy.
	 */
	private void setupReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"ALI_WAP_PAY_FINISHED_ACTION");
		this.registerReceiver(wapPayReceiver, intentFilter);
	}

	private void cleanupReceiver() {
		this.unregisterReceiver(wapPayReceiver);
	}

	@Override
	protected void onDestroy() {
		if (authCodeTimer != null) {
			authCodeTimer.cancel();
		}
		cleanupReceiver();
		super.onDestroy();
	}

	private void initParams() {
		if (this.getIntent().hasExtra("order_info")) {
			orderInfo = (BookOrders) this.getIntent().getSerializableExtra(
					"order_info");
		}

		if (this.getIntent().hasExtra("book_info")) {
			bookInfo = (RoomBookInfo) this.getIntent().getSerializableExtra(
					"book_info");
		}

		// True only when opened with an existing order. In that case the status listener does not
		// open the order detail page after payment.
		shouldReturnPageAfterPayed = orderInfo != null;
	}

	private void initTitle() {

		buttonBack = (Button) findViewById(R.id.butnLeft);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				staticsBack();
				finish();
			}
		});

		buttonCall = (Button) findViewById(R.id.butnRight);
		buttonCall.setVisibility(View.VISIBLE);
		buttonCall.setBackgroundResource(R.drawable.selected_call_icon);
		buttonCall.setOnClickListener(this);

		textViewMainTitle = (TextView) findViewById(R.id.mainTitle);
		textViewMainTitle.setVisibility(View.VISIBLE);
		textViewMainTitle.setText(R.string.commit_order_title);
	}

	final void staticsBack() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "back");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * Each getter below prefers the order and falls back to bookInfo, so exactly one of them must
	 * be non-null. Dates from bookInfo are formatted as yyyy-MM-dd, and numbers are turned into
	 * strings, e.g. a room count of 2 becomes "2".
	 */
	private String getRoomName() {
		return orderInfo != null ? orderInfo.roomTitle : bookInfo
				.getRoomDetail().getTitle();
	}

	private String getModelName() {
		return orderInfo != null ? orderInfo.modelTitle : bookInfo
				.getModelInfo().title;
	}

	private String getCheckinDate() {
		return orderInfo != null ? orderInfo.checkinday
				: TimeUtil.formatTime(bookInfo.getCheckinDate().getTime(),
						"yyyy-MM-dd");
	}

	private String getCheckoutDate() {
		return orderInfo != null ? orderInfo.checkoutday
				: TimeUtil.formatTime(bookInfo.getCheckoutDate().getTime(),
						"yyyy-MM-dd");
	}

	private String getBookCount() {
		return orderInfo != null ? orderInfo.roomnum + ""
				: bookInfo.getBookCount() + "";
	}

	private String getTotalPrice() {
		return orderInfo != null ? orderInfo.actualtotalprice + ""
				: bookInfo.getTotalPrice() + "";
	}

	private String getRoomId() {
		return orderInfo != null ? orderInfo.room_resource_id + ""
				: bookInfo.getRoomDetail().getId() + "";
	}

	private String getModelId() {
		return orderInfo != null ? orderInfo.room_model_id + ""
				: bookInfo.getModelInfo().id + "";
	}

	private void initViews() {
		layoutContact = findViewById(R.id.layout_contact_name);
		layoutMobile = findViewById(R.id.layout_contact_mobile);
		layoutAuthCode = findViewById(R.id.layout_valid_code);

		editTextContact = (EditText) findViewById(R.id.login_name);
		editTextContact.setOnClickListener(this);
		editTextMobile = (EditText) findViewById(R.id.login_password);
		editTextMobile.setOnClickListener(this);
		editTextAuthCode = (EditText) findViewById(R.id.code);
		editTextAuthCode.setOnClickListener(this);

		// The limit of 11 lets MyTextWatcher treat a length of at least 11 as a complete number.
		editTextMobile.setFilters(new InputFilter[] { new LengthFilter(11) });
		editTextMobile.addTextChangedListener(new MyTextWatcher(this));

		((TextView) findViewById(R.id.room_model)).setText(getModelName());

		// The name and mobile rows are hidden, yet the pay actions still read and validate their
		// fields, so updateContact has to fill them.
		findViewById(R.id.layout_address).setVisibility(View.GONE);
		findViewById(R.id.layout_contact_name).setVisibility(View.GONE);
		findViewById(R.id.layout_contact_mobile).setVisibility(View.GONE);

		((TextView) findViewById(R.id.hotel_name)).setText(getRoomName());

		((TextView) findViewById(R.id.total_price)).setText("￥"
				+ getTotalPrice());

		((TextView) findViewById(R.id.room_live_date))
				.setText(getCheckinDate());

		((TextView) findViewById(R.id.room_leave_date))
				.setText(getCheckoutDate());

		((TextView) findViewById(R.id.room_order_num)).setText(getBookCount());

		buttonAuthCode = (Button) findViewById(R.id.butn_send_code);
		// AuthCodeTimerHandler later replaces this listener with the activity itself, whose
		// onClick does the same two calls.
		buttonAuthCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				staticsGetCode();
				fetchAuthCodeAction();
			}
		});

		buttonPayWithWeb = (RelativeLayout) findViewById(R.id.pay_order_web_button);
		buttonPayWithWeb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				staticsPayMethod1();
				payWithWebAction();
			}
		});

		buttonPayWithApp = (RelativeLayout) findViewById(R.id.pay_order_app_button);
		buttonPayWithApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				staticsPayMethod2();
				payWithAppAction();
			}
		});

		tvSafeTrade = (TextView) findViewById(R.id.tv_safe_trade);
		tvSafeTrade.setText(this.getString(R.string.trade_safe_text));
		tvSafeTrade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewSafeTradeAction();
			}
		});
	}

	final void viewSafeTradeAction() {
		IntentUtils.showPayInstructionActivity(this);
	}

	/**
	 * Checks run in order (name, mobile, then code if its row is visible), and each failing check
	 * stops the payment.
	 */
	final void payWithWebAction() {
		if (!validateUserNameAndMobile(editTextContact.getText().toString(),
				editTextMobile.getText().toString())) {
			return;
		}

		if (layoutAuthCode.getVisibility() == View.VISIBLE) {
			if (editTextAuthCode.getText().toString().length() <= 0) {
				staticsAlert();
				Utils.showToast(this, "请输入验证码!");
				return;
			}
		}

		// A missing order means this request creates one. Afterwards orderInfo is set, and retries
		// pay that order.
		if (orderInfo == null) {
			createAndPayOrder("ali_wap");
		} else {
			payOrder("ali_wap");
		}
	}

	final void payWithAppAction() {
		if (!validateUserNameAndMobile(editTextContact.getText().toString(),
				editTextMobile.getText().toString())) {
			return;
		}

		if (layoutAuthCode.getVisibility() == View.VISIBLE) {
			if (editTextAuthCode.getText().toString().length() <= 0) {
				Utils.showToast(this, "请输入验证码!");
				return;
			}
		}

		if (orderInfo == null) {
			createAndPayOrder("ali_secure");
		} else {
			payOrder("ali_secure");
		}
	}

	AuthCodeTimerHandler authCodeTimerHandler = new AuthCodeTimerHandler(this);

	/**
	 * Disables the button right away so it cannot be tapped twice before the first tick arrives.
	 */
	final void beginAuthCodeTimer() {
		buttonAuthCode.setEnabled(false);

		// Sends the remaining seconds to the handler once per second, starting at 60
		TimerTask authCodeTimerTask = new TimerTask() {
			private int counter = 60;

			@Override
			public void run() {
				Message message = new Message();
				message.what = counter;
				authCodeTimerHandler.sendMessage(message);
				counter--;
			}
		};

		// A delay of 0 with a 1000 ms period makes the first tick, showing 60, arrive immediately.
		authCodeTimer = new Timer();
		authCodeTimer.schedule(authCodeTimerTask, 0, 1000);
	}

	final void staticsGetCode() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "getCode");
		StatisticsUtils.logEvent("clk", map);
	}

	final void staticsAlert() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "alert");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * Requests an SMS code for the typed mobile. On success it keeps the returned id in userId and
	 * starts the 60-second countdown. An invalid number stops it before any request.
	 */
	final void fetchAuthCodeAction() {
		String mobileNumber = editTextMobile.getText().toString();
		if (!RegexChecker.isMobileNum(mobileNumber)) {
			Utils.showToast(this, "手机号不合法!");
			return;
		}

		GetValidateCodeTask getCodeTask = new GetValidateCodeTask(this,
				new OnTaskExecuteListener() {
					@Override
					public void onFailed(Throwable error) {
						super.onFailed(error);
						pu.closeProgress();

						if (error instanceof RpcException) {
							RpcException rpcException = (RpcException) error;
							Toast.makeText(PayOrderActivity1.this,
									rpcException.getLocalizedMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PayOrderActivity1.this, "获取验证码失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onPreExecute() {
						super.onPreExecute();

						pu.showProgress("");
					}

					@Override
					public void onSucceed(Object object) {
						super.onSucceed(object);
						pu.closeProgress();

						userId = (String) object;
						beginAuthCodeTimer();
					}
				});
		getCodeTask.execute(mobileNumber, null);
	}

	/**
	 * Returns false at the first failing check, after logging an alert event and showing a toast.
	 * Returns true only when the name is non-empty and the mobile passes RegexChecker.
	 */
	private boolean validateUserNameAndMobile(String contact, String mobile) {
		boolean isValidated = false;

		if (TextUtils.isEmpty(contact)) {
			staticsAlert();
			Utils.showToast(this, "姓名不能为空!");
			return isValidated;
		}

		if (TextUtils.isEmpty(mobile)) {
			staticsAlert();
			Utils.showToast(this, "手机号不能为空!");
			return isValidated;
		}

		if (!RegexChecker.isMobileNum(mobile)) {
			staticsAlert();
			Utils.showToast(this, "手机号不合法!");
			return isValidated;
		}

		isValidated = true;
		return isValidated;
	}

	boolean shouldReturnPageAfterPayed;

	private WapPayFinishedBrocastReceiver wapPayReceiver = new WapPayFinishedBrocastReceiver(
			this);

	/**
	 * Receives the secure payer's result, using the code 1 that gotoPay passes. The status is cut
	 * from between "resultStatus={" and "};memo=". For example, "resultStatus={X};memo=..." yields
	 * "X", and only "9000" leads to a status refresh.
	 */
	private Handler aliAppPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String ret = (String) msg.obj;
			switch (msg.what) {
			case 1:
				int startIndex = ret.indexOf("resultStatus=");
				String temp = ret.substring(startIndex + "resultStatus={"
						.length(), ret.indexOf("};memo="));
				if (temp.equals("9000")) {
					// 交易成功
					refreshOrderStatus();
				} else {
					Toast.makeText(PayOrderActivity1.this, "支付失败", 0).show();
				}

				break;
			}
			super.handleMessage(msg);
		}
	};

	final void staticsPayMethod1() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "payMethod1");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsDescription() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "description");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsName() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "name");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsPhone() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "phone");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsInputCode() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "inputCode");
		StatisticsUtils.logEvent("clk", map);
	}

	final void staticsPayMethod2() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		map.put("act", "payMethod2");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsPay() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "pay");
		StatisticsUtils.logEvent("pv", map);
	}

	/**
	 * Routes clicks on the fields and the call button to statistics or actions. The title back
	 * button and the pay buttons have their own listeners.
	 */
	@Override
	public void onClick(View view) {
		if (view == editTextContact) {
			staticsName();
		} else if (view == editTextMobile) {
			staticsPhone();
		} else if (view == editTextAuthCode) {
			staticsInputCode();
		} else if (view == tvSafeTrade) {
			staticsDescription();
		} else if (view == buttonCall) {
			Utils.call(this);
		} else if (view == buttonAuthCode) {
			// The countdown handler hands the auth code button back to the activity
			staticsGetCode();
			fetchAuthCodeAction();
		}
	}
	
	/**
	 * Only logs the back event. It still returns the superclass result, so back behaves as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			staticsBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set when the web payment page is opened and cleared by the receiver, so each web payment
	 * triggers one status refresh.
	 */
	boolean shouldRefreshOrderStatus = false;

	/**
	 * Maps "ali_secure" to "ali_app" and keeps "ali_wap". Any other, null or empty type gives "".
	 */
	public String getTypeStr(String type) {
		String result = "";

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("ali_secure")) {
				result = "ali_app";
			} else if (type.equals("ali_wap")) {
				result = "ali_wap";
			}
		}

		return result;
	}

	/**
	 * Sends the bound user's mobile user id when there is one, else the id from the auth code
	 * request. validCode is null when the code row is hidden.
	 */
	private void createAndPayOrder(String aliPayType) {
		User user = MayiApplication.getCurrentUser();
		String loginUserId = this.userId;
		if (user != null) {
			if (user.isBindedMobile()) {
				loginUserId = user.getMobileUserId();
			}
		}
		String contact = editTextContact.getText().toString();
		String mobile = editTextMobile.getText().toString();
		String validCode = layoutAuthCode.getVisibility() == View.VISIBLE ? editTextAuthCode
				.getText().toString() : null;
		String checkinDate = getCheckinDate();
		String checkoutDate = getCheckoutDate();
		String room_resource_id = getRoomId();
		String room_model_id = getModelId();
		String price = getTotalPrice();
		String roomnum = getBookCount();
		CreateAndPayOrderTask createAndPayOrderTask = new CreateAndPayOrderTask(
				this, new OnCreateOrderAndPayTaskListener(this, aliPayType),
				loginUserId, contact, mobile, validCode, room_resource_id,
				room_model_id, checkinDate, checkoutDate, roomnum, price,
				aliPayType);
		createAndPayOrderTask.execute();
	}

	/**
	 * Pays an already existing order by its id. Only valid when orderInfo is non-null.
	 */
	private void payOrder(String aliPayType) {
		this.payType = aliPayType;
		final String orderId = orderInfo.book_order_id + "";
		PayOrderTask payOrderTask = new PayOrderTask(this,
				new OnPayOrderTaskListener(this, aliPayType), orderId,
				aliPayType);
		payOrderTask.execute();
	}

	/**
	 * Replaces the current user with the one in "user_info". If the local login is Weibo or QQ and
	 * the server marks that account bound, the login type is kept. When the account ids differ,
	 * the local tokens, names and ids are copied over.
	 */
	final void updateUserInfo(JSONObject data) {
		if (data.has("user_info")) {
			User localUser = MayiApplication.getCurrentUser();
			JSONObject userJson = data.optJSONObject("user_info");
			User user = new User(userJson);
			if (localUser != null) {
				if (user.isBindedWeibo()
						&& localUser.getUserType() == UserType.UserTypeWeiBo) {
					user.setUserType(UserType.UserTypeWeiBo);
					if (!user.getWeiboUserId().equalsIgnoreCase(
							localUser.getWeiboUserId())) {
						user.setWeiboHeadImageUrl(localUser
								.getWeiboHeadImageUrl());
						user.setWeiboUserId(localUser.getWeiboUserId());
						user.setWeiboUserName(localUser.getWeiboUserName());
						user.setWeiboToken(localUser.getWeiboToken());
					}
				} else if (user.isBindedQQ()
						&& localUser.getUserType() == UserType.UserTypeQQ) {
					user.setUserType(UserType.UserTypeQQ);
					if (!user.getQqOpenId().equalsIgnoreCase(
							localUser.getQqOpenId())) {
						user.setQqToken(localUser.getQqToken());
						user.setQqTokenExpirationDate(localUser
								.getQqTokenExpirationDate());
						user.setQqUserName(localUser.getQqUserName());
						user.setQqOpenId(localUser.getQqOpenId());
						user.setQqUserId(localUser.getQqUserId());
						user.setQqHeadImageUrl(localUser.getQqHeadImageUrl());
					}
				}
			}

			MayiApplication.setCurrentUser(user);
		}
	}

	/**
	 * Replacing the order and rerunning updateContact locks the contact fields and hides the code
	 * views for any retry.
	 */
	final void updateOrder(JSONObject data) {
		orderInfo = new BookOrders(data.optJSONObject("book_order_info"));
		updateContact();
	}

	/**
	 * "ali_wap" opens the redirect page and arms the refresh flag for the broadcast receiver. Any
	 * other type pays through the secure payer, but only if MobileSecurePayHelper detects it.
	 */
	final void gotoPay(JSONObject data, String type) {
		if (type.equalsIgnoreCase("ali_wap")) {
			IntentUtils
					.showPayActivity(this, data.optJSONObject("pay_info").optString(
							"redirect_url"));
			logger.log(Level.INFO, "showPayActivity");
			shouldRefreshOrderStatus = true;
		} else {
			boolean isMobile_spExist = new MobileSecurePayHelper(this)
					.detectMobile_sp();
			if (isMobile_spExist) {
				JSONObject payInfo = data.optJSONObject("pay_info");
				// Appends the signature to the signed data. Example: signdata a=1 and sign S give
				// a=1&sign="S"&sign_type="RSA".
				String infoStr = payInfo.optString("signdata");
				String hashInfo = "&sign=\"";
				hashInfo += payInfo.optString("sign");
				hashInfo += "\"&sign_type=\"RSA\"";
				infoStr += hashInfo;

				MobileSecurePayer msp = new MobileSecurePayer();
				logger.log(Level.INFO, "app pay info:" + infoStr);
				msp.pay(infoStr, aliAppPayHandler, 1, this);
			}
		}
	}

	/**
	 * Looks up the order's state with its id and the current user's ticket. It needs both
	 * orderInfo and a logged-in user.
	 */
	final void refreshOrderStatus() {
		logger.log(Level.INFO, "refreshOrderStatus");
		OrderStateTask orderStateTask = new OrderStateTask(this,
				new OrderStateOnTaskExecuteListener(this));
		orderStateTask.execute(String.valueOf(orderInfo.book_order_id), MayiApplication.getCurrentUser().ticket());
	}
}
