/*
 * Drives a phone sign-in flow for one GetPhoneCodeView: getPhoneCode asks GetPhoneCode for a code,
 * verifyPhoneCode checks a code through VerifyPhoneCode, and login posts to UserLogin. Each method
 * sends its own body and parameter map and reports success to a separate view callback, so the
 * view decides the order of calls; nothing here keeps state between them.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.GetPhoneCodeView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

import okhttp3.RequestBody;

public class GetPhoneCodePresenter extends BasePresenter<GetPhoneCodeView> {

    public GetPhoneCodePresenter(GetPhoneCodeView baseView) {
        super(baseView);
    }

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

    /**
     * No result from getPhoneCode is stored in this presenter, so the body passed here must carry
     * everything the check needs.
     */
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

    public void login(RequestBody body, Map<String, String> params) {

        // Same UserLogin call as LoginPresenter.login, but this observer gets no true argument,
        // and a failure is only logged.
        addDisposable(apiServer.UserLogin(body, params), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel data) {
                baseView.onLoginSucc(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }
}
