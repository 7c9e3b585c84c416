/*
 * Date range model for the calendar. It turns the start and end dates into one MonthDescriptor per
 * calendar month, inclusive at both ends, and holds the current check-in and check-out choice.
 * stateOfDate decides whether a date may be picked, using the range and any existing check-in.
 * Setting a new check-in clears the check-out, so the two are chosen in that order.
 */
package com.raltalia.neartour.timessquare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>Title: 日历数据源/p>
 * <p>Description:日历数据源</p>
 *  
 */
public class CalendarDataSource {
	private Date endDate;
	private Date startDate;
	private ArrayList<MonthDescriptor> months;
	private Date checkInDate;//入住时间
	private Date checkOutDate;//离店时间

	public Date getCheckInDate() {
		return checkInDate;
	}

	public Date getCheckOutDate() {
		return checkOutDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public ArrayList<MonthDescriptor> getMonths() {
		return months;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * 初始化数据源
	 * 
	 * @param sD
	 * @param eD
	 */
	public CalendarDataSource(Date sD, Date eD) {
		this.startDate = sD;
		this.endDate = eD;
		this.init();
	}

	/**
	 * 初始化月份数据源
	 */
	private void init() {
		Calendar sC = Calendar.getInstance();
		sC.setTime(startDate);
		int sM = sC.get(Calendar.MONTH);
		int sY = sC.get(Calendar.YEAR);
		Calendar eC = Calendar.getInstance();
		eC.setTime(endDate);
		int eM = eC.get(Calendar.MONTH);
		int eY = eC.get(Calendar.YEAR);
		// Counts calendar months inclusively. For example, a start in month index 10 of year Y and
		// an end in month index 1 of year Y+1 gives (12(Y+1)+1)-(12Y+10)+1 = 4 months.
		int diff = (eY * 12 + eM) - (sM + sY * 12) + 1;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		months = new ArrayList<MonthDescriptor>();
		for (int i = 0; i < diff; ++i) {
			// Each descriptor is built from day 1 of its month, and stepping by whole months from
			// day 1 never spills into the following month.
			calendar.set(Calendar.DATE, 1);
			MonthDescriptor md = new MonthDescriptor(calendar.getTime());
			months.add(md);
			calendar.add(Calendar.MONTH, 1);
		}
	}

	/**
	 * 查找日历时间是否可以选择
	 * 
	 * @param date
	 * @return
	 */
	public int stateOfDate(Date date) {
		// With no check-in yet, any date inside the range qualifies. Once a check-in exists, dates
		// earlier than it are rejected.
		if (this.checkInDate == null || date.compareTo(this.checkInDate) >= 0) {
			Date cd;
			if (this.checkInDate == null) {
				cd = date;
			} else {
				// check-in date
				Calendar ck = Calendar.getInstance();
				ck.setTime(date);
				// With a check-in set, the day before the candidate must fall in range, so a
				// check-out may sit one day after endDate. With endDate on day D, a candidate of
				// D+1 gives cd = D and is selectable. The comparisons include the time of day.
				ck.add(Calendar.DATE, -1);
				cd = ck.getTime();
			}
			if (cd.compareTo(this.startDate) >= 0
					&& cd.compareTo(this.endDate) <= 0) {
				return CalendarDataSource.CALENDAR_DATE_CAN_SELECT;
			}
		}

		return CalendarDataSource.CALENDAR_DATE_CANNT_SELECT;
	}

	public void setCheckInDate(Date checkInDate) {
		this.checkInDate = checkInDate;
		// A new check-in invalidates the previous check-out, which must be chosen again.
		this.checkOutDate = null;
	}

	public void setCheckOutDate(Date checkOutDate) {
		this.checkOutDate = checkOutDate;
	}
	// 不选
	public final static int CALENDAR_DATE_CANNT_SELECT = -1;
	// 可以选
	public final static int CALENDAR_DATE_CAN_SELECT = 0;
}
