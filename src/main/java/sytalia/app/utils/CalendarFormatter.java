package sytalia.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Calendar days as the attendance schedule writes them ("yyyy-MM-dd"). */
public class CalendarFormatter {
    public static String format(Calendar calendar) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static int getCurrentMonth() {
        // Calendar months count from 0, so January returns 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
