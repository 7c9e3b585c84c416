/*
 * Gets a single position fix from the Baidu LocationClient, with a 30-second timeout. start
 * creates and starts the client, then launches a watchdog thread. The watchdog sleeps, then posts
 * onBaiduLocateTimeout to the main handler unless it has been cancelled. The first received
 * location cancels the watchdog, stops the client, and reports success or failure by location
 * type. Results go to requestListener, which must be set before start to receive them; stop
 * cancels both the watchdog and the client.
 */
package com.raltalia.neartour.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.error.ApiException;
import com.raltalia.neartour.error.ErrorCode;
import com.raltalia.neartour.utils.Logger;

public class BDLocater {
	Logger logger = new Logger(BDLocater.class);
	LocationClient bdLocationClient;
	BDLocation bdLocation;
	TimeoutWatchThread timeoutWatchThread;

	private LocationRequestListener requestListener;

	interface LocationRequestListener {
		void onLocateSuccess(double lat, double lon);

		void onLocateFailed(Exception e);
	}

	/**
	 * With no listener set, the result is dropped after logging.
	 */
	final void notifyFailed(Exception e) {
		logger.i("notifyFailed:%s", e);
		if (requestListener != null) {
			requestListener.onLocateFailed(e);
		}
	}

	final void notifySucceed(double lat, double lon) {
		if (requestListener != null) {
			requestListener.onLocateSuccess(lat, lon);
		}
	}

	/**
	 * Runs on the main thread through the posted callback. It fails only when no location has
	 * arrived, so a timeout that races a received fix does nothing.
	 */
	final void onBaiduLocateTimeout() {
		logger.i("onTimeOut");
		if (bdLocation == null) {
			bdLocationClient.stop();
			notifyFailed(new ApiException(ErrorCode.LocateFail));
		}

	}

	private LocationListenerImpl locationListenerImpl = new LocationListenerImpl();

	class LocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation location) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Storing the location first turns a still-pending timeout into a no-op.
			bdLocation = location;
			// The flag covers a watchdog already past its sleep; the interrupt wakes a sleeping
			// one, which then exits through the catch.
			timeoutWatchThread.setCanceled(true);
			timeoutWatchThread.interrupt();
			bdLocationClient.stop();
			logger.i("baidu onReceiveLocation,locType:%d", bdLocation.getLocType());

			// location types accepted as a successful fix
			switch (bdLocation.getLocType()) {
			case 61:
			case 65:
			case 66:
			case 67:
			case 68:
			case 161:
				notifySucceed(bdLocation.getLatitude(), bdLocation.getLongitude());
				break;
			// Any other location type is reported as a locate failure.
			default:
				notifyFailed(new ApiException(ErrorCode.LocateFail));
				break;
			}
		}
	}

	/**
	 * Single-use watchdog; start creates a new one on each call.
	 */
	class TimeoutWatchThread extends Thread {
		private Runnable timeoutCallback;
		private boolean canceled;

		TimeoutWatchThread(Runnable timeoutCallback) {
			this.timeoutCallback = timeoutCallback;
		}

		@Override
		public void run() {
			try {
				// 30 * 1000 = 30000 ms before the timeout callback is considered.
				sleep(30 * 1000);
				if (isInterrupted() || canceled)
					return;
				MayiApplication.mainHandler.post(timeoutCallback);
			} catch (InterruptedException e) {
			}

		}

		public boolean isCanceled() {
			return canceled;
		}

		public void setCanceled(boolean canceled) {
			this.canceled = canceled;
		}
	}

	public LocationRequestListener getRequestListener() {
		return requestListener;
	}

	public void setRequestListener(LocationRequestListener requestListener) {
		this.requestListener = requestListener;
	}

	/**
	 * Each call builds a new client and watchdog. With bd09ll, the reported latitude and longitude
	 * use that coordinate system. The 800 ms scan span would repeat fixes, but the client is
	 * stopped after the first one.
	 */
	public void start() {
		logger.i("start");

		bdLocationClient = new LocationClient(MayiApplication.getInstance().getApplicationContext());
		bdLocationClient.setAK(MayiApplication.getAppContext().getString(R.string.baidu_key));
		bdLocationClient.registerLocationListener(locationListenerImpl); // register location listener
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setScanSpan(800);
		option.disableCache(true);
		option.setProdName("com.raltalia.neartour");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");
		option.setPriority(2);
		bdLocationClient.setLocOption(option);

		bdLocationClient.start();
		timeoutWatchThread = new TimeoutWatchThread(new Runnable() {

			@Override
			public void run() {
				onBaiduLocateTimeout();
			}
		});
		timeoutWatchThread.start();

	}

	public void stop() {
		logger.i("stop");
		// Only a live, uncancelled watchdog is interrupted, and the client is stopped only while
		// it is started, so calling stop again is harmless.
		if (!timeoutWatchThread.isCanceled() && timeoutWatchThread.isAlive()) {
			timeoutWatchThread.setCanceled(true);
			timeoutWatchThread.interrupt();
		}
		if (null != bdLocationClient && bdLocationClient.isStarted()) {
			bdLocationClient.stop();
		} 
	}
}
