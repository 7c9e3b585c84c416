/*
 * Wraps the system notification service to post two kinds of notice, a login-expired prompt and a
 * pushed recommendation, each under its own fixed id so a newer one replaces the older. Both post
 * methods build a Notification, attach a PendingIntent, play the bundled sound and vibrate, then
 * cancel and re-post by id. Order-update listeners are kept in a weak map, so each is held only as
 * long as something else references it.
 */
package com.raltalia.neartour.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Logger;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class NotificationManager {

	/**
	 * Listener of order updates.
	 */
	public interface OrderUpdateListener {
		void onOrderUpdate(int total);
	}

	/**
	 * Notification type key.
	 **/
	public static final int TICKET_EXPIRED_NOTIFICATION_ID = 1000003;
	public static final int RECOMMEND_MESSAGE_NOTIFICATION_ID = 1000004;
	
	private static Logger logger = new Logger(NotificationManager.class);
	/**
	 * 通知栏管理类
	 */
	private android.app.NotificationManager notificationManager;

	/**
	 * 上下文管理类
	 */
	private Context context;

	private long currentMessageNotificationUserId = 0;

	/**
	 * 监听器
	 */
	private WeakHashMap<OrderUpdateListener, Void> orderUpdateListener = new WeakHashMap<OrderUpdateListener, Void>();

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 */
	public NotificationManager(final Context ctx) {
		context = ctx;
		notificationManager = (android.app.NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 通知订单是否更新
	 * 
	 */
	private void notifyOrderTotalUpdated(int total) {
		System.out.println("notifyOrderTotalUpdated=" + total);
		logger.i("order content updated:%s", String.valueOf(total));
		// Iterates the weak map's keys, so listeners that have already been collected are simply
		// not called.
		for (OrderUpdateListener listener : orderUpdateListener.keySet()) {
			listener.onOrderUpdate(total);
		}
	}

	/**
	 * 播放声音和震动
	 * 
	 * @param notification
	 */
	private void playSoundAndShake(final Notification notification) {
		// The sound points at the app's raw message resource by package name and resource id;
		// vibration starts at once for 500 ms, before the notification is posted.
		notification.sound = Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + R.raw.message);
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	/**
	 * 发布消息到系统栏
	 * 
	 * @param type
	 * @param notification
	 */
	private void postNotification(final int type,
			final Notification notification) {
		// Cancelling first removes any notice already shown under this id, so the new one is
		// posted fresh rather than updated in place.
		notificationManager.cancel(type);
		notificationManager.notify(type, notification);
	}

	/**
	 * 增加监听器
	 * 
	 * @param listener
	 */
	public void addListener(final OrderUpdateListener listener) {
		// Values are unused and only the key set matters; adding the same listener twice keeps a
		// single entry.
		orderUpdateListener.put(listener, null);
	}

	/**
	 * 清楚所有通知
	 */
	public void clearAllNotifications() {
		// Cancels both ids this class posts under.
		notificationManager.cancel(RECOMMEND_MESSAGE_NOTIFICATION_ID);
		notificationManager.cancel(TICKET_EXPIRED_NOTIFICATION_ID);
	}

	/**
	 * 清楚用户登录票过期提示
	 */
	public void clearLoginTicketExpiredNotification() {
		notificationManager.cancel(TICKET_EXPIRED_NOTIFICATION_ID);
	}

	/**
	 * 提示用户登录票过期，需要重新登录
	 */
	public void postLoginTicketExpiredNotification() {
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 自定义可取消
		notification.icon = R.drawable.mayi_logo; // 设置图标
		notification.when = System.currentTimeMillis();
		notification.tickerText = "您的登录信息已过期,请重新登录";

		// Wraps an empty Intent that names no component; FLAG_AUTO_CANCEL removes the notice when
		// it is tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				MayiApplication.getAppContext(),
				R.string.app_name, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(MayiApplication.getAppContext(),
				MayiApplication.getAppContext().getString(R.string.app_name),
				"您的登录信息已过期,请重新登录", pendingIntent);

		playSoundAndShake(notification);
		postNotification(TICKET_EXPIRED_NOTIFICATION_ID, notification);
	}

	/**
	 * 提示用户有新的推送内容
	 * 
	 * @param push
	 *            push content
	 */
	public void postPushNotification(final JSONObject push) {
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
		notification.icon = R.drawable.mayi_logo; // 设置图标
		notification.when = System.currentTimeMillis(); // 设置推送来的时间
		notification.number = 1;
		// optString yields an empty string instead of throwing when title or href is missing.
		notification.tickerText = push.optString("title");

		Intent intent = new Intent(MayiApplication.getAppContext(), RecommendNotificationHandleActivity.class);
		// CLEAR_TOP reuses an existing instance of the handler activity and drops activities above
		// it; NEW_TASK lets it start from the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("href", push.optString("href"));

		// FLAG_UPDATE_CURRENT rewrites the extras of a matching earlier PendingIntent, so tapping
		// opens the href of the latest push.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				MayiApplication.getAppContext(), R.string.app_name,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(MayiApplication.getAppContext(),
				MayiApplication.getAppContext().getString(R.string.app_name),
				push.optString("title"), pendingIntent);
		
		playSoundAndShake(notification);

		postNotification(RECOMMEND_MESSAGE_NOTIFICATION_ID, notification);
	}

	/**
	 * 删除监听器
	 * 
	 * @param listener
	 */
	public void removeListener(final OrderUpdateListener listener) {
		orderUpdateListener.remove(listener);
	}

}
