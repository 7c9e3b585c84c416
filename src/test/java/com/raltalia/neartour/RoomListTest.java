/*
 * Tests the main screen's room list against the in-process API server. It covers paging with the
 * footer, pull-to-refresh, choosing a city from the picker, the dialog that offers the located
 * city, the error and empty states, and opening a room. Most tests build MainActivity through
 * startMain, which waits for the first page. Every wait then polls with TestSupport.waitUntil
 * because requests finish off the main thread. The located position comes from the system property
 * stub_location, read as "lat,lng", and tearDown clears it so later tests get the default
 * position.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalia.neartour.pages.detail.RoomDetailActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.roomlist.RoomListFragment;
import com.raltalia.neartour.views.SelectCityView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

/** The room list of the current city, the city picker and the located city. */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

	private MainActivity main;
	private RoomListFragment rooms;

	@Before
	public void setUp() {
		// Loads the server's data before each test; the error-view test replaces the rooms entry
		// of that data.
		TestSupport.server().load();
	}

	@After
	public void tearDown() {
		System.clearProperty("stub_location");
	}

	private void startMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		rooms = (RoomListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The list fills only after a background request, so the fragment's own adapter is polled
		// rather than read at once.
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() > 0);
	}

	/**
	 * Feeds the list a vertical drag: one down event, a move every 20 px from fromY while y <=
	 * toY, and an up event at toY, all with the same time t. From 10 to 400 the moves fall at 10,
	 * 30, ..., 390, and the up lands at 400.
	 */
	private void pull(ListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (float y = fromY; y <= toY; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void roomListPagesUntilTheCityHasNoMoreAndRefreshes() {
		startMain();
		assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
		assertEquals(10, rooms.getAdapter().getCount());
		ListView list = rooms.getListView();
		// The last position of the list's own adapter, which also counts the header and footer
		// views, is the load-more footer.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() == 12);
		// After the second page of 2 more rooms, the model reports no more data and the footer
		// hides.
		assertFalse(rooms.getModel().hasMoreData());
		assertEquals(View.GONE, footer.getVisibility());
		// A long pull refreshes, which drops the list back to the first page of 10.
		pull(list, 10, 400);
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() == 10);
		// Runs delayed main-looper work for a second so the refresh settles before the next pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A 50 px pull; the test then expects that neither gesture started an activity.
		pull(list, 10, 60);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private void chooseCity(String name) {
		// The picker needs all 4 cities loaded before it is opened.
		TestSupport.waitUntil(() -> MayiApplication.getInstance().getCityManager().loadCitys().size() == 4);
		main.findViewById(R.id.layout_city_change).performClick();
		// The picker shows in a popup window, and its checkboxes carry the city names.
		SelectCityView picker = (SelectCityView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		TestSupport.text(picker, name, CheckBox.class).performClick();
	}

	@Test
	public void choosingACityReloadsTheListAndAnEmptyCityShowsTheEmptyState() {
		startMain();
		chooseCity("上海市");
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() == 3);
		// The header shows the name without the 市 of the picker entry, and the city manager keeps
		// the choice as id 13.
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
		assertEquals(13, MayiApplication.getInstance().getCityManager().getLastCity().getCityId());
		chooseCity("三亚市");
		// The empty-state title view exists only once the empty state is shown.
		TestSupport.waitUntil(() -> main.findViewById(R.id.tv_model_fragment_empty_title) != null);
		assertEquals("不好意思,暂时没有找到符合您要求的房源",
				((TextView) main.findViewById(R.id.tv_model_fragment_empty_title)).getText().toString());
	}

	@Test
	public void locatedCityIsOfferedAndSwitchedTo() {
		// Puts the located position in 上海 so it differs from the default city 北京.
		System.setProperty("stub_location", "31.23,121.47");
		startMain();
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("上海市"));
		// In this dialog, the negative button takes the located city.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() == 3);
		assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
		// Switching also reports the device to the server with the new city id.
		TestSupport.waitUntil(() -> TestSupport.server().list("devices").size() == 1);
		JsonObject device = TestSupport.server().list("devices").get(0).getAsJsonObject();
		assertEquals(13, device.get("city_id").getAsInt());
	}

	@Test
	public void aTapOnTheErrorViewReloadsAndAnEmptyResultThenShowsTheEmptyState() {
		// A rooms entry of [1] makes the first load fail and show the retry text.
		JsonArray broken = new JsonArray();
		broken.add(1);
		TestSupport.server().data.add("rooms", broken);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		TestSupport.waitUntil(() -> TestSupport.text(screen, "加载失败，点击重试", TextView.class) != null);
		// The list comes back with its error view after another page of the menu.
		main.findViewById(R.id.left_help).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the help page returns to the room list, which must still show its error view.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestSupport.text(screen, "加载失败，点击重试", TextView.class).isShown());
		// An empty rooms array makes the retried load succeed with no rooms.
		TestSupport.server().data.add("rooms", new JsonArray());
		TestSupport.text(screen, "加载失败，点击重试", TextView.class).performClick();
		TestSupport.waitUntil(() -> {
			TextView empty = TestSupport.text(screen, "不好意思,暂时没有找到符合您要求的房源", TextView.class);
			return empty != null && empty.isShown();
		});
		TextView error = TestSupport.text(screen, "加载失败，点击重试", TextView.class);
		// The error view may be removed or only hidden, so either case passes.
		assertTrue(error == null || !error.isShown());
	}

	@Test
	public void tappingARoomOpensItsDetail() {
		startMain();
		ListView list = rooms.getListView();
		// ListView positions count its header views, so this is item 1 of the fragment's adapter,
		// the item compared below.
		int pos = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RoomDetailActivity.class.getName(), next.getComponent().getClassName());
		// The room id reaches the detail page as a string extra.
		assertEquals(String.valueOf(((com.raltalia.neartour.pages.roomlist.RoomListItem) rooms.getAdapter().getItem(1)).getRoomId()),
				next.getStringExtra("roomId"));
	}
}
