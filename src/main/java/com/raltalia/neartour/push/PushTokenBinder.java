/*
 * Starts the three push-token operations (bind, unbind, upload) as background tasks built on the
 * application context. Each success goes to a single optional listener through a notify helper.
 * The listener is looked up when the task finishes, so it may be set, replaced or cleared while a
 * task is running. Failures are never passed to the listener.
 */
package com.raltalia.neartour.push;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.http2.ApiRequest;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.tasks.BindTokenTask;
import com.raltalia.neartour.tasks.UnBindTokenTask;
import com.raltalia.neartour.tasks.UploadTokenTask;
import com.raltalia.neartour.utils.Logger;

public class PushTokenBinder {

	private Logger logger = new Logger(PushTokenBinder.class);

	/**
	 * Has success callbacks only, one per operation, so a caller cannot tell a failed operation
	 * from one that is still running.
	 */
	public interface PushTokenBinderListener {
		public void onTokenBinderBindTokenSuccess();

		public void onTokenBinderUnbindSuccess();

		public void onTokenBinderUploadTokenSuccess();
	}

	private PushTokenBinderListener listener;
	private ApiRequest uploadDeviceTokenRequest;
	private ApiRequest bindUserAndTokenRequest;
	private ApiRequest unbindTokenRequest;

	/**
	 * The listener is read through getListener() at callback time, so a null listener just skips
	 * the callback after logging.
	 */
	final void notifyBindTokenSuccess() {
		logger.i("notifyBindTokenSuccess");
		if (getListener() != null) {
			getListener().onTokenBinderBindTokenSuccess();
		}
	}

	final void notifyUnbindTokenSuccess() {
		logger.i("notifyUnbindTokenSuccess");
		if (getListener() != null) {
			getListener().onTokenBinderUnbindSuccess();
		}
	}

	final void notifyUploadTokenSuccess() {
		logger.i("notifyUploadTokenSuccess");
		if (getListener() != null) {
			getListener().onTokenBinderUploadTokenSuccess();
		}
	}

	/**
	 * Passes the token to BindTokenTask with the application context rather than an activity, and
	 * reports success through notifyBindTokenSuccess.
	 */
	public void bindUserAndTokend(String token) {
		new BindTokenTask(MayiApplication.getAppContext(),
				new OnTaskExecuteListener() {
					@Override
					public void onSucceed(Object obj) {
						// Calls the base listener's onSucceed before notifying, so its default
						// handling still runs first.
						super.onSucceed(obj);
						notifyBindTokenSuccess();
					};
				}).execute(token);
	}

	/**
	 * Each stored request is cancelled and then nulled, so a second call does nothing for requests
	 * already cancelled.
	 */
	public void cancelProcess() {
		logger.i("cancelProcess");
		if (uploadDeviceTokenRequest != null) {
			uploadDeviceTokenRequest.cancel();
			uploadDeviceTokenRequest = null;
		}
		if (bindUserAndTokenRequest != null) {
			bindUserAndTokenRequest.cancel();
			bindUserAndTokenRequest = null;
		}
		if (unbindTokenRequest != null) {
			unbindTokenRequest.cancel();
			unbindTokenRequest = null;
		}
	}

	public PushTokenBinderListener getListener() {
		return listener;
	}

	public void setListener(PushTokenBinderListener listener) {
		this.listener = listener;
	}

	public void unbindToken(String token) {
		logger.i("unbindToken:" + token);
		new UnBindTokenTask(MayiApplication.getAppContext(),
				new OnTaskExecuteListener() {
					@Override
					public void onSucceed(Object obj) {
						super.onSucceed(obj);
						notifyUnbindTokenSuccess();
					};
				}).execute(token);
	}

	/**
	 * The onFailed override only delegates to the base class, so an upload failure reaches no
	 * PushTokenBinderListener.
	 */
	public void uploadToken(String token) {
		logger.i("uploadToken:" + token);
		new UploadTokenTask(MayiApplication.getAppContext(),
				new OnTaskExecuteListener() {
					@Override
					public void onFailed(Throwable error) {
						super.onFailed(error);
					}

					@Override
					public void onSucceed(Object obj) {
						super.onSucceed(obj);
						notifyUploadTokenSuccess();
					};
				}).execute(token);
	}
}
