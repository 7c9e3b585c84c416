package com.raltalia.neartour.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.activitys.SinaLoginActivity;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.CommonTask;
import com.raltalia.neartour.tasks.GetUsersInfoTask;
import com.raltalia.neartour.tasks.ThirdManListTask;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WeiBoLoginController {
    CommonTask loginTask;
    Logger logger = Logger.getLogger(WeiBoLoginController.class.getName());
    Context context;

    public WeiBoLoginController(Context context) {
        this.context = context;
        this.registerAccessTokenReceiver();
    }

    final void bindWeibo(String token, String uid, String expires_in) {
        logger.log(Level.INFO, "bind weibo");
        try {
            User user = MayiApplication.getCurrentUser();
            JSONObject thirdPart = new JSONObject();
            thirdPart.put("user_type", "sina_wb");
            thirdPart.put("token", token);
            thirdPart.put("uid", uid);
            thirdPart.put("expiration_date", expires_in);
            ThirdManListTask task = new ThirdManListTask(this.context,
                    new WeiBoLoginController$WeiboLoginTaskExecuteListener(this));
            task.execute(thirdPart, user.getMobileUserId());
            this.loginTask = task;
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "bind weibo error:" + e.getMessage());
        }
    }

    final void getUserFromWeibo(String token, String uid, String expires_in) {
        logger.log(Level.INFO, "get User From Weibo token");
        try {
            JSONObject sina_wb = new JSONObject();
            sina_wb.put("user_type", "sina_wb");
            sina_wb.put("uid", uid);
            sina_wb.put("expiration_date", expires_in);
            GetUsersInfoTask task = new GetUsersInfoTask(this.context,
                    new WeiBoLoginController$WeiboLoginTaskExecuteListener(this));
            task.execute(sina_wb, token);
            this.loginTask = task;
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "get User From Weibo token error:" + e.getMessage());
        }
    }

    private void registerAccessTokenReceiver() {
        IntentFilter filter = new IntentFilter(
                "WEIBO_ACCESS_TOKEN_SUCCESS_ACTION");
        receiver = new WeiBoLoginController$AccessWeiboTokenReceiver(this);
        this.context.registerReceiver(receiver, filter);
    }

    private void unregisterAccessTokenReceiver() {
        this.context.unregisterReceiver(this.receiver);
    }

    private WeiBoLoginController$AccessWeiboTokenReceiver receiver;

    @Override
    protected void finalize() throws Throwable {
        this.unregisterAccessTokenReceiver();
        super.finalize();
    }

    public void login(Activity activity) {
        Intent intent = new Intent(activity, SinaLoginActivity.class);
        activity.startActivity(intent);
    }
}
