/*
 * Links a user to a platform account for a SyncAcView: getUserInfo fetches the platform user from
 * GetPlatFormUser, and syncUserInfo sends parameters to SyncUserInfo. Both report failure through
 * onSyncFail with the error message, so the view handles both failures in one place.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.SyncUserBean;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.SyncAcView;

import com.google.gson.Gson;

import java.util.Map;

public class SyncAcPresenter extends BasePresenter<SyncAcView> {

    public SyncAcPresenter(SyncAcView baseView) {
        super(baseView);
    }

    public void getUserInfo(Map<String, String> params) {
        addDisposable(apiServer.GetPlatFormUser(params), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel data) {
                // The platform record comes as a UserModel; the screen reads it as a SyncUserBean.
                Gson gson = new Gson();
                // Gson copies fields by their JSON names: a UserModel field with no match in
                // SyncUserBean is dropped, and null fields are left out of the JSON by default, so
                // their SyncUserBean fields keep default values.
                baseView.onGetUserInfoSuccess(gson.fromJson(gson.toJson(data), SyncUserBean.class));
            }

            @Override
            public void onError(String msg) {
                baseView.onSyncFail(msg);
            }
        });
    }

    public void syncUserInfo(Map<String, String> params) {
        addDisposable(apiServer.SyncUserInfo(params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onSyncInfoSuccess(data);
            }

            @Override
            public void onError(String msg) {
                baseView.onSyncFail(msg);
            }
        });
    }
}
