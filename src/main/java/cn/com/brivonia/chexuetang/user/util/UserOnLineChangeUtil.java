/*
 * Declares a public class that has no fields, methods or constructors.
 */
package cn.com.brivonia.chexuetang.user.util;

public class UserOnLineChangeUtil {
}
