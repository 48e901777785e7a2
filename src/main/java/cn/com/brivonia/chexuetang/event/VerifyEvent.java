/*
 * Carries a typed verification outcome; isSuccess is a boxed Boolean that may be null, and uuid
 * stays null unless the three-argument constructor sets it.
 */
package cn.com.brivonia.chexuetang.event;

public class VerifyEvent {

    public int type;
    public Boolean isSuccess;
    public String uuid;

    public VerifyEvent(int type,Boolean isSuccess){
        this.type = type;
        this.isSuccess = isSuccess;
    }

    public VerifyEvent(int type,Boolean isSuccess,String uuid){
        this.type = type;
        this.isSuccess = isSuccess;
        this.uuid = uuid;
    }

}
