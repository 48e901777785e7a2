/*
 * Requests the notice list from GetNoticeList for a SettingView, the same view type
 * SettingPresenter uses, and passes the string reply to that view's onLoginSucc.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.SettingView;

import java.util.Map;

public class NoticePresenter extends BasePresenter<SettingView> {

    public NoticePresenter(SettingView baseView) {
        super(baseView);
    }

    public void getNoticeList(Map<String, String> params) {
        // The reply is handed on as a raw string; no parsing into items happens here.
        addDisposable(apiServer.GetNoticeList(params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onLoginSucc(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
