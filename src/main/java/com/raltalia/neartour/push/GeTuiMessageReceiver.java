/*
 * Receives push-service broadcasts and routes them by the integer action extra to the
 * application's PushManager: for 10001 a byte payload is decoded with the platform default charset
 * and passed on as push content, and for 10002 a client id becomes the device token.
 */
package com.raltalia.neartour.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.Logger;

/**
 * GeTui message receiver.
 */
public class GeTuiMessageReceiver extends BroadcastReceiver {
	private Logger logger = new Logger(GeTuiMessageReceiver.class, 3);

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String content = new String(payload);
				MayiApplication.getInstance().getPushManager()
						.handlePushContent(content);
			}
			break;

		case 10002:
			String cid = bundle.getString("clientid");
			MayiApplication.getInstance().getPushManager()
					.setDeviceToken(cid);
			break;
		}
	}
}
