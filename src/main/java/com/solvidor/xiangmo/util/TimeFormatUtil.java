package com.solvidor.xiangmo.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. The server sends and expects times as "yyyyMMddHHmmss" strings; all
 * timestamps here are milliseconds.
 */
public class TimeFormatUtil {
    public static final String SERVER_PATTERN = "yyyyMMddHHmmss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimestamp() {
        return now();
    }

    public static long getTimestamp() {
        return now();
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parse(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /**
     * A server time string as a Date, or null.
     */
    public static Date toDate(String serverTime) {
        return parseDate(serverTime, SERVER_PATTERN);
    }

    /**
     * The start (00:00:00) of the day of a server time string, again as a server time string.
     */
    public static String dayStart(String serverTime) {
        return serverTime.substring(0, 8) + "000000";
    }

    /**
     * Calendar days from start to end, times of day ignored.
     */
    public static int daysBetween(Date start, Date end) throws ParseException {
        if (start == null || end == null) {
            throw new ParseException("no date", 0);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long from = day.parse(day.format(start)).getTime();
        long to = day.parse(day.format(end)).getTime();
        return (int) Math.round((to - from) / (double) DAY);
    }

    /**
     * A server time string shown as "MM-dd HH:mm"; text that is no server time is returned as is.
     */
    public static String formatTime(String serverTime) {
        Date date = toDate(serverTime);
        return date == null ? serverTime : format(date, "MM-dd HH:mm");
    }

    /**
     * A date the user typed as "yy/M/d" in the server's format, or "" when it does not parse.
     */
    public static String parseTime(String userDate) {
        Date date = parseDate(userDate, "yy/M/d");
        return date == null ? "" : format(date, SERVER_PATTERN);
    }

    /**
     * A route's start or end day as "yyyy.MM.dd".
     */
    public static String formatRouteTime(String serverTime) {
        Date date = toDate(serverTime);
        return date == null ? serverTime : format(date, "yyyy.MM.dd");
    }

    /**
     * How long ago: "刚刚", "n分钟前", "n小时前", then "MM-dd HH:mm" within the year, else "yyyy-MM-dd".
     */
    public static String formatCommentTime(String serverTime) {
        Date date = toDate(serverTime);
        if (date == null) {
            return serverTime;
        }
        long diff = now() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (format(date, "yyyy").equals(formatNow("yyyy"))) {
            return format(date, "MM-dd HH:mm");
        }
        return format(date, "yyyy-MM-dd");
    }

    public static String formatMessageTime(String serverTime) {
        return formatCommentTime(serverTime);
    }
}
