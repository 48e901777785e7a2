/*
 * Presenter that runs API calls for a LoginView. login posts the given params through
 * apiServer.UserLogin, and regex sends a phone number. Both subscriptions go through
 * addDisposable. Success in either one calls the view's onLoginSucc.
 */
package cn.com.brivonia.chexuetang.user;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }


    public void login(Map<String, String> params){
        // The result is only logged and then reported through onLoginSucc. An error is logged and
        // not passed to the view.
        addDisposable(apiServer.UserLogin(params), new BaseObserver(baseView) {

            @Override
            public void onSuccess(Object result) {
                LogUtil.log("------------->"+result.toString());
                baseView.onLoginSucc();
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);
            }
        });
    }



    public void regex(String phone) {
        addDisposable(apiServer.regex(phone), new BaseObserver(baseView) {

            @Override
            public void onSuccess(Object result) {
                baseView.onLoginSucc();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


}
