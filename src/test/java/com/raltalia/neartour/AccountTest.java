/*
 * Robolectric tests drive the main screen's side menu, login, room detail, web and settings
 * screens against a local API server. They check toasts, view visibility, the current user and the
 * JSON the server stores. setUp clears the static user, third-party service and database
 * singletons before building MainActivity, so each test starts logged out on a fresh database;
 * tearDown clears the user again. The helpers click a view and then call TestSupport.waitUntil
 * with a condition that is already true, before the test reads results.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltalia.neartour.account.ThirdPartUserService;
import com.raltalia.neartour.activitys.AboutWeActivity;
import com.raltalia.neartour.activitys.FeedBackActivity;
import com.raltalia.neartour.activitys.UserLoginActivity;
import com.raltalia.neartour.db.DBManager;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.web.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

/** Login (mobile, QQ, Weibo), logout and ticket expiry, favourites, recommendations, settings, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ApiServer s;
	private MainActivity main;

	@Before
	public void setUp() {
		s = TestSupport.server();
		s.load();
		// a fresh process: no user in memory, services and database bound to this test's application
		ReflectionHelpers.setStaticField(MayiApplication.class, "currentUser", null);
		ReflectionHelpers.setStaticField(MayiApplication.class, "thirdPartUserService", null);
		ReflectionHelpers.setStaticField(DBManager.class, "dbManager", null);
		// setup() runs the activity through create, start and resume, so its views exist.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		MayiApplication.setCurrentUser(null);
	}

	private void login(String ticket) throws Exception {
		// The ticket is the only part that varies; a ticket the server does not know is used later
		// to model an expired login.
		MayiApplication.setCurrentUser(new User(new JSONObject("{\"id\":1001,\"ticket\":\"" + ticket + "\",\"mobile\":\"13800138000\"}")));
		TestSupport.waitUntil(() -> true);
	}

	private void menu(int id) {
		main.findViewById(id).performClick();
		TestSupport.waitUntil(() -> true);
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int rows(ListView list) {
		// Counts data rows only. With an adapter count of 4, one header and one footer, the result
		// is 2. It returns -1 while no adapter is set, so waits on a row count cannot pass early.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void clickDialog(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		TestSupport.waitUntil(() -> true);
	}

	private UserLoginActivity openLogin() {
		menu(R.id.left_account);
		return TestSupport.next(main, UserLoginActivity.class);
	}

	private void askCode(UserLoginActivity login, String mobile) {
		((EditText) login.findViewById(R.id.get_mobile_text)).setText(mobile);
		login.findViewById(R.id.butn_get_code).performClick();
		TestSupport.waitUntil(() -> true);
	}

	private void enterCode(UserLoginActivity login, String code) {
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		login.findViewById(R.id.butn_login).performClick();
		TestSupport.waitUntil(() -> true);
	}

	@Test
	public void mobileLoginWithTheSmsCodeKeepsTheUserAndShowsItInTheMenu() {
		UserLoginActivity login = openLogin();
		askCode(login, "13912345678");
		// The test cannot receive a text message, so it waits for the server to record a code for
		// this number and then uses that code.
		TestSupport.waitUntil(() -> s.data.has("authcodes") && s.data.getAsJsonObject("authcodes").has("13912345678"));
		enterCode(login, s.data.getAsJsonObject("authcodes").get("13912345678").getAsString());
		TestSupport.waitUntil(login::isFinishing);
		assertEquals("登录成功", toast());
		// A successful login shows the number in the menu, hides the login entry and shows
		// favourites.
		assertEquals("13912345678", text(main, R.id.layout_user_info));
		assertEquals(View.GONE, main.findViewById(R.id.left_account).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_collection).getVisibility());
		// restart: the user comes back from the database with its ticket
		ReflectionHelpers.setStaticField(MayiApplication.class, "currentUser", null);
		// The lookup must rebuild the user from storage, since the static field was cleared.
		User kept = MayiApplication.getCurrentUser();
		assertEquals("13912345678", kept.getMobile());
		assertTrue(kept.ticket().startsWith("ticket-"));
	}

	@Test
	public void loginChecksMobileAndCodeAndShowsTheServersError() {
		UserLoginActivity login = openLogin();
		// Three rejected numbers: empty, one with a prefix the screen refuses, and one with a
		// non-digit character.
		askCode(login, "");
		assertEquals("手机号不能为空!", toast());
		askCode(login, "12812345678");
		assertEquals("手机号不合法!", toast());
		askCode(login, "13,12345678");
		assertEquals("手机号不合法!", toast());
		askCode(login, "13812345679");
		TestSupport.waitUntil(() -> s.data.has("authcodes"));
		// Code checks: empty, then only five digits.
		enterCode(login, "");
		assertEquals("验证码不能为空", toast());
		enterCode(login, "12345");
		assertEquals("验证码为6位数字", toast());
		String code = s.data.getAsJsonObject("authcodes").get("13812345679").getAsString();
		// Picks a six-digit code certain to differ from the real one, so the server must refuse
		// it.
		enterCode(login, code.equals("000000") ? "111111" : "000000");
		TestSupport.waitUntil(() -> "登录失败".equals(toast()));
		assertNull(MayiApplication.getCurrentUser());
	}

	@Test
	public void weiboLoginLoadsTheUserAndQqBindsToTheMobileUser() throws Exception {
		UserLoginActivity login = openLogin();
		// The Weibo entry opens the Sina login screen, and the login screen finishes once that
		// flow completes.
		login.findViewById(R.id.layout_weibo).performClick();
		TestSupport.next(login, com.raltalia.neartour.activitys.SinaLoginActivity.class);
		TestSupport.waitUntil(login::isFinishing);
		User weibo = MayiApplication.getCurrentUser();
		assertEquals(User.UserType.UserTypeWeiBo, weibo.getUserType());
		assertEquals(weibo.getWeiboUserName(), text(main, R.id.layout_user_info));
		// Switches to a mobile user and a new login screen, so the QQ button binds to that user
		// instead of logging in anew.
		MayiApplication.setCurrentUser(null);
		login("ticket-1001");
		login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.butn_qq).performClick();
		TestSupport.waitUntil(() -> MayiApplication.getCurrentUser().isBindedQQ());
		assertTrue(MayiApplication.getCurrentUser().isBindedMobile());
		// The first stored user's first third-party entry must hold the QQ open id.
		assertEquals("qq_test_openid", s.data.getAsJsonArray("users").get(0).getAsJsonObject()
				.getAsJsonArray("thirdMans").get(0).getAsJsonObject().get("userSourceId").getAsString());
		assertEquals("QQ用户1001", text(main, R.id.layout_user_info));
	}

	@Test
	public void logoutFromSettingsAndAnExpiredTicketDropTheLogin() throws Exception {
		login("ticket-1001");
		menu(R.id.left_set);
		assertEquals("13800138000", text(main, R.id.set_mobile));
		main.findViewById(R.id.set_page_exit_login).performClick();
		// Logout goes through a confirmation dialog; only the positive button clears the user.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(MayiApplication.getCurrentUser());
		assertEquals(View.GONE, main.findViewById(R.id.set_page_exit_login).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_account).getVisibility());
		// Opening favourites with an unknown ticket must make the app drop the user and show the
		// login entry again.
		login("stale-ticket");
		menu(R.id.left_collection);
		TestSupport.waitUntil(() -> MayiApplication.getCurrentUser() == null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_account).getVisibility());
	}

	@Test
	public void favouritesListWhatTheRoomScreenCollectsAndDropWhatItUncollects() throws Exception {
		login("ticket-1001");
		for (String id : new String[] { "1001", "1002" }) {
			Intent intent = new Intent(main, RoomDetailActivity.class).putExtra("roomId", id);
			RoomDetailActivity room = Robolectric.buildActivity(RoomDetailActivity.class, intent).setup().get();
			// A FALSE tag means the room screen loaded and the room is not yet a favourite; the
			// click then adds it.
			TestSupport.waitUntil(() -> Boolean.FALSE.equals(room.findViewById(R.id.butnRight).getTag()));
			room.findViewById(R.id.butnRight).performClick();
		}
		TestSupport.waitUntil(() -> s.list("favorites").size() == 2);
		menu(R.id.left_collection);
		ListView list = (ListView) main.findViewById(R.id.listView);
		TestSupport.waitUntil(() -> rows(list) == 2);
		assertEquals(View.GONE, main.findViewById(R.id.layout_item_no_data).getVisibility());
		// Adapter position 0 is the header, so 1 and 2 are the two rows. Their order is not fixed,
		// so the row is chosen by name.
		View row = list.getAdapter().getView(1, null, list);
		if (!name(row).startsWith("南锣鼓巷四合院")) {
			row = list.getAdapter().getView(2, null, list);
		}
		row.findViewById(R.id.layout_home_item).performClick();
		RoomDetailActivity opened = TestSupport.next(main, RoomDetailActivity.class);
		// TRUE means the opened room is a favourite; clicking removes it.
		TestSupport.waitUntil(() -> Boolean.TRUE.equals(opened.findViewById(R.id.butnRight).getTag()));
		opened.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(() -> rows(list) == 1);
		// After a pause the count is checked again, so a later reload that brought the row back
		// would fail the test.
		Thread.sleep(300);
		TestSupport.waitUntil(() -> true);
		assertEquals(1, rows(list));
		assertTrue(name(list.getAdapter().getView(1, null, list)).startsWith("三里屯阳光公寓"));
	}

	@Test
	public void aFailedFavouritesListLoadsAgainFromItsRetryText() throws Exception {
		login("ticket-1001");
		JsonObject gone = new JsonObject();
		gone.addProperty("user_id", "1001");
		gone.addProperty("room_resource_id", "9999");
		// A favourite for room 9999, which the test expects to make the list load fail and show
		// the retry text.
		s.list("favorites").add(gone);
		menu(R.id.left_collection);
		View screen = main.getWindow().getDecorView();
		TestSupport.waitUntil(() -> TestSupport.text(screen, "重新加载", TextView.class).isShown());
		// Changes the same object held in the server's list, so the retry finds a valid room.
		gone.addProperty("room_resource_id", "1001");
		TestSupport.text(screen, "重新加载", TextView.class).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		TestSupport.waitUntil(() -> rows(list) == 1 && list.isShown());
	}

	private String name(View row) {
		return ((TextView) row.findViewById(R.id.list_item_name)).getText().toString();
	}

	@Test
	public void recommendationsOpenTheirPageWhoseRoomLinkOpensTheRoom() throws Exception {
		menu(R.id.left_recommend);
		ListView list = (ListView) main.findViewById(R.id.lv_pull_refresh);
		TestSupport.waitUntil(() -> rows(list) == 2);
		// Position 1 is the first row after the list header.
		list.performItemClick(null, 1, 0);
		WebActivity web = TestSupport.next(main, WebActivity.class);
		String url = web.getIntent().getStringExtra(WebActivity.EXTRA_URL);
		assertEquals(s.baseUrl + "recommend/1.html", url);
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Takes the first link from the page the server serves, then checks that the web screen's
		// client intercepts it instead of loading it.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(html.contains("胡同里的四合院生活") && link.find());
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(RoomDetailActivity.class.getName(), next.getComponent().getClassName());
		// The link must open the room screen for room 1002.
		assertEquals("1002", next.getStringExtra("roomId"));
	}

	@Test
	public void settingsOpenAboutSendFeedbackClearTheCacheAndShareTheApp() throws Exception {
		menu(R.id.left_set);
		main.findViewById(R.id.layout_about_us).performClick();
		assertEquals("关于我们", text(TestSupport.next(main, AboutWeActivity.class), R.id.mainTitle));
		main.findViewById(R.id.layout_suggest_feedback).performClick();
		FeedBackActivity feedback = TestSupport.next(main, FeedBackActivity.class);
		// Sending with no content is refused with a toast.
		feedback.findViewById(R.id.butnRight).performClick();
		assertEquals("内容不能为空", toast());
		((EditText) feedback.findViewById(R.id.edit_content)).setText("希望多些海边的房子");
		((EditText) feedback.findViewById(R.id.feedback_mobile)).setText("13800138000");
		feedback.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(feedback::isFinishing);
		JsonObject kept = s.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望多些海边的房子", kept.get("content").getAsString());
		// The server stores the contact with a trailing newline.
		assertEquals("13800138000\n", kept.get("contacts").getAsString());
		File cached = new File(Environment.getExternalStorageDirectory(), "mayi/cache/a/1.jpg");
		// Creates a file two levels under the cache folder, then expects the clear action to
		// delete the whole folder.
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		main.findViewById(R.id.layout_clear_cache).performClick();
		TestSupport.waitUntil(() -> "缓存清理完毕.".equals(toast()));
		assertTrue(!cached.getParentFile().getParentFile().exists());
		main.findViewById(R.id.layout_share_app).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// Sharing starts a chooser; the real send intent is carried inside it.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("近游"));
	}

	@Test
	public void helpCallsCustomerServiceAndExitNeedsADoubleTap() {
		menu(R.id.left_help);
		main.findViewById(R.id.tv_call).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		// The customer service menu entry also asks before dialing.
		menu(R.id.left_kefu);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
		menu(R.id.left_exit);
		// The first exit tap only warns; the second must finish the activity.
		assertEquals("再按一次退出程序", toast());
		assertTrue(!main.isFinishing());
		menu(R.id.left_exit);
		assertTrue(main.isFinishing());
	}
}
