/*
 * Shows one booked room order, passed in through the intent extra EXTRA_PARAM_BOOK_ORDERS, and
 * lets the user pay, resend the order password, open the map, call the front desk or open the room
 * detail. onCreate reads the extra into bookOrders, binds the views, then fills them once through
 * setValues. The order state decides which of the pay button, the resend button and the password
 * row are visible. A receiver registered in onCreate and unregistered in onDestroy listens for a
 * payment-success action. When the order id matches, it switches the shared state to Payed and
 * calls setValues again. All clicks go through the single onClick handler.
 */
package com.raltalia.neartour.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.map.MapHelper;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.BookOrders.OrderState;
import com.raltalia.neartour.models.GetOrderDetailResponse;
import com.raltalia.neartour.models.RoomModel;
import com.raltalia.neartour.models.RoomResource;
import com.raltalia.neartour.models.Submiter;
import com.raltalia.neartour.tasks.ResendOrderPasswordTask;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.Utils;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrderDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = "OrderDetailActivity";
	private TextView room_address;
	private TextView pay_order_book_order_id;
	private TextView orderdetail_total_price1;
	private TextView ordertail_checkinday;
	private TextView orderdetail_refund_total_price;
	private TextView room_order_num;
	private TextView room_model;
	private TextView room_live_date;
	private TextView room_leave_date;
	private TextView contact_name;
	private TextView contact_mobile;
	private TextView textViewPassword;

	private TextView go_pay_butn;
	private Button mButnLeft;
	private TextView pay_price_or_success_text;
	private TextView pay_order_page_title;

	private TextView hotel_address;
	private TextView hotel_front_desk;
	private TextView hotel_detail;// 查看详情
	private TextView tv_pay_order_safe;
	private TextView mTvMainTitle;
	private TextView get_code_butn;
	private Button mButnRight;
	private Logger logger = Logger.getLogger(OrderDetailActivity.class
			.getName());
	private String orderId;
	/**
	 * Package-private and read and written directly by OrderPaySuccessBroadcastReceiver. It is
	 * null when the intent lacks the extra, and then setValues skips its whole first block.
	 */
	BookOrders bookOrders;
	String ticket;
	// 是否有订单详情数据
	boolean isHasOrder = false;
	private GetOrderDetailResponse getOrderDetailResponse;
	/**
	 * Built once with this activity. The same instance is registered and later unregistered, which
	 * unregisterReceiver requires.
	 */
	private OrderPaySuccessBroadcastReceiver receiver = new OrderPaySuccessBroadcastReceiver(
			this);

	/**
	 * Must pair with setupReceiver: Android throws IllegalArgumentException when unregistering a
	 * receiver that is not registered.
	 */
	private void cleanReceiver() {
		this.unregisterReceiver(receiver);
	}

	private void initParams() {
		bookOrders = (BookOrders) getIntent().getSerializableExtra(
				"EXTRA_PARAM_BOOK_ORDERS");
		if (bookOrders == null) {
			Utils.logd(TAG, "the bookOrders is null.");
		} else {
			// Keeps the numeric booking id as a decimal string. It stays null when the extra is
			// absent.
			orderId = String.valueOf(bookOrders.book_order_id);
			System.out.println("orderId=" + orderId);
		}
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.order_detail_page_title);

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		// The right title button shows a call icon. onClick matches it by reference, not by id,
		// and dials through Utils.call.
		mButnRight.setBackgroundResource(R.drawable.selected_call_icon);
		mButnRight.setOnClickListener(this);
	}

	private void initViews() {
		logger.log(Level.INFO, "1");
		// The row holding the order password. orderPayStateSet decides whether it is shown.
		layoutPassword = findViewById(R.id.layout_password);
		textViewPassword = (TextView) findViewById(R.id.textview_order_password);

		pay_order_page_title = (TextView) findViewById(R.id.pay_order_page_title1);
		room_address = (TextView) findViewById(R.id.room_address);

		pay_price_or_success_text = (TextView) findViewById(R.id.pay_price_or_success_text);
		pay_order_book_order_id = (TextView) findViewById(R.id.pay_order_book_order_id);
		orderdetail_total_price1 = (TextView) findViewById(R.id.orderdetail_total_price1);
		ordertail_checkinday = (TextView) findViewById(R.id.ordertail_checkinday);
		orderdetail_refund_total_price = (TextView) findViewById(R.id.orderdetail_refund_total_price);
		room_model = (TextView) findViewById(R.id.room_model);
		room_order_num = (TextView) findViewById(R.id.room_order_num);
		room_address = (TextView) findViewById(R.id.room_address);
		room_live_date = (TextView) findViewById(R.id.room_live_date);
		room_leave_date = (TextView) findViewById(R.id.room_leave_date);
		contact_name = (TextView) findViewById(R.id.contact_name);
		contact_mobile = (TextView) findViewById(R.id.contact_mobile);
		get_code_butn = (TextView) findViewById(R.id.get_code_butn);
		get_code_butn.setOnClickListener(this);
		go_pay_butn = (TextView) findViewById(R.id.go_pay_butn);
		go_pay_butn.setOnClickListener(this);
		hotel_address = (TextView) findViewById(R.id.hotel_address);
		hotel_address.setOnClickListener(this);
		hotel_front_desk = (TextView) findViewById(R.id.hotel_Front_Desk);
		hotel_front_desk.setOnClickListener(this);
		hotel_detail = (TextView) findViewById(R.id.hotel_detail);
		hotel_detail.setOnClickListener(this);
		tv_pay_order_safe = (TextView) findViewById(R.id.tv_pay_order_safe);
		tv_pay_order_safe.setOnClickListener(this);
		layout_lodger_info = findViewById(R.id.layout_lodger_info);
	}

	private void loadMap(String hotelName, double lag, double lot) {
		try {
			logger.log(Level.INFO, "load map:" + hotelName + "," + lag + ","
					+ lot);
			// A null name or any negative coordinate skips the map entirely. For example, a
			// longitude of -0.1 makes this tap do nothing.
			if (hotelName == null || lag < 0 || lot < 0) {
				return;
			}
			new MapHelper().loadMap(this, lot, lag,
					hotelName);

		} catch (Exception e) {
			// Any failure while loading the map is only printed, and the screen stays as it was.
			e.printStackTrace();
		}
	}

	/**
	 * Hides the password row first, so only Confirmed ends with it visible. Payed, Cancel and
	 * Commit hide both action buttons. Any other state, such as WillPay, keeps the button
	 * visibility that setValues chose.
	 */
	private void orderPayStateSet(OrderState state) {
		layoutPassword.setVisibility(View.GONE);
		if (state == OrderState.Payed) {
			go_pay_butn.setVisibility(View.GONE);
			get_code_butn.setVisibility(View.GONE);
			pay_price_or_success_text.setText(bookOrders.nameOfState());
		}
		if (state == OrderState.Confirmed) {
			layoutPassword.setVisibility(View.VISIBLE);
			// The trade number is what the password row displays.
			textViewPassword.setText(bookOrders.booktradeno);
			go_pay_butn.setVisibility(View.GONE);
			// Confirmed is the only state here that offers the resend button.
			get_code_butn.setVisibility(View.VISIBLE);
			pay_price_or_success_text.setText(bookOrders.nameOfState());
		}
		if (state == OrderState.Cancel) {
			go_pay_butn.setVisibility(View.GONE);
			get_code_butn.setVisibility(View.GONE);
			pay_price_or_success_text.setText(bookOrders.nameOfState());
		}
		if (state == OrderState.Commit) {
			go_pay_butn.setVisibility(View.GONE);
			get_code_butn.setVisibility(View.GONE);
			pay_price_or_success_text.setText(bookOrders.nameOfState());
		}

	}

	ProgressUtils pu;

	private void resendPasswordAction() {
		// The progress helper is created lazily on the first resend and reused afterwards. The
		// spinner opens in onPreExecute and is closed in both onSucceed and onFailed.
		if (pu == null) {
			pu = new ProgressUtils(this);
		}
		// The task receives the booking id as a decimal string.
		new ResendOrderPasswordTask(this, new OnTaskExecuteListener() {
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				pu.showProgress("");
			}

			@Override
			public void onSucceed(Object data) {
				super.onSucceed(data);
				pu.closeProgress();
				Toast.makeText(OrderDetailActivity.this, "发送完成,请查收",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(Throwable throwable) {
				super.onFailed(throwable);
				pu.closeProgress();
				Toast.makeText(OrderDetailActivity.this, "发送密码失败",
						Toast.LENGTH_SHORT).show();
			}

		}, String.valueOf(bookOrders.book_order_id)).execute();
	}

	/**
	 * 设置视图值
	 * 
	 * @param value
	 * @param isDetailPage
	 *            ,是否是详情界面
	 */
	final void setValues(BookOrders value, boolean isDetailPage) {
		// Numeric fields are written only when positive and text fields only when non-empty, so a
		// zero or empty value keeps whatever text the view already shows. Prices get a ¥ prefix.
		if (value != null) {
			pay_order_page_title.setText(value.roomTitle);
			room_address.setText(value.address);
			if (value.book_order_id > 0)
				pay_order_book_order_id.setText(String
						.valueOf(value.book_order_id));
			if (value.actualtotalprice > 0)
				orderdetail_total_price1.setText("¥"
						+ String.valueOf(value.actualtotalprice));
			if (!TextUtils.isEmpty(value.checkinday))
				ordertail_checkinday.setText(value.checkinday);
			if (value.refundtotalprice > 0)
				orderdetail_refund_total_price.setText("¥"
						+ String.valueOf(value.refundtotalprice));
			if (value.roomnum > 0)
				room_order_num.setText(String.valueOf(value.roomnum));
			if (!TextUtils.isEmpty(value.checkoutday))
				room_leave_date.setText(value.checkoutday);
			if (!TextUtils.isEmpty(value.checkinday))
				room_live_date.setText(value.checkinday);
			room_model.setText(value.modelTitle);
			contact_name.setText(value.tenantname);
			contact_mobile.setText(value.tenantmobile);
			// An unpaid order shows the pay button, hides resend and hides the lodger info block.
			if (value.state == OrderState.WillPay) {
				go_pay_butn.setVisibility(View.VISIBLE);
				get_code_butn.setVisibility(View.GONE);
				pay_price_or_success_text.setText(value.nameOfState());
				layout_lodger_info.setVisibility(View.GONE);
			}
			// Runs after the WillPay block, so once a payment broadcast has arrived the lodger
			// info is shown again even if the state still reads WillPay.
			if (isPaySuccess) {
				layout_lodger_info.setVisibility(View.VISIBLE);
			}
			// Called last so its visibility choices win for Payed, Confirmed, Cancel and Commit.
			orderPayStateSet(value.state);
		}
		// Overrides the fields from getOrderDetailResponse under the same positive or non-empty
		// guards. This branch requires getOrderDetailResponse to be non-null.
		if (isDetailPage) {
			RoomResource roomResource1 = getOrderDetailResponse.roomResource;
			if (roomResource1 != null) {
				if (!TextUtils.isEmpty(roomResource1.title))
					pay_order_page_title.setText(roomResource1.title);
				if (!TextUtils.isEmpty(roomResource1.getAddress()))
					room_address.setText(roomResource1.getAddress());
			}
			if (getOrderDetailResponse.book_order_id > 0)
				pay_order_book_order_id.setText(String
						.valueOf(getOrderDetailResponse.book_order_id));
			if (getOrderDetailResponse.actualtotalprice > 0)
				orderdetail_total_price1.setText("¥"
						+ String.valueOf(getOrderDetailResponse.actualtotalprice));
			if (!TextUtils.isEmpty(getOrderDetailResponse.checkinday))
				ordertail_checkinday.setText(getOrderDetailResponse.checkinday);
			if (getOrderDetailResponse.refundtotalprice > 0)
				orderdetail_refund_total_price.setText("¥"
						+ String.valueOf(getOrderDetailResponse.refundtotalprice));
			if (getOrderDetailResponse.roomnum > 0)
				room_order_num.setText(String
						.valueOf(getOrderDetailResponse.roomnum));
			if (!TextUtils.isEmpty(getOrderDetailResponse.checkoutday))
				room_leave_date.setText(getOrderDetailResponse.checkoutday);
			if (!TextUtils.isEmpty(getOrderDetailResponse.checkinday))
				room_live_date.setText(getOrderDetailResponse.checkinday);
			RoomModel roomModel = getOrderDetailResponse.roomModel;
			if (roomModel != null) {
				String title = roomModel.title;
				if (!TextUtils.isEmpty(title))
					room_model.setText(title);
			}
			// 买家信息
			Submiter submiter = getOrderDetailResponse.submiter;
			if (submiter != null) {
				if (!TextUtils.isEmpty(submiter.realname))
					contact_name.setText(submiter.realname);
				if (!TextUtils.isEmpty(submiter.moblie))
					contact_mobile.setText(submiter.moblie);
			}
			String currentstate = getOrderDetailResponse.currentstate;
			// The comparison is case-sensitive against the exact text willpay. The label is a
			// fixed string here rather than nameOfState.
			if (!TextUtils.isEmpty(currentstate)
					&& currentstate.equals("willpay")) {
				go_pay_butn.setVisibility(View.VISIBLE);
				get_code_butn.setVisibility(View.GONE);
				pay_price_or_success_text.setText("待支付");
			}
		}
	}

	private void setupReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"ORDER_PAY_SUCCESS_ACTION");
		registerReceiver(receiver, intentFilter);
	}

	private void staticsPay() {
		HashMap<String, Object> mapAttrs = new HashMap<String, Object>();
		// Records a click event tagged with page orderManage and action pay before the payment
		// screen opens.
		mapAttrs.put("page", "orderManage");
		mapAttrs.put("act", "pay");
		StatisticsUtils.logEvent("clk", mapAttrs);
	}

	private View layoutPassword;
	private View layout_lodger_info;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.butnLeft) {
			finish();
		} else if (id == R.id.tv_pay_order_safe) {
			IntentUtils.showTradeSafeActivity(OrderDetailActivity.this);
		} else if (id == R.id.hotel_address) {
			if (bookOrders != null) {
				double lat = bookOrders.latitude;
				double lon = bookOrders.longitude;
				String title = bookOrders.roomTitle;
				// Longitude is passed as lag and latitude as lot. loadMap then hands lot before
				// lag to MapHelper, so MapHelper receives latitude first.
				loadMap(title, lon, lat);
			}
		} else if (id == R.id.hotel_Front_Desk) {
			// 联系前台的方法
			if (bookOrders != null) {
				logger.log(Level.INFO, "call:" + bookOrders.servicePhone);
				// An empty service number does nothing, with no dialog shown.
				if (!TextUtils.isEmpty(bookOrders.servicePhone)) {
					call(bookOrders.servicePhone);
				}
			}
		} else if (id == R.id.hotel_detail) {
			// 查看详情
			if (bookOrders != null) {
				// The room resource id is narrowed to int before being turned into the string the
				// detail screen receives.
				int id1 = (int) bookOrders.room_resource_id;
				logger.log(Level.INFO, "view detail:" + bookOrders.room_resource_id);
				IntentUtils.showRoomDetailActivity(OrderDetailActivity.this,
						String.valueOf(id1));
			}
		} else if (id == R.id.get_code_butn) {
			resendPasswordAction();
		} else if (id == R.id.go_pay_butn) {
			// 支付方式
			staticsPay();
			// The whole order goes to the payment screen under the extra key order_info.
			Intent intent = new Intent(this, PayOrderActivity1.class);
			intent.putExtra("order_info", bookOrders);
			startActivity(intent);
		} else if (v == mButnRight) {
			Utils.call(this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the find calls. initParams and initViews must both run
		// before setValues, which reads bookOrders and writes into the bound views.
		setContentView(R.layout.order_detail_page);
		initParams();
		initTitle();
		initViews();
		setValues(bookOrders, false);
		// Registered only after the first render, so a broadcast always finds the views already
		// bound.
		setupReceiver();
		HashMap<String, Object> mapAttrs = new HashMap<String, Object>();
		mapAttrs.put("page", "orderDetail");
		StatisticsUtils.logEvent("pv", mapAttrs);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches this activity while it is
		// being torn down.
		cleanReceiver();
		super.onDestroy();
	}

	public void call(String number) {
		try {
			// Dialing starts only after the user confirms the dialog. Errors while showing the
			// dialog are printed and ignored.
			showConfirmDialog(
					getString(R.string.commit_order_call_text),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							IntentUtils.showDialActivity(OrderDetailActivity.this,
									number);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set only by the payment receiver. It is read in setValues to force the lodger info visible.
	 */
	boolean isPaySuccess = false;/* 是否支付成功 */

}
