package com.raltalia.neartour.activitys;

import android.widget.CompoundButton;

import com.raltalia.neartour.R;

class CommentActivity$MyWeixunOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CommentActivity activity;

    CommentActivity$MyWeixunOnCheckedChangeListener(final CommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.cbWeiXun.setBackgroundResource(R.drawable.weixun_dianliang);
        } else {
            this.activity.cbWeiXun.setBackgroundResource(R.drawable.weixun);
        }
    }
}
