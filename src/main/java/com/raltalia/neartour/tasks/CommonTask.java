/*
 * AsyncTask base that forwards start, result and cancellation to an optional OnTaskExecuteListener
 * on the UI thread.
 */
package com.raltalia.neartour.tasks;

import android.os.AsyncTask;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;

/**
 * 所有后台任务的基类：子类在doInBackground中把结果放入object，异常放入excption，
 * 执行结束后按返回值回调监听器的onSucceed或onFailed。
 */
public abstract class CommonTask extends AsyncTask<Object, Void, Boolean> {

	protected Object object;
	protected Exception excption;
	private OnTaskExecuteListener listener;

	public CommonTask(OnTaskExecuteListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener == null) {
			return;
		}
		// A null result counts as failure, so onFailed receives excption, which may be null.
		if (result != null && result) {
			listener.onSucceed(object);
		} else {
			listener.onFailed(excption);
		}
	}

	/**
	 * After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so only one end
	 * callback fires.
	 */
	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
