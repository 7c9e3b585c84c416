/*
 * Holds one calendar cell: a date (null for a padding slot) and whether it is shown. dayOfMonth is
 * read from the date with the default Calendar and stays 0 when the date is null.
 */
package com.raltalia.neartour.timessquare;

import java.util.Calendar;
import java.util.Date;

public class DayDescriptor {

	private boolean visible;
	private int dayOfMonth;
	private Date date;
	
	public DayDescriptor(Date date, boolean visible) {
		this.date = date;
		this.visible = visible;
		
		if(date != null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	public int dayOfMonth(){
		return this.dayOfMonth;
	}
	
	public Date getDate() {
		return date;
	}

	public boolean isVisible() {
		return visible;
	}
	
	
	
}
