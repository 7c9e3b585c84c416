/*
 * Drives a Weibo sign-in: login opens SinaLoginActivity, and a receiver registered in the
 * constructor waits for a WEIBO_ACCESS_TOKEN_SUCCESS_ACTION broadcast carrying access_token, uid
 * and expires_in. For a current user with a bound mobile, the token binds the Weibo account to
 * that user through ThirdManListTask; otherwise GetUsersInfoTask fetches a user from the token.
 * Both tasks report to one listener, which merges the returned user into the application's current
 * user and answers with a success or failed broadcast. The loginTask field marks a task in flight:
 * it is set when a task starts, cleared by the listener, and checked by the receiver.
 */
package com.raltalia.neartour.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;

import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.activitys.SinaLoginActivity;
import com.raltalia.neartour.models.User;
import com.raltalia.neartour.tasks.CommonTask;
import com.raltalia.neartour.tasks.GetUsersInfoTask;
import com.raltalia.neartour.tasks.ThirdManListTask;
import com.raltalia.neartour.listeners.OnTaskExecuteListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WeiBoLoginController {
    /**
     * Task in flight, or null; while it is non-null the receiver drops further token broadcasts,
     * and the listener resets it on success or failure.
     */
    CommonTask loginTask;
    Logger logger = Logger.getLogger(WeiBoLoginController.class.getName());
    Context context;

    /**
     * The token receiver is registered here, so a token broadcast sent before a controller exists
     * is not seen by it.
     */
    public WeiBoLoginController(Context context) {
        this.context = context;
        this.registerAccessTokenReceiver();
    }

    /**
     * Sends the token, uid and expiry as a sina_wb third-party record together with the current
     * user's mobile user id. If building or starting the task throws, the error is only logged and
     * loginTask keeps its old value, since it is assigned after execute.
     */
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
                    new WeiboLoginTaskExecuteListener(this));
            task.execute(thirdPart, user.getMobileUserId());
            this.loginTask = task;
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.WARNING, "bind weibo error:" + e.getMessage());
        }
    }

    /**
     * Unlike bindWeibo, the token is passed as a separate task argument rather than inside the
     * JSON, and no current user is read, so this path serves a user with no bound mobile or no
     * user at all.
     */
    final void getUserFromWeibo(String token, String uid, String expires_in) {
        logger.log(Level.INFO, "get User From Weibo token");
        try {
            JSONObject sina_wb = new JSONObject();
            sina_wb.put("user_type", "sina_wb");
            sina_wb.put("uid", uid);
            sina_wb.put("expiration_date", expires_in);
            GetUsersInfoTask task = new GetUsersInfoTask(this.context,
                    new WeiboLoginTaskExecuteListener(this));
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
        receiver = new AccessWeiboTokenReceiver(this);
        this.context.registerReceiver(receiver, filter);
    }

    private void unregisterAccessTokenReceiver() {
        this.context.unregisterReceiver(this.receiver);
    }

    private AccessWeiboTokenReceiver receiver;

    @Override
    protected void finalize() throws Throwable {
        this.unregisterAccessTokenReceiver();
        super.finalize();
    }

    /**
     * Only opens the sign-in screen; the token comes back later through the broadcast, not as a
     * return value.
     */
    public void login(Activity activity) {
        Intent intent = new Intent(activity, SinaLoginActivity.class);
        activity.startActivity(intent);
    }

    static class AccessWeiboTokenReceiver extends BroadcastReceiver {
        final WeiBoLoginController controller;

        AccessWeiboTokenReceiver(final WeiBoLoginController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast while a bind or fetch is still pending, so a repeated token
            // broadcast does not start a second task.
            if(this.controller.loginTask == null){
                String token = intent.getStringExtra("access_token");
                String uid = intent.getStringExtra("uid");
                String expires_in = intent.getStringExtra("expires_in");
                this.controller.logger.log(Level.INFO, "uid:" + uid + ",expires_in:" + expires_in);
                User user = MayiApplication.getCurrentUser();
                // A null user or one without a bound mobile takes the fetch path; bindWeibo needs
                // the user's mobile id.
                if(user != null && user.isBindedMobile()){
                    this.controller.bindWeibo(token, uid, expires_in);
                }else{
                    this.controller.getUserFromWeibo(token, uid, expires_in);
                }
            }
        }
    }

    /**
     * Both tasks share this listener; each outcome broadcasts a result action and clears loginTask
     * so the next token broadcast is accepted.
     */
    static class WeiboLoginTaskExecuteListener extends OnTaskExecuteListener {
        final WeiBoLoginController controller;

        WeiboLoginTaskExecuteListener(final WeiBoLoginController controller) {
            super();
            this.controller = controller;
        }

        @Override
        public void onFailed(Throwable e) {
            this.controller.logger.log(Level.INFO, "failed:" + e.getMessage());
            Intent intent = new Intent();
            intent.setAction("WEIBO_LOGIN_FAILED_ACTION");
            this.controller.context.sendBroadcast(intent);
            this.controller.loginTask = null;
            super.onFailed(e);
        }

        @Override
        public void onSucceed(Object result) {
            this.controller.logger.log(Level.INFO, "onSuccess:" + result.toString());

            JSONObject jsonObject = (JSONObject) result;
            // A response such as {"user": {...}} is unwrapped to its inner object, but one that
            // also carries thirdMans or third_man is kept whole for the User constructor.
            if (jsonObject.has("user") && !jsonObject.has("thirdMans")
                    && !jsonObject.has("third_man")) {
                jsonObject = jsonObject.optJSONObject("user");
            }
            User user = new User(jsonObject);
            user.setUserType(User.UserType.UserTypeWeiBo);
            User savedUser = MayiApplication.getCurrentUser();
            // An existing user absorbs the Weibo data through combinUser and is stored again; with
            // no saved user the new Weibo user becomes the current user.
            if (savedUser != null) {
                savedUser.combinUser(user);
                MayiApplication.setCurrentUser(null);
            } else {
                savedUser = user;
            }
            MayiApplication.setCurrentUser(savedUser);
            this.controller.logger.log(Level.INFO, "mobile id:"
                    + savedUser.getMobileUserId());

            // The success broadcast goes out only after the current user is stored, so its
            // receivers can read the updated user.
            Intent intent = new Intent();
            intent.setAction("WEIBO_LOGIN_SUCCESS_ACTION");
            this.controller.context.sendBroadcast(intent);
            this.controller.loginTask = null;
            super.onSucceed(result);
        }
    }
}
