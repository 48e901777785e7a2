/*
 * Sends the activation request built by YouKeStudyFragment and, on success, calls
 * activeUserSuccess with the server's string. A failure produces no callback.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.studyonline.view.YouKeActiveView;

import java.util.Map;

import okhttp3.RequestBody;

public class YouKeActivePresenter extends BasePresenter<YouKeActiveView> {
    public YouKeActivePresenter(YouKeActiveView baseView) {
        super(baseView);
    }

    public void activeUser(RequestBody body,Map<String,String>headers){
        // The body and headers arrive already built from one parameter map, and this presenter
        // adds nothing to them.
        addDisposable(apiServer.YouKeActive(body,headers), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String s) {
                baseView.activeUserSuccess(s);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
