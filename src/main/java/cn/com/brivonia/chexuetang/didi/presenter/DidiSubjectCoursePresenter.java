/*
 * Fetches one subject's video list through apiServer.GetDidiVideoListOne, passing the caller's
 * params and headers through, and registers the call with addDisposable. Success hands the
 * DiResultOneSubjectModel unchanged to onGetDidiVideoSucc, while the empty onError means a failed
 * call gives the view no callback at all.
 */
package cn.com.brivonia.chexuetang.didi.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;
import cn.com.brivonia.chexuetang.didi.view.DidiSubjectCourseView;

import java.util.Map;

/**
 * Presenter of one discover subject: its course with the video list.
 */
public class DidiSubjectCoursePresenter extends BasePresenter<DidiSubjectCourseView> {
    public DidiSubjectCoursePresenter(DidiSubjectCourseView baseView) {
        super(baseView);
    }

    public void getDidiVideo(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetDidiVideoListOne(params, headers), new BaseObserver<DiResultOneSubjectModel>(baseView) {
            @Override
            public void onSuccess(DiResultOneSubjectModel model) {
                baseView.onGetDidiVideoSucc(model);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
