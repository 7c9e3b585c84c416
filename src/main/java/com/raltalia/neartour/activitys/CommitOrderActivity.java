/*
 * Shows a booking form for one hotel: reads a RoomBookInfo from the launching intent, fetches room
 * models for the chosen dates through RoomModelListTask, and builds one selectable row per model
 * inside mlayout_room_type_item. Tapping a bookable row collapses the list to that row, sums its
 * per-night prices into totalprice and enables the plus and minus buttons, which keep the room
 * count and the "¥"-prefixed total in step. Submitting checks the fields and passes the
 * RoomBookInfo on to PayOrderActivity1. A RESULT_OK result for request code 100 resets the
 * selection and reloads the models, and an "ORDER_PAY_SUCCESS_ACTION" broadcast closes the page.
 * The click handlers share the count, the total label, the selection flags and the price fields.
 */
package com.raltalia.neartour.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.Attributes;
import com.raltalia.neartour.models.GetRoomModelListResponse;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.tasks.RoomModelListTask;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.TimeUtil;
import com.raltalia.neartour.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提交订单界面
 */
public class CommitOrderActivity extends BaseActivity implements
		OnClickListener {

	private static final String TAG = "CommitOrderActivity";
	private ScrollView mScrollView;
	private LinearLayout commendProgressLayout;
	ProgressBar commendProgressBar;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	TextView commedRetryTipsView;

	/**
	 * Upper limit for the room count, copied from the selected model's roomMinCount; doAdd clamps
	 * the count to it.
	 */
	long roomMinCount1 = 0;
	/**
	 * Price of one room for the whole stay: the sum of the selected model's nightly prices. The
	 * shown total is this times the room count.
	 */
	long totalprice = 0;
	/**
	 * True while a model is selected and the list is collapsed to that row; the next tap on a row
	 * or on the header expands the list again.
	 */
	boolean isClickFirst = false;
	boolean isFirst;
	private int property = 0;

	ImageView mIvPriceDetail;
	/**
	 * Nightly price entries of the selected model, summed into totalprice and also handed to the
	 * price-detail page.
	 */
	ArrayList<GetRoomModelListResponse> datePricesList = null;
	GetRoomModelListResponse modelInfo;
	/**
	 * Index of the selected row among the children of mlayout_room_type_item.
	 */
	int tagId = 0;
	TextView tvdown;

	private Button mButnLeft, mButnRight;
	private TextView mTvMainTitle;
	private TextView tvHotelName;
	private LinearLayout mLayout_live_time, mLayout_leave_time;
	private TextView mTvLiveTime, mTvLeaveTime;
	LinearLayout mlayout_room_type_item;
	private ImageView mIvOrderDel, mIvOrderAdd;
	private LinearLayout layout_selected_room_model;
	TextView list_item_collect_num;
	EditText mEtOrderNum;
	private Button mButnCommitOrder;
	String maxDate = "";
	String startDate = "";
	String endDate = "";
	/**
	 * Number of nights between the shown check-in and check-out dates, set when a model is
	 * selected.
	 */
	int totalDays = 0;
	String checkOutTime = "";
	String callBackTime = "";
	List<GetRoomModelListResponse> response;
	String live_time, leave_time;
	boolean isLeave = false;

	RoomBookInfo bookInfo;
	String hotelname, room_model_id, room_model, pricedetailtitle,
			pricedetailimageurl, room_number, total_price, room_resource_id,
			checkin_date, checkout_date, order_user_name, order_user_mobile,
			validate_code, user_id;

	/**
	 * Registered in onCreate through setupReceiver and unregistered in onDestroy through
	 * cleanReceiver.
	 */
	private OrderPaySuccessBroadcastReceiver receiver = new OrderPaySuccessBroadcastReceiver(
			CommitOrderActivity.this);

	/**
	 * Copies the shown dates into startDate and endDate. Callers run it before they parse those
	 * fields, because the fields otherwise hold whatever the last call stored.
	 */
	final void GetStartAndLeaveTime() {

		startDate = mTvLiveTime.getText().toString();
		endDate = mTvLeaveTime.getText().toString();
	}

	private void cleanReceiver() {
		unregisterReceiver(receiver);
	}

	/**
	 * Checks run in a fixed order: check-out date, room resource id, room model id, then room
	 * count. Each failed check shows a toast and returns without leaving the page, so only a fully
	 * filled form reaches PayOrderActivity1.
	 */
	private void commitOrder() {
		ArrayList<String> params = new ArrayList<String>();
		checkOutTime = mTvLeaveTime.getText().toString().trim(); // 退房时间

		// 退房时间
		if (TextUtils.isEmpty(checkOutTime)) {
			Utils.showToast(CommitOrderActivity.this,
					R.string.select_checkout_time);

			return;
		}

		// 房资源id
		if (TextUtils.isEmpty(room_resource_id)) {
			staticsAlert();
			Utils.showToast(CommitOrderActivity.this,
					getString(R.string.selected_room_model));
			return;
		} else {
			params.add(room_resource_id);
		}

		// 房型id
		if (TextUtils.isEmpty(room_model_id)) {
			Utils.logd(TAG, "the room_model_id is null.");
			Utils.showToast(CommitOrderActivity.this,
					"the room_model_id is null.\n Please update room model");
			return;
		} else {
			params.add(room_model_id);
		}

		// 入住时间
		if (TextUtils.isEmpty(checkin_date)) {
			checkin_date = mTvLiveTime.getText().toString().trim();
		}
		params.add(checkin_date);

		// 退房时间
		checkout_date = checkOutTime;
		params.add(checkout_date);

		// 房间数
		String orderNum = mEtOrderNum.getText().toString().trim();
		// Only the exact text "0" is rejected. The field is reset to 1 so that the next submit can
		// go through.
		if (orderNum.equals(String.valueOf(0))) {
			Utils.showToast(CommitOrderActivity.this, R.string.order_num_tips);
			mEtOrderNum.setText(String.valueOf(1));
			return;
		} else {
			room_number = orderNum;
			params.add(room_number);

			// 总价
			total_price = list_item_collect_num.getText().toString();
			params.add(total_price);

			// 酒店名
			params.add(hotelname);

			GetStartAndLeaveTime();

			// jump to pay order page

			bookInfo.setModelInfo(modelInfo);

			// substring(1) drops the leading "¥"; for example "¥598" becomes 598.
			bookInfo.setTotalPrice(Integer
					.parseInt(total_price.substring(1, total_price.length())));
			bookInfo.setBookCount(Integer.parseInt(room_number));
			Intent intent = new Intent(CommitOrderActivity.this,
					PayOrderActivity1.class);
			intent.putExtra("book_info", bookInfo);
			startActivity(intent);
		}

	}

	/**
	 * Raises the count by one but never above roomMinCount1. For example, with a count of 2 and a
	 * limit of 3, num is 3, which meets the limit. The field becomes 3, the add icon switches to
	 * its disabled image and the total becomes 3 × totalprice.
	 */
	private void doAdd() {
		int num = Integer.parseInt(mEtOrderNum.getText().toString()) + 1;

		if (num >= Integer.parseInt(String.valueOf(roomMinCount1))) {
			int max_num = (int) roomMinCount1;
			mIvOrderAdd.setImageResource(R.drawable.noadd);
			mIvOrderDel.setImageResource(R.drawable.selected_reduce_num);
			mEtOrderNum.setText(String.valueOf(max_num));
			int totalPrice = max_num
					* Integer.parseInt(String.valueOf(totalprice));
			list_item_collect_num.setText("¥" + totalPrice);
		} else {
			// num is 0 only when the field held -1. In that case the count is set back to 1
			// without touching the total.
			if (num != 0) {
				mIvOrderAdd.setImageResource(R.drawable.selected_add_num);
				mIvOrderDel.setImageResource(R.drawable.selected_reduce_num);
				mEtOrderNum.setText(String.valueOf(num));
				int totalPrice = num
						* Integer.parseInt(String.valueOf(totalprice));
				list_item_collect_num.setText("¥" + totalPrice);
			} else {
				mIvOrderAdd.setImageResource(R.drawable.selected_add_num);
				mEtOrderNum.setText(String.valueOf(1));
			}
		}
	}

	/**
	 * Lowers the count by one but never below 1. For example, "3" gives num 2 and a total of 2 ×
	 * totalprice, while "2" gives 1 and switches the reduce icon to its disabled image.
	 */
	private void doReduce() {
		String type = mEtOrderNum.getText().toString();
		if (type.equals(String.valueOf(1))) {
			mEtOrderNum.setText(String.valueOf(1));
			mIvOrderDel.setImageResource(R.drawable.noreduce);
		} else {
			int num = Integer.parseInt(type) - 1;
			// Reaching 1 shows the disabled reduce image, so the minimum is visible before the
			// next tap.
			if (num == 1) {
				mIvOrderDel.setImageResource(R.drawable.noreduce);
				mIvOrderAdd.setImageResource(R.drawable.selected_add_num);
				mEtOrderNum.setText(String.valueOf(1));
				int totalPrice = num
						* Integer.parseInt(String.valueOf(totalprice));
				list_item_collect_num.setText("¥" + totalPrice);
			} else {
				if (num > 1) {
					mIvOrderDel.setImageResource(R.drawable.selected_reduce_num);
					mIvOrderAdd.setImageResource(R.drawable.selected_add_num);
					mEtOrderNum.setText(String.valueOf(num));
					int totalPrice = num
							* Integer.parseInt(String.valueOf(totalprice));
					list_item_collect_num.setText("¥" + totalPrice);
				} else {
					// num is below 1 only when the field held 0 or less. The count and total are
					// reset to the price of a single room.
					int totalPrice = 1 * Integer.parseInt(String.valueOf(totalprice));
					list_item_collect_num.setText("¥" + totalPrice);
					mIvOrderDel.setImageResource(R.drawable.noreduce);
					mEtOrderNum.setText(String.valueOf(1));
				}
			}
		}
	}

	/**
	 * Inflates one row per model in list order. An empty list only logs and adds no rows.
	 */
	private void foreachList(List<GetRoomModelListResponse> response) {
		if (response.size() > 0) {
			for (GetRoomModelListResponse modelInfo : response) {
				getPerItemView(modelInfo);
			}
		} else {
			Utils.logd("foreachList", "the size is o.");
		}
	}

	/**
	 * Used both for the launching intent and for the date-picker result, both of which carry the
	 * Serializable under "bookInfo". Both dates are formatted as yyyy-MM-dd, the form sent to
	 * RoomModelListTask and shown in the date views.
	 */
	private void getBackParams(Intent ia) {
		bookInfo = (RoomBookInfo) ia.getSerializableExtra("bookInfo");
		live_time = TimeUtil.formatTime(bookInfo.getCheckinDate().getTime(),
				"yyyy-MM-dd");
		leave_time = TimeUtil.formatTime(bookInfo.getCheckoutDate().getTime(),
				"yyyy-MM-dd");
	}

	/**
	 * Builds one room-model row, fills in its image (requested at 124×80 dp), title, availability,
	 * price and guest count, and appends it to the list container. A click handler is attached
	 * only when the model has rooms left.
	 */
	private void getPerItemView(final GetRoomModelListResponse modelInfo1) {
		final Attributes attributes = modelInfo1.attributes;
		final View child_item = getLayoutInflater().inflate(
				R.layout.layout_room_type_item, null);
		final View layout_selected = (View) child_item
				.findViewById(R.id.layout_selected);
		ImageView imageview = (ImageView) child_item
				.findViewById(R.id.iamgeview0);
		BitmapUtils.displayImage(
				CommitOrderActivity.this,
				imageview,
				null,
				StringUtil.getImageUrlByArgAndQuality(modelInfo1.imageUrl,
						Utils.dip2px(CommitOrderActivity.this, 124), Utils
								.dip2px(CommitOrderActivity.this, 80), true, 4),
				R.drawable.order_room_loading_icon, 0);

		TextView tvTitle = (TextView) child_item.findViewById(R.id.hotel_title);
		String room_model_title = modelInfo1.title;
		if (!TextUtils.isEmpty(room_model_title)) {
			tvTitle.setText(room_model_title);
		}

		final CheckBox live_state = (CheckBox) child_item
				.findViewById(R.id.live_state);
		boolean isFull = modelInfo1.haveRooms;
		// haveRooms false shows the full label and style and disables the checkbox. It also makes
		// the row unclickable, and no listener is attached further down.
		if (isFull) {
			live_state.setText(getString(R.string.can_order));
		} else {
			live_state.setEnabled(false);
			layout_selected.setClickable(false);
			live_state.setText(getString(R.string.room_is_full));
			live_state.setBackgroundResource(R.drawable.is_full);
		}
		TextView tv_price = (TextView) child_item.findViewById(R.id.tv_price);
		long price = modelInfo1.roomMinPrice;
		// Prices of zero or below are shown as "¥0".
		if (price > 0) {
			tv_price.setText("¥" + price);
		} else {
			tv_price.setText("¥0");
		}

		TextView tv_roomMinPrice = (TextView) child_item
				.findViewById(R.id.tv_roomMinNum);
		long roomMinNum1 = modelInfo1.guestnum;
		if (roomMinNum1 > 0) {
			tv_roomMinPrice.setText(roomMinNum1 + "人");
		} else {
			tv_roomMinPrice.setText("0人");
		}
		// A positive peopleNum from the attributes replaces the guestnum text set just above.
		String peopleNum = attributes.getPeopleNum();
		if (!TextUtils.isEmpty(peopleNum)) {
			if (Integer.parseInt(peopleNum) > 0) {
				tv_roomMinPrice.setText((Integer.parseInt(peopleNum) + "人"));
			}
		}
		// The row keeps its model as a tag, so the click handler reads the model back from the
		// view rather than from the loop variable.
		layout_selected.setTag(modelInfo1);
		if (isFull) {
			layout_selected.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					staticsSelectRoom();
					tvdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.selected_room_model, 0);
					modelInfo = (GetRoomModelListResponse) layout_selected
							.getTag();
					room_resource_id = String.valueOf(bookInfo.getRoomDetail().id);
					room_model_id = String.valueOf(modelInfo.id);
					// First tap: hide every other row and uncheck its box, check this row, and
					// store its index in the checkbox tag for the highlight pass below.
					if (!isClickFirst) {
						for (int i = 0; i < mlayout_room_type_item
								.getChildCount(); i++) {
							View v1 = mlayout_room_type_item.getChildAt(i);
							isFirst = false;
							if (v1 == child_item) {
								tagId = i;
								live_state.setChecked(true);
								live_state.setTag(tagId);
								System.out.println("abc" + tagId);
							} else {
								v1.setVisibility(View.GONE);
								((CheckBox) v1.findViewById(R.id.live_state)).setChecked(false);
							}
						}
						// Second pass shows the highlight views only on the row whose index
						// matches the stored tag and hides them elsewhere.
						for (int i = 0; i < mlayout_room_type_item
								.getChildCount(); i++) {
							int tag_index = (Integer) live_state.getTag();
							View v2 = mlayout_room_type_item.getChildAt(i);
							if (i == tag_index) {
								v2.findViewById(R.id.layout_miaobian)
										.setVisibility(View.VISIBLE);
								v2.findViewById(R.id.iamgeview_1).setVisibility(
										View.VISIBLE);
							} else {
								v2.findViewById(R.id.layout_miaobian)
										.setVisibility(View.GONE);
								v2.findViewById(R.id.iamgeview_1).setVisibility(
										View.GONE);
							}
						}
						isClickFirst = true;

						room_model = String.valueOf(modelInfo.title);
						roomMinCount1 = modelInfo.roomMinCount;
						pricedetailtitle = modelInfo.title;
						pricedetailimageurl = modelInfo.imageurl;
						datePricesList = (ArrayList<GetRoomModelListResponse>) modelInfo.datePricesList;
						GetStartAndLeaveTime();
						// Nights are counted from the dates shown in the views, and that many
						// leading entries of datePricesList are added up. For example, two nights
						// at 299 and 320 give totalprice 619.
						totalDays = TimeUtil.countDays(
								TimeUtil.getDateByStr(startDate),
								TimeUtil.getDateByStr(endDate));
						totalprice = 0;
						for (int i = 0; i < totalDays; i++) {
							GetRoomModelListResponse modelInfo = datePricesList.get(i);
							long recurPrice = modelInfo.price;
							totalprice = totalprice + recurPrice;
						}
						setAddOrDelEnable(true);
						mIvPriceDetail.setVisibility(View.VISIBLE);
						// The new total uses the count already in the field, so the label agrees
						// with it. With a count of 2 and totalprice 619 it shows "¥1238".
						int num = Integer.parseInt(mEtOrderNum.getText()
								.toString());
						list_item_collect_num.setText("¥"
								+ (totalprice * num));
					} else {
						// A tap while already selected expands the list again. The selected model,
						// ids and total are kept, so submit still uses them.
						tvdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						isFirst = false;
						for (int j = 0; j < mlayout_room_type_item
								.getChildCount(); j++) {
							View v4 = mlayout_room_type_item.getChildAt(j);
							v4.setVisibility(View.VISIBLE);
						}
						isClickFirst = false;
					}
				}
			});
		}
		mlayout_room_type_item.addView(child_item);
	}

	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}

	final void hideScrollView() {
		mScrollView.setVisibility(View.GONE);
	}

	private void hideTvDown() {
		tvdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * The whole progress layout acts as the retry button: a tap on it reaches showRetry through
	 * onClick.
	 */
	private void initCommendProgress() {
		commendProgressLayout = (LinearLayout) findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);

		commendProgressBar = (ProgressBar) findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) findViewById(R.id.outer_retry_btn);
	}

	private void initParams() {
		getBackParams(getIntent());
	}

	private void initScrollView() {
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText("递交订单");

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		mButnRight.setBackgroundResource(R.drawable.selected_call_icon);
		mButnRight.setOnClickListener(this);
	}

	/**
	 * Reads the hotel title from bookInfo, so it must run after initParams. The plus and minus
	 * buttons start disabled and the price-detail icon hidden until a model is selected.
	 */
	private void initViews() {
		tvHotelName = (TextView) findViewById(R.id.hotel_name);
		hotelname = bookInfo.getRoomDetail().title;
		if (!TextUtils.isEmpty(hotelname)) {
			tvHotelName.setText(hotelname);
		}

		mLayout_live_time = (LinearLayout) findViewById(R.id.layout_live_time);
		mLayout_live_time.setOnClickListener(this);

		mLayout_leave_time = (LinearLayout) findViewById(R.id.layout_leave_time);
		mLayout_leave_time.setOnClickListener(this);

		mTvLiveTime = (TextView) findViewById(R.id.live_time_text);
		mTvLeaveTime = (TextView) findViewById(R.id.leave_time_text);
		mlayout_room_type_item = (LinearLayout) findViewById(R.id.layout_room_type_item);
		list_item_collect_num = (TextView) findViewById(R.id.list_item_collect_num);

		mIvOrderDel = (ImageView) findViewById(R.id.order_del);
		mIvOrderDel.setOnClickListener(this);

		mIvOrderAdd = (ImageView) findViewById(R.id.order_add);
		mIvOrderAdd.setOnClickListener(this);
		setAddOrDelEnable(false);

		mEtOrderNum = (EditText) findViewById(R.id.order_num);
		mIvPriceDetail = (ImageView) findViewById(R.id.price_detail);
		mIvPriceDetail.setVisibility(View.GONE);
		mIvPriceDetail.setOnClickListener(this);

		mButnCommitOrder = (Button) findViewById(R.id.butn_commit_order);
		mButnCommitOrder.setOnClickListener(this);

		layout_selected_room_model = (LinearLayout) findViewById(R.id.layout_selected_room_model);
		layout_selected_room_model.setOnClickListener(this);
		tvdown = (TextView) findViewById(R.id.tv_down);

	}

	/**
	 * Sends the check-in and check-out strings and the hotel id. Results and failures arrive in
	 * MyOnTaskExecuteListener, which toggles the progress and scroll views.
	 */
	private void loadRoomModelList() {
		int hotelId = bookInfo.getRoomDetail().id;
		new RoomModelListTask(this, new MyOnTaskExecuteListener(this))
				.execute(live_time, leave_time, Integer.valueOf(hotelId));
	}

	/**
	 * Sets the enabled state and the images together, so a disabled button always shows its
	 * disabled image.
	 */
	final void setAddOrDelEnable(boolean isEnable) {
		if (isEnable) {
			mIvOrderDel.setEnabled(true);
			mIvOrderAdd.setEnabled(true);
			mIvOrderAdd.setImageResource(R.drawable.selected_add_num);
			mIvOrderDel.setImageResource(R.drawable.selected_reduce);
		} else {
			mIvOrderDel.setEnabled(false);
			mIvOrderAdd.setEnabled(false);
			mIvOrderAdd.setImageResource(R.drawable.noadd);
			mIvOrderDel.setImageResource(R.drawable.noreduce);
		}
	}

	private void setCheckInDayAndCheckOutDay() {
		if (!TextUtils.isEmpty(live_time)) {
			mTvLiveTime.setText(live_time);
		}
		if (!TextUtils.isEmpty(leave_time)) {
			mTvLeaveTime.setText(leave_time);
		}
	}

	/**
	 * A null result only logs and keeps the old rows. Otherwise the rows are removed before
	 * rebuilding, so reloading after a date change does not stack duplicate rows.
	 */
	final void setLinearLayoutViewAndValues(List<GetRoomModelListResponse> response) {
		if (response == null) {
			Utils.logd("setLinearLayoutViewAndValues",
					"the response is null.");
		} else {
			mlayout_room_type_item.removeAllViews();
			setCheckInDayAndCheckOutDay();
			foreachList(response);
		}
	}

	private void setupReceiver() {
		// The receiver is triggered only by broadcasts whose action matches this exact string.
		IntentFilter filter = new IntentFilter("ORDER_PAY_SUCCESS_ACTION");
		registerReceiver(receiver, filter);
	}

	final void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the progress layout back into its loading state and requests the room models again.
	 */
	private void showRetry() {
		if (!isLeave) {
			showRetryProgressBar();
			loadRoomModelList();
		} else {
			showRetryProgressBar();
			loadRoomModelList();
		}
	}

	private void showRetryProgressBar() {
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}

	final void showScrollView() {
		mScrollView.setVisibility(View.VISIBLE);
	}

	private void staticsAlert() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "alert");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsBack() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "back");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsCheckPrice() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "checkPrice");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsOrder() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		StatisticsUtils.logEvent("pv", map);
	}

	private void staticsRoomIn() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "roomIn");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsRoomNum() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "roomNum");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsRoomOut() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "roomOut");
		StatisticsUtils.logEvent("clk", map);
	}

	final void staticsSelectRoom() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "selectRoom");
		StatisticsUtils.logEvent("clk", map);
	}

	private void staticsSubmitOrder() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "order");
		map.put("act", "submitOrder");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * Asks for confirmation in a dialog and opens the dialer only when the positive button is
	 * tapped. Any exception while showing the dialog is printed and ignored.
	 */
	public void call() {
		try {
			showConfirmDialog(getString(R.string.commit_order_call_text),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							IntentUtils.showDialActivity(
									CommitOrderActivity.this, "number");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A RESULT_OK for request code 100, the date-picking page, resets the selection state. The
		// id is cleared, the buttons are disabled, the total shows "¥0" and the count is 1. New
		// dates are then read from the returned intent and the models are reloaded.
		if (RESULT_OK == resultCode) {
			// 选择日期页面返回
			if (requestCode == 100) {
				isClickFirst = false;
				room_resource_id = "";
				setAddOrDelEnable(false);
				list_item_collect_num.setText("¥0");
				mIvPriceDetail.setVisibility(View.GONE);
				mEtOrderNum.setText(String.valueOf(1));
				getBackParams(data);
				setCheckInDayAndCheckOutDay();
				loadRoomModelList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 事件分发，控制各种点事件
	 */
	@Override
	public void onClick(View v) {
		// Each branch logs a statistics event before acting, except the retry, header and
		// right-button branches.
		int id = v.getId();
		if (id == R.id.butnLeft) {
			staticsBack();
			finish();
		} else if (id == R.id.butn_commit_order) {
			staticsSubmitOrder();
			commitOrder();
		} else if (id == R.id.layout_live_time) {
			staticsRoomIn();
			hideTvDown();
			GetStartAndLeaveTime();
			// Check-in passes null as the third argument, while check-out passes the current
			// check-in date parsed from the view.
			IntentUtils
					.showPickDateActivity(CommitOrderActivity.this, bookInfo, null);
		} else if (id == R.id.layout_leave_time) {
			staticsRoomOut();
			hideTvDown();
			GetStartAndLeaveTime();
			IntentUtils.showPickDateActivity(CommitOrderActivity.this, bookInfo,
					TimeUtil.getDateByStr(startDate));
		} else if (id == R.id.list_commend_progress) {
			showRetry();
		} else if (id == R.id.order_del) {
			staticsRoomNum();
			doReduce();
		} else if (id == R.id.order_add) {
			staticsRoomNum();
			doAdd();
		} else if (id == R.id.price_detail) {
			staticsCheckPrice();
			// The "¥" is stripped so the price-detail page receives digits only.
			String totalPrice = list_item_collect_num.getText().toString()
					.replace("¥", "");
			String order_num = mEtOrderNum.getText().toString().trim();
			GetStartAndLeaveTime();
			IntentUtils
					.showPriceDetailActivity(CommitOrderActivity.this, pricedetailtitle,
							pricedetailimageurl, totalPrice, totalDays,
							datePricesList,order_num);

		} else if (id == R.id.layout_selected_room_model) {
			// A header tap only expands a collapsed list. When nothing is selected it does
			// nothing.
			if (isClickFirst) {
				tvdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				for (int i = 0; i < mlayout_room_type_item.getChildCount(); i++) {
					View v1 = mlayout_room_type_item.getChildAt(i);
					v1.setVisibility(View.VISIBLE);
				}
				isClickFirst = false;
			}
		} else if (v == mButnRight) {
			Utils.call(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initParams sets bookInfo before initViews reads it. The views and
		// progress layout must exist before loadRoomModelList, whose listener shows and hides
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_order_page);

		commedRetryTipsView = (TextView) findViewById(R.id.retry_tips);

		initParams();
		initTitle();
		initViews();
		initCommendProgress();
		initScrollView();

		loadRoomModelList();

		setupReceiver();

		staticsOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with setupReceiver in onCreate, so each registration is removed once.
		cleanReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is only logged; the default handling still runs and closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			staticsBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 自定义异步任务监听器
	 */
	public static class MyOnTaskExecuteListener extends OnTaskExecuteListener {

		/**
		 * Activity whose progress layout, scroll view and room list this listener updates as the
		 * room-model task starts, succeeds or fails.
		 */
		final CommitOrderActivity activity;

		public MyOnTaskExecuteListener(CommitOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailed(Throwable e) {
			// On failure the loading spinner gives way to the retry text and tips, and a tap then
			// reloads through showRetry.
			activity.hideScrollView();
			try {
				activity.commendProgressBar.setVisibility(View.GONE);
				activity.commendLoadingTextView.setVisibility(View.GONE);
				activity.commendRetryTextView.setVisibility(View.VISIBLE);
				activity.commedRetryTipsView.setVisibility(View.VISIBLE);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			super.onFailed(e);
		}

		@Override
		public void onPreExecute() {
			activity.showProgressLayout();
			activity.hideScrollView();
			super.onPreExecute();
		}

		@Override
		public void onSucceed(Object result) {
			activity.hideProgressLayout();

			activity.showScrollView();
			// The task result is cast to a list of GetRoomModelListResponse, then the rows are
			// rebuilt from it.
			activity.response = (ArrayList<GetRoomModelListResponse>) result;
			activity.setLinearLayoutViewAndValues(activity.response);

			super.onSucceed(result);
		}
	}

	/**
	 * 支付成功时关闭本页面
	 */
	static class OrderPaySuccessBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Page closed when the payment-success broadcast arrives.
		 */
		final CommitOrderActivity activity;

		OrderPaySuccessBroadcastReceiver(CommitOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.finish();
		}
	}
}
