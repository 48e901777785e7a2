package com.evrirel.questionbank.net;

/**
 * The envelope of every tiku API answer: code 0 means success and data holds the result.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
