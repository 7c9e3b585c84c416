/*
 * Keeps at most one cancelable progress dialog with a fixed layout for a given Context.
 * showProgress always closes any held dialog before building and showing a new one, closeProgress
 * dismisses and forgets it, and isShowing reports false while none is held; errors while showing
 * are printed and swallowed.
 */
package com.raltalia.neartour.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltalia.neartour.R;

public class ProgressUtils {
	private Dialog mDialog = null;
	Context mContext;

	public ProgressUtils(Context context) {
		mContext = context;
	}

	private Dialog createProgressDialog(String str) {

		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.TransparentDialog);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.dialog_progress, null);
			mDialog.setContentView(v);
			mDialog.setCancelable(true);
		}
		return mDialog;
	}

	public void closeProgress() {

		if (mDialog != null) {
			mDialog.dismiss();
			// Clearing the field makes the next createProgressDialog build a fresh dialog instead
			// of reusing the dismissed one.
			mDialog = null;
		}
	}

	public boolean isShowing() {
		if (mDialog == null) {
			return false;
		}
		return mDialog.isShowing();
	}

	public void showProgress(int resid) {
		try {
			showProgress(mContext.getString(resid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgress(String msg) {
		try {
			closeProgress();
			mDialog = this.createProgressDialog(msg);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
