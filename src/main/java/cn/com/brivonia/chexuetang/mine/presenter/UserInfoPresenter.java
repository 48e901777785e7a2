/*
 * Backs a UserInfoView with three requests: getUserInfo loads the UserModel from GetUserInfo,
 * changeLicTitle posts a change to ChangeUserInfo, and bundEwm posts a body to BundEWM. Each
 * passes its result to its own view method; the two posting calls take headers and log failures.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.UserInfoView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    public UserInfoPresenter(UserInfoView baseView) {
        super(baseView);
    }

    /**
     * Takes only a parameter map, with no body or headers.
     */
    public void getUserInfo(Map<String, String> params) {
        addDisposable(apiServer.GetUserInfo(params), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel userModel) {
                baseView.onGetUserInfoSuccess(userModel);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void changeLicTitle(RequestBody body, Map<String, String> headers) {
        // Posts the body to ChangeUserInfo, which answers with the saved user. Errors are only
        // logged.
        addDisposable(apiServer.ChangeUserInfo(body, headers), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel data) {
                // Only the licence title is taken from the saved user, so the view receives a
                // string rather than the whole model.
                baseView.onChangeLicencesSuccess(data.getLicence_title());
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }

    /**
     * The string reply from BundEWM goes to onBandEwmSuccess unchanged.
     */
    public void bundEwm(RequestBody body, Map<String, String> headers) {
        addDisposable(apiServer.BundEWM(body, headers), new BaseObserver<String>(baseView) {

            @Override
            public void onSuccess(String data) {
                baseView.onBandEwmSuccess(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }
}
