/*
 * Backs a SettingView with three independent calls: loginOut to UserLoginOut, removeUser to
 * UserRemove and checkVersion to CheckVersion. Each passes its result to its own view method; only
 * checkVersion sends headers, and only its failures are logged.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.mine.view.SettingView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(SettingView baseView) {
        super(baseView);
    }

    /**
     * The logout reply is passed to the view's onLoginSucc; NoticePresenter calls the same
     * SettingView method with its notice list.
     */
    public void loginOut(Map<String, String> params) {
        addDisposable(apiServer.UserLoginOut(params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onLoginSucc(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void removeUser(Map<String, String> params) {
        addDisposable(apiServer.UserRemove(params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onRemoveUserSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The VersionModel goes to onGetVersionSuccess unchanged; this presenter makes no comparison
     * with it.
     */
    public void checkVersion(Map<String,String>params,Map<String,String>headers){
        addDisposable(apiServer.CheckVersion(params,headers), new BaseObserver<VersionModel>(baseView) {
            @Override
            public void onSuccess(VersionModel data) {
                baseView.onGetVersionSuccess(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }

}
