/*
 * Shows, hides, enables or disables the auth code button and its input row as the mobile number is
 * typed, so a code is only asked for when the number is not the logged-in user's bound mobile.
 */
package com.raltalia.neartour.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.User;

class MyTextWatcher implements TextWatcher {
	final PayOrderActivity1 activity;
	
	MyTextWatcher(PayOrderActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Only this callback acts. It also runs when the activity sets the mobile text in code, so
	 * prefilling a number re-evaluates visibility.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		User user = MayiApplication.getCurrentUser();
		String mobile = activity.editTextMobile.getText().toString().trim();
		// The field's length filter caps input at 11 characters, so this branch means a full
		// number. Example: a 10-digit entry leaves the button visible but disabled, while an
		// 11-digit number equal to the bound mobile hides both views.
		if (mobile != null && mobile.length() >= 11) {
			if (user != null && user.isBindedMobile()
					&& user.getMobile().equalsIgnoreCase(mobile)) {
				activity.buttonAuthCode.setVisibility(View.GONE);
				activity.layoutAuthCode.setVisibility(View.GONE);
			} else {
				activity.buttonAuthCode.setVisibility(View.VISIBLE);
				activity.buttonAuthCode.setEnabled(true);
				activity.layoutAuthCode.setVisibility(View.VISIBLE);
			}
		} else {
			activity.buttonAuthCode.setVisibility(View.VISIBLE);
			activity.buttonAuthCode.setEnabled(false);
			activity.layoutAuthCode.setVisibility(View.VISIBLE);
		}
	}
}
