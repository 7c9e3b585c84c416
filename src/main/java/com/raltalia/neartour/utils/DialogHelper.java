/*
 * Builds two kinds of dialog. One is a confirm dialog from the custom_dialog layout with
 * caller-supplied button listeners. The other is a cancelable list dialog for picking a share way.
 * Both catch any exception while building, log it through Utils.loge and return null, so callers
 * must check the result.
 */
package com.raltalia.neartour.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;

public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 显示Dialog：放入参数：取消事件+确定事件
     *
     * @param context              AC
     * @param msg                  提示内容
     * @param positiveClickListener 确定事件
     * @param negativeClickListener 取消事件
     * @return
     */
    public static Dialog showComfirmDialog(Context context, String msg,
                                           final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener) {

        // The dialog is returned without being shown, so the caller must call show(). The progress
        // area is hidden so that only the message and the two buttons appear.
        Dialog dialog = new Dialog(context);
        try {
            dialog.setContentView(R.layout.custom_dialog);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
            tvMessage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvMessage.setPadding(5, 0, 0, 0);

            dialog.findViewById(R.id.progress_body).setVisibility(View.GONE);

            tvMessage.setText(msg);
            // left_btn carries the positive action and right_btn the negative one. The listeners
            // are attached as given, so dismissing the dialog is up to them.
            Button btnPositive = (Button) dialog.findViewById(R.id.left_btn);
            btnPositive.setText("确定");
            Button btnNegative = (Button) dialog.findViewById(R.id.right_btn);
            btnNegative.setText("取消");

            btnPositive.setOnClickListener(positiveClickListener);
            btnNegative.setOnClickListener(negativeClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.loge(e);
            dialog = null;
        }
        return dialog;
    }

    public static Dialog showShareWayDialog(Activity ac, String[] str, DialogInterface.OnClickListener onClickListener) {

        Dialog dialog = null;

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ac);
            builder.setTitle(ac.getString(R.string.share_way));
            builder.setItems(str, onClickListener);
            dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Unlike the confirm dialog, this one is shown before it is returned. Tapping an item
            // calls onClickListener with that item's index in str.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.loge(e);
            dialog = null;
        }

        return dialog;
    }
}
