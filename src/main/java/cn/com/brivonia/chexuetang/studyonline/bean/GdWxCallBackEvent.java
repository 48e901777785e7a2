package cn.com.brivonia.chexuetang.studyonline.bean;

/**
 * Answer of the WeChat mini-program sign-in (Guangdong), posted on EventBus to the face screen,
 * which forwards the message to v3/daily/sign.
 */
public class GdWxCallBackEvent {

    private String message;

    public GdWxCallBackEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
