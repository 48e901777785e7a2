/*
 * Backs a LoginView with four independent requests: login to UserLogin, register to UserRegister,
 * getLicences to GetLicences and getAreaList to GetAreaList. Each observer is built with true as
 * its second argument, each success goes to its own view callback, and each failure is only
 * written to the log, so the view hears nothing when a call fails.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.LoginView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }

    public void login(RequestBody body, Map<String, String> params) {

        addDisposable(apiServer.UserLogin(body, params), new BaseObserver<UserModel>(baseView,true) {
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

    /**
     * Registration ends the same way as login: the returned UserModel goes to onLoginSucc, so the
     * view receives both replies through one method and cannot tell them apart there.
     */
    public void register(RequestBody body, Map<String, String> params) {
        addDisposable(apiServer.UserRegister(body, params), new BaseObserver<UserModel>(baseView,true) {
            @Override
            public void onSuccess(UserModel data) {
                LogUtil.log("------------->"+data.toString());
                baseView.onLoginSucc(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }

    /**
     * Licence and area lookups take only a parameter map, with no body, and pass their lists to
     * the view unchanged.
     */
    public void getLicences(Map<String, String> params) {
        addDisposable(apiServer.GetLicences(params), new BaseObserver<List<LicenceBean>>(baseView,true) {
            @Override
            public void onSuccess(List<LicenceBean> data) {
                baseView.getLicenceListSuss(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }

    /**
     * Same shape as getLicences, with AreaModel items and getAreaListSuss as the callback.
     */
    public void getAreaList(Map<String, String> params) {
        addDisposable(apiServer.GetAreaList(params), new BaseObserver<List<AreaModel>>(baseView,true) {
            @Override
            public void onSuccess(List<AreaModel> data) {
                baseView.getAreaListSuss(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }
}
