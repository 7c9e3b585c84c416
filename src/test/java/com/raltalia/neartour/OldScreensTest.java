/*
 * Checks the older comment flow under Robolectric: the my-comments list inside SlidingActivity,
 * writing a comment for a stay, and refusing an empty comment. Each test reloads the in-process
 * server, clears the DBManager singleton and logs in user 1001.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltalia.neartour.activitys.CommentActivity;
import com.raltalia.neartour.activitys.MyCommentListActivity;
import com.raltalia.neartour.activitys.SlidingActivity;
import com.raltalia.neartour.db.DBManager;
import com.raltalia.neartour.models.BookOrders;
import com.raltalia.neartour.models.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.ApiServer;

/** The older screens: my comments (in the old main screen) and writing a comment. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	/**
	 * Server from TestSupport.server(); its comments list is where a sent comment ends up.
	 */
	private ApiServer s;

	@Before
	public void setUp() throws Exception {
		s = TestSupport.server();
		s.load();
		// Clears the private static dbManager field by reflection, so DBManager cannot reuse an
		// instance left over from an earlier test.
		ReflectionHelpers.setStaticField(DBManager.class, "dbManager", null);
		MayiApplication.setCurrentUser(new User(new JSONObject("{\"id\":1001,\"ticket\":\"ticket-1001\",\"mobile\":\"13800138000\"}")));
	}

	@After
	public void tearDown() {
		MayiApplication.setCurrentUser(null);
	}

	@Test
	public void myCommentsListsTheStayAndItsCommentIsKeptForTheRoom() {
		SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		main.findViewById(R.id.left_comment).performClick();
		TestSupport.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.center_frame) instanceof MyCommentListActivity);
		ListView list = (ListView) main.findViewById(R.id.xListView);
		// More than two rows means the orders have arrived; position 1 is the stay under test,
		// which has no comment yet.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2);
		BookOrders order = (BookOrders) list.getAdapter().getItem(1);
		assertEquals("五道口学院公寓", order.roomTitle);
		assertFalse(order.iscomment);
		list.performItemClick(null, 1, 0);
		CommentActivity write = TestSupport.next(main, CommentActivity.class);
		((EditText) write.findViewById(R.id.edit_content)).setText("安静干净，下次还来");
		write.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(write::isFinishing);
		assertEquals(write.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
		// The server keeps the text, the room id 1003 and a masked mobile as the author name.
		JsonObject kept = s.list("comments").get(0).getAsJsonObject();
		assertEquals("安静干净，下次还来", kept.get("content").getAsString());
		assertEquals(1003, kept.get("objid").getAsInt());
		assertEquals("138****8000", kept.get("authorname").getAsString());
		// the list now marks the order as commented
		((MyCommentListActivity) main.getSupportFragmentManager().findFragmentById(R.id.center_frame)).onRefresh();
		// Two simulated seconds let the refresh's posted work run before the poll for the
		// commented flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.waitUntil(() -> ((BookOrders) list.getAdapter().getItem(1)).iscomment);
		assertEquals("已评论", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.order_state)).getText().toString());
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		android.content.Intent intent = new android.content.Intent().putExtra("EXTRA_PARAM_BOOK_ORDERS", new BookOrders());
		CommentActivity write = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// Counts comments first, so the check does not depend on how many the loaded data holds.
		int before = s.list("comments").size();
		write.findViewById(R.id.butnRight).performClick();
		TestSupport.waitUntil(() -> true);
		// An empty body gives a toast, keeps the screen open and sends nothing.
		assertEquals(write.getString(R.string.comment_content_is_null), ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
		assertTrue(s.list("comments").size() == before);
	}
}
