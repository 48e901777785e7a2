/*
 * Issues the main screen's server requests: version check, rules, dialog info, study progress,
 * exam template, exam result submission, area list, best score and ad rules. Each method gives an
 * apiServer call and a BaseObserver bound to the MainView to addDisposable from BasePresenter, and
 * on success forwards the parsed body to one matching view callback. Failure handling differs:
 * most methods only log the message, getStudyProgress and getExamBord drop it, and subExamResult
 * alone reports failure to the view. No state is kept between calls.
 */
package cn.com.brivonia.chexuetang.main.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.main.bean.DialogInfoModel;
import cn.com.brivonia.chexuetang.main.bean.ExamBordModel;
import cn.com.brivonia.chexuetang.main.bean.MaxScoreModel;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.main.view.MainView;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView baseView) {
        super(baseView);
    }

    /**
     * No comparison of current_v and update_v happens here; the model reaches onGetVersionSuccess
     * as parsed.
     */
    public void checkVersion(Map<String, String> headerMap,Map<String, String> bodyMap) {
        addDisposable(apiServer.CheckVersion(headerMap,bodyMap), new BaseObserver<VersionModel>(baseView) {
            @Override
            public void onSuccess(VersionModel versionModel) {
                baseView.onGetVersionSuccess(versionModel);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    /**
     * The fetched RuleModel is not saved here. It goes to onGetRuleSuss and reaches the preference
     * copy read by RuleModel.getRule only if RuleModel.updateRule is called with it.
     */
    public void getRule(Map<String, String> headerMap,Map<String, String> bodyMap) {
        addDisposable(apiServer.GetRule(headerMap,bodyMap), new BaseObserver<RuleModel>(baseView) {
            @Override
            public void onSuccess(RuleModel ruleModel) {
                baseView.onGetRuleSuss(ruleModel);

            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    public void getDialogInfo(Map<String, String> headerMap,Map<String, String> bodyMap) {
        addDisposable(apiServer.GetDialogInfo(headerMap,bodyMap), new BaseObserver<DialogInfoModel>(baseView) {
            @Override
            public void onSuccess(DialogInfoModel dialogInfoModel) {
                baseView.onGetDialogInfoSuccess(dialogInfoModel);

            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    /**
     * The observer gets a second argument of true, whose effect lives in BaseObserver. The string
     * error handler is empty, so onGetStudyProgressSuccess is the only outcome the view sees.
     */
    public void getStudyProgress(Map<String, String>header,Map<String, String> bodyMap) {
        addDisposable(apiServer.GetStudyProgress(header,bodyMap), new BaseObserver<StudyProgressModel>(baseView,true) {

            @Override
            public void onSuccess(StudyProgressModel studyProgressModel) {
                baseView.onGetStudyProgressSuccess(studyProgressModel);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Failures are dropped, so the view learns of a template only through getExamBordSuccess.
     */
    public void getExamBord(Map<String, String> bodyParams, Map<String, String> bodyMap) {
        addDisposable(apiServer.GetTemplate(bodyParams,bodyMap), new BaseObserver<ExamBordModel>(baseView) {
            @Override
            public void onSuccess(ExamBordModel examBordModel) {
                baseView.getExamBordSuccess(examBordModel);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void subExamResult(RequestBody requestBody, Map<String, String> headMap) {
        addDisposable(apiServer.SubExamResult(requestBody,headMap), new BaseObserver<Object>(baseView) {
            @Override
            public void onSuccess(Object o) {
                baseView.subExamResultSuccess(o);
            }

            // Calling super first keeps BaseObserver's own Throwable handling, and then the view
            // is told through subExamResultFail. That call always gets an empty string, so no
            // server message reaches the view.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                baseView.subExamResultFail("");
            }

            @Override
            public void onError(String msg) {

            }
        });

    }

    public void getAreaList(Map<String, String>  headMap) {
        addDisposable(apiServer.GetAreaList(headMap), new BaseObserver<List<AreaModel>>(baseView,true) {
            @Override
            public void onSuccess(List<AreaModel> areaModelList) {
                baseView.getAreaListSuss(areaModelList);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    public void getMaxScore(Map<String, String> headMap,Map<String, String> bodyMap) {
        addDisposable(apiServer.GetMaxScore(headMap,bodyMap), new BaseObserver<MaxScoreModel>(baseView,true) {
            @Override
            public void onSuccess(MaxScoreModel maxScoreModel) {
                baseView.onGetMaxScoreSuccess( maxScoreModel);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    public void getAdRule(Map<String, String> headMap,Map<String, String> bodyMap) {
        addDisposable(apiServer.GetAdRule(headMap,bodyMap), new BaseObserver<AdRuleModel>(baseView,true) {
            @Override
            public void onSuccess(AdRuleModel adRuleModel) {
                baseView.onGetAdRuleSuccess(adRuleModel);

            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->"+msg);

            }
        });
    }

    public void ddd() {

    }
}
