/*
 * Backs the video player screen with five requests: submitting a watch record, fetching the video
 * list, the StartStudy face step, quiz questions and a TXVideoPsignModel. Each method subscribes
 * through addDisposable and passes a successful result to one PlayerView callback. The view's own
 * handlers decide what happens next.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.TXVideoPsignModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoResultJson;
import cn.com.brivonia.chexuetang.studyonline.view.PlayerView;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class PlayerPresenter extends BasePresenter<PlayerView> {
    public PlayerPresenter(PlayerView baseView) {
        super(baseView);
    }

    public void subVideo(RequestBody body, Map<String, String> headers) {
        // Built without the extra true argument, unlike faceDetect and getTxVideoPsign in this
        // class. A failed submission produces no callback and no log entry.
        addDisposable(apiServer.SubVideoRecoder(body, headers), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String sucMsg) {
                baseView.onSubVideoSuccess(sucMsg);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public void getVideoList(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.GetVideoList(params, headers), new BaseObserver<VideoResultJson>(baseView) {
            @Override
            public void onSuccess(VideoResultJson videoResultJson) {
                baseView.onGetVideoListSucc(videoResultJson);
            }

            @Override
            public void onError(String errorMsg) {
                // This is the only error in this presenter that is shown to the user, as a toast
                // with the server's message. The other failures are either logged or dropped.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    public void faceDetect(RequestBody body, Map<String, String> headers) {
        // On success, the StartStudyModel goes to onFaceSuccess. A failure is only written to the
        // log, and the view gets no callback.
        addDisposable(apiServer.StartStudy(body, headers), new BaseObserver<StartStudyModel>(baseView, true) {
            @Override
            public void onSuccess(StartStudyModel startStudyModel) {
                baseView.onFaceSuccess(startStudyModel);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("----------->" + errorMsg);
            }
        });
    }

    public void getQuestion(Map<String, String> params, Map<String, String> headers) {
        // Questions arrive as an ExamBean list that is passed whole to onGetQuestionSucc.
        addDisposable(apiServer.GetQuesTionList(params, headers), new BaseObserver<List<ExamBean>>(baseView) {
            @Override
            public void onSuccess(List<ExamBean> list) {
                baseView.onGetQuestionSucc(list);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("----------->" + errorMsg);
            }
        });
    }

    public void getTxVideoPsign(Map<String, String> params, Map<String, String> headers) {
        // Fetches a TXVideoPsignModel for the given parameters and hands it to
        // onGetVideoPsignSuccess. Errors are only logged.
        addDisposable(apiServer.getTXVideoPsign(params, headers), new BaseObserver<TXVideoPsignModel>(baseView, true) {
            @Override
            public void onSuccess(TXVideoPsignModel txVideoPsignModel) {
                baseView.onGetVideoPsignSuccess(txVideoPsignModel);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("----------->" + errorMsg);
            }
        });
    }
}
