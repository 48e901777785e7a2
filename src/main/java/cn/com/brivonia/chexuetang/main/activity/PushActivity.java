/*
 * Routes an incoming URI to an app screen: the URI's query string is parsed as JSON into a
 * PushTypeBean, and its type picks the destination. Types 6 and 8 to 12 navigate at once; types 13
 * and 14 first fetch a course list over OkHttp; all other types ask MinePresenter for projects and
 * are resolved in onGetProjectSuccess. Failure branches open LoadingActivity_ before the activity
 * finishes. The fields intentType, li_id, video_subject_id, kaoshi and jiqiao carry state from
 * initData into these asynchronous callbacks.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.com.brivonia.chexuetang.activity.AdDetalActivity_;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.main.bean.PushTypeBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.MinePresenter;
import cn.com.brivonia.chexuetang.mine.view.MineView;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectBean;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.util.AppStatusManager;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.projecttwo.DiBaseModel;
import com.evrirel.questionbank.projecttwo.DiResultModel;
import com.evrirel.questionbank.projecttwo.DiTitleModel;
import com.evrirel.questionbank.projecttwo.DiVideoModel;
import com.evrirel.questionbank.projecttwo.KeErJiQiaoListActivity;
import com.evrirel.questionbank.projecttwo.KeMuErPayActivity;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.evrirel.questionbank.projecttwo.ProjectTwoPlayerActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PushActivity extends BaseActivity2<MinePresenter> implements MineView {

    /**
     * Type read from the payload; the project and course-list callbacks read it again, so it must
     * be set before getProjects or getVideoList is called.
     */
    private int intentType;
    private int li_id;
    private int video_subject_id;
    /**
     * After the course fetch, kaoshi holds the course whose subject id equals video_subject_id,
     * and jiqiao holds the last other non-null course.
     */
    private DiTitleModel kaoshi, jiqiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status is set before super.onCreate, so it is already in place while the base class
        // initialises.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called once the layout is set; each of the three guards below sends a missing intent, URI or
     * query to LoadingActivity_.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
            finish();
            return;
        }
        // The whole query string is expected to be one JSON object that Gson maps onto
        // PushTypeBean.
        String data = uri.getQuery();
        if (MyTextUtils.isEmpty(data)) {
            UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
            finish();
            return;
        }
        LogUtil.log("--------------->" + data);
        Gson gson = new Gson();
        PushTypeBean bean = null;
        try {
            bean = gson.fromJson(data, PushTypeBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (bean != null) {
            intentType = bean.getType();
            // Type 6 opens the URL in AdDetalActivity_, or the loading screen when the URL is
            // empty; both paths finish.
            if (intentType == 6) {
                String url = bean.getUrl();
                if (MyTextUtils.isEmpty(url)) {
                    UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    UIManager.turnToAct(PushActivity.this, AdDetalActivity_.class, bundle);
                }
                finish();
            } else if (intentType == 8) {
                // Type 8 passes the payload's video fields unchanged to the question-bank video
                // player.
                QuestionUtils.startVideoPlayerActivity(PushActivity.this, bean.getSubjectId(), bean.getAppid(), bean.getpSign(),
                        bean.getQuestionId(), bean.getFile_id(), bean.isPlayWithOutVip());
                finish();
            } else if (intentType == 9) {
                // Types 9 and 10 share this call and differ only in the last two arguments: 9
                // passes 1 and 0, while 10 passes 0 and the payload's tag id.
                QuestionUtils.specialPracticeOnClick(getApplicationContext(), bean.getSubjectId(), 1, 0);
                finish();
            } else if (intentType == 10) {
                QuestionUtils.specialPracticeOnClick(getApplicationContext(), bean.getSubjectId(), 0, bean.getTagId());
                finish();
            } else if (intentType == 11) {
                Bundle bundle = new Bundle();
                bundle.putInt("subject_id", bean.getSubjectId());
                UIManager.turnToAct(PushActivity.this, KeErPushActivity_.class, bundle);
                finish();
            } else if (intentType == 12) {
                // Subject id 1 maps to licence id 223 and any other value to 226, e.g. subject 4
                // gives 226.
                if (bean.getSubjectId() == 1) {
                    li_id = 223;
                } else {
                    li_id = 226;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type_id", li_id);
                UIManager.turnToAct(PushActivity.this, KeMuErPayActivity.class, bundle);
                finish();
            } else if (intentType == 13 || intentType == 14) {
                if (bean.getSubjectId() == 1) {
                    video_subject_id = 200;
                    li_id = 223;
                } else {
                    video_subject_id = 209;
                    li_id = 226;
                }
                getVideoList();
            } else {
                // Every remaining type, including unknown ones, waits for the project list before
                // it is mapped.
                getProjects();
            }

        } else {
            UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
            finish();
        }
    }

    /**
     * The response arrives through onGetProjectSuccess or onGetProjectFail, which both end the
     * activity.
     */
    private void getProjects() {
        Map<String, String> map = new HashMap<>();
        map.put("licence_id", UserModel.getLicenceId(this) + "");
        presenter.getProjects(map, GetMapParams.getHeaderMap(map, PushActivity.this));
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onCreateZSSuccess(String data) {

    }

    @Override
    public void onGetProjectSuccess(ProjectModel model) {
        if (model != null) {
            List<ProjectBean> list = model.getSubject_list();
            if (list != null && list.size() > 0) {
                int subject_id = list.get(0).getSubject_id();
                switch (intentType) {
                    case 1:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 1);
                        finish();
                        return;
                    case 2:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 2);
                        finish();
                        return;
                    case 3:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 3);
                        finish();
                        return;
                    case 4:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 4);
                        finish();
                        return;
                    case 5:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 5);
                        finish();
                        return;
                    case 7:
                        QuestionUtils.vipOnclick(getApplicationContext(), subject_id, 6);
                        finish();
                        return;
                }
                UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                finish();
            } else {
                UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                finish();
            }
        } else {
            UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
            finish();
        }
    }

    @Override
    public void onGetProjectFail() {
        UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
        finish();
    }

    /**
     * Region and school ids are fixed at 0 and the licence id comes from li_id set in initData;
     * headers come from the question bank's GetMapParams, spelled out in full because the app's
     * own GetMapParams is imported.
     */
    private void getVideoList() {
        Map<String, String> map = new HashMap<>();
        map.put("province_id", "0");
        map.put("city_id", "0");
        map.put("jiaxiao_id", "0");
        map.put("licence_id", li_id + "");
        map.put("appid", "1");
        map.put("term", "1");
        OkHttpNetUtil.get(OkHttpNetUtil.GetCourseFrame, com.evrirel.questionbank.projecttwo.GetMapParams.getHeaderMap(map, PushActivity.this), map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("info", "------请求失败------->" + e.toString());
                UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                PushActivity.this.finish();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = null;
                try {
                    // If reading the body fails, result stays null; Gson returns null for null
                    // input, so the model is null and the selection below finds no course.
                    result = response.body().string();
                    Log.i("info", "------请求成功------->" + result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String finalResult = result;
                PushActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        DiBaseModel model = null;
                        try {
                            model = gson.fromJson(finalResult, DiBaseModel.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (model != null) {
                            DiResultModel diResultModel = model.getResult();
                            if (diResultModel != null) {
                                List<DiTitleModel> course = diResultModel.getCourse();
                                if (course != null && course.size() > 0) {
                                    // Each non-null course goes to kaoshi when its subject id
                                    // matches, and to jiqiao otherwise, so later entries overwrite
                                    // earlier ones. For example, with video_subject_id 200 and
                                    // courses 200 and 201, kaoshi is course 200 and jiqiao is
                                    // course 201.
                                    for (int i = 0; i < course.size(); i++) {
                                        DiTitleModel title = course.get(i);
                                        if (title != null) {
                                            if (title.getSubject_id() == video_subject_id) {
                                                kaoshi = title;
                                            } else {
                                                jiqiao = title;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Type 13 plays the first video of kaoshi, passing startType 1 and the
                        // whole course as beanList; an empty video list goes to the loading
                        // screen.
                        if (intentType == 13) {
                            if (kaoshi == null) {
                                UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                                finish();
                            } else {
                                List<DiVideoModel> list = kaoshi.getCourse_list();
                                if (list != null && list.size() > 0) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("startType", 1);
                                    bundle.putSerializable("beanList", kaoshi);
                                    bundle.putSerializable("bean", list.get(0));
                                    intent.setClass(PushActivity.this, ProjectTwoPlayerActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                                }
                                finish();
                            }
                        } else if (intentType == 14) {
                            if (jiqiao == null) {
                                UIManager.turnToAct(PushActivity.this, LoadingActivity_.class);
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bean", jiqiao);
                                intent.setClass(PushActivity.this, KeErJiQiaoListActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                });
            }
        });
    }

}
