/*
 * Builds short toasts centred on screen from the custom toast_view layout; both showToast
 * overloads build theirs through getToast. If inflating or wiring the layout throws, the exception
 * is printed and the Toast object is still returned.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.neartour.R;

public class ToastUtils {

	public static Toast getToast(Context context, String text) {
		Toast toast = new Toast(context);
		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.toast_view, null);
			TextView toast_tips = (TextView) view.findViewById(R.id.toast_tips);
			// Empty or null text leaves the TextView with whatever the layout itself sets.
			if (!TextUtils.isEmpty(text)) {
				toast_tips.setText(text);
			}
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toast;
	}

	public static void showToast(Context context, int textResourceId) {
		// Resolves the resource id to a string first, so an unknown id throws before any toast is
		// built.
		Toast toast = getToast(context, context.getResources().getString(textResourceId));
		toast.show();
	}

	public static void showToast(Context context, String text) {
		Toast toast = getToast(context, text);
		toast.show();
	}
}
