/*
 * Handles two requests for the video comment screen: posting a comment as a RequestBody and
 * fetching a VideoDetail by id. Each forwards a successful result to a VideoCommentView callback
 * and ignores failures.
 */
package cn.com.brivonia.chexuetang.studyonline.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.VideoDetail;
import cn.com.brivonia.chexuetang.studyonline.view.VideoCommentView;

import java.util.Map;

import okhttp3.RequestBody;

public class VideoCommentPresenter extends BasePresenter<VideoCommentView> {
    public VideoCommentPresenter(VideoCommentView baseView) {
        super(baseView);
    }

    public void subComment(RequestBody body, Map<String, String> headers) {
        // The reply is typed only as Object and passed through untouched, so onCommentSuccess gets
        // no particular shape.
        addDisposable(apiServer.SubComment(body, headers), new BaseObserver<Object>(baseView) {
            @Override
            public void onSuccess(Object o) {
                baseView.onCommentSuccess(o);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    public void getVideoDetail(String videoId, Map<String, String> headers) {
        // The video id goes to GetVideoDetail as a plain string, together with the headers.
        addDisposable(apiServer.GetVideoDetail(videoId, headers), new BaseObserver<VideoDetail>(baseView) {
            @Override
            public void onSuccess(VideoDetail videoDetail) {
                baseView.onGetVideoDetail(videoDetail);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
