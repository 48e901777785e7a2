/*
 * Shows one subject's study progress and study-log list, and runs the flows behind the start-study
 * and exam-hours buttons, each of which must pass an identity check first. A click passes the
 * study-time window and previous-subject checks. startVerify then picks a check method from the
 * rule: face detection, liveness, a server-side photo comparison, or none. Each method ends in
 * newRecordLimit, which posts an attendance request through the presenter. The presenter's
 * onFaceSuccess either opens the player or answers the question bank's VerifyListener. The fields
 * where (stage 1, 2 or 6), clickId (which button began the flow) and uuid (the log id) are shared
 * state that must be set before startVerify, because every later step reads them. EventBus events
 * refresh the logs and progress, raise sign-out prompts and carry face results back.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.main.bean.SubjectDurationLimit;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.bean.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.studyonline.activity.FaceDetect2Activity_;
import cn.com.brivonia.chexuetang.studyonline.activity.LogListActivity_;
import cn.com.brivonia.chexuetang.studyonline.activity.StudyPlayerActivity_;
import cn.com.brivonia.chexuetang.studyonline.adapter.LogListAdapter;
import cn.com.brivonia.chexuetang.studyonline.bean.JumpEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.ReviewStatus;
import cn.com.brivonia.chexuetang.studyonline.bean.SignOutEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.studyonline.presenter.LoginStudyFragmentPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.LoginStudyFragmentView;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.ui.MyProgressSeekBar;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.DensityUtils;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PermissionsResultUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TimeFormatUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bun.miitmdid.content.ContextKeeper;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.listener.ClassHourListener;
import com.evrirel.questionbank.listener.VerifyListener;
import com.evrirel.questionbank.ui.ClassHourActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the click listener for the two start buttons and the view callbacks that the
 * presenter calls when its requests finish.
 */
public class QualificationStudyBottomFragment extends BaseFragment<LoginStudyFragmentPresenter> implements View.OnClickListener, LoginStudyFragmentView {

    private String subject_name;
    private int subject_id;
    private int subjectDuration;
    private LinearLayout ll_start_study, ll_start_exam, ll_duration;
    private MyProgressSeekBar duration_study;
    private TextView tv_duration_youxiao, tv_class_hint;
    private TextView tv_effective_class_hour, tv_log_watch_more;
    private TextView text_class_num, tv_place_study, tv_class_per;
    private TextView tv_jsu_review, tv_jsu_review_2;
    private ListviewInScrollView list_study_record;
    private LogListAdapter adapter;
    private ArrayList<StudyLogModel> logList;
    private View layout_list_title, tv_noData_hint;
    private UserModel userModel;
    private RuleModel ruleModel;
    private StudyProgressModel studyProgressModel;
    private Context context;
    /**
     * Only 1, 2 and 6 are used. newRecordLimit maps them to the start, process and end step
     * constants, and any other value sends no step at all.
     */
    int where;//检测阶段
    private long start_time;
    private String imageStream;
    /**
     * Set from the start response in onFaceSuccess, from a VerifyEvent of type 1, or from the
     * chosen log before sign-out. It is sent with every later-stage request.
     */
    private String uuid;//记录的返回的uuid
    private int exam_duration, exam_duration_limit;//答题学时及其上限
    /**
     * Stays 0 until a flow sets it. Any value other than the study button's id is treated as an
     * exam flow, both in intentFaceActivity and in newRecordLimit.
     */
    private int clickId;//点击的按钮
    private int examming;//是否显示考试
    /**
     * Lets the JumpEvent handler react only while this fragment sits between onResume and onPause.
     */
    private boolean fragmentIsVisibility = true;
    /**
     * Passed to the face activity as "type". 1 means a check against the registered photo, 2 means
     * plain face detection, and 5 means photo collection.
     */
    private int startType;
    private VerifyListener verifyListener;
    private int province, city;
    /**
     * Reflects only the newest entry of the last loaded log list. When true, it adds a reminder
     * toast on each click but does not block anything.
     */
    private boolean hasNoSignOut;
    /**
     * Starts true, so both buttons work until setProgressData finds that the previous subject fell
     * short of its limit.
     */
    private boolean lastSubjectMeetLimit = true;

