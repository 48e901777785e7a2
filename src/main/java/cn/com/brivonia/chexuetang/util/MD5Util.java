package cn.com.brivonia.chexuetang.util;

/**
 * MD5 as 32 lowercase hex characters; the question bank's MD5Util does the work.
 */
public class MD5Util {

    public static String getMd5Value(String sSecret) {
        return com.evrirel.questionbank.projecttwo.MD5Util.getMd5Value(sSecret);
    }
}
