package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.SyncUserBean;
import cn.com.brivonia.chexuetang.mine.view.SyncAcView;

import java.util.Map;

/**
 * Presenter that fetches platform user info for a SyncAcView.
 */
public class SyncAcPresenter extends BasePresenter<SyncAcView> {

    public SyncAcPresenter(SyncAcView baseView) {
        super(baseView);
    }

    public void getUserInfo(Map<String, String> params) {
        // Unlike most presenters here, a failure reaches the view: its message is passed to
        // onSyncFail.
        addDisposable(apiServer.GetPlatFormUser(params), new BaseObserver<SyncUserBean>(baseView) {
            @Override
            public void onSuccess(SyncUserBean data) {
                baseView.onGetUserInfoSuccess(data);
            }

            @Override
            public void onError(String msg) {
                baseView.onSyncFail(msg);
            }
        });
    }
}
