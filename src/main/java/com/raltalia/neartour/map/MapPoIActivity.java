/*
 * Shows a single coordinate as a marked point on an embedded map view, with a title bar holding
 * back and route buttons. onCreate reads the coordinate and address from the launching intent,
 * fills the title, then builds the map, so the fields are set before either step uses them. The
 * route button hands the coordinate to MapHelper.showRouteMap. The lifecycle callbacks forward
 * pause, resume and destroy to the map view while stopping and restarting the application's shared
 * map manager.
 */
package com.raltalia.neartour.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;

public class MapPoIActivity extends Activity implements View.OnClickListener {

	private TextView mAddress;
	private Button mButnRight;
	private Button mButtonLeft;
    private MapHelper mapHelper;

    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    /**
     * 位置地址
     */
    private String address;

    /**
     * 地图
     */
	MapView mMapView = null;
    /**
     * 地图Engine
     */
	private BMapManager mapManager = null;

    MayiApplication application;
	
	private void buildMapPoi() {
        mMapView = (MapView) findViewById(R.id.bmapView);

        MapController mapController = mMapView.getController();
        mapController.setZoom(15.0f);

        // GeoPoint takes integer microdegrees: latitude 39.915 becomes 39915000, and the cast
        // truncates anything past six decimal places.
        GeoPoint geoPoint = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
        Drawable marker = getResources().getDrawable(R.drawable.start_image_black_poi);
        ItemizedOverlay<OverlayItem> itemizedOverlay = new ItemizedOverlay<OverlayItem>(marker, mMapView);
        OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");

        itemizedOverlay.addItem(overlayItem);
        mMapView.getOverlays().add(itemizedOverlay);
        // refresh redraws the view so the new overlay shows, then animateTo pans to the point at
        // zoom 15.
        mMapView.refresh();
        mapController.animateTo(geoPoint);
	}

    private void initParams() {
        Intent intent = getIntent();
        // Missing extras default to 0.0, and address stays null when absent.
        latitude = intent.getDoubleExtra(MapHelper.KEY_LATITUDE, 0d);
        longitude = intent.getDoubleExtra(MapHelper.KEY_LONGITUDE, 0d);
        address = intent.getStringExtra(MapHelper.KEY_ADDRESS);
    }

	private void initTitleViews() {
        // 返回按钮
		mButtonLeft = (Button) findViewById(R.id.butnLeft);
		mButtonLeft.setVisibility(View.VISIBLE);
		mButtonLeft.setOnClickListener(this);

        // 路径规划
		mButnRight = (Button) findViewById(R.id.butnRight);
		mButnRight.setVisibility(View.VISIBLE);
		mButnRight.setBackgroundResource(R.drawable.selected_navigate);
		mButnRight.setOnClickListener(this);

        // 房源地址
		mAddress = (TextView) findViewById(R.id.mainTitle);
		mAddress.setVisibility(View.VISIBLE);
		mAddress.setText(R.string.detail_house_traffic_title);
        // The fixed title string stays when address is null or empty.
        if (!TextUtils.isEmpty(address)) {
            mAddress.setText(address);
        }
	}

     private void toRoutePlan() {
           // Passing this activity satisfies showRouteMap's cast of its context to Activity, which
           // the no-app toast needs.
           mapHelper.showRouteMap(this, latitude, longitude, address);
     }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butnLeft:
			finish();
			break;
		case R.id.butnRight:
                toRoutePlan();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleViews and buildMapPoi look up views by id.
		setContentView(R.layout.poi_map);
        application = (MayiApplication)getApplication();
        mapManager = application.mapManager;
        mapHelper = new MapHelper();
        initParams();
		initTitleViews();
		buildMapPoi();
	}

    @Override
    public void onDestroy(){
            mMapView.destroy();
            super.onDestroy();
    }


    @Override
    public void onPause(){
            mMapView.onPause();
            if(mapManager != null){
                mapManager.stop();
            }
            super.onPause();
    }


    @Override
    public void onResume(){
           mMapView.onResume();
           if(mapManager != null){
                   mapManager.start();
           }
            super.onResume();
    }
}
