package com.raltalia.neartour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Shared test helpers: the in-process API server and waiting for background requests. */
public final class TestSupport {

	public static ApiServer server() {
		return ApiServer.start();
	}

	/** Runs the main looper until cond holds, while background requests go on (10 s at most). */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Finds the view of the given type whose text is the given text, under root. */
	public static <T extends TextView> T text(View root, String text, Class<T> type) {
		if (type.isInstance(root) && text.equals(((TextView) root).getText().toString())) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = text(((ViewGroup) root).getChildAt(i), text, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts the activity that the given activity started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
