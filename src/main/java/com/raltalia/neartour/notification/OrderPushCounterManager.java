/*
 * Keeps per-state counts of pushed order notifications (need pay, waiting for check-in, checked
 * in) plus a running total, persisted in default SharedPreferences and announced by action-only
 * broadcasts. The single instance loads all four values when first created. Each per-type setter
 * works out the difference from its old value, applies it to the total through setTotalCounter,
 * then broadcasts its own action and saves its own key. setTotalCounter clamps at zero, saves and
 * broadcasts the total. Only resetCounters is public, zeroing the three types.
 */
package com.raltalia.neartour.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class OrderPushCounterManager {

	public enum OrderPushCounterType {
		OrderPushCounterTypeNeedPay,
		OrderPushCounterTypeWaitCheckIn,
		OrderPushCounterTypeCheckedIn,
	}

	/**
	 * Lazily created by getInstance and kept for the life of the process; it holds the Context
	 * passed on the first call.
	 */
	private static OrderPushCounterManager instance;

	private int totalCounter;
	private int needPayCounter;
	private int waitCheckInCounter;
	private int checkedInCounter;
	private Context context;

	private OrderPushCounterManager(Context context) {
		Log.v("OrderPushCounterManager", "new instance");
		this.context = context;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		this.totalCounter = sharedPreferences.getInt(
				"order_push_total_counter", 0);
		this.needPayCounter = sharedPreferences.getInt(
				"order_push_need_pay_counter", 0);
		this.waitCheckInCounter = sharedPreferences.getInt(
				"order_push_wait_check_in_counter", 0);
		this.checkedInCounter = sharedPreferences.getInt(
				"order_push_checked_in_counter", 0);
		Log.v("OrderPushCounterManager", "new instance ok");
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static OrderPushCounterManager getInstance(Context context) {
		if (instance == null) {
			instance = new OrderPushCounterManager(context);
		}
		return instance;
	}

	private int getTotalCounter() {
		return totalCounter;
	}

	/**
	 * An equal value is a no-op, with no write and no broadcast. A negative result is stored as 0;
	 * for example, total 1 lowered by 3 gives -2, saved as 0.
	 */
	private void setTotalCounter(int counter) {
		if (counter != this.totalCounter) {
			this.totalCounter = counter;
			if (this.totalCounter < 0) {
				this.totalCounter = 0;
			}
			saveCounter("order_push_total_counter",
					this.totalCounter);
			sendTotalBroadcast();
		}
	}

	private void setNeedPayCounter(int needPayCounter) {
		if (this.needPayCounter != needPayCounter) {
			// Example: needPay 3 and total 5, set to 0: change is -3, the total becomes 2, and its
			// broadcast goes out before this type's broadcast and save.
			int change = needPayCounter - this.needPayCounter;
			this.needPayCounter = needPayCounter;
			setTotalCounter(this.getTotalCounter() + change);
			sendCounterBroadcast(OrderPushCounterType.OrderPushCounterTypeNeedPay);
			saveCounter("order_push_need_pay_counter",
					this.needPayCounter);
		}
	}

	private void setWaitCheckInCounter(int waitCheckInCounter) {
		if (waitCheckInCounter != this.waitCheckInCounter) {
			int change = waitCheckInCounter - this.waitCheckInCounter;
			this.waitCheckInCounter = waitCheckInCounter;
			setTotalCounter(this.getTotalCounter() + change);
			sendCounterBroadcast(OrderPushCounterType.OrderPushCounterTypeWaitCheckIn);
			saveCounter(
					"order_push_wait_check_in_counter",
					this.waitCheckInCounter);
		}		
	}

	private void setCheckedInCounter(int checkedInCounter) {
		if (checkedInCounter != this.checkedInCounter) {
			int change = checkedInCounter - this.checkedInCounter;
			this.checkedInCounter = checkedInCounter;
			setTotalCounter(this.getTotalCounter() + change);
			sendCounterBroadcast(OrderPushCounterType.OrderPushCounterTypeCheckedIn);
			saveCounter(
					"order_push_checked_in_counter",
					this.checkedInCounter);
		}
	}

	private String getActionForType(OrderPushCounterType counterType) {
		if (counterType == OrderPushCounterType.OrderPushCounterTypeNeedPay) {
			return "com.raltalia.android.shortrent.action.update_need_pay_order_push_counter";
		} else if (counterType == OrderPushCounterType.OrderPushCounterTypeWaitCheckIn) {
			return "com.raltalia.android.shortrent.action.update_wait_check_in_order_push_counter";
		} else if (counterType == OrderPushCounterType.OrderPushCounterTypeCheckedIn) {
			return "com.raltalia.android.shortrent.action.update_checked_in_order_push_counter";
		}
		return null;
	}

	/**
	 * The intents carry only an action and no counts, so receivers must read the values from
	 * preferences. A null action, from a null type, sends nothing.
	 */
	private void sendCounterBroadcast(OrderPushCounterType counterType) {
		String action = getActionForType(counterType);
		if (action != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			context.sendBroadcast(intent);
		}
	}

	private void sendTotalBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.raltalia.android.shortrent.action.update_total_push_counter");
		context.sendBroadcast(intent);
	}

	private void saveCounter(String key, int value) {
		// commit writes synchronously, so the value is stored when saveCounter returns.
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit().putInt(key, value).commit();
	}

	/**
	 * Example: counts 1, 2, 0 with total 3: the total goes to 2 and then 0, sending two total and
	 * two type broadcasts; the checked-in counter is already 0, so it sends nothing.
	 */
	public void resetCounters() {
		setNeedPayCounter(0);
		setWaitCheckInCounter(0);
		setCheckedInCounter(0);
	}
}
