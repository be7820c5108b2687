/*
 * Produces and converts date text for screens and requests: the current moment in several
 * patterns, conversions between patterns, day and month arithmetic, and the first and last day of
 * a month. Every method builds its own SimpleDateFormat with Locale.CHINA, so no formatter is
 * shared between calls or threads. Many public methods are second names that pass straight to
 * another one. Parsing goes either through parseDate with a caller's pattern or through
 * TimeUtils.parse, which tries several fixed patterns. When parsing fails, the converters return
 * the input text unchanged.
 */
package sytalia.app.utils;

import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the screens show and send them: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM". */
public class DateUtils {

    /**
     * Formats the device's current time in the default time zone, with a new formatter on each
     * call because SimpleDateFormat keeps mutable state.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentDateTime() {
        return getCurrentTime();
    }

    public static String getNow() {
        return getCurrentTime();
    }

    public static String getNowText() {
        return getCurrentTime();
    }

    /**
     * Gives the same second-resolution timestamp text as getCurrentTime, so two calls within one
     * second return equal strings.
     */
    public static String getCurrentUid() {
        return getCurrentTime();
    }

    public static String getCurrentDate() {
        return now("yyyy-MM-dd");
    }

    public static String getDateText() {
        return now("yyyy年MM月dd日");
    }

    public static String getCurrentYearMonth() {
        return now("yyyy-MM");
    }

    public static String getYearMonth() {
        return getCurrentYearMonth();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH counts from 0, so May gives 4 + 1 = 5.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Parsing is lenient and may stop before the end of the text. With "yyyy-MM-dd", "2024-13-01"
     * rolls over to 2025-01-01, and "2024-05-01 08:00" reads as May 1. Null comes back only when
     * the start of the text cannot be read.
     */
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate(String date, String pattern) {
        return parseDate(date, pattern);
    }

    /**
     * When parsing fails, the original text is returned instead of null, so an unreadable value is
     * shown as it came.
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        Date d = parseDate(date, fromPattern);
        return d == null ? date : new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
    }

    public static String convertFormat(String date, String fromPattern, String toPattern) {
        return formatDate(date, fromPattern, toPattern);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return formatDate(date);
    }

    /**
     * TimeUtils.parse accepts dash or slash dates with or without a time. For example, "2024/05/01
     * 08:30" gives "2024-05-01".
     */
    public static String formatDate(String time) {
        Date d = TimeUtils.parse(time);
        return d == null ? time : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    public static String formatTime(String time) {
        Date d = TimeUtils.parse(time);
        return d == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    /**
     * Parses, moves one Calendar field and formats back with the same pattern, so overflow carries
     * over. "2024-01-31" plus one day is "2024-02-01", and "2024-12" plus one month is "2025-01".
     */
    private static String shift(String date, String pattern, int field, int amount) {
        Date d = parseDate(date, pattern);
        if (d == null)
            return date;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(field, amount);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    public static String addDays(String date, long days) {
        return shift(date, "yyyy-MM-dd", Calendar.DAY_OF_MONTH, (int) days);
    }

    public static String subtractDays(String date, long days) {
        return addDays(date, -days);
    }

    public static String addMonths(String yearMonth, int months) {
        return shift(yearMonth, "yyyy-MM", Calendar.MONTH, months);
    }

    public static String firstDayOf(int year, int month) {
        return String.format(Locale.CHINA, "%04d-%02d-01", year, month);
    }

    public static String lastDayOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, and month - 1 converts to Calendar's zero-based
        // month. The day count comes from getActualMaximum, so (2024, 2) gives "2024-02-29" and
        // (2023, 2) gives "2023-02-28".
        c.clear();
        c.set(year, month - 1, 1);
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static String formatYearMonth(int year, int month) {
        return firstDayOf(year, month);
    }

    public static String formatYearMonthEnd(int year, int month) {
        return lastDayOf(year, month);
    }

    public static void loadDictLabel(String kind, String type, String id, TextView view, Context context, boolean showProgress) {
        ViewHelper.showLeaveTypeLabel(context, kind, type, id, view);
    }
}
