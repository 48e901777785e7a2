/*
 * Null and zero-length text count as empty; text of only spaces does not.
 */
package cn.com.brivonia.chexuetang.util;

/**
 * Text checks.
 */
public class MyTextUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
