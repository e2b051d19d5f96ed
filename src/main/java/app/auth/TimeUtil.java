/*
 * Supplies the current epoch milliseconds and formats such a value as a 14-digit yyyyMMddHHmmss
 * string in the default time zone.
 */
package app.auth;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
    
    public static String formatTimestamp(long value) {
        StringBuffer timestamp = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(value));
        // Calendar months start at 0, hence the +1: month 2 prints as 03; HOUR_OF_DAY gives the
        // 24-hour clock, and each field is zero-padded.
        timestamp.append(NumberFormatter.padWithZeros(cal.get(Calendar.YEAR), 4))
                  .append(NumberFormatter.padWithZeros(cal.get(Calendar.MONTH) + 1, 2))
                  .append(NumberFormatter.padWithZeros(cal.get(Calendar.DATE), 2))
                  .append(NumberFormatter.padWithZeros(cal.get(Calendar.HOUR_OF_DAY), 2))
                  .append(NumberFormatter.padWithZeros(cal.get(Calendar.MINUTE), 2))
                  .append(NumberFormatter.padWithZeros(cal.get(Calendar.SECOND), 2));
        return timestamp.toString();
    }
}
