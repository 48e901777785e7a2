/*
 * Callback contract for the loading screen, receiving the UserModel after a successful login.
 */
package cn.com.brivonia.chexuetang.main.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

public interface LoadingView  extends BaseView {
    void onLoginSucc(UserModel userModel);
}
