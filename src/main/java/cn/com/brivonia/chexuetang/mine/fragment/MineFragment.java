/*
 * Builds the profile tab: the user header, menu entries that appear or hide depending on login
 * state and account data, a strip of course subjects, per-subject practice statistics and VIP
 * entry buttons, with each tap routed to another screen or a download. onCreate reads the login
 * flag, licence, user and rule models from preferences once and registers on EventBus.
 * onCreateView then binds the views, styles the page in initData and asks the presenter for the
 * subject list. When that list arrives, subject_id is set and drives setVipButton, the
 * question-bank counts from getBeanFromDb and the study minutes from setProgressData. Every tap
 * first requires the privacy agreement.
 */
package cn.com.brivonia.chexuetang.mine.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.AdDetalActivity_;
import cn.com.brivonia.chexuetang.activity.WebViewActivity_;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.activity.UserCheckLicenceActivity_;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.ChangePasswordActivity_;
import cn.com.brivonia.chexuetang.mine.activity.CreateZhenShuActivity_;
import cn.com.brivonia.chexuetang.mine.activity.DownLoadPdfActivity_;
import cn.com.brivonia.chexuetang.mine.activity.EWMActivity_;
import cn.com.brivonia.chexuetang.mine.activity.JXReViewActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyCourseActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyFileListActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyNoticeActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SelectSignInOrOutActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SettingActivity_;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.mine.activity.UserInfoActivity_;
import cn.com.brivonia.chexuetang.mine.adapter.ProjectTagAdapter;
import cn.com.brivonia.chexuetang.mine.bean.AdIndexBean;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.MinePresenter;
import cn.com.brivonia.chexuetang.mine.view.MineView;
import cn.com.brivonia.chexuetang.mine.view.OnRecycleViewItemCLickListener;
import cn.com.brivonia.chexuetang.pay.activity.OrderListActivity_;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectBean;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.DeviceUtils;
import cn.com.brivonia.chexuetang.util.GetLocalMessage;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.SDKinitUtil;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bun.miitmdid.content.ContextKeeper;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.QuestionModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the presenter's view: the presenter reports subject lists and certificate links
 * back through the MineView callbacks below.
 */
public class MineFragment extends BaseFragment<MinePresenter> implements View.OnClickListener, MineView {
    /**
     * The hosting activity, taken in onCreate; every preference read, navigation and dialog below
     * uses it, so views must not be touched before onCreate has run.
     */
    private Context context;
    CircleImage iv_person_img;
    TextView start_login;
    TextView text_car_type;
    TextView text_login_can;
    TextView text_add_licence;
    LinearLayout ll_vip;
    Button btn_vip_buy;
    View view_line;
    LinearLayout ll_title_bg;
    LinearLayout ll_vip_noad;
    LinearLayout ll_vip_500;
    LinearLayout ll_vip_yati;
    LinearLayout rl_no_data;
    Button btn_refresh;
    RecyclerView rv_projects;
    LinearLayout ll_vip_jiqiao;
    /**
     * Read once in onCreate; used for the car-type label and the analytics labels, while initData
     * and getProjects read the licence from preferences again.
     */
    private int licence_id;
    LinearLayout layout_no_login;
    LinearLayout layout_has_login;
    ImageView bottom_ad_index;
    LinearLayout layout_down_baoming;
    LinearLayout layout_down_pdf;
    LinearLayout layout_watch_grade;
    LinearLayout layout_review;
    LinearLayout layout_setting;
    LinearLayout layout_my_file;
    LinearLayout my_car_type;
    LinearLayout ll_my_course;
    LinearLayout layout_create_zs;
    LinearLayout ll_my_upLine_course;
    LinearLayout ll_tuiguang_active;
    LinearLayout menu_changepassword_rl;
    LinearLayout menu_myOrderList;
    LinearLayout menu_ewm_rl;
    LinearLayout menu_top_rl;
    private UserModel userBean;
    private boolean isLogin;
    private RuleModel ruleModel;
    private int subject_id;
    private StudyProgressModel studyProgressModel;
    TextView text_user_name;


    //统计数据
    LinearLayout ll_study_detail;
    LinearLayout layout_exam_average;
    LinearLayout layout_my_result;
    TextView tv_exam_num;
    TextView tv_exam_text;
    TextView tv_acc_num;
    TextView tv_acc_text;
    TextView tv_avg_num;
    TextView tv_avg_text;
    /**
     * Count of questions not yet answered for the selected subject, written on the handler thread
     * by getBeanFromDb and read by handleMessage.
     */
    int weiZuo;
    /**
     * Average exam score for the selected subject, filled together with weiZuo and shown rounded
     * to one decimal by the handler.
     */
    float score;
    TextView tv_close_ad;
    ImageView iv_avtive_vip_icon;
    /**
     * Total question count for the selected subject; zero makes the handler show "0/0" instead of
     * dividing.
     */
    int questionSize;
    /**
     * URL template with four %s slots, chosen by initData only for paid users in the matching
     * regions; getPdfMsg formats it and also compares it to tell which screen to open.
     */
    private String downPdfUrl;
    /**
     * Study minutes for the selected subject, set by setProgressData and passed to the PDF
     * download screen.
     */
    private int study_duration;
    /**
     * Ad data from the last successful getAdPic response; the Glide listener hands it to
     * upAdMessage once the image is shown.
     */
    private AdIndexBean.DataBean dataBean;
    /**
     * Position of the selected subject in the strip; getBeanFromDb reads question-bank size when
     * it is 0 and size2 for any other position.
     */
    private int click = 0;

