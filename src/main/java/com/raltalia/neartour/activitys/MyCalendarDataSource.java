/*
 * Calendar data source over a fixed start and end date, holding the picking activity and adding no
 * behaviour of its own.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.timessquare.CalendarDataSource;

import java.util.Date;

class MyCalendarDataSource extends CalendarDataSource {
    final PickDateActivity activity;

    public MyCalendarDataSource(PickDateActivity activity, Date startDate,
            Date endDate) {
        super(startDate, endDate);
        this.activity = activity;
    }
    
}
