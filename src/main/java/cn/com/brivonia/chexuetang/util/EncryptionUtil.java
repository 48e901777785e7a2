package cn.com.brivonia.chexuetang.util;

/**
 * The form in which the log-in screen sends a password: its MD5 (32 lowercase hex characters).
 */
public class EncryptionUtil {

    public static String encrypt(String password) {
        return MD5Util.getMd5Value(password);
    }
}
