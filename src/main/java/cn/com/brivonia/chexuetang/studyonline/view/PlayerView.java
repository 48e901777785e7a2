/*
 * Extends BaseView with five success callbacks that pass a TXVideoPsignModel, a VideoResultJson,
 * an ExamBean list, a StartStudyModel or a message String.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.TXVideoPsignModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoResultJson;

import java.util.List;

public interface PlayerView extends BaseView {

    void onGetVideoPsignSuccess(TXVideoPsignModel dataModel);

    void onGetVideoListSucc(VideoResultJson data);

    void onGetQuestionSucc(List<ExamBean> bankList);

    /**
     * Same signature as in FaceDetectView, so one class implementing both interfaces satisfies
     * both with a single method.
     */
    void onFaceSuccess(StartStudyModel studyModel);

    void onSubVideoSuccess(String msg);
}