    /**
     * Marks the fragment as visible so that JumpEvent can trigger a study start here.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragmentIsVisibility = true;
        LogUtil.log(subject_name + "onResume");
    }

    /**
     * Clears the visibility flag and closes the daily exam-hours dialog so it does not outlive the
     * paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        fragmentIsVisibility = false;
        LogUtil.log(subject_name + "onPause");
        if (syDialog != null) {
            syDialog.dismiss();
        }
    }

    /**
     * Resumes whichever step asked for the permissions. 1024 continues to the face-detect activity
     * and 1025 continues to liveness detection. 1 re-checks the remaining permissions and either
     * starts liveness or asks again under 1025. Any denial shows a toast only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.log("请求权限返回" + requestCode);
        if (PermissionsResultUtil.hasAllPermissionsGranted(grantResults)) {
            if (requestCode == 1024) {
                intentFaceActivity();
            } else if (requestCode == 1025) {
                startLiveFront();
            } else if (requestCode == 1) {
                String[] per = PermissionsResultUtil.checkAndRequestPermission(context);
                if (per == null) {
                    startLiveFront();
                } else {
                    requestPermissions(per, 1025);
                }
            }
        } else {
            ToastUtils.showToast("缺少必要权限，请前往手机设置中打开");
        }
    }

    /**
     * Request 1 returns from the storage-access settings screen. The flow continues only on API R
     * and above with all-files access granted, and it then goes on like permission request 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                String[] per = PermissionsResultUtil.checkAndRequestPermission(context);
                if (per == null) {
                    startLiveFront();
                } else {
                    requestPermissions(per, 1025);
                }
            } else {
                ToastUtils.showToast("未授权，无法访问外部存储");
            }
        }
    }

    /**
     * Packs the subject and its initial progress under the keys that onCreate reads back.
     */
    public static QualificationStudyBottomFragment newInstance(int subject_id, String subject_name, StudyProgressModel studyProgressModel) {
        QualificationStudyBottomFragment fragment = new QualificationStudyBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        bundle.putString("subject_name", subject_name);
        bundle.putSerializable("studyProgress", studyProgressModel);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * UPDATE_CLASS is posted after a sign-out verification event or a successful timing upload.
     * Reloading the logs also recomputes exam_duration and hasNoSignOut.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.message == MessageEvent.UPDATE_CLASS) {//刷新学习日志
                getLogList();
            }
        }
    }

    /**
     * Progress pushed from elsewhere re-renders the counters and re-evaluates
     * lastSubjectMeetLimit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StudyProgressModel progressModel) {
        setProgressData(progressModel);
    }


    /**
     * Sets clickId and where before startVerify, because intentFaceActivity and newRecordLimit
     * read them later. Only the visible fragment reacts, so hidden subject fragments ignore the
     * jump.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(JumpEvent moonEvent) {
        if (moonEvent != null && moonEvent.isJump && fragmentIsVisibility) {
            clickId = R.id.ll_start_study;
            where = 1;
            startVerify(ruleModel.getStart());
        }

    }

    /**
     * Handles only this subject's events. An unfinished log (status 0 and is_finished 0) may be
     * signed out once its duration reaches log_duration_limit. For example, a limit of 600 with a
     * duration of 900 offers sign-out, while a duration of 300 shows the refusal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SignOutEvent moonEvent) {
        if (moonEvent != null && moonEvent.getSubject_id() == subject_id) {
            StudyLogModel model = moonEvent.getModel();
            LogUtil.log("-----收到点击事件---->" + model.toString());
            if (model.getStatus() == 0 && model.getIs_finished() == 0) {
                if (model.getDuration() >= ruleModel.getLog_duration_limit()) {
                    canSignOutDialog(model);
                } else {
                    noSignOutDialog();
                }
            }
        }
    }

    //人脸采集结果事件响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceSuccess(VerifyEvent event) {
        if (event != null) {
            if (clickId == R.id.ll_start_exam) {
                if (event.isSuccess) {
                    switch (event.type) {
                        case 1:
                            uuid = event.uuid;
                            verifyListener.verify(true);
                            break;
                        case 2:
                            verifyListener.verify(true);
                            break;
                        case 6:
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CLASS));
                            verifyListener.verify(true);
                            break;
                    }
                } else {
                    verifyListener.verify(false);
                }
            } else {
                if (event.isSuccess && event.type == 6) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CLASS));
                }
            }

        }
    }

    /**
     * The presenter gets this fragment as its view, so its request results come back through the
     * callbacks below.
     */
    @Override
    public LoginStudyFragmentPresenter createPresenter() {
        return new LoginStudyFragmentPresenter(this);
    }

    /**
     * Arguments are read here, before onCreateView uses subject_id. Registering on EventBus is
     * paired with unregistering in onDestroy. The liveness action list is filled once per fragment
     * instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            subject_name = bundle.getString("subject_name");
            subject_id = bundle.getInt("subject_id");
            studyProgressModel = (StudyProgressModel) bundle.getSerializable("studyProgress");
        }
        context = getActivity();
        EventBus.getDefault().register(this);
        checkLiveActionsSettingOk();
        LogUtil.log(subject_name + "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qualification_study_bottom, container, false);
        ll_start_study = view.findViewById(R.id.ll_start_study);
        ll_start_exam = view.findViewById(R.id.ll_start_exam);
        tv_duration_youxiao = view.findViewById(R.id.tv_duration_youxiao);
        list_study_record = view.findViewById(R.id.list_study_record);
        tv_noData_hint = view.findViewById(R.id.tv_noData_hint);
        text_class_num = view.findViewById(R.id.text_class_num);
        duration_study = view.findViewById(R.id.duration_study);
        layout_list_title = view.findViewById(R.id.layout_list_title);
        tv_effective_class_hour = view.findViewById(R.id.tv_effective_class_hour);
        tv_log_watch_more = view.findViewById(R.id.tv_log_watch_more);
        ll_duration = view.findViewById(R.id.ll_duration);
        tv_place_study = view.findViewById(R.id.tv_place_study);
        tv_class_hint = view.findViewById(R.id.tv_class_hint);
        tv_class_per = view.findViewById(R.id.tv_class_per);
        tv_jsu_review = view.findViewById(R.id.tv_jsu_review);
        tv_jsu_review_2 = view.findViewById(R.id.tv_jsu_review_2);

        ll_start_study.setOnClickListener(this);
        ll_start_exam.setOnClickListener(this);
        // Hands the log list currently in memory to the full-list screen instead of reloading it
        // there.
        tv_log_watch_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", logList);
                bundle.putString("name", subject_name);
                bundle.putInt("subject_id", subject_id);
                UIManager.turnToAct(context, LogListActivity_.class, bundle);
            }
        });

        // The adapter shares this list, and onGetLogListSuccess refills it in place.
        logList = new ArrayList<>();
        adapter = new LogListAdapter(getActivity(), logList);
        list_study_record.setAdapter(adapter);
        list_study_record.setEmptyView(tv_noData_hint);
        // Uses the same sign-out rule as the SignOutEvent handler. A finished log in stage -1
        // instead shows its stored error reason.
        list_study_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudyLogModel logBean = (StudyLogModel) parent.getItemAtPosition(position);
                if (logBean.getStatus() == 0 && logBean.getIs_finished() == 0) {
                    //未签退
                    if (logBean.getDuration() >= ruleModel.getLog_duration_limit()) {
                        canSignOutDialog(logBean);
                    } else {
                        noSignOutDialog();
                    }
                } else {
                    if (logBean.getStage() == -1) {
                        timeLessDialog(logBean);
                    }
                }
            }
        });

        // User and rule are read from local storage. Later flows reload the rule so that they use
        // the latest saved copy.
        userModel = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        // When more than one entry matches the subject, the last match wins. If nothing matches,
        // the limit keeps its current value, which starts at 0. For example, entries
        // [{1,3600},{4,1800}] on subject 4 give 1800.
        List<SubjectDurationLimit> lt = ruleModel.getExam_subject_duration();
        if (lt != null && lt.size() > 0) {
            for (int i = 0; i < lt.size(); i++) {
                SubjectDurationLimit item = lt.get(i);
                if (subject_id == item.getSubject_id()) {
                    exam_duration_limit = item.getDuration();
                }
            }
        } else {
            exam_duration_limit = 0;
        }

        province = userModel.getProvince_id();
        city = userModel.getCity_id();

        //按课程类型与城市决定显示已学学时还是有效学时
        if (CourseTypeManager.isDefaultView(UserModel.getLicenceId(context))) {
            // In cities picked by AreaManagerUtil, the counter is labelled as hours studied and a
            // disclaimer is added. Elsewhere, the rule's is_showvalidperiod flag decides whether
            // effective hours are shown at all.
            if (AreaManagerUtil.isShowdurationwithcity(city)) {
                ll_duration.setVisibility(View.VISIBLE);
                tv_duration_youxiao.setText("已学学时");
                tv_class_hint.setVisibility(View.VISIBLE);
                tv_class_hint.setText(Html.fromHtml("<font color='#d8282a' >已学学时：</font><font color='#999999'>此学时非有效学时，有效学时请咨询计时平台</font>"));
            } else {
                if (ruleModel.getIs_showvalidperiod() == 1) {
                    ll_duration.setVisibility(View.VISIBLE);
                    tv_class_hint.setVisibility(View.GONE);
                    tv_duration_youxiao.setText("有效学时");
                } else {
                    ll_duration.setVisibility(View.GONE);
                    tv_class_hint.setVisibility(View.GONE);
                }
            }
            if (city == 321200) {
                duration_study.setVisibility(View.GONE);
            }
        } else {
            ll_duration.setVisibility(View.GONE);
            tv_class_hint.setVisibility(View.GONE);
        }


        if (ruleModel != null) {
            examming = ruleModel.getExam_isshow();
            // The exam-hours entry is shown only when the rule's exam_isshow equals 1.
            if (examming == 1) {//查看是否需要显示考试入口
                ll_start_exam.setVisibility(View.VISIBLE);
            } else {
                ll_start_exam.setVisibility(View.GONE);
            }
        } else {
            ll_start_exam.setVisibility(View.GONE);
        }

        getLogList();//刷新日志数据
        getReviewStatus();//获取学时同步状态
        setProgressData(studyProgressModel);//设置进度
        // The seek-bar thumb is rescaled to an 80 dp square so it matches the bar at any screen
        // density.
        BitmapDrawable bmDrawable = getNewDrawable(getActivity(), R.drawable.seek_bar_thumb, DensityUtils.dip2px(context, 80), DensityUtils.dip2px(context, 80));
        duration_study.setThumb(bmDrawable);

        // Because of short-circuiting, the date is recorded only when the popup rule is on. The
        // dialog then appears at most once per calendar day.
        if (ruleModel.getExam_popup_window() == 1 && isTodayFirstExamHours()) {//提示学时
            showExamHoursDialog();
        }

        LogUtil.log(subject_name + "onCreateView");
        return view;
    }

    /**
     * Holds only the exam-hours dialog, so that onPause can dismiss it.
     */
    private SYDialog syDialog;

    //每天首次进入时提示答题学时
    private void showExamHoursDialog() {

        syDialog = new SYDialog.Builder(context)
                .setDialogView(R.layout.dialog_exam_hours_hint)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        ImageView imageView = view.findViewById(R.id.image_finish);
                        Button start = view.findViewById(R.id.dialog_start_to_exam);
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (hasNoSignOut) {
                                    ToastUtils.showToast("您上条电子日志未签退，为防止学时无效，请您学习完成后签退！");
                                }

                                List<String> lt = ruleModel.getStudy_time_zone();
                                // The window applies only when the rule lists at least a start and
                                // an end time. Outside it, the toast names both bounds and nothing
                                // starts.
                                if (lt != null && lt.size() > 1 && !TimeFormatUtil.isBetweenTime(lt.get(0), lt.get(1))) {
                                    ToastUtils.showToast(lt.get(0) + "至" + lt.get(1) + "才能学习");
                                } else {
                                    if (lastSubjectMeetLimit) {
                                        ruleModel = RuleModel.getRule(context);
                                        clickId = R.id.ll_start_exam;
                                        startExam();
                                    } else {
                                        ToastUtils.showToast("上一个科目观看时长未达到要求");
                                    }
                                }

                            }
                        });
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                }).show();

    }

    /**
     * Content is built only for stage -1 logs, which is the only case that calls this method. Any
     * other stage would give an empty message.
     */
    private void timeLessDialog(StudyLogModel logBean) {
        //提示短信息
        StringBuffer sb = new StringBuffer();
        if (logBean.getStage() == -1) {
            sb.append("原因：");
            sb.append(logBean.getError_msg());
        }
        new SYDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent(sb.toString())
                .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Setting where to 6 and uuid to the chosen log makes the end-stage verification and
     * newRecordLimit sign out that exact log. clickId keeps its last value.
     */
    private void canSignOutDialog(StudyLogModel item) {
        new SYDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent("上次学习未签退，不及时签退，学时可能会无效")
                .setPositiveButton("立即签退", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        where = 6;
                        uuid = item.getUuid();
                        startVerify(ruleModel.getLogout());
                    }
                })
                .show();
    }

    private void noSignOutDialog() {
        new SYDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent("未达到最短有效时间，不能签退！")
                .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * start_time is in epoch seconds and becomes s_time for every timingAdd in this session.
     * check_interval is divided by 60 with integer division, so 900 becomes 15.
     */
    private void startExam() {
        start_time = System.currentTimeMillis() / 1000;
        //设置时间间隔
        SharedPreferencesDB.getInstance(ContextKeeper.getApplicationContext()).setClassHourTime(ruleModel.getCheck_interval() / 60);

        // The total and the today counts both carry the exam hours summed from the loaded logs.
        Intent intent = new Intent(ContextKeeper.getApplicationContext(), ClassHourActivity.class);
        intent.putExtra("subjectType", CourseTypeManager.getExamSubjectId(subject_id));
        intent.putExtra("classHourTotal", exam_duration);
        intent.putExtra("classHourToday", exam_duration);
        intent.putExtra("timeLimit", exam_duration_limit);
        LogUtil.log("-------答题计时限制------->" + exam_duration_limit);
        intent.putExtra("log_duration_limit", ruleModel.getLog_duration_limit());
        // finish is true only when a positive limit is already reached. For example, a limit of
        // 3600 with 3600 summed gives true. A limit of 0 always gives false.
        if (exam_duration_limit > 0) {
            if (exam_duration >= exam_duration_limit) {
                intent.putExtra("finish", true);
            } else {
                intent.putExtra("finish", false);
            }
        } else {//控制学时无显示
            intent.putExtra("finish", false);
        }
        startActivity(intent);

        // The question bank calls back with keyType 1 at start, 2 at each check interval and 3 at
        // the end. The listener it passes is stored so the asynchronous verification results can
        // answer it later.
        QuestionBankHelper.setClassHourListener(new ClassHourListener() {
            @Override
            public void classHourVerify(int status, long time, VerifyListener listener, int keyType) {
                LogUtil.log("----时间------>" + time);
                verifyListener = listener;
                switch (keyType) {
                    case 1:
                        where = 1;
                        startVerify(ruleModel.getStart());
                        break;
                    case 2:
                        where = 2;
                        // Each periodic check first reports one full interval of exam time, then
                        // verifies the user.
                        timingAdd(ruleModel.getCheck_interval());
                        startVerify(ruleModel.getPlaying());
                        break;
                    case 3:
                        where = 6;
                        // At the end, only the part of the elapsed time not yet covered by whole
                        // intervals is reported. For example, 2,000,000 ms is 2000 s, and 2000 mod
                        // 900 gives 200. With an interval of 0, the whole elapsed time is sent.
                        if (ruleModel.getCheck_interval() != 0) {
                            int remainder = (int) (time / 1000 % ruleModel.getCheck_interval());
                            timingAdd(remainder);
                        } else {
                            int seconds = (int) (time / 1000);
                            timingAdd(seconds);
                        }
                        startVerify(ruleModel.getLogout());
                        break;
                }

            }
        });

    }


    /**
     * Side effect: today's date is stored when it differs from the saved one. Only the first call
     * of a day returns true, and a missing value counts as a new day.
     */
    private boolean isTodayFirstLogin() {
        String time = PreferenceUtils.getPrefString(context, PrefereStringUtil.TodayTime, "");
        String lastMonth = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (time.equals(lastMonth)) {
            return false;
        } else {
            PreferenceUtils.setPrefString(context, PrefereStringUtil.TodayTime, lastMonth);
            return true;
        }
    }

    /**
     * Same once-per-day check as isTodayFirstLogin, but under its own key, so the two prompts are
     * counted separately.
     */
    private boolean isTodayFirstExamHours() {
        String time = PreferenceUtils.getPrefString(context, PrefereStringUtil.TodayExamHoursTime, "");
        String lastMonth = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (time.equals(lastMonth)) {
            return false;
        } else {
            PreferenceUtils.setPrefString(context, PrefereStringUtil.TodayExamHoursTime, lastMonth);
            return true;
        }
    }

    //专业拍照提示框
    private void hintPhotoTipStyle() {
        new SYDialog.Builder(context)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setDialogView(R.layout.photo_collect_tip)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog iDialog, View view, int layoutRes) {
                        view.findViewById(R.id.blue_close_img).setOnClickListener(new View.OnClickListener() {//关闭
                            @Override
                            public void onClick(View v) {
                                iDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.btn_start_ca).setOnClickListener(new View.OnClickListener() {//拍照采集
                            @Override
                            public void onClick(View v) {
                                iDialog.dismiss();
                                String[] per = PermissionsResultUtil.checkAndRequestPermission(context);
                                startType = 5;
                                if (per == null) {
                                    intentFaceActivity();
                                } else {
                                    requestPermissions(per, 1024);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Builds the face-detect arguments from shared state. isExamHandler is false only for the
     * study button. uuid is sent only after the start stage, and isStartStudy is added only for
     * photo collection.
     */
    private void intentFaceActivity() {
        Bundle bundle = new Bundle();
        if (clickId == R.id.ll_start_study) {
            bundle.putBoolean("isExamHandler", false);
        } else {
            bundle.putBoolean("isExamHandler", true);
        }
        bundle.putInt("course_id", 0);
        bundle.putInt("where", where);
        if (where != 1) {
            bundle.putString("uuid", uuid);
        }
        bundle.putInt("type", startType);
        bundle.putInt("subject_id", subject_id);
        if (startType == 5) {//拍照采集
            bundle.putBoolean("isStartStudy", true);
        }
        UIManager.turnToAct(context, FaceDetect2Activity_.class, bundle);
    }

    /**
     * 计时
     *
     * @param duration
     */
    private void timingAdd(int duration) {
        exam_duration += duration;
        Map<String, String> params = new HashMap<>();
        if (!MyTextUtils.isEmpty(uuid) && duration >= 1) {
            params.put("uuid", uuid);//日志的uuid
            params.put("term", userModel.getTerm() + "");//培训期
            params.put("video_id", "0");//课件
            params.put("subject_id", subject_id + "");//科目
            params.put("period", "0");// 课件时段
            params.put("duration", "0");//课件时长
            params.put("s_time", start_time + "");//开始时间
            params.put("e_time", System.currentTimeMillis() / 1000 + "");//结束时间
            params.put("is_finish", "0");// 是否完成
            params.put("point", "0");//距离点
            params.put("total_duration", "0");// 课件总长
            params.put("cata_id", userModel.getCata_id() + "");//课程类型
            params.put("timer_duration", duration + "");//计时时长
            params.put("is_exam_duration", "1");//是否是考试学时
            presenter.subVideo(GetRequestBodyUtil.getBody(params), GetMapParams.getHeaderMap(params, context));
        } else {
            ToastUtils.showToast("学时异常");
        }

    }

    /**
     * Decodes the resource and scales it to the given pixel size. When the bitmap has no density,
     * the screen's metrics are applied so the drawable is not rescaled again.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int mResId, int newW, int newH) {
        Resources res = activity.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, mResId);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
        BitmapDrawable newBitmapDrawable = new BitmapDrawable(newBitmap);
        if (newBitmapDrawable.getBitmap().getDensity() == 0) {
            newBitmapDrawable.setTargetDensity(res.getDisplayMetrics());
        }
        return newBitmapDrawable;
    }

    /**
     * The unsigned-log toast is only a reminder. The study-time window blocks the click. In
     * provinces picked by AreaManagerUtil, the first click of each day shows a warning and
     * proceeds only after the user confirms it.
     */
    @Override
    public void onClick(View v) {
        if (hasNoSignOut) {
            ToastUtils.showToast("您上条电子日志未签退，为防止学时无效，请您学习完成后签退！");
        }
        List<String> lt = ruleModel.getStudy_time_zone();
        if (lt != null && lt.size() > 1 && !TimeFormatUtil.isBetweenTime(lt.get(0), lt.get(1))) {
            ToastUtils.showToast(lt.get(0) + "至" + lt.get(1) + "才能学习");
        } else {
            if (AreaManagerUtil.isShowJXView(province) && isTodayFirstLogin()) {
                new SYDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setContent("请确保学员本人学习，请注意保护个人隐私，请按智驾学苑平台要求进行人脸识别，一旦发现使用照片、视频截图或非法手段等打卡行为的，平台将把相关信息汇报至江西省公路运输管理局，由运管部门进行处理，情节严重的将交由公安部门处理。", "#ffff0000")
                        .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                clickStudyButton(v);
                            }
                        })
                        .show();
            } else {
                clickStudyButton(v);
            }
        }
    }

    /**
     * Reloads the rule before routing. Study sets stage 1 and verifies with the rule's start
     * method. Exam leaves where to the question bank callback inside startExam.
     */
    private void clickStudyButton(View v) {
        if (lastSubjectMeetLimit) {
            ruleModel = RuleModel.getRule(context);
            switch (v.getId()) {
                case R.id.ll_start_study:
                    clickId = R.id.ll_start_study;
                    where = 1;
                    startVerify(ruleModel.getStart());
                    break;
                case R.id.ll_start_exam:
                    clickId = R.id.ll_start_exam;
                    startExam();
                    break;
            }
        } else {
            ToastUtils.showToast("上一个科目观看时长未达到要求");
        }
    }


    /**
     * Unregisters from EventBus, matching the registration in onCreate, so no events reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log(subject_name + "destroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offered when the user has no registered photo but the rule allows collection in the app.
     * Confirming opens the photo-collection tips.
     */
    private void hintCollectPhoto() {
        SYDialog.Builder builder = new SYDialog.Builder(context).setTitle("提示").setContent("您还没有照片采集，是否采集报名照片？");
        builder.setPositiveButton(new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                // 开启拍照
                hintPhotoTipStyle();
            }
        });
        builder.setNegativeButton(new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 按验证方式发起验证
     */
    private void startVerify(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        bundle.putInt("course_id", 0);

        // The user is reloaded so that the is_collection check sees the latest saved value.
        this.userModel = UserModel.getUserModel(context);
        switch (type) {
            case 1:
                if (userModel.getIs_collection() == 1) {
                    startType = 1;
                    String[] per = PermissionsResultUtil.checkAndRequestPermission(context);
                    if (per == null) {
                        intentFaceActivity();
                    } else {
                        requestPermissions(per, 1024);
                    }
                } else if (ruleModel.getIs_collection() == 1) {
                    hintCollectPhoto();
                } else {
                    ToastUtils.showToast("请到报名的驾校采集照片");
                }
                break;
            case 2:
                break;
            case 4:
                startType = 2;
                String[] per = PermissionsResultUtil.checkAndRequestPermission(context);
                if (per == null) {
                    intentFaceActivity();
                } else {
                    requestPermissions(per, 1024);
                }
                break;
            case 5:
                if (userModel.getIs_collection() == 1) {
                    String[] strings = PermissionsResultUtil.checkAndRequestPermission(context);
                    if (strings == null) {
                        startLiveFront();
                    } else {
                        requestPermissions(strings, 1025);
                    }
                } else if (ruleModel.getIs_collection() == 1) {
                    hintCollectPhoto();
                } else {
                    ToastUtils.showToast("请到报名的驾校采集照片");
                }
                break;
            case 6:
                // The download runs on a worker thread because Android forbids network access on
                // the main thread. The progress dialog covers the wait.
                showProgressDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFile(userModel.getCheckphoto());
                    }
                }).start();
                break;
            default:
                newRecordLimit(0, "");
                break;
        }
    }

    /**
     * 网络图片转换为字符串
     *
     * @param imagePath
     */
    private void getFile(String imagePath) {
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            URL url = new URL(imagePath);//url 这里是一个带有图片地址的URL。
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            int len = -1;
            con.setConnectTimeout(4000);
            //得到文件的流
            is = con.getInputStream();
            //用ByteArrayOutputStream做缓存
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            //开辟一块内存单元。用来读取文件。
            byte[] buf = new byte[2048];
            //循环读取文件流
            while ((len = is.read(buf)) != -1) {
                //向ByteArrayOutputStream写buf
                os.write(buf, 0, len);
            }
            is.close();
            //把os里的数据转换到字节流的数组中 让其进行base64 的编码
            imageStream = android.util.Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);

            // The fragment may have been detached during the download. In that case the result is
            // dropped instead of touching a missing activity.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newRecordLimit(1, imageStream);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            onPhotoDownloadFailed();
        } catch (ProtocolException e) {
            e.printStackTrace();
            onPhotoDownloadFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPhotoDownloadFailed();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Closes the progress dialog and, in an exam flow, reports failure to the question bank so its
     * verification does not wait forever.
     */
    private void onPhotoDownloadFailed() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (clickId == R.id.ll_start_exam) {
                    verifyListener.verify(false);
                }
            }
        });
    }


    /**
     * 发起考勤总接口与计时请求
     */
    private void newRecordLimit(int type, String image) {
        Map<String, String> params = new HashMap<>();
        if (where == 1) {//开始
            params.put("step", VerifyWhereUtil.start);
            params.put("position", VerifyWhereUtil.daily_start);
        } else if (where == 2) {//进行中
            params.put("step", VerifyWhereUtil.process);
            params.put("position", VerifyWhereUtil.daily_process);
        } else if (where == 6) {//结束
            params.put("step", VerifyWhereUtil.end);
            params.put("position", VerifyWhereUtil.daily_end);
        }

        params.put("verify_type", type + "");//验证类型
        params.put("subject_id", subject_id + "");//科目id
        params.put("image", image); //图片内容
        params.put("duration_limit", ruleModel.getDuration_limit() + "");//总时长
        params.put("term", userModel.getTerm() + "");//培训期
        if (where != 1) {
            params.put("uuid", uuid);//唯一标识
        } else {
            params.put("uuid", "");//唯一标识
        }
        params.put("course_id", "0");
        // Only the study button records normal hours. Exam flows and sign-outs begun from another
        // flow send 1.
        if (clickId == R.id.ll_start_study) {
            params.put("is_exam_duration", "0");//是否是考试学时
        } else {
            params.put("is_exam_duration", "1");//是否是考试学时
        }


        RequestBody body = GetRequestBodyUtil.getBody(params);
        presenter.faceDetect(body, GetMapParams.getHeaderMap(params, context));
    }

    /**
     * 获取学习日志
     */
    private void getLogList() {
        Map<String, String> params = new HashMap<>();
        params.put("subject_id", subject_id + "");
        params.put("term", userModel.getTerm() + "");
        presenter.getstudyLog(params, GetMapParams.getHeaderMap(params, context));
    }

    /**
     * 获取学时同步状态
     */
    private void getReviewStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("subject_id", subject_id + "");
        params.put("term", userModel.getTerm() + "");
        presenter.getReviewStatus(params, GetMapParams.getHeaderMap(params, context));
    }


    /**
     * Only the first entry decides hasNoSignOut. A null or empty result clears the flag, empties
     * the adapter and hides the list header and the more link.
     */
    @Override
    public void onGetLogListSuccess(List<StudyLogModel> result) {
        if (result != null && result.size() > 0) {
            logList.clear();
            logList.addAll(result);
            adapter.updateList(logList);
            // Keeps the list embedded in the scroll view from taking focus after a refresh.
            list_study_record.setFocusable(false);

            if (result.get(0).getStatus() == 0 && result.get(0).getIs_finished() == 0) {
                hasNoSignOut = true;
            } else {
                hasNoSignOut = false;
            }

            initClassHours(result);
            tv_log_watch_more.setVisibility(View.VISIBLE);
            layout_list_title.setVisibility(View.VISIBLE);
        } else {
            hasNoSignOut = false;
            tv_log_watch_more.setVisibility(View.GONE);
            adapter.updateList(null);
            layout_list_title.setVisibility(View.GONE);

        }
    }

    /**
     * Sums the durations of exam-time entries only. For example, exam entries of 600 and 300 next
     * to a study entry of 500 give 900.
     */
    private void initClassHours(List<StudyLogModel> list) {
        exam_duration = 0;
        for (int i = 0; i < list.size(); i++) {
            StudyLogModel item = list.get(i);
            if (item.getIs_exam_duration() == 1) {//考试学时
                exam_duration += item.getDuration();
            }
        }
    }


    /**
     * Shows the continue-studying prompt after the effective-hours counter.
     */
    private void setTextViewAndHtml() {
        String hintStr = "继续学习";
        String hintStrSpan = "。";
        tv_place_study.setVisibility(View.VISIBLE);
        tv_place_study.setText(Html.fromHtml("<font color='#999999'>，请</><font color='#d8282a' >" + hintStr + "</font><font color='#999999'>" + hintStrSpan + "</font>"));
    }

    /**
     * 设置进度
     *
     * @param progressModel
     */
    public void setProgressData(StudyProgressModel progressModel) {
        if (progressModel == null) {
            LogUtil.log("model==null");
            return;
        }
        StudyProgressModel.DurationBean duration = progressModel.getDuration();
        List<StudyProgressModel.DurationBean.DurationListBean> finish_duration = duration.getFinish_duration();

        List<StudyProgressModel.DurationBean.DurationListBean> subject_duration = duration.getSubject_duration();
        List<StudyProgressModel.DurationBean.DurationListBean> daily_study_duration = duration.getDaily_study_duration();
        List<StudyProgressModel.DurationBean.DurationListBean> daily_validate_duration = duration.getDaily_validate_duration();
        List<StudyProgressModel.DurationBean.ProGressBean> daily_finish_progress = duration.getDaily_finish_progress();

        //判断上一个课程是否达到限制
        if (finish_duration != null) {
            for (int i = 0; i < finish_duration.size(); i++) {
                StudyProgressModel.DurationBean.DurationListBean item = finish_duration.get(i);
                if (item.getSubject() == subject_id) {
                    if (i != 0) {
                        StudyProgressModel.DurationBean.DurationListBean lastItem = finish_duration.get(i - 1);
                        int validate_duration = lastItem.getDuration();
                        if (ruleModel.getSubject1_duration_limit() != 0) {
                            if (validate_duration < ruleModel.getSubject1_duration_limit()) {
                                lastSubjectMeetLimit = false;
                            } else {
                                lastSubjectMeetLimit = true;
                            }
                        } else {
                            lastSubjectMeetLimit = true;
                        }
                    } else {
                        lastSubjectMeetLimit = true;
                    }
                    break;
                }
            }
        }


        // subjectDuration must be set here before the daily-validate block below compares against
        // it.
        if (subject_duration != null) {
            for (int i = 0; i < subject_duration.size(); i++) {
                StudyProgressModel.DurationBean.DurationListBean item = subject_duration.get(i);
                if (item.getSubject() == subject_id) {
                    subjectDuration = item.getDuration();
                    break;
                }
            }
        }

        if (daily_study_duration != null) {
            for (int i = 0; i < daily_study_duration.size(); i++) {
                StudyProgressModel.DurationBean.DurationListBean item = daily_study_duration.get(i);
                if (item.getSubject() == subject_id) {
                    // Integer division by 60, so 125 shows as 2.
                    String classHours = item.getDuration() / 60 + "";
                    text_class_num.setText(classHours);
                    break;
                }
            }
        }

        if (daily_validate_duration != null) {
            for (int i = 0; i < daily_validate_duration.size(); i++) {
                StudyProgressModel.DurationBean.DurationListBean item = daily_validate_duration.get(i);
                if (item.getSubject() == subject_id) {
                    String classHours = item.getDuration() / 60 + "";
                    tv_effective_class_hour.setText(classHours);

                    // The continue prompt appears only in cities picked by AreaManagerUtil, and
                    // only while today's valid duration is below subjectDuration.
                    if (AreaManagerUtil.isShowdurationwithcity(city)) {
                        if (item.getDuration() >= subjectDuration) {//达到要求
                            tv_place_study.setVisibility(View.GONE);
                        } else {
                            setTextViewAndHtml();
                        }
                    } else {
                        tv_place_study.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        if (daily_finish_progress != null) {
            for (int i = 0; i < daily_finish_progress.size(); i++) {
                StudyProgressModel.DurationBean.ProGressBean item = daily_finish_progress.get(i);
                if (item.getSubject() == subject_id) {
                    // The bar runs from 0 to 100 and the cast truncates, so 99.7 shows as 99. At
                    // 100 or more, the bar is full and the percentage label appears, except in the
                    // one city hidden elsewhere.
                    double p = item.getProgress();
                    duration_study.setMax(100);
                    if (p >= 100) {
                        duration_study.setProgress(100);
                        if (city == 321200) {
                            tv_class_per.setVisibility(View.GONE);
                        } else {
                            tv_class_per.setVisibility(View.VISIBLE);
                        }
                    } else {
                        duration_study.setProgress((int) p);
                        tv_class_per.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called after the attendance request succeeds. Stage 6 only reloads the logs. With a duration
     * limit set, a remaining time of 0 or less stops the flow with a toast. Otherwise the start
     * stage stores the new uuid and either opens the player for study or approves the exam. Later
     * stages approve only exam flows.
     */
    @Override
    public void onFaceSuccess(StartStudyModel studyModel) {
        if (where == 6) {//更新学习日志数据
            getLogList();
        } else if (ruleModel.getDuration_limit() != 0) {//有学习限制
            if (studyModel.getRemain_duration() <= 0) {//不可以进入学习
                ToastUtils.showToast("今日学时已经达到上限");
            } else {//可以进入学习
                if (where == 1) {
                    uuid = studyModel.getUuid();
                    if (clickId == R.id.ll_start_study) {
                        Bundle bundle = new Bundle();

                        bundle.putInt("type", 1);
                        bundle.putSerializable("startBean", studyModel);
                        bundle.putInt("subject_id", subject_id);
                        UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle);
                    } else {
                        verifyListener.verify(true);
                    }
                } else {
                    if (clickId == R.id.ll_start_exam) {
                        verifyListener.verify(true);
                    }
                }
            }
        } else {//没有时间限制
            // Same routing as above, without the remaining-time check, because the rule sets no
            // duration limit.
            if (where == 1) {
                uuid = studyModel.getUuid();
                if (clickId == R.id.ll_start_study) {
                    Bundle bundle = new Bundle();

                    bundle.putInt("type", 1);
                    bundle.putSerializable("startBean", studyModel);
                    bundle.putInt("subject_id", subject_id);
                    UIManager.turnToAct(context, StudyPlayerActivity_.class, bundle);
                } else {
                    verifyListener.verify(true);
                }
            } else {
                if (clickId == R.id.ll_start_exam) {
                    verifyListener.verify(true);
                }
            }
        }
    }

    /**
     * Only one of the two labels is shown, chosen by city. Status 1 or 2 reads as synced, and any
     * other status reads as not synced. A null result hides both labels.
     */
    @Override
    public void onGetReviewStatus(ReviewStatus result) {
        if (result != null) {
            if (city == 321200) {
                tv_jsu_review.setVisibility(View.GONE);
                tv_jsu_review_2.setVisibility(View.VISIBLE);
            } else {
                tv_jsu_review_2.setVisibility(View.GONE);
                tv_jsu_review.setVisibility(View.VISIBLE);
            }

            if (result.getStatus() == 1 || result.getStatus() == 2) {
                tv_jsu_review.setText(subject_name + "学时已同步");
                tv_jsu_review_2.setText(subject_name + "学时已同步");
            } else {
                tv_jsu_review.setText(subject_name + "学时未同步");
                tv_jsu_review_2.setText(subject_name + "学时未同步");
            }


        } else {
            tv_jsu_review.setVisibility(View.GONE);
            tv_jsu_review_2.setVisibility(View.GONE);
        }
    }

    /**
     * Posting UPDATE_CLASS reloads the logs in every registered fragment, which also brings the
     * local exam_duration back in line with the server.
     */
    @Override
    public void onSubVideoSuccess(String result) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CLASS));
    }

    /**
     * Also closes the progress dialog that startVerify opened for a photo download.
     */
    @Override
    public void onErrorCode(BaseModel result) {
        super.onErrorCode(result);
        dismissProgressDialog();
    }

    /**
     * Filled in onCreate and passed to setLives as the liveness actions to request.
     */
    private ArrayList<Integer> mSettingLiveActionsList = new ArrayList<>();

    /**
     * 活体检测
     */
    private void startLiveFront() {
        Builder bulider = new Builder();
        bulider.setLicence(Builder.licence).setFrontDetectCallback(new FrontDetectCallback() {
            @Override
            public void onLivenessSuccess(byte[] currentBestFace, String currentBestId, byte[] imageA, String livePhotoIdA, byte[] imageB) {
                if (currentBestFace != null && currentBestId != null && !TextUtils.isEmpty(currentBestId)
                        && imageA != null && livePhotoIdA != null && !TextUtils.isEmpty(livePhotoIdA)) {
                    bulider.setFaceResult(MyApplication.getInstance(), 5, 0.0, "", "");
                } else {
                    bulider.setFaceResult(MyApplication.getInstance(), 6, 0.0, "", "");
                }
            }

            @Override
            public void onLivenessFail(int errorCode) {
                bulider.setFaceResult(MyApplication.getInstance(), 6, 0.0, "", "");
            }

            @Override
            public void onLivenessCancel() {
            }
        }).isFrontHack(true)
                .isServerLive(false)
                .isResultPage(true)
                .setLives(mSettingLiveActionsList, 2, true)
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean didActiveLive, boolean didFrontLivePass, String frontLiveMsg, double frontLiveScore, int intLiveResultCode, byte[] bestFace, byte[] goodFace, HashMap<Integer, byte[]> bytesList) {
                        LogUtil.log("返回最佳人脸");
                        newRecordLimit(5, android.util.Base64.encodeToString(bestFace, android.util.Base64.NO_WRAP));
                    }
                }).startActivity(getActivity(), LiveActivity.class);
    }


    /**
     * Adds four liveness action codes. Each call appends them again, so it runs only once, from
     * onCreate.
     */
    private void checkLiveActionsSettingOk() {
        mSettingLiveActionsList.add(1000);
        mSettingLiveActionsList.add(1001);
        mSettingLiveActionsList.add(1004);
        mSettingLiveActionsList.add(1005);
    }
}
