// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), no version of which is served by Maven here: WeChat is never installed, so no request is sent.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public int errCode;
    public String errStr;
    public String transaction;
}
