/*
 * Drives the booking screens end to end under Robolectric against an in-process API server:
 * picking dates, the commit screen's room types and totals, the pay screen's checks and both pay
 * outcomes, the paged order list, and the order detail in each state. Each test starts from
 * server.load() with nobody logged in, builds the first activity itself, and follows each started
 * intent with TestSupport.next or waitNext. Screens pass state to each other through intents, and
 * the server's JSON lists keep what the app wrote, so tests check them directly. Expected totals
 * come from price(), which follows the weekday and weekend rates, so the assertions hold whatever
 * day the tests run.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltalia.neartour.activitys.CommitOrderActivity;
import com.raltalia.neartour.activitys.OrderDetailActivity;
import com.raltalia.neartour.activitys.PayInstructionActivity;
import com.raltalia.neartour.activitys.PayOrderActivity1;
import com.raltalia.neartour.activitys.PickDateActivity;
import com.raltalia.neartour.activitys.PriceDetailActivity;
import com.raltalia.neartour.activitys.TradeSafeActivity;
import com.raltalia.neartour.activitys.UserLoginActivity;
import com.raltalia.neartour.activitys.WebViewToPayActivity;
import com.raltalia.neartour.alipay.MobileSecurePayer;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.GetRoomModelListResponse;
import com.raltalia.neartour.models.GetRoomResourceDetailResponse;
import com.raltalia.neartour.models.RoomBookInfo;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.orderlist.OrderListFragment;
import com.raltalia.neartour.pages.orderlist.OrderListItem;
import com.raltalia.neartour.rpc.RPCHelper;
import com.raltalia.neartour.timessquare.DayDescriptor;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.TimeUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;

import server.ApiServer;

/** Dates, booking, payment, my orders and order detail, against the in-process API server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * The shared in-process server; tests read and edit its data object and lists directly, both
	 * to arrange cases and to check what the app sent.
	 */
	private ApiServer server;

	/**
	 * The current user is static app state, so it is cleared here and again in tearDown to keep
	 * one test's login out of the next.
	 */
	@Before
	public void setUp() {
		server = TestSupport.server();
		server.load();
		MayiApplication.setCurrentUser(null);
	}

	/**
	 * PAID_FOR_TEST is a static switch that only the paid-branch test sets; resetting it keeps
	 * later pay attempts from getting the paid answer.
	 */
	@After
	public void tearDown() {
		MobileSecurePayer.PAID_FOR_TEST = false;
		MayiApplication.setCurrentUser(null);
	}

	// ---- helpers

	static Date date(int days) {
		// Formats today plus days as an ISO yyyy-MM-dd string and parses it with the app's
		// TimeUtil; cell() compares calendar dates to this value with equals, and days may be
		// negative, as in the past-stay rule.
		return TimeUtil.getDateByStr(LocalDate.now().plusDays(days).toString());
	}

	/** The server's price of room 1001's big-bed room for the night `days` from today (weekend: Fri, Sat). */
	static int price(int days) {
		// Rate for the night that starts on that date: a stay from day 1 to day 3 pays price(1) +
		// price(2), for example 198 + 228 = 426 when day 2 is a Friday.
		DayOfWeek d = LocalDate.now().plusDays(days).getDayOfWeek();
		return d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY ? 228 : 198;
	}

	static void settle() {
		// Runs the main-looper tasks due within the next 100 ms of simulated time, so posted UI
		// updates and callbacks land before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Settles after each click so that handlers which post work, such as toasts and activity
	 * starts, have run before the caller checks.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * Some toasts use a custom layout with R.id.toast_tips, and for those the plain toast text is
	 * not what is on screen, so that view's text comes first; the plain text is used when there is
	 * no custom view or no such child.
	 */
	static String toast() {
		View v = ShadowToast.getLatestToast().getView();
		TextView t = v == null ? null : (TextView) v.findViewById(R.id.toast_tips);
		return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Logs in user 1001 with the same ticket that openDetail sends, then settles so screens that
	 * listen for the login change can react.
	 */
	static void login() throws Exception {
		MayiApplication.setCurrentUser(new User(new JSONObject("{\"id\":1001,\"ticket\":\"ticket-1001\",\"mobile\":\"13800138000\"}")));
		settle();
	}

	/** The calendar cell of the date `days` from today, or null while its month is not drawn. */
	static CheckedTextView cell(View v, int days) {
		// Depth-first search of the view tree: a node matches when it is a CheckedTextView tagged
		// with a visible DayDescriptor for date(days), so invisible cells are skipped even if
		// their date matches.
		if (v instanceof CheckedTextView && v.getTag() instanceof DayDescriptor && ((DayDescriptor) v.getTag()).isVisible()
				&& ((DayDescriptor) v.getTag()).getDate().equals(date(days))) return (CheckedTextView) v;
		// The instanceof test in the loop condition means a leaf runs the loop zero times; the
		// first match in child order wins, and null means the month holding that date is not drawn
		// yet, which callers poll on.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckedTextView c = cell(((ViewGroup) v).getChildAt(i), days);
			if (c != null) return c;
		}
		return null;
	}

	/**
	 * Starts from the decor view so a cell anywhere in the window is found.
	 */
	static CheckedTextView cell(Activity a, int days) {
		return cell(a.getWindow().getDecorView(), days);
	}

	/**
	 * Only the room id, title and the two dates are set; room type, count and total stay unset,
	 * and rules_serverChecks sets them itself before it opens the pay screen.
	 */
	static RoomBookInfo bookInfo(int in, int out) {
		GetRoomResourceDetailResponse room = new GetRoomResourceDetailResponse();
		room.id = 1001;
		room.title = "三里屯阳光公寓";
		RoomBookInfo b = new RoomBookInfo();
		b.setRoomDetail(room);
		b.setCheckinDate(date(in));
		b.setCheckoutDate(date(out));
		return b;
	}

	static CommitOrderActivity commit(int in, int out) {
		// The wait ends either when room-type rows appear or when the retry button shows, so
		// callers can test both an accepted and a refused date range.
		CommitOrderActivity a = Robolectric.buildActivity(CommitOrderActivity.class, new Intent().putExtra("bookInfo", bookInfo(in, out))).setup().get();
		TestSupport.waitUntil(() -> rows(a).getChildCount() > 0 || a.findViewById(R.id.outer_retry_btn).getVisibility() == View.VISIBLE);
		return a;
	}

	static ViewGroup rows(Activity a) {
		return (ViewGroup) a.findViewById(R.id.layout_room_type_item);
	}

	/** Commit screen for room 1001, nights 1 and 2 from today, big-bed room chosen: returns the pay screen. */
	static PayOrderActivity1 payScreen() {
		// Check-in on day 1 and check-out on day 3 make two nights; clicking the first row's
		// selector picks the big-bed type with one room before the commit.
		CommitOrderActivity c = commit(1, 3);
		rows(c).getChildAt(0).findViewById(R.id.layout_selected).performClick();
		click(c, R.id.butn_commit_order);
		return TestSupport.next(c, PayOrderActivity1.class);
	}

	/**
	 * Linear scan of the server's orders by book_order_id; it returns the live JsonObject, so
	 * edits to it change server data, and null while no order has that id.
	 */
	static JsonObject order(ApiServer s, int id) {
		for (JsonElement e : s.list("orders"))
			if (e.getAsJsonObject().get("book_order_id").getAsInt() == id) return e.getAsJsonObject();
		return null;
	}

	/** Order {id} as the server shows it (read with the app's RPCHelper), opened in the detail screen through IntentUtils. */
	static OrderDetailActivity openDetail(Activity from, int id) throws Exception {
		// Reads the order through the app's own RPC layer on the test thread, so the detail screen
		// gets a BookOrders built by the app's parsing; the URL keeps its trailing question mark.
		BookOrders o = RPCHelper.getInstance(from).getOrderStateResponseInfo(TestSupport.server().baseUrl + "bookorder/" + id + ".json?", "ticket-1001");
		IntentUtils.showOrderDetailActivity(from, o, String.valueOf(id));
		return TestSupport.next(from, OrderDetailActivity.class);
	}

	// ---- the five jobs

	@Test
	public void job1_pickDatesFromRoomDetailOpensTheCommitScreen() {
		// Waits for the scroll view to show, which marks the room as loaded, before reserve is
		// pressed.
		RoomDetailActivity room = Robolectric.buildActivity(RoomDetailActivity.class, new Intent().putExtra("roomId", "1001")).setup().get();
		TestSupport.waitUntil(() -> room.findViewById(R.id.scrollivew).getVisibility() == View.VISIBLE);
		room.findViewById(R.id.detail_reserve_button).performClick();
		PickDateActivity pick = TestSupport.next(room, PickDateActivity.class);
		// Settling inside the poll lets the calendar's posted layout passes run between checks,
		// because a cell exists only once its month is drawn.
		TestSupport.waitUntil(() -> {
			settle();
			return cell(pick, 1) != null;
		});
		// Before a check-in is chosen, night 5 cannot be booked, so its cell is disabled while
		// night 4's is enabled.
		assertFalse("no rooms on the 5th night", cell(pick, 5).isEnabled());
		assertTrue(cell(pick, 4).isEnabled());
		cell(pick, 1).performClick();
		settle();
		assertTrue(cell(pick, 1).isSelected());
		// With day 1 as check-in, day 5 becomes a valid check-out because night 5 is not spent,
		// while day 7 would span the full night 5 and stays disabled.
		assertTrue("check-out the morning after the last free night", cell(pick, 5).isEnabled());
		assertFalse("no stay over a full night", cell(pick, 7).isEnabled());
		// The second pick ends the selection: the picker finishes and opens the commit screen,
		// which shows days 1 and 3 in ISO form.
		cell(pick, 3).performClick();
		TestSupport.waitUntil(pick::isFinishing);
		CommitOrderActivity c = TestSupport.next(pick, CommitOrderActivity.class);
		assertEquals(LocalDate.now().plusDays(1).toString(), text(c, R.id.live_time_text));
		assertEquals(LocalDate.now().plusDays(3).toString(), text(c, R.id.leave_time_text));
	}

	@Test
	public void job2_commitListsRoomTypesTotalsAndPriceDetail() {
		// Two room types come back for these dates; committing before any row is selected gives a
		// toast and no pay screen.
		CommitOrderActivity c = commit(1, 3);
		assertEquals(2, rows(c).getChildCount());
		assertEquals("大床房", ((TextView) rows(c).getChildAt(0).findViewById(R.id.hotel_title)).getText());
		assertEquals("可预订", ((TextView) rows(c).getChildAt(1).findViewById(R.id.live_state)).getText());
		click(c, R.id.butn_commit_order);
		assertEquals("请选择房型", toast());
		rows(c).getChildAt(0).findViewById(R.id.layout_selected).performClick();
		// One room for nights 1 and 2; at 198 each that is ¥396.
		int nights = price(1) + price(2);
		assertEquals("¥" + nights, text(c, R.id.list_item_collect_num));
		// Three adds from one room would make four, but the count stops at 3, the rooms left, and
		// the total triples; one delete then brings it back to 2 rooms and 2 * nights.
		for (int i = 0; i < 3; i++) click(c, R.id.order_add);
		assertEquals("capped at the rooms left (3)", "3", text(c, R.id.order_num));
		assertEquals("¥" + 3 * nights, text(c, R.id.list_item_collect_num));
		click(c, R.id.order_del);
		click(c, R.id.price_detail);
		PriceDetailActivity p = TestSupport.next(c, PriceDetailActivity.class);
		assertEquals("¥" + 2 * nights, text(p, R.id.totalprice));
		// One line per night, each showing that night's rate times the two rooms.
		ViewGroup lines = (ViewGroup) p.findViewById(R.id.layout_price_detail);
		assertEquals(2, lines.getChildCount());
		assertEquals(price(1) + "元X2间", ((TextView) lines.getChildAt(0).findViewById(R.id.list_item_rooms)).getText());
		// The commit screen stays open under the price detail, so it can be clicked again; the pay
		// screen shows the same two-room total, but with a full-width currency sign.
		click(c, R.id.butn_commit_order);
		PayOrderActivity1 pay = TestSupport.next(c, PayOrderActivity1.class);
		assertEquals("￥" + 2 * nights, text(pay, R.id.total_price));
		assertEquals("2", text(pay, R.id.room_order_num));
	}

	@Test
	public void job3_newUserPaysANewOrderWhichStaysUnpaid() {
		// With nobody logged in, the pay screen checks name, then mobile, then code, and each
		// missing or bad field gets its own toast.
		PayOrderActivity1 pay = payScreen();
		click(pay, R.id.pay_order_app_button);
		assertEquals("姓名不能为空!", toast());
		type(pay, R.id.login_name, "李四");
		type(pay, R.id.login_password, "12345678901");
		click(pay, R.id.pay_order_app_button);
		assertEquals("手机号不合法!", toast());
		type(pay, R.id.login_password, "13900139000");
		click(pay, R.id.pay_order_app_button);
		assertEquals("请输入验证码!", toast());
		// Sending a code makes the server store it under the mobile and the button start a
		// countdown; the test then reads the code straight from server data.
		click(pay, R.id.butn_send_code);
		TestSupport.waitUntil(() -> text(pay, R.id.butn_send_code).startsWith("倒计时"));
		String code = server.data.getAsJsonObject("authcodes").get("13900139000").getAsString();
		// Types a code that is sure to be wrong: 000000, or 111111 when 000000 is the real code.
		type(pay, R.id.code, "000000".equals(code) ? "111111" : "000000");
		click(pay, R.id.pay_order_web_button);
		TestSupport.waitUntil(() -> "验证码错误".equals(toast()));
		type(pay, R.id.code, code);
		click(pay, R.id.pay_order_web_button);
		// The right code creates order 6006 as willpay with the two-night total, makes the new
		// mobile the current user and opens the web pay page for that order.
		WebViewToPayActivity web = waitNext(pay, WebViewToPayActivity.class);
		JsonObject o = order(server, 6006);
		assertEquals("willpay", o.get("currentstate").getAsString());
		assertEquals(price(1) + price(2), o.get("actualtotalprice").getAsInt());
		assertEquals("13900139000", MayiApplication.getCurrentUser().getMobile());
		assertTrue(web.getIntent().getStringExtra(WebViewToPayActivity.EXTRA_URL).endsWith("alipay/bookorder/6006/wappay.html"));
		// The state query shows a dialog; once it closes the order is still unpaid, so the screen
		// stays, and the code row hides because the typed mobile is now the user's own.
		click(web, R.id.butnLeft); // leaves the web page: the pay screen asks the server for the state
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("unpaid: the pay screen stays", pay.isFinishing());
		assertEquals(View.GONE, pay.findViewById(R.id.layout_valid_code).getVisibility());
		click(pay, R.id.pay_order_app_button); // pays the same order again, the pay client answers unpaid
		TestSupport.waitUntil(() -> "支付失败".equals(toast()));
		// Still six orders: paying again reuses 6006 instead of creating another order.
		assertEquals(6, server.list("orders").size());
		// The safe-trade link opens the pay instructions screen.
		click(pay, R.id.tv_safe_trade);
		TestSupport.next(pay, PayInstructionActivity.class);
	}

	@Test
	public void job3_paidBranchOpensDetailAndTellsTheCommitScreen() throws Exception {
		// Same path as payScreen, except the code is read by polling server data instead of the
		// countdown text.
		CommitOrderActivity c = commit(1, 3);
		rows(c).getChildAt(0).findViewById(R.id.layout_selected).performClick();
		click(c, R.id.butn_commit_order);
		PayOrderActivity1 pay = TestSupport.next(c, PayOrderActivity1.class);
		type(pay, R.id.login_name, "李四");
		type(pay, R.id.login_password, "13900139000");
		click(pay, R.id.butn_send_code);
		TestSupport.waitUntil(() -> server.data.has("authcodes") && server.data.getAsJsonObject("authcodes").has("13900139000"));
		type(pay, R.id.code, server.data.getAsJsonObject("authcodes").get("13900139000").getAsString());
		// With PAID_FOR_TEST on, the pay client answers paid; the click is not settled, so the
		// test can mark the order paid on the server before the app asks for its state.
		MobileSecurePayer.PAID_FOR_TEST = true;
		pay.findViewById(R.id.pay_order_app_button).performClick();
		while (order(server, 6006) == null) Thread.sleep(10); // created; the app has not seen the answer yet
		order(server, 6006).addProperty("currentstate", "payed"); // the pay provider's notice to the server
		// The app then finds the order paid, finishes the pay screen, opens the detail for 6006
		// and finishes the commit screen through the success broadcast.
		TestSupport.waitUntil(pay::isFinishing);
		OrderDetailActivity d = TestSupport.next(pay, OrderDetailActivity.class);
		assertEquals("6006", text(d, R.id.pay_order_book_order_id));
		assertTrue("ORDER_PAY_SUCCESS_ACTION closes the commit screen", c.isFinishing());
	}

	@Test
	public void job4_myOrdersFromTheMenuPageByPageAndOnLoginLogout() throws Exception {
		// Copies of order 6001 get ids 6101 to 6107; deepCopy keeps each one separate from the
		// original JsonObject.
		for (int i = 0; i < 7; i++) { // 12 orders: two pages of 10
			JsonObject copy = order(server, 6001).deepCopy();
			copy.addProperty("book_order_id", 6101 + i);
			server.list("orders").add(copy);
		}
		// While logged out, the menu's my-orders entry starts the login screen instead of showing
		// the list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.left_my_order).performClick();
		settle();
		assertEquals("not logged in: login first", UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		login();
		main.findViewById(R.id.left_my_order).performClick();
		settle();
		// Once logged in, the same entry puts the order list fragment into content_frame.
		OrderListFragment f = (OrderListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ListView list = f.getListView();
		// The first page holds 10 of the 12 orders, and onLoadMore fetches the last 2.
		TestSupport.waitUntil(() -> orders(list) == 10);
		assertEquals("等待支付", item(list, 7).getStatus()); // 6005, after the seven newest
		f.onLoadMore();
		TestSupport.waitUntil(() -> orders(list) == 12);
		assertEquals("入住成功", item(list, 11).getStatus());
		// Logging out empties the list at once; logging in again loads the first page with no menu
		// click.
		MayiApplication.setCurrentUser(null);
		settle();
		assertEquals(0, orders(list));
		login();
		TestSupport.waitUntil(() -> orders(list) == 10);
	}

	/**
	 * Counts only order rows by subtracting header and footer rows; -1 means no adapter is set
	 * yet, which keeps a wait for 0 from passing too early.
	 */
	static int orders(ListView l) {
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/**
	 * Skips the header rows so that i is an order index.
	 */
	static OrderListItem item(ListView l, int i) {
		return (OrderListItem) l.getAdapter().getItem(i + l.getHeaderViewsCount());
	}

	@Test
	public void job5_orderDetailByState() throws Exception {
		// Any activity can host the detail starts; TradeSafeActivity is built here with no extras.
		Activity host = Robolectric.buildActivity(TradeSafeActivity.class).setup().get();
		login();
		// 6005 is unpaid: its detail shows the waiting text and total, and its pay button opens
		// the pay screen with the name locked; web pay then goes on to the web page.
		OrderDetailActivity willPay = openDetail(host, 6005);
		assertEquals("等待支付", text(willPay, R.id.pay_price_or_success_text));
		assertEquals("¥396", text(willPay, R.id.orderdetail_total_price1));
		click(willPay, R.id.go_pay_butn);
		PayOrderActivity1 pay = TestSupport.next(willPay, PayOrderActivity1.class);
		assertFalse(pay.findViewById(R.id.login_name).isEnabled());
		click(pay, R.id.pay_order_web_button);
		waitNext(pay, WebViewToPayActivity.class);

		// 6003 is confirmed: it shows its room password, has no pay button and can resend the
		// password.
		OrderDetailActivity confirmed = openDetail(host, 6003);
		assertEquals("836152", text(confirmed, R.id.textview_order_password));
		assertEquals(View.GONE, confirmed.findViewById(R.id.go_pay_butn).getVisibility());
		click(confirmed, R.id.get_code_butn);
		TestSupport.waitUntil(() -> "发送完成,请查收".equals(ShadowToast.getTextOfLatestToast()));
		// The front-desk call goes through a confirm dialog before the dial intent starts.
		click(confirmed, R.id.hotel_Front_Desk);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("tel:4000-000-000", shadowOf(confirmed).getNextStartedActivity().getDataString());
		// The room link carries roomId 1003, the room this order is for.
		click(confirmed, R.id.hotel_detail);
		assertEquals("1003", shadowOf(confirmed).getNextStartedActivity().getStringExtra("roomId"));
		click(confirmed, R.id.hotel_address);
		assertNotNull(shadowOf(confirmed).getNextStartedActivity()); // the map
		click(confirmed, R.id.tv_pay_order_safe);
		TestSupport.next(confirmed, TradeSafeActivity.class);

		// 6004 is paid: the resend button is hidden, but performClick still runs its handler, and
		// the server refuses.
		OrderDetailActivity payed = openDetail(host, 6004);
		assertEquals("支付成功", text(payed, R.id.pay_price_or_success_text));
		assertEquals(View.GONE, payed.findViewById(R.id.get_code_butn).getVisibility());
		click(payed, R.id.get_code_butn); // the server only resends for a confirmed order
		TestSupport.waitUntil(() -> "发送密码失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- the rules these jobs rest on

	@Test
	public void rules_dateRangesAndFullStays() {
		CommitOrderActivity past = commit(-2, 1); // the server takes stays from today on
		assertEquals(View.VISIBLE, past.findViewById(R.id.outer_retry_btn).getVisibility());
		CommitOrderActivity full = commit(4, 6); // nights 4 and 5: none on the 5th
		// Both room types show as full; selecting a full row still leaves no valid choice, so
		// committing gives the same toast as having none selected.
		for (int i = 0; i < 2; i++)
			assertEquals("已满房", ((TextView) rows(full).getChildAt(i).findViewById(R.id.live_state)).getText());
		rows(full).getChildAt(0).findViewById(R.id.layout_selected).performClick();
		click(full, R.id.butn_commit_order);
		assertEquals("请选择房型", toast());
	}

	@Test
	public void rules_aFailedCalendarLoadsAgainFromItsRetryText() {
		RoomDetailActivity room = Robolectric.buildActivity(RoomDetailActivity.class, new Intent().putExtra("roomId", "1001")).setup().get();
		TestSupport.waitUntil(() -> room.findViewById(R.id.scrollivew).getVisibility() == View.VISIBLE);
		// Replaces the booking data with a plain string so the calendar request fails; remove
		// hands back the original, which goes back in before the retry.
		JsonElement booking = server.data.remove("booking");
		server.data.addProperty("booking", "broken");
		room.findViewById(R.id.detail_reserve_button).performClick();
		PickDateActivity pick = TestSupport.next(room, PickDateActivity.class);
		// After the retry the calendar loads and draws day 1.
		TestSupport.waitUntil(() -> pick.findViewById(R.id.outer_retry_btn).isShown());
		server.data.add("booking", booking);
		pick.findViewById(R.id.outer_retry_btn).performClick();
		TestSupport.waitUntil(() -> {
			settle();
			return cell(pick, 1) != null;
		});
	}

	@Test
	public void rules_repickedDatesReturnToTheSameCommitScreen() {
		CommitOrderActivity c = commit(1, 3);
		// Changing the check-out starts the picker for a result with request code 100; Robolectric
		// records that start in both the for-result list and the plain list, so the plain one is
		// drained too.
		click(c, R.id.layout_leave_time);
		ShadowActivity.IntentForResult req = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(100, req.requestCode);
		shadowOf(c).getNextStartedActivity(); // the same start, in the plain list
		// Setting a calling activity on a hand-built picker makes it return a result instead of
		// opening a second commit screen.
		ActivityController<PickDateActivity> ctl = Robolectric.buildActivity(PickDateActivity.class, req.intent);
		shadowOf(ctl.get()).setCallingActivity(new ComponentName(c, CommitOrderActivity.class));
		PickDateActivity pick = ctl.setup().get();
		TestSupport.waitUntil(() -> {
			settle();
			return cell(pick, 2) != null;
		});
		// Day 2 in, day 4 out: two nights.
		cell(pick, 2).performClick();
		settle();
		cell(pick, 4).performClick();
		TestSupport.waitUntil(pick::isFinishing);
		assertEquals("no second commit screen", null, shadowOf(pick).getNextStartedActivity());
		// Delivers the picker's result to the commit screen, which reloads for the new dates; its
		// total becomes price(2) + price(3).
		shadowOf(c).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		TestSupport.waitUntil(() -> c.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE); // reloaded
		assertEquals(LocalDate.now().plusDays(4).toString(), text(c, R.id.leave_time_text));
		rows(c).getChildAt(0).findViewById(R.id.layout_selected).performClick();
		assertEquals("¥" + (price(2) + price(3)), text(c, R.id.list_item_collect_num));
	}

	@Test
	public void rules_serverChecksTheTotalAndTheMobileAndCodeChecks() throws Exception {
		login();
		// A hand-built booking for one big-bed room whose total is one below the two-night price,
		// so the server rejects it.
		RoomBookInfo b = bookInfo(1, 3);
		GetRoomModelListResponse m = new GetRoomModelListResponse();
		m.id = 10011;
		m.title = "大床房";
		b.setModelInfo(m);
		b.setBookCount(1);
		b.setTotalPrice(price(1) + price(2) - 1);
		PayOrderActivity1 pay = Robolectric.buildActivity(PayOrderActivity1.class, new Intent().putExtra("book_info", b)).setup().get();
		// The logged-in user's own mobile is filled in and needs no code; any other valid mobile
		// shows the code row, and one starting with 2 fails the mobile check before a code is
		// sent.
		assertEquals("13800138000", text(pay, R.id.login_password));
		assertEquals("the user's own mobile needs no code", View.GONE, pay.findViewById(R.id.layout_valid_code).getVisibility());
		type(pay, R.id.login_password, "13900139000");
		assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_valid_code).getVisibility());
		type(pay, R.id.login_password, "23900139000");
		click(pay, R.id.butn_send_code);
		assertEquals("手机号不合法!", toast());
		type(pay, R.id.login_password, "13800138000");
		type(pay, R.id.login_name, "张三");
		click(pay, R.id.pay_order_app_button);
		TestSupport.waitUntil(() -> "订单价格有变化,请重新下单".equals(toast()));
		// Five orders remain, so the rejected total created none.
		assertEquals(5, server.list("orders").size());
	}

	@Test
	public void rules_orderStates() throws Exception {
		Activity host = Robolectric.buildActivity(TradeSafeActivity.class).setup().get();
		login();
		// Each pair is an order id and the status text it should show; none of these states offers
		// payment or a password.
		String[][] states = { { "6001", "入住成功" }, { "6002", "取消订单" }, { "6004", "支付成功" } };
		for (String[] st : states) {
			OrderDetailActivity d = openDetail(host, Integer.parseInt(st[0]));
			assertEquals(st[1], text(d, R.id.pay_price_or_success_text));
			assertEquals(View.GONE, d.findViewById(R.id.go_pay_butn).getVisibility());
			assertEquals(View.GONE, d.findViewById(R.id.layout_password).getVisibility());
		}
		// A pay screen opened on an order that is already paid refuses to pay it.
		BookOrders payed = RPCHelper.getInstance(host).getOrderStateResponseInfo(server.baseUrl + "bookorder/6004.json?", "ticket-1001");
		PayOrderActivity1 pay = Robolectric.buildActivity(PayOrderActivity1.class, new Intent().putExtra("order_info", payed)).setup().get();
		click(pay, R.id.pay_order_web_button); // only an unpaid order can be paid
		TestSupport.waitUntil(() -> "订单当前状态不能支付".equals(ShadowToast.getTextOfLatestToast()));
		OrderDetailActivity willPay = openDetail(host, 6005);
		// The success broadcast carries the id as a long extra; the open detail for 6005 switches
		// to paid and hides its pay button.
		host.sendBroadcast(new Intent("ORDER_PAY_SUCCESS_ACTION").putExtra("order_id", 6005L));
		settle();
		assertEquals("支付成功", text(willPay, R.id.pay_price_or_success_text));
		assertEquals(View.GONE, willPay.findViewById(R.id.go_pay_butn).getVisibility());
	}

	/**
	 * Polls for the next started intent, for starts that come after a server answer; the
	 * one-element array lets the lambda keep the intent it took, and the activity is then built
	 * from that intent.
	 */
	static <T extends Activity> T waitNext(Activity from, Class<T> type) {
		Intent[] seen = new Intent[1];
		TestSupport.waitUntil(() -> (seen[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), seen[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, seen[0]).setup().get();
	}
}
