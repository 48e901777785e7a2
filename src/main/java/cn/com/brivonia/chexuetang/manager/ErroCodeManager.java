/*
 * Shared int result codes that callers compare against to branch on login-flow outcomes.
 */
package cn.com.brivonia.chexuetang.manager;

public class ErroCodeManager {

    public static final int FIRSTLOGIN_CODE=-1;//首次登录
    public static final int FACEFAILE_CODE=1;//人脸识别失败
}
