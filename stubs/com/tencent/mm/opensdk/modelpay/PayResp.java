// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), no version of which is served by Maven here: WeChat is never installed, so no request is sent.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String returnKey;
    public String extData;
}
