/*
 * Feeds the calendar view with per-day room availability, layered on the base data source's own
 * day states. Choosing a check-in date scans forward to the first day with no room data or no
 * rooms left, and later state queries use that day as a cap. Once a check-in is set, each day is
 * judged by the availability of the day before it. The cap is only recomputed through
 * setCheckInDate.
 */
package com.raltalia.neartour.activitys;

import com.raltalia.neartour.models.RoomCalendarDayInfo;
import com.raltalia.neartour.models.RoomCalendarInfo;
import com.raltalia.neartour.timessquare.CalendarDataSource;

import java.util.Calendar;
import java.util.Date;

class CalendarDayInfoDataSource extends CalendarDataSource {

    /**
     * First day after check-in whose room info is null or has no rooms. It is null when there is
     * no check-in or no room info.
     */
    private Date endDateWhenSelectedCheckinDate;
    private RoomCalendarInfo calendarInfo;
    final PickDateActivity activity;
    
    public CalendarDayInfoDataSource(PickDateActivity activity, RoomCalendarInfo calendarInfo) {
        super(calendarInfo.getStartDate(), calendarInfo.getEndDate());
        this.activity = activity;
        this.calendarInfo = calendarInfo;
    }

    public CalendarDayInfoDataSource(PickDateActivity activity, Date startDate, Date endDate) {
        super(startDate, endDate);
        this.activity = activity;
    }
    
    @Override
    public void setCheckInDate(Date checkInDate) {
        super.setCheckInDate(checkInDate);
        // Without room info (the constructor with dates alone) no latest checkout is set.
        if (checkInDate != null && calendarInfo != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(checkInDate);
            // The loop stops at the first day with null info or a count of zero or less. Example:
            // check-in on the 10th, rooms on the 11th and 12th, none on the 13th, so the cap is
            // the 13th.
            while (true) {
                calendar.add( Calendar.DATE, 1);
                RoomCalendarDayInfo dayInfo = calendarInfo.getDayInfo(calendar.getTime());
                if (dayInfo == null || dayInfo.getAvailableRoomCount() <= 0) {
                    break;
                }
            }
            endDateWhenSelectedCheckinDate = calendar.getTime();
        } else {
            endDateWhenSelectedCheckinDate = null;
        }
    }

    @Override
    public int stateOfDate(Date date) {
        Date dateForFindDay = date;
        int state = super.stateOfDate(date);

        // Only days the base class reports as 0 are refined, and only with room info. Any other
        // state is returned unchanged.
        if (state == 0 && calendarInfo != null) {
            if (getCheckInDate() != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Example with the cap on the 13th: the 13th looks up the 12th and keeps state 0,
                // while the 14th looks up the 13th and becomes -1.
                calendar.add(Calendar.DATE, -1);
                dateForFindDay = calendar.getTime();
            }
            RoomCalendarDayInfo dayInfo = calendarInfo.getDayInfo(dateForFindDay);
            if (dayInfo == null || dayInfo.getAvailableRoomCount() <= 0) {
                state = -1;
            }
        
            // This catches days beyond a gap even when rooms reappear. With the cap on the 13th
            // and rooms on the 15th, the 16th looks up the 15th and finds rooms, but the 15th is
            // after the 13th, so the 16th gives -1.
            if (endDateWhenSelectedCheckinDate != null && dateForFindDay.compareTo(endDateWhenSelectedCheckinDate) > 0) {
                state = -1;
            }
        }
        return state;
    }

}
