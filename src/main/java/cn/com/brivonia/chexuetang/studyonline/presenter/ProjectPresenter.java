/*
 * Loads data for the project screen: the project list, the title banners, a reloaded user record
 * and the area list. Each method subscribes an apiServer call through addDisposable and passes a
 * successful result to one ProjectView callback. Only getAreaList records errors, and only in the
 * log.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ReloasUserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyBannerModel;
import cn.com.brivonia.chexuetang.studyonline.view.ProjectView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;
import java.util.Map;

public class ProjectPresenter extends BasePresenter<ProjectView> {
    public ProjectPresenter(ProjectView baseView) {
        super(baseView);
    }

    public void getProjects(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetProjects(params, headers), new BaseObserver<ProjectModel>(baseView) {
            @Override
            public void onSuccess(ProjectModel projectModel) {
                baseView.onGetProjectSuccess(projectModel);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void getTitleBanner(Map<String, String> params, Map<String, String> headers) {
        // Banners come back as a StudyBannerModel list, given unchanged to onGetBannerSuccess. A
        // failed request leaves the view without a callback.
        addDisposable(apiServer.GetTitleBanner(params, headers), new BaseObserver<List<StudyBannerModel>>(baseView) {
            @Override
            public void onSuccess(List<StudyBannerModel> studyBanners) {
                baseView.onGetBannerSuccess(studyBanners);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void reloadUser(Map<String, String> params, Map<String, String> headers) {
        // Fetches the user again and delivers a ReloasUserModel to reLoadUserSuccess, where the
        // view decides how to use it.
        addDisposable(apiServer.ReloadUser(params, headers), new BaseObserver<ReloasUserModel>(baseView,true) {
            @Override
            public void onSuccess(ReloasUserModel reloasUserModel) {
                baseView.reLoadUserSuccess(reloasUserModel);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void getAreaList(Map<String, String> params) {
        // Unlike the other calls in this class, GetAreaList is sent with params only and no header
        // map.
        addDisposable(apiServer.GetAreaList(params), new BaseObserver<List<AreaModel>>(baseView, true) {
            @Override
            public void onSuccess(List<AreaModel> areaModels) {
                baseView.getAreaListSuss(areaModels);
            }

            @Override
            public void onError(String errorMsg) {
                // The message is logged, but getAreaListSuss is not called, so the view is not
                // told about the failure.
                LogUtil.log("------msg------->" + errorMsg);
            }
        });
    }
}
