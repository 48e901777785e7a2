package com.evrirel.questionbank.net;

/**
 * The envelope of every tiku API answer: code 0 means success, data holds the result and message
 * says why not.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;
}
