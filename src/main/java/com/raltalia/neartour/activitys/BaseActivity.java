/*
 * Base class for the app's screens: it keeps each activity on the application's activity stack
 * from onCreate to onDestroy, reports start and stop to FlurryAgent and BackgroundUtils, and
 * offers one-call alert and confirm dialogs. The dialog helpers store the message and button
 * listeners in fields and then call the framework's managed showDialog. onCreateDialog builds a
 * dialog for an id, and onPrepareDialog refreshes its message before each showing. Because the
 * button callbacks read the listener fields at click time, the latest helper call decides what a
 * button does.
 */
package com.raltalia.neartour.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.raltalia.neartour.MayiApplication;
import com.raltalia.neartour.utils.BackgroundUtils;

/**
 * 基础Activity, 提供Alert和Confirm对话框的显示
 */
public abstract class BaseActivity extends Activity {

    /**
     * Two ids let onCreateDialog tell the kinds apart and let the framework keep one dialog of
     * each kind.
     */
    private static final int DIALOG_ID_ALERT = 1000;
    private static final int DIALOG_ID_CONFIRM = 10001;

    private String mDialogMessage;
    private boolean mCancelable = true;
    private DialogInterface.OnClickListener mOnOkButtonClickListener;
    private DialogInterface.OnClickListener mOnCancelButtonClickListener;
    
    
    /**
     * Every helper calls this first, so a value left from an earlier dialog, such as a confirm's
     * cancel listener, does not carry into the next one.
     */
    private void reset() {
        mCancelable = true;
        mDialogMessage = null;
        mOnOkButtonClickListener = null;
        mOnCancelButtonClickListener = null;
    }

    /**
     * 得到app对象
     */
    public MayiApplication getClientApplication() {
        return (MayiApplication) this.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MayiApplication.addActivityToStack(this);
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MayiApplication.removeActivityFromStack(this);
    }

    /**
     * Paired with onStop, which ends the Flurry session and calls dealAppRunState without
     * arguments.
     */
    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        BackgroundUtils.getInstance().dealAppRunState("", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        BackgroundUtils.getInstance().dealAppRunState();
        super.onStop();
    }

    /**
     * 显示AlertDialog
     */
    protected void showAlertDialog(String message) {
        // A null listener makes OK only close the dialog, since the click wrapper skips null
        // listeners.
        this.showAlertDialog(message, null);
    }
    
    /**
     * 显示AlertDialog
     */
    protected void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
        this.reset();
        mDialogMessage = message;
        mOnOkButtonClickListener = listener;

        this.showDialog(BaseActivity.DIALOG_ID_ALERT);
    }

    /**
     * 显示确认对话框
     */
    protected void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        this.showConfirmDialog(message, listener, null);
    }
    
    /**
     * 显示确认对话框
     */
    protected void showConfirmDialog(String message, DialogInterface.OnClickListener oklistener, DialogInterface.OnClickListener cancellistener) {
        this.reset();
        mDialogMessage = message;
        mOnOkButtonClickListener = oklistener;
        mOnCancelButtonClickListener = cancellistener;

        this.showDialog(BaseActivity.DIALOG_ID_CONFIRM);
    }

    /**
     * 按保存的提示文字和按钮监听创建Alert/Confirm对话框；监听在点击时读取，文字在每次显示前更新
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids get the positive button; only DIALOG_ID_CONFIRM also gets a negative one, so an
        // alert has a single OK button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage(mDialogMessage)
                .setCancelable(mCancelable).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnOkButtonClickListener != null) {
                            mOnOkButtonClickListener.onClick(dialog, which);
                        }
                    }
                });
        if (id == DIALOG_ID_CONFIRM) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mOnCancelButtonClickListener != null) {
                        mOnCancelButtonClickListener.onClick(dialog, which);
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * The framework reuses the dialog built for an id, so without this a second alert would still
     * show the first message; the cancelable flag is refreshed the same way.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        ((AlertDialog) dialog).setMessage(mDialogMessage);
        dialog.setCancelable(mCancelable);
    }
}
