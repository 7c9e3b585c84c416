/*
 * Shows one room's detail, loaded by RoomResourceDetailTask for the roomId passed in the launching
 * Intent, and handles the actions on it: full-screen images, booking, collecting and sharing.
 * MyOnTaskExecuteListener fills the package-private fields roomDetailObj and roomDetail, which
 * later actions read. The right header button's Boolean tag holds the collection state:
 * collectionRoom reads it, and the Save and Delete listeners rewrite it. Sharing runs through
 * ShareWayClickListener, sometimes through a third-party login caught by loginReceiver, then
 * sharePopWindow, and for Weibo and QQ ends in ShareResultHandler.
 */
package com.raltalia.neartour.pages.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.BaseActivity;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.bean.ImageParam;
import com.raltalia.neartour.share.ShareItem;
import com.raltalia.neartour.share.ShareService.ShareListener;
import com.raltalia.neartour.tasks.DeleteCollectionTask;
import com.raltalia.neartour.tasks.RoomResourceDetailTask;
import com.raltalia.neartour.tasks.SaveCollectionTask;
import com.raltalia.neartour.utils.DialogHelper;
import com.raltalia.neartour.utils.EnumUtils.ShareType;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.ProgressUtils;
import com.raltalia.neartour.utils.StringUtil;
import com.raltalia.neartour.utils.Utils;
import com.raltalia.neartour.utils.WeiXinUtils;
import com.raltalia.neartour.views.StickyScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description:房间详情
 * 
 */
public class RoomDetailActivity extends BaseActivity implements OnClickListener {

	private StickyScrollView mStickyScrollView;
	/**
	 * Created in onCreate after the views are bound; MyOnTaskExecuteListener passes it the loaded
	 * JSON.
	 */
	DetailViewControll viewControll;

	private LinearLayout commendProgressLayout;
	ProgressBar commendProgressBar;
	TextView commendLoadingTextView;
	TextView commendRetryTextView, commedRetryTipsView;
	ImageView mPlace_image_main;

	/**
	 * userId and ticket are refreshed by getUserIdAndTicket before each detail load and become
	 * null when no one is logged in.
	 */
	String userId = "";
	String ticket = "";

	/**
	 * ShareWayClickListener sets these two before it starts a Weibo or QQ login instead of
	 * sharing. The flag is cleared on every dialog choice, and by loginReceiver, which opens the
	 * share popup of that type once when the login succeeds.
	 */
	boolean shouldShowShareDialog = false;
	ShareType currentShareType;

