/*
 * View contract whose single callback reports a successful login.
 */
package cn.com.brivonia.chexuetang.user;

import cn.com.brivonia.chexuetang.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginSucc();
}
