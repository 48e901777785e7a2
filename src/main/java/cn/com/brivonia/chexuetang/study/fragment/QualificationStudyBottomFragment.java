/*
 * Shows one subject's study records, counted hours and progress bar, and starts either a study
 * session or a timed exam only after a login check and the configured identity check. Rules read
 * from the stored UserBean in onCreate decide which branch runs: verification kinds, time limits
 * and the liveness flag. A click sets clickId and then runs checkUserLogin and verifiUser, then
 * clickWitch, which leads to startVerify for study or to getTimingTotal and srartExam for the
 * exam. Results come back through the Handler, EventBus events or the liveness callback, and the
 * exam path answers the SDK through the stored function. The fields uuid, where, clickId and
 * has_time carry state between these asynchronous steps, so each callback depends on what the step
 * before it set.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.base.LoadingProgressDialog;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.LogListAdapter;
import cn.com.brivonia.chexuetang.study.StudyPlayerActivity;
import cn.com.brivonia.chexuetang.study.bean.ChangeProjectEvent;
import cn.com.brivonia.chexuetang.study.bean.JumpEvent;
import cn.com.brivonia.chexuetang.study.bean.LogBean;
import cn.com.brivonia.chexuetang.study.bean.StartStudyBean;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.ui.MyProgressSeekBar;
import cn.com.brivonia.chexuetang.user.LoginActivity;
import cn.com.brivonia.chexuetang.user.bean.Period;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;
import cn.sylalix.cxtsdk.CreditConfig;
import cn.sylalix.cxtsdk.PracticesInfo;
import cn.sylalix.cxtsdk.SDKManager;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons are wired to this fragment as their click listener, so onClick is the single entry
 * point for starting study or exam.
 */
public class QualificationStudyBottomFragment extends Fragment implements View.OnClickListener {

    /**
     * 开始学习按钮
     */
    private LinearLayout ll_start_study;
    private LinearLayout ll_start_exam;
    private ListviewInScrollView list_study_record;
    private View tv_noData_hint;
    private int subject_id;
    private TextView text_class_num;
    private LogListAdapter adapter;
    private ArrayList<LogBean> logList;
    private MyProgressSeekBar duration_study;
    private int where;
    private RuleVerifyUtil ruleVerifyUtil;
    /**
     * Set by getLogList from the newest record's end time, and startVerify takes the liveness
     * route only while it is true. It starts true, so before any records load the fragment acts as
     * if the last session was signed out.
     */
    private boolean LastLogHasSingOut = true;
    private Context context;
    private String uuid;
    private View layout_list_title;
    /**
     * Mirrors setUserVisibleHint; the JumpEvent and VerifyEvent handlers ignore events while it is
     * false, so only the page currently shown reacts.
     */
    private boolean isVisibile;
    private LoadingProgressDialog progressDialog;
    /**
     * hasLoadData and hasCreate together make sure the three requests run once, after both view
     * creation and visibility have happened.
     */
    private boolean hasLoadData;
    /**
     * Holds the newest record from the last non-empty getLogList response.
     */
    LogBean logBean = new LogBean();
    private boolean hasCreate;
    private int type;
    private int htjc;
    private int threePhoto;
    private int min_duration;
    /**
     * Verification interval from rule_list.playing.vtime; srartExam passes it as both of the first
     * two CreditConfig values.
     */
    private int time;
    /**
     * Daily limit in seconds, passed as the last CreditConfig value.
     */
    private int toadyCanStudy;
    /**
     * Verification kind for sign-in, reused by timingAdd at sign-out through verifyStudy.
     */
    private int start;
    private TextView tv_eff_hours;
    private LinearLayout ll_duration;
    private UserBean userBean;
    private TextView tv_pre;
    private int province;
    private int city;
    /**
     * Verification kind that timingAdd passes to verifyStudy for middle checks.
     */
    private int middle;
    private int examming;
    /**
     * Seconds already timed for the exam: getTimingTotal sets it from minutes times 60, and each
     * successful timingAdd adds the uploaded seconds, e.g. "3" gives 180, then an upload of 60
     * gives 240.
     */
    private int has_time;
    /**
     * Kept in minutes; srartExam multiplies it by 60.
     */
    private int exam_timing_duration;
    /**
     * Callback handed over by the SDK sign-out listener and replaced on every event; the handler,
     * onFaceSuccess and newRecordLimit answer through it with a success flag and a message.
     */
    private Function2 function;
    /**
     * Remembers which button started the current flow; startVerify, clickWitch, the handler,
     * newRecordLimit and onFaceSuccess read it to choose between study and exam handling.
     */
    private int clickId;

