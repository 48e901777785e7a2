/*
 * Extends BaseView with two callbacks; onCommentSuccess takes a plain Object, so implementers must
 * cast before using its contents.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.didi.bean.VideoDetail;

public interface VideoCommentView extends BaseView {

    void onGetVideoDetail(VideoDetail data);


    void onCommentSuccess(Object comment);

}
