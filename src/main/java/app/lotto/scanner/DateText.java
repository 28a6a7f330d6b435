/*
 * Builds the current local date and time as text with 年, 月 and 日 separators. The month is shifted
 * up from Calendar's zero-based value, and the minutes are not zero-padded.
 */
package app.lotto.scanner;

import java.util.Calendar;

public class DateText {
    public static String getCurrentDateTimeText() {
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR)
                + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE)
                + "日" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
    }
}
