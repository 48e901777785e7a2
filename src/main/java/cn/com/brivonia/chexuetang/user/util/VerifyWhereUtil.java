/*
 * String keys for the moment a check happens; RuleVerifyUtil compares its step with start and its
 * type with daily using equals.
 */
package cn.com.brivonia.chexuetang.user.util;

public  class VerifyWhereUtil{
    public static String start="start";//开始播放校验
    public static String playing="playing";//播放中校验
    public static String process="process";//播放进度校验
    public static String stop="stop";//播放中退出校验
    public static String Login="login";//登录校验
    public static String logout="logout";//退出校验
    public static String period="period";
    public static String  end="end";//播放结束后校验
    public static String daily="daily";//每日校验


}
