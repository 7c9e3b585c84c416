/*
 * Displays the splash layout for one second, then lets IntentUtils.showSplashActivity open the
 * next screen and finishes itself so back does not return to the splash.
 */
package com.raltalia.neartour.activitys;

import android.os.Bundle;
import android.os.Handler;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.IntentUtils;

public class SplashActivity extends BaseActivity {

	private final int SPLASH_DISPLAY_LENGHT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				IntentUtils.showSplashActivity(SplashActivity.this);
				SplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

}
