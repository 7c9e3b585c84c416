/*
 * Builds short toasts from the custom toast_view layout, with the message placed in its toast_tips
 * text view. The two showToast overloads take either a string resource id or a literal string, and
 * both build through getToast and show the result immediately.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalia.neartour.R;

public class CollectionToastUtil {
    /**
     * A null or empty string leaves the layout's own text unchanged. A failure while inflating is
     * logged, and the Toast is returned without the custom view.
     */
    public static Toast getToast(Context context, String string) {
        Toast toast = new Toast(context);
        LayoutInflater inflater;
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.toast_view, null);
            TextView textView = (TextView) view.findViewById(R.id.toast_tips);
            if (!TextUtils.isEmpty(string)) {
                textView.setText(string);
            }
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    public static void showToast(Context con, int res) {
        String string = con.getResources().getString(res);
        getToast(con, string).show();
    }

    public static void showToast(Context con, String string) {
        getToast(con, string).show();
    }

}
