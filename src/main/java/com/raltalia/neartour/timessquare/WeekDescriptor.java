/*
 * Builds the seven DayDescriptor slots, Sunday (DAY_OF_WEEK 1) to Saturday, of the week holding
 * the given date. Slots before the date are null, hidden placeholders; the rest are consecutive
 * dates, shown only while they stay in the starting date's month.
 */
package com.raltalia.neartour.timessquare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeekDescriptor {

	private final Date date;
	private ArrayList<DayDescriptor> weekDays;
	
	public WeekDescriptor(Date date){
		this.date = date;
		makeWeekDays();
	}

	private void makeWeekDays(){
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		
		this.weekDays = new ArrayList<DayDescriptor>();
		
		// Example: a Wednesday (DAY_OF_WEEK 4) gives three hidden null slots for Sunday to
		// Tuesday.
		for(int i=1;i<weekDay;i++){
			DayDescriptor day = new DayDescriptor(null,false);
			this.weekDays.add(day);
		}
		
		int curMonth = calendar.get(Calendar.MONTH);
		
		// Steps back one day because the loop adds before reading, so the first filled slot is the
		// start date. Trailing days in the next month keep their dates but are hidden.
		calendar.add(Calendar.DATE, -1);
		for(int i=weekDay;i<=7;i++){
			calendar.add(Calendar.DATE, 1);
			int month = calendar.get(Calendar.MONTH);
			DayDescriptor day = new DayDescriptor(calendar.getTime(),month==curMonth);
			this.weekDays.add(day);
		}
	}
	
	
	public ArrayList<DayDescriptor> getWeekDays(){
		return this.weekDays;
	}
	
}
