/*
 * Converts between Date, Calendar, epoch values and text in several fixed patterns, and computes
 * day, hour and minute differences. Most string helpers first parse with parseDatetime (full
 * "yyyy-MM-dd HH:mm:ss") or getDateF/parseDate (date only), then reformat with one of the pattern
 * constants. getCommonFormatDate and getRelativeDateTime pick an output form from how many
 * calendar days lie between a date and now. The three static formatters are shared by every call
 * to getTime and getDateTime, while the other methods build a new SimpleDateFormat each time.
 * Several parsers catch failures and return null, but both daysBetween methods let ParseException
 * through.
 */
package com.raltalia.neartour.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    public static String[] week;
    /**
     * These pattern constants are public and not final, so reassigning one changes the output of
     * every method that reads it afterwards.
     */
    public static String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    public static String DEFAULT_TIME_FORMAT = "HH:mm:ss";
    public static String DEFAULT_SIMPLE_DATETIME_FORMAT = "MM-dd HH:mm";
    public static String DEFAULT_SIMPLE_DATE_FORMAT = "MM-dd";
    public static String DEFAULT_SIMPLE_DATE_FORMAT1 = "MM.dd";
    public static String DEFAULT_SIMPLE_DATE_FORMAT_CN = "M月d日";
    public static String DEFAULT_SIMPLE_TIME_FORMAT = "HH:mm";
    public static String DEFAULT_SIMPLE_DAY_FORMAT = "dd";
    /**
     * These formatters are created once and reused by every getTime and getDateTime call rather
     * than built per call.
     */
    private static SimpleDateFormat sTimeFormater = new SimpleDateFormat(DEFAULT_SIMPLE_TIME_FORMAT);
    private static SimpleDateFormat sDateTimeFormater = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
    private static SimpleDateFormat sThisYearDateTimeFormater = new SimpleDateFormat(DEFAULT_SIMPLE_DATETIME_FORMAT);

    /**
     * 比较两个Date的大小:压缩为天为单位
     *
     * @param date1
     * @param date2
     * @return date1 > date2返回1, date1 == date2返回0, date1 < date2返回-1
     */
    public static int compareDate(Date date1, Date date2) {

        // A shared calendar day counts as equal whatever the time of day. Otherwise the raw
        // millisecond order decides, so instants on different days are never reported equal.
        if (isSameDay(date1, date2))
            return 0;

        return date1.getTime() > date2.getTime() ? 1 : -1;
    }

    /**
     * Returns the absolute number of calendar-day boundaries between the two dates by way of
     * getDays. For example, 23:00 on one day and 01:00 two days later gives 2.
     */
    public static int countDays(Date date1, Date date2) {
        Calendar cal1 = new GregorianCalendar();
        Calendar cal2 = new GregorianCalendar();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return getDays((GregorianCalendar) cal1, (GregorianCalendar) cal2);
    }

    /**
     * 获取days(整型)以后(+)/以前(-)的日期
     *
     * @param sourceDate
     * @param days
     * @return
     */
    public static Date dateAfterDays(Date sourceDate, int days) {

        Calendar date = Calendar.getInstance();
        date.setTime(sourceDate);
        date.add(Calendar.DATE, days);

        return date.getTime();
    }

    /**
     * 传入两个参数，计算两个参数的插值
     *
     * @param begin
     * @param end
     * @return
     */
    public static int daysBetween(String begin, String end) throws ParseException {
        int betweendays = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(begin));
        long time1 = calendar.getTimeInMillis();
        calendar.setTime(format.parse(end));
        long time2 = calendar.getTimeInMillis();
        // Integer division truncates toward zero, so a span of 4.5 days yields 4, and a reversed
        // order gives a negative count. parseInt of the long's text throws NumberFormatException
        // if the result is outside the int range.
        long betweendayslong = (time2 - time1) / 86400000;
        betweendays = Integer.parseInt(String.valueOf(betweendayslong));
        return betweendays;
    }

    public static int daysBetween(Date begin, Date end) throws ParseException {

        int betweendays = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then reparsing with the date-only pattern drops the time of day, so 23:59
        // and 00:01 on adjacent days differ by exactly one day.
        begin = format.parse(format.format(begin));
        end = format.parse(format.format(end));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        long time1 = calendar.getTimeInMillis();
        calendar.setTime(end);
        long time2 = calendar.getTimeInMillis();
        long betweendayslong = (time2 - time1) / 86400000;
        betweendays = Integer.parseInt(String.valueOf(betweendayslong));
        return betweendays;
    }

    /**
     * 比较两个Date相差的天数
     *
     * @param date1
     * @param date2
     * @return date1 - date2, 相差的天数 (date1 > date2: date >= 0, date1 <= date2: date == 0)
     */
    public static int diffDate(Date date1, Date date2) {

        int date = 0;
        // A null on either side yields 0, as does date1 at or before date2. The count is
        // truncated, so 1 day and 23 hours gives 1.
        if (date1 == null || date2 == null)
            return 0;

        long diff = date1.getTime() - date2.getTime();

        if (diff > 0)
            date = (int) (diff / 1000 / 60 / 60 / 24);

        return date;
    }

    /**
     * 比较两个Date相差的个小时
     *
     * @param date1
     * @param date2
     * @return date1 - date2, 相差的小时 (date1 > date2: date >= 0, date1 <= date2: date == 0)
     */
    public static int diffHour(Date date1, Date date2) {

        int hour = 0;
        if (date1 == null || date2 == null)
            return 0;

        long diff = date1.getTime() - date2.getTime();

        // Truncated like diffDate: 90 minutes gives 1, and zero or negative spans stay 0.
        if (diff > 0)
            hour = (int) (diff / 1000 / 60 / 60);

        return hour;
    }

    /**
     * 比较两个Date相差的分钟数
     *
     * @param date1
     * @param date2
     * @return date1 - date2, 相差的分钟数 (date1 > date2: date >= 0, date1 <= date2: date == 0)
     */
    public static int diffMinute(Date date1, Date date2) {

        int minute = 0;
        if (date1 == null || date2 == null)
            return 0;

        long diff = date1.getTime() - date2.getTime();

        // 119 seconds gives 1. Zero or negative spans stay 0.
        if (diff > 0)
            minute = (int) (diff / 1000 / 60);

        return minute;
    }

    /**
     * 获取常用形式的日期格式
     *
     * @param date (yyyy-MM-dd HH:mm:ss)
     * @return
     */
    public static String getCommonFormatDate(Context context, String date) {
        String str = date;

        try {
            // parseDate uses the date-only pattern, and DateFormat.parse ignores trailing text.
            // Both the order string and the current datetime therefore become midnight of their
            // day, and dayDiff counts whole calendar days.
            Date orderDate = parseDate(date);

            int dayDiff = diffDate(parseDate(getDatetime()), orderDate);

            // The same day, or a future date because diffDate floors negatives at 0, shows
            // "HH:mm". Exactly one day earlier returns null, and two or more days earlier shows
            // "MM-dd". Any exception leaves str as the original input.
            if (dayDiff <= 0) {
                str = getSimpleTime(date);
            } else if (dayDiff <= 1) {
                str = null;
            } else {
                str = getSimpleDate(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static int getCurrentMonthDays() {
        // The actual maximum follows month length and leap years, for example 29 for February in a
        // leap year.
        Calendar curr = Calendar.getInstance(Locale.CHINA);
        int day = curr.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static String getDate() {

        // Takes the first 10 characters of the current "yyyy-MM-dd HH:mm:ss" text, which is the
        // date part.
        return subDate(getDatetime());
    }

    /**
     * Expects the full datetime pattern. Null or empty input returns an empty string.
     */
    public static String getDate(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        strResult = format.format(date);

        return strResult;
    }

    public static Date getDate(long mTime) {
        Date resultDate = new Date(mTime);
        return resultDate;
    }

    /**
     * Returns null when the text does not parse. Any text after the date is ignored.
     */
    public static Date getDateByStr(String dateStr) {
        Date resultDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            resultDate = format.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    public static Date getDateByStr(String dateStr, String pattern) {
        Date resultDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            resultDate = format.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate;
    }


    public static Date getDateF(String strDate) {
        Date date = null;

        SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        try {
            date = formatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getDateMonthAndDayStr(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = getDateF(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATE_FORMAT_CN);
        strResult = format.format(date);

        return strResult;
    }

    /**
     * 日期转字符串
     *
     * @param strDate
     * @return
     */
    public static String getDateStr(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = getDateF(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATE_FORMAT1);
        strResult = format.format(date);

        return strResult;
    }

    /**
     * Parses and reformats with the same pattern, which normalizes the text: with "yyyy-MM-dd", an
     * unpadded month 3 comes back as 03. Unparseable input is returned unchanged.
     */
    public static String getDateString(String strDate, String formate) {
        Date date = null;

        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        try {
            date = formatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) return strDate;
        return formatter.format(date);
    }

    /**
     * The input is epoch seconds as text and is scaled to milliseconds before formatting through
     * TimeUtil. Non-numeric text throws NumberFormatException.
     */
    public static String getDateString1(String date, String formate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(date) * 1000L);
        return TimeUtil.getFormatDateStr(calendar.getTime(), formate);
    }

    /**
     * Unless detail is requested, dates in the current year drop the year and seconds ("MM-dd
     * HH:mm"). All others keep the full pattern.
     */
    private static String getDateTime(Date date, boolean detail) {
        if (!detail && isThisYear(date)) {
            return sThisYearDateTimeFormater.format(date);
        }
        return sDateTimeFormater.format(date);
    }

    public static String getDatetime() {

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
        return format.format(new Date());
    }

    public static String getDatetime(long dateTime) {

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
        return format.format(new Date(dateTime));
    }

    public static String getDay(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = getDateF(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DAY_FORMAT);
        strResult = format.format(date);

        return strResult;
    }

    /**
     * Works on clones, so the callers' calendars are left untouched. The earlier calendar always
     * goes into start, so the result is never negative.
     */
    static int getDays(GregorianCalendar cal1, GregorianCalendar cal2) {

        GregorianCalendar start;
        GregorianCalendar end;

        int days = 0;

        if (cal2.after(cal1)) {
            end = (GregorianCalendar) cal2.clone();
            start = (GregorianCalendar) cal1.clone();
        } else {
            end = (GregorianCalendar) cal1.clone();
            start = (GregorianCalendar) cal2.clone();
        }

        // Truncating both to midnight makes the loop count calendar days rather than 24-hour
        // periods. Stepping by Calendar.DATE lets the calendar handle month and year ends.
        start.clear(Calendar.MILLISECOND);
        start.clear(Calendar.SECOND);
        start.clear(Calendar.MINUTE);
        start.set(Calendar.HOUR_OF_DAY, 0);

        end.clear(Calendar.MILLISECOND);
        end.clear(Calendar.SECOND);
        end.clear(Calendar.MINUTE);
        end.set(Calendar.HOUR_OF_DAY, 0);

        while (start.before(end)) {
            start.add(Calendar.DATE, 1);
            days++;
        }

        return days;
    }

    /**
     * Returns the number of calendar days from date to now: positive for past dates, negative for
     * future ones.
     */
    private static int getIntervalDaysFromNow(Date date) {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);

        int y1 = calendar1.get(Calendar.YEAR);
        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);

        Date now = new Date();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(now);

        int y2 = calendar2.get(Calendar.YEAR);
        int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);

        // Counts every year as 365 days, then adds one for each leap year from y1 up to but not
        // including y2. For example, day 366 of a leap year to day 1 of the next year gives 365 +
        // 1 - 366 + 1 = 1.
        int interval = (y2 - y1) * 365 + dayOfYear2 - dayOfYear1;
        int year = y1;
        while (year < y2) {
            if (isLeapYear(year)) {
                interval += 1;
            }
            year += 1;
        }

        return interval;
    }

    /**
     * @param start yyyy-MM-dd
     * @param end   yyyy-MM-dd
     * @return result
     */
    public static ArrayList<String> getRangeDate(String start, String end) {

        // Lists each day from start inclusive to end exclusive, so start day 1 and end day 4 give
        // days 1, 2 and 3. An equal or earlier end, or a parse failure, returns an empty list.
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        ArrayList<String> result = new ArrayList<String>();
        try {
            java.util.Date beginDate = (java.util.Date) format.parse(start);
            java.util.Date endDate = (java.util.Date) format.parse(end);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            while (calendar.getTime().before(endDate)) {
                result.add(format.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getRelativeDateTime(long ts) {
        return getRelativeDateTime(new Date(ts));
    }

    public static String getRelativeDateTime(Date date) {
        // Zero, one and two days ago give the time alone or the time with a yesterday or
        // day-before-yesterday prefix. Every other value, including the negative counts of future
        // dates, falls through to getDateTime.
        int days = getIntervalDaysFromNow(date);

        if (days == 0) //今天
        {
            return getTime(date);
        } else if (days == 1) //昨天
        {
            return String.format("昨天 %s", getTime(date));
        } else if (days == 2) //前天
        {
            return String.format("前天 %s", getTime(date));
        }

        return getDateTime(date, false);
    }

    /**
     * Like the other getSimple helpers, this parses the full datetime pattern and reformats it,
     * returning an empty string for null or empty input.
     */
    public static String getSimpleDate(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATE_FORMAT);
        strResult = format.format(date);

        return strResult;
    }

    public static String getSimpleDate1(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATE_FORMAT1);
        strResult = format.format(date);

        return strResult;
    }



    public static String getSimpleDateCN(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATE_FORMAT_CN);
        strResult = format.format(date);

        return strResult;
    }

    public static String getSimpleDatetime(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_DATETIME_FORMAT);
        strResult = format.format(date);

        return strResult;
    }

    public static String getSimpleTime(String strDate) {
        String strResult = "";

        if (TextUtils.isEmpty(strDate)) return strResult;

        Date date = parseDatetime(strDate);

        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_SIMPLE_TIME_FORMAT);
        strResult = format.format(date);

        return strResult;
    }

    public static String getStringOfCheckinAndCheckout(Date checkin, Date checkout) {

        return getStringOfCheckinAndCheckout(checkin, checkout, true);
    }

    /**
     * With the year, both ends use "yyyy.MM.dd" joined by " - ". Without it, both use "MM.dd"
     * joined by a bare hyphen.
     */
    public static String getStringOfCheckinAndCheckout(Date checkin, Date checkout, boolean containsYear) {

        SimpleDateFormat format = null;

        if (containsYear) {
            format = new SimpleDateFormat("yyyy.MM.dd");
        } else {
            format = new SimpleDateFormat("MM.dd");
        }

        String date1 = format.format(checkin);
        String date2 = format.format(checkout);

        if (containsYear) {
            return date1 + " - " + date2;
        } else {
            return date1 + "-" + date2;
        }
    }

    public static String getStringOfDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

        return format.format(date);
    }

    private static String getTime(Date date) {
        return sTimeFormater.format(date);
    }

    public static String getTimeStamp() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so 9:05:07
        // becomes "9:5:7".
        String timestamp = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
        return timestamp;
    }

    /**
     * 某段日期
     *
     * @param originalDate 原始日期
     * @param shiftingdays 增加的天数
     * @return
     */
    public static String getTodayAddedDaysDate(Date originalDate, int shiftingdays) {
        Calendar c = new GregorianCalendar();
        c.setTime(originalDate);
        c.add(GregorianCalendar.DAY_OF_MONTH, shiftingdays);
        Date date = c.getTime();
        Long time = date.getTime();
        // Round-trips through the full datetime text and getDate(String) so that only the shifted
        // "yyyy-MM-dd" text is returned.
        return getDate(getDatetime(time));
    }

    /**
     * @return 配置时间所需要的默认时间，返回明天的时间
     */
    public static String getTomorrow() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());
        calendar1.add(Calendar.DATE, +1);
        // Formats tomorrow's date as "yyyy.MM.dd" through TimeUtil.
        return TimeUtil.getFormatDateStr(calendar1.getTime(), "yyyy.MM.dd");
    }

    /**
     * 获取明天日期
     */
    public static Date getTomorrowDate() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());
        calendar1.add(Calendar.DATE, +1);
        return calendar1.getTime();
    }

    public static boolean isExpire(String flightTime) {
        try {
            // An unparseable string gives null, whose getTime throws inside the try, so the method
            // ends with false. The exact expiry instant already counts as expired.
            Date date = parseDatetime(flightTime);
            if (new Date().getTime() >= date.getTime()) //当前时间大于有效期，过期
            {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    private static boolean isLeapYear(int y) {
        // A century year is a leap year only when it is divisible by 400.
        return (y % 400 == 0) || ((y % 4 == 0) && y % 100 != 0);
    }

    /**
     * 比较两个Date是否为同一天
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(Date date1, Date date2) {

        if (date1 != null && date2 != null) {

            // Dates more than 24 hours apart can never fall on the same day, so the string
            // comparison is skipped for them. Within that window, matching "yyyy.MM.dd" text
            // decides. A null on either side yields false.
            long diff = Math.abs(date1.getTime() - date2.getTime());

            if (diff > 24 * 3600 * 1000)
                return false;

            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");

            String startDateString = df.format(date1);
            String endDateString = df.format(date2);

            if (startDateString.equalsIgnoreCase(endDateString))
                return true;
        }
        return false;
    }

    private static boolean isThisYear(Date date) {
        // Date.getYear returns years since 1900 in the default time zone, so equal values mean the
        // same calendar year.
        return date.getYear() == new Date().getYear();
    }

    public static boolean isToday(String strDate) {
        boolean bRet = false;

        try {
            // Compares the first 10 characters, which are the date part. Null or shorter input
            // throws inside the try and yields false.
            String strToday = getDatetime().substring(0, 10);
            String strSrc = strDate.substring(0, 10);
            bRet = strToday.equals(strSrc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Returns null when the text does not start with a yyyy-MM-dd date. Any time part after the
     * date is ignored.
     */
    public static Date parseDate(String strDate) {
        Date returnDate = null;

        try {
            SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            returnDate = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }

    public static Date parseDatetime(String strDate) {
        Date returnDate = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
            returnDate = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }

    public static String subDate(String strDate) {
        if (!TextUtils.isEmpty(strDate)) {
            // Returns the date part. Non-empty input shorter than 10 characters throws
            // StringIndexOutOfBoundsException, and null or empty input is returned as is.
            return strDate.substring(0, 10);
        }
        return strDate;
    }
}