    /**
     * Values go into the arguments Bundle so onCreate can read them back, also when the system
     * recreates the fragment.
     */
    public static QualificationStudyBottomFragment newInstance(int subjectId, int type) {
        QualificationStudyBottomFragment fragment = new QualificationStudyBottomFragment();
        Bundle args = new Bundle();
        args.putInt("subject_id", subjectId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Event 5 is posted after an exam sign-out succeeds and makes every registered instance reload
     * its records, hour count and progress bar; other message values are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            int message = event.message;
            if (message == 5) {
                getLogList();
                getClassNum();
                getProgressBar();
            }
        }
    }

    /**
     * Posted when the user confirms the jump dialog; only the visible instance runs verifiUser, so
     * hidden pages do not start a second flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(JumpEvent event) {
        if (event != null) {
            boolean isJump = event.isJump;
            if (isJump && isVisibile) {
                verifiUser();
            }
        }
    }

    /**
     * Handles camera verification results only on the visible page and only while the exam button
     * started the flow; study results pass by untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceSuccess(VerifyEvent event) {
        if (event != null&&isVisibile) {
            LogUtil.log("uuid----------->" + uuid);
            // Type 1 saves the uuid that later timingAdd and verifyStudy calls send, type 6 also
            // posts event 5 to refresh; a success with any other type is ignored, while any
            // failure reports "验证失败" to the SDK.
            if (clickId==R.id.ll_start_exam){
                                if (event.isSuccess) {
                    int eventType = event.type;
                    switch (eventType) {
                        case 1:// 签到通过，开始计时
                            uuid = event.uuid;
                            function.invoke(true, "答题开始计时");
                            break;
                        case 2:// 中间验证通过
                            function.invoke(true, "验证通过");
                            break;

                        case 6:// 签退通过，结束计时
                            function.invoke(true, "答题结束");
                            EventBus.getDefault().post(new MessageEvent(5));
                            break;
                    }
                } else {
                    function.invoke(false, "验证失败");
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments subject_id and type stay 0, so getClassNum then reads part4.
        if (getArguments() != null) {
            subject_id = getArguments().getInt("subject_id");
            type = getArguments().getInt("type");
        }
        // Fills the liveness action list before any startLiveFront call can use it.
        checkLiveActionsSettingOk();
        LogUtil.log("onCreate" + type);
        context = getActivity();
        // The user read here also serves onCreateView and the request methods; verifiUser reloads
        // it before verification.
        userBean = UserBean.getUserBean(context);
        RuleList rule_list = userBean.rule_list;
        if (rule_list != null) {
            // 活体识别
            htjc = rule_list.live_detect;
            // 每时次最多验证次数
            threePhoto = rule_list.max_faces;
            // 最小有效学时
            min_duration = rule_list.min_duration;
            // 签到验证方式
            start = rule_list.start;
            // When playing or period is absent, middle, time or toadyCanStudy keep their default
            // 0.
            if (rule_list.playing != null) {
                middle = rule_list.playing.vtype;
                time = rule_list.playing.vtime;
            }
            if (rule_list.period != null) {
                int vtype = rule_list.period.vtype;
                int vtime = rule_list.period.vtime;
                // vtype 1 gives the daily limit in hours, stored here as seconds (2 becomes 7200).
                // Otherwise exam_timing_duration is converted from minutes to seconds.
                if (vtype == 1) {
                    // 每日最多学时(秒)
                    toadyCanStudy = vtime * 60 * 60;
                } else {
                    // Example: exam_timing_duration 90 gives 5400 seconds.
                    toadyCanStudy = rule_list.exam_timing_duration * 60;
                }
            }
            // 每日可学最大时长
            exam_timing_duration = rule_list.exam_timing_duration;
        }
        // This shared helper is bound to the sign-in step with an empty uuid; verifyStudy builds
        // new helpers for later steps with the current uuid.
        ruleVerifyUtil = new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily, VerifyWhereUtil.start,
                subject_id, "", null);
        // Paired with unregister in onDestroy, so events arrive for the fragment's whole lifetime,
        // even while its view is gone.
        EventBus.getDefault().register(this); // 注册
    }

    /**
     * 获取当前Fragment的可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Together with onCreateView this loads data once: whichever of view creation or becoming
        // visible happens second triggers getLogList, getClassNum and getProgressBar.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("isVisibleToUser" + type + "/////" + isVisibleToUser);
        if (isVisibleToUser) {
            if (hasCreate && !hasLoadData) {
                LogUtil.log("type+hasCreate---->" + type);
                getLogList();
                getClassNum();
                getProgressBar();
                hasLoadData = true;
                // Clearing hasCreate keeps a later visibility change from repeating the load.
                hasCreate = false;
            }
            isVisibile = true;
        } else {
            isVisibile = false;
        }
    }

    /**
     * Decodes the resource, scales it to w by h pixels with filtering and wraps it; a bitmap
     * reporting density 0 gets the display metrics as target density so it is sized for the
     * screen.
     */
    public BitmapDrawable getNewDrawable(Activity act, int drawableId, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeResource(act.getResources(), drawableId);
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        BitmapDrawable d = new BitmapDrawable(bitmap);
        if (d.getBitmap().getDensity() == 0) {
            d.setTargetDensity(act.getResources().getDisplayMetrics());
        }
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qualification_study_bottom, container, false);
        ll_start_study = (LinearLayout) view.findViewById(R.id.ll_start_study);
        ll_start_exam = (LinearLayout) view.findViewById(R.id.ll_start_exam);
        list_study_record = (ListviewInScrollView) view.findViewById(R.id.list_study_record);
        tv_noData_hint = view.findViewById(R.id.tv_noData_hint);
        text_class_num = (TextView) view.findViewById(R.id.text_class_num);
        duration_study = (MyProgressSeekBar) view.findViewById(R.id.duration_study); // 进度条
        layout_list_title = view.findViewById(R.id.layout_list_title);
        tv_eff_hours = (TextView) view.findViewById(R.id.tv_effective_class_hour);
        ll_duration = (LinearLayout) view.findViewById(R.id.ll_duration);
        tv_pre = (TextView) view.findViewById(R.id.tv_class_per);

