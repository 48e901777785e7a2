/*
 * Backs a NewUserView through a code-then-reset flow: getPhoneCode requests a code from
 * GetPhoneCode, verifyPhoneCode checks it with VerifyPhoneCode, and reSetPassword posts to
 * ResetPwd and passes back a UserModel. The calls are independent, so the view must make them in
 * order and carry any needed values in each body.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.NewUserView;

import java.util.Map;

import okhttp3.RequestBody;

public class NewUserPresenter extends BasePresenter<NewUserView> {

    public NewUserPresenter(NewUserView baseView) {
        super(baseView);
    }

    /**
     * Same endpoint and callback shape as GetPhoneCodePresenter.getPhoneCode.
     */
    public void getPhoneCode(RequestBody body, Map<String, String> params) {
        addDisposable(apiServer.GetPhoneCode(body, params), new BaseObserver<String>(baseView) {

            @Override
            public void onSuccess(String data) {
                baseView.onGetCodeSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void verifyPhoneCode(RequestBody body, Map<String, String> params) {
        addDisposable(apiServer.VerifyPhoneCode(body, params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.verifyCodeSuccess(data);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * ResetPwd answers with a whole UserModel rather than a status string, and that model goes
     * straight to onResetPasswordSuccess.
     */
    public void reSetPassword(RequestBody body, Map<String, String> params) {
        addDisposable(apiServer.ResetPwd(body, params), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel data) {
                baseView.onResetPasswordSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
