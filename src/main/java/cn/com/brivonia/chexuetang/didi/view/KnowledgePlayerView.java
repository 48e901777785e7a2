package cn.com.brivonia.chexuetang.didi.view;

import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.studyonline.view.VideoCommentView;

import java.util.List;

/**
 * The video detail page: the video's detail and comments, plus its related videos.
 */
public interface KnowledgePlayerView extends VideoCommentView {

    void onGetAboutVideoSucc(List<DiVideoModel> list);
}
