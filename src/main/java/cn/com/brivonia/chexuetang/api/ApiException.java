package cn.com.brivonia.chexuetang.api;

/**
 * A reply whose errcode is not 0. Thrown by ResponseBodyConverter; BaseObserver hands the code to
 * the view.
 */
public class ApiException extends RuntimeException {
    private final int errorCode;

    public ApiException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
