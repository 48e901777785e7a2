/*
 * Serves a MineView with two requests: getProjects sends parameters and headers to GetProjects and
 * reports the ProjectModel, and createPdf sends parameters to CreateZhengShu and reports its
 * string reply to onCreateZSSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.MineView;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;

import java.util.Map;

public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(MineView baseView) {
        super(baseView);
    }

    public void getProjects(Map<String, String> params, Map<String, String> heads) {
        addDisposable(apiServer.GetProjects(params, heads), new BaseObserver<ProjectModel>(baseView) {
            @Override
            public void onSuccess(ProjectModel data) {
                baseView.onGetProjectSuccess(data);
            }

            // Of the two calls, only getProjects tells the view of failure: onGetProjectFail is
            // called without the message, so the reason is not passed on.
            @Override
            public void onError(String msg) {
                baseView.onGetProjectFail();
            }
        });
    }

    public void createPdf(Map<String, String> params) {
        addDisposable(apiServer.CreateZhengShu(params), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String data) {
                baseView.onCreateZSSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
