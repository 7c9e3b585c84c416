/*
 * Receives the final check-in and checkout pair from the calendar adapter and writes both into the
 * activity's booking info. It then opens the order-commit screen with that info and closes the
 * date picker.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.timessquare.CalendarAdapter.CalendarAdapterDateSelectListener;
import com.raltalia.neartour.utils.IntentUtils;
import com.raltalia.neartour.utils.TimeUtil;

import java.util.Date;

class DateSelectListener implements CalendarAdapterDateSelectListener {
   final PickDateActivity activity;
	DateSelectListener(PickDateActivity activity) {
	    this.activity = activity;
    }

    @Override
    public void finishSelectDate(Date checkinDate, Date checkoutDate) {
       // Both dates are stored on bookInfo before it is handed to the order screen, so that screen
       // receives the chosen stay.
       activity.bookInfo.setCheckinDate(checkinDate);
       activity.bookInfo.setCheckoutDate(checkoutDate);
       String checkin = TimeUtil.getFormatDateStr(checkinDate, "yyyy-MM-dd");
       String checkout = TimeUtil.getFormatDateStr(checkoutDate, "yyyy-MM-dd");
       
       IntentUtils.showCommitOrderActivity(activity, activity.bookInfo);
       activity.finish();
   }
}
