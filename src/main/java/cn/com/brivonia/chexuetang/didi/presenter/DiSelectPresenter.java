/*
 * Each method starts one request through the base class's apiServer with the caller's params and
 * headers and registers it with addDisposable. On success the result goes straight to the matching
 * DidiSelectView callback: a ProjectModel from getProjects and a DiTitleModel from getGlgcsg.
 */
package cn.com.brivonia.chexuetang.didi.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.view.DidiSelectView;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;

import java.util.Map;

/**
 * Presenter of the discover tab: its subject list, and one course's videos.
 */
public class DiSelectPresenter extends BasePresenter<DidiSelectView> {
    public DiSelectPresenter(DidiSelectView baseView) {
        super(baseView);
    }

    public void getProjects(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetProjects(params, headers), new BaseObserver<ProjectModel>(baseView) {
            @Override
            public void onSuccess(ProjectModel projectModel) {
                baseView.onGetProjectSuccess(projectModel);
            }

            // Left empty, like the onError in getGlgcsg, so a failed request reaches neither
            // success callback.
            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void getGlgcsg(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetGKCGlgcsg(params, headers), new BaseObserver<DiTitleModel>(baseView) {
            @Override
            public void onSuccess(DiTitleModel diTitleModel) {
                baseView.onGetGlgcsgSuccess(diTitleModel);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
