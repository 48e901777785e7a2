package com.evrirel.questionbank.net;

/**
 * A tiku API answer whose code is not 0; the message is the server's msg.
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
