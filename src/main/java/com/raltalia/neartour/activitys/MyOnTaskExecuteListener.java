/*
 * Callbacks for FeedBackTask, bound to one FeedBackActivity. Before execution it shows the
 * activity's progress dialog. On failure it closes it and toasts. On success it closes it, toasts
 * and finishes the activity. Each callback then calls its super method.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.utils.Utils;

class MyOnTaskExecuteListener extends OnTaskExecuteListener {

	final FeedBackActivity activity;

	MyOnTaskExecuteListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailed(Throwable e) {
		activity.progressUtils.closeProgress();
		Utils.showToast(activity, R.string.feedback_no);
		super.onFailed(e);
	}

	@Override
	public void onPreExecute() {
		activity.progressUtils.showProgress("正在发送...");
		super.onPreExecute();
	}

	@Override
	public void onSucceed(Object result) {
		activity.progressUtils.closeProgress();
		Utils.showToast(activity, R.string.feedback_has);
		activity.finish();
		super.onSucceed(result);
	}
}
