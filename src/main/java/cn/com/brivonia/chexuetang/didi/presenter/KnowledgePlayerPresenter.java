/*
 * Adds to VideoCommentPresenter one request: getAboutVideo asks apiServer.AboutVideoList for the
 * videos related to videoId and hands the list to onGetAboutVideoSucc. baseView is cast to
 * KnowledgePlayerView, the only view type the constructor accepts. The empty onError drops
 * failures silently.
 */
package cn.com.brivonia.chexuetang.didi.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.view.KnowledgePlayerView;
import cn.com.brivonia.chexuetang.studyonline.presenter.VideoCommentPresenter;

import java.util.List;
import java.util.Map;

/**
 * The comment presenter of the study player plus the related videos of the detail page.
 */
public class KnowledgePlayerPresenter extends VideoCommentPresenter {
    public KnowledgePlayerPresenter(KnowledgePlayerView baseView) {
        super(baseView);
    }

    public void getAboutVideo(String videoId, Map<String, String> headers) {
        addDisposable(apiServer.AboutVideoList(videoId, headers), new BaseObserver<List<DiVideoModel>>(baseView) {
            @Override
            public void onSuccess(List<DiVideoModel> list) {
                ((KnowledgePlayerView) baseView).onGetAboutVideoSucc(list);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }
}
