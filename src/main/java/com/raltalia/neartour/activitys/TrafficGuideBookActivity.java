/*
 * Shows directions to one place passed as the Serializable "deviceInfo" extra: title, address, car
 * and bus text, and a static map image. onCreate runs initParams first because initViews and
 * buildMapPoi read the latitude, longitude and address fields it fills. Tapping the map image
 * opens MapPoIActivity at those coordinates. The right title button starts route planning through
 * MapHelper.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.map.MapHelper;
import com.raltalia.neartour.map.MapPoIActivity;
import com.raltalia.neartour.pages.bean.TrafficeDeviceInfo;
import com.raltalia.neartour.utils.Utils;

public class TrafficGuideBookActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "TrafficGuideBookActivity";

	private Button mButnLeft;
	private Button mButnRight;
	private TextView mTvMainTitle;
	private TextView traffic_guide_hotel_name;
	private TextView traffic_guide_hotel_address;
	private TrafficeDeviceInfo trafficeDeviceInfo;

	private DisplayImageOptions mDisplayOptions;
	private ImageView ivMapView;
	String latitude;
	String longitude;
	String address;

	MayiApplication application;

	/**
	 * Width is the screen's short side minus 20dp, and height is 200dp. Above 600px both shrink to
	 * keep the ratio. For example, a short side of 1080px at density 3 gives width 1020 and height
	 * 600, which become 600 and 600*600/1020 = 352.
	 */
	private void buildMapPoi() {
		ImageView bmpMap = (ImageView) findViewById(R.id.iv_traffic_page_map);
		bmpMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMap(address, Double.parseDouble(longitude), Double.parseDouble(latitude));
			}
		});

		int maxWidth = 600;
		int width = MayiApplication.getShortSide() - Utils.dip2px(this, 20);
		int height = Utils.dip2px(this, 200);
		if (width > maxWidth) {
			// Multiplying before dividing keeps integer precision; dividing first would truncate
			// height/width to 0.
			height = maxWidth * height / width;
			width = maxWidth;
		}
		// The static map service takes longitude before latitude in both the center and markers
		// parameters, and the marker sits at the center.
		String url = String.format(
				"http://api.map.baidu.com/staticimage?width=%d&height=%d&center=%s,%s&zoom=12&"
						+ "markers=%s,%s&markerStyles=m", width, height, longitude, latitude,
				longitude, latitude);
		MayiApplication.imageLoader.displayImage(url, bmpMap, getDisplayImageOptions());
	}

	/**
	 * Built once and reused. The loading icon is shown while loading, for an empty URI and on
	 * failure; results are cached in memory and on disk.
	 */
	private DisplayImageOptions getDisplayImageOptions() {
		if (mDisplayOptions == null) {
			mDisplayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.detail_page_loading_icon)
					.showImageForEmptyUri(R.drawable.detail_page_loading_icon)
					.showImageOnFail(R.drawable.detail_page_loading_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
		}
		return mDisplayOptions;
	}

	private void initParams() {
		// If the extra is absent, latitude, longitude and address stay null.
		trafficeDeviceInfo = (TrafficeDeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		if (trafficeDeviceInfo != null) {
			latitude = String.valueOf(trafficeDeviceInfo.getLatitude());
			longitude = String.valueOf(trafficeDeviceInfo.getLongitude());
			address = trafficeDeviceInfo.getAddress();

		}

	}

	private void initTitle() {
		mButnLeft = (Button) findViewById(R.id.butnLeft);
		mButnLeft.setVisibility(View.VISIBLE);
		mButnLeft.setOnClickListener(this);

		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		// This button gets the navigate background and triggers toRoutePlan through onClick.
		mButnRight.setBackgroundResource(R.drawable.selected_navigate);
		mButnRight.setOnClickListener(this);

		mTvMainTitle = (TextView) findViewById(R.id.mainTitle);
		mTvMainTitle.setVisibility(View.VISIBLE);
		mTvMainTitle.setText(R.string.traffic_guide_book_title);

	}

	/**
	 * The car and bus rows reuse the same item layout ids, so each lookup is scoped to its row
	 * view. Empty car or bus text falls back to the traffic_no string, while an empty title or
	 * address leaves the layout's own text.
	 */
	private void initViews() {
		traffic_guide_hotel_name = (TextView) findViewById(R.id.traffic_guide_hotel_name);
		String title = trafficeDeviceInfo.getTitle();
		if (!TextUtils.isEmpty(title)) {
			traffic_guide_hotel_name.setText(title);
		}

		traffic_guide_hotel_address = (TextView) findViewById(R.id.traffic_guide_hotel_address);
		if (!TextUtils.isEmpty(address)) {
			traffic_guide_hotel_address.setText(address);
		}

		View traffic_car = findViewById(R.id.traffic_guide_book_page_item1);
		TextView textView1 = (TextView) traffic_car.findViewById(R.id.traffic_name);
		textView1.setText(R.string.detail__self_bus_button_text1);
		ImageView iv_car = (ImageView) findViewById(R.id.iv_car);
		iv_car.setImageResource(R.drawable.car);

		TextView textView3 = (TextView) traffic_car.findViewById(R.id.traffic_content);
		String car = trafficeDeviceInfo.getCar();
		String bus = trafficeDeviceInfo.getBus();
		if (!TextUtils.isEmpty(car)) {
			textView3.setText(car);
		} else {
			textView3.setText(getString(R.string.traffic_no));
		}

		View traffic_bus = findViewById(R.id.traffic_guide_book_page_item2);
		TextView bus_textView1 = (TextView) traffic_bus.findViewById(R.id.traffic_name);
		bus_textView1.setText(R.string.detail_common_bus_button_text2);

		TextView bus_textView3 = (TextView) traffic_bus.findViewById(R.id.traffic_content);

		iv_car = (ImageView) traffic_bus.findViewById(R.id.iv_car);
		iv_car.setImageResource(R.drawable.bus);

		if (!TextUtils.isEmpty(bus)) {
			bus_textView3.setText(bus);
		} else {
			bus_textView3.setText(getString(R.string.traffic_no));
		}

	}

	/**
	 * Runs only when all three values are non-null. An empty coordinate string becomes 0, and a
	 * parse failure is caught and printed.
	 */
	private void loadMap(String address, String longitude, String latitude) {
		if (address != null && longitude != null && latitude != null) {
			try {
				double lan = 0;
				double lng = 0;
				if (!TextUtils.isEmpty(latitude)) {
					lan = Double.valueOf(latitude);
				}
				if (!TextUtils.isEmpty(longitude)) {
					lng = Double.valueOf(longitude);
				}
				MapHelper mapHelper = new MapHelper();
				mapHelper.loadMap(this, lan, lng, address);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parameters come longitude before latitude, but the extras are keyed by name, so
	 * MapPoIActivity receives them correctly.
	 */
	final void showMap(String address, double mLongitude, double mLatitude) {
		Intent intent = new Intent(TrafficGuideBookActivity.this, MapPoIActivity.class);
		intent.putExtra("latitude", mLatitude);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("address", address);
		startActivity(intent);
	}

	/**
	 * Returns silently without coordinates. Unlike showMap, MapHelper.showRouteMap takes latitude
	 * first and then longitude.
	 */
	private void toRoutePlan() {

		if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
			return;
		}
		MapHelper.showRouteMap(this, Double.parseDouble(latitude), Double.parseDouble(longitude), "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_guide_book_page);
		application = (MayiApplication) TrafficGuideBookActivity.this.getApplication();
		initParams();
		initTitle();
		initViews();
		buildMapPoi();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.butnLeft:

			finish();
			break;

		case R.id.butnRight:
			toRoutePlan();
			break;
		case R.id.bmapView:
			showMap(address, Double.parseDouble(longitude), Double.parseDouble(latitude));
			break;
		default:
			break;
		}

	}

}
