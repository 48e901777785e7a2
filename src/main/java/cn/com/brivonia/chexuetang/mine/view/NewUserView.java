/*
 * View callbacks for a code-then-reset flow: code sent, code verified, and password reset
 * returning a UserModel.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

public interface NewUserView extends BaseView{
    void onGetCodeSuccess(String msg);
    void verifyCodeSuccess(String code);
    void onResetPasswordSuccess(UserModel userModel);
}
