/*
 * A question-bank home tab: it fills a layout with practice tiles, labels them from stored
 * licence, subject and app settings, and sends each tap to a practice, payment or video screen.
 * onCreate reads the subject and tab position and may start a VIP status check. onCreateView binds
 * views, reads the question count through getData, wires every tap in initActions, and starts the
 * banner, advert and video requests, whose callbacks return to the UI thread before touching
 * views. The field num, set only by getData, gates most taps: at zero they call
 * QuestionBankHelper.downloadListener instead of opening a screen. Practice sets reach
 * AnswerActivity through the static Configuration.questionList, which is filled just before that
 * activity starts.
 */
package com.evrirel.questionbank.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bun.miitmdid.content.ContextKeeper;
import com.example.baselibrary.ad.AdLoadUtils;
import com.example.baselibrary.ad.BannerAutoReFrashManager;
import com.example.baselibrary.ad.LyAdLoadUtils;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.LoginDialog;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.listener.VerifyListener;
import com.evrirel.questionbank.model.AdRuleModel;
import com.evrirel.questionbank.model.BannerModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.KnowledgePointsModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.model.VipPay;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.BannrDetailActivity;
import com.evrirel.questionbank.projecttwo.DiBaseModel;
import com.evrirel.questionbank.projecttwo.DiResultModel;
import com.evrirel.questionbank.projecttwo.DiTitleModel;
import com.evrirel.questionbank.projecttwo.DiVideoModel;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.KaoKeErVideGridActivity;
import com.evrirel.questionbank.projecttwo.KeMuErPayActivity;
import com.evrirel.questionbank.projecttwo.KeXMVideoAdapter;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.evrirel.questionbank.projecttwo.ProjectTwoPlayerActivity;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.CardScoreActivity;
import com.evrirel.questionbank.ui.CollectsAndErrorsActivity;
import com.evrirel.questionbank.ui.CollectsAndErrorsActivity2;
import com.evrirel.questionbank.ui.EmphasisExamPracticeActicity;
import com.evrirel.questionbank.ui.HaveOpenedVipActivity;
import com.evrirel.questionbank.ui.KnowledgePointsActivity;
import com.evrirel.questionbank.ui.OrderToPracticeActivity;
import com.evrirel.questionbank.ui.PayInfoActivity;
import com.evrirel.questionbank.ui.SpecialPracticeActivity;
import com.evrirel.questionbank.ui.TopicSelectionActivity;
import com.evrirel.questionbank.ui.TopicSelectionAndKnowledgePointsActivity;
import com.evrirel.questionbank.ui.WebActivity;
import com.evrirel.questionbank.utils.GetPayTypeSubject;
import com.evrirel.questionbank.utils.TiKuToastUtil;
import com.evrirel.questionbank.view.GridViewForScrollView;
import com.evrirel.questionbank.view.MarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One instance serves one subject, given by the subjectType argument; the stored licence id and
 * app id then choose labels and routes for every tile.
 */
public class QuestionFragment extends Fragment {
    /**
     * Defaults to 0 when the fragment has no arguments; every SQL query, intent extra and
     * analytics event below carries this value.
     */
    private int subjectType = 0;
    private RelativeLayout weizuoBox;
    private RelativeLayout knowledgeBox;
    private RelativeLayout tixingBox;
    private RelativeLayout zhuanxiangBox;
    private RelativeLayout collectBox;
    private RelativeLayout yatiBox;
    private LinearLayout practiceBox;
    private LinearLayout orderBox;
    private TextView countText;
    private LinearLayout fragment_ad;
    /**
     * Question count copied from QuestionBankHelper by getData; zero makes most tiles call the
     * download listener instead of opening a screen.
     */
    private int num;
    /**
     * Holds the RxBus handler that refreshes the count on message 140 and the special practice
     * label on message 10000.
     */
    private Disposable subscribe = null;
    private LinearLayout vipBottomBox;
    private View layout_bottom_comment;
    private ImageView question6_img;
    private ImageView question7_img;
    private TextView questionHome6Text;
    private TextView questionHome7Text;
    private LinearLayout suchengBox;
    private LinearLayout jiqiaoBox;
    private LinearLayout yatiBox1;
    private LinearLayout adBox;
    private RelativeLayout cardScoreBox;
    private RelativeLayout vipBox;
    /**
     * Tab index from the arguments; 0 selects the tab_banner advert slot and any other value the
     * k4_banner slot.
     */
    private int position;
    private TextView practice_text;
    private MarqueeTextView serviceText;
    private TextView adText;
    private TextView adSubText;
    private static final int MIN_DELAY_TIME = 2000;  // 两次点击间隔不能少于2000ms
    private Banner mAutoSwitchView;
    /**
     * Banner entries from the latest parsed getBanner response; initBanner builds its image list
     * in the same order, so a click position indexes this list directly.
     */
    List<BannerModel.ResultBean> beans = new ArrayList<>();
    private TextView tixing_text;
    private TextView question_knowledge_text;
    private Context context;
    /**
     * Static, so one click throttle is shared by every instance of this fragment and by both tiles
     * that call isFastClick.
     */
    private static long lastClickTime;
    private TextView tv_zx_name;
    private TextView tv_title_vip;
    /**
     * First course from the video response; null until getVideoList's callback runs, and passed as
     * is to the video grid and player screens.
     */
    private DiTitleModel listModel;
    private GridViewForScrollView ke_1_kqtj;
    private LinearLayout ll_kmykqsp;
    private TextView tv_kemuyi_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept so later callbacks can reach preferences and show toasts
        // without calling getActivity again.
        context = getActivity();
        if (getArguments() != null) {
            subjectType = getArguments().getInt("subjectType", 0);
            position = getArguments().getInt("position", 0);
            // The slot id chosen here is used later by both BannerAutoReFrashManager and
            // bannerLoad, so it must be set before onCreateView runs.
            if (position == 0) {
                PosAdId = "tab_banner";
            } else {
                PosAdId = "k4_banner";
            }
        }

