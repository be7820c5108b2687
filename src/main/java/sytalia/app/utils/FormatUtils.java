package sytalia.app.utils;

import java.util.Locale;

/** Number and text formatting for the settings screens. */
public class FormatUtils {
    public static String formatNumber(double value) {
        // Always two decimals with '.': 1.5 gives "1.50".
        return String.format(Locale.CHINA, "%.2f", value);
    }

    public static String keepAlphanumeric(String text) {
        // Drops everything but ASCII letters and digits: "a-b 1_" gives "ab1".
        return text.replaceAll("[^a-zA-Z0-9]", "");
    }
}
