/*
 * Parses time text into a Date by trying fixed patterns, from full date-time down to hour and
 * minute, each strictly and over the whole string. toMillis and formatTime turn the result into
 * milliseconds or "HH:mm" text, and DateUtils' string formatters use the same parse.
 */
package sytalia.app.utils;

import android.content.Context;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads the times the server and the pickers write ("yyyy-MM-dd HH:mm:ss" and its shorter forms). */
public class TimeUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    public static void init(Context context) {
    }

    public static Date parse(String time) {
        if (time == null)
            return null;
        // Slashes become dashes, so "2024/05/01" reads like "2024-05-01".
        String s = time.trim().replace('/', '-');
        for (String pattern : PATTERNS) {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(s, pos);
            // The parse must end at the text's end, so "2024-05-01 xyz" is not accepted through a
            // "yyyy-MM-dd" prefix. With lenient parsing off, "25:00" fails every pattern and gives
            // null.
            if (date != null && pos.getIndex() == s.length())
                return date;
        }
        return null;
    }

    public static long toMillis(String time) {
        Date date = parse(time);
        // Null or unreadable text gives 0 instead of an error.
        return date == null ? 0 : date.getTime();
    }

    public static long parseTime(String time) {
        return toMillis(time);
    }

    public static String formatTime(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }
}