        // The server check runs only for a stored licence that isVipLic accepts and when a login
        // phone or an ID card number is stored, since getVipStatus sends those values.
        if (GetPayTypeSubject.isVipLic(SharedPreferencesDB.getInstance(context).getLicenceId()) && (!TextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getPhone()) || !TextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getCxtidCard()))) {
            getVipStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout attributes are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.fragment_question, null);
        weizuoBox = (RelativeLayout) rootView.findViewById(R.id.question_weizuo_box);
        knowledgeBox = (RelativeLayout) rootView.findViewById(R.id.question_knowledge_box);
        tixingBox = (RelativeLayout) rootView.findViewById(R.id.tixing_box);
        zhuanxiangBox = (RelativeLayout) rootView.findViewById(R.id.zhuanxiang_box);
        collectBox = (RelativeLayout) rootView.findViewById(R.id.collect_box);
        yatiBox = (RelativeLayout) rootView.findViewById(R.id.yati_box);
        practiceBox = rootView.findViewById(R.id.practice_text_box);
        orderBox = rootView.findViewById(R.id.order_box);
        countText = (TextView) rootView.findViewById(R.id.count_text);
        tixing_text = rootView.findViewById(R.id.tixing_text);
        question_knowledge_text = rootView.findViewById(R.id.question_knowledge_text);
        fragment_ad = rootView.findViewById(R.id.fragment_ad);
        practice_text = rootView.findViewById(R.id.practice_text);
        vipBox = rootView.findViewById(R.id.vip_box);
        suchengBox = rootView.findViewById(R.id.sucheng_box);
        jiqiaoBox = rootView.findViewById(R.id.jiqiao_box);
        yatiBox1 = rootView.findViewById(R.id.yati_box1);
        adBox = rootView.findViewById(R.id.ad_box);
        cardScoreBox = rootView.findViewById(R.id.card_score_box);
        vipBottomBox = rootView.findViewById(R.id.vip_bottom_box);
        layout_bottom_comment = rootView.findViewById(R.id.layout_bottom_comment);
        question6_img = rootView.findViewById(R.id.question_home6_img);
        question7_img = rootView.findViewById(R.id.question_home7_img);
        questionHome6Text = rootView.findViewById(R.id.question_home6_text);
        questionHome7Text = rootView.findViewById(R.id.question_home7_text);
        mAutoSwitchView = (Banner) rootView.findViewById(R.id.loopswitch);
        adText = rootView.findViewById(R.id.ad_text);
        tv_zx_name = rootView.findViewById(R.id.tv_zx_name);
        tv_title_vip = rootView.findViewById(R.id.tv_title_vip);
        adSubText = rootView.findViewById(R.id.ad_sub_text);

        //控科精品题库
        ke_1_kqtj = rootView.findViewById(R.id.ke_1_kqtj);
        //课目一视频
        tv_kemuyi_more = rootView.findViewById(R.id.tv_kemuyi_more);
        //课目一有数据时展示
        ll_kmykqsp = rootView.findViewById(R.id.ll_kmykqsp);
        // Opens the full video grid for listModel; the licence id passed is 254 for subject 1 and
        // 255 for every other subject, the same pair the grid item handler uses.
        tv_kemuyi_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", listModel);
                if (subjectType == 1) {
                    bundle.putInt("vip_lic_id", 254);
                } else {
                    bundle.putInt("vip_lic_id", 255);
                }
                intent.setClass(getActivity(), KaoKeErVideGridActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Licence 2 with subject 1 relabels these two tiles, and initActions sends the same
        // combination to the matching alternate screens.
        if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2 && subjectType == 1) {
            tixing_text.setText("重点考点练习");
            question_knowledge_text.setText("题型.知识点");
        } else {
            tixing_text.setText("题型练习");
            question_knowledge_text.setText("知识点练习");
        }

        // A positive local question count means a named local set is stored, and its name replaces
        // the special practice label; the RxBus 10000 message repeats this same check.
        if (SharedPreferencesDB.getInstance(getActivity()).getLocalQuestionNum() > 0) {
            tv_zx_name.setText(SharedPreferencesDB.getInstance(getActivity()).getLocalQuestionName());
        } else {
            tv_zx_name.setText("专项练习");
        }

        // Only app id 0 shows the scrolling service notice; the view is found, made visible, given
        // the window manager and text, and then started.
        if (SharedPreferencesDB.getInstance(getActivity()).getAppid() == 0) {
            serviceText = rootView.findViewById(R.id.service_text);
            serviceText.setVisibility(View.VISIBLE);
            serviceText.initScrollTextView(getActivity().getWindowManager(), "若有问题请您添加qq10000001，或企业微信examplekf，或者关注示例驾考公众号联系客服，新规题库已更新，请您尽快更新至最新版本练习试题！", 1.5f);
            serviceText.setText("    ");
            serviceText.starScroll();
        }
        int licId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
        // Layout mode: when QuestionBankHelper.isBeginToLearn is set and the licence is 2, 3 or 4,
        // the VIP row, comment bar and banner show and tiles 6 and 7 get VIP labels. yatiBox and
        // vipBox repeat this same test on tap, so each tile's action matches its label.
        if (QuestionBankHelper.isBeginToLearn && (licId == 2 || licId == 3 || licId == 4)) {
            vipBottomBox.setVisibility(View.VISIBLE);
            layout_bottom_comment.setVisibility(View.VISIBLE);
            mAutoSwitchView.setVisibility(View.VISIBLE);
            questionHome6Text.setText("VIP理论速成");
            // Tile 7 gets one icon for subjects 1 and 4 with different labels, and another icon
            // and label for every other subject, matching the VIP codes 7, 8 and 5 used by
            // yatiBox.
            if (subjectType == 1) {
                question7_img.setBackgroundResource(R.mipmap.exam_main_xg_icon);
                questionHome7Text.setText("新规考点");
            } else if (subjectType == 4) {
                question7_img.setBackgroundResource(R.mipmap.exam_main_xg_icon);
                questionHome7Text.setText("新手上路");
            } else {
                question7_img.setBackgroundResource(R.mipmap.question_home7_img);
                questionHome7Text.setText("新规押题");
            }
            question6_img.setBackgroundResource(R.mipmap.question_home6_img);
            // The banner is requested only in this mode, because the banner view stays hidden in
            // the other branch.
            getBanner();
            // Licence 2 labels the ad tile for video explanations and the others for advert-free
            // practice, matching the VIP codes 6 and 4 that adBox sends.
            if (licId == 2) {
                adText.setText("视频详解");
                adSubText.setText("通关有妙招");
            } else {
                adText.setText("做题免广告");
                adSubText.setText("专心无干扰");
            }
        } else {
            // Outside VIP mode the label of tile 6 follows the app id, matching vipBox's tap: app
            // id 0 builds a 50-question set with smartAnswer(false), other apps open
            // CollectsAndErrorsActivity2 at page 0.
            layout_bottom_comment.setVisibility(View.GONE);
            vipBottomBox.setVisibility(View.GONE);
            mAutoSwitchView.setVisibility(View.GONE);
            if (SharedPreferencesDB.getInstance(getActivity()).getAppid() == 0) {
                questionHome6Text.setText("练习50题");
            } else {
                questionHome6Text.setText("错题集");
            }
            questionHome7Text.setText("智能答题");
            question6_img.setBackgroundResource(R.mipmap.question_home10_img);
            question7_img.setBackgroundResource(R.mipmap.question_home9_img);
        }

        // Apps with a positive id relabel the collect tile, and its tap handler then opens
        // CollectsAndErrorsActivity2 at page 1.
        if (SharedPreferencesDB.getInstance(getActivity()).getAppid() > 0) {
            TextView collectText = (TextView) rootView.findViewById(R.id.collect_text);
            collectText.setText("收藏夹");
        }

        // Created before the bannerLoad call below, which receives it; it is given the slot id,
        // this fragment, the ad container and a 30 000 ms interval.
        manager = new BannerAutoReFrashManager(PosAdId, QuestionFragment.this, fragment_ad, 30 * 1000);

        // Kept in subscribe; an earlier one from a previous view is disposed here, the last in onDestroy.
        if (subscribe != null) {
            subscribe.dispose();
        }
        // Message 140 is logged as a bank update: getData re-reads the cached count and the label
        // is redrawn on the UI thread. Message 10000 re-reads the local set name, and 240 only
        // logs; other messages are ignored.
        subscribe = RxBus.getDefault().toObservable(RxBusModel.class).subscribe(new Consumer<RxBusModel>() {
            @Override
            public void accept(RxBusModel rxBusModel) throws Exception {
                if (rxBusModel.getMsg().equals("140")) {
                    Log.d("QuestionFragment", "更新题库");
                    getData();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countText.setText("共" + num + "题");
                        }
                    });
                } else if (rxBusModel.getMsg().equals("240")) {
                    Log.d("QuestionFragment", "撒啊大");
                } else if (rxBusModel.getMsg().equals("10000")) {
                    if (SharedPreferencesDB.getInstance(getActivity()).getLocalQuestionNum() > 0) {
                        tv_zx_name.setText(SharedPreferencesDB.getInstance(getActivity()).getLocalQuestionName());
                    } else {
                        tv_zx_name.setText("专项练习");
                    }
                }
            }
        });

        // getData must run before the count label is set, since num is filled only there; it then
        // reads, for example, "共120题" when size is 120.
        getData();
        countText.setText("共" + num + "题");
        initActions();

        // Banner adverts load only when the advert rule turns on the exam banner and the user is
        // not a VIP for this subject; both loaders use the same fragment_ad container.
        if (AdRuleModel.getAdRule(getActivity()).getKaoshi_banner() == 1) {
            if (!SharedPreferencesDB.getInstance(getActivity()).getNewIsExamVip(subjectType)) {
                new AdLoadUtils(getActivity()).bannerLoad(PosAdId, fragment_ad, manager);
                new LyAdLoadUtils(getActivity()).loadLyBannerAd(fragment_ad);
            }
        }
        //获取课目1视频
        if (subjectType == 1) {
            // Only subject 1 requests the video list, under licence id 254; for other subjects
            // ll_kmykqsp keeps the visibility set in the layout.
            getVideoList(254);
        }
        //控科精品题库按钮点击
        ke_1_kqtj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter here is the grid position and shadows the tab position
                // field; startType 1 is passed with the tapped item and the whole listModel.
                DiVideoModel item = (DiVideoModel) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //产品区分
                bundle.putInt("startType", 1);
                if (subjectType == 1) {
                    bundle.putInt("vip_lic_id", 254);
                } else {
                    bundle.putInt("vip_lic_id", 255);
                }
                bundle.putSerializable("beanList", listModel);
                bundle.putSerializable("bean", item);
                intent.setClass(getActivity(), ProjectTwoPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return rootView;
    }

    LoadingDailog dialog = null;
    private String PosAdId;
    BannerAutoReFrashManager manager;

    //设备id
    protected String getMacAddress() {
        // Returns the ANDROID_ID setting read through the content resolver; no hardware address is
        // read despite the method name.
        String macAddress = "";
        String id = Settings.System.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        macAddress = id;
        return macAddress;
    }

    protected void getVipStatus() {
        // The request carries the device id, licence, subject, stored ID card and one phone
        // number, preferring the login phone and falling back to the other stored phone when it is
        // empty.
        int licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
        Map<String, String> parmam = new HashMap<>();
        parmam.put("device_id", getMacAddress());
        parmam.put("licence_id", licenceId + "");
        parmam.put("subject_id", subjectType + "");
        parmam.put("idcard", SharedPreferencesDB.getInstance(getActivity()).getCxtidCard());
        if (!TextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getPhone())) {
            parmam.put("phone", SharedPreferencesDB.getInstance(context).getPhone());
        } else {
            parmam.put("phone", SharedPreferencesDB.getInstance(context).getCxtPhone());
        }
        // Each VipPay entry updates the stored VIP flag of its own subject_id: status 1 stores
        // true, any other status false. Only the entry for this fragment's subject can show a
        // toast, for status 2 or 3. Example: entries (subject 1, status 1) and (subject 4, status
        // 3) on subject 4 store true and false and show the expiry toast.
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().newVipStatus(GetMapParams.getTiKuHeaderMap(parmam, getActivity()), parmam)).subscribe(new Consumer<List<VipPay>>() {
            @Override
            public void accept(List<VipPay> vipPay) {
                if (vipPay != null) {
                    for (int i = 0; i < vipPay.size(); i++) {
                        VipPay data = vipPay.get(i);
                        if (data != null) {
                            if (data.status != 1) {
                                SharedPreferencesDB.getInstance(context).setNewIsExamVip(data.subject_id, false);
                            } else {
                                SharedPreferencesDB.getInstance(context).setNewIsExamVip(data.subject_id, true);
                            }
                            if (data.subject_id == subjectType) {
                                if (data.status == 2) {
                                    TiKuToastUtil.showToast(context, "当前订单绑定设备已超2台，需再次购买");
                                } else if (data.status == 3) {
                                    TiKuToastUtil.showToast(context, "当前VIP订单已过期，需再次购买");
                                }
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is only logged, so the VIP flags stored earlier stay unchanged.
                Log.e("报错", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Loads banner entries for region, licence and banner id 101. OkHttp calls back on a worker
     * thread, so the banner is built on the UI thread. If the body cannot be read or parsed, beans keeps its
     * previous value. A null result sets beans to null, which the size check handles.
     */
    private void getBanner() {
        Map<String, String> parmam = new HashMap<>();
        parmam.put("id", "101");
        parmam.put("province_id", SharedPreferencesDB.getInstance(getActivity()).getProvinceId() + "");
        parmam.put("city_id", SharedPreferencesDB.getInstance(getActivity()).getCityId() + "");
        parmam.put("licence_id", SharedPreferencesDB.getInstance(getActivity()).getLicenceId() + "");
        OkHttpNetUtil.get(OkHttpNetUtil.Banner_Message, GetMapParams.getHeaderMap(parmam, getActivity()), parmam,
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.i("info", "------请求失败111------>" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        BannerModel baseModel;
                        try {
                            String strCoo = response.body().string();
                            Log.i("info", "------请求------>" + strCoo);
                            baseModel = new Gson().fromJson(strCoo, BannerModel.class);
                            beans = baseModel.getResult();
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                        // The fragment may have been detached while the request ran; getActivity
                        // is then null and the banner is not built.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread; a null or empty list leaves the banner
                                // unbuilt and hidden content unchanged.
                                if (beans != null && beans.size() > 0) {
                                    initBanner();
                                }
                            }
                        });
                    }
                });
    }

    private void initBanner() {
        // The image URLs keep the order of beans, so the click position received later maps back
        // to the same entry.
        List<String> images = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            images.add(beans.get(i).getUrl());
        }
        //设置banner样式 (圆形或者圆角矩形)
        mAutoSwitchView.setBannerStyle(1);
        //设置要用的图片加载工具类
        mAutoSwitchView.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The second transform call sets the chain that applies, fitting the image and
                // then rounding its corners by 15 px; DiskCacheStrategy.ALL caches both source and
                // transformed images.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.transform(new RoundedCorners(15));
                requestOptions.transform(new FitCenter(), new RoundedCorners(15));
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(context).load(path)
                        .apply(requestOptions)
                        .into(imageView);
            }
        });

        // Outline clipping needs API 21; older devices get only the per-image rounded corners from
        // Glide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAutoSwitchView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                }
            });
            mAutoSwitchView.setClipToOutline(true);
        }

        mAutoSwitchView.setBannerAnimation(Transformer.ZoomOutSlide);
        mAutoSwitchView.isAutoPlay(true);
        //设置轮播时间
        mAutoSwitchView.setDelayTime(5000);
        //设置指示位置
        mAutoSwitchView.setIndicatorGravity(6);
        // Tap routing: client 2 opens jump_url in WebActivity when it is not empty; any other
        // client treats jump_url as a code compared with equals on the literal, so a null or
        // unmatched code does nothing.
        mAutoSwitchView.setImages(images).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerModel.ResultBean resultBean = beans.get(position);
                if (resultBean.getClient() == 2) {
                    if (!TextUtils.isEmpty(resultBean.getJump_url())) {
                        WebActivity.startSelf(getActivity(), "活动详情", resultBean.getJump_url());
                    }
                } else {
                    String idStr = resultBean.getJump_url();
                    if ("1".equals(idStr)) {
                        QuestionUtils.vipOnclick(getActivity(), subjectType, 1);
                    } else if ("2".equals(idStr)) {
                        //新规题库
                        if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2) {
                            if (QuestionBankHelper.buriedPointListener != null) {
                                QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 200, "新规题");
                            }
                            String sql = "select * from cxt_question where question_id>2697 and subject_id=" + subjectType;
                            Cursor question_cursor = null;
                            question_cursor = DbManager.getIntance(getActivity()).getReadableDatabase().rawQuery(sql, null);
                            Configuration.questionList = DbManager.getData(getActivity(), question_cursor);
                            Intent intent = new Intent(getActivity(), AnswerActivity.class);
                            intent.putExtra("type", 2698);
                            intent.putExtra("subjectType", subjectType);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "暂未开放", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("3".equals(idStr)) {
                        // Code 3 opens special practice with isIntentToAnswer true, while the
                        // special practice tile passes false.
                        Intent intent = new Intent(getActivity(), SpecialPracticeActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        intent.putExtra("isIntentToAnswer", true);
                        startActivity(intent);
                    } else if ("4".equals(idStr)) {
                        // Codes 4 and product_Subject1_vip both open KeMuErPayActivity, passing
                        // 223 and 254 respectively as both type id and VIP licence id; code 5
                        // opens BannrDetailActivity for subject 1.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type_id", 223);
                        bundle.putInt("vip_lic_id", 223);
                        intent.setClass(getActivity(), KeMuErPayActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("5".equals(idStr)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("subject_id", 1);
                        intent.setClass(getActivity(), BannrDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("product_Subject1_vip".equals(idStr)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type_id", 254);
                        bundle.putInt("vip_lic_id", 254);
                        intent.setClass(getActivity(), KeMuErPayActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns false at the first denied result; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void getData() {
        // Copies cached references without querying: if the first loaded subject equals this
        // fragment's subject, the first cached set and size are used, otherwise the second.
        // Example: first subject_id 1 on a subject 4 fragment takes questionListCursorTwo and
        // size2; a null or empty subjectList also takes the second.
        if (QuestionBankHelper.subjectList != null && QuestionBankHelper.subjectList.size() > 0 && QuestionBankHelper.subjectList.get(0).subject_id == subjectType) {
            Configuration.questionListOne = QuestionBankHelper.questionListCursor;
            num = QuestionBankHelper.size;

        } else {
            Configuration.questionListFour = QuestionBankHelper.questionListCursorTwo;
            num = QuestionBankHelper.size2;
        }
        Log.i("info", "数量" + num);
    }

    /**
     * Most handlers follow one pattern: report an analytics event through buriedPointListener when
     * it is set, then open a screen only when num is above zero, otherwise call the download
     * listener.
     */
    private void initActions() {
        weizuoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 101, "未做练习");
                }
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                intent.putExtra("subjectType", subjectType);

                SQLiteDatabase db = DbManager.getIntance(getActivity()).getReadableDatabase();
                // Selects this subject and licence's questions whose id never appears in
                // answer.q_id, with the clause from getLocalQuestionSql appended as is, so it must
                // start with its own connector.
                String sql = "SELECT * FROM cxt_question WHERE question_id NOT IN (SELECT  distinct q_id   FROM answer) and subject_id= " + subjectType
                        + " and licence_id=" + SharedPreferencesDB.getInstance(getActivity()).getLicenceId() + QuestionBankHelper.getLocalQuestionSql(getActivity());
                Log.i("info", "未做题" + sql);
                Cursor cursor = db.rawQuery(sql, null);
                intent.putExtra("type", 1111);
                // An empty result empties the list, so no earlier practice's questions open.
                Configuration.questionList = DbManager.getData(getContext(), cursor);

                // No unanswered question matched, so the download listener is called instead of
                // opening an empty practice.
                if (Configuration.questionList.size() > 0) {
                    startActivity(intent);
                } else {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                }
            }
        });

        knowledgeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 104, "知识点练习");
                }
                if (num > 0) {

                    // Licence 2 with subject 1 opens the combined chapter and knowledge screen,
                    // matching the relabel in onCreateView.
                    if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2 && subjectType == 1) {
                        //章节练习，知识点练习
                        Intent intent = new Intent(getActivity(), TopicSelectionAndKnowledgePointsActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), KnowledgePointsActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    }

                } else {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                }
            }
        });

        tixingBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The licence 2 and subject 1 route skips both the analytics event and the num
                // check that the other route applies.
                if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2 && subjectType == 1) {
                    Intent intent = new Intent(getActivity(), EmphasisExamPracticeActicity.class);
                    intent.putExtra("subjectType", subjectType);
                    startActivity(intent);
                } else {
                    if (QuestionBankHelper.buriedPointListener != null) {
                        QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 102, "题型练习");
                    }
                    if (num > 0) {
                        Intent intent = new Intent(getActivity(), TopicSelectionActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    } else {
                        if (QuestionBankHelper.downloadListener != null) {
                            QuestionBankHelper.downloadListener.download();
                        }
                    }
                }
            }
        });

        zhuanxiangBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 103, "专项练习");
                }
                if (num > 0) {
                    // Only licence 2 opens special practice; other licences get a not-yet-open
                    // toast even with questions loaded.
                    if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2) {
                        Intent intent = new Intent(getActivity(), SpecialPracticeActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        intent.putExtra("isIntentToAnswer", false);
                        startActivity(intent);
                    } else {

                        Toast.makeText(getActivity(), "暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                }
            }
        });

        collectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 105, "错题.收藏");
                }
                if (num > 0) {
                    // Apps with a positive id open CollectsAndErrorsActivity2 at page 1; vipBox
                    // opens the same screen at page 0.
                    if (SharedPreferencesDB.getInstance(getActivity()).getAppid() > 0) {
                        Intent intent = new Intent(getActivity(), CollectsAndErrorsActivity2.class);
                        intent.putExtra("subjectType", subjectType);
                        intent.putExtra("position", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CollectsAndErrorsActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    }
                } else {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                }
            }
        });

        yatiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled first, so a rejected tap sends no analytics event and builds no
                // question set.
                if (isFastClick()) {
                    return;
                }
                int licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
                // Same layout-mode test as onCreateView: VIP codes 7, 8 or 5 by subject in VIP
                // mode, otherwise smartAnswer(true) builds a 50-question set.
                if (QuestionBankHelper.isBeginToLearn && (licenceId == 2 || licenceId == 3 || licenceId == 4)) {
                    if (subjectType == 1) {
                        QuestionUtils.vipOnclick(getActivity(), subjectType, 7);
                    } else if (subjectType == 4) {
                        QuestionUtils.vipOnclick(getActivity(), subjectType, 8);
                    } else {
                        QuestionUtils.vipOnclick(getActivity(), subjectType, 5);
                    }
                } else {
                    if (QuestionBankHelper.buriedPointListener != null) {
                        QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 110, "智能答题");
                    }
                    smartAnswer(true);
                }
            }
        });

        /**
         * 设置自定义按钮名字
         */
        if (!SharedPreferencesDB.getInstance(getContext()).getPreFerences("homeImg").equals("")) {
            new DownloadImageTask().execute(SharedPreferencesDB.getInstance(getContext()).getPreFerences("homeImg"));
        }

        // Province id 370000 with licence 232 or 7 forces the self-test label and stores it under
        // both textButton and homeTitle, so on later views homeTitle is set and the else branch
        // applies the same override. Otherwise a stored homeTitle becomes the label, and an empty
        // one leaves the layout text.
        if (SharedPreferencesDB.getInstance(getContext()).getPreFerences("homeTitle").equals("")) {
            int licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
            if (SharedPreferencesDB.getInstance(ContextKeeper.getApplicationContext()).getProvinceId() == 370000 && (licenceId == 232 || licenceId == 7)) {
                practice_text.setText("自测");
                SharedPreferencesDB.getInstance(context).setPreFerences("textButton", "自测");
                SharedPreferencesDB.getInstance(context).setPreFerences("homeTitle", "自测");
            }
        } else {

            int licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
            if (SharedPreferencesDB.getInstance(ContextKeeper.getApplicationContext()).getProvinceId() == 370000 && (licenceId == 232 || licenceId == 7)) {
                practice_text.setText("自测");
                SharedPreferencesDB.getInstance(context).setPreFerences("textButton", "自测");
                SharedPreferencesDB.getInstance(context).setPreFerences("homeTitle", "自测");
            } else {
                practice_text.setText(SharedPreferencesDB.getInstance(getContext()).getPreFerences("homeTitle"));
            }
        }

        practiceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesDB sp = SharedPreferencesDB.getInstance(getActivity());
                // The login prompt appears once: only for app id 0, a user id of zero or below and
                // an unset shown flag. Here the flag is stored after show, in orderBox before the
                // dialog is built; either way a later tap goes straight on.
                if (sp.getAppid() == 0 && sp.getUserId() <= 0 && !sp.isShowLoginDialog()) {
                    /**
                     * 第一次提醒登录，后续考试弹框也要登录且只登录一次
                     */
                    LoginDialog advertDialog = new LoginDialog(getActivity(), R.style.mc_share_dialog_style);
                    advertDialog.setListener(new LoginDialog.DialogClickLisener() {
                        @Override
                        public void positive() {
                            if (QuestionBankHelper.examCallBackListener != null) {
                                // Positive asks the host to log in, and practice runs only when
                                // verify reports false; a true result starts nothing from here,
                                // and with no examCallBackListener the tap ends.
                                QuestionBankHelper.examCallBackListener.login(new VerifyListener() {
                                    //登录回调，成功，不成功去答题
                                    @Override
                                    public void verify(boolean bool) {
                                        if (!bool) {
                                            practice();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {
                            practice();
                        }
                    });
                    // The dialog's width is set to the display width before show so the prompt
                    // spans the screen.
                    Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    WindowManager.LayoutParams p = advertDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                    p.width = d.getWidth();    //宽度设置为屏幕
                    advertDialog.getWindow().setAttributes(p);
                    advertDialog.show();
                    sp.setShowLoginDialog(true);
                } else {
                    practice();
                }
            }
        });

        orderBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 100, "顺序练习");
                }
                SharedPreferencesDB sp = SharedPreferencesDB.getInstance(getActivity());
                // Same login rules as the practice tile, with goOrder as the follow-up action on
                // cancel or failed login.
                if (sp.getAppid() == 0 && sp.getUserId() <= 0 && !sp.isShowLoginDialog()) {
                    /**
                     * 第一次提醒登录，后续考试弹框也要登录且只登录一次
                     */
                    sp.setShowLoginDialog(true);
                    LoginDialog advertDialog = new LoginDialog(getActivity(), R.style.mc_share_dialog_style);
                    advertDialog.setListener(new LoginDialog.DialogClickLisener() {
                        @Override
                        public void positive() {
                            if (QuestionBankHelper.examCallBackListener != null) {
                                QuestionBankHelper.examCallBackListener.login(new VerifyListener() {
                                    //登录回调，成功，不成功去答题
                                    @Override
                                    public void verify(boolean bool) {
                                        if (!bool) {
                                            goOrder();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {
                            goOrder();
                        }
                    });
                    Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                    WindowManager.LayoutParams p = advertDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                    p.width = d.getWidth();    //宽度设置为屏幕
                    advertDialog.getWindow().setAttributes(p);
                    advertDialog.show();
                } else {
                    goOrder();
                }
            }
        });

        yatiBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike vipBox there is no analytics event and no throttle; any non-zero count
                // goes straight to VIP code 5.
                if (num == 0) {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                    return;
                }
                QuestionUtils.vipOnclick(getActivity(), subjectType, 5);
            }
        });

        vipBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count check runs before the throttle, so a tap with no questions does not
                // move lastClickTime.
                if (num == 0) {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                    return;
                }
                if (isFastClick()) {
                    return;
                }
                int licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
                if (QuestionBankHelper.isBeginToLearn && (licenceId == 2 || licenceId == 3 || licenceId == 4)) {
                    QuestionUtils.vipOnclick(getActivity(), subjectType, 1);
                } else {
                    if (QuestionBankHelper.buriedPointListener != null) {
                        QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 109, "练习50题");
                    }
                    // Outside VIP mode, app id 0 builds a random 50-question set with
                    // smartAnswer(false); other apps open the wrong-question page.
                    if (SharedPreferencesDB.getInstance(getActivity()).getAppid() == 0) {
                        smartAnswer(false);
                    } else {
                        Intent intent = new Intent(getActivity(), CollectsAndErrorsActivity2.class);
                        intent.putExtra("subjectType", subjectType);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }
            }
        });

        suchengBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getActivity(), subjectType, 2);
            }
        });

        jiqiaoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getActivity(), subjectType, 3);
            }
        });

        adBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Licence 2 sends VIP code 6 and every other licence code 4, matching the labels
                // set in onCreateView.
                if (SharedPreferencesDB.getInstance(getActivity()).getLicenceId() == 2) {
                    QuestionUtils.vipOnclick(getActivity(), subjectType, 6);
                } else {
                    QuestionUtils.vipOnclick(getActivity(), subjectType, 4);
                }
            }
        });

        cardScoreBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), subjectType, 106, "成绩单");
                }
                // Same gate as the other tiles: the score screen opens only with questions loaded.
                if (num > 0) {
                    Intent intent = new Intent(getActivity(), CardScoreActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    startActivity(intent);
                } else {
                    if (QuestionBankHelper.downloadListener != null) {
                        QuestionBankHelper.downloadListener.download();
                    }
                }
            }
        });
    }

    private void goOrder() {
        // Order practice follows the common gate and is reached either directly or after the
        // one-time login prompt.
        if (num > 0) {
            Intent intent = new Intent(getActivity(), OrderToPracticeActivity.class);
            intent.putExtra("subjectType", subjectType);
            startActivity(intent);
        } else {
            if (QuestionBankHelper.downloadListener != null) {
                QuestionBankHelper.downloadListener.download();
            }
        }
    }

    private void practice() {
        if (num == 0) {
            if (QuestionBankHelper.downloadListener != null) {
                QuestionBankHelper.downloadListener.download();
            }
            return;
        }
        // Stores vipbox as 2 here, while smartAnswer stores 1, so later readers can tell which
        // tile started the session.
        SharedPreferencesDB.getInstance(getContext()).setPreFerences("vipbox", "2");
        int zhangjie = 0;
        int cuoti = 0;
        int shoucang = 0;
        SQLiteDatabase db = DbManager.getIntance(getActivity()).getReadableDatabase();
        // Counts rows for question_type 1, 2 and 3, closing each cursor right after getCount; only
        // apps with a positive id pass these counts on.
        Cursor zhangjieCousor = db.rawQuery(getQuestionTypeSql(1), null);
        zhangjie = zhangjieCousor.getCount();
        zhangjieCousor.close();

        Cursor cuotiCousor = db.rawQuery(getQuestionTypeSql(2), null);
        cuoti = cuotiCousor.getCount();
        cuotiCousor.close();

        Cursor shoucangCousor = db.rawQuery(getQuestionTypeSql(3), null);
        shoucang = shoucangCousor.getCount();
        shoucangCousor.close();

        // Without an examCallBackListener the counts are computed and nothing else happens.
        if (QuestionBankHelper.examCallBackListener != null) {
            if (SharedPreferencesDB.getInstance(getActivity()).getAppid() > 0) {
                QuestionBankHelper.examCallBackListener.CallBack(subjectType, zhangjie, cuoti, shoucang);
            } else {
                QuestionBankHelper.examCallBackListener.CallBack(subjectType);
            }
        }
    }

    private String getQuestionTypeSql(int questionType) {
        String sql;
        // With chapters loaded, getConditio is appended after " and ", so it must be a bare
        // condition. Example: type 2, subject 1, licence 2 with no chapters gives "select * from
        // cxt_question where question_type=2 and subject_id=1 and licence_id= 2".
        if (QuestionBankHelper.chapterModelList != null && QuestionBankHelper.chapterModelList.size() > 0) {
            sql = "select * from cxt_question where question_type=" + questionType + " and subject_id=" + subjectType
                    + " and licence_id= " + SharedPreferencesDB.getInstance(getActivity()).getLicenceId() + " and " + QuestionBankHelper.getConditio();
        } else {
            sql = "select * from cxt_question where question_type=" + questionType + " and subject_id=" + subjectType
                    + " and licence_id= " + SharedPreferencesDB.getInstance(getActivity()).getLicenceId();
        }
        return sql;
    }

    /**
     * The download runs in doInBackground and the background is set in onPostExecute on the UI
     * thread; a null drawable from a failed load removes the tile's background.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            practiceBox.setBackgroundDrawable(result);
        }
    }

    //加载图片
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        // try-with-resources closes the stream; an IOException or an undecodable image leaves
        // drawable null.
        try (InputStream in = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(
                    in,
                    null);
        } catch (IOException e) {
            Log.d("skythinking", e.getMessage());
        }
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }
        return drawable;
    }

    private void startCreditCardActivity(int type) {
        Intent intent = new Intent(getActivity(), PayInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("subjectType", subjectType);
        startActivity(intent);
    }

    private void startHaveOpendedActivity(int type) {
        Intent intent = new Intent(getActivity(), HaveOpenedVipActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("subjectType", subjectType);
        startActivity(intent);
    }

    /**
     * 是否是快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        // Every call stores the current time, even a rejected one. Example: taps at 0, 1500 and
        // 3000 ms after a long pause give false, true, true, since each gap is measured from the
        // tap just before it.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    private void smartAnswer(boolean isVip) {
        SharedPreferencesDB.getInstance(getContext()).setPreFerences("vipbox", "1");
        // The shared list is cleared first, so an early return leaves it empty and no screen
        // opens.
        Configuration.questionList.clear();
        SQLiteDatabase db = DbManager.getIntance(getActivity()).getReadableDatabase();
        Cursor cursor;
        // With chapters loaded, a single random query draws up to 50 questions matching
        // getConditio.
        if (QuestionBankHelper.chapterModelList != null && QuestionBankHelper.chapterModelList.size() > 0) {
            //根据条件把题取出来
            String sql = "select * from cxt_question where " + QuestionBankHelper.getConditio() + " order by RANDOM()  limit 0,50";
            cursor = db.rawQuery(sql, null);
            Configuration.questionList.addAll(DbManager.getData(getActivity(), cursor));
        } else {
            //拿到所有的条节点
            List<KnowledgePointsModel> knowledgePointsList = Configuration.getKnowledgePointsList(getActivity(), subjectType, false);
            // No knowledge points for this subject means no set can be built, and the method
            // returns silently.
            if (knowledgePointsList == null || knowledgePointsList.size() == 0) {
                return;
            }
            //拿到每个节点出的题
            int questionNum = 50 / knowledgePointsList.size();
            int yushu = 50 % knowledgePointsList.size();

            for (int i = 0; i < knowledgePointsList.size(); i++) {
                // Each point draws at random only rows with answered_queid 0, and the rows it
                // reads are then updated to answered_queid 1.
                String sql = "select * from cxt_question where " + " chapter_id="
                        + knowledgePointsList.get(i).chapter_id
                        + " and answered_queid= 0 order by RANDOM() "
                        + " limit " + 0 + ","
                        + (questionNum);
                Cursor question_cursor = db.rawQuery(sql, null);
                for (int j = 0; j < DbManager.getData(getActivity(), question_cursor).size(); j++) {
                    DbManager.execSQL(db, "update  cxt_question set answered_queid=1 where question_id="
                            + DbManager.getData(getActivity(), question_cursor).get(j).question_id);

                }
                Configuration.questionList.addAll(DbManager.getData(getActivity(), question_cursor));
            }

            // Tops up from the last knowledge point, asking only for the missing count, so the
            // list never passes 50; it stops at exactly 50 or when the query returns nothing.
            while (50 - Configuration.questionList.size() != 0) {
                if (knowledgePointsList.size() - 1 < 0) {
                    return;
                }
                String sql = "select * from cxt_question where"
                        + " chapter_id="
                        + knowledgePointsList
                        .get(knowledgePointsList.size() - 1).chapter_id
                        + " order by RANDOM() "
                        + " limit " + 0 + "," + (50 - Configuration.questionList.size());
                Cursor question_cursor = db.rawQuery(sql, null);
                List<QuestionModel> more = DbManager.getData(getActivity(), question_cursor);
                // a last knowledge point without questions cannot top the list up
                if (more.isEmpty()) {
                    break;
                }
                Configuration.questionList.addAll(more);
            }
        }

        // Starts only with at least one question; the VIP route passes type 10086 with
        // practiceTest 2, the other type 1111, and both pass shuaxing 1111.
        if (Configuration.questionList.size() > 0) {
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("subjectType", subjectType);
            if (isVip) {
                intent.putExtra("type", 10086);
                intent.putExtra("practiceTest", 2);//type 模拟考或仿真考
            } else {
                intent.putExtra("type", 1111);
            }
            intent.putExtra("shuaxing", 1111);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A loading dialog still showing when the user returns is dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops RxBus events from reaching handlers that use getActivity and views after
        // the fragment is destroyed.
        subscribe.dispose();
    }

    public void getExamQuestion() {
        // The application context keeps the query independent of attachment; a closed database is
        // requested again.
        SQLiteDatabase db3 = DbManager.getIntance(ContextKeeper.getApplicationContext()).getReadableDatabase();
        if (!db3.isOpen()) {
            db3 = DbManager.getIntance(ContextKeeper.getApplicationContext()).getReadableDatabase();
        }
        // Ids of answer2 rows with type_answer 1111 are sent as a JSON array in the question_id
        // parameter.
        String sql = "select * from answer2 where type_answer=1111";
        Cursor cursor = db3.rawQuery(sql, null);
        ArrayList<Integer> arrayList = DbManager.getExamDQuestion(cursor);
        SharedPreferencesDB sp = SharedPreferencesDB.getInstance(getActivity());
        int licence_id = sp.getLicenceId();
        int subject_id = subjectType;
        long timeStamp = System.currentTimeMillis() / 1000;
        int provience = sp.getProvinceId();
        int city_id = sp.getCityId();

        Map<String, String> parmam = new HashMap<>();
        parmam.put("city_id", "" + city_id);
        parmam.put("exam_type", "1");
        parmam.put("licence_id", licence_id + "");
        parmam.put("province_id", provience + "");
        parmam.put("subject_id", subject_id + "");
        parmam.put("question_id", new Gson().toJson(arrayList));
        // Each non-null result is appended to the static examinationRulesModelList, which is never
        // cleared here; errors are discarded.
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().getExamQuestion2(GetMapParams.getTiKuHeaderMap(parmam, getActivity()), parmam)).subscribe(new Consumer<ExaminationRulesModel>() {
            @Override
            public void accept(ExaminationRulesModel examinationRulesModel) throws Exception {
                if (examinationRulesModel != null) {
                    QuestionBankHelper.examinationRulesModelList.add(examinationRulesModel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    //获取视频课目一数据  licenceId车型
    private void getVideoList(int licenceId) {
        Map<String, String> parmam = new HashMap<>();
        // Region and jiaxiao ids are fixed at 0, with appid 1 and term 1; only the licence id
        // varies between calls.
        parmam.put("province_id", "0");
        parmam.put("city_id", "0");
        parmam.put("jiaxiao_id", "0");
        parmam.put("licence_id", "" + licenceId);
        parmam.put("appid", "1");
        parmam.put("term", "1");
        OkHttpNetUtil.get(OkHttpNetUtil.GetCourseFrame, GetMapParams.getHeaderMap(parmam, context), parmam,
                new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String strCoo = null;
                        try {
                            // A read failure leaves strCoo null; Gson returns null for null input,
                            // which the baseModel check below handles.
                            strCoo = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.i("info", "------ssss-------->" + strCoo);

                        String finalResult = strCoo;

                        // A response arriving after detachment is dropped, since getActivity is
                        // then null.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DiBaseModel baseModel = new Gson().fromJson(finalResult, DiBaseModel.class);

                                if (baseModel != null) {

                                    DiResultModel result = baseModel.getResult();
                                    if (result != null) {

                                        List<DiTitleModel> course = result.getCourse();
                                        // Only the first course is shown and kept in listModel,
                                        // which the more button and grid taps then pass on.
                                        if (course != null && course.size() > 0) {
                                            //显示
                                            ll_kmykqsp.setVisibility(View.VISIBLE);
                                            listModel = course.get(0);
                                            tv_title_vip.setText(listModel.getSubject_name());
                                            //设置数据
                                            ke_1_kqtj.setAdapter(new KeXMVideoAdapter(context, listModel.getCourse_list(), 1, null));
                                        }
                                    }

                                }
                            }
                        });
                    }
                });
    }
}
