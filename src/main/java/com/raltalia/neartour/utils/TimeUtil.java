/*
 * Static helpers that convert between epoch values, Date objects and date strings using
 * SimpleDateFormat patterns, mostly the TIME_FORMAT constants, and count whole days between two
 * instants. Each call builds its own SimpleDateFormat, so no formatter state is shared between
 * calls or threads. Parsing helpers report failure as null, 0 or -1 depending on the method.
 * parseTime feeds both isValidDate and the string overload of getDaysBetween. Day counts take two
 * routes: getDays walks a calendar forward one day at a time, while getDaysBetween subtracts local
 * midnights and rounds.
 */
package com.raltalia.neartour.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
	
    /**
     * Pattern strings for SimpleDateFormat; Z adds a numeric zone offset such as +0800, and the
     * quoted T in TIME_FORMAT_SIX is a literal separator.
     */
    public final static String TIME_FORMAT_ONE = "yyyy-MM-dd";
    public final static String TIME_FORMAT_TWO = "yyyy-MM-dd HH:mm";
    public final static String TIME_FORMAT_THREE = "yyyy-MM-dd HH:mmZ";
    public final static String TIME_FORMAT_FOUR = "yyyy-MM-dd HH:mm:ss";
    public final static String TIME_FORMAT_FIVE = "yyyy-MM-dd HH:mm:ss.SSSZ";
    public final static String TIME_FORMAT_SIX = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public final static String TIME_FORMAT_SEVEN = "HH:mm:ss";
    public final static String TIME_FORMAT_EIGHT = "HH:mm:ss.SS";
    public final static String TIME_FORMAT_9 = "yyyy.MM.dd";
    public final static String TIME_FORMAT_10 = "yyyy年MM月";
    public final static String TIME_FORMAT_11 = "MM月dd日 HH:mm";

	/**
	 * The input is taken as seconds since the epoch and multiplied by 1000 for Date's
	 * milliseconds, so "1" becomes 1000 ms. A non-numeric string makes Long.parseLong throw
	 * NumberFormatException. The default time zone and the simplified Chinese locale are used.
	 */
	public static String TimeStamp2Date(String timestampString, String formats) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat(formats, Locale.SIMPLIFIED_CHINESE).format(new Date(timestamp));
		return date;
	}

	/**
	 * Both dates go into calendars in the default zone and then to getDays, so argument order
	 * doesn't matter and the result is never negative.
	 */
	public static int countDays(Date date1, Date date2) {
		GregorianCalendar gc1 = new GregorianCalendar();
		GregorianCalendar gc2 = new GregorianCalendar();
		gc1.setTime(date1);
		gc2.setTime(date2);
		return getDays(gc1, gc2);
	}

	/**
	 * Returns the whole days by which date is later than date2, truncated: 36 hours gives 1. A
	 * null argument, or a date not after date2, gives 0.
	 */
	public static int diffDate(Date date, Date date2) {
		if (date != null && date2 != null) {
			long diff = date.getTime() - date2.getTime();
			if (diff > 0) {
				return (int) (diff / 1000 / 60 / 60 / 24);
			}
		}
		return 0;
	}

	/**
	 * Takes milliseconds, unlike TimeStamp2Date which takes seconds, and formats in the default
	 * locale.
	 */
	public static String formatTime(long timeStamp, String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		return sdf.format(new Date(timeStamp));
	}

	public static String getCurrentTime(String formats) {
		Date currentTime = new Date(System.currentTimeMillis());
		String currentTimeString = new SimpleDateFormat(formats, Locale.SIMPLIFIED_CHINESE).format(currentTime);
		return currentTimeString;
	}

	/**
	 * TIME_FORMAT_11 has no year, so the parsed Date gets SimpleDateFormat's default year of 1970.
	 * Returns null if parsing fails.
	 */
	public static Date getDateByDateStr(String dateStr) {
		SimpleDateFormat sdfstr = new SimpleDateFormat(TIME_FORMAT_11);
		Date date = null;
		try {
			date = sdfstr.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Returns null on unparsable input instead of throwing; the stack trace is printed.
	 */
	public static Date getDateByStr(String dateStr) {
		SimpleDateFormat sdfstr = new SimpleDateFormat(TIME_FORMAT_ONE);
		Date date = null;
		try {
			date = sdfstr.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Clones so the callers' calendars stay unchanged and puts the earlier one in gc3. Both are
	 * truncated to midnight, then gc3 steps forward a day at a time until it is no longer before
	 * gc4. For example, 1 Mar 23:00 and 3 Mar 01:00 become the two midnights and give 2. The loop
	 * runs once per day in the span.
	 */
	public static int getDays(GregorianCalendar gc1, GregorianCalendar gc2) {
		GregorianCalendar gc3;
		GregorianCalendar gc4;
		int days;
		if (gc2.after(gc1)) {
			gc4 = (GregorianCalendar) gc2.clone();
			gc3 = (GregorianCalendar) gc1.clone();
		} else {
			gc4 = (GregorianCalendar) gc1.clone();
			gc3 = (GregorianCalendar) gc2.clone();
		}
		days = 0;
		gc3.clear(Calendar.MILLISECOND);
		gc3.clear(Calendar.SECOND);
		gc3.clear(Calendar.MINUTE);
		gc3.set(Calendar.HOUR_OF_DAY, 0);
		gc4.clear(Calendar.MILLISECOND);
		gc4.clear(Calendar.SECOND);
		gc4.clear(Calendar.MINUTE);
		gc4.set(Calendar.HOUR_OF_DAY, 0);

		// Both ends sit at midnight, so gc3 lands exactly on gc4 and the loop stops. Two times on
		// the same day give 0.
		while (gc3.before(gc4)) {
			gc3.add(Calendar.DATE, 1);
			days += 1;
		}
		return days;
	}

	/**
	 * Truncates both instants to local midnight, divides the difference by one day's length and
	 * rounds, so a 23- or 25-hour day across a daylight-saving change still counts as 1. The
	 * result is negative when end is before start; for example, 10 Jan 18:00 to 12 Jan 08:00 gives
	 * 2.
	 */
	public static int getDaysBetween(long startTimestamp, long endTimestamp) {
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTimestamp);
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTimestamp);
		endCalendar.set(Calendar.HOUR_OF_DAY, 0);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.MILLISECOND, 0);

		long diff = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();

		long days = Math.round(diff / (1000.0 * 60 * 60 * 24));

		return (int) days;
	}

	/**
	 * parseTime returns -1 for empty or unparsable input, and that -1 reaches the long overload as
	 * a millisecond value.
	 */
	public static int getDaysBetween(String startTime, String endTime, String timeFormat) {
		return getDaysBetween(parseTime(startTime, timeFormat), parseTime(endTime, timeFormat));
	}

	/**
	 * Returns null for a null date; otherwise formats with formatStr in the default locale.
	 */
	public static String getFormatDateStr(Date date, String formatStr) {
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
			return sdf.format(date);
		}
		return null;
	}

	public static String getFormatStr(String str, String rGxStr) {
		if (str != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(rGxStr);
			return sdf.format(str);
		}
		return null;
	}

	/**
	 * Reformats a TIME_FORMAT_FOUR string into TIME_FORMAT_11, dropping the year and seconds.
	 * Empty or unparsable input gives an empty string rather than null.
	 */
	public static String getSimpleDatetime(String datetime) {
		if (TextUtils.isEmpty(datetime)) {
			return "";
		}
		Date date = parseDatetime(datetime);
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT_11);
		return format.format(date);
	}

	/**
	 * Parses a TIME_FORMAT_ONE date to the milliseconds of local midnight on that day. Empty or
	 * unparsable input yields 0, which looks the same as the epoch itself.
	 */
	public static long getTimeMillis(String timeStr) {
		if (!TextUtils.isEmpty(timeStr)) {

			SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_ONE);
			try {
				Date date = sdf.parse(timeStr);
				return date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Same as getTimeMillis, but for the compact pattern without separators.
	 */
	public static long getTimeMilliss(String timeStr) {
		if (!TextUtils.isEmpty(timeStr)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = sdf.parse(timeStr);
				return date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Builds the current local time without zero padding, so hour 9, minute 5 and second 3 come
	 * out as 9:5:3. The result is text, not a numeric timestamp.
	 */
	public static String getTimeStamp() {
		/* 取得当前时间 */
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));

		String month = String.valueOf(c.get(Calendar.MONTH) + 1);

		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

		String mins = String.valueOf(c.get(Calendar.MINUTE));

		String second = String.valueOf(c.get(Calendar.SECOND));

		StringBuffer sbBuffer = new StringBuffer();

		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins + ":" + second);

		return sbBuffer.toString();
	}

	/**
	 * Start of today at local midnight in milliseconds, using the default time zone.
	 */
	public static long getTodayTimeMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Validity is decided entirely by parseTime, whose -1 signals empty or unparsable input.
	 */
	public static boolean isValidDate(String dateStr, String timeFormat) {
		if (parseTime(dateStr, timeFormat) > -1)
			return true;
		else
			return false;
	}

	/**
	 * Returns null when parsing fails. A null argument throws NullPointerException, which is not
	 * caught here, so getSimpleDatetime screens out null and empty strings before calling.
	 */
	public static Date parseDatetime(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_FOUR);
		Date d = null;
		try {
			d = sdf.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Null or empty input returns -1 before any parsing, and a parse failure also returns -1, so
	 * callers treat -1 as the single failure value.
	 */
	public static long parseTime(String itime, String timeFormat) {
		if (itime == null || itime.length() == 0)
			return -1;
		long time = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
		try {
			java.util.Date d = formatter.parse(itime);
			time = d.getTime();
		} catch (ParseException e) {
			time = -1;
		}
		return time;
	}
}
