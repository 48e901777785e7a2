/*
 * Issues four requests for the logged-in study screen and passes each successful result to the
 * matching LoginStudyFragmentView callback. The study log and review status queries send a
 * parameter map plus headers. Face detection and video submission send a RequestBody instead.
 * Every onError here is empty, so the view only hears about successes.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.studyonline.bean.ReviewStatus;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;
import cn.com.brivonia.chexuetang.studyonline.view.LoginStudyFragmentView;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class LoginStudyFragmentPresenter extends BasePresenter<LoginStudyFragmentView> {
    public LoginStudyFragmentPresenter(LoginStudyFragmentView baseView) {
        super(baseView);
    }

    public void getstudyLog(Map<String, String> params, final Map<String,String>headers) {
        // The StudyLogModel list is handed over as received, with no filtering or sorting here.
        addDisposable(apiServer.GetStudyLog(params, headers), new BaseObserver<List<StudyLogModel>>(baseView) {
            @Override
            public void onSuccess(List<StudyLogModel> studyLogModels) {
                baseView.onGetLogListSuccess(studyLogModels);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void getReviewStatus(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetJSReviewStatus(params, headers), new BaseObserver<ReviewStatus>(baseView) {
            @Override
            public void onSuccess(ReviewStatus reviewStatus) {
                baseView.onGetReviewStatus(reviewStatus);

            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void faceDetect(RequestBody body, Map<String, String> headers) {
        // Uses the same StartStudy request as FaceDetectPresenter and PlayerPresenter. It is the
        // only call in this class that builds its BaseObserver with the extra true argument.
        addDisposable(apiServer.StartStudy(body, headers), new BaseObserver<StartStudyModel>(baseView, true) {
            @Override
            public void onSuccess(StartStudyModel startStudyModel) {
                baseView.onFaceSuccess(startStudyModel);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public void subVideo(RequestBody body, Map<String, String> headers) {
        // Uploads a video record through SubVideoRecoder, and the returned string goes straight to
        // onSubVideoSuccess.
        addDisposable(apiServer.SubVideoRecoder(body, headers), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String str) {
                baseView.onSubVideoSuccess(str);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
