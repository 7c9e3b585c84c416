/*
 * Turns each countdown tick from the auth code timer into button state on the activity's thread:
 * the button shows the remaining seconds and stays disabled until the last tick.
 */
package com.raltalia.neartour.activitys;

import android.os.Handler;
import android.os.Message;

import com.raltalia.neartour.R;

class AuthCodeTimerHandler extends Handler {
	final PayOrderActivity1 activity;
	
	AuthCodeTimerHandler(PayOrderActivity1 payOrderActivity1) {
		this.activity = payOrderActivity1;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.buttonAuthCode.setText("倒计时(" + msg.what + ")");
		activity.buttonAuthCode.setBackgroundResource(R.drawable.noget_validate_code_p);
		activity.buttonAuthCode.setEnabled(false);
		activity.buttonAuthCode.setOnClickListener(null);

		// The check uses the value before the decrement, so only the tick carrying 0, sent 60
		// seconds after the first, restores the button and stops the timer.
		if (msg.what-- <= 0) {
			activity.buttonAuthCode.setOnClickListener(activity);
			activity.buttonAuthCode.setText("获取验证码");
			activity.buttonAuthCode.setEnabled(true);
			activity.authCodeTimer.cancel();
			activity.authCodeTimer = null;
		}
	}
}
