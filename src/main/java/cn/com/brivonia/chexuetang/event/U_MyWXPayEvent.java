package cn.com.brivonia.chexuetang.event;

/**
 * Carries a single payment outcome flag as a public boolean set by the constructor.
 */
public class U_MyWXPayEvent {
    public boolean isOK;

    public U_MyWXPayEvent(boolean isOK) {
        this.isOK = isOK;
    }
}
