/*
 * Shows a title-less message dialog with a transparent window background and two buttons, built
 * from the custom_dialog layout with its progress area hidden. Set both click listeners before the
 * dialog is created, because onCreate copies them onto the buttons once. setMessage works only
 * after onCreate has filled tvMessage.
 */
package com.raltalia.neartour.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.utils.Utils;

public class MyDialog extends Dialog {

    private MyDialog mSelf = this;

    private Context context;
    private View.OnClickListener oncancelListener;
    private View.OnClickListener comfirmListerner;
    private TextView tvMessage;

    public MyDialog(Context context){
        super(context);
        this.context = context;
    }

    private void initViews(){

        tvMessage = (TextView) findViewById(R.id.message);
        tvMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvMessage.setPadding(5, 0, 0, 0);

        View progress = findViewById(R.id.progress_body);
        progress.setVisibility(View.GONE);

        Button btnComfirm = (Button) findViewById(R.id.left_btn);
        btnComfirm.setText("确定");
        Button btnCancel = (Button) findViewById(R.id.right_btn);
        btnCancel.setText("取消");

        // The listeners are read only here, during onCreate, so later setter calls do not reach
        // the buttons; a null listener leaves that button without a handler.
        btnComfirm.setOnClickListener(comfirmListerner);
        btnCancel.setOnClickListener(oncancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView adds content, or the window
        // rejects the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // An exception while wiring the views or the window is printed and logged but not
        // rethrown, so creation continues.
        try {

            initViews();
            Window mWindow = this.getWindow();
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            android.view.WindowManager.LayoutParams ll = mWindow.getAttributes();
            ll.width = ViewGroup.LayoutParams.FILL_PARENT;

        } catch (Exception e) {
            e.printStackTrace();
            Utils.loge(e);
        }
    }

    public void setCancelListener(View.OnClickListener l){
        oncancelListener = l;
    }
    public void setConfirmListener(View.OnClickListener l){
        comfirmListerner = l;
    }

    public void setMessage(int resid){
        String str = context.getString(resid);
        if(TextUtils.isEmpty(str) == false){
            setMessage(str);
        }
    }
    /**
     * A null or empty message leaves the current text unchanged. tvMessage stays null until
     * onCreate runs, so calling this before the dialog is created fails.
     */
    public void setMessage(String msg){
        if(TextUtils.isEmpty(msg) == false){
            tvMessage.setText(msg);
        }
    }
}
