/*
 * View callbacks for a phone-code flow: code sent with a message, code verified, and login
 * succeeded with a UserModel.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

public interface GetPhoneCodeView extends BaseView{
    void onGetCodeSuccess(String mag);
    void onLoginSucc(UserModel userModel);
    void verifyCodeSuccess(String code);
}
