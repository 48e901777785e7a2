/*
 * Carries an ad error code and message in a type of this library, built from the SDK's AdError by
 * each ad wrapper.
 */
package com.jz.myad.jzadlibrary;

public class JzError {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    private String errorMsg;

    /**
     * Leaves the code at 0 and the message null.
     */
    public JzError(){

    }
    public JzError(int errorCode,String errorMsg){
        this.errorCode=errorCode;
        this.errorMsg = errorMsg;
    }
}
