/*
 * Backs a MyCourseView: getMyCourse loads a list of MyCourseParent items from GetMyCourses, and
 * changeLicences posts a body to ChangeUserInfo and passes the updated UserModel to
 * onChangeLicencesSuccess. The two calls share no state here.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseParent;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.view.MyCourseView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MyCoursePresenter extends BasePresenter<MyCourseView> {
    public MyCoursePresenter(MyCourseView baseView) {
        super(baseView);
    }

    public void getMyCourse(Map<String, String> params) {
        addDisposable(apiServer.GetMyCourses(params), new BaseObserver<List<MyCourseParent>>(baseView) {
            @Override
            public void onSuccess(List<MyCourseParent> data) {
                baseView.onGetMyCourseSuccess(data);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * The map goes to ChangeUserInfo as headers; UserInfoPresenter.changeLicTitle makes the same
     * call but hands its view only the licence title, while this one hands over the whole user.
     */
    public void changeLicences(RequestBody body, Map<String, String> headers) {
        addDisposable(apiServer.ChangeUserInfo(body, headers), new BaseObserver<UserModel>(baseView) {
            @Override
            public void onSuccess(UserModel data) {
                baseView.onChangeLicencesSuccess(data);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }
}
