package com.raltalia.neartour.activitys;

import android.widget.CompoundButton;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.User;

class CommentActivity$MySinaOnCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final CommentActivity activity;
	
	CommentActivity$MySinaOnCheckedChangeListener(final CommentActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.cbSina.setBackgroundResource(R.drawable.weibo_dianliang);

			User user = MayiApplication.getCurrentUser();
			boolean isBindedWeibo = user.isBindedWeibo();
			if (!isBindedWeibo) {
				MayiApplication.getThirdPartUserService().loginWeiBo(activity);
				buttonView.setChecked(false);
				this.activity.cbSina.setBackgroundResource(R.drawable.weibo_an);
			}

		} else {
			this.activity.cbSina.setBackgroundResource(R.drawable.weibo_an);
		}
	}

}
