/*
 * Splits a month into WeekDescriptor rows, starting from the given date, and records that date's
 * year and month. The constructor calls init before makeWeeks because makeWeeks compares each week
 * against month.
 */
package com.raltalia.neartour.timessquare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthDescriptor {
	private Date date;
	private int month;
	private ArrayList<WeekDescriptor> weeks;
	private int year;
	
	public MonthDescriptor(Date date){
		this.date = date;
		init();
		makeWeeks();
	}

	private void init(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
	}
	
	private void makeWeeks(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Date weekDate = date;
		weeks = new ArrayList<WeekDescriptor>();
		// Each pass builds a week from weekDate, then steps to the day after its seventh slot and
		// stops once that day leaves the month. Example: starting on a Thursday the 1st gives four
		// null slots, then Thu 1 to Sat 3; the next week starts on Sunday the 4th.
		while(true){
			WeekDescriptor week = new WeekDescriptor(weekDate);
			weeks.add(week);
			calendar.setTime(week.getWeekDays().get(6).getDate());
			calendar.add(Calendar.DATE, 1);
			if(calendar.get(Calendar.MONTH) != month){
				break;
			}else{
				weekDate = calendar.getTime();
			}
		}
	}
	
		
	public Date getDate() {
		return date;
	}

	public int getMonth() {
		return month;
	}

	public ArrayList<WeekDescriptor> getWeeks() {
		return weeks;
	}

	public int getYear() {
		return year;
	}
}
