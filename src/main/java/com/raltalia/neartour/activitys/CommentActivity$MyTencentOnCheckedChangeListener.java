package com.raltalia.neartour.activitys;

import android.widget.CompoundButton;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.R;
import com.raltalia.neartour.models.User;

class CommentActivity$MyTencentOnCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final CommentActivity activity;
	
	CommentActivity$MyTencentOnCheckedChangeListener(final CommentActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			this.activity.cbTencent.setBackgroundResource(R.drawable.tencent_dianliang);

			User user = MayiApplication.getCurrentUser();
			boolean isBindedWeibo = user.isBindedQQ();
			if (!isBindedWeibo) {
				MayiApplication.getThirdPartUserService().loginQQ(this.activity);
				this.activity.cbTencent.setChecked(false);
				this.activity.cbTencent.setBackgroundResource(R.drawable.tencenticn);
			}

		} else {
			this.activity.cbTencent.setBackgroundResource(R.drawable.tencenticn);
		}

	}

}
