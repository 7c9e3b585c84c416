/*
 * Runs the order-confirmation and payment screen: it reads booking parameters or an existing order
 * from the launching Intent, shows them, collects a contact name and mobile, and pays through one
 * of two Alipay routes. A new order is created by BookOrderListTask and an existing one is
 * reopened by WaitPayTask. Both results land in mGetPayInfo and are routed by the chosen PAY_TYPE
 * to either the secure-payer plugin (doWithWapData) or a redirect URL page (doWithAppData). Users
 * without a stored mobile login must first request a validation code, which starts a 120-second
 * countdown driven by a Timer and mHandler. Once payment starts, mPaymentStarted makes onResume
 * poll the order state, and the plugin's result arrives on mHandler1.
 */
package com.raltalia.neartour.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.neartour.AppConstants;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.alipay.BaseHelper;
import com.raltalia.neartour.alipay.MobileSecurePayHelper;
import com.raltalia.neartour.alipay.MobileSecurePayer;
import com.raltalia.neartour.alipay.ResultChecker;
import com.raltalia.neartour.alipay.Rsa;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.BookOrderInfo;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetPayInfo;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.MobileLogin;
import com.raltalia.neartour.models.OrderStateInfo;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.BookOrderListTask;
import com.raltalia.neartour.tasks.GetValidateCodeTask;
import com.raltalia.neartour.tasks.OrderStateTask;
import com.raltalia.neartour.tasks.WaitPayTask;
import com.raltalia.neartour.utils.EnumUtils.FormWhere;
import com.raltalia.neartour.utils.EnumUtils.PAY_TYPE;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.RegexChecker;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the click listener for every interactive view it wires up; the nested listener classes
 * write their results back into this activity's fields.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PayOrderActivity";

	/**
	 * Comes from the incoming BookOrders in order-detail mode; otherwise it is filled from the
	 * server's reply after the order is created.
	 */
	long book_order_id; // 订单ID
	/**
	 * Sent as user_id when creating an order. It comes from the stored mobile login id when that
	 * is positive, else from the current user, and the validation-code task's result overwrites
	 * it.
	 */
	String user_id;
	String room_resource_id;
	String room_model_id;

	String order_user_name;
	String order_user_mobile;
	String checkin_date;
	String checkout_date;
	String room_number;
	String total_price;
	String ticket;
	MobileLogin mMobileLogin;
	User user;
	TimerTask timertask;
	/**
	 * Read from etCode in gotoPayOrder and added to the order JSON only when non-empty.
	 */
	String validate_code = "";
	private GetRoomResourceDetailResponse getRoomResourceDetailResponse;

	private EditText etName;
	EditText etMobile;
	EditText etCode;
	View layout_contact_nameView;
	View layout_contact_mobileView;
	private View layout_refund;
	private View layout_password;
	private View layout_address;

	private Button mButnLeft;
	private Button mButnRight;
	Button mButnSendCode;
	private TextView mTvMainTitle;

	private TextView mTvRoomOrderNum;
	private TextView mTvRoomModel;
	private TextView mTvRoomAddress;
	private TextView mTvRoomLiveDate;
	private TextView mTvRoomLeaveDate;
	private TextView mTvRoomOrderDetailRefundTotalPrice;

	private TextView mTvHotelName;
	private TextView mTvTotalPrice;
	private TextView mTvRoomPayWay;
	private TextView mTvRoomLiveNum;
	private TextView mTvRoomContactName;
	private TextView mTvRoomContactMobile;
	View layout_valid_code;

	Timer mTimer;

	/**
	 * Latest payment info from either BookOrderListTask or WaitPayTask; outside OTHER mode,
	 * fetchOrderStateInfo reads its user ticket.
	 */
	GetPayInfo mGetPayInfo;

	private String mPayUrl;
	private TextView mTvTradeSafe;
	private RelativeLayout mButnPay_order_web_button;
	private RelativeLayout mButnPay_order_app_button;
	private String hotel_name;

	/**
	 * Set by the order-state poll; once non-empty, gotoPayOrder reopens the existing order through
	 * waitPayInfo instead of creating a new one.
	 */
	String orderCurrentState;
	BookOrders bookOrders;
	OrderStateInfo orderStateInfo;

	// 表单来从哪里
	FormWhere formWhere;
	String room_model;
	/**
	 * Set by the last pay-button click; the task listeners read it when their results arrive to
	 * pick the payment path.
	 */
	PAY_TYPE type;

	/**
	 * Maps type to a string key: ali_secure gives "ali_app", ali_wap gives "ali_wap", and null or
	 * any other value gives an empty string.
	 */
	public String getTypeStr() {
		String value = "";
		if (type != null) {
			if (type == PAY_TYPE.ali_secure) {
				value = "ali_app";
			} else if (type == PAY_TYPE.ali_wap) {
				value = "ali_wap";
			}
		}

		return value;
	}

	ProgressUtils pu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so the progress helper exists before any task listener
		// can fire.
		pu = new ProgressUtils(PayOrderActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_page);

		// One Timer serves the whole activity; each countdown schedules a new TimerTask on it, and
		// onDestroy cancels it.
		mTimer = new Timer();

		// Order matters: initViews reads formWhere and the fields that initParams fills.
		initParams();
		initTitle();
		initViews();

	}

	private String contact_name;
	private String contact_mobile;

	private void initParams() {
		// A stored login with a positive id wins; otherwise the current app user's mobile user id
		// is used, and user_id stays null if there is neither.
		mMobileLogin = Utils.loadMobileUserId(this);
		user = MayiApplication.getCurrentUser();
		if (mMobileLogin.id > 0) {
			if (mMobileLogin.id > 0) {
				user_id = String.valueOf(mMobileLogin.id);
			}
		} else {
			if (user != null) {
				user_id = user.getMobileUserId();
			}
		}

		Intent intent = getIntent();
		// A missing extra yields null, which takes the non-order-detail branch.
		formWhere = FormWhere.class.cast(intent.getSerializableExtra("EXTRA_PARAM_FROM_WHERE"));

		if (formWhere != FormWhere.ORDERDETAIL) {
			room_model = intent.getStringExtra("EXTRA_PARAM_ROOM_MODEL");
			hotel_name = room_model;

			getRoomResourceDetailResponse = (GetRoomResourceDetailResponse) intent.getSerializableExtra("EXTRA_PARAM_GETROOMRESOURCEDETAILRESPONSE");
			ArrayList<String> paramsList = intent.getStringArrayListExtra("EXTRA_PARAM_LIST");

			if (paramsList != null) {

				if (paramsList.size() > 0) {
					// The list is positional: resource id, model id, check-in, check-out, room
					// count, price, hotel name. A non-empty list therefore needs at least seven
					// entries. The price loses its ¥ sign, so "¥398" becomes "398".
					room_resource_id = paramsList.get(0);
					room_model_id = paramsList.get(1);
					checkin_date = paramsList.get(2);
					checkout_date = paramsList.get(3);
					room_number = paramsList.get(4);
					total_price = paramsList.get(5).replace("¥", "");

					hotel_name = paramsList.get(6);

					System.out.println("room_resource_id=" + room_resource_id + "   room_model_id=" + room_model_id + "   checkin_date=" + checkin_date + "   checkout_date=" + checkout_date + "   room_number=" + room_number + "   total_price=" + total_price + "   hotel_name=" + hotel_name);

				} else {
					Utils.logd(TAG, "the paramsList is null.");
				}

			}
		} else {
			if (formWhere == FormWhere.ORDERDETAIL) {
				bookOrders = (BookOrders) intent.getSerializableExtra("EXTRA_PARAM_BOOK_ORDERS");

				if (bookOrders != null) {
					// Only the id is copied out; the views read refundtotalprice from bookOrders
					// directly.
					book_order_id = (long) bookOrders.book_order_id;
				} else {
					Utils.logd(TAG, "the bookOrders is null.");
				}
			}

		}

	}

	private void initTitle() {

		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mButnRight = (Button) findViewById(R.id.butnRight);
		// The right button is hidden, though it keeps its click handler.
		mButnRight.setVisibility(View.GONE);
		mButnRight.setBackgroundResource(R.drawable.header_call_icon);
		mButnRight.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.commit_order_title);

	}

	private void initViews() {
		layout_valid_code = findViewById(R.id.layout_valid_code);
		etName = (EditText) findViewById(R.id.login_name);
		etMobile = (EditText) findViewById(R.id.login_password);

		layout_password = findViewById(R.id.layout_password);
		layout_refund = findViewById(R.id.layout_refund);
		mTvRoomOrderNum = (TextView) findViewById(R.id.room_order_num);
		// Each detail view is filled only when its value is non-empty; otherwise the layout's
		// default text stays.
		if (!TextUtils.isEmpty(room_number)) {
			mTvRoomOrderNum.setText(room_number);
		}

		mTvRoomModel = (TextView) findViewById(R.id.room_model);
		if (!TextUtils.isEmpty(room_model)) {
			mTvRoomModel.setText(room_model);
		}

		mTvRoomAddress = (TextView) findViewById(R.id.room_address);
		String address = "";
		if (getRoomResourceDetailResponse != null) {
			address = getRoomResourceDetailResponse.address;
		}
		if (!TextUtils.isEmpty(address)) {
			mTvRoomAddress.setText(address);
		}

		mTvRoomOrderDetailRefundTotalPrice = (TextView) findViewById(R.id.orderdetail_refund_total_price);
		long refundTotalprice = 0;

		// In order-detail mode bookOrders must be non-null here. The refund total shows only when
		// it is greater than zero.
		if (formWhere == FormWhere.ORDERDETAIL) {
			refundTotalprice = bookOrders.refundtotalprice;
		}
		if (refundTotalprice > 0) {
			mTvRoomOrderDetailRefundTotalPrice.setText(refundTotalprice + "");
		}

		// 入住日期
		mTvRoomLiveDate = (TextView) findViewById(R.id.room_live_date);
		if (!TextUtils.isEmpty(checkin_date)) {
			mTvRoomLiveDate.setText(checkin_date);
		}

		// 离店日期
		mTvRoomLeaveDate = (TextView) findViewById(R.id.room_leave_date);
		if (!TextUtils.isEmpty(checkout_date)) {
			mTvRoomLeaveDate.setText(checkout_date);
		}

		try {
			TimeUtil.diffDate(TimeUtil.getDateByStr(checkout_date), TimeUtil.getDateByStr(checkin_date));

		} catch (Exception e) {
			e.printStackTrace();
		}

		mTvHotelName = (TextView) findViewById(R.id.hotel_name);
		if (!TextUtils.isEmpty(hotel_name)) {
			mTvHotelName.setText(hotel_name);
		}

		mTvTotalPrice = (TextView) findViewById(R.id.total_price);
		if (!TextUtils.isEmpty(total_price)) {
			mTvTotalPrice.setText("¥" + total_price);
		}

		layout_contact_nameView = findViewById(R.id.layout_contact_name);
		layout_contact_mobileView = findViewById(R.id.layout_contact_mobile);
		layout_address = findViewById(R.id.layout_address);

		// 联系人
		mTvRoomContactName = (TextView) findViewById(R.id.contact_name);
		if (!TextUtils.isEmpty(contact_name)) {
			mTvRoomContactName.setText(contact_name);
		}

		// 联系人电话
		mTvRoomContactMobile = (TextView) findViewById(R.id.contact_mobile);
		if (!TextUtils.isEmpty(contact_mobile)) {
			mTvRoomContactMobile.setText(contact_mobile);
		}

		MobileLogin mobileUserId = Utils.loadMobileUserId(this);
		// OTHER hides the address and contact rows; every other source, including null, shows the
		// contact rows.
		if (formWhere == FormWhere.OTHER) {
			layout_address.setVisibility(View.GONE);
			layout_contact_nameView.setVisibility(View.GONE);
			layout_contact_mobileView.setVisibility(View.GONE);
			if (mobileUserId != null) {
				if (!TextUtils.isEmpty(contact_name)) {
					mTvRoomContactName.setText(mobileUserId.username);
				}

				if (!TextUtils.isEmpty(contact_mobile)) {
					mTvRoomContactMobile.setText(mobileUserId.mobile);
				}
			}
		} else {
			layout_contact_nameView.setVisibility(View.VISIBLE);
			layout_contact_mobileView.setVisibility(View.VISIBLE);
		}

		// Contact fields of an existing order are read-only.
		if (formWhere == FormWhere.ORDERDETAIL) {
			etName.setEnabled(false);
			etMobile.setEnabled(false);
		}

		if (formWhere == FormWhere.ORDERDETAIL) {
		}

		// The watcher uses mButnSendCode, which is assigned further down. The prefill calls to
		// etMobile.setText run after that assignment, so the button exists when they trigger this
		// callback.
		etMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Compares the typed number with the known account number, taking the current user
				// first and then the stored login. A match hides the code row. Any other number
				// shows the button, enabled only once RegexChecker accepts the number. With no
				// known number, the views are left as they are.
				String mobile = "";
				if (user != null) {
					mobile = user.getMobile();
				} else {
					mobile = mMobileLogin.mobile;
				}
				String mGmobile = etMobile.getText().toString().trim();
				if (!TextUtils.isEmpty(mobile)) {
					if (mobile.equals(mGmobile)) {
						mButnSendCode.setVisibility(View.GONE);
						layout_valid_code.setVisibility(View.GONE);
					} else {
						mButnSendCode.setVisibility(View.VISIBLE);
						mButnSendCode.setEnabled(false);
						mButnSendCode.setBackgroundResource(R.drawable.selected_noget_validate_code);

						layout_valid_code.setVisibility(View.VISIBLE);
						if (RegexChecker.isMobileNum(mGmobile)) {
							mButnSendCode.setEnabled(true);
							mButnSendCode.setBackgroundResource(R.drawable.selected_get_validate_code);
						}
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mButnSendCode = (Button) findViewById(R.id.butn_send_code);
		mButnSendCode.setOnClickListener(this);

		etCode = (EditText) findViewById(R.id.code);

		// The stored login is prefilled first, then the current user, so the user's values win
		// when both exist. Either a positive stored id or a non-empty user ticket hides the code
		// row.
		if (mobileUserId != null) {
			String username = mobileUserId.username;
			String mobile = mobileUserId.mobile;
			if (!TextUtils.isEmpty(username)) {
				etName.setText(username);
			}
			if (!TextUtils.isEmpty(mobile)) {
				etMobile.setText(mobile);
			}

			if (mobileUserId.id > 0) {
				mButnSendCode.setVisibility(View.GONE);
				layout_valid_code.setVisibility(View.GONE);
			}
		}

		if (user != null) {
			String weiboUserName = user.getWeiboUserName();
			String mobile = user.getMobile();
			if (!TextUtils.isEmpty(weiboUserName)) {
				etName.setText(weiboUserName);
			}
			if (!TextUtils.isEmpty(mobile)) {
				etMobile.setText(mobile);
			}

			if (!TextUtils.isEmpty(user.ticket())) {
				mButnSendCode.setVisibility(View.GONE);
				layout_valid_code.setVisibility(View.GONE);
			}
		}

		mButnPay_order_web_button = (RelativeLayout) findViewById(R.id.pay_order_web_button);
		mButnPay_order_web_button.setOnClickListener(this);

		mButnPay_order_app_button = (RelativeLayout) findViewById(R.id.pay_order_app_button);
		mButnPay_order_app_button.setOnClickListener(this);

		mTvTradeSafe = (TextView) findViewById(R.id.tv_safe_trade);
		mTvTradeSafe.setText(getString(R.string.trade_safe_text));
		mTvTradeSafe.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set once a payment page or plugin has been launched. On return, the order state is
		// polled so a completed payment can move on to the order detail.
		if (mPaymentStarted) {
			fetchOrderStateInfo();
		}
	}

	boolean mPaymentStarted = false;

	private void fetchOrderStateInfo() {
		try {

			// OTHER mode uses the app-level ticket. Other modes use the ticket inside the last
			// payment info and skip polling if any part is missing. Exceptions, such as a null
			// bookOrderInfo, are printed and dropped.
			if (formWhere == FormWhere.OTHER) {
				getOrderState(currentTicket());

			} else {
				if (mGetPayInfo != null) {
					MobileLogin userInfo = mGetPayInfo.bookOrderInfo.userInfo;
					if (userInfo != null) {
						if (!TextUtils.isEmpty(userInfo.ticket)) {
							getOrderState(userInfo.ticket);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles GetValidateCodeTask. Progress is shown while it runs. On success the result becomes
	 * the new user id, the countdown starts and the login is stored; on failure the code field is
	 * cleared.
	 */
	class MyOnTaskExecuteListener extends OnTaskExecuteListener {
		PayOrderActivity activity;

		MyOnTaskExecuteListener(PayOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPreExecute() {
			System.out.println("onPreExecute");
			activity.pu.showProgress("");

			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object result) {

			System.out.println("onSucceed");

			activity.pu.closeProgress();

			// The result must be a numeric string, because it is parsed to an int for the stored
			// MobileLogin. contactName and contactMobile are the values captured by
			// getValidateCode.
			activity.user_id = (String) result;
			setHasTime();

			MobileLogin mobileUserId = new MobileLogin();
			mobileUserId.id = Integer.parseInt(user_id);
			mobileUserId.username = contactName;
			mobileUserId.mobile = contactMobile;
			Utils.saveMobileUserId(activity, mobileUserId);

			super.onSucceed(result);
		}

		@Override
		public void onFailed(Throwable e) {
			System.out.println("onFailed");
			activity.etCode.setHint("");
			activity.etCode.setText("");
			activity.pu.closeProgress();
			super.onFailed(e);
		}

	}

	/**
	 * Seconds left in the countdown. It is shared between the timer thread and getValidateCode,
	 * which resets it to 120.
	 */
	int count = 120;

	/**
	 * Cancels any running countdown, then sends one message per second after a one-second delay.
	 * Each message carries the count before it is decremented. Starting from 120, it posts 120,
	 * 119, … 1, 0, which is 121 messages, and the task cancels itself after posting 0.
	 */
	final void setHasTime() {
		// stop a countdown that is still running before starting a new one
		if (timertask != null) {
			timertask.cancel();
		}

		timertask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread, so view updates are handed to mHandler rather than
				// done here.
				Message message = new Message();
				message.arg1 = count;
				count--;
				mHandler.sendMessage(message);
				if (message.arg1 <= 0) {
					cancel();
				}
			}
		};

		mTimer.schedule(timertask, 1000, 1000);
	}

	private String params = "";

	/**
	 * Created on the main thread with the field initializers, so handleMessage runs there and may
	 * touch etCode. A positive count becomes the remaining-seconds hint; zero marks the code as
	 * timed out and clears the field.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			int count = msg.arg1;
			if (count > 0) {
				etCode.setHint("还剩下" + count + "秒");
			} else {
				isTimeOut = true;
				etCode.setHint("");
				etCode.setText("");
			}
		}

	};

	/**
	 * Set when the countdown reaches zero; gotoPayOrder then refuses to pay, for users without a
	 * stored login, until a new code is requested.
	 */
	boolean isTimeOut = false;

	/**
	 * Resets state before each request: count goes back to 120, the timeout is cleared and the
	 * code field is emptied. Errors are shown for a missing name or an invalid mobile. The task
	 * runs only when both are present and the number passes RegexChecker.
	 */
	private void getValidateCode() {
		count = 120;
		isTimeOut = false;
		etCode.setHint("");
		etCode.setText("");
		contactName = etName.getText().toString().trim();
		contactMobile = etMobile.getText().toString().trim();
		validateUserNameAndMobile(contactName, contactMobile);
		boolean validateMobile = isValidateMobile(contactMobile);
		if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactMobile) && validateMobile) {
			// Arguments go in mobile, name order.
			new GetValidateCodeTask(PayOrderActivity.this, new MyOnTaskExecuteListener(this)).execute(contactMobile, contactName);
		}

	}

	/**
	 * Marks etMobile with an error and returns false when RegexChecker rejects the number; returns
	 * true otherwise.
	 */
	private boolean isValidateMobile(String contactMobile) {
		boolean flag = true;

		if (!RegexChecker.isMobileNum(contactMobile)) {
			etMobile.setError("手机号不合法!");
			flag = false;
		}

		return flag;
	}

	/**
	 * Shows at most one error, and an empty name is reported ahead of an empty mobile. It returns
	 * nothing, so callers must check the values themselves before acting.
	 */
	private void validateUserNameAndMobile(String contactName, String contactMobile) {
		if (TextUtils.isEmpty(contactName)) {
			etName.setError("姓名不能为空!");
		} else if (TextUtils.isEmpty(contactMobile)) {
			etMobile.setError("手机号不能为空!");
		}
	}

	String contactName;
	String contactMobile;

	/**
	 * Broadcasts the login action with SINA for "sina_wb", TENCENT for "tx_qq", and no extra for
	 * any other id. The id must be non-null.
	 */
	private void sendSinaAndTencentBroad(String id) {
		Intent intent = new Intent(AppConstants.sinaOrTencentLoginAction);
		if (id.equals("sina_wb")) {
			intent.putExtra(AppConstants.sinaAndTencentAction, "SINA");
		} else if (id.equals("tx_qq")) {
			intent.putExtra(AppConstants.sinaAndTencentAction, "TENCENT");
		}
		sendBroadcast(intent);
	}

	/**
	 * Sends the same login broadcast, tagged MOBILE.
	 */
	private void sendSinaBroad() {
		Intent intent = new Intent(AppConstants.sinaOrTencentLoginAction);
		intent.putExtra(AppConstants.sinaAndTencentAction, "MOBILE");
		sendBroadcast(intent);
	}

	/**
	 * An empty ticket sends no request. Otherwise the order id goes out as a decimal string
	 * together with the ticket.
	 */
	private void getOrderState(String ticket) {
		if (!TextUtils.isEmpty(ticket)) {
			new OrderStateTask(PayOrderActivity.this, new OrderStateOnTaskExecuteListener(this)).execute(String.valueOf(book_order_id), ticket);
		}
	}

	/**
	 * Handles OrderStateTask. It stores the state; when the state is "payed", it clears
	 * mPaymentStarted so later resumes stop polling and opens the order detail with an empty
	 * BookOrders and the order id.
	 */
	public class OrderStateOnTaskExecuteListener extends OnTaskExecuteListener {
		PayOrderActivity activity;

		public OrderStateOnTaskExecuteListener(PayOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPreExecute() {
			activity.pu.showProgress("");
			System.out.println("onPreExecute");
			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object result) {
			activity.pu.closeProgress();
			System.out.println("onSucceed");
			activity.orderStateInfo = (OrderStateInfo) result;
			activity.orderCurrentState = activity.orderStateInfo.getCurrentstate();

			BookOrders bookOrders = new BookOrders();
			// getCurrentstate must return non-null here, since equals is called on it.
			if (activity.orderCurrentState.equals("payed")) {
				activity.mPaymentStarted = false;

				IntentUtils.showOrderDetailActivity(activity, bookOrders, String.valueOf(book_order_id));
			}

			super.onSucceed(result);
		}

		@Override
		public void onFailed(Throwable e) {
			activity.pu.closeProgress();
			System.out.println("onFailed");
			super.onFailed(e);

		}

	}

	@Override
	public void onClick(View v) {

		// The pay buttons record type before calling gotoPayOrder, because the task listeners read
		// activity.type when their results arrive.
		switch (v.getId()) {
		case R.id.butnLeft:
			finish();
			break;

		case R.id.butnRight:
			call();
			break;

		case R.id.pay_order_web_button:
			type = PAY_TYPE.ali_wap;
			gotoPayOrder(PAY_TYPE.ali_wap);
			break;

		case R.id.pay_order_app_button:
			type = PAY_TYPE.ali_secure;
			gotoPayOrder(PAY_TYPE.ali_secure);
			break;

		case R.id.butn_send_code:
			getValidateCode();
			break;

		case R.id.tv_safe_trade:
			IntentUtils.showTradeSafeActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation, then opens the dial screen with the literal "number".
	 */
	public void call() {
		try {
			showConfirmDialog(getString(R.string.commit_order_call_text), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					IntentUtils.showDialActivity(PayOrderActivity.this, "number");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name and mobile problems are only flagged here and do not stop the flow. Without a stored
	 * mobile login, a timed-out, empty or malformed code ends the attempt with a toast. After
	 * that, a known order state or order-detail mode reuses the order through waitPayInfo.
	 * Otherwise a new order is created only if no state was fetched and the name and mobile are
	 * valid. If a state object exists but its state is empty, nothing is sent.
	 */
	private void gotoPayOrder(PAY_TYPE type) {

		order_user_name = etName.getText().toString().trim();
		order_user_mobile = etMobile.getText().toString().trim();
		validateUserNameAndMobile(order_user_name, order_user_mobile);
		isValidateMobile(order_user_mobile);
		validate_code = etCode.getText().toString().trim();

		if (Utils.loadMobileUserId(this) == null) {

			if (isTimeOut) {
				Utils.showToast(this, getString(R.string.send_contacts_verification_timeout));
				return;
			} else if (TextUtils.isEmpty(validate_code)) {
				Utils.showToast(this, getString(R.string.send_contacts_verification_notnull));
				return;
			} else if (!RegexChecker.isValidCode(validate_code)) {
				Utils.showToast(this, getString(R.string.send_contacts_verification_notvalid));
				return;
			}

		}

		if (!TextUtils.isEmpty(orderCurrentState)) {
			waitPayInfo(currentTicket());
		} else {

			if (formWhere == FormWhere.ORDERDETAIL) {
				waitPayInfo(currentTicket());
			} else {
				if (orderStateInfo == null) {
					if (!(TextUtils.isEmpty(order_user_name)) && !(TextUtils.isEmpty(order_user_mobile)) && isValidateMobile(order_user_mobile)) {
						try {
							// Adds pay_type to the booking fields, keeps the text in params, and
							// sends it together with the type.
							JSONObject jsonObject = getBookOrderListParamsJSONObject();
							jsonObject.put("pay_type", type);

							params = "" + jsonObject;
							new BookOrderListTask(PayOrderActivity.this, new MyBookOrderListOnTaskExecuteListener(this)).execute(params, type);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}

		}

	}

	/**
	 * Handles WaitPayTask for an existing order. It stores the payment info and routes it by type,
	 * doing nothing for a null result. No progress dialog is shown.
	 */
	class WaitPayOnTaskExecuteListener extends OnTaskExecuteListener {
		PayOrderActivity activity;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object result) {
			activity.mGetPayInfo = (GetPayInfo) result;
			// ali_secure takes the secure-payer plugin path and ali_wap takes the redirect URL
			// path.
			if (activity.type == PAY_TYPE.ali_secure) {
				if (activity.mGetPayInfo != null) {
					doWithWapData(activity.mGetPayInfo);
				}
			} else if (activity.type == PAY_TYPE.ali_wap) {
				if (activity.mGetPayInfo != null) {
					doWithAppData(activity.mGetPayInfo);
				}
			}
			super.onSucceed(result);
		}

		@Override
		public void onFailed(Throwable e) {
			super.onFailed(e);
		}

		WaitPayOnTaskExecuteListener(PayOrderActivity activity2) {
			activity = activity2;
		}
	}

	/**
	 * Requires a non-empty ticket, then sends type, the order id and the ticket.
	 */
	private void waitPayInfo(String ticket) {
		if (!TextUtils.isEmpty(ticket)) {
			new WaitPayTask(PayOrderActivity.this, new WaitPayOnTaskExecuteListener(this)).execute(type, book_order_id, ticket);
		}
	}

	/**
	 * Prefers the current app user's ticket and falls back to the stored mobile login info.
	 */
	private String currentTicket() {
		User current = MayiApplication.getCurrentUser();
		if (current != null) {
			return current.ticket();
		}
		return Utils.loadMobileUserLoginInfo(this).ticket;
	}

	/**
	 * Builds the order-creation body from fields set by initParams and gotoPayOrder. total_price
	 * must be non-null; a ¥ sign and any surrounding spaces are stripped again. Any JSON error is
	 * printed, and the partly filled object is returned.
	 */
	private JSONObject getBookOrderListParamsJSONObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("user_id", user_id);
			jsonObject.put("room_resource_id", room_resource_id);
			jsonObject.put("room_model_id", room_model_id);
			jsonObject.put("order_user_name", order_user_name);
			jsonObject.put("order_user_mobile", order_user_mobile);
			jsonObject.put("checkin_date", checkin_date);
			jsonObject.put("checkout_date", checkout_date);
			jsonObject.put("room_number", room_number);

			jsonObject.put("total_price", total_price.replaceAll("¥", "").trim());
			if (!TextUtils.isEmpty(validate_code)) {
				jsonObject.put("validate_code", validate_code);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Handles BookOrderListTask for a new order, with progress shown while it runs.
	 */
	class MyBookOrderListOnTaskExecuteListener extends OnTaskExecuteListener {
		PayOrderActivity activity;

		MyBookOrderListOnTaskExecuteListener(PayOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPreExecute() {
			activity.pu.showProgress("");
			System.out.println("onPreExecute");
			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object result) {

			activity.mGetPayInfo = (GetPayInfo) result;
			// mGetPayInfo here is the activity's field, just set above. The new order id is kept
			// so that state polls and payment target this order.
			activity.book_order_id = (long) mGetPayInfo.bookOrderInfo.book_order_id;

			activity.pu.closeProgress();

			// Installs the user from the reply before paying, so currentTicket returns that user's
			// ticket afterwards.
			autoLoginAndSetUserState(activity.mGetPayInfo);
			if (activity.type == PAY_TYPE.ali_secure) {
				doWithWapData(activity.mGetPayInfo);
			} else if (activity.type == PAY_TYPE.ali_wap) {
				doWithAppData(activity.mGetPayInfo);
			}

			super.onSucceed(result);
		}

		@Override
		public void onFailed(Throwable e) {
			activity.pu.closeProgress();
			System.out.println("onFailed");
			super.onFailed(e);
		}

	}

	/**
	 * Replaces the app's current user only when the reply carries both bookOrderInfo and
	 * userInfoObj.
	 */
	final void autoLoginAndSetUserState(GetPayInfo mGetPayInfo) {

		BookOrderInfo bookOrderInfo = mGetPayInfo.bookOrderInfo;

		if (bookOrderInfo != null) {
			JSONObject userInfoObj = bookOrderInfo.userInfoObj;
			if (userInfoObj != null) {
				User user = new User(userInfoObj);
				MayiApplication.setCurrentUser(user);

			}
		}
	}

	/**
	 * Sets mPaymentStarted first, so onResume polls even when no plugin is detected. With the
	 * plugin present, it appends the sign and sign type to signdata as
	 * signdata&sign="…"&sign_type="RSA" and calls the payer with mHandler1 and message code 1. A
	 * progress dialog is shown only if the call is accepted, and mHandler1 closes it. A thrown
	 * error shows a toast.
	 */
	final void doWithWapData(GetPayInfo mGetPayInfo) {
		mPaymentStarted = true;
		boolean isMobile_spExist = (new MobileSecurePayHelper(PayOrderActivity.this).detectMobile_sp());
		if (isMobile_spExist) {
			try {
				// 调用支付接口获取返回值
				String strOrderInfo = mGetPayInfo.signdata;
				String sign = mGetPayInfo.sign;
				strOrderInfo += "&sign" + "=" + "\"" + sign + "\"";
				strOrderInfo += "&" + getSignType();

				Log.v("orderInfo:", strOrderInfo);
				if (new MobileSecurePayer().pay(strOrderInfo, mHandler1, 1, PayOrderActivity.this)) {
					closeProgress();
					mProgress = BaseHelper.showProgress(PayOrderActivity.this, "订单支付", "正在支付", false, true);

				}

			} catch (Exception e) {
				Toast.makeText(PayOrderActivity.this, "远程调用服务失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Uses the redirect URL, and an empty URL stops here. Outside order-detail mode, the order id
	 * is refreshed from the reply before the payment page opens.
	 */
	final void doWithAppData(GetPayInfo mGetPayInfo) {

		System.out.println("mGetPayInfo.redirect_url=" + mGetPayInfo.redirect_url);
		mPayUrl = mGetPayInfo.redirect_url;
		if (!TextUtils.isEmpty(mPayUrl)) {
			if (formWhere == FormWhere.ORDERDETAIL) {

			} else {
				if (mGetPayInfo.bookOrderInfo != null) {
					book_order_id = (long) mGetPayInfo.bookOrderInfo.book_order_id;
				}
			}

			gotoPayOrder();
		}
	}

	/**
	 * Marks payment as started so the next onResume polls the order state, then opens the page at
	 * mPayUrl.
	 */
	private void gotoPayOrder() {
		mPaymentStarted = true;

		IntentUtils.showPayActivity(this, mPayUrl);
	}

	/**
	 * Shown while the plugin payment runs. closeProgress dismisses it and sets it to null, so a
	 * second call does nothing.
	 */
	private ProgressDialog mProgress = null;

	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The literal appended after the sign in doWithWapData.
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Cancels the timer and drops pending countdown messages so no hint update reaches the views
	 * after destroy, then closes any payment dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.v(TAG, "onDestroy");

		mTimer.cancel();
		mHandler.removeCallbacksAndMessages(null);

		try {
			closeProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Receives the payer's result for message code 1. The status is cut out between two markers.
	 * For "resultStatus={9000};memo={}", the start is 0 + 14 and the end is 18, which gives
	 * "9000". A missing marker makes substring throw, and the exception is caught. The order
	 * detail opens only when checkSign does not return 1 and the status is "9000".
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Log.e(TAG, strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);

					// 处理交易结果
					try {

						// 获取交易状态码
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						if (retVal != 1) {
							if (tradeStatus.equals("9000")) {
								IntentUtils.showOrderDetailActivity(PayOrderActivity.this, bookOrders, String.valueOf(book_order_id));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	String sign(String signType, String content) {
		return Rsa.sign(content, "");
	}

}
