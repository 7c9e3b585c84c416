/*
 * Launches from the splash screen and checks the main screen it opens. The menu and room-list
 * fragments must sit in their frames, and the sliding menu starts hidden. The left button shows
 * the menu, and Back hides it again.
 */
package com.raltalia.neartour;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.raltalia.neartour.activitys.LeftFragment;
import com.raltalia.neartour.activitys.SplashActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.roomlist.RoomListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainScreenWithMenuAndRoomList() {
		// Starts the API server only; unlike RoomListTest, it does not call load.
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash finishes and starts MainActivity only after the main looper has run for a
		// second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		// Builds the activity from the intent the splash started, failing if that intent is not
		// for MainActivity.
		MainActivity main = TestSupport.next(splash, MainActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RoomListFragment);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.findViewById(R.id.butnLeft).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// Back while the menu shows closes the menu.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}
}
