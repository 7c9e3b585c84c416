/*
 * Tracks whether this app's process is the foreground process with its task on top, and sends a
 * local enter-background or enter-foreground broadcast plus a "stop" or "start" statistics event
 * only when that state changes. One shared instance keeps the last state that was announced.
 * Callers invoke dealAppRunState wherever the state may have moved, and each call re-queries
 * ActivityManager.
 */
package com.raltalia.neartour.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;

import com.raltalia.neartour.MayiApplication;

import java.util.List;

public class BackgroundUtils {

    public static final String APP_ENTER_BACKGROUND_BROADCAST = "APP_ENTER_BACKGROUND_BROADCAST";
    public static final String APP_ENTER_FOREGROUND_BROADCAST = "APP_ENTER_FOREGROUND_BROADCAST";

    /**
     * Created eagerly, so the constructor reads the package name from
     * MayiApplication.getInstance() as soon as the class is initialized.
     */
    private static BackgroundUtils mBackgroundUtils = new BackgroundUtils();
    private boolean mCurrenState;
    /**
     * The last state that was announced. Because it starts false, a background check made before
     * any foreground check sends nothing.
     */
    private boolean mOldState = false;
    private String mPackageName = "";

    private BackgroundUtils() {
        mPackageName = MayiApplication.getInstance().getPackageName();
    }

    public static BackgroundUtils getInstance() {
        return mBackgroundUtils;
    }

    /**
     * This form can only detect a move to background, so it never sends the foreground broadcast.
     */
    public void dealAppRunState() {
        background();
    }

    /**
     * Queries the foreground state once. The background branch then queries it again inside
     * background().
     */
    public void dealAppRunState(String url, boolean is) {
        boolean result = isAppOnForeground();
        if (result) {
            foreground(result, url, is);
        } else {
            background();
        }
    }

    private void background() {
        mCurrenState = isAppOnForeground();
        // Fires only on a true-to-false transition. For example, with old true and current false
        // it broadcasts once, and later false results stay silent until a foreground event resets
        // mOldState to true.
        if (!mCurrenState && mCurrenState != mOldState) {
            mOldState = false;
            dealBackground();
        }
    }

    private void foreground(boolean result, String url, boolean is) {
        mCurrenState = result;
        // Fires only on a false-to-true transition, so repeated foreground calls send a single
        // broadcast.
        if (mCurrenState != mOldState) {
            mOldState = mCurrenState;
            dealForeground(url, is);
        }
    }

    private void dealBackground() {
        Intent i = new Intent(APP_ENTER_BACKGROUND_BROADCAST);
        MayiApplication.getInstance().sendBroadcast(i);
        StatisticsUtils.logEvent("stop");
    }

    private void dealForeground(String url, boolean is) {
        Intent i = new Intent(APP_ENTER_FOREGROUND_BROADCAST);
        MayiApplication.getInstance().sendBroadcast(i);
        StatisticsUtils.logEvent("start");

    }

    /**
     * Returns true only when a process named exactly as the package has IMPORTANCE_FOREGROUND and
     * the single top task's top activity belongs to that package. A null process list gives false.
     */
    public boolean isAppOnForeground() {
        Context context = MayiApplication.getInstance();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        RunningAppProcessInfo runningAppProcessInfo = appProcesses.get(0);
        for (RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(mPackageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (runningTaskInfos.size() > 0
                        && mPackageName.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
