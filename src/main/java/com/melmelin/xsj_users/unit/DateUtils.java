package com.melmelin.xsj_users.unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions used by the booking and parking screens. Patterns are SimpleDateFormat
 * patterns such as "yyyy-MM-dd HH:mm".
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Formats a date, e.g. DateToStr("yyyy-MM", date) gives "2018-07".
     */
    public static String DateToStr(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses text with the pattern; text after the pattern's end is ignored, so
     * "2018-07-11 09:00:00" read with "yyyy-MM-dd HH:mm" gives 09:00. Returns null when the text
     * does not match.
     */
    public static Date strToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rewrites a date text in the pattern, e.g. "2018-07-11 09:00:00" with "yyyy-MM-dd HH:mm"
     * gives "2018-07-11 09:00". Text that does not match is returned unchanged.
     */
    public static String DateStrToStr(String pattern, String dateStr) {
        Date date = strToDate(dateStr, pattern);
        return date == null ? dateStr : DateToStr(pattern, date);
    }

    /**
     * The day of a server time, e.g. "2018-07-11 14:50:20" gives "2018-07-11". Null gives "".
     */
    public static String dateToString(String time) {
        return time == null ? "" : DateStrToStr("yyyy-MM-dd", time);
    }

    /**
     * Today plus the given number of days, at the current time of day.
     */
    public static Calendar getCalendar(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    /**
     * The weekday of today plus the given number of days, e.g. "周三".
     */
    public static String getWeekOfDate(int days) {
        return WEEK_DAYS[getCalendar(days).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Hours from begin to end, with fractions: 09:00 to 10:30 gives 1.5.
     */
    public static double getHoursOfTowDiffDate(Date begin, Date end) {
        return (end.getTime() - begin.getTime()) / (60.0 * 60 * 1000);
    }

    /**
     * A duration in minutes as text, e.g. 125 gives "2小时5分钟" and 40 gives "40分钟".
     */
    public static String minutesToHours(int minutes) {
        int hours = minutes / 60;
        return hours > 0 ? hours + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /**
     * A duration in minutes as a clock time, e.g. 125 gives "02:05".
     */
    public static String minutesToHoursTime(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
