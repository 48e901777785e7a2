package cn.com.brivonia.chexuetang.util;

import java.util.Calendar;

/**
 * Time-of-day checks.
 */
public class TimeFormatUtil {

    /**
     * Whether now lies between from and to ("HH:mm", both included). A window that passes midnight
     * (from later than to) is taken as running into the next day.
     */
    public static boolean isBetweenTime(String from, String to) {
        Calendar now = Calendar.getInstance();
        return isBetweenTime(from, to, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    static boolean isBetweenTime(String from, String to, int minuteOfDay) {
        int start = toMinutes(from);
        int end = toMinutes(to);
        if (start <= end) {
            return minuteOfDay >= start && minuteOfDay <= end;
        }
        return minuteOfDay >= start || minuteOfDay <= end;
    }

    private static int toMinutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
