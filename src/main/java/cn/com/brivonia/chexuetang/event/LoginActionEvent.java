package cn.com.brivonia.chexuetang.event;

/**
 * Posted when the user logs in (true) or leaves the log-in screens without logging in (false).
 */
public class LoginActionEvent {
    private final boolean isLogin;

    public LoginActionEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
