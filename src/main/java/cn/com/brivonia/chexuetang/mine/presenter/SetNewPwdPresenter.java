/*
 * Sets a new password for a SetNewPwdView: setNewPwd posts a request body and a parameter map to
 * SetNewPwd and hands the string reply to onSetPwdSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.SetNewPwdView;

import java.util.Map;

import okhttp3.RequestBody;

public class SetNewPwdPresenter extends BasePresenter<SetNewPwdView> {
    public SetNewPwdPresenter(SetNewPwdView baseView) {
        super(baseView);
    }

    /**
     * Differs from ChangePwdPresenter.changeNewPwd only in endpoint and callback; the call shape
     * is the same.
     */
    public void setNewPwd(RequestBody body, Map<String, String> params) {
        addDisposable(apiServer.SetNewPwd(body, params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onSetPwdSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
