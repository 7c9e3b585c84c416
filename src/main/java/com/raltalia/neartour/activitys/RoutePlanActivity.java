/*
 * Opens a route-planning screen with a back button, a title and a visible loading view. It reads a
 * target longitude and latitude from the intent, then stops the application's map manager during
 * creation. Any click on a view registered with this listener closes the screen.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;

public class RoutePlanActivity extends Activity implements View.OnClickListener {
	private Button mButnLeft;
	private TextView mTvMainTitle;
	private View layout_loading;

	/**
	 * Target coordinates from the intent. They stay 0.0 when the extras are absent, because each
	 * read falls back to the field's current default.
	 */
	double longitude;
	double latitude;

	/**
	 * The current position fields are not assigned anywhere in this class.
	 */
	double myLat;
	double myLng;

	private void initBaiduMap(MayiApplication appCtx) {
	}

	private void initParams() {
		longitude = getIntent().getDoubleExtra("longitude", longitude);
		latitude = getIntent().getDoubleExtra("latitude", latitude);
	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.route_plan_title);
	}

	private void initView() {
		layout_loading = findViewById(R.id.layout_loading);
		layout_loading.setVisibility(View.VISIBLE);
	}

	void SearchButtonProcess(View v) {
	}

	void SearchButtonProcess() {

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.routeplan_page);

		initTitle();
		initView();
		initParams();

		MayiApplication appCtx = (MayiApplication) getApplication();

		initBaiduMap(appCtx);

		// Stopping the map manager relies on initBaiduMap having been given the same application
		// instance just before.
		appCtx.mapManager.stop();
	}
}
