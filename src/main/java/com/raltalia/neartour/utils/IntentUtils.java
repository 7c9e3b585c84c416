/*
 * Static launchers that build an Intent for one screen each, put that screen's extras under the
 * keys it reads, and start it from the given activity. The date picker and the order form
 * cooperate through a result: the order form opens the picker with request code 100, and the
 * picker hands back an updated bookInfo via setResult. Models go in as Serializable extras, and
 * image lists are flattened to arrays first.
 */
package com.raltalia.neartour.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.raltalia.neartour.R;
import com.raltalia.neartour.activitys.AboutWeActivity;
import com.raltalia.neartour.activitys.CommentActivity;
import com.raltalia.neartour.activitys.CommitOrderActivity;
import com.raltalia.neartour.activitys.FeedBackActivity;
import com.raltalia.neartour.activitys.LodgerActivity;
import com.raltalia.neartour.activitys.OrderDetailActivity;
import com.raltalia.neartour.activitys.PayInstructionActivity;
import com.raltalia.neartour.activitys.PickDateActivity;
import com.raltalia.neartour.activitys.PriceDetailActivity;
import com.raltalia.neartour.activitys.RoomInstructionActivity2;
import com.raltalia.neartour.activitys.TradeSafeActivity;
import com.raltalia.neartour.activitys.TrafficGuideBookActivity;
import com.raltalia.neartour.activitys.UserLoginActivity;
import com.raltalia.neartour.activitys.WebViewToPayActivity;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetRoomModelListResponse;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.pages.bean.ImageParam;
import com.raltalia.neartour.pages.bean.RoomModelInstruction;
import com.raltalia.neartour.pages.bean.TrafficeDeviceInfo;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.roommodel.RoomModelActivity;
import com.raltalia.neartour.picture.ShowImagesActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 页面跳转工具：各页面通过这里打开其它页面并传递参数。
 */
public class IntentUtils {

	/**
	 * 闪屏结束后进入主界面。
	 */
	public static void showSplashActivity(Activity activity) {
		// Starts MainActivity without finishing the caller, so closing the splash screen is left
		// to the caller.
		activity.startActivity(new Intent(activity, MainActivity.class));
	}

	public static void showUserLoginActivity(Activity activity) {
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
	}

	public static void showRoomDetailActivity(Activity activity, String roomId) {
		Intent intent = new Intent(activity, RoomDetailActivity.class);
		// The room id travels as a string under roomId.
		intent.putExtra("roomId", roomId);
		activity.startActivity(intent);
	}

