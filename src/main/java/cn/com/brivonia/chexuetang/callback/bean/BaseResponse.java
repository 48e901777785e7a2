/*
 * Serializable base holding a response's numeric code and message for subclasses.
 */
package cn.com.brivonia.chexuetang.callback.bean;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
    public int code;
    public String msg;
}
