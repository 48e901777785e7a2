// Stand-in for the CC video demo helper (demo.util.ParamsUtil): time formatting and number parsing.
package demo.util;

import java.util.Locale;

public class ParamsUtil {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String secondToStr(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * The study-time counter (whole seconds) as "HH:mm:ss".
     */
    public static String millsecondsToStr2(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The number in str, or 0 when it is none.
     */
    public static int getInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
