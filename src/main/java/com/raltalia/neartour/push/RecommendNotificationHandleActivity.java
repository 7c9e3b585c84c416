/*
 * Handles a tapped recommendation notification and shows no screen of its own. If no activity is
 * on top, it first starts MainActivity with clear-top. It then reads the "href" extra and opens a
 * room-detail screen for room URLs or WebActivity for any other URL. It finishes itself in every
 * case, including when "href" is missing or empty.
 */
package com.raltalia.neartour.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.pages.main.MainActivity;
import com.raltalia.neartour.pages.web.WebActivity;
import com.raltalia.neartour.utils.IntentUtils;

public class RecommendNotificationHandleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no activity in the foreground, MainActivity is started before the target screen, so
		// it opens in the same task.
		if (MayiApplication.getTopActivityContext() == null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("href");
		if (url != null && url.length() != 0) {
			if (WebActivity.isRoomDetailUrl(url) == true) {

				// The parsed room id is concatenated onto an empty string because
				// showRoomDetailActivity is given a String.
				IntentUtils.showRoomDetailActivity(this, ""
						+ WebActivity.parseRoomIdFromUrl(url));
			} else {
				Intent mIntent = new Intent(this, WebActivity.class);
				mIntent.putExtra("extra_url", url);
				this.startActivity(mIntent);
			}
			finish();
		} else {
			finish();
		}
	}
}
