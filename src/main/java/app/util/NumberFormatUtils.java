/*
 * Formats counts with US comma grouping, so the separator stays a comma whatever the device
 * locale.
 */
package app.util;

import java.util.Locale;

public class NumberFormatUtils {

    /**
     * Grouped by thousands, e.g. 1430 -> "1,430".
     */
    public static String formatNumber(long number) {
        return String.format(Locale.US, "%,d", number);
    }
}
