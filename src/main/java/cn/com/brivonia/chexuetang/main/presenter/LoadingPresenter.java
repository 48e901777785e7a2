/*
 * Performs the login request for a LoadingView. The JSON body and headers go to
 * apiServer.UserLogin, and the parsed UserModel is passed to onLoginSucc. A string error is only
 * logged, so the view hears nothing on failure.
 */
package cn.com.brivonia.chexuetang.main.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.view.LoadingView;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

import okhttp3.RequestBody;

public class LoadingPresenter extends BasePresenter<LoadingView> {
    public LoadingPresenter(LoadingView baseView) {
        super(baseView);
    }

    /**
     * The returned user is not saved here; it is only passed to onLoginSucc.
     */
    public void login(RequestBody loginJson, Map<String, String> headMap) {
        addDisposable(apiServer.UserLogin(loginJson, headMap), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel appVersionModelHttpResult) {
                baseView.onLoginSucc(appVersionModelHttpResult);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }
}
