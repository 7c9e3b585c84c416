package com.raltalia.neartour.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.User;

import java.util.logging.Level;

class WeiBoLoginController$AccessWeiboTokenReceiver extends BroadcastReceiver {
	final WeiBoLoginController controller;
	
	WeiBoLoginController$AccessWeiboTokenReceiver(final WeiBoLoginController controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(this.controller.loginTask == null){
			String token = intent.getStringExtra("access_token");
			String uid = intent.getStringExtra("uid");
			String expires_in = intent.getStringExtra("expires_in");
			this.controller.logger.log(Level.INFO, "uid:" + uid + ",expires_in:" + expires_in);
			User user = MayiApplication.getCurrentUser();
			if(user != null && user.isBindedMobile()){
				this.controller.bindWeibo(token, uid, expires_in);
			}else{
				this.controller.getUserFromWeibo(token, uid, expires_in);
			}
		}
	}
}
