package com.raltalia.neartour.activitys;

import android.view.View;

import com.raltalia.neartour.listeners.OnTaskExecuteListener;
import com.raltalia.neartour.models.RoomCalendarInfo;

/**
 * Drives the picker's loading, retry and success UI around the calendar fetch task.
 */
class MyOnTaskExecuteListener extends OnTaskExecuteListener {
    final PickDateActivity activity;

    MyOnTaskExecuteListener(PickDateActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure the tips bar and spinner are hidden, and the retry text and tips are shown.
     * Tapping the layout retries.
     */
    @Override
    public void onFailed(Throwable e) {
        activity.mTopView.setVisibility(View.GONE);
        activity.commendProgressBar.setVisibility(View.GONE);
        activity.mPlace_image_main.setVisibility(View.VISIBLE);
        activity.commendLoadingTextView.setVisibility(View.GONE);
        activity.commendRetryTextView.setVisibility(View.VISIBLE);
        activity.commedRetryTipsView.setVisibility(View.VISIBLE);
        super.onFailed(e);
    }

    
    @Override
    public void onPreExecute() {
        activity.showProgressLayout();
        super.onPreExecute();
    }

    
    /**
     * The result is stored in bookInfo before drawing, so the calendar reads it from there. No
     * check-in date is preselected after a fetch.
     */
    @Override
    public void onSucceed(Object result) {
    	activity.mTopView.setVisibility(View.VISIBLE);
        
        activity.hideProgressLayout();
        activity.bookInfo.setCalendarInfo( (RoomCalendarInfo) result);
        activity.updateCalendar(activity.bookInfo.getCalendarInfo(), null);
        super.onSucceed(result);
    }
}
