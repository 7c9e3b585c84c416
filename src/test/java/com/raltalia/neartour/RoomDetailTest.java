/*
 * Exercises the room detail screen and each screen it opens: gallery, room types, traffic guide
 * and map, comments, favourites, sharing and the hotline. loaded() waits until the detail's scroll
 * view shows, which marks the server's answer as drawn, so most tests start from it; open() alone
 * is used where the load is meant to fail. Tests change server data before opening the screen, and
 * check both what the screens show and what the server stored.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.raltalia.neartour.activitys.LodgerActivity;
import com.raltalia.neartour.activitys.SinaLoginActivity;
import com.raltalia.neartour.activitys.TrafficGuideBookActivity;
import com.raltalia.neartour.activitys.UserLoginActivity;
import com.raltalia.neartour.cache.GJFlipImageLayout;
import com.raltalia.neartour.map.MapPoIActivity;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.roommodel.RoomModelActivity;
import com.raltalia.neartour.picture.ShowImagesActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

/** The room detail and the screens it opens, against the in-process API server. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		server.load();
		MayiApplication.setCurrentUser(null);
	}

	/**
	 * thirdMans goes in as raw JSON, so callers pass an array literal: empty for no linked
	 * accounts, or one entry with type, id and third_ticket.
	 */
	private static void login(String thirdMans) throws Exception {
		MayiApplication.setCurrentUser(new User(new JSONObject(
				"{\"id\":1001,\"ticket\":\"ticket-1001\",\"mobile\":\"13800138000\",\"thirdMans\":" + thirdMans + "}")));
	}

	private static RoomDetailActivity open(String roomId) {
		return Robolectric.buildActivity(RoomDetailActivity.class, new Intent().putExtra("roomId", roomId)).setup().get();
	}

	/**
	 * Waits for the scroll view, which stays gone while the load fails, as the unknown-room test
	 * checks.
	 */
	private static RoomDetailActivity loaded(String roomId) {
		RoomDetailActivity a = open(roomId);
		TestSupport.waitUntil(() -> a.findViewById(R.id.scrollivew).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Prefers the text of the custom layout's toast_tips view and falls back to the plain toast
	 * text.
	 */
	private static String toastText() {
		TextView t = ShadowToast.getLatestToast().getView() == null ? null
				: (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tips);
		return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void detailShowsTheRoomFromTheServer() {
		RoomDetailActivity a = loaded("1001");
		// Each field holds the server's text for room 1001; the comment header shows the total of
		// 2, along with the name and stay dates of a shown comment.
		assertEquals("198", text(a, R.id.detail_reserve_price));
		assertEquals("三里屯阳光公寓，近使馆区，夜生活丰富。", text(a, R.id.detail_recommend_text));
		assertEquals("1.8米大床，可住2人", text(a, R.id.room_desc));
		assertEquals("空调、热水、无线网络、电视", text(a, R.id.tv_device_text));
		assertEquals("入住请出示身份证，退房时间为中午12点。", text(a, R.id.tv_notice_text));
		assertEquals("小区有停车场和便利店", text(a, R.id.tv_content));
		assertEquals("(共2条)", text(a, R.id.tvTotalComment));
		assertEquals("小王", text(a, R.id.tvCommentName));
		assertEquals("入住于:2014-05-10至2014-05-12", text(a, R.id.tvDateDesc));
		assertTrue(a.findViewById(R.id.butnShare).isEnabled());
	}

	@Test
	public void aRoomWithoutServiceDetailsStillShowsTheRest() {
		// Removing descri from the first room still lets the rest render, and the comment count
		// still arrives.
		server.list("rooms").get(0).getAsJsonObject().remove("descri");
		RoomDetailActivity a = loaded("1001");
		assertEquals("(共2条)", text(a, R.id.tvTotalComment));
	}

	@Test
	public void unknownRoomShowsRetryAndRetryAsksAgain() {
		// No room has id 9, so the load fails: retry shows and the content stays gone; clicking
		// retry shows progress, and then the failure comes back.
		RoomDetailActivity a = open("9");
		TestSupport.waitUntil(() -> a.findViewById(R.id.outer_retry_btn).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.retry_tips).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.scrollivew).getVisibility());
		a.findViewById(R.id.outer_retry_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.outer_progressbar).getVisibility());
		TestSupport.waitUntil(() -> a.findViewById(R.id.outer_retry_btn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void photosOpenInTheGalleryAndSwipe() {
		RoomDetailActivity a = loaded("1001");
		a.findViewById(R.id.iamgeview).performClick();
		ShowImagesActivity g = TestSupport.next(a, ShowImagesActivity.class);
		// idle runs posted work so the gallery has set its first title, 1/2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", text(g, R.id.detail_image_title_text));
		assertEquals("客厅", text(g, R.id.detail_image_title));
		GJFlipImageLayout flip = g.findViewById(R.id.flip_image_layout);
		// x starts at -1 so the loop runs at least once; it stops when one more simulated second
		// leaves scrollX unchanged, meaning the scroller has settled.
		for (int x = -1; x != flip.getScrollX(); ) {
			x = flip.getScrollX();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			flip.computeScroll();
		}
		// A left swipe from raw events: down at x 300, then seven moves from 280 to 40, 40 px
		// apart, at t+20 to t+260, then up at 40 at t+300, which is 260 px in 300 ms.
		long t = SystemClock.uptimeMillis();
		float y = flip.getHeight() / 2f;
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 40; x -= 40) {
			flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, y, 0));
		// After the fling settles, the title reads 2/2 with the second photo's caption.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		flip.computeScroll();
		assertEquals("2/2", text(g, R.id.detail_image_title_text));
		assertEquals("卧室", text(g, R.id.detail_image_title));
	}

	@Test
	public void roomTypesListTheRoomModels() {
		RoomDetailActivity a = loaded("1001");
		a.findViewById(R.id.layout_bottom_find_all_room_model).performClick();
		RoomModelActivity m = TestSupport.next(a, RoomModelActivity.class);
		ListView list = m.findViewById(R.id.listView);
		// Two room types; the second row's title and price come from calling getView directly, not
		// from a laid-out list.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("家庭套房", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("￥348", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
	}

	@Test
	public void trafficGuideOpensTheMapWithItsMarkerAndRoute() {
		RoomDetailActivity a = loaded("1001");
		a.findViewById(R.id.layout_traffic_device_item).performClick();
		TrafficGuideBookActivity g = TestSupport.next(a, TrafficGuideBookActivity.class);
		// The guide shows the room's name and address; the map draws one overlay, and its right
		// button gives a toast because no map app is installed.
		assertEquals("三里屯阳光公寓", text(g, R.id.traffic_guide_hotel_name));
		assertEquals("朝阳区三里屯路19号", text(g, R.id.traffic_guide_hotel_address));
		View bus = g.findViewById(R.id.traffic_guide_book_page_item2);
		assertEquals("乘地铁到最近站下车，步行约10分钟", ((TextView) bus.findViewById(R.id.traffic_content)).getText().toString());
		g.findViewById(R.id.iv_traffic_page_map).performClick();
		MapPoIActivity map = TestSupport.next(g, MapPoIActivity.class);
		assertEquals("朝阳区三里屯路19号", text(map, R.id.mainTitle));
		assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getOverlays().size());
		map.findViewById(R.id.butnRight).performClick();
		assertEquals("您的手机尚未安装地图工具", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsListPageByPage() {
		// 24 copies of the first comment bring the total to 26; the first page shows 20 rows, and
		// onLoadMore brings the count to 26.
		for (int i = 0; i < 24; i++) {
			JsonObject c = server.list("comments").get(0).getAsJsonObject().deepCopy();
			c.addProperty("content", "点评" + i);
			server.list("comments").add(c);
		}
		RoomDetailActivity a = loaded("1001");
		assertEquals("(共26条)", text(a, R.id.tvTotalComment));
		a.findViewById(R.id.layout_find_more_comment).performClick();
		LodgerActivity l = TestSupport.next(a, LodgerActivity.class);
		ListView list = l.findViewById(R.id.xListView);
		TestSupport.waitUntil(() -> l.findViewById(R.id.list_commend_progress).getVisibility() == View.GONE);
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The first row's time shows month and day, then hours and minutes.
		assertEquals("05月20日 12:30", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		l.onLoadMore();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 26);
	}

	@Test
	public void collectNeedsLoginThenKeepsTheFavouritePerUser() throws Exception {
		RoomDetailActivity a = loaded("1002");
		// While logged out, the collect button starts login instead of collecting.
		a.findViewById(R.id.butnRight).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		login("[]");
		a.findViewById(R.id.butnRight).performClick();
		// The button's tag holds the collected flag: TRUE once the server stores a favourite for
		// 1002, which a freshly loaded detail reads back as TRUE; a second click removes it and
		// sets FALSE.
		TestSupport.waitUntil(() -> Boolean.TRUE.equals(a.findViewById(R.id.butnRight).getTag()));
		assertEquals("收藏成功", toastText());
		assertEquals("1002", server.list("favorites").get(0).getAsJsonObject().get("room_resource_id").getAsString());
		assertEquals(Boolean.TRUE, loaded("1002").findViewById(R.id.butnRight).getTag());
		a.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(() -> Boolean.FALSE.equals(a.findViewById(R.id.butnRight).getTag()));
		assertEquals("已取消收藏", toastText());
		assertEquals(0, server.list("favorites").size());
	}

	@Test
	public void collectWithAnExpiredTicketDropsTheLoginAndStaysUncollected() throws Exception {
		// The server does not accept this ticket: the collect request fails, the app clears the
		// current user, and the tag stays FALSE with nothing stored.
		MayiApplication.setCurrentUser(new User(new JSONObject("{\"id\":1001,\"ticket\":\"old\",\"mobile\":\"13800138000\"}")));
		RoomDetailActivity a = loaded("1002");
		a.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(() -> MayiApplication.getCurrentUser() == null);
		assertEquals(Boolean.FALSE, a.findViewById(R.id.butnRight).getTag());
		assertEquals(0, server.list("favorites").size());
	}

	@Test
	public void shareTellsTheResultTheStandInsGive() throws Exception {
		login("[{\"type\":\"tx_qq\",\"id\":\"qq1\",\"third_ticket\":\"qq-ticket\"}]");
		RoomDetailActivity a = loaded("1001");
		// Item 1 of the share dialog fails straight away with a toast; item 3 opens a popup whose
		// send button also ends in a failure toast.
		a.findViewById(R.id.butnShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.butnShare).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("分享到QQ空间", ((TextView) popup.findViewById(R.id.share_tv_title)).getText().toString());
		popup.findViewById(R.id.butn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享QQ空间失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboShareWhileSignedOutOpensItsPopupAfterTheSignIn() {
		RoomDetailActivity a = loaded("1001");
		a.findViewById(R.id.butnShare).performClick();
		// Item 0 while signed out first starts that service's sign-in activity, and the share
		// popup appears after it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.next(a, SinaLoginActivity.class);
		TestSupport.waitUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("分享到新浪微博", ((TextView) popup.findViewById(R.id.share_tv_title)).getText().toString());
	}

	@Test
	public void hotlineOpensTheDialer() {
		RoomDetailActivity a = loaded("1001");
		// The hotline asks for confirmation, then starts an ACTION_DIAL intent, which opens the
		// dialer with the number but does not place the call.
		a.findViewById(R.id.layout_dial_item).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
