/*
 * Provides the QQ and Weibo logins and a shared Tencent instance, and reacts to token-expiry
 * broadcasts for both platforms. The constructor registers two receivers on the context, and
 * finalize unregisters them. getTencent creates the Tencent instance lazily and copies the current
 * user's QQ openid, token and expiry into it. loginQQ hands that instance to a lazily built
 * QQConnectLoginController. When a token expires, the matching receiver either drops the current
 * user or strips that platform's fields. In the second case it re-stores the user with a type
 * taken from the bindings that remain.
 */
package com.raltalia.neartour.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.models.User;
import com.tencent.tauth.Tencent;

import java.util.logging.Logger;

public class ThirdPartUserService {
	
	private Logger logger = Logger.getLogger(ThirdPartUserService.class.getName());
	
	private QQConnectLoginController qqConnectLoginController;
	private WeiBoLoginController weiBoLoginController;
	
	private Context context;
	
	private QQConnectTokenExpireBroadcastReceiver qqConnectTokenExpireBroadcastReceiver;
	private WeiBoTokenExpireBroadcastReceiver weiBoTokenExpireBroadcastReceiver;
	
	public ThirdPartUserService(Context context) {
		super();
		this.context = context;
		
		// Each service instance registers its own receiver pair on the context it was given.
		registerTokenExpireReceivers();
	}
	
	private void registerTokenExpireReceivers() {
		IntentFilter qqTokenExpireIntentFilter = new IntentFilter("QQ_TOKEN_EXPIRE_ACTION");
		qqConnectTokenExpireBroadcastReceiver = new QQConnectTokenExpireBroadcastReceiver();
		context.registerReceiver(qqConnectTokenExpireBroadcastReceiver, qqTokenExpireIntentFilter);
		
		IntentFilter weiboTokenExpireIntentFilter = new IntentFilter("WEIBO_TOKEN_EXPIRE_ACTION");
		weiBoTokenExpireBroadcastReceiver = new WeiBoTokenExpireBroadcastReceiver();
		context.registerReceiver(weiBoTokenExpireBroadcastReceiver, weiboTokenExpireIntentFilter);
	}
	
	private void unregisterTokenExpireReceivers() {
		context.unregisterReceiver(qqConnectTokenExpireBroadcastReceiver);
		context.unregisterReceiver(weiBoTokenExpireBroadcastReceiver);
	}
	
	@Override
	protected void finalize() throws Throwable {
		unregisterTokenExpireReceivers();
		super.finalize();
	}
	
	//QQ登录
	private Tencent tencent;

	
	/**
	 * On the first call with a QQ-bound user, the user's openid and token are loaded, with the
	 * expiry passed as a decimal string (for example 1700000000L becomes "1700000000"). Later
	 * calls reload them only when the stored token differs, ignoring case.
	 */
	public Tencent getTencent() {
		User user = MayiApplication.getCurrentUser();
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
            //初始化QQToken
            if (user != null && user.isBindedQQ()) {
            	tencent.setOpenId(user.getQqOpenId());
            	tencent.setAccessToken(user.getQqToken(), String.valueOf(user.getQqTokenExpirationDate()));
            }
        } else {
        	//当前用户的 QQ token 与 tencent 中的不一致时，重新设置 qq openId，token 和过期时间。
        	if (user != null && user.isBindedQQ()) {
        		// Reads getQqToken() without a null check, so a user flagged as QQ-bound is
        		// expected to carry a token.
        		if (!user.getQqToken().equalsIgnoreCase(tencent.getAccessToken())) {
                	tencent.setOpenId(user.getQqOpenId());
            		tencent.setAccessToken(user.getQqToken(), String.valueOf(user.getQqTokenExpirationDate()));
                }	
        	}
        	
        }
		return tencent;
	}
	
	public void loginQQ(Activity activity) {
		if (qqConnectLoginController == null) {
			qqConnectLoginController = new QQConnectLoginController(context);
		}
		// getTencent() runs on every login, so the instance is brought in line with the current
		// user before the controller uses it.
		qqConnectLoginController.login(activity, getTencent());
	}
	
	//登录新浪微博
	public void loginWeiBo(Activity activity) {
		if (weiBoLoginController == null) {
			weiBoLoginController = new WeiBoLoginController(context);
		}
		weiBoLoginController.login(activity);
	}
	
	//QQ登出
	public void logoutQQ() {
		if (tencent != null) {
			tencent.logout(context);
			// Dropping the instance makes the next getTencent() create a new one and reload
			// credentials from the user.
			tencent = null;
		}
	}
	
	//QQ登录过期广播处理
	private class QQConnectTokenExpireBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The user is dereferenced without a null check, so a current user must exist when
			// this broadcast arrives.
			User user = MayiApplication.getCurrentUser();
			//三方登录断开，手机号和微博都没有绑定时，清除用户信息
			if (((!user.isBindedMobile() && !user.isBindedWeibo())) || (user.isBindedMobile() && user.getMobileTicket() == null)) {
				MayiApplication.setCurrentUser(null);
			} else {
				//三方登录断开，但手机号或微博绑定时，清除QQ信息，更新用户信息
				user.setQqHeadImageUrl(null);
				user.setQqOpenId(null);
				user.setQqToken(null);
				user.setQqUserName(null);
				user.setQqTokenExpirationDate(0L);
				user.setBindedQQ(false);
				user.setPk(0);
				if (user.isBindedWeibo()) {
					// With QQ gone, Weibo takes precedence over mobile as the user's type.
					user.setUserType(User.UserType.UserTypeWeiBo);
				} else {
					user.setUserType(User.UserType.UserTypeMobile);
				}
				// The stripped user object is stored again as the current user after clearing the
				// old one.
				MayiApplication.setCurrentUser(null);
				MayiApplication.setCurrentUser(user);
				// Unlike the Weibo receiver, this path also discards the Tencent instance so stale
				// QQ credentials are not reused.
				logoutQQ();
			}
		}
	}
	
	//新浪微博登录过期广播处理
	private class WeiBoTokenExpireBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			User user = MayiApplication.getCurrentUser();
			//三方登录断开，手机号和微博都没有绑定时，清除用户信息
			if ((!user.isBindedMobile() && !user.isBindedWeibo()) || (user.isBindedMobile() && user.getMobile() == null)) {
				MayiApplication.setCurrentUser(null);
			} else {
				//三方登录断开，但仍有其他绑定时，清除微博信息，更新用户信息
				user.setWeiboHeadImageUrl(null);
				user.setWeiboToken(null);
				user.setWeiboUserId(null);
				user.setWeiboUserName(null);
				user.setBindedWeibo(false);
				user.setPk(0);
				// With Weibo gone, QQ takes precedence over mobile as the user's type.
				if (user.isBindedQQ()) {
					user.setUserType(User.UserType.UserTypeQQ);
				} else {
					user.setUserType(User.UserType.UserTypeMobile);
				}
				MayiApplication.setCurrentUser(null);
				MayiApplication.setCurrentUser(user);
			}
		}
	}
}
