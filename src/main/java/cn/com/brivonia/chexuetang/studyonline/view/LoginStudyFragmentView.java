/*
 * Extends BaseView with four callbacks an implementing screen must provide: one takes a
 * StartStudyModel, one a List of StudyLogModel, one a ReviewStatus and one a message String.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.studyonline.bean.ReviewStatus;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import java.util.List;

public interface LoginStudyFragmentView extends BaseView {

    void onFaceSuccess(StartStudyModel studyModel);

    void onGetLogListSuccess(List<StudyLogModel> studyLogModels);

    void onGetReviewStatus(ReviewStatus study);

    void onSubVideoSuccess(String msg);
}
