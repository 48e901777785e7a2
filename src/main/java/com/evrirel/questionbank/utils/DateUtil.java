/*
 * Static helpers for an MD5 hex digest, day shifts, timestamp conversion, weekday and greeting
 * text, day gaps and duration formatting. Each call builds its own SimpleDateFormat and Calendar,
 * so nothing is shared between calls. All use the device's default time zone except getWeek, which
 * forces GMT+8. Parse failures are only printed, and what follows differs per method.
 */
package com.evrirel.questionbank.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {

    /**
     * getBytes uses the platform default charset; signum 1 makes BigInteger treat the 16-byte
     * digest as positive, and toString(16) drops leading zeros, e.g. a digest starting 0x0a gives
     * 31 hex digits that the loop pads back to 32.
     */
    public static String stringToMD5(String str){
        byte[]digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());
        }catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有这个md5算法！");
        }
        //16是表示转换为16进制数
        String md5Str = new BigInteger(1, digest).toString(16);
        //BigInteger会把0省略掉，需补全至32位
        while (md5Str.length() < 32) {
            md5Str = "0" + md5Str ;
        }
        return md5Str;
    }
    //得到前一天的日期
    public static String getSpecifiedDayBefore(String specifiedDay){
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        c.set(Calendar.DATE,day-1);

        String dayBefore=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    //得到后一天的日期
    public static String getSpecifiedDayAfter(String specifiedDay){
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        c.set(Calendar.DATE,day+1);

        String dayAfter=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     *写一个工具方法：作用是给我一个整数，我就可以求出那天日期：例如，我传入的是1表示是明天的日期，传入的是-1表示是昨天的日期
     *@param howOld 相对今天的天数
     */
    public static String getMoutianMD(int howOld) {

        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(nowDate);
        String getNewDate = "";
        try {
            gregorianCalendar.add(Calendar.DATE, howOld);
            getNewDate = sdf.format(gregorianCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return getNewDate;
    }
    /**
     *写一个工具方法：作用是给我一个整数，我就可以求出那天日期：例如，我传入的是1表示是明天的日期，传入的是-1表示是昨天的日期
     *@param howOld 相对今天的天数
     */
    public static String getMoutianMD1(int howOld) {

        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月dd日");
        Calendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(nowDate);
        String getNewDate = "";
        try {
            gregorianCalendar.add(Calendar.DATE, howOld);
            getNewDate = sdf.format(gregorianCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return getNewDate;
    }

    //long类型转换成日期
    public static String getDateToString(long time, String format){
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    // 将字符串转为时间戳
    public static long getStringToDate(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            if(!time.isEmpty()){
                date = sdf.parse(time);
            }else{
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime()/1000;
    }


    /**
     * 获取当前日期是星期几<br>
     *
     * @return 当前日期是星期几
     */
    public static String getWeek() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return "星期" + mWay;
    }

    /**
     * Uses the local hour from the deprecated Date.getHours: 0–10 morning, 11–12 noon, 13–17
     * afternoon, 18–23 evening.
     */
    public static String getDate() {
        Date date=new Date();
        String calendar;
        if(date.getHours()<11){
            calendar="早上好!";
        }else if(date.getHours()<13){
            calendar="中午好!";
        }else if(date.getHours()<18){
            calendar="下午好!";
        }else if(date.getHours()<24){
            calendar="晚上好!";
        }else {
            calendar="";
        }
        return calendar;
    }

    //将秒转化为hh:mm:ss形式
    public static String formatLongToTimeStr(int d) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = d % 3600;
        //秒
        if (d >= 3600) {
            //小时
            hour = d / 3600;
            if (second != 0) {
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;
                    if (second == 0) {
                        second = 0;
                    }
                }
            } else {
                minute = 0;
                second = 0;
            }
        } else {
            //秒
            minute = d / 60;
            second = d % 60;
            if (second != 0) {
                hour = 0;
            } else {
                hour = 0;
                second = 0;
            }

        }

        String hourStr = null;
        String minuteStr = null;
        String secondStr = null;
        if (minute <= 9) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        if (hour <= 9) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        if (second <= 9) {
            secondStr = "0" + second;
        } else {
            secondStr = "" + second;
        }

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /*
    * 计算两个日期之间相差的天数
    * @param startTime 较小的时间
    * @param endTime 较大的时间
    * @return 相差天数
    */
    public static int getDays(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return 366;
        }

        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sd = null;
        Date ed = null;
        try {
            sd = sdf.parse(startTime);
            ed = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getGapCount(sd, ed);
    }

    /**
     * Both dates are cut to local midnight, so times of day are ignored; e.g. 2024-01-01 to
     * 2024-01-31 gives 30, and swapped arguments give -30. Where a day lasts 23 hours because of a
     * clock shift, the truncating division gives one less.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 毫秒转化为hh:mm:ss形式
     */
    public static String millsecondsToStr(int milliseconds) {
        int seconds = milliseconds / 1000;
        StringBuffer timeBuffer = new StringBuffer();
        int hour = seconds / (60 * 60);
        int minute = (seconds % 3600) / 60;
        int second = seconds % 60;

        if (hour < 10) {
            timeBuffer.append("0");
            timeBuffer.append(hour);
            timeBuffer.append(":");

        } else {
            timeBuffer.append(hour);
            timeBuffer.append(":");
        }
        if (minute < 10) {
            timeBuffer.append("0");
            timeBuffer.append(minute);
            timeBuffer.append(":");
        } else {
            timeBuffer.append(minute);
            timeBuffer.append(":");
        }
        if (second < 10) {
            timeBuffer.append("0");
            timeBuffer.append(second);

        } else {
            timeBuffer.append(second);
        }
        return timeBuffer.toString();
    }


}
