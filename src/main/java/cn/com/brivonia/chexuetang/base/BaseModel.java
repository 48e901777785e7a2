/*
 * Gson fills the fields by name from each reply. The two-argument constructor builds an error-only
 * envelope, which BaseObserver passes to onErrorCode with result left null.
 */
package cn.com.brivonia.chexuetang.base;

import java.io.Serializable;

/**
 * Envelope of every v3 reply: {errcode, errmsg, result}. errcode 0 means success.
 */
public class BaseModel<T> implements Serializable {
    private int errcode;
    private String errmsg;
    /**
     * Typed by the endpoint; null when the reply carries no result.
     */
    private T result;

    public BaseModel() {
    }

    public BaseModel(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
