/*
 * Runs one Robolectric pass at a fixed 360x640 dp screen with native graphics, so drawing gives
 * real pixels. The splash screen is built and the main looper is advanced one second so its
 * delayed work runs. The started main activity is then taken from it. Output is printed with a
 * recursive walk over visible text views and drawn into PNG files.
 */
package com.raltalia.neartour;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalia.neartour.activitys.SplashActivity;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.roomlist.RoomListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the API replacement, the app from its launcher to the main
 * screen, waits for the first rooms, prints the screen's texts and writes target/start-screen.png
 * and target/start-menu.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances virtual time by one second, so anything the splash screen posted with a delay
		// up to that runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainActivity main = TestSupport.next(splash, MainActivity.class);
		// The room list is the fragment placed in the main screen's content frame.
		RoomListFragment rooms = (RoomListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Waits until the list adapter holds at least one room.
		TestSupport.waitUntil(() -> rooms.getAdapter().getCount() > 0);
		View screen = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName() + " shows:");
		print(screen);
		shot(screen, "target/start-screen.png");
		// The left title button opens the side menu before the second dump and screenshot.
		main.findViewById(R.id.butnLeft).performClick();
		TestSupport.waitUntil(() -> true);
		System.out.println("== the side menu shows:");
		print(screen);
		shot(screen, "target/start-menu.png");
	}

	private static void print(View v) {
		// A hidden view skips its whole subtree, so closed panels print nothing.
		if (!v.isShown()) {
			return;
		}
		// Prints only non-empty texts, each on its own line.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void shot(View v, String file) throws Exception {
		// Sized to the laid-out view; createBitmap throws if either size is 0.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
