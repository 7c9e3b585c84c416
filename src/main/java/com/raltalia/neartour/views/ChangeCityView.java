/*
 * Shows the known cities as a full-screen drop-down popup of check boxes and reports the tapped
 * city to a listener before closing. The single-argument constructor fetches the CityManager from
 * the application and preloads the list. The XML constructors only inflate the layout. The
 * expected order is construction, then initWithSelectedCity to add the rows and highlight the
 * current city, then showChangeCityPopWindow to display them. While the popup is open, an arrow
 * ImageView shows an up image, and it switches back to a down image whenever the popup closes.
 */
package com.raltalia.neartour.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.city.CityManager;
import com.raltalia.neartour.location.LocationInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeCityView extends LinearLayout {

	public interface ChangeCityFilterContentViewListener {
		void onSelectChangeCity(LocationInfo cityInfo);
	}

	/**
	 * Called from every row's click handler; showChangeCityPopWindow overwrites it each time the
	 * popup is opened.
	 */
	ChangeCityFilterContentViewListener changeCityFilterContentViewListener;

	public ChangeCityFilterContentViewListener getChangeCityFilterContentViewListener() {
		return changeCityFilterContentViewListener;
	}

	public void setChangeCityFilterListener(
			ChangeCityFilterContentViewListener changeCityFilterContentViewListener) {
		this.changeCityFilterContentViewListener = changeCityFilterContentViewListener;
	}

	PopupWindow popupWindow;
	private Context context;
	public View layoutShadowView;
	private LinearLayout layoutContent;
	private LayoutInflater layoutInflater;
	private CityManager cityManager;
	private ImageView ivImageView;
	private ArrayList<LocationInfo> citys=new ArrayList<LocationInfo>();
	private String currentCityName;

	public ChangeCityView(Context context) {
		super(context);
		initCityManager();
		initView();
		loadCitys();
	}

	/**
	 * If the list is empty, it reloads once and adds rows only when the reload produced entries.
	 */
	private void addView(){
		if(citys!=null&&citys.size()>0){
			layoutCityView();
		}else{
			loadCitys();
			if(citys!=null&&citys.size()>0)
				layoutCityView();
		}			
	}
	public ChangeCityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Does nothing if the popup was never created or is already hidden.
	 */
	final void cancelPopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public ChangeCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initCityManager(){
		cityManager=MayiApplication.getInstance().getCityManager();
		
	}
	private void initView() {
		layoutInflater=(LayoutInflater)this.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(getContext()).inflate(
				R.layout.filter_result_content_view, this);
		layoutShadowView = findViewById(R.id.layout_shadow);
		layoutContent=(LinearLayout)findViewById(R.id.layout_content);
		
	}

	/**
	 * Each call appends one row per city to layoutContent without clearing rows added before. The
	 * LocationInfo is stored as the check box tag, so the click handler can recover its city from
	 * the tapped view alone.
	 */
	private void layoutCityView(){
		for (Iterator<LocationInfo> iterator = citys.iterator(); iterator
				.hasNext();) {
			LocationInfo cityInfo=(LocationInfo)iterator.next();
			View cityView=layoutInflater.inflate(R.layout.layout_city_item, null);
			CheckBox cityBox=(CheckBox)cityView.findViewById(R.id.checkbox);
			cityBox.setTag(cityInfo);
			cityBox.setText(cityInfo.getCityName());
			// Highlighted only when a current name is set and exactly equals the city name, with
			// case counted.
			if(!TextUtils.isEmpty(currentCityName)&&cityInfo.getCityName().equals(currentCityName))
				cityBox.setBackgroundResource(R.drawable.city_selected_hl);
			cityBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					LocationInfo cityInfo=(LocationInfo) view.getTag();
					changeCityFilterContentViewListener.onSelectChangeCity(cityInfo);
					cancelPopWindow();
				}
			});
			layoutContent.addView(cityView);
		}
	}
	
	
	/**
	 * A null result from the manager is replaced by an empty list, so callers can test size and
	 * iterate without null checks.
	 */
	private void loadCitys(){
		citys=cityManager.loadCitys();
		if(citys==null){
			citys=new ArrayList<LocationInfo>();
		}
	}
	
	/**
	 * The name must be set before addView so that the matching row gets highlighted.
	 */
	public void initWithSelectedCity(String selectedCityName){
		currentCityName=selectedCityName;
		addView();
	}
	
	/**
	 * A new PopupWindow is created on every call, and the field then refers only to the latest
	 * one.
	 */
	public void showChangeCityPopWindow(View anchor, final ImageView imageView) {
		ivImageView=imageView;
		ivImageView.setBackgroundResource(R.drawable.home_up);
		// This replaces any listener set earlier with one that restores the arrow and dismisses.
		setChangeCityFilterListener(new ChangeCityFilterContentViewListener() {
			
			@Override
			public void onSelectChangeCity(LocationInfo cityInfo) {
				imageView.setBackgroundResource(R.drawable.home_down);
				popupWindow.dismiss();
			}
		});
		// The shadow area is the part of the full-screen popup outside the list, so tapping it
		// closes the popup.
		layoutShadowView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				cancelPopWindow();
			}
		});
		popupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(true);
		// This covers every kind of dismissal (row tap, shadow tap, outside touch or back key), so
		// the arrow always returns to the down image.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				imageView.setBackgroundResource(R.drawable.home_down);
			}
		});
		// A non-null background, together with outside-touchable, lets outside touches and the
		// back key dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setContentView(this);
		popupWindow.showAsDropDown(anchor, 0, 0);
	}
}
