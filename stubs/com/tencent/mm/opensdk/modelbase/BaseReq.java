// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), no version of which is served by Maven here: WeChat is never installed, so no request is sent.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
