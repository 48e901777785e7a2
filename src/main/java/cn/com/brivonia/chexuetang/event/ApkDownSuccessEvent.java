/*
 * Carries an installer file path and a flag saying whether its download succeeded, both as public
 * mutable fields.
 */
package cn.com.brivonia.chexuetang.event;

public class ApkDownSuccessEvent {
    public String path;
    public boolean isSuccess;

    public ApkDownSuccessEvent(String path,boolean isSuccess) {
        this.path = path;
        this.isSuccess = isSuccess;
    }
}
