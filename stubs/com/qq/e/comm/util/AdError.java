/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 */
package com.qq.e.comm.util;

public class AdError {
    /** What every stand-in request reports: there is no ad service in this build. */
    public static final int NO_AD = -1;
    public static final String NO_AD_MSG = "no ad: the ad service is not available";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
