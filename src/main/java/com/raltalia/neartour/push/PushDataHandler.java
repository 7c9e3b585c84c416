/*
 * Parses a push content string as JSON and, when its type field is 1, asks the notification
 * manager to post it; other or missing types (optInt gives 0) are ignored, and malformed JSON is
 * logged rather than thrown.
 */
package com.raltalia.neartour.push;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataHandler {

	private Logger logger = new Logger(PushDataHandler.class);

	private void handBroadcastMessagePush(JSONObject jsonObject) {
		MayiApplication.getInstance().getNotificationManager()
				.postPushNotification(jsonObject);
	}

	public void handleData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			int type = jsonObject.optInt("type");
			switch (type) {
			case 1:
				handBroadcastMessagePush(jsonObject);
				break;
			}
		} catch (JSONException exception) {
			logger.e("parse json failed:%s", exception);
		}
	}

}
