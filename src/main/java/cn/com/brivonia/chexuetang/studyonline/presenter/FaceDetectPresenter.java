/*
 * Wraps three network calls for the face check flow. Each method hands an apiServer request and a
 * BaseObserver to addDisposable, and on success forwards the result to one FaceDetectView
 * callback. Failures never reach the view: two are logged and one is ignored.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.view.FaceDetectView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.Map;

import okhttp3.RequestBody;

public class FaceDetectPresenter extends BasePresenter<FaceDetectView> {
    public FaceDetectPresenter(FaceDetectView baseView) {
        super(baseView);
    }

    public void faceDetect(RequestBody body, Map<String, String> headers) {
        // faceDetect calls the StartStudy endpoint and delivers a StartStudyModel to
        // onFaceSuccess.
        addDisposable(apiServer.StartStudy(body, headers), new BaseObserver<StartStudyModel>(baseView, true) {
            @Override
            public void onSuccess(StartStudyModel startStudyModel) {
               baseView.onFaceSuccess(startStudyModel);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("onError------->" + errorMsg);
            }
        });
    }

    public void collectionPhoto(RequestBody body, Map<String, String> headers) {
        addDisposable(apiServer.CollectionPhoto(body, headers), new BaseObserver<String>(baseView, true) {
            @Override
            public void onSuccess(String photo) {
                baseView.onPhontoCollectionSuccess(photo);
            }

            // A failed photo upload is neither logged nor passed on, so onPhontoCollectionSuccess
            // is the only signal the view gets.
            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    public void gdputwxMsg(RequestBody body, Map<String, String> headers) {
        // The server's reply string is passed unchanged to onPutWxMsgSuccess.
        addDisposable(apiServer.GDWxCallBackMsg(body, headers), new BaseObserver<String>(baseView, true) {
            @Override
            public void onSuccess(String o) {
                baseView.onPutWxMsgSuccess(o);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.log("----------->" + errorMsg);
            }
        });
    }

}
