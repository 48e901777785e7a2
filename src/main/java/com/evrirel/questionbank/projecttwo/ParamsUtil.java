/*
 * Stateless static helpers that parse numbers with fallbacks, format byte sizes and durations as
 * text, and convert dp to pixels.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;

public class ParamsUtil {
    //不可用的数字
    public static final int INVALID = -1;
    /**
     * Integer.parseInt also throws NumberFormatException for null, so both null and non-numeric
     * text return INVALID (-1).
     */
    public static int getInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return INVALID;
        }
    }
    /**
     * On failure this returns 0, not INVALID as getInt does.
     */
    public static long getLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
    /**
     * 单位 M
     * @param size  大小byte
     */
    public static String byteToM(long size) {
        // Divides by 1024 twice, e.g. 1572864 bytes gives "1.50"; String.format uses the default
        // locale, so the decimal separator may be a comma.
        double num = size / 1024.0 / 1024.0;
        return String.format("%.2f", num);
    }

    /**
     * 毫秒数 转化文字
     * @param msec
     */
    public static String millsecondsToStr(int msec){
        // Truncates to whole seconds before splitting, e.g. 3725999 ms gives t=3725, which prints
        // as 01:02:05; hours do not wrap at 24 and can take more than two digits.
        int t = msec/1000;
        StringBuffer str = new StringBuffer();
        int hh = t / 3600;
        int mm = t % 3600 / 60;
        int ss = t % 60;
        if(hh<10){
            str.append("0");
            str.append(hh);
            str.append(":");
        }else{
            str.append(hh);
            str.append(":");
        }
        if(mm<10){
            str.append("0");
            str.append(mm);
            str.append(":");
        }else{
            str.append(mm);
            str.append(":");
        }
        if(ss<10){
            str.append("0");
            str.append(ss);
        }else{
            str.append(ss);
        }
        return str.toString();
    }

    /**
     * The argument is treated as seconds, with no division by 1000: 125 gives 02:05, and minutes
     * are not carried into hours, so 3725 gives 62:05.
     */
    public static String millsecondsToStr2(int msec){
        StringBuffer str = new StringBuffer();
        int mm = msec / 60;
        int ss = msec % 60;
        if(mm<10){
            str.append("0");
            str.append(mm);
            str.append(":");
        }else{
            str.append(mm);
            str.append(":");
        }
        if(ss<10){
            str.append("0");
            str.append(ss);
        }else{
            str.append(ss);
        }
        return str.toString();
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 1.5
        // gives 15.
        return (int) (dp * scale + 0.5f);
    }
}
