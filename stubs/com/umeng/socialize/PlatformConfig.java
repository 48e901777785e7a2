// Stand-in for UMeng share (com.umeng.socialize.PlatformConfig): keeps the WeChat keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }
}
