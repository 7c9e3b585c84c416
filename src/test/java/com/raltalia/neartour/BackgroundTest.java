/*
 * Robolectric tests for work away from the visible screens: the update check and download
 * services, push registration and push notifications, and posting statistics events. Started
 * services do not run by themselves. nextService takes the next started intent for a class, and
 * the test builds and starts that service. Server lists are read under the server's lock, and
 * device() returns a copy.
 */
package com.raltalia.neartour;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.web.WebActivity;
import com.raltalia.neartour.push.RecommendNotificationHandleActivity;
import com.raltalia.neartour.services.DownloadService;
import com.raltalia.neartour.services.UpdateService;
import com.raltalia.neartour.statistics.DatabaseHelper;
import com.raltalia.neartour.statistics.TraceEventDao;
import com.raltalia.neartour.utils.StatisticsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private static Intent nextService(Context from, Class<?> type) {
		// Drains started-service intents in order and skips those for other classes, so each call
		// consumes the intents it passes.
		for (Intent i; (i = shadowOf((Application) from.getApplicationContext()).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(type.getName())) return i;
		throw new AssertionError("not started: " + type.getSimpleName());
	}

	@Test
	public void mainScreenOffersNewerVersionAndDownloadsIt() throws Exception {
		TestSupport.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Builds the update service from the intent the main screen started and runs one start
		// command.
		Robolectric.buildService(UpdateService.class, nextService(main, UpdateService.class)).create().startCommand(0, 1);
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog title must name version 1.1 from the server's release list.
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the dialog starts the download service, which is then run the same way.
		Robolectric.buildService(DownloadService.class, nextService(main, DownloadService.class)).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer reads the package through a content address that the intent lets it read.
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reads the whole file through the content resolver and compares its text.
		assertEquals("stand-in package /download/neartour-1.1.apk", new String(app.getContentResolver().openInputStream(install.getData()).readAllBytes(), UTF_8));
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		JsonObject release = TestSupport.server().list("appversions").get(0).getAsJsonObject();
		// Makes the server's release match the app's version; the finally block restores 1.1 for
		// other tests.
		release.addProperty("version", "1.0");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			UpdateService check = Robolectric.buildService(UpdateService.class, nextService(main, UpdateService.class)).create().startCommand(0, 1).get();
			// Waits for the service to stop itself, then runs pending main-thread work before
			// checking that no dialog appeared.
			TestSupport.waitUntil(() -> shadowOf(check).isStoppedBySelf());
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			release.addProperty("version", "1.1");
		}
	}

	private static JsonObject device(ApiServer s) {
		// Locks the server while walking its device list, and copies the match so later server
		// changes don't alter it.
		synchronized (s) {
			for (JsonElement e : s.list("devices"))
				if ("getui_test_clientid".equals(e.getAsJsonObject().get("token").getAsString())) return e.getAsJsonObject().deepCopy();
		}
		return new JsonObject();
	}

	@Test
	public void pushTokenFollowsLoginAndMessageOpensPage() throws Exception {
		ApiServer s = TestSupport.server();
		// The GeTui stand-in handed over its client id when the app started.
		TestSupport.waitUntil(() -> device(s).has("uploaded"));
		MayiApplication.setCurrentUser(new User(new JSONObject("{\"id\":1001,\"ticket\":\"ticket-1001\",\"mobile\":\"13800138000\"}")));
		// Setting a user must attach that user id to the device; clearing the user must remove it.
		TestSupport.waitUntil(() -> device(s).has("userid"));
		assertEquals(1001, device(s).get("userid").getAsInt());
		MayiApplication.setCurrentUser(null);
		TestSupport.waitUntil(() -> !device(s).has("userid"));

		assertEquals("extra_url=" + s.baseUrl + "img/sale.html", tap(s.baseUrl + "img/sale.html", WebActivity.class));
		assertEquals("roomId=1001", tap("http://you.raltalia.com/room-1001.html", RoomDetailActivity.class));
	}

	/** GeTui hands over a message with this href; the notification is tapped; returns the page it opened and its extra. */
	private static String tap(String href, Class<?> page) {
		Application app = RuntimeEnvironment.getApplication();
		// Sends the push action broadcast with action 10001 and a JSON payload whose href sets the
		// page to open.
		app.sendBroadcast(new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName()).putExtra("action", 10001)
				.putExtra("payload", ("{\"type\":1,\"title\":\"五一特惠\",\"href\":\"" + href + "\"}").getBytes(UTF_8)));
		shadowOf(Looper.getMainLooper()).idle();
		// The notification is looked up under id 1000004.
		Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000004);
		assertEquals("五一特惠", n.tickerText);
		// Replays the notification's saved intent as the tap; the handling activity must finish at
		// once.
		RecommendNotificationHandleActivity tapped = Robolectric.buildActivity(RecommendNotificationHandleActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		assertTrue(tapped.isFinishing());
		Intent next = shadowOf(tapped).getNextStartedActivity();
		// When the main screen is started first, the page opened after it is checked instead.
		if (next.getComponent().getClassName().equals(MainActivity.class.getName())) next = shadowOf(tapped).getNextStartedActivity();
		assertEquals(page.getName(), next.getComponent().getClassName());
		// Reports only the first extra of the opened page.
		String key = next.getExtras().keySet().iterator().next();
		return key + "=" + next.getExtras().get(key);
	}

	private static String names(ApiServer s, int from) {
		StringBuilder b = new StringBuilder();
		synchronized (s) {
			for (int i = from; i < s.list("events").size(); i++) b.append(s.list("events").get(i).getAsJsonObject().get("nm").getAsString()).append(' ');
		}
		// Event names from index from onward, space-separated, for example "start stop".
		return b.toString().trim();
	}

	@Test
	public void appGoingToBackgroundPostsItsEventsToCollect() {
		ApiServer s = TestSupport.server();
		int before = s.list("events").size();
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		// MainActivity is set as the top task while it is created, and the task list is emptied
		// before pause and stop, so the app sees itself go to the background.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of());
		main.pause().stop();
		TestSupport.waitUntil(() -> names(s, before).equals("start stop"));
		TraceEventDao store = new TraceEventDao(new DatabaseHelper(app));
		// Once posted, the stored page events must be gone from the local database.
		TestSupport.waitUntil(() -> store.loadPageEvents().isEmpty());
	}

	@Test
	public void aFullPageOfEventsIsPostedAtOnce() {
		ApiServer s = TestSupport.server();
		int before = s.list("events").size();
		// Logs 30 events and expects the server to receive all 30.
		for (int i = 0; i < 30; i++) StatisticsUtils.logEvent("clk", "act", "tap" + i);
		TestSupport.waitUntil(() -> s.list("events").size() == before + 30);
	}
}