        ll_start_study.setOnClickListener(this);
        ll_start_exam.setOnClickListener(this);

        // The adapter starts with an empty list; getLogList and updateUI later hand it new lists
        // through updateList.
        logList = new ArrayList<LogBean>();
        adapter = new LogListAdapter(getActivity(), logList);
        list_study_record.setAdapter(adapter);
        // The hint view appears whenever the adapter holds no rows.
        list_study_record.setEmptyView(tv_noData_hint); // 设置ListView的空布局
        province = userBean.province_id;
        city = userBean.city_id;
        // The hours panel shows only when both the province check and the licence check pass.
        if (AreaManagerUtil.isShowduration(province)
                && CourseTypeManager.isDefaultView(userBean.licence_id)) {
            ll_duration.setVisibility(View.VISIBLE);
        } else {
            ll_duration.setVisibility(View.GONE);
        }
        list_study_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only failed records (stage -1), and completed ones (stage 3) in provinces that
                // allow it, open the delete dialog; taps on other rows do nothing.
                LogBean item = (LogBean) parent.getItemAtPosition(position);
                // 失败的日志或允许删除地区的已完成日志可点击删除
                if (item.stage == -1 || (AreaManagerUtil.isCanDeleteLog(province) && item.stage == 3)) {
                    timeLessDialog(item);
                }
            }
        });
        // The exam button is visible only when exam_timing equals 1; missing rules hide it.
        RuleList rule_list = UserBean.getUserBean(context).rule_list;
        if (rule_list != null) {
            examming = rule_list.exam_timing;
            if (examming == 1) {
                ll_start_exam.setVisibility(View.VISIBLE);
            } else {
                ll_start_exam.setVisibility(View.GONE);
            }
        } else ll_start_exam.setVisibility(View.GONE);
        hasCreate = true;
        // Covers the case where visibility was reported before the view existed.
        if (isVisibile && !hasLoadData) {
            LogUtil.log("type+loadview---->" + type);
            // 日志列表
            getLogList();
            // 模拟上路时长
            getClassNum();
            getProgressBar();
            hasLoadData = true;
        }
        BitmapDrawable bitmap = getNewDrawable(getActivity(), R.drawable.seek_bar_thumb, 200, 200);
        duration_study.setThumb(bitmap);
        return view;
    }

    private void timeLessDialog(final LogBean item) {
        StringBuffer str = new StringBuffer();
        // Failure records show the server's error_msg, others a repeat-viewing notice; in both
        // cases confirming calls deleteDaliy.
        if (item.stage == -1) {
            str.append("原因：");
            str.append(item.error_msg);
            str.append("，您是否要删除，重新学习？");
        } else {
            str.append("点击“确定”可以重复观看相应视频，并且再次记录学时，点击“取消”关闭提示框");
        }
        new SYDialog.Builder(getActivity()).setTitle("温馨提示")
                .setContent(str.toString()).setPositiveButton("确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                deleteDaliy(item);
            }
        }).setNegativeButton("取消", new IDialog.OnClickListener() {

            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share the login check; clickId records the choice because later steps run
        // asynchronously.
        switch (v.getId()) {
            case R.id.ll_start_study:
                clickId = R.id.ll_start_study;
                checkUserLogin();
                break;
            case R.id.ll_start_exam:
                clickId = R.id.ll_start_exam;
                checkUserLogin();

                break;
        }
    }

    /**
     * @param type  验证类型
     * @param where 地点，1,签到，2,中间，6,签退
     */
    private void startToCameraAct(int type, int where) {
        // Sends the current uuid so the camera screen ties its check to the running record;
        // verifyStudy picks type 6 or 7.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("where", where);
        bundle.putString("uuid", uuid);
        bundle.putInt("subject_id", subject_id);
        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
    }

    /**
     * Ignores both arguments and always starts liveness detection.
     */
    private void startToLiveActivity(int type, int where) {
        startLiveFront();// 活体验证
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始学习时进行检测用户登录是否过期
     */
    private void checkUserLogin() {
        // The dialog shown here is dismissed in each shown callback: success, non-zero code and
        // failure.
        showProgressDialog();
        Map<String, String> map = GetMapParams.getMap();
        map.put("uid", userBean.user_id);
        map.put("ssid", userBean.ssid);
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/status", map, new MyCallBack(context) {  // 用户登录过期验证
                    @Override
                    protected void accessNetworkSuccess(String response) {
                        dismissProgressDialog();
                        verifiUser();
                    }

                    @Override
                    public void codeIsNotZero(int code) {
                        super.codeIsNotZero(code);
                        dismissProgressDialog();
                        // Any non-zero code is treated as an expired login and leads to the
                        // re-login dialog.
                        intentActivity();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        dismissProgressDialog();
                    }
                }
        );
    }

    /**
     * Launches the SDK entrance only when rules exist, using fields from onCreate and has_time
     * from getTimingTotal; e.g. time 20, duration 90, toadyCanStudy 5400 and has_time 180 give
     * CreditConfig(20, 20, 5400, 5400) and PracticesInfo(180).
     */
    private void srartExam() {
        RuleList rule_list = UserBean.getUserBean(context).rule_list;
        if (rule_list != null)
            SDKManager.INSTANCE.launchCreditEntrance(new CreditConfig(time, time, exam_timing_duration * 60, toadyCanStudy), new PracticesInfo(has_time));
        // The listener is set after the launch on each call, replacing any earlier one.
        SDKManager.INSTANCE.setSignOutListener(new SDKManager.SignOutListener() {//自定义回调
            @Override
            public void onSignOut(int duration, SDKManager.Event event, Function2<? super Boolean, ? super String, Unit> function2) {
                // Kept per event so whichever asynchronous check finishes later can answer the
                // SDK.
                function = function2;
                switch (event) {
                    case START:
                        where = 1;
                        // START runs the same sign-in verification as the study button, with where
                        // already 1.
                        LogUtil.log("SDKManager_STARE");
                        startVerify(userBean);
                        break;
                    case SIGN_OUT:
                        LogUtil.log("SDKManager_SIGN_OUT");
                        where = 6;
                        // SIGN_OUT and MIDDLE upload the duration first; verification starts only
                        // after the upload succeeds, and where tells timingAdd which kind to run.
                        timingAdd(duration);
                        break;
                    case MIDDLE:
                        LogUtil.log("SDKManager_MIDDLE");
                        where = 2;
                        timingAdd(duration);
                        break;

                }
            }
        });
    }

    /**
     * Removes the record on the server by its uuid; the list is edited locally only on success,
     * with no reload.
     */
    private void deleteDaliy(final LogBean item) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("uuid", item.uuid);
        MyHttpUtil.post("v2/daily/remove", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                ToastUtils.showToast("操作成功");
                updateUI(item);
            }
        });
    }

    /**
     * 改变数据后更新UI
     *
     * @param item 已删除的数据
     */
    private void updateUI(LogBean item) {
        // Matches by recnum and removes only the first match; when nothing matches the list stays
        // the same but is still handed to the adapter.
        for (int i = 0; i < logList.size(); i++) {
            LogBean logBean = logList.get(i);
            if (item.recnum.equals(logBean.recnum)) {
                logList.remove(logBean);
                break;
            }
        }
        if (logList.size() > 0) {
            adapter.updateList(logList);
            list_study_record.setFocusable(false);// listView是不是可获得焦点，默认为可获得
        } else {
            // When the last record is gone, the adapter is cleared and the list header hidden.
            adapter.updateList(null);
            layout_list_title.setVisibility(View.GONE);
        }
    }


    /**
     * 获取上路日志
     */
    private void getLogList() {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("subject_id", "" + subject_id);
        MyHttpUtil.post("v2/daily", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // The response is parsed as a JSON array of records, and the first element is
                // treated as the newest.
                Type typeToken = new TypeToken<ArrayList<LogBean>>() {
                }.getType();
                ArrayList<LogBean> daily = new Gson().fromJson(response, typeToken);
                if (daily != null && daily.size() > 0) {
                    logBean = daily.get(0);
                    // 最新一条日志没有结束时间，说明尚未签退
                    if (MyTextUtils.isEmpty(logBean.endtime)) {
                        LastLogHasSingOut = false;
                    } else {
                        LastLogHasSingOut = true;
                    }
                    // From here the field refers to the response list, which updateUI later edits.
                    logList = daily;
                    adapter.updateList(logList);
                    list_study_record.setFocusable(false);// listView是不是可获得焦点，默认为可获得
                    initClassHours(logList);
                } else {
                    // No records counts as signed out and shows zero effective hours.
                    LastLogHasSingOut = true;
                    tv_eff_hours.setText("0");
                    adapter.updateList(null);
                    layout_list_title.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化学时
     */
    private void initClassHours(List<LogBean> logBeans) {
        // Sums duration_new over stage 3 records only, e.g. stage 3 with 30, stage 3 with 45 and
        // stage -1 with 10 show 75.
        int hasDurationNew = 0;
        for (int i = 0; i < logBeans.size(); i++) {
            LogBean logBean = logBeans.get(i);
            if (logBean.stage == 3) {
                int duration_new = logBean.duration_new;
                hasDurationNew = hasDurationNew + duration_new;
            } else if (logBean.stage > -1) {
                int duration_new = logBean.duration_new;
            }
        }
        tv_eff_hours.setText(hasDurationNew + "");
    }

    private void getClassNum() {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        MyHttpUtil.post("v2/duration", map, new MyCallBack(context) {// 学时统计
            @Override
            protected void accessNetworkSuccess(String response) {
                // The raw response is cached before parsing, so it is stored even when parsing
                // fails.
                PreferenceUtils.setPrefString(context, PrefereStringUtil.hasStudyTime, response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int duration;
                    // Type 1 reads part1, any other type part4; e.g. {"part1":12,"part4":3} with
                    // type 2 shows 3.
                    if (type == 1) {
                        duration = jsonObject.getInt("part1");
                    } else {
                        duration = jsonObject.getInt("part4");
                    }
                    text_class_num.setText("" + duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the seconds reported by the SDK against the current uuid; at where 1 nothing follows
     * the upload.
     */
    private void timingAdd(int duration) {
        UserBean userBean = UserBean.getUserBean(context);
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("uuid", uuid);
        map.put("duration", duration + "");//学时(秒)
        MyHttpUtil.post("v2/timing/add", map, new MyCallBack(context) {// 上传学习时长
            @Override
            protected void accessNetworkSuccess(String response) {
                // Example: has_time 180 and duration 60 give 240, which goes back to the SDK
                // before verification.
                has_time = has_time + duration;
                SDKManager.INSTANCE.setPracticesInfo(new PracticesInfo(has_time));
                if (where == 6) {
                    // Sign-out uses the sign-in kind with the end step, a middle check uses the
                    // middle kind with the playing step.
                    verifyStudy(start, VerifyWhereUtil.end);
                } else if (where == 2) {
                    verifyStudy(middle, VerifyWhereUtil.playing);
                }

            }
        });
    }


    private void getTimingTotal() {
        UserBean userBean = UserBean.getUserBean(context);
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("subject_id", subject_id + "");
        MyHttpUtil.post("v2/timing/total", map, new MyCallBack(context) {// 获取已学时长
            @Override
            protected void accessNetworkSuccess(String response) {
                // The body is read as a count of minutes, e.g. "3" gives 180 seconds; an empty
                // body stops the flow without launching the exam.
                if (!MyTextUtils.isEmpty(response)) {
                    has_time = Integer.parseInt(response) * 60;
                    srartExam();
                }
            }
        });
    }

    // 获取进度条
    private void getProgressBar() {
        // Captured before the request, so the callback uses the rules as they were when it
        // started.
        RuleList ruleList = userBean.rule_list;
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        map.put("subject_id", subject_id + "");
        map.put("licence_id", userBean.licence_id + "");
        map.put("province_id", userBean.province_id + "");
        map.put("city_id", userBean.city_id + "");
        MyHttpUtil.post("v2/course/progressbar", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int total = jsonObject.getInt("total");
                    int count = jsonObject.getInt("count");
                    // Example: total 10, count 12 fills the bar at 10 of 10 and shows tv_pre;
                    // count 4 gives 4 of 10; count 0 gives 0 of 100.
                    if (count > 0) {
                        if (count >= total) {
                            // 跳科
                            tv_pre.setVisibility(View.VISIBLE);
                            // 是否弹出跳科框
                            boolean showjump = CourseTypeManager.isShowjump(subject_id);
                            // ChangeProjectEvent and the jump dialog appear only when the subject
                            // allows it and the rule jump equals 1; every completed load shows
                            // them again.
                            if (showjump && ruleList != null && ruleList.jump == 1) {
                                EventBus.getDefault().post(new ChangeProjectEvent(
                                        true));
                                LogUtil.log("------subject_id" + subject_id);
                                showJumpDialog();
                            }
                            duration_study.setMax(total);
                            duration_study.setProgress(total);
                        } else {
                            tv_pre.setVisibility(View.GONE);
                            duration_study.setMax(total);
                            duration_study.setProgress(count);
                        }
                    } else {
                        tv_pre.setVisibility(View.GONE);
                        duration_study.setMax(100);
                        duration_study.setProgress(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Confirming posts JumpEvent(true), which reaches every registered instance; only the visible
     * one runs verifiUser.
     */
    private void showJumpDialog() {
        new SYDialog.Builder(getActivity()).setTitle("温馨提示").setContent("科目一与科目四全部学完才可送审约考，您已学完科目一，是否继续学习科目四？").setPositiveButton(new IDialog.OnClickListener() {

            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                EventBus.getDefault().post(new JumpEvent(true));

            }
        }).setNegativeButton(new IDialog.OnClickListener() {

            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }


    //强制退出登录，从新登录
    private void intentActivity() {
        // The login flag is cleared before the dialog, whichever button is chosen; both post
        // MessageEvent(2), only the first also opens LoginActivity, and setCancelable(false)
        // forces a choice.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, false);
        SYDialog.Builder sy = new SYDialog.Builder(getActivity()).setTitle("温馨提示")
                .setContent("您的本次登录操作已经超时，请重新登录")
                .setPositiveButton("重新登录", new IDialog.OnClickListener() {

                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        // 重新登录
                        EventBus.getDefault().post(new MessageEvent(2));
                        UIManager.turnToAct(context, LoginActivity.class);
                    }
                }).setNegativeButton("继续浏览",
                        new IDialog.OnClickListener() {

                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                // 通知刷新页面
                                EventBus.getDefault().post(new MessageEvent(2));
                            }
                        }).setCancelable(false);
        sy.show();
    }

    /**
     * 验证权限
     */
    private void verifiUser() {
        // Reloads the user so startVerify sees the current rules and photo state; province still
        // comes from onCreateView.
        userBean = UserBean.getUserBean(context);
        // Both paths do the same check, except that where isShowJXView holds the first call each
        // day shows the warning first. Example: min_duration 60 and 75 counted gives hasStudyOne,
        // while min_duration 0 always goes to clickWitch.
        if (!AreaManagerUtil.isShowJXView(province)) {

            if (min_duration > 0 && getDuration() >= min_duration) {
                hasStudyOne();
            } else {
                clickWitch();
            }
        } else {
            if (isTodayFirstLogin()) {
                hintJiangXiDialog();
            } else {
                if (min_duration > 0 && getDuration() >= min_duration) {
                    hasStudyOne();
                } else {
                    clickWitch();
                }
            }
        }
    }

    /**
     * Any other clickId does nothing.
     */
    private void clickWitch() {
        if (clickId == R.id.ll_start_study) {
            // 验证
            startVerify(userBean);
        } else if (clickId == R.id.ll_start_exam) {
            getTimingTotal();
        }
    }

    /**
     * Reads the count from the adapter, so it reflects the list last handed to it by getLogList or
     * updateUI.
     */
    private int getDuration() {
        return adapter.getDuration_new();
    }

    /**
     * "我知道了" ends the flow; "继续学习" carries on into clickWitch.
     */
    private void hasStudyOne() {
        //按照广东省驾培约考规则，您完成的学时已经满足一个有效学时约考要求，等待初审、复审、终审大概72小时内完成，就可以约考！
        SYDialog
                .Builder dialog = new SYDialog.Builder(context).setTitle("温馨提示")
                .setContent("按照广东省驾培约考规则，您完成的学时已经满足一个有效学时约考要求，等待初审、复审、终审大概72小时内完成，就可以约考！")
                .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("继续学习", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        clickWitch();
                    }
                });
        dialog.show();
    }

    /**
     * 江西地区学习提示
     */
    private void hintJiangXiDialog() {
        // Has only a confirm button, which runs the same min_duration check as verifiUser.
        new SYDialog.Builder(context).setTitle("温馨提示")
                .setContent("请确保学员本人学习，" +
                                "请注意保护个人隐私，请按示例平台要求进行人脸识别，" +
                                "一旦发现使用照片、视频截图或非法手段等打卡行为的，" +
                                "平台将把相关信息汇报至江西省公路运输管理局，" +
                                "由运管部门进行处理，情节严重的将交由公安部门处理。",
                        "#ffff0000").setPositiveButton("我知道了",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        if (min_duration > 0 && getDuration() >= min_duration) {
                            hasStudyOne();
                        } else {
                            clickWitch();
                        }
                    }
                }).show();
    }


    /**
     * Also stores today's date when it returns true, so a second call on the same day returns
     * false; the empty default makes the first ever call return true.
     */
    private boolean isTodayFirstLogin() {
        String preLoginTime = PreferenceUtils.getPrefString(context, PrefereStringUtil.TodayTime, "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = dateFormat.format(new Date());
        LogUtil.log(preLoginTime + "------------" + nowDate);
        if (preLoginTime.equals(nowDate)) {
            return false;
        }
        PreferenceUtils.setPrefString(context, PrefereStringUtil.TodayTime, nowDate);
        return true;
    }

    /**
     * 采集照片dialog提示
     */
    private void hintCollectPhoto() {
        // Type 5 opens the camera screen with no where or uuid.
        new SYDialog.Builder(context).setTitle("温馨提示").setContent("您还没有照片采集，是否采集报名照片？").setPositiveButton(new IDialog.OnClickListener() {

            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                UIManager.turnToAct(context, TestCameraActivity.class, bundle);
            }
        }).setNegativeButton(new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 根据配置参数为开始学习按钮的点击事件添加逻辑验证
     */
    private void startVerify(UserBean userBean) {
        where = 1;
        // where is set to 1 first, so the handler treats the result as sign-in; missing rules end
        // the flow without feedback.
        RuleList rule_list = userBean.rule_list;
        if (rule_list == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        // Any start value other than 1 to 4, including 0, takes the default branch, which asks the
        // helper for a record without a check.
        switch (rule_list.start) {
            default:
                // 不检测
                ruleVerifyUtil.newgetDaily("", 0, 0);
                break;
            case 1:
                // 1,采集验证
                if (userBean.is_collection == 1) {
                    // 已采集照片：活体验证或拍照验证

                    if (htjc == 1 && LastLogHasSingOut)
                        startLiveFront();// 活体验证
                    else {
                        // The camera route runs when liveness is off or the last record is not
                        // signed out, with type 6 for exam or 3 for study.
                        if (clickId == R.id.ll_start_exam) {
                            bundle.putInt("type", 6);//考试
                        } else {
                            bundle.putInt("type", 3);
                        }
                        bundle.putInt("where", 1);

                        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
                    }
                } else {
                    // 未采集照片
                    if (AreaManagerUtil.canCollectionPig(userBean.province_id)) {
                        // Without a collected photo, the province decides between offering
                        // collection and a toast.
                        hintCollectPhoto();
                    } else {
                        ToastUtils.showToast("请到报名的驾校采集照片");
                    }
                }
                break;

            case 2:
                // 2,短信验证
                ruleVerifyUtil.dialogSendMes();
                break;

            case 3:
                // 3,密码
                ruleVerifyUtil.getVerifyQuestionId();
                break;

            case 4:
                //摄像头
                if (clickId == R.id.ll_start_exam) {
                    // Camera check type 7 for exam or 4 for study, both at the sign-in step.
                    bundle.putInt("type", 7);//考试
                } else {
                    bundle.putInt("type", 4);
                }
                bundle.putInt("where", 1);
                UIManager.turnToAct(context, TestCameraActivity.class, bundle);
                break;

        }
    }

    /**
     * The start parameter hides the field; callers pass start or middle. Camera checks always use
     * types 6 and 7, and helpers carry the current uuid and the given step.
     */
    private void verifyStudy(int start, String verifyStart) {
        switch (start) {
            case 2:
                // 2,短信验证
                new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily, verifyStart,
                        subject_id, uuid, null).dialogSendMes();
                break;

            case 3:
                // 3,密码
                new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily, verifyStart,
                        subject_id, uuid, null).getVerifyQuestionId();
                break;
            case 1:
                // 1,采集验证
                startToCameraAct(6, where);
                break;
            case 4:
                //摄像头
                startToCameraAct(7, where);
                break;
            default:
                // 签退时不检测
                if (where == 6) {
                    // With no verification kind, only sign-out still asks for a record; a middle
                    // check with kind 0 ends here without calling function.
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.daily, verifyStart,
                            subject_id, uuid, null).newgetDaily(null, 0, 0);
                }
                break;
        }


    }

    /**
     * Created during field initialisation and bound to that thread's looper; the RuleVerifyUtil
     * instances report here, and only what 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 成功
                    // where 1 parses the start result and saves its uuid for later uploads and
                    // checks.
                    if (where == 1) {
                        String jsonStr = (String) msg.obj;
                        Gson gson = new Gson();
                        StartStudyBean startBean = gson.fromJson(jsonStr, StartStudyBean.class);
                        // 上路记录的uuid
                        uuid = startBean.uuid;
                        Bundle bundle = new Bundle();
                        int period = 0;
                        RuleList rule_list = UserBean.getUserBean(context).rule_list;
                        if (rule_list != null) {
                            Period period1 = rule_list.period;
                            if (period1 != null) period = period1.vtype;
                        }
                        // The daily cap applies only when period vtype is non-zero; e.g. vtype 1
                        // with remain_duration 0 shows a toast and starts nothing.
                        if (period != 0 && startBean.remain_duration <= 0) {
                            ToastUtils.showToast("今日学时已经达到上限");
                        } else if (clickId == R.id.ll_start_study) {
                            bundle.putInt("type", 1);
                            bundle.putSerializable("startBean", startBean);
                            bundle.putInt("subject_id", subject_id);
                            UIManager.turnToAct(context, StudyPlayerActivity.class,
                                    bundle);
                        }
                        else {
                            function.invoke(true, "答题开始计时");
                        }
                    } else if (where == 6) {
                        // A successful sign-out ends exam timing in the SDK and posts event 5 to
                        // refresh the page.
                        function.invoke(true, "答题结束");
                        EventBus.getDefault().post(new MessageEvent(5));
                    } else if (where == 2) {
                        function.invoke(true, "验证通过");
                    }
                    break;
            }
        }

    };
    /**
     * Liveness action codes, filled in onCreate and passed to setLives with their count.
     */
    private ArrayList<Integer> mSettingLiveActionsList = new ArrayList<>();

    /**
     * Any dialog already showing is dismissed and replaced; a BadTokenException from a window that
     * is gone is caught, and the outer catch covers failures in createDialog.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        try {
            if (progressDialog == null) {
                progressDialog = LoadingProgressDialog.createDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false); // 不可点击外部
                progressDialog.setMessage("加载中");
                try {
                    progressDialog.show();

                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            // Retries show when the first attempt threw.
            if (progressDialog.isShowing()) {
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes the next showProgressDialog build a fresh dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Sets up front-end processing, local liveness and the result page; the result callback passes
     * the best face image on to newRecordLimit.
     */
    private void startLiveFront() {
        Builder builder = new Builder();
        builder
                .setLicence(Builder.licence)
                .setFrontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(byte[] bestFace, String bestFaceToken, byte[] base64Image, String imageToken, byte[] destroyImage) {
                        // Reports code 6 when any image or token is null or empty and 5 otherwise;
                        // onLivenessFail also reports 6, and cancelling does nothing.
                        if (bestFace == null || bestFaceToken == null || TextUtils.isEmpty(bestFaceToken)
                                || base64Image == null || imageToken == null || TextUtils.isEmpty(imageToken)) {
                            builder.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
                        } else {
                            builder.setFaceResult(MyApplication.getInstance(), 5, 0, "", "");
                        }
                    }

                    @Override
                    public void onLivenessFail(int code) {
                        Log.e("---onLivenessFail", "startLiveFront--onLivenessFail: errorCode: " + code);
                        builder.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");

                    }

                    @Override
                    public void onLivenessCancel() {
                    }
                })
                // 是否开启人脸前端处理算法
                .isFrontHack(true)
                // 是否使用后端活体
                .isServerLive(false)
                // 是否开启业务结果显示界面
                .isResultPage(true)

                .setLives(
                        mSettingLiveActionsList,
                        mSettingLiveActionsList.size(),
                        true).setResultCallBack(new ResultCallBack() {
            @Override
            public void result(boolean b, boolean b1, String s, double v, int i, byte[] bestFace, byte[] base64Image, HashMap<Integer, byte[]> hashMap) {
                LogUtil.log("返回最佳人脸");
                // Base64.DEFAULT inserts line breaks into the encoded text, which is sent as is.
                newRecordLimit(Base64.encodeToString(bestFace, Base64.DEFAULT));
            }
        })
                .startActivity(getActivity(), LiveActivity.class);
    }


    // 活体检测动作
    private void checkLiveActionsSettingOk() {
        // Four actions, added in this order, used by startLiveFront.
        mSettingLiveActionsList.add(1000);
        mSettingLiveActionsList.add(1001);
        mSettingLiveActionsList.add(1004);
        mSettingLiveActionsList.add(1005);
    }

    /**
     * Sends the face image for the sign-in step with value 1; success repeats the handler's where
     * 1 logic, and both non-zero codes and errors dismiss the dialog and show a failure toast.
     */
    private void newRecordLimit(String content) {
        showProgressDialog();
        Map<String, String> map = GetMapParams.getMap();
        // 来源类型
        map.put("type", VerifyWhereUtil.daily);
        // 来源环节
        map.put("step", VerifyWhereUtil.start);
        map.put("user_id", userBean.user_id);
        // 人脸验证（固定）
        map.put("value", "1");
        // 当前的科目
        map.put("subject_id", subject_id + "");
        map.put("content", content);
        MyHttpUtil.post("v2/daily/handler", map, new MyCallBack(context) {
            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                dismissProgressDialog();
                ToastUtils.showToast("人脸比对失败");
            }

            @Override
            protected void accessNetworkSuccess(String response) {
                dismissProgressDialog();
                Gson gson = new Gson();
                StartStudyBean startBean = gson.fromJson(response, StartStudyBean.class);
                uuid = startBean.uuid;
                Bundle bundle = new Bundle();
                RuleList rule_list = UserBean.getUserBean(context).rule_list;
                int period = 0;
                if (rule_list != null) {
                    Period period1 = rule_list.period;
                    if (period1 != null) period = period1.vtype;
                }
                if (period != 0 && startBean.remain_duration <= 0) {
                    ToastUtils.showToast("今日学时已经达到上限");
                } else if (clickId == R.id.ll_start_study) {
                    bundle.putInt("type", 1);
                    bundle.putSerializable("startBean", startBean);
                    bundle.putInt("subject_id", subject_id);
                    UIManager.turnToAct(context, StudyPlayerActivity.class,
                            bundle);
                } else {
                    function.invoke(true, "答题开始计时");
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnNext) {
                super.onError(e, isOnNext);
                dismissProgressDialog();
                ToastUtils.showToast("人脸比对失败");
            }
        });
    }
}
