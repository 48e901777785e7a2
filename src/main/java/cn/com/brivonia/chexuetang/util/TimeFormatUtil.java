package cn.com.brivonia.chexuetang.util;

import java.util.Calendar;

/**
 * Clock-time checks.
 */
public class TimeFormatUtil {

    /**
     * Whether the current time of day lies between from and to ("HH:mm", both ends included). A
     * window whose end is before its start runs over midnight. An unreadable bound gives true, so
     * a bad setting does not lock anyone out.
     */
    public static boolean isBetweenTime(String from, String to) {
        Calendar now = Calendar.getInstance();
        return isBetweenTime(from, to, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    static boolean isBetweenTime(String from, String to, int minuteOfDay) {
        int start = toMinutes(from);
        int end = toMinutes(to);
        if (start < 0 || end < 0) {
            return true;
        }
        if (start <= end) {
            return minuteOfDay >= start && minuteOfDay <= end;
        }
        return minuteOfDay >= start || minuteOfDay <= end;
    }

    private static int toMinutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