	/**
	 * 打开系统拨号界面。
	 */
	public static void showDialActivity(Activity activity, String number) {
		// ACTION_DIAL only fills in the number; the user still places the call, so no call
		// permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * 选择日期。从提交订单页打开时等待返回结果（requestCode 100），从房间详情打开时不需要结果。
	 */
	public static void showPickDateActivity(Activity activity, RoomBookInfo bookInfo, Date checkinDate) {
		Intent intent = new Intent(activity, PickDateActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		// The Date goes in as a Serializable extra under checkin_date.
		intent.putExtra("checkin_date", checkinDate);
		// The instanceof test decides the mode: a subclass of CommitOrderActivity counts too, and
		// every other caller gets a plain start.
		if (activity instanceof CommitOrderActivity) {
			activity.startActivityForResult(intent, 100);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * 日期选好后：提交订单页在等结果时把bookInfo返回给它，否则打开新的提交订单页。
	 */
	public static void showCommitOrderActivity(Activity activity, RoomBookInfo bookInfo) {
		Intent intent = new Intent(activity, CommitOrderActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		// getCallingActivity is non-null only when this activity was started for a result, as it
		// is by showPickDateActivity with code 100. The caller must still finish itself for the
		// result to be delivered.
		if (activity.getCallingActivity() != null) {
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * Packs the price breakdown for PriceDetailActivity; datePricesList goes in as a Serializable
	 * ArrayList and totalDays as an int.
	 */
	public static void showPriceDetailActivity(Activity activity, String title, String imageUrl, String totalPrice,
			int totalDays, ArrayList<GetRoomModelListResponse> datePricesList, String orderNum) {
		Intent intent = new Intent(activity, PriceDetailActivity.class);
		intent.putExtra("pricedetailtitle", title);
		intent.putExtra("pricedetailimageurl", imageUrl);
		intent.putExtra("totalprice", totalPrice);
		intent.putExtra("totalDays", totalDays);
		intent.putExtra("datePricesList", datePricesList);
		intent.putExtra("ordernum", orderNum);
		activity.startActivity(intent);
	}

	/**
	 * 网页支付：在WebViewToPayActivity中打开支付页面。
	 */
	public static void showPayActivity(Activity activity, String url) {
		Intent intent = new Intent(activity, WebViewToPayActivity.class);
		// Both extras use the key constants defined on WebViewToPayActivity, so the keys stay in
		// step with that screen.
		intent.putExtra(WebViewToPayActivity.EXTRA_URL, url);
		intent.putExtra(WebViewToPayActivity.EXTRA_TITLE, "网页支付");
		activity.startActivity(intent);
	}

	public static void showPayInstructionActivity(Activity activity) {
		activity.startActivity(new Intent(activity, PayInstructionActivity.class));
	}

	public static void showTradeSafeActivity(Activity activity) {
		activity.startActivity(new Intent(activity, TradeSafeActivity.class));
	}

	public static void showOrderDetailActivity(Activity activity, BookOrders bookOrders, String orderId) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// The order goes under EXTRA_PARAM_BOOK_ORDERS, the same key that showCommentActivity
		// uses.
		intent.putExtra("EXTRA_PARAM_BOOK_ORDERS", bookOrders);
		activity.startActivity(intent);
	}

	/**
	 * 看大图：图片地址和标题转成ShowImagesActivity读取的数组，小图地址与大图相同。
	 */
	public static void showImagesActivity(Activity activity, ArrayList<ImageParam> images, int index) {
		// Builds two parallel arrays sized to the list: for images A and B, urls is [A.url, B.url]
		// and titles follows the same order. An empty list gives empty arrays.
		String[] urls = new String[images.size()], titles = new String[images.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = images.get(i).getUrl();
			titles[i] = images.get(i).getTitle();
		}
		Intent intent = new Intent(activity, ShowImagesActivity.class);
		intent.putExtra(ShowImagesActivity.KEY_IMAGE_DATA, urls);
		intent.putExtra(ShowImagesActivity.KEY_SMALL_IMAGE_URL_DATA, urls);
		// index is the position in images that is shown first.
		intent.putExtra(ShowImagesActivity.KEY_CURRENT_IMAGE_INDEX, index);
		intent.putExtra(ShowImagesActivity.KEY_CURRENT_IMAGE_INDEX_TITLE, titles);
		activity.startActivity(intent);
	}

	public static void showRoomModelActivity(Activity activity, ArrayList<RoomModelInstruction> roomModels, String servicePhone) {
		Intent intent = new Intent(activity, RoomModelActivity.class);
		// The list goes in as a Serializable extra, so RoomModelInstruction must stay
		// Serializable.
		intent.putExtra("roomModels", roomModels);
		intent.putExtra("servicePhone", servicePhone);
		activity.startActivity(intent);
	}

	public static void showTrafficGuideBookActivity(Activity activity, TrafficeDeviceInfo deviceInfo) {
		Intent intent = new Intent(activity, TrafficGuideBookActivity.class);
		// Sent whole as a Serializable extra under deviceInfo.
		intent.putExtra("deviceInfo", deviceInfo);
		activity.startActivity(intent);
	}

	/** 房间的评论列表 */
	public static void showLodgerActivity(Activity activity, String roomId) {
		Intent intent = new Intent(activity, LodgerActivity.class);
		// The room id is sent under room_resource_id, unlike the roomId key used by
		// showRoomDetailActivity.
		intent.putExtra("room_resource_id", roomId);
		activity.startActivity(intent);
	}

	public static void showAboutUsActivity(Activity activity) {
		activity.startActivity(new Intent(activity, AboutWeActivity.class));
	}

	public static void showFeedBackActivity(Activity activity) {
		activity.startActivity(new Intent(activity, FeedBackActivity.class));
	}

	/** 分享应用：系统分享（文本）。 */
	public static void showShareAppActivity(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The plain-text type lets any app that accepts text/plain receive the share text.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text));
		// createChooser shows the system picker titled with share_way, even when a default app for
		// text is set.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_way)));
	}

	/** 给订单写评论 */
	public static void showCommentActivity(Activity activity, BookOrders bookOrders) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("EXTRA_PARAM_BOOK_ORDERS", bookOrders);
		activity.startActivity(intent);
	}

	/** 房源说明/设施 */
	public static void showRoomInstructionActivity(Activity activity, EnumUtils.ClickType clickType,
			GetRoomResourceDetailResponse detail) {
		Intent intent = new Intent(activity, RoomInstructionActivity2.class);
		// The click type enum and the detail response are both sent as Serializable extras.
		intent.putExtra("EXTRA_PARAM_CLICK_TYPE", clickType);
		intent.putExtra("EXTRA_PARAM_GETROOMRESOURCEDETAILRESPONSE", detail);
		activity.startActivity(intent);
	}
}