    /**
     * Puts the progress model under the "studyProgress" key, the same key onCreate reads it back
     * from; the model must be Serializable to go through the Bundle.
     */
    public static MineFragment newInstance(StudyProgressModel studyProgressModel) {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("studyProgress", studyProgressModel);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved child-fragment state is removed before super.onCreate, so the superclass never
        // receives it to restore old fragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            studyProgressModel = (StudyProgressModel) getArguments().getSerializable("studyProgress");

        context = getActivity();
        // These values are cached for the fragment's life; only the logout event changes isLogin
        // afterwards, so a login made elsewhere is not picked up by this instance.
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        licence_id = UserModel.getLicenceId(context);
        userBean = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        // Registered here and unregistered in onDestroy, so both onMoonEvent handlers can fire
        // even while the view is hidden.
        EventBus.getDefault().register(this);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is fully set up inside initView before it is returned, including the first
        // subject request.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Finds every view, wires the click listener, styles the page and starts the subject request.
     * initData must come after all lookups because it changes the visibility of most of these
     * views.
     */
    protected void initView(View view) {
        view_line = view.findViewById(R.id.view_line);
        start_login = (TextView) view.findViewById(R.id.start_login);
        text_login_can = (TextView) view.findViewById(R.id.text_login_can);
        btn_vip_buy = (Button) view.findViewById(R.id.btn_vip_buy);
        ll_vip = (LinearLayout) view.findViewById(R.id.ll_vip);
        ll_title_bg = (LinearLayout) view.findViewById(R.id.ll_title_bg);
        ll_vip_500 = (LinearLayout) view.findViewById(R.id.ll_vip_500);
        ll_vip_jiqiao = (LinearLayout) view.findViewById(R.id.ll_vip_jiqiao);
        ll_vip_yati = (LinearLayout) view.findViewById(R.id.ll_vip_yati);
        ll_vip_noad = (LinearLayout) view.findViewById(R.id.ll_vip_noad);
        rl_no_data = (LinearLayout) view.findViewById(R.id.rl_no_data);
        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        bottom_ad_index = (ImageView) view.findViewById(R.id.bottom_ad_index);
        rv_projects = (RecyclerView) view.findViewById(R.id.rv_projects);
        ll_my_upLine_course = (LinearLayout) view.findViewById(R.id.ll_my_upLine_course);
        layout_create_zs = (LinearLayout) view.findViewById(R.id.layout_create_zs);
        ll_tuiguang_active = (LinearLayout) view.findViewById(R.id.ll_tuiguang_active);
        layout_down_pdf = (LinearLayout) view.findViewById(R.id.layout_down_pdf);
        layout_down_baoming = (LinearLayout) view.findViewById(R.id.layout_down_baoming);
        layout_watch_grade = (LinearLayout) view.findViewById(R.id.layout_watch_grade);
        ll_my_course = (LinearLayout) view.findViewById(R.id.ll_my_course);
        layout_review = (LinearLayout) view.findViewById(R.id.layout_review);
        text_car_type = (TextView) view.findViewById(R.id.text_car_type);
        layout_no_login = (LinearLayout) view.findViewById(R.id.layout_no_login);
        layout_has_login = (LinearLayout) view.findViewById(R.id.layout_has_login);
        layout_setting = (LinearLayout) view.findViewById(R.id.layout_setting);
        layout_my_file = (LinearLayout) view.findViewById(R.id.layout_my_file);
        menu_changepassword_rl = (LinearLayout) view.findViewById(R.id.menu_changepassword_rl);
        menu_ewm_rl = (LinearLayout) view.findViewById(R.id.menu_ewm_rl);
        my_car_type = (LinearLayout) view.findViewById(R.id.my_car_type);
        iv_person_img = (CircleImage) view.findViewById(R.id.iv_person_img);
        text_user_name = (TextView) view.findViewById(R.id.text_user_name);
        menu_top_rl = (LinearLayout) view.findViewById(R.id.menu_top_rl);
        menu_myOrderList = (LinearLayout) view.findViewById(R.id.menu_myOrderList);

        ll_study_detail = view.findViewById(R.id.ll_study_detail);
        layout_my_result = view.findViewById(R.id.layout_my_result);
        tv_exam_num = view.findViewById(R.id.tv_exam_num);
        tv_exam_text = view.findViewById(R.id.tv_exam_text);
        tv_acc_num = view.findViewById(R.id.tv_acc_num);
        tv_acc_text = view.findViewById(R.id.tv_acc_text);
        layout_exam_average = view.findViewById(R.id.layout_exam_average);
        tv_avg_num = view.findViewById(R.id.tv_avg_num);
        tv_avg_text = view.findViewById(R.id.tv_avg_text);
        text_add_licence = view.findViewById(R.id.text_add_licence);
        tv_close_ad = view.findViewById(R.id.tv_close_ad);
        iv_avtive_vip_icon = view.findViewById(R.id.iv_avtive_vip_icon);

        // Uses the licence cached in onCreate; the label is set only here and is not updated by a
        // later logout.
        text_car_type.setText("车型：" + CourseTypeManager.getCarString(licence_id, context));


        layout_review.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        menu_ewm_rl.setOnClickListener(this);
        menu_changepassword_rl.setOnClickListener(this);
        my_car_type.setOnClickListener(this);
        menu_top_rl.setOnClickListener(this);
        ll_my_course.setOnClickListener(this);
        menu_myOrderList.setOnClickListener(this);
        ll_my_upLine_course.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        layout_down_pdf.setOnClickListener(this);
        layout_watch_grade.setOnClickListener(this);
        ll_vip_noad.setOnClickListener(this);
        ll_vip_500.setOnClickListener(this);
        ll_vip_yati.setOnClickListener(this);
        ll_vip_jiqiao.setOnClickListener(this);
        btn_vip_buy.setOnClickListener(this);
        layout_my_result.setOnClickListener(this);
        layout_down_baoming.setOnClickListener(this);
        ll_tuiguang_active.setOnClickListener(this);
        layout_my_file.setOnClickListener(this);
        layout_create_zs.setOnClickListener(this);
        // Runs while subject_id is still 0, so the first setVipButton call checks subject 0 until
        // onGetProjectSuccess sets the real subject.
        initData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_projects.setLayoutManager(linearLayoutManager);
        // Asynchronous: the presenter answers through onGetProjectSuccess or onGetProjectFail,
        // which fill the strip and start the statistics.
        getProjects();
        // The bottom ad image starts hidden; getAdPic only loads an image into it and does not
        // change its visibility.
        bottom_ad_index.setVisibility(View.GONE);
    }

    /**
     * 获取广告信息
     */
    private void getAdPic() {
        // Asks the ad service for the material of a fixed placement and, when an image path comes
        // back, loads it into bottom_ad_index.
        Map<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("placeId", "8128");
        // An ad request that fails is ignored, leaving the image slot as it was.
        MyHttpUtil.post2("https://saas.hixiaoman.com/placeEnter", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read and parsed inside the UI runnable, so the Glide call and the
                // view update run on the main thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = null;
                        if (response.isSuccessful()) {
                            try {
                                result = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If reading the body failed, result stays null and Gson returns null
                            // for it, so the ad branch below is skipped.
                            AdIndexBean adIndexBean = new Gson().fromJson(result, AdIndexBean.class);

                            if (adIndexBean != null) {
                                dataBean = adIndexBean.getData();
                                // Needs both a data object and a non-empty material path;
                                // otherwise no image request is made.
                                if (dataBean != null && !MyTextUtils.isEmpty(dataBean.getMaterialPath())) {

                                    Glide.with(context).asBitmap().load(dataBean.getMaterialPath()).listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                            // Reported only when the bitmap is actually ready, so
                                            // a failed image load logs no display; returning false
                                            // lets Glide still set the image on the target.
                                            upAdMessage(1, dataBean);
                                            MobclickAgent.onEvent(context, "Activi_Mine_Ad", "display");
                                            return false;
                                        }
                                    }).into(bottom_ad_index);
                                }


                            }
                            LogUtil.log("返回数据" + context.getClass().getName() + "=======>" + result);
                        } else {
                            LogUtil.log("错误信息" + response.message());
                        }


                    }
                });
            }
        });
    }

    /**
     * 投放日志上传接口
     *
     * @param logType 投放日志类型：
     *                1：展示
     */
    private void upAdMessage(int logType, AdIndexBean.DataBean dataBean) {
        // Sends one placement log record with device and material details; the caller passes
        // logType 1 once the ad image has loaded.
        Map<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("placeId", "8128");
        params.put("ip", GetLocalMessage.getUser_ip(context));
        // Uses the application context from ContextKeeper instead of the fragment's context, so
        // the device id lookup does not need the activity.
        params.put("deviceId", DeviceUtils.getDeviceId(ContextKeeper.getApplicationContext()));
        params.put("osType", "android");
        params.put("logType", logType + "");
        params.put("materialId", dataBean.getMaterialId() + "");
        params.put("placeMaterialId", dataBean.getPlaceMaterialId() + "");
        // Fire-and-forget: a failure is silent and a response is only logged.
        MyHttpUtil.post1("https://saas.hixiaoman.com/userLog/placeLogReport", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.log("---------->" + response.body().string());
            }
        });
    }

    private void getPdfMsg() {
        // The four %s slots are filled in order with user source, licence id, term and user id;
        // downPdfUrl is set only when the download entry is visible, because initData sets both
        // together.
        String url = String.format(downPdfUrl, userBean.getUser_source(), userBean.getLicence_id(), userBean.getTerm(), userBean.getUserid());
        MyHttpUtil.get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network failure; an answer with a nonzero code shows the server's "msg"
                // text instead.
                showTip("获取证书失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.log("--->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 0 means success and "result" carries the link; an empty link makes the
                    // tap do nothing.
                    if (code == 0) {
                        String pdfUrl = jsonObject.getString("result");
                        if (!MyTextUtils.isEmpty(pdfUrl)) {
                            // The template itself decides the screen: the "rizhiSD" template opens
                            // the bundled HTML viewer, while the other template opens the PDF
                            // download screen.
                            if (downPdfUrl.equals("api/study/download/rizhiSD?appid=%s&licence_id=%s&term=%s&user_id=%s")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "证书");
                                // The returned link is appended as the query string of the bundled
                                // asset page, which the web view then loads.
                                bundle.putString("url", "file:///android_asset/index.html?" + pdfUrl);
                                UIManager.turnToAct(context, WebViewActivity_.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                // Carries the minutes computed by setProgressData; it is 0 if no
                                // duration entry matched the selected subject.
                                bundle.putInt("study_duration", study_duration);
                                bundle.putString("url", pdfUrl);
                                UIManager.turnToAct(context, DownLoadPdfActivity_.class, bundle);
                            }

                        }
                    } else {
                        showTip(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTip("获取证书失败");
                }
            }
        });
    }

    /** A tip dialog; OkHttp calls back on a worker thread, so it is shown on the UI thread. */
    private void showTip(final String content) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SYDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setContent(content)
                        .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    private void getBmbPdfMsg() {
        // Fills the appid and user_id slots and always sends type "1".
        String url = String.format("api/user/download/baoming?appid=%s&type=%s&user_id=%s", userBean.getUser_source(), "1", userBean.getUserid());
        MyHttpUtil.get(url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showTip("获取报名表失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtil.log("--->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // This endpoint returns its text under "message" and the link under "url",
                    // unlike the certificate endpoint, which uses "msg" and "result". A missing
                    // "message" reads as empty. If "url" is missing or the body is not JSON, the
                    // catch shows a tip to the user.
                    String msg = jsonObject.optString("message");
                    if (code == 0) {
                        String pdfUrl = jsonObject.getString("url");
                        if (!MyTextUtils.isEmpty(pdfUrl)) {
                            // Opens the link in whatever app handles ACTION_VIEW for that URI; an
                            // empty link shows nothing.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(pdfUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    } else {
                        showTip(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTip("获取报名表失败");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getBeanFromDb(click);
        }

    }

    public void setVipButton() {
        // Looks up VIP status for the exam subject mapped from subject_id, so it must be called
        // again whenever subject_id changes, as the subject-list callbacks do.
        if (SharedPreferencesDB.getInstance(context).getNewIsExamVip(CourseTypeManager.getExamSubjectId(subject_id))) {
            btn_vip_buy.setBackgroundResource(R.drawable.btn_mine_start_exam);
            btn_vip_buy.setText("立即学习");
        } else {
            btn_vip_buy.setText("立即购买");
            btn_vip_buy.setBackgroundResource(R.drawable.btn_mine_vip_buy);

            long nowTime = System.currentTimeMillis() / 1000;
        }
    }

    private void initData() {
        // Restyles the whole page from the cached flags. It is called from initView and after
        // logout, so each branch must set every view it relies on.
        setVipButton();
        // VIP licences get the dark header with white text and the VIP block; other licences get
        // the white header and hide the VIP block.
        if (CourseTypeManager.isVipLic(UserModel.getLicenceId(context))) {
            ll_vip.setVisibility(View.VISIBLE);
            text_user_name.setTextColor(getResources().getColor(R.color.white));
            text_car_type.setTextColor(getResources().getColor(R.color.white));
            ll_title_bg.setBackgroundResource(R.color.mine_titleBack);
            start_login.setBackgroundResource(R.drawable.btn_mine_title_login);
            text_login_can.setTextColor(getResources().getColor(R.color.white));
            view_line.setBackgroundResource(R.color.mine_vip_color);
        } else {
            start_login.setBackgroundResource(R.drawable.btn_small_rangle);
            text_user_name.setTextColor(getResources().getColor(R.color.black2));
            text_car_type.setTextColor(getResources().getColor(R.color.black2));
            ll_vip.setVisibility(View.GONE);
            ll_title_bg.setBackgroundResource(R.color.white);
            text_login_can.setTextColor(getResources().getColor(R.color.text_color_1));
            view_line.setBackgroundResource(R.color.black_gray);
        }

        // Logged-in branch: shows account menus and then picks entries from the rule model and the
        // user's payment and region fields.
        if (isLogin) {
            getHead();
            text_add_licence.setText("新增课程");
            menu_myOrderList.setVisibility(View.VISIBLE);
            ll_my_course.setVisibility(View.VISIBLE);
            layout_no_login.setVisibility(View.GONE);
            layout_has_login.setVisibility(View.VISIBLE);
            menu_changepassword_rl.setVisibility(View.VISIBLE);
            UserModel userModel = UserModel.getUserModel(context);
            String real_name = userModel.getReal_name();
            if (MyTextUtils.isEmpty(real_name)) {
                String login_name = PreferenceUtils.getPrefString(context, PrefereStringUtil.LoginName, "");
                // Names longer than five characters are masked as the first three characters, four
                // asterisks and the last three, e.g. "abcdefgh" becomes "abc****fgh"; with at
                // least six characters the two ends never overlap.
                if (login_name.length() > 5) {
                    // The length arithmetic reduces to substring(0, 3), because length minus
                    // (length minus 3) is 3.
                    String start = login_name.substring(0, login_name.length() - login_name.substring(3).length());
                    String end = login_name.substring(login_name.length() - 3);
                    text_user_name.setText(start + "****" + end);
                } else {
                    text_user_name.setText(login_name);
                }

            } else {
                text_user_name.setText(real_name);
            }


            // Sign-in value 0 hides the offline-course entry; any other value shows it, and
            // onClick then applies the payment check only for value 1.
            if (ruleModel.getSign_in() == 0) {
                ll_my_upLine_course.setVisibility(View.GONE);
            } else {

                ll_my_upLine_course.setVisibility(View.VISIBLE);
            }

            if (ruleModel.getScore_isshow() == 1) {
                layout_watch_grade.setVisibility(View.VISIBLE);
            } else {
                layout_watch_grade.setVisibility(View.GONE);
            }


            // is_pay of 2 or more switches the middle statistic to completed study time, which
            // setProgressData fills in minutes; lower values keep the answer-rate statistic that
            // the handler fills.
            if (userModel.getIs_pay() >= 2) {
                tv_acc_text.setText("已完成学时");
                layout_exam_average.setVisibility(View.GONE);
                // Review and QR-code entries for paid users depend on the licence using the
                // default view, and review additionally on the rule flag.
                if (CourseTypeManager.isDefaultView(userModel.getLicence_id())) {
                    //按计划复习按钮在这
                    if (ruleModel.getPush_period_isshow() == 1) {
                        layout_review.setVisibility(View.VISIBLE);
                    } else {
                        layout_review.setVisibility(View.GONE);
                    }
                    menu_ewm_rl.setVisibility(View.VISIBLE);
                } else {
                    menu_ewm_rl.setVisibility(View.GONE);
                    layout_review.setVisibility(View.GONE);
                }
                // Only two region cases get the certificate download, each with its own URL
                // template. Every other region hides the entry and leaves downPdfUrl unset.
                if (AreaManagerUtil.isTianjin(userModel.getProvince_id())) {
                    layout_down_pdf.setVisibility(View.VISIBLE);
                    downPdfUrl = "api/study/download/rizhi?appid=%s&licence_id=%s&term=%s&user_id=%s";
                } else if (userModel.getProvince_id() == 370000) {
                    // In province 370000 only licences 7 and 232 get the download, and they use
                    // the "rizhiSD" template that getPdfMsg sends to the web view.
                    if (userModel.getLicence_id() == 7 || userModel.getLicence_id() == 232) {
                        layout_down_pdf.setVisibility(View.VISIBLE);
                        downPdfUrl = "api/study/download/rizhiSD?appid=%s&licence_id=%s&term=%s&user_id=%s";
                    } else {
                        layout_down_pdf.setVisibility(View.GONE);
                    }
                } else {
                    layout_down_pdf.setVisibility(View.GONE);
                }

            } else {
                layout_down_pdf.setVisibility(View.GONE);
                tv_acc_text.setText("答题率");
                layout_exam_average.setVisibility(View.VISIBLE);
                layout_review.setVisibility(View.GONE);
                // For unpaid users the QR-code entry appears only when the user has a QR code
                // value.
                if (MyTextUtils.isEmpty(userModel.getQrcode())) {
                    menu_ewm_rl.setVisibility(View.GONE);
                } else {
                    menu_ewm_rl.setVisibility(View.VISIBLE);
                }
            }
            // The registration-form download is offered only to this single user source value.
            if ("40000129".equals(userModel.getUser_source())) {
                layout_down_baoming.setVisibility(View.VISIBLE);
            } else {
                layout_down_baoming.setVisibility(View.GONE);
            }
            //山东
            if (userModel.getProvince_id() == 370000 && (userModel.getLicence_id() == 7 || userModel.getLicence_id() == 232)) {
                // These two entries are only hidden here and never shown again in the logged-in
                // branch; only the logged-out branch makes them visible.
                my_car_type.setVisibility(View.GONE);
                layout_my_file.setVisibility(View.GONE);
            }

            // Certificate creation appears only for licence 7 in either of these two city ids.
            if ((userModel.getCity_id() == 440200 || userModel.getCity_id() == 440600) && userModel.getLicence_id() == 7) {
                layout_create_zs.setVisibility(View.VISIBLE);
            } else {
                layout_create_zs.setVisibility(View.GONE);
            }


        } else {
            // Logged-out branch: resets every entry the logged-in branch may have changed,
            // restores the default avatar and shows the login prompt.
            layout_create_zs.setVisibility(View.GONE);
            my_car_type.setVisibility(View.VISIBLE);
            layout_my_file.setVisibility(View.VISIBLE);
            layout_down_baoming.setVisibility(View.GONE);
            text_add_licence.setText("课程选择");
            iv_person_img.setImageResource(R.drawable.person_img);
            menu_changepassword_rl.setVisibility(View.GONE);
            menu_myOrderList.setVisibility(View.GONE);
            ll_my_course.setVisibility(View.GONE);
            tv_acc_text.setText("答题率");
            layout_exam_average.setVisibility(View.VISIBLE);
            layout_review.setVisibility(View.GONE);
            layout_has_login.setVisibility(View.GONE);
            menu_ewm_rl.setVisibility(View.GONE);
            layout_no_login.setVisibility(View.VISIBLE);
            ll_my_upLine_course.setVisibility(View.GONE);
            layout_watch_grade.setVisibility(View.GONE);
            layout_down_pdf.setVisibility(View.GONE);
            String addressCity = PreferenceUtils.getPrefString(context, PrefereStringUtil.AddressCity, "全国");

        }
    }

    private void getHead() {

        // Uses the user model cached in onCreate, so the avatar comes from the photo field saved
        // at that time.
        GlideUtil.loadHead(context, userBean.getCheckphoto(), iv_person_img);
    }

    @Override
    public void onClick(View v) {
        // Any tap before the privacy agreement opens the agreement dialog instead of the chosen
        // action.
        boolean hasAgreePri = PreferenceUtils.getPrefBoolean(this.context, PrefereStringUtil.hasAgreePri, false);
        if (!hasAgreePri) {
            showPrivacyDialog();
        } else {
            switch (v.getId()) {

                case R.id.btn_refresh:
                    // The retry button repeats the subject request, whose callbacks hide or show
                    // the empty state again.
                    getProjects();
                    break;
                case R.id.btn_vip_buy:
                    // Each VIP entry logs an analytics event labelled with the car type and the
                    // entry's name, then hands subject_id and a fixed type number to the
                    // question-bank library.
                    MobclickAgent.onEvent(context, "MineButtonClick", CourseTypeManager.getCarString(licence_id, context) + "vip理论速成");
                    QuestionUtils.vipOnclick(ContextKeeper.getApplicationContext(), subject_id, 1);
                    break;

                case R.id.layout_down_pdf:
                    // Only reachable when initData made the entry visible, which is also when
                    // downPdfUrl gets a template.
                    getPdfMsg();
                    break;
                case R.id.layout_down_baoming:
                    getBmbPdfMsg();
                    break;
                case R.id.layout_watch_grade:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", "成绩单");
                    // The grade page is opened in the app's web view with the cached user id
                    // appended to the query.
                    bundle2.putString("url", "https://exam.example//v2/exam/result?user_id=" + userBean.getUserid());
                    UIManager.turnToAct(context, WebViewActivity_.class, bundle2);
                    break;
                case R.id.layout_setting:
                    UIManager.turnToAct(context, SettingActivity_.class);
                    break;
                case R.id.menu_top_rl:
                    // The header opens profile editing when logged in and the login screen
                    // otherwise.
                    if (isLogin) {
                        UIManager.turnToAct(context, UserInfoActivity_.class);
                    } else {
                        UIManager.turnToAct(context, LoginActivity_.class);
                    }

                    break;
                case R.id.layout_review:
                    UIManager.turnToAct(context, JXReViewActivity_.class);
                    break;

                case R.id.my_car_type:
                    Bundle bundle = new Bundle();
                    // startType 1 is passed to the licence chooser, the same value the privacy
                    // dialog passes to the main screen.
                    bundle.putInt("startType", 1);
                    UIManager.turnToAct(context, UserCheckLicenceActivity_.class, bundle);

                    break;
                case R.id.menu_changepassword_rl:
                    // Checked again here, although initData already hides this entry when logged
                    // out.
                    if (!isLogin) {
                        ToastUtils.showToast("请登录后进行操作！");
                    } else {
                        UIManager.turnToAct(context, ChangePasswordActivity_.class);
                    }

                    break;
                case R.id.menu_ewm_rl:
                    UIManager.turnToAct(context, EWMActivity_.class);
                    break;
                case R.id.menu_myOrderList:
                    UIManager.turnToAct(context, OrderListActivity_.class);
                    break;
                case R.id.ll_my_course:
                    UIManager.turnToAct(context, MyCourseActivity_.class);
                    break;
                case R.id.ll_my_upLine_course:
                    // When sign-in value is 1 only users with is_pay of 2 or more get through, and
                    // others see a toast; any other value opens the screen directly.
                    if (ruleModel.getSign_in() == 1) {
                        if (UserModel.getUserModel(context).getIs_pay() >= 2) {
                            UIManager.turnToAct(context, SelectSignInOrOutActivity_.class);
                        } else {
                            ToastUtils.showToast("该功能仅对付费用户开放");
                        }
                    } else {
                        UIManager.turnToAct(context, SelectSignInOrOutActivity_.class);
                    }
                    break;
                case R.id.ll_tuiguang_active:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("url", "https://map.baidu.com/zt/magicCube/1385974e/magic/share/index.html");
                    UIManager.turnToAct(context, AdDetalActivity_.class, bundle3);
                    break;
                case R.id.layout_my_result:
                    UIManager.turnToAct(context, MyNoticeActivity_.class);
                    break;
                case R.id.layout_my_file:
                    UIManager.turnToAct(context, MyFileListActivity_.class);
                    break;

                case R.id.layout_create_zs:
                    // Asynchronous; the presenter answers through onCreateZSSuccess with the
                    // certificate link.
                    createZs();

                    break;

                case R.id.ll_vip_500:
                    MobclickAgent.onEvent(context, "MineButtonClick", CourseTypeManager.getCarString(licence_id, context) + "速成500题");
                    QuestionUtils.vipOnclick(ContextKeeper.getApplicationContext(), subject_id, 2);
                    break;

                case R.id.ll_vip_noad:
                    MobclickAgent.onEvent(context, "MineButtonClick", CourseTypeManager.getCarString(licence_id, context) + "做题免广告");
                    QuestionUtils.vipOnclick(ContextKeeper.getApplicationContext(), subject_id, 4);
                    break;

                case R.id.ll_vip_yati:
                    MobclickAgent.onEvent(context, "MineButtonClick", CourseTypeManager.getCarString(licence_id, context) + "考前押题");
                    QuestionUtils.vipOnclick(ContextKeeper.getApplicationContext(), subject_id, 5);
                    break;

                case R.id.ll_vip_jiqiao:
                    MobclickAgent.onEvent(context, "MineButtonClick", CourseTypeManager.getCarString(licence_id, context) + "答题技巧");
                    QuestionUtils.vipOnclick(ContextKeeper.getApplicationContext(), subject_id, 3);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        // Only the logout message is handled; any other message value is ignored.
        if (messageEvent != null) {
            switch (messageEvent.message) {

                case MessageEvent.EXIT_LOGIN: // 退出登录

                    // Clears stored user info, then restyles the page as logged out and refreshes
                    // the counts for the current subject position.
                    UserModel.cleanUserInfo(context);
                    isLogin = false;
                    initData();
                    getBeanFromDb(click);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StudyProgressModel studyProgressModel) {
        // Progress pushed through EventBus replaces the model from the arguments; setProgressData
        // still shows nothing unless the user is logged in and has paid.
        this.studyProgressModel = studyProgressModel;
        setProgressData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders the statistics from questionSize, weiZuo and score, which getBeanFromDb sets just
     * before it sends message 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rounded half-up to one decimal, e.g. an average of 87.25 shows as 87.3; zero or a
            // negative value shows "0".
            if (score > 0) {
                BigDecimal bigDecimal = new BigDecimal(score);
                double avgScore = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_avg_num.setText("" + avgScore);
            } else {
                tv_avg_num.setText("0");
            }
            if (questionSize > 0) {

                // Shows done over total, e.g. 500 questions with 120 not done gives "380/500" and
                // a rate of 380 × 100 / 500 = 76.0, shown as "76.0%".
                tv_exam_num.setText((questionSize - weiZuo) + "/" + questionSize);
                double v = (questionSize - weiZuo) * 100.0 / questionSize;
                BigDecimal bigDecimal = new BigDecimal(v);
                double answerRate = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Paid, logged-in users keep study minutes in this same text view, written by
                // setProgressData, so the rate is written only for other users.
                if (!isLogin || userBean.getIs_pay() < 2) {
                    tv_acc_num.setText(answerRate + "%");
                }
            } else {

                tv_exam_num.setText("0/0");
                if (!isLogin || userBean.getIs_pay() < 2) {
                    tv_acc_num.setText(("0.0%"));
                }
            }
        }
    };

    private void getBeanFromDb(int id) {
        // Captures the subject at call time, so the post below can tell whether the user switched
        // subjects while the worker ran.
        final int subjectId = subject_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int size;
                // Position 0 reads the first total from the question bank and any other position
                // reads the second.
                if (id == 0) {
                    size = QuestionBankHelper.size;
                } else {
                    size = QuestionBankHelper.size2;
                }

                LogUtil.log("----课程科目id----->" + subjectId);
                List<QuestionModel> mList = QuestionBankHelper.subjectList;

                for (int i = 0; i < mList.size(); i++) {
                    LogUtil.log("----题库科目id---->" + mList.get(i).subject_id);
                }
                // Both counts are read for the exam subject mapped from the course subject, the
                // same mapping setVipButton uses.
                final int notDone = QuestionBankHelper.weizuo(context, CourseTypeManager.getExamSubjectId(subjectId));
                final float avg = QuestionBankHelper.score(context, CourseTypeManager.getExamSubjectId(subjectId));

                // The counts are read on this worker thread. They are stored on the handler's
                // thread, created with the fragment, which then applies them to the views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a subject that is no longer selected is dropped, so a slow
                        // worker cannot overwrite newer counts.
                        if (subjectId != subject_id) {
                            return;
                        }
                        questionSize = size;
                        weiZuo = notDone;
                        score = avg;
                        // The three fields are set before the message is sent, so handleMessage
                        // always sees one consistent set.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the subject list for the licence currently stored in preferences; the header map is
     * built from the same parameters.
     */
    private void getProjects() {

        Map<String, String> map = new HashMap<>();
        map.put("licence_id", "" + UserModel.getLicenceId(context));
        presenter.getProjects(map, GetMapParams.getHeaderMap(map, context));
    }

    /**
     * Created on every successful subject load; the item listener uses it to move the highlight.
     */
    ProjectTagAdapter adapter = null;

    @Override
    public void onGetProjectSuccess(ProjectModel projectModel) {
        // A null model, a null list or an empty list all show the empty state and hide the strip
        // and statistics.
        if (projectModel != null) {
            final List<ProjectBean> projectBeans = projectModel.getSubject_list();
            if (projectBeans != null && projectBeans.size() > 0) {
                rv_projects.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                ll_study_detail.setVisibility(View.VISIBLE);
                // The first subject is selected by default; setting subject_id before the three
                // calls below makes them all work on it.
                subject_id = projectBeans.get(0).getSubject_id();
                setProgressData();
                getBeanFromDb(click);
                setVipButton();
                adapter = new ProjectTagAdapter(context, projectBeans, subject_id);
                rv_projects.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnRecycleViewItemCLickListener() {
                    @Override
                    public void onItemClick(int positon) {
                        // A tap selects that subject, moves the highlight and stores the position
                        // in click, which later refreshes from onHiddenChanged and logout reuse.
                        subject_id = projectBeans.get(positon).getSubject_id();
                        adapter.changeChickId(subject_id);
                        click = positon;
                        getBeanFromDb(click);
                        setProgressData();
                        setVipButton();
                    }
                });

            } else {
                rv_projects.setVisibility(View.GONE);
                ll_study_detail.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            rv_projects.setVisibility(View.GONE);
            ll_study_detail.setVisibility(View.GONE);
        }


    }

    private void createZs() {
        // No request parameters are sent; only the header map built by GetMapParams goes with the
        // request.
        Map<String, String> map = null;
        presenter.createPdf(GetMapParams.getHeaderMap(map, context));
    }

    @Override
    public void onCreateZSSuccess(String url) {
        // The link from the presenter is handed to the certificate screen unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        UIManager.turnToAct(context, CreateZhenShuActivity_.class, bundle);
    }

    @Override
    public void onGetProjectFail() {
        // Same layout as an empty subject list: empty state shown, strip and statistics hidden.
        rl_no_data.setVisibility(View.VISIBLE);
        rv_projects.setVisibility(View.GONE);
        ll_study_detail.setVisibility(View.GONE);
    }

    /**
     * 设置学习时长信息
     */
    private void setProgressData() {
        // Study minutes are shown only to logged-in users with is_pay of 2 or more; everyone else
        // sees the answer rate.
        if (!isLogin || userBean.getIs_pay() < 2) {
            return;
        }
        if (studyProgressModel == null) {
            return;
        }
        // Looks for the first daily entry whose subject matches subject_id; with no match, both
        // the label and study_duration keep their last values.
        List<StudyProgressModel.DurationBean.DurationListBean> daily_study_duration = studyProgressModel.getDuration().getDaily_study_duration();
        for (int i = 0; i < daily_study_duration.size(); i++) {
            StudyProgressModel.DurationBean.DurationListBean durationListBean = daily_study_duration.get(i);
            if (durationListBean.getSubject() == subject_id) {
                // Seconds are turned into whole minutes by integer division, e.g. 3725 becomes 62.
                study_duration = durationListBean.getDuration() / 60;
                tv_acc_num.setText(durationListBean.getDuration() / 60 + "分钟");
                return;
            }
        }


    }


    private void showPrivacyDialog() {
        // A non-cancelable dialog with two links; agreeing stores the flag, starts the SDKs and
        // reopens the main screen.
        final Dialog dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        // Span ends are exclusive: 4 to 10 covers the bracketed user-agreement title and 11 to 17
        // the bracketed privacy-policy title, so editing this text means moving all four span
        // pairs.
        SpannableString spannableString = new SpannableString("你可阅读《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours the same two ranges as the clickable spans so the links look like links.
        ForegroundColorSpan fBlue = new ForegroundColorSpan(getResources().getColor(R.color.exam_blue));
        spannableString.setSpan(fBlue, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_blue)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv_span = view.findViewById(R.id.tv_dialog_span);
        Button btn_cancel = view.findViewById(R.id.btn_no_agree);
        Button btn_main = view.findViewById(R.id.btn_ok);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; the flag stays false, so the next tap shows it
                // again.
                dialog.dismiss();
            }
        });

        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stored first, so the SDK setup and the main screen opened next already see the
                // agreement.
                PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePri, true);

                SDKinitUtil.initAllSdk(context);
                TiKuSdkInitUtil.initSDK(context);

                Bundle bundle = new Bundle();
                bundle.putInt("startType", 1);
                bundle.putBoolean(PrefereStringUtil.isFromLogin, false);
                // startType 1 and a false isFromLogin flag go to the main screen.
                UIManager.turnToAct(context, MainActivity_.class, bundle);


            }
        });


        tv_span.setText(spannableString);
        // Without the link movement method the clickable spans would be drawn but would not react
        // to taps.
        tv_span.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setContentView(view);
        // Back cannot dismiss the dialog; only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

}
