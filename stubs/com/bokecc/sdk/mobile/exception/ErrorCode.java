// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: error codes.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR, INVALID_REQUEST, PROCESS_FAIL
}
