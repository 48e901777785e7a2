/*
 * Callback contract the main screen implements to receive results from the network calls behind
 * it: popup info, area list, version, rules, exam result submission, electronic certificate, study
 * progress, ad rule and max score.
 */
package cn.com.brivonia.chexuetang.main.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.main.bean.DialogInfoModel;
import cn.com.brivonia.chexuetang.main.bean.ExamBordModel;
import cn.com.brivonia.chexuetang.main.bean.MaxScoreModel;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;

import java.util.List;

public interface MainView extends BaseView{
    void onGetDialogInfoSuccess(DialogInfoModel data);
    void getAreaListSuss(List<AreaModel> data);
    void onGetVersionSuccess(VersionModel data);
    void onGetRuleSuss(RuleModel data);
    /**
     * Both submission outcomes hand over an untyped Object, so an implementation has to cast it to
     * whatever type the caller actually passes.
     */
    void subExamResultSuccess(Object data);
    void subExamResultFail(Object data);
    //获取电子证明
    void getExamBordSuccess(ExamBordModel data);
    void onGetStudyProgressSuccess(StudyProgressModel data);
    void onGetAdRuleSuccess(AdRuleModel model);
    void onGetMaxScoreSuccess(MaxScoreModel model);

}
