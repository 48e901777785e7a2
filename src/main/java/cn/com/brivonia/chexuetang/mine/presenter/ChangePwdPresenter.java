/*
 * Changes the user's password for a ChangePwdView: changeNewPwd passes a request body and a
 * parameter map to ChangePwd and hands the server's string reply to onChangePwdSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.ChangePwdView;

import java.util.Map;

import okhttp3.RequestBody;

public class ChangePwdPresenter extends BasePresenter<ChangePwdView> {

    public ChangePwdPresenter(ChangePwdView baseView) {
        super(baseView);
    }

    /**
     * Callers build both the body and the map; this method adds nothing to either before the call.
     */
    public void changeNewPwd(RequestBody body, Map<String, String> params) {

        addDisposable(apiServer.ChangePwd(body, params), new BaseObserver<String>(baseView) {

            @Override
            public void onSuccess(String data) {

                baseView.onChangePwdSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