	/**
	 * Registered in onCreate for both login actions and unregistered in onDestroy.
	 */
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the pending type, so a QQ login does not open a Weibo popup.
			// Any login broadcast clears the flag afterwards, so each request opens the popup at
			// most once.
			if (shouldShowShareDialog && intent.getAction().equals(currentShareType == ShareType.SINA
					? "WEIBO_LOGIN_SUCCESS_ACTION" : "QQ_LOGIN_SUCCESS_ACTION")) {
				sharePopWindow(currentShareType);
			}
			shouldShowShareDialog = false;
		}
	};

	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity; share callbacks post their results here.
	 */
	ShareResultHandler handler = new ShareResultHandler(this);

	/**
	 * Copy of the button tag; collectionRoom reloads it from the tag before each toggle, and the
	 * collection listeners write both.
	 */
	boolean collectionState = false;

	private Bitmap bitmap;
	private ImageView mDetailImageView, detail_page_look_bigimageview;
	private Button detail_reserve_button;
	private TextView detail_reserve_price, mTvMainTitle;
	private Button mButnLeft;
	Button mButnRight, mButnShare;
	/**
	 * Held per instance. setViewValue only writes it when mainimageurl is non-empty, so otherwise
	 * it keeps its earlier value for this screen.
	 */
	private String picUrl;
	/**
	 * Built lazily by getDisplayImageOptions and reused for every image load on this screen.
	 */
	private DisplayImageOptions mDisplayOptions;
	/**
	 * Non-null only while the Weibo or QQ preview popup is shown; closePopWindow dismisses and
	 * clears it.
	 */
	private PopupWindow sharePopupWindow;

	/**
	 * One per screen, created in onCreate. ShareResultHandler closes this screen's own indicator.
	 */
	ProgressUtils progressUtils;

	/**
	 * Overlay made visible behind the share popup; tapping it hides the overlay and closes the
	 * popup.
	 */
	private View layoutShareViewTransparent;

	private int widthPopWindow;

	/**
	 * Raw URL from the detail JSON before resizing; createShareItem derives a differently sized
	 * URL from it.
	 */
	private String mainImageUrl;

	/**
	 * Taken from the "roomId" Intent extra, null if that extra is absent, and passed unchanged to
	 * the load and collection tasks.
	 */
	private String roomId;

	private void initTopImageView() {

		mDetailImageView = (ImageView) findViewById(R.id.iamgeview);
		mDetailImageView.setOnClickListener(this);
		detail_page_look_bigimageview = (ImageView) findViewById(R.id.detail_page_look_bigimageview);
		detail_page_look_bigimageview.setOnClickListener(this);
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		// This starting tag is replaced by setViewValue with the server's loved flag in the same
		// callback that enables the button.
		mButnRight.setTag(true);
		mButnRight.setBackgroundResource(R.drawable.header_collection);
		mButnRight.setOnClickListener(this);
		mButnRight.setEnabled(false);

		mButnShare = (Button) findViewById(R.id.butnShare);
		mButnShare.setVisibility(View.VISIBLE);
		mButnShare.setEnabled(false);
		mButnShare.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.detail_page_title);
	}

	private void initmStickyScrollView() {
		mStickyScrollView = (StickyScrollView) findViewById(R.id.scrollivew);
	}

	private void initDetailReservnItem() {
		detail_reserve_price = (TextView) findViewById(R.id.detail_reserve_price);
		detail_reserve_button = (Button) findViewById(R.id.detail_reserve_button);
		detail_reserve_button.setOnClickListener(this);
	}

	private void initOtherViews() {
		layoutShareViewTransparent = (View) findViewById(R.id.layout_transparent);
		layoutShareViewTransparent.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page);

		// Must exist before any Weibo or QQ share starts, since shareContentToWeiAndTencetn and
		// ShareResultHandler use it.
		progressUtils = new ProgressUtils(this);
		WeiXinUtils.regToWx(this);
		// initTitle runs before the load so the collect and share buttons are already disabled
		// while loading.
		initTitle();
		initParams();
		initTopImageView();
		initDetailReservnItem();
		initOtherViews();
		viewControll = new DetailViewControll(this);
		// 底部加载控制
		initmStickyScrollView();
		// The task listener shows commendProgressLayout and hides mStickyScrollView, so both are
		// bound before the load starts.
		initCommendProgress();
		loadRoomResourceDetail();
		IntentFilter loginFilter = new IntentFilter("WEIBO_LOGIN_SUCCESS_ACTION");
		loginFilter.addAction("QQ_LOGIN_SUCCESS_ACTION");
		registerReceiver(loginReceiver, loginFilter);
	}

	@Override
	protected void onDestroy() {
		// Any open share popup is dismissed before the activity goes away, and the receiver
		// registered in onCreate is released.
		closePopWindow();
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	private void initParams() {
		roomId = getIntent().getStringExtra("roomId");

	}

	@Override
	public void onClick(View v) {
		if (v == mDetailImageView || v == detail_page_look_bigimageview) {
			showBigImage();
		} else if (v == mButnRight) {
			collectionRoom();

		} else if (v == detail_reserve_button) {
			// roomDetail holds only the id and title copied in MyOnTaskExecuteListener.
			RoomBookInfo bookInfo = new RoomBookInfo();
			bookInfo.setRoomDetail(roomDetail);
			IntentUtils.showPickDateActivity(this, bookInfo, null);
		} else if (v == mButnShare) { // 分享
			DialogSelectWayPopwindow();
		} else if (v == layoutShareViewTransparent) {

			closeShareViewTransparent();
			closePopWindow();

		} else if (v == mButnLeft) {
			finish();
		} else if (v.getId() == R.id.list_commend_progress || v == commendRetryTextView) {
			showProgress();
			loadRoomResourceDetail();
		}

	}

	/**
	 * Fills this activity's own views from the detail JSON: the main image, the price label and
	 * the collect button's tag and icon.
	 */
	final void setViewValue(JSONObject detail) {

		// The main image is requested at the screen's short side by 165dp converted to pixels.
		int imageZoomW = MayiApplication.getShortSide();
		int imageZoomH = Utils.dip2px(this, 165);
		mainImageUrl = detail.optString("mainimageurl");
		// picUrl is written only here, so an empty mainimageurl leaves it at its earlier value,
		// initially null, and the share popup then shows no picture.
		if (!TextUtils.isEmpty(mainImageUrl)) {
			String imageUrl = StringUtil.getImageUrlByArgAndQuality(
					mainImageUrl, imageZoomW, imageZoomH, true, 6);
			MayiApplication.imageLoader.displayImage(imageUrl, mDetailImageView,
					getDisplayImageOptions());
			picUrl = imageUrl;

		}

		// optInt gives 0 for a missing or non-numeric price, and any value not above 0 is shown as
		// 0, so the label never shows a negative number.
		int price = detail.optInt("minprice");
		if (price > 0) {
			detail_reserve_price.setText(String.valueOf(price));
		} else {
			detail_reserve_price.setText(String.valueOf(0));
		}
		// A missing "loved" reads as false; the tag set below decides whether the next tap saves
		// or cancels.
		boolean loved = detail.optBoolean("loved");

		if (loved) {

			mButnRight.setTag(loved);
			mButnRight
					.setBackgroundResource(R.drawable.butn_ico_collection_pp);
		} else {
			mButnRight.setTag(loved);
			mButnRight.setBackgroundResource(R.drawable.header_collection);
		}

	}

	/**
	 * Used by the preview popup's send button for Weibo and QQ. It shows a progress indicator,
	 * then shares with a listener that posts what=0 on success or what=1 on failure to handler,
	 * carrying the share type.
	 */
	final void shareContentToWeiAndTencetn(final ShareType shareType) {

		progressUtils.showProgress("");

		MayiApplication
				.getInstance()
				.getShareService()
				.share(RoomDetailActivity.this, createShareItem(), shareType,
						new ShareListener() {

							@Override
							public void onShareFailed(ShareItem item,
									ShareType shareType) {
								// Posting through handler moves the result onto its looper thread,
								// whichever thread the share service calls back on.
								Message message = new Message();
								message.what = 1;
								message.obj = shareType;

								handler.sendMessage(message);

							}

							@Override
							public void onShareSucceed(ShareItem item,
									ShareType shareType) {

								Message message = new Message();
								message.what = 0;
								message.obj = shareType;

								handler.sendMessage(message);
							}
						});

	}

	/**
	 * The item order matters, because ShareWayClickListener maps index 0 to SINA, 1 to WEIXUN, 2
	 * to PYQ and 3 to TENCENT.
	 */
	private void DialogSelectWayPopwindow() {

		DialogHelper.showShareWayDialog(this, new String[] {
				getString(R.string.share_to_weibo),
				getString(R.string.share_to_weixun),
				getString(R.string.share_to_pyq),
				getString(R.string.share_to_kj) }, new ShareWayClickListener(
				this));

	}

	/**
	 * Safe to call repeatedly. Clearing the field lets sharePopWindow build a new popup next time,
	 * since it only creates one when the field is null.
	 */
	final void closePopWindow() {

		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
			sharePopupWindow = null;
		}

	}

	private void showBigImage() {

		ArrayList<ImageParam> imageList = getImageParamList();
		IntentUtils.showImagesActivity(RoomDetailActivity.this, imageList, 0);
	}

	/**
	 * Reads the loaded JSON's "images" array into title and url pairs in order; a missing or empty
	 * array yields an empty list, and showBigImage opens at index 0.
	 */
	private ArrayList<ImageParam> getImageParamList() {
		JSONArray imagesArray = roomDetailObj.optJSONArray("images");
		ArrayList<ImageParam> imageParams = new ArrayList<ImageParam>();
		if (imagesArray != null && imagesArray.length() > 0) {
			for (int i = 0; i < imagesArray.length(); i++) {
				JSONObject imageParamObj = imagesArray.optJSONObject(i);
				ImageParam imageParam = new ImageParam();
				imageParam.setTitle(imageParamObj.optString("title"));
				imageParam.setUrl(imageParamObj.optString("url"));
				imageParams.add(imageParam);
			}
		}
		return imageParams;
	}

	/**
	 * The same placeholder covers loading, an empty URI and failure, with memory and disk caching
	 * on.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
					.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(false).cacheInMemory(true)
					.cacheOnDisk(true).build();

		}

		return mDisplayOptions;
	}

	/**
	 * WeChat and Moments share at once with no result listener. Weibo and QQ first show a preview
	 * popup with the intro text and a 120x65dp version of picUrl.
	 */
	final void sharePopWindow(final ShareType shareType) {

		if (shareType == ShareType.WEIXUN) { // 微信

			MayiApplication
					.getInstance()
					.getShareService()
					.share(this, createShareItem(), ShareType.WEIXUN, null);

		} else if (shareType == ShareType.PYQ) { // 朋友圈

			MayiApplication
					.getInstance()
					.getShareService()
					.share(this, createShareItem(), ShareType.PYQ, null);

		}

		else {
			layoutShareViewTransparent.setVisibility(View.VISIBLE);
			// The popup is 40 narrower than the value from getShortSide, e.g. 1080 gives 1040.
			widthPopWindow = MayiApplication.getShortSide() - 40;
			View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_popwindow_view, null);
			TextView tv_title = (TextView) view
					.findViewById(R.id.share_tv_title);
			ImageView share_image = (ImageView) view
					.findViewById(R.id.share_image);
			// Any type other than SINA or TENCENT keeps the layout's own title.
			if (shareType == ShareType.SINA) {
				tv_title.setText(getString(R.string.share_to_weibo));
			} else if (shareType == ShareType.TENCENT) {
				tv_title.setText(getString(R.string.share_to_txkj));
			}
			TextView tv_content = (TextView) view.findViewById(R.id.share_text);

			String s = roomDetailObj.optString("intro");
			if (!TextUtils.isEmpty(s)) {
				tv_content.setText(s);
			}

			if (!TextUtils.isEmpty(picUrl)) {
				String imageUrl = StringUtil.getImageUrlByArgAndQuality(picUrl,
						Utils.dip2px(this, 120), Utils.dip2px(this, 65), true,
						6);
				MayiApplication.imageLoader.displayImage(imageUrl, share_image,
						getDisplayImageOptions());
			}

			ImageView butn_cancel = (ImageView) view
					.findViewById(R.id.butn_cancel);
			butn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					hideShareViewTransparent();
					closePopWindow();
				}
			});

			ImageView butn_send = (ImageView) view.findViewById(R.id.butn_send);
			butn_send.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only SINA and TENCENT send; any other type ignores the tap.
					if (shareType == ShareType.SINA) {
						shareContentToWeiAndTencetn(shareType);
					} else if (shareType == ShareType.TENCENT) {
						shareContentToWeiAndTencetn(shareType);
					}

				}
			});

			// If a popup is already shown, the freshly inflated view is dropped and the existing
			// popup stays, though the overlay above was still made visible.
			if (sharePopupWindow == null) {
				sharePopupWindow = new PopupWindow(view, widthPopWindow,
						LayoutParams.WRAP_CONTENT);

				sharePopupWindow.setOutsideTouchable(true);
				sharePopupWindow.showAtLocation(
						(View) findViewById(R.id.detail_page), Gravity.CENTER, 0, 0);

			}

		}

	}

	/**
	 * Same effect as closeShareViewTransparent; the popup's cancel button uses this one, while the
	 * overlay tap and ShareResultHandler use the other.
	 */
	final void hideShareViewTransparent() {
		if (layoutShareViewTransparent != null)
			layoutShareViewTransparent.setVisibility(View.GONE);
	}

	final void closeShareViewTransparent() {
		if (layoutShareViewTransparent != null)
			layoutShareViewTransparent.setVisibility(View.GONE);
	}

	/**
	 * Builds the share payload from the loaded JSON and picUrl. The bitmap comes from AQuery's
	 * cache, first at the short side minus 20dp by 165dp, then at picUrl's URL; it stays null if
	 * neither lookup finds a cached image.
	 */
	private ShareItem createShareItem() {
		ShareItem item = new ShareItem();
		item.setTitle(roomDetailObj.optString("title"));
		item.setSummary(roomDetailObj.optString("intro"));
		item.setRoomId(roomId);
		item.setImageUrl(picUrl);

		int width = MayiApplication.getShortSide() - Utils.dip2px(this, 20);
		int height = Utils.dip2px(this, 165);
		
		String imageURL = StringUtil.getImageUrlByArgAndQuality(mainImageUrl, width, height, true, 6);
		AQuery cache = new AQuery(this);
		item.setImage(cache.getCachedImage(imageURL));
		if (item.getImage() == null) {
			item.setImage(cache.getCachedImage(picUrl));
		}
		return item;
	}

	/**
	 * A logged-out user gets a null ticket, replaced by an empty string so the task always
	 * receives a non-null ticket.
	 */
	private void loadRoomResourceDetail() {
		this.getUserIdAndTicket();
		if (this.ticket == null) {
			this.ticket = "";
		}
		// Each load creates a new task and listener; MyOnTaskExecuteListener's callbacks switch
		// between the loading, retry and content views.
		new RoomResourceDetailTask(this, new MyOnTaskExecuteListener(this))
				.execute(roomId, ticket);
	}

	private void initCommendProgress() {
		commendProgressLayout = (LinearLayout) this
				.findViewById(R.id.list_commend_progress);
		commendProgressLayout.setOnClickListener(this);
		commendProgressBar = (ProgressBar) this
				.findViewById(R.id.outer_progressbar);
		commendLoadingTextView = (TextView) this
				.findViewById(R.id.outer_loading_txt);
		commendRetryTextView = (TextView) this.findViewById(R.id.outer_retry_btn);
		commendRetryTextView.setOnClickListener(this);
		commedRetryTipsView = (TextView) this.findViewById(R.id.retry_tips);
		mPlace_image_main = (ImageView) this.findViewById(R.id.place_image_main);
	}

	private void showProgress() {
		mPlace_image_main.setVisibility(View.GONE);
		commendProgressBar.setVisibility(View.VISIBLE);
		commendLoadingTextView.setVisibility(View.VISIBLE);
		commendRetryTextView.setVisibility(View.GONE);
		commedRetryTipsView.setVisibility(View.GONE);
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

	GetRoomResourceDetailResponse roomDetail;

	JSONObject roomDetailObj;

	private void getUserIdAndTicket() {
		User user = MayiApplication.getCurrentUser();
		if (user != null) {

			this.userId = user.userId();
			this.ticket = user.ticket();
		} else {
			this.userId = null;
			this.ticket = null;
		}
	}

	private void cancelCollection(String userId, String ticket) {
		JSONObject json = new JSONObject();
		try {
			json.put("room_resource_id", roomId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body is the JSON text plus a trailing space, e.g. roomId "42" gives
		// {"room_resource_id":"42"} followed by a space; a null roomId gives {} followed by a
		// space.
		String jsonStr = json + " ";
		new DeleteCollectionTask(this, new DeleteCollectionListener(this))
				.execute(jsonStr, userId, ticket);
	}

	/**
	 * 保存收藏
	 */
	private void saveCollection(String userId, String ticket) {
		JSONObject json = new JSONObject();
		try {
			json.put("room_resource_id", roomId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = json + " ";
		// Same body format as cancelCollection; SaveCollectionListener then updates the tag and
		// icon.
		new SaveCollectionTask(this, new SaveCollectionListener(this))
				.execute(jsonStr, userId, ticket);
	}

	/**
	 * The button tag, not the field, decides the action: false saves, true cancels. A logged-out
	 * user is sent to login and the state stays unchanged.
	 */
	private void collectionRoom() {
		// The cast relies on every writer of this tag (initTitle, setViewValue and both collection
		// listeners) storing a Boolean.
		collectionState = (Boolean) mButnRight.getTag();
		User user = MayiApplication.getCurrentUser();
		if (user == null) {
			IntentUtils.showUserLoginActivity(this);
		} else {
			if (collectionState == false) {
				this.saveCollection(user.userId(), user.ticket());
			} else {
				this.cancelCollection(user.userId(), user.ticket());
			}
		}
	}

}
