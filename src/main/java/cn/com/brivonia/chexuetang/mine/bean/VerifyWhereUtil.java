/*
 * Holds twelve shared string tags as static fields.
 */
package cn.com.brivonia.chexuetang.mine.bean;

public class VerifyWhereUtil {

    public static String Login="login";
    public static String logout="logout";
    public static String period="period";
    public static String playing="playing";
    public static String start="start";
    public static String end="end";
    public static String process="process";
    public static String stop="stop";

    public static String daily = "daily" ;
    /**
     * The daily tags use hyphens in their values but underscores in their field names; for
     * example, daily_start holds "daily-start".
     */
    public static String daily_start = "daily-start" ;
    public static String daily_process = "daily-process" ;
    public static String daily_end = "daily-end" ;
}
