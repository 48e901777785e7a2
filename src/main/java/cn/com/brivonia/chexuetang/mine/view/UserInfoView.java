/*
 * View callbacks for user info: the fetched UserModel, and messages after a licence change or the
 * BandEwm step succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

public interface UserInfoView extends BaseView{
    void onChangeLicencesSuccess(String msg);
    void onGetUserInfoSuccess(UserModel userModel);
    void onBandEwmSuccess(String msg);
}
