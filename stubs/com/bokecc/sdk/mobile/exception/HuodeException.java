// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: a playback error.
package com.bokecc.sdk.mobile.exception;

public class HuodeException extends Exception {
    private final int intErrorCode;

    public HuodeException(int intErrorCode, String message) {
        super(message);
        this.intErrorCode = intErrorCode;
    }

    public int getIntErrorCode() {
        return intErrorCode;
    }
}
