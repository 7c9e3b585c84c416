/*
 * Shows one room resource's detail page and lets the user book it, collect it and share it. A
 * detail task fetches the room by the id from the launching intent. Its success listener fills the
 * price, main image and collection state, then enables the collect and share buttons; until then a
 * progress layout replaces the scroll view, and tapping it fires the fetch again. The right title
 * button saves or deletes a collection, with the current state kept as a Boolean in that button's
 * tag. Weibo and QQ sharing need a bound account, so an unbound choice starts a login and reopens
 * the share window from the login broadcast or from onStart.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.map.MapHelper;
import com.raltalia.neartour.map.MapPoIActivity;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.models.Scenic;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.share.ShareItem;
import com.raltalia.neartour.share.ShareService.ShareListener;
import com.raltalia.neartour.tasks.DeleteCollectionTask;
import com.raltalia.neartour.tasks.RoomResourceDetailTask;
import com.raltalia.neartour.tasks.SaveCollectionTask;
import com.raltalia.neartour.utils.BitmapUtils;
import com.raltalia.neartour.utils.CollectionToastUtil;
import com.raltalia.neartour.utils.DialogHelper;
import com.raltalia.neartour.utils.EnumUtils;
import com.raltalia.neartour.utils.EnumUtils.ShareType;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.StatisticsUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.utils.WeiXinUtils;
import com.raltalia.neartour.views.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DetailActivity extends Activity implements OnClickListener {
	/**
	 * These are static, so every DetailActivity instance shares them; setViewsValues overwrites
	 * them on each successful load, and the last loaded room wins. sharePopWindow and
	 * createShareItem read picUrl.
	 */
	private static String title = "";
	private static String shareContent;
	private static String picUrl;

	/**
	 * Static like the share fields above, and set from the response id in setViewsValues.
	 */
	private static String resourceid = "";
	private TextView mTvMainTitle;
	ImageView mDetailImageView;
	private TextView detail_reserve_price;
	private ImageView detail_page_look_bigimageview;
	private Button detail_reserve_button;
	private LinearLayout commendProgressLayout;
	ProgressBar commendProgressBar;
	TextView commendLoadingTextView;
	TextView commendRetryTextView;
	TextView commedRetryTipsView;
	ImageView mPlace_image_main;

	/**
	 * Null until MyOnTaskExecuteListener.onSucceed stores the response; the share, booking and
	 * instruction paths all read it.
	 */
	GetRoomResourceDetailResponse getRoomResourceDetailResponse;

	private StickyScrollView mStickyScrollView;
	private Button mButnLeft;
	Button mButnRight;
	Button mDetail_share_button;

	/**
	 * Holds the main image bitmap once the load callback in setViewsValues delivers it.
	 */
	Bitmap bitmap;

	/**
	 * Set by initParams from the intent extra, and 0 when the extra is absent; the detail, save
	 * and delete requests all send it.
	 */
	int room_resource_id;

	private int widthPopWindow;

	private DisplayImageOptions mDisplayOptions;

	private PopupWindow bottomPopupWindow;
	private View layoutShareViewTransparent;

	private double longitude;
	private double latitude;
	private String address;
	private PopupWindow sharePopupWindow;
	private String mSecret;

	private ThirdPartyUserTokenExpireBroadcastReceiver tokenExpireReceiver;
	private ThirdPartyUserLoginBroadcastReceiver loginReceiver;
	Logger logger = Logger.getLogger(DetailActivity.class.getName());
	/**
	 * Remembers the share target while a third-party login is pending, so onStart and the login
	 * receiver can tell which share window to reopen.
	 */
	EnumUtils.ShareType currentShareType;
	/**
	 * One per DetailActivity instance, created in onCreate and bound to that activity.
	 * ShareResultHandler and shareContentToWeiAndTencetn use this activity's own indicator.
	 */
	ProgressUtils progressUtils;

	private final String MAP_LOCK = "MAP_LOCK";
	String userId = "";
	String ticket = "";
	/**
	 * Copied from the response; a value of 1 skips the scenic block in setViewsValues.
	 */
	int property = 0;

	/**
	 * Mirrors mButnRight's tag and is re-read from the tag on every collect click, so the tag is
	 * the real source of truth.
	 */
	boolean collectionState = false;

	/**
	 * msg.what is 0 for success and 1 for failure, and msg.obj carries the ShareType. Any type
	 * other than TENCENT is reported with the Weibo text. shareContentToWeiAndTencetn posts here
	 * only for SINA or TENCENT.
	 */
	class ShareResultHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShareType type = (ShareType) msg.obj;
			// Success closes the progress, the popup and the overlay. Failure closes only the
			// progress, so the share window stays open for another try.
			if (msg.what == 0) {
				progressUtils.closeProgress();
				closePopWindow();
				closeShareViewTransparent();
				if (type == EnumUtils.ShareType.TENCENT) {
					Toast.makeText(getApplicationContext(), "分享QQ空间成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "分享新浪微博成功", Toast.LENGTH_SHORT).show();
				}
			} else {
				progressUtils.closeProgress();
				if (type == EnumUtils.ShareType.TENCENT) {
					Toast.makeText(getApplicationContext(), "分享QQ空间失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "分享新浪微博失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main looper whatever
	 * thread the share callbacks use.
	 */
	ShareResultHandler handler = new ShareResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init methods below, since they all look views up with
		// findViewById.
		setContentView(R.layout.detail_page);
		progressUtils = new ProgressUtils(this);

		// initTitle disables the collect and share buttons; MyOnTaskExecuteListener.onSucceed
		// enables them only after a response exists. That keeps createShareItem and collectionRoom
		// from running without data.
		initTitle();
		initParams();
		initMapView();
		initViews();
		initmStickyScrollView();
		initCommendProgress();

		WeiXinUtils.regToWx(this);

		// 页面访问pv统计
		staticsPage();
	}

	private void initCommendProgress() {
		commendProgressLayout = (LinearLayout) findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) findViewById(R.id.outer_retry_btn);
		commendRetryTextView.setOnClickListener(this);
		commedRetryTipsView = (TextView) findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) findViewById(R.id.place_image_main);
	}

	private void initmStickyScrollView() {
		mStickyScrollView = (StickyScrollView) findViewById(R.id.scrollivew);
	}

	private void initMapView() {
	}

	private void initParams() {
		room_resource_id = getIntent().getIntExtra("room_resource_id", 0);
		System.out.println("room_resource_id=" + room_resource_id);

	}

	@Override
	protected void onDestroy() {
		// Stops the map manager held by the application object. Any exception is printed so
		// teardown still reaches super.onDestroy.
		try {
			MayiApplication app = (MayiApplication) this.getApplication();
			if (app.mapManager != null) {
				app.mapManager.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * 初始化标题栏信息
	 */
	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		// collectionRoom casts this tag to Boolean, so it must always hold a Boolean.
		// setViewsValues replaces the initial true with the server's loved flag before the button
		// is enabled.
		mButnRight.setTag(true);
		mButnRight.setBackgroundResource(R.drawable.header_collection);
		mButnRight.setOnClickListener(this);
		mButnRight.setEnabled(false);

		mDetail_share_button = (Button) findViewById(R.id.butnShare);
		mDetail_share_button.setVisibility(View.VISIBLE);
		// Stays disabled until a detail response arrives, because the share paths dereference
		// getRoomResourceDetailResponse.
		mDetail_share_button.setEnabled(false);
		mDetail_share_button.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.detail_page_title);

		layoutShareViewTransparent = findViewById(R.id.layout_transparent);
		layoutShareViewTransparent.setOnClickListener(this);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {

		initImageView();
		initDetailReservnItem();
	}

	/**
	 * 初始化预订条目
	 */
	private void initDetailReservnItem() {
		detail_reserve_price = (TextView) findViewById(R.id.detail_reserve_price);
		detail_reserve_button = (Button) findViewById(R.id.detail_reserve_button);
		detail_reserve_button.setOnClickListener(this);
	}

	/**
	 * 初始化大图，查看大图条目
	 */
	private void initImageView() {

		mDetailImageView = (ImageView) findViewById(R.id.iamgeview);
		mDetailImageView.setOnClickListener(this);
		detail_page_look_bigimageview = (ImageView) findViewById(R.id.detail_page_look_bigimageview);
		detail_page_look_bigimageview.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Receivers are registered here and unregistered in onStop, so login and token-expiry
		// broadcasts are handled only while the activity is started.
		this.setupReceivers();
		logger.log(Level.INFO, "onstart,shouldShowShareDialog:" + shouldShowShareDialog);

		// Covers a return from a login screen. The flag is cleared first so a later onStart cannot
		// reopen the window. The popup opens only if the account is now bound for the remembered
		// target.
		if (shouldShowShareDialog) {
			shouldShowShareDialog = false;
			final User user = MayiApplication.getCurrentUser();
			if (user != null && currentShareType == EnumUtils.ShareType.SINA && user.isBindedWeibo()) {
				this.sharePopWindow(EnumUtils.ShareType.SINA);
				logger.log(Level.INFO, "onstart,show sina pop window");
			} else if (user != null && currentShareType == EnumUtils.ShareType.TENCENT && user.isBindedQQ()) {
				this.sharePopWindow(currentShareType);
				logger.log(Level.INFO, "onstart,show qq pop window");
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		this.cleanupReceivers();

	}

	@Override
	public void onClick(View v) {
		// Each view id maps to one action, and most actions log a click statistic before acting.
		int id = v.getId();

		switch (id) {
		case R.id.butnLeft:// 左侧返回按钮点击
			finish();
			break;
		case R.id.butnRight:// 区分点收藏和取消
			staticsCollection();
			collectionRoom();
			break;

		case R.id.detail_house_say_title:
			/**
			 * 其他组件事件
			 */
			staticsDescription();
			IntentUtils.showRoomInstructionActivity(this, EnumUtils.ClickType.INSTRUCTION, getRoomResourceDetailResponse);
			break;

		case R.id.detail_house_device_titles:
			staticsCommodity();
			IntentUtils.showRoomInstructionActivity(this, EnumUtils.ClickType.DEVICE, getRoomResourceDetailResponse);
			break;

		case R.id.detail_reserve_button:
			staticsBook();
			// Wraps the loaded response in a RoomBookInfo for the date picker; the third argument
			// is passed as null.
			RoomBookInfo info = new RoomBookInfo();
			info.setRoomDetail(getRoomResourceDetailResponse);
			IntentUtils.showPickDateActivity(this, info, null);

			break;
		case R.id.detail_house_lodger_title:
			staticsComment();
			IntentUtils.showLodgerActivity(this, String.valueOf(room_resource_id));
			break;
		case R.id.butnShare:
			// 调用popupwindows 分享
			this.DialogSelectWayPopwindow();
			break;
		case R.id.layout_transparent:
			closeShareViewTransparent();
			closePopWindow();
			break;
		case R.id.iamgeview:
		case R.id.detail_page_look_bigimageview:
			staticsImage();
			showBigImage(0);
			break;
		case R.id.list_commend_progress: {
			// Retry path: resets the progress views to the loading state, then fires the detail
			// task again.
			showProgress();
			this.loadRoomResourceDetail();
		}
			break;
		}

	}

	private void collectionRoom() {
		// Worked case: a tag of false saves the room and a tag of true deletes it. With no
		// logged-in user, the login screen opens and the tag is left unchanged.
		collectionState = (Boolean) mButnRight.getTag();
		final User user = MayiApplication.getCurrentUser();
		if (user == null) {
			IntentUtils.showUserLoginActivity(this);
		} else {
			if (collectionState == false) {// 收藏动作
				this.saveCollection(user.userId(), user.ticket());

			} else {
				this.cancelCollection(user.userId(), user.ticket());// 取消收藏动作
			}
		}

	}

	private void cancelCollection(String uid, String ticket) {
		// The body is the JSON object turned to text by concatenation, plus a trailing space; for
		// id 42 it is {"room_resource_id":42} followed by a space. The task gets (postData, uid,
		// ticket) in that order, and saveCollection builds the same body.
		JSONObject obj = new JSONObject();
		try {
			obj.put("room_resource_id", room_resource_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postData = obj + " ";
		new DeleteCollectionTask(this, new DeleteCollectionOnTaskExecuteListener()).execute(postData, uid, ticket);

	}

	private void saveCollection(String uid, String ticket) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("room_resource_id", room_resource_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String postData = obj + " ";
		new SaveCollectionTask(this, new SaveCollectionOnTaskExecuteListener()).execute(postData, uid, ticket);

	}

	/**
	 * On success the tag becomes true with the filled icon. On failure it is reset to false with
	 * the empty icon.
	 */
	class SaveCollectionOnTaskExecuteListener extends OnTaskExecuteListener {

		public void onFailed(Throwable e) {
			collectionState = false;
			mButnRight.setTag(collectionState);
			mButnRight.setBackgroundResource(R.drawable.header_collection);
			super.onFailed(e);

		}

		public void onPreExecute() {
			super.onPreExecute();
		}

		public void onSucceed(Object result) {
			collectionState = true;

			mButnRight.setTag(collectionState);
			mButnRight.setBackgroundResource(R.drawable.butn_ico_collection_pp);

			CollectionToastUtil.showToast(DetailActivity.this, R.string.collection_success);

			super.onSucceed(result);
		}
	}

	/**
	 * On success the tag goes back to false, and a CANCEL_COLLECTION_SUCCESS broadcast tells other
	 * receivers the room was removed. On failure the tag and icon are left as they were.
	 */
	class DeleteCollectionOnTaskExecuteListener extends OnTaskExecuteListener {

		public void onFailed(Throwable e) {
			System.out.println("onFailed");
			super.onFailed(e);
		}

		public void onPreExecute() {
			System.out.println("onPreExecute");
			super.onPreExecute();
		}

		public void onSucceed(Object result) {
			System.out.println("onSucceed");
			collectionState = false;
			mButnRight.setTag(collectionState);
			mButnRight.setBackgroundResource(R.drawable.header_collection);
			CollectionToastUtil.showToast(DetailActivity.this, R.string.collection_cancel);
			Intent intent = new Intent("CANCEL_COLLECTION_SUCCESS");
			sendBroadcast(intent);
			super.onSucceed(result);
		}
	}

	private void showBigImage(int index) {
	}

	@Override
	protected void onPause() {
		try {
			// Also stops the shared map manager, and as in onDestroy, errors are printed so
			// super.onPause still runs.
			MayiApplication app = (MayiApplication) this.getApplication();
			if (app.mapManager != null) {
				app.mapManager.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	private void setupReceivers() {
		// One receiver listens for both token-expiry actions and the other for both login-success
		// actions. New instances are made on each onStart.
		IntentFilter tokenFilter = new IntentFilter("QQ_TOKEN_EXPIRE_ACTION");
		tokenFilter.addAction("WEIBO_TOKEN_EXPIRE_ACTION");
		tokenExpireReceiver = new ThirdPartyUserTokenExpireBroadcastReceiver();
		this.registerReceiver(tokenExpireReceiver, tokenFilter);

		IntentFilter loginFilter = new IntentFilter("WEIBO_LOGIN_SUCCESS_ACTION");
		loginFilter.addAction("QQ_LOGIN_SUCCESS_ACTION");
		loginReceiver = new ThirdPartyUserLoginBroadcastReceiver();
		this.registerReceiver(loginReceiver, loginFilter);

	}

	private void cleanupReceivers() {
		// unregisterReceiver throws for a receiver that is not registered, so these calls rely on
		// setupReceivers having run in the matching onStart.
		this.unregisterReceiver(tokenExpireReceiver);
		this.unregisterReceiver(loginReceiver);

	}

	private void getUserIdAndTicket() {
		// With no logged-in user, both fields become null instead of keeping an earlier user's
		// values.
		User user = MayiApplication.getCurrentUser();
		if (user != null) {
			userId = user.userId();
			ticket = user.ticket();
		} else {
			userId = null;
			ticket = null;
		}
	}

	private void loadRoomResourceDetail() {
		getUserIdAndTicket();
		// Anonymous users get an empty ticket, so the task always receives a non-null second
		// argument.
		if (ticket == null) {
			ticket = "";
		}
		new RoomResourceDetailTask(this, new MyOnTaskExecuteListener()).execute(Integer.valueOf(room_resource_id),
				ticket);
	}

	private void showProgress() {
		mPlace_image_main.setVisibility(View.GONE);
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
	}

	/**
	 * onPreExecute hides the content and shows the progress layout. onFailed switches that layout
	 * to retry mode, which makes the whole layout a retry target through onClick. onSucceed swaps
	 * back to the content and fills it.
	 */
	public class MyOnTaskExecuteListener extends OnTaskExecuteListener {

		private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				switch (msg.arg1) {
				case 1:
					// 此处写定位标签
					break;

				}
				super.handleMessage(msg);
			}
		};

		private void setMapIcon() {
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}

		public void onFailed(Throwable e) {

			// The view changes are wrapped in try so super.onFailed still runs if a view lookup
			// has failed.
			try {
				System.out.println("onFailed");
				commendProgressBar.setVisibility(View.GONE);
				mPlace_image_main.setVisibility(View.VISIBLE);
				commendLoadingTextView.setVisibility(View.GONE);
				commendRetryTextView.setVisibility(View.VISIBLE);// 重新加载编辑文字
				commedRetryTipsView.setVisibility(View.VISIBLE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			super.onFailed(e);
		}

		public void onPreExecute() {
			showProgressLayout();
			hideScrollView();
			super.onPreExecute();
		}

		public void onSucceed(Object result) {
			// The response is stored in the field before setViewsValues and getLatAndLon run,
			// because getLatAndLon reads the field rather than the argument.
			mDetail_share_button.setEnabled(true);
			mButnRight.setEnabled(true);
			hideProgressLayout();
			showScrollView();
			getRoomResourceDetailResponse = (GetRoomResourceDetailResponse) result;
			setViewsValues(getRoomResourceDetailResponse);
			getLatAndLon();
			super.onSucceed(result);
		}

	}

	final void getLatAndLon() {
		// The coordinates keep their previous values, 0.0 at first, when no response has arrived.
		if (getRoomResourceDetailResponse != null) {
			latitude = getRoomResourceDetailResponse.latitude;
			longitude = getRoomResourceDetailResponse.longitude;
		}
	}

	final void closePopWindow() {
		// Nulling the field lets sharePopWindow's null check build a fresh window next time.
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
			sharePopupWindow = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.closePopWindow();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// With a share window showing, back closes it and returns without calling super, so
			// the activity stays open. With no window, finish() runs and super also handles the
			// key. With a window that exists but is hidden, the key falls through to super.
			if (sharePopupWindow != null) {
				if (sharePopupWindow.isShowing()) {
					closeShareViewTransparent();
					closePopWindow();
					return false;
				}

			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void showProgressLayout() {
		commendProgressLayout.setVisibility(View.VISIBLE);
	}

	final void hideProgressLayout() {
		commendProgressLayout.setVisibility(View.GONE);
	}

	final void showScrollView() {
		mStickyScrollView.setVisibility(View.VISIBLE);
	}

	final void hideScrollView() {
		mStickyScrollView.setVisibility(View.GONE);
	}

	/*
	 * 分享
	 */
	final void sharePopWindow(ShareType type) {

		// WeChat and Moments go straight to the share service with no listener, so they show no
		// popup and no result toast.
		if (type == EnumUtils.ShareType.WEIXUN) {
			MayiApplication.getInstance().getShareService()
					.share(this, createShareItem(), EnumUtils.ShareType.WEIXUN, null);
			return;
		}

		if (type == EnumUtils.ShareType.PYQ) {
			MayiApplication.getInstance().getShareService().share(this, createShareItem(), EnumUtils.ShareType.PYQ, null);
			return;
		}
		layoutShareViewTransparent.setVisibility(View.VISIBLE);
		// The popup is the screen's short side minus 40 pixels wide; for a 1080 px short side that
		// is 1040.
		widthPopWindow = MayiApplication.getShortSide() - 40;
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mLayoutInflater.inflate(R.layout.layout_popwindow_view, null);
		TextView shareTextView = (TextView) layout.findViewById(R.id.share_tv_title);
		ImageView shareImageView = (ImageView) layout.findViewById(R.id.share_image);
		if (type == EnumUtils.ShareType.SINA) {
			shareTextView.setText(this.getString(R.string.share_to_weibo));

		} else if (type == EnumUtils.ShareType.TENCENT) {
			shareTextView.setText(this.getString(R.string.share_to_txkj));
		}
		TextView tv = (TextView) layout.findViewById(R.id.share_text);

		// Reads the loaded response directly, which is why the share button stays disabled until
		// the detail task succeeds.
		final Scenic scenic = getRoomResourceDetailResponse.scenic;
		if (!TextUtils.isEmpty(scenic.describe)) {
			tv.setText(scenic.describe);
		}

		// picUrl is the static URL set by setViewsValues; when it is empty, the preview keeps its
		// layout default.
		if (!TextUtils.isEmpty(picUrl)) {

			BitmapUtils.displayImage(this, shareImageView, null, picUrl, R.drawable.order_room_loading_icon, 0);
		}
		ImageView butn_cancelImageView = (ImageView) layout.findViewById(R.id.butn_cancel);
		butn_cancelImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideShareViewTransparent();
				closePopWindow();
			}
		});
		ImageView butn_sendImageView = (ImageView) layout.findViewById(R.id.butn_send);
		butn_sendImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches send through the listener-based share path, whose result arrives
				// in ShareResultHandler.
				if (type == EnumUtils.ShareType.SINA) {
					shareContentToWeiAndTencetn(type);
				} else if (type == EnumUtils.ShareType.TENCENT) {
					shareContentToWeiAndTencetn(type);
				}

			}
		});

		// A window is built only when none exists. A second call while one is open keeps the old
		// window, though the overlay is made visible again.
		if (sharePopupWindow == null) {
			sharePopupWindow = new PopupWindow(layout, widthPopWindow, LayoutParams.WRAP_CONTENT);
			sharePopupWindow.setOutsideTouchable(true);
			sharePopupWindow.showAtLocation((View) this.findViewById(R.id.detail_page), Gravity.CENTER, 0, 0);
		}
	}

	final void closeShareViewTransparent() {
		if (layoutShareViewTransparent != null) {
			layoutShareViewTransparent.setVisibility(View.GONE);
		}
	}

	/**
	 * Same effect as closeShareViewTransparent; the popup's cancel icon uses this one.
	 */
	final void hideShareViewTransparent() {
		if (layoutShareViewTransparent != null) {
			layoutShareViewTransparent.setVisibility(View.GONE);
		}
	}

	final void shareContentToWeiAndTencetn(final ShareType type) {
		// The progress opened here is closed by ShareResultHandler on both success and failure.
		progressUtils.showProgress("");
		MayiApplication.getInstance().getShareService().share(this, createShareItem(), type, new ShareListener() {

			@Override
			public void onShareSucceed(ShareItem item, ShareType type) {
				final Message msg = new Message();
				msg.what = 0;
				msg.obj = type;
				handler.sendMessage(msg);
			}

			@Override
			public void onShareFailed(ShareItem item, ShareType type) {
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = type;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Fills the item from the loaded response and the static picUrl. The attached bitmap comes
	 * only from AQuery's memory or file cache, so it may end up null if neither URL was loaded
	 * before.
	 */
	private ShareItem createShareItem() {
		ShareItem item = new ShareItem();
		item.setTitle(getRoomResourceDetailResponse.getTitle());
		item.setSummary(getRoomResourceDetailResponse.getScenic().describe);
		item.setRoomId(String.valueOf(getRoomResourceDetailResponse.getId()));
		item.setImageUrl(picUrl);
		// Sizes the cache key to match the requested image. Example: a 1080 px short side at
		// density 3 gives 1080 − 60 = 1020 wide and 495 high.
		int width = MayiApplication.getShortSide() - Utils.dip2px(this, 20);
		int height = Utils.dip2px(this, 165);
		String imageUrl = StringUtil.getImageUrlByArgAndQuality(
				getRoomResourceDetailResponse.getMainimageurl(), width, height, true, 6);
		AQuery loader = new AQuery(this);
		item.setImage(loader.getCachedImage(imageUrl));
		// 找不到处理后的图片时退回原图地址
		if (item.getImage() == null) {
			item.setImage(loader.getCachedImage(picUrl));
		}
		return item;
	}

	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon).showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return mDisplayOptions;
	}

	private void DialogSelectWayPopwindow() {

		final ShareWayOnClickListener itemClickListener = new ShareWayOnClickListener();
		// The item order fixes the indexes ShareWayOnClickListener switches on: 0 Weibo, 1 WeChat,
		// 2 Moments, 3 QQ zone. Reordering this array changes which target each row triggers.
		DialogHelper.showShareWayDialog(this, new String[] { getString(R.string.share_to_weibo),
				getString(R.string.share_to_weixun), getString(R.string.share_to_pyq), getString(R.string.share_to_kj) },
				itemClickListener);
	}

	/*
	 * 统计
	 */

	/**
	 * 统计展示卖点
	 */
	private void staticsCommodity() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "commodity");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计查看大图
	 */
	private void staticsImage() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "image");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计页面点击查看地图
	 */
	private void staticsMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "map");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计查看精彩介绍
	 */
	private void staticsDescription() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "description");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计查看发图评论
	 */
	private void staticsComment() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "comment");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计页面收藏
	 */
	private void staticsCollection() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "collect");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计页面分享
	 */
	final void staticsShare() {
		// Every click statistic here logs event "clk" with page "detail" and an act value.
		// staticsPage logs "pv" with only the page.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "share");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计页面点击预定
	 */
	private void staticsBook() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "book");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 统计页面点击交通引导
	 */
	private void staticsTrafficGuide() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		map.put("act", "trafficGuide");
		StatisticsUtils.logEvent("clk", map);
	}

	/**
	 * 页面访问统计
	 */
	private void staticsPage() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("page", "detail");
		StatisticsUtils.logEvent("pv", map);
	}

	private void loadMap(String address, double longitude, double latitude) {
		// 坐标为负数时不加载地图
		if (address != null && !(longitude < 0.0) && !(latitude < 0.0)) {
			try {
				double lon = !TextUtils.isEmpty(String.valueOf(longitude)) ? Double.valueOf(longitude).doubleValue()
						: longitude;
				double lat = !TextUtils.isEmpty(String.valueOf(latitude)) ? Double.valueOf(latitude).doubleValue()
						: latitude;
				new MapHelper().loadMap(this, lat, lon, address);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showMap(String address, double longitude, double latitude) {
		Intent mapIntent = new Intent(DetailActivity.this, MapPoIActivity.class);
		mapIntent.putExtra("latitude", latitude);
		mapIntent.putExtra("longitude", longitude);
		mapIntent.putExtra("address", address);
		startActivity(mapIntent);
	}

	/**
	 * 更新地图Poi导航
	 */
	private void updateMapPoi() {
		if (getRoomResourceDetailResponse != null) {
			int screenWidth = MayiApplication.getShortSide();
			int poiImageWidth = screenWidth - Utils.dip2px(this, 14);
			int poiImageHeight = Utils.dip2px(this, 120);
			final int maxPictureBaidu = 600;
			if (poiImageWidth > maxPictureBaidu) {
				poiImageHeight = poiImageHeight * maxPictureBaidu / poiImageWidth;
				poiImageWidth = maxPictureBaidu;
			}
			String imageUrl = String
					.format("http://api.map.baidu.com/staticimage?width=%d&height=%d&center=%.6f,%.6f&zoom=10&markers=%.6f,%.6f&markerStyles=m",
							poiImageWidth, poiImageHeight, getRoomResourceDetailResponse.getLongitude(),
							getRoomResourceDetailResponse.getLatitude(), getRoomResourceDetailResponse.getLongitude(),
							getRoomResourceDetailResponse.getLatitude());
			final DisplayImageOptions.Builder imageLoader = new DisplayImageOptions.Builder();
			imageLoader.resetViewBeforeLoading().cacheOnDisc().cacheInMemory().build();
		}
	}

	final void setViewsValues(final GetRoomResourceDetailResponse getRoomResourceDetailResponse) {
		if (getRoomResourceDetailResponse != null) {
			this.property = getRoomResourceDetailResponse.getProperty();
			if (this.property != 1) {
				// 设置场景(取前2个小图)
				// 计算小图的宽高
				int width = (MayiApplication.getShortSide() - Utils.dip2px(this, 50)) / 2;
				int height = Utils.dip2px(this, 70);

				final Scenic scenic = getRoomResourceDetailResponse.getScenic();
				if (scenic != null) {

					final ArrayList<Scenic> scenicList = scenic.getScenicList();
					if (scenicList != null && scenicList.size() == 1) {
						// 显示的优质景点图
						String imgUrl = StringUtil.getImageUrlByArgAndQuality(scenicList.get(0).getImgurl(), width,
								height, true, 6);

					} else if (scenicList != null && scenicList.size() >= 2) {
						String imgUrl = StringUtil.getImageUrlByArgAndQuality(scenicList.get(0).getImgurl(), width,
								height, true, 6);

						imgUrl = StringUtil.getImageUrlByArgAndQuality(scenicList.get(1).getImgurl(), width, height,
								true, 6);

					}

					final ArrayList<String> suggestTravelList = scenic.getSuggestTravelList();
					if (suggestTravelList != null && !suggestTravelList.isEmpty()
							&& !TextUtils.isEmpty(suggestTravelList.get(0))) {

					}
				}

			}

			updateMapPoi();

			// The main image is requested at the short side's width and 165 dp high. Example: 1080
			// px at density 2 gives 1080 by 330.
			int screenWidth = MayiApplication.getShortSide();
			int suggestImageHeight = Utils.dip2px(this, 165);
			int wi = screenWidth;
			int he = suggestImageHeight;
			String mainPicUrl = getRoomResourceDetailResponse.mainimageurl;
			if (!TextUtils.isEmpty(mainPicUrl)) {

				mainPicUrl = StringUtil.getImageUrlByArgAndQuality(mainPicUrl, wi, he, true, 6);

				BitmapUtils.displayImageCallback(this, mDetailImageView, null, mainPicUrl, R.drawable.detail_page_loading_icon,
						new BitmapAjaxCallback() {

							@Override
							protected void callback(String imageUri, ImageView view, Bitmap loadedImage,
									AjaxStatus loadedFrom) {
								// The callback keeps the decoded bitmap in the bitmap field as
								// well as showing it.
								bitmap = loadedImage;
								mDetailImageView.setImageBitmap(loadedImage);

								super.callback(imageUri, view, loadedImage, loadedFrom);
							}

						}, 0, 0);
				// Uses the same size as the displayed image but passes false as the fourth
				// argument. The result becomes the static picUrl used by sharing.
				picUrl = StringUtil.getImageUrlByArgAndQuality(getRoomResourceDetailResponse.getMainimageurl(),
						MayiApplication.getShortSide(), Utils.dip2px(this, 165), false, 6);
			}

			if (!TextUtils.isEmpty(getRoomResourceDetailResponse.title)) {
				title = getRoomResourceDetailResponse.title;
			}

			if (!TextUtils.isEmpty(String.valueOf(getRoomResourceDetailResponse.id))) {
				resourceid = String.valueOf(getRoomResourceDetailResponse.id);
			}

			// 预定界面数据填充

			// 最小价格
			int minPrice = getRoomResourceDetailResponse.minprice;
			// Zero or negative prices show as "0"; for example, −5 is shown as 0.
			if (minPrice > 0) {
				detail_reserve_price.setText(minPrice + "");
			} else {
				detail_reserve_price.setText("0");
			}
			final Scenic scenic = getRoomResourceDetailResponse.scenic;
			if (scenic != null && !TextUtils.isEmpty(scenic.describe)) {
				shareContent = scenic.describe;

			}

			// Seeding the tag from the server's loved flag makes the first collect click choose
			// save or delete from the real state.
			boolean isCollection = getRoomResourceDetailResponse.loved;
			if (isCollection == true) {
				mButnRight.setTag(isCollection);
				mButnRight.setBackgroundResource(R.drawable.butn_ico_collection_pp);
			} else {
				mButnRight.setTag(isCollection);
				mButnRight.setBackgroundResource(R.drawable.header_collection);
			}
		} else {
			Utils.logd("getRoomResourceDetailResponse", " the getRoomResourceDetailResponse is null.");
		}
	}

	/**
	 * The user is captured when the dialog is built, so a login that finishes while the dialog is
	 * open is not seen by this listener.
	 */
	class ShareWayOnClickListener implements DialogInterface.OnClickListener {

		User user;

		public ShareWayOnClickListener() {
			this.user = MayiApplication.getCurrentUser();

		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			staticsShare();
			// The flag is cleared first and set again only for an unbound Weibo or QQ choice. In
			// that case a login starts and the target is remembered for the login receiver or
			// onStart.
			shouldShowShareDialog = false;
			switch (which) {
			case 0:
				if (user == null || user.isBindedWeibo() == false) {
					shouldShowShareDialog = true;
					currentShareType = EnumUtils.ShareType.SINA;
					MayiApplication.getThirdPartUserService().loginWeiBo(DetailActivity.this);
				} else {
					sharePopWindow(EnumUtils.ShareType.SINA);
				}

				break;
			case 1:
				sharePopWindow(EnumUtils.ShareType.WEIXUN);
				break;
			case 2:
				sharePopWindow(EnumUtils.ShareType.PYQ);
				break;
			case 3:
				if (user == null || user.isBindedQQ() == false) {
					shouldShowShareDialog = true;
					currentShareType = EnumUtils.ShareType.TENCENT;
					MayiApplication.getThirdPartUserService().loginQQ(DetailActivity.this);
				} else {
					sharePopWindow(EnumUtils.ShareType.TENCENT);
				}

				break;
			default:
				break;
			}

		}
	}

	/**
	 * Set by ShareWayOnClickListener and cleared by whichever of the login receiver or onStart
	 * runs first, so one login reopens the share window at most once.
	 */
	boolean shouldShowShareDialog = false;

	class ThirdPartyUserLoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			logger.log(Level.INFO, "ThirdPartyUserLoginBroadcastReceiver ,recv");
			// Ignores logins that were not started from this screen's share choice.
			if (shouldShowShareDialog == false) {
				return;
			}

			if (currentShareType == EnumUtils.ShareType.TENCENT
					&& intent.getAction().equalsIgnoreCase("QQ_LOGIN_SUCCESS_ACTION")) {
				sharePopWindow(EnumUtils.ShareType.TENCENT);
			} else if (currentShareType == EnumUtils.ShareType.SINA
					&& intent.getAction().equalsIgnoreCase("WEIBO_LOGIN_SUCCESS_ACTION")) {
				sharePopWindow(EnumUtils.ShareType.SINA);
			}
			// Cleared even when the broadcast's action does not match the remembered target, so a
			// mismatched login cancels the pending share.
			shouldShowShareDialog = false;
		}
	}

	class ThirdPartyUserTokenExpireBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both branches close the share window and overlay, then ask whether to log in again.
			// Confirming starts that platform's login, and cancelling does nothing. The
			// pending-share flag is not set here, so the window is not reopened after such a
			// login.
			if (intent.getAction().equalsIgnoreCase("QQ_TOKEN_EXPIRE_ACTION")) {
				closePopWindow();
				closeShareViewTransparent();
				new AlertDialog.Builder(DetailActivity.this).setTitle("提示").setMessage("QQ登录信息已失效,是否重新登录?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int i) {
								MayiApplication.getThirdPartUserService().loginQQ(DetailActivity.this);

							}
						}).setNegativeButton("取消", null).create().show();
			} else if (intent.getAction().equalsIgnoreCase("WEIBO_TOKEN_EXPIRE_ACTION")) {
				closePopWindow();
				closeShareViewTransparent();
				new AlertDialog.Builder(DetailActivity.this).setTitle("提示").setMessage("微博登录信息已失效,是否重新登录?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int i) {
								MayiApplication.getThirdPartUserService().loginWeiBo(DetailActivity.this);

							}
						}).setNegativeButton("取消", null).create().show();
			}
		}
	}

}
