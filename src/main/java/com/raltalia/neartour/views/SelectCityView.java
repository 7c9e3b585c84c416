/*
 * A popup view that lists the cities from the application's city manager as check boxes and checks
 * the one whose id matches the last city. showChangeCityPopWindow must run before any click, since
 * the click handlers dismiss the PopupWindow it creates. A city click reports onSelectCity. Any
 * other dismissal, such as a shadow tap, reports onCancelSelect through the dismiss listener.
 */
package com.raltalia.neartour.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.location.LocationInfo;

/**
 * 城市选择弹层：列出已开通城市，当前城市高亮；选中城市或点击阴影/返回键关闭弹层。
 */
public class SelectCityView extends LinearLayout {

	public interface SelectCityViewListener {
		void onCancelSelect();

		void onSelectCity(LocationInfo cityInfo);
	}

	private SelectCityViewListener listener;
	private PopupWindow popupWindow;
	/**
	 * Set on a city click so the dismiss listener skips onCancelSelect. It is never reset for this
	 * instance.
	 */
	private boolean selected;

	public SelectCityView(Activity activity) {
		super(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.filter_result_content_view, this);
		LinearLayout content = (LinearLayout) findViewById(R.id.layout_content);
		findViewById(R.id.layout_shadow).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the shadow area closes the popup without a choice, so the listener
				// hears onCancelSelect.
				popupWindow.dismiss();
			}
		});
		LocationInfo current = MayiApplication.getInstance().getCityManager().getLastCity();
		for (LocationInfo city : MayiApplication.getInstance().getCityManager().loadCitys()) {
			View item = inflater.inflate(R.layout.layout_city_item, content, false);
			CheckBox cityBox = (CheckBox) item.findViewById(R.id.checkbox);
			cityBox.setText(city.getCityName());
			// The tag carries the city object to the shared click handler.
			cityBox.setTag(city);
			// Matched by id, not by object, and nothing is checked when there is no last city.
			cityBox.setChecked(current != null && city.getCityId() == current.getCityId());
			cityBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before dismiss so the dismiss listener sees a choice was made.
					selected = true;
					popupWindow.dismiss();
					listener.onSelectCity((LocationInfo) v.getTag());
				}
			});
			content.addView(item);
		}
	}

	public void setSelectCityListener(SelectCityViewListener listener) {
		this.listener = listener;
	}

	public void showChangeCityPopWindow(View anchor) {
		popupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		popupWindow.setFocusable(true);
		// A background drawable lets the focusable popup close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!selected) {
					listener.onCancelSelect();
				}
			}
		});
		popupWindow.showAsDropDown(anchor, 0, 0);
	}
}
