package com.raltalia.neartour.activitys;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.utils.EnumUtils;
import com.raltalia.neartour.utils.Utils;

import java.util.logging.Level;

class CommentActivity$MyOnTaskExecuteListener extends OnTaskExecuteListener {
	final CommentActivity activity;
	
	CommentActivity$MyOnTaskExecuteListener(final CommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailed(Throwable e) {
		this.activity.pu.closeProgress();
		this.activity.logger.log(Level.INFO, e.getMessage());
		Utils.showToast(this.activity.self, R.string.comment_fail);
		super.onFailed(e);
	}

	@Override
	public void onPreExecute() {
		this.activity.pu.showProgress("");
		super.onPreExecute();
	}

	@Override
	public void onSucceed(Object result) {
		this.activity.pu.closeProgress();
		this.activity.logger.log(Level.INFO, "success:" + result.toString());

		if (this.activity.cbWeiXun.isChecked()) {
			MayiApplication.getInstance().getShareService().share(this.activity, activity.createShareItem(), EnumUtils.ShareType.PYQ, null);
		}

		Utils.showToast(this.activity.self, R.string.comment_success);
		this.activity.finish();
		super.onSucceed(result);
	}
}
