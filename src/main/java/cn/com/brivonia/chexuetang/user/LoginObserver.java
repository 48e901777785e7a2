/*
 * Observer for a login response wrapped as BaseModel<UserBean>, which passes the view to
 * BaseObserver, with outcomes arriving at onSuccess or onError.
 */
package cn.com.brivonia.chexuetang.user;

import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.user.bean.UserBean;

public class LoginObserver extends BaseObserver<BaseModel<UserBean>> {


    public LoginObserver(BaseView baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(BaseModel<UserBean> mode) {

    }

    @Override
    public void onError(String msg) {

    }
}
