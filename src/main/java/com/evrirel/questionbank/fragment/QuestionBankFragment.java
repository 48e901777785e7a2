/*
 * Shows the question-bank home screen for the stored licence: a tab strip over a ViewPager of
 * subject pages, a notice card, a timed VIP banner and a pull-to-refresh that looks for question
 * updates. updateTiKu checks cxt_question for rows of the current licence. With none, it offers a
 * download whose progress arrives as EventBus ProgressChangeEvent objects, and RxBus codes then
 * drive the main-thread handler: message 1 runs MySQLiteHelper.executePathSQL, reloads subjects
 * and rebuilds the tabs, and message 2 reports failure. With rows, upgrade asks the server for
 * changes, and updateQuestions or updateLocalQuestion apply the deletes, inserts and updates on
 * worker threads while sharing one database handle. The times counter links onResume to a licence
 * switch made through the right-hand text.
 */
package com.evrirel.questionbank.fragment;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.MySQLiteHelper;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.UpdateDialog;
import com.evrirel.questionbank.event.ProgressChangeEvent;
import com.evrirel.questionbank.event.StartAddressEvent;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.listener.DownloadListener;
import com.evrirel.questionbank.model.BannerModel;
import com.evrirel.questionbank.model.NoticeModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.model.RxBusTwoModel;
import com.evrirel.questionbank.model.UpgradeModel;
import com.evrirel.questionbank.model.UpgradeQuestionModel;
import com.evrirel.questionbank.net.DownLoadImg;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.NaZhengFragment;
import com.evrirel.questionbank.projecttwo.ProjectTwoFragment;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.QuestionBankActivity;
import com.evrirel.questionbank.utils.DeviceIdUtil;
import com.evrirel.questionbank.utils.PhoneUtil;
import com.evrirel.questionbank.utils.TypeEnum;
import com.evrirel.questionbank.view.TabBarScrollView;
import com.mbg.library.DefaultPositiveRefreshers.PositiveRefresherWithText;
import com.mbg.library.IRefreshListener;
import com.mbg.library.RefreshRelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs initView to run before initData, because initData fills viewPager, subWidget and tabs,
 * which initView locates; the context field used throughout is inherited from BaseFragment.
 */
public class QuestionBankFragment extends BaseFragment {
    LinearLayout backBox;

    ImageView backbottn;

    /**
     * Tab titles in page order; SubPageFragmentAdapter.getItem chooses each page by comparing
     * against these exact strings, so the labels also act as page keys.
     */
    protected List<String> tabs = new ArrayList<>();

    /**
     * Static, so the selected tab index is shared by every instance of this class and outlives the
     * fragment; initData and the handler restore it with setCurrentItem.
     */
    private static int currentPosition;

    private ViewPager viewPager;

    private SubPageFragmentAdapter subPageFragmentAdapter;

    private TextView titleText;

    FrameLayout questiontitletextLt;

    private ProgressBar progressBar;

    /**
     * Built at most once by ShowSuccess; while it is non-null, later download completions skip the
     * success dialog, and updateDate dismisses it during a licence switch.
     */
    Dialog successLoadDialog;

    private TextView rightText;

    /**
     * When true, the next page selection moves the tab indicator without animation and then clears
     * the flag.
     */
    private boolean isInitView = false;

    private TabBarScrollView subWidget;

    private RefreshRelativeLayout refreshRelativeLayout;

    /**
     * Holds the RxBus subscription made in initData so that onDestroyView can dispose it.
     */
    private Disposable subscribe = null;

    /**
     * Opened once in onCreate and shared by the main-thread queries and the worker threads that
     * updateQuestions and updateLocalQuestion run on.
     */
    private SQLiteDatabase sqLiteDatabase;

    private TextView tv_exam_address;

    private SharedPreferencesDB sharedPreferencesDB;

    /**
     * Replaced by each downLoadTiku call; onProgressChange and the RxBus 160 and 404 handlers
     * dismiss whichever instance is current.
     */
    private Dialog downLoadDialog;

    private TextView text_progress;

    /**
     * Comes from the "type" argument and defaults to 0; with freightIndustry set, a value of 1
     * shows the back box and hides the city label and the switch text.
     */
    private int type;

    /**
     * Licence id captured in initView; the VIP banner appears only when it is 2, and updateDate
     * writes it back to preferences when times is 1000.
     */
    private int LicenceId = 0;

    private CardView top_notice_layout;

    private ImageView iv_notice_close;

    private Button btn_go_watch;

    private Button btn_has_watch;

    /**
     * These four progress views belong to the update-questions dialog; updateQuestionsDialog
     * assigns them, and onProgressChange writes to them only while that dialog is showing.
     */
    private LinearLayout updateBox;

    private LinearLayout downloadBox;

    private TextView questionProgressText;

    private ProgressBar questionProgressBar;

    private TextView questionProgressPrentText;

    private RelativeLayout rl_vip_ac_banner;

    private ImageView iv_banner_content;

    private View view_banner_close;

    /**
     * Cleared when a 404-coded RxBus message arrives; after that, the download listener shows a
     * toast instead of calling updateDate.
     */
    private boolean downloadEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type stays 0, which selects the non-back-button layout in
            // initView.
            type = getArguments().getInt("type", 0);
        }
        sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity());
        // The same database handle serves the reads here and the DELETE, INSERT and UPDATE
        // statements that the update methods run.
        MySQLiteHelper dbManager = DbManager.getIntance(context);
        sqLiteDatabase = dbManager.getReadableDatabase();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_question_bank;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the RxBus subscription made in initData and the EventBus registration made in
        // initView, so their handlers stop touching this fragment's views.
        subscribe.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        rl_vip_ac_banner = view.findViewById(R.id.rl_vip_ac_banner);
        iv_banner_content = view.findViewById(R.id.iv_banner_content);
        view_banner_close = view.findViewById(R.id.view_banner_close);
        tv_exam_address = view.findViewById(R.id.tv_exam_address);
        top_notice_layout = view.findViewById(R.id.top_notice_layout);
        iv_notice_close = view.findViewById(R.id.iv_notice_close);
        btn_go_watch = view.findViewById(R.id.btn_go_watch);
        btn_has_watch = view.findViewById(R.id.btn_has_watch);
        // Closing the card only hides it; unlike the two buttons below, it does not call upyidu,
        // so QuestionBankHelper.msgCount keeps its value.
        iv_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_notice_layout.setVisibility(View.GONE);
            }
        });
        btn_go_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_notice_layout.setVisibility(View.GONE);
                upyidu();
                // The click is reported only when a buried-point listener has been registered; the
                // notice is hidden and upyidu is called either way.
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(context).getLicenceId(), 1, 400, "消息");
                }
            }
        });
        btn_has_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_notice_layout.setVisibility(View.GONE);
                upyidu();
            }
        });
        questiontitletextLt = view.findViewById(R.id.question_title_textLt);
        backbottn = view.findViewById(R.id.back);
        backBox = view.findViewById(R.id.back_box);
        rightText = view.findViewById(R.id.right_text);
        LicenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();

        // There are three layouts: freight industry with type 1 shows only the back box; freight
        // industry with any other type shows the city label and the switch text; every other case
        // shows only the city label.
        if (QuestionBankHelper.freightIndustry) {
            if (type == 1) {
                tv_exam_address.setVisibility(View.GONE);
                backBox.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
            } else {
                tv_exam_address.setVisibility(View.VISIBLE);
                backBox.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
            }
        } else {
            tv_exam_address.setVisibility(View.VISIBLE);
            backBox.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }
        // Enlarges the touch area of the small back icon by 30 on each side, so taps near it still
        // register.
        PhoneUtil.expandViewTouchDelegate(backbottn, 30, 30, 30, 30);
        refreshRelativeLayout = view.findViewById(R.id.bottom_box);
        // Only the pull-down (positive) refresh is enabled, with a text refresher and no overlay;
        // the reverse direction is turned off below.
        refreshRelativeLayout.setPositiveRefresher(new PositiveRefresherWithText(false));
        //设置正向监听是否可用
        refreshRelativeLayout.setPositiveEnable(true);
        //设置正向刷新进度条是否悬浮
        refreshRelativeLayout.setPositiveOverlayUsed(false);
        //设置正向刷新是否可用
        refreshRelativeLayout.setPositiveDragEnable(true);
        //设置逆向刷新是否可用
        refreshRelativeLayout.setNegativeEnable(false);


        // Pulling down shows the spinner and runs updateTiKu. Every path out of it stops the
        // spinner again: the branch with no bank directly, and the success and error callbacks of
        // upgrade otherwise.
        refreshRelativeLayout.addRefreshListener(new IRefreshListener() {
            @Override
            public void onPositiveRefresh() {
                refreshRelativeLayout.startPositiveRefresh();
                updateTiKu();
            }

            @Override
            public void onNegativeRefresh() {

            }
        });
        titleText = view.findViewById(R.id.question_title_text);
        // The title is the TypeEnum name for the stored licence id; the handler sets it again
        // after a download, since the licence can change in between.
        titleText.setText(TypeEnum.getNameByCode(SharedPreferencesDB.getInstance(getActivity()).getLicenceId()));
        backBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        viewPager = view.findViewById(R.id.view_pager);
        subWidget = view.findViewById(R.id.tab_view);
        // The tab box is 37 dp tall and spans the full display width, and the indicator below it
        // is 3 by 50 dp.
        subWidget.setTabBoxView(null, PhoneUtil.dip2px(37), PhoneUtil.getDisplayWidth(getActivity()));
        subWidget.setArrowView(getResources().getDrawable(R.mipmap.question_line_black), PhoneUtil.dip2px(3), PhoneUtil.dip2px(50));
        subWidget.setContainArrow(true);
        // Setting times to 1000 before opening QuestionBankActivity marks a pending licence
        // switch. On the next onResume, updateDate writes LicenceId back, dismisses
        // successLoadDialog, reruns updateTiKu and resets times to 0. LICENCE_CHANGE stays true
        // until a download completes in onProgressChange.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                times = 1000;
                QuestionBankHelper.LICENCE_CHANGE = true;
                QuestionUtils.ChangeLicende(getActivity(),
                        sharedPreferencesDB.getProvinceId(),
                        sharedPreferencesDB.getCityId(),
                        sharedPreferencesDB.getCertificateType(),
                        QuestionBankHelper.freightIndustryId,
                        sharedPreferencesDB.getJiaxiaoId(),
                        true);
                Intent intent = new Intent(getActivity(), QuestionBankActivity.class);
                startActivity(intent);
            }
        });

        // Licence 214 never gets the tab strip, even after learning has begun; initData uses the
        // same test to choose between subject tabs and the single 其他 tab.
        if (QuestionBankHelper.isBeginToLearn && SharedPreferencesDB.getInstance(getActivity()).getLicenceId() != 214) {
            subWidget.setVisibility(View.VISIBLE);
        } else {
            subWidget.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroyView, so onProgressChange receives events
        // only while the view exists.
        EventBus.getDefault().register(this);
        sharedPreferencesDB.setShowLoginDialog(false);
        tv_exam_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city label opens nothing itself; it posts StartAddressEvent for another
                // subscriber to act on.
                EventBus.getDefault().post(new StartAddressEvent(true));
            }
        });
        tv_exam_address.setText(SharedPreferencesDB.getInstance(context).getCityName());

        showExamVipBanner();
    }

    /**
     * Finds the first banner whose position is entry_tiku in the cached activity JSON. The loop
     * keeps bannerModel only when it matches and resets it to null otherwise, so it ends as the
     * first match or null. For example, positions home, entry_tiku and entry_tiku select the
     * second entry. Only licence 2 shows the banner.
     */
    private void showExamVipBanner() {
        String activeInputJson = SharedPreferencesDB.getInstance(context).getActiveInputJson();
        BannerModel.ResultBean bannerModel = null;
        if (!TextUtils.isEmpty(activeInputJson)) {
            BannerModel bannerModelAll = new Gson().fromJson(activeInputJson, BannerModel.class);
            if (bannerModelAll != null) {
                List<BannerModel.ResultBean> result = bannerModelAll.getResult();
                for (int i = 0; i < result.size(); i++) {
                    bannerModel = result.get(i);
                    if ("entry_tiku".equals(bannerModel.getPosition()))
                        break;
                    bannerModel = null;
                }
            }
        }
        // Cancels any earlier countdown before a new one may start, so a stale timer cannot hide a
        // freshly shown banner.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (bannerModel != null) {
            if (LicenceId == 2) {
                rl_vip_ac_banner.setVisibility(View.VISIBLE);
                // Duration is in seconds and is turned into milliseconds with 1-second ticks; a
                // duration of 30 hides the banner through onFinish after 30000 ms. A duration of 0
                // or less starts no timer, so the banner stays until its close view is tapped.
                if (bannerModel.getDuration() > 0) {
                    timeCount = new TimeCount(bannerModel.getDuration() * 1000, 1000);
                    timeCount.start();
                }
                Glide.with(context).load(bannerModel.getUrl()).into(iv_banner_content);
                view_banner_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_vip_ac_banner.setVisibility(View.GONE);
                    }
                });
                iv_banner_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Users who already hold exam VIP get a notice dialog with a single
                        // dismiss button; everyone else goes to QuestionUtils.vipOnclick.
                        boolean isExamVip = SharedPreferencesDB.getInstance(context).getNewIsExamVip(1);
                        if (isExamVip) {
                            new SYDialog.Builder(context)
                                    .setTitle("温馨提示")
                                    .setContent("您已购买过VIP，无法参加此次活动")
                                    .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            QuestionUtils.vipOnclick(context, 1,1);
                        }
                    }
                });
            } else {
                rl_vip_ac_banner.setVisibility(View.GONE);
            }

        } else {
            rl_vip_ac_banner.setVisibility(View.GONE);
        }
    }

    private TimeCount timeCount = null;

    /**
     * A start and end time in HH:mm:ss, the form that isBetweenTime takes.
     */
    String[] timeZoon = new String[]{"18:00:00", "24:00:00"};

    /**
     * Parses a time of day with no date, so SimpleDateFormat places it on 1 January 1970 in the
     * default time zone and returns that instant in epoch milliseconds. Lenient parsing turns
     * 24:00:00 into midnight at the end of that day. A parse failure prints the stack trace and
     * returns 0.
     */
    public static long dateTotime(String dataStr) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        long times = 0;
        try {
            Date date = format.parse(dataStr);
            times = date.getTime();//long型
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Inclusive test of now against both parsed bounds; an empty or null bound makes it return
     * true. The bounds sit on 1 January 1970, so now must be on that scale; in UTC, 18:00:00 to
     * 24:00:00 gives 64800000 to 86400000, and 72000000 (20:00) is inside.
     */
    public static boolean isBetweenTime(long now, String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return true;
        }
        long startTime = dateTotime(start);
        long endTime = dateTotime(end);
        if (now >= startTime && now <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * 服务器结束时间后，停止倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数为总时间，第二个参数为间隔时间
        }

        /**
         * Ticks do nothing; only the end of the countdown has an effect.
         */
        @Override
        public void onTick(long totalTime) {

        }

        /**
         * Hides the banner when the countdown set in showExamVipBanner runs out.
         */
        @Override
        public void onFinish() {
            rl_vip_ac_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot fire after the fragment is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Compares today's yyyy-MM-dd string with the stored one. The first call on a new day stores
     * today and returns true, and later calls that day return false, so each call changes state
     * and the result should be read only once per decision.
     */
    private boolean isTodayFirstOpen() {
        String examMainTopBannerDialogShowTime = SharedPreferencesDB.getInstance(getActivity()).getExamMainTopBannerDialogShowTime();
        String s = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


        //今天第一次进入APP主页
        if (examMainTopBannerDialogShowTime.equals(s)) {
            return false;
        } else {
            SharedPreferencesDB.getInstance(getActivity()).setExamMainTopBannerDialogShowTime(s);
            return true;
        }
    }

    /**
     * Works like isTodayFirstOpen but with its own stored day, so the two daily checks do not
     * consume each other.
     */
    private boolean isToadyHasIn18to24() {
        String examMainTopBannerDialogShowTime = SharedPreferencesDB.getInstance(getActivity()).getExamMainIn18And24();
        String s = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        //今天第一次18-24点操作
        if (examMainTopBannerDialogShowTime.equals(s)) {
            return false;
        } else {
            SharedPreferencesDB.getInstance(getActivity()).setExamMainIn18And24(s);
            return true;
        }
    }

    @Override
    protected void initData(final Context context) {

        // Each message is compared with a code followed by the host activity's local class name,
        // as string concatenation: 150 with a class name X matches "150X". Only messages aimed at
        // this activity therefore act: 150 posts handler message 1, 160 and 404 close the download
        // dialog and post message 2, and 1500 reruns updateTiKu and refreshes the city label.
        subscribe = RxBus.getDefault().
                toObservable(RxBusTwoModel.class).subscribe(new Consumer<RxBusTwoModel>() {
                    @Override
                    public void accept(RxBusTwoModel rxBusTwoModel) throws Exception {
                        if (rxBusTwoModel.getMsg().equals(150 + getActivity().getLocalClassName())) {
                            handler.sendEmptyMessage(1);
                        } else if (rxBusTwoModel.getMsg().equals(160 + getActivity().getLocalClassName())) {
                            // Relies on downLoadTiku having built downLoadDialog before any 160 or
                            // 404 message arrives.
                            if (downLoadDialog.isShowing()) {
                                downLoadDialog.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                        } else if (rxBusTwoModel.getMsg().equals(404 + getActivity().getLocalClassName())) {
                            // Turns off later download requests from the download listener.
                            downloadEnabled = false;
                            if (downLoadDialog.isShowing()) {
                                downLoadDialog.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                        } else if (rxBusTwoModel.getMsg().equals(1500 + getActivity().getLocalClassName())) {
                            updateTiKu();
                            tv_exam_address.setText(SharedPreferencesDB.getInstance(QuestionBankFragment.this.context).getCityName());
                        }
                    }
                });
        // The pages take their subject from the subject list: it is loaded before they are made.
        QuestionBankHelper.preLoad(context);
        // Licence 2 with licence type C1 or C2 gets the five tabs 科一, 科二, 科三, 科四 and 拿证. Other
        // learners get 科一, 科四 and 拿证. Licence 214, or a user who has not begun learning, gets only
        // 其他.
        if (QuestionBankHelper.isBeginToLearn && SharedPreferencesDB.getInstance(getActivity()).getLicenceId() != 214) {
            tabs.add("科一");
            if (sharedPreferencesDB.getLicenceId() == 2 && (sharedPreferencesDB.getLicenceType().equals("C1") || sharedPreferencesDB.getLicenceType().equals("C2"))) {
                tabs.add("科二");
                tabs.add("科三");
            }
            tabs.add("科四");
            tabs.add("拿证");
        } else {
            tabs.add("其他");
        }
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(subPageFragmentAdapter);
        // initTextView styles each label: the one whose Integer tag equals currentPosition is bold
        // in text_color1, and the rest are normal weight in text_color3. A tap stores the index
        // and scrolls the pager to it.
        subWidget.init(context, tabs, tabs.size(), new TabBarScrollView.ClickSubNavListener() {
            @Override
            public void initTextView(TextView textView) {
                if (textView != null && textView.getTag() != null) {
                    textView.setTextSize(18);
                    if ((Integer) textView.getTag() == currentPosition) {
                        textView.setTextColor(getResources().getColorStateList(R.color.text_color1));
                        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    } else {
                        textView.setTextColor(getResources().getColorStateList(R.color.text_color3));
                        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    }

                }
            }

            @Override
            public void onClickSubNav(View tabLayout, int position, TextView tgt) {
                currentPosition = position;
                viewPager.setCurrentItem(position, true);
            }
        });
        subWidget.selectCurrentTab(currentPosition);
        // Keeps the tab highlight in step with swipes, so the strip and the pager always agree on
        // currentPosition.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (isInitView) {
                    subWidget.selectCurrentTabNoAnimation(currentPosition);
                    isInitView = false;
                } else {
                    subWidget.selectCurrentTab(currentPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        viewPager.setCurrentItem(currentPosition);

        // External download requests reset times to 0 and call updateDate; that moves times to 1
        // and runs updateTiKu only when LICENCE_CHANGE is set.
        QuestionBankHelper.setDownloadListener(new DownloadListener() {
            @Override
            public void download() {
                if (downloadEnabled) {
                    times = 0;
                    updateDate();
                } else {
                    Toast.makeText(getActivity(), "暂未开放，敬请期待", Toast.LENGTH_LONG).show();
                }


            }
        });

        // Fetches notices with the inherited context field, which is also what the notice
        // callbacks rely on.
        getNoticeList(this.context);
    }

    /**
     * Builds a QuestionFragment whose subjectType is the subject_id at the same index of
     * QuestionBankHelper.subjectList, or 0 when the list is null, empty or too short. If
     * subjectList holds two subjects, position 1 gets the second subject's id and position 3 gets
     * 0.
     */
    private Fragment getFragment(int position) {
        Bundle b = new Bundle();
        int subjectType = 0;
        if (QuestionBankHelper.subjectList != null && QuestionBankHelper.subjectList.size() > 0 && position < QuestionBankHelper.subjectList.size()) {
            subjectType = QuestionBankHelper.subjectList.get(position).subject_id;
        }
        Fragment mFragment = new QuestionFragment();
        b.putInt("subjectType", subjectType);
        b.putInt("position", position);
        mFragment.setArguments(b);
        return mFragment;
    }


    Dialog updateDialog;

    /**
     * Picks each page by its tab title instead of its position, so the same adapter works for the
     * one-tab, three-tab and five-tab lists.
     */
    public class SubPageFragmentAdapter extends FragmentStatePagerAdapter {

        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String title = tabs.get(position);
            if (title.equals("科一")) {
                return getFragment(position);
            } else if (title.equals("科二")) {
                return ProjectTwoFragment.newInstance(1);
            } else if (title.equals("科三")) {
                return ProjectTwoFragment.newInstance(3);
            } else if (title.equals("科四")) {
                // 科四 always reads subjectList index 1, whatever its tab position; in the five-tab
                // list it sits at position 3 but still takes the second subject.
                return getFragment(1);
            } else if (title.equals("拿证")) {
                // 拿证 and the two ProjectTwoFragment pages take no subject from subjectList; each
                // gets a fixed argument.
                return NaZhengFragment.newInstance(0);
            } else {
                return getFragment(position);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * The empty body means pages that scroll off are never removed from the container or the
         * fragment manager, so every page built stays alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("info", "----------->状态" + hidden);
        // Showing the fragment again rechecks the local bank, which may lead to an update request
        // or a download offer.
        if (!hidden) {
            updateTiKu();
        }
    }

    /**
     * times works as a small state: 0 means no resume handled since the last reset, 1 means
     * handled, and 1000 means a licence switch is pending. From 0, the first resume sets 1 and
     * runs updateTiKu only if LICENCE_CHANGE is set, and later resumes at 1 do nothing. At 1000,
     * the resume restores LicenceId, closes the success dialog, runs updateTiKu and resets to 0.
     */
    private void updateDate() {
        if (times < 1) {
            times++;
            if (QuestionBankHelper.LICENCE_CHANGE) {
                updateTiKu();
            }
        } else if (times == 1000) {
            //类型改变更新不同的地方代码
            SharedPreferencesDB.getInstance(getActivity()).setLicenceId(LicenceId);
            if (getActivity() != null && successLoadDialog != null) {
                if (successLoadDialog.isShowing()) {
                    successLoadDialog.dismiss();
                }
            }
            updateTiKu();
            times = 0;
        }
    }

    /**
     * Starts at 0, so the first onResume takes the first branch of updateDate.
     */
    int times = 0;

    @Override
    public void onResume() {
        super.onResume();
        Log.i("info", "----------->onResume");
        // Each resume goes through updateDate, which decides whether a bank check is due.
        updateDate();
    }

    /**
     * 判断是否超过两天，可以调用
     */
    private boolean isCanRequstPermi() {
        // Both times are in seconds; the result is true once more than 172800 seconds (two days)
        // have passed since the denial time that onRequestPermissionsResult stores.
        long permiTime = SharedPreferencesDB.getInstance(context).getPermiTime(permission.WRITE_EXTERNAL_STORAGE);
        long l = (System.currentTimeMillis() / 1000);
        return l - permiTime > (2 * 24 * 60 * 60);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled, and only from API 23 on; on older systems nothing
        // happens here.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The denial branch needs both storage permissions refused; having either one
                // granted starts the download.
                if (ActivityCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getActivity(), permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Stores the denial time in seconds under the write-permission key, which
                    // isCanRequstPermi reads back.
                    long l = (System.currentTimeMillis() / 1000);
                    SharedPreferencesDB.getInstance(context).setPermiTime(permission.WRITE_EXTERNAL_STORAGE, l);
                    Toast.makeText(getActivity(), "存储权限获取失败，无法下载题库", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog is built before downloadZIP starts, so its views exist
                    // when the first ProgressChangeEvent arrives.
                    downLoadTiku();
                    QuestionBankHelper.downloadZIP(
                            SharedPreferencesDB.getInstance(getActivity()).getLicenceId(),
                            getActivity());

                }
            }
        }
    }

    /**
     * Chooses between updating and downloading. If cxt_question has any row for the stored
     * licence, upgrade runs. Otherwise the spinner stops, the pager goes to page 0 and a download
     * offer appears.
     */
    private void updateTiKu() {
        String sql = "select distinct subject_id from cxt_question where  LICENCE_ID=" + SharedPreferencesDB.getInstance(context).getLicenceId() + " order by subject_id";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // moveToNext is true when at least one subject exists; the cursor is closed right away
        // because only its existence matters.
        boolean hasBank = cursor.moveToNext();
        cursor.close();
        if (hasBank) {
            upgrade(context);
        } else {
            refreshRelativeLayout.positiveRefreshComplete();
            viewPager.setCurrentItem(0);
            UpdateDialog dialog = new UpdateDialog(getActivity(), R.style.mc_share_dialog_style, "需要下载新题库才能使用");
            dialog.setListener(new UpdateDialog.DialogClickLisener() {
                @Override
                public void positive() {
                    // downLoadTiku must run before downloadZIP; otherwise text_progress stays null
                    // and onProgressChange falls through to its update branch.
                    downLoadTiku();
                    QuestionBankHelper.downloadZIP(
                            SharedPreferencesDB.getInstance(getActivity()).getLicenceId(),
                            getActivity());
                }

                @Override
                public void nativee() {

                }
            });
            // Sizes the dialog to 75% of the display width, truncated to int: a 1080 px display
            // gives 810 px.
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            Point size = new Point();
            d.getSize(size);
            p.width = (int) (size.x * 0.75);
            dialog.getWindow().setAttributes(p);
            dialog.show();
        }
    }

    /**
     * Builds a new progress dialog each time and rebinds progressBar and text_progress to its
     * views. It cannot be cancelled, so only onProgressChange at completion or the RxBus 160 and
     * 404 messages close it.
     */
    private void downLoadTiku() {
        downLoadDialog = new Dialog(getActivity(), R.style.mc_share_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View deviceView = inflater.inflate(R.layout.down_tiku_dialog, null);
        progressBar = deviceView.findViewById(R.id.download_progress);
        text_progress = deviceView.findViewById(R.id.text_progress);
        TextView text_hint = deviceView.findViewById(R.id.text_hint);
        downLoadDialog.setCancelable(false);
        downLoadDialog.setContentView(deviceView);
        Display d = downLoadDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = downLoadDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.75);
        downLoadDialog.getWindow().setAttributes(p);
        downLoadDialog.show();
    }

    /**
     * Runs on the main thread and has two modes. Download mode needs text_progress to exist and
     * isUpdateQuestion to be false. Every other event goes to the update dialog branch, which acts
     * only while that dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressChangeEvent event) {
        if (event != null && text_progress != null && !event.isUpdateQuestion) {
            // The text shows event.current followed by a percent sign, while the bar gets current
            // divided by total times 100; with current 45 and total 90, the text reads "45%" and
            // the bar is set to 50.
            text_progress.setText(event.current + "%");
            progressBar.setProgress((int) ((double) event.current / event.total * 100));
            // Requiring a non-zero current keeps a 0 of 0 event from counting as completion.
            if (event.current == event.total && event.current != 0) {
                // After 500 ms, the dialog closes and LICENCE_CHANGE clears. The success dialog
                // appears only when none has been made yet and the fragment is still attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downLoadDialog.dismiss();
                        QuestionBankHelper.LICENCE_CHANGE = false;
                        if (getActivity() == null || successLoadDialog != null) {
                            return;
                        }
                        ShowSuccess();
                    }
                }, 500);
            }
        } else {
            // Here the percent is computed the same way for both the bar and the text; 30 of 120
            // shows "30/120", a bar at 25 and "25%".
            if (updateDialog != null && updateDialog.isShowing()) {
                updateBox.setVisibility(View.GONE);
                downloadBox.setVisibility(View.VISIBLE);
                questionProgressText.setText(event.current + "/" + event.total);
                questionProgressBar.setProgress((int) ((double) event.current / event.total * 100));
                questionProgressPrentText.setText((int) ((double) event.current / event.total * 100) + "%");
                Log.e("test", event.current + " " + event.total);
                // When the last item is reported, the update dialog closes after 500 ms and the
                // subject counts are shown.
                if (event.current == event.total && event.current != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateDialog.dismiss();
                            showQuestionSuccess();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * The dialog is cancelable and dismissed by its OK button. It stays referenced in
     * successLoadDialog, which stops repeat showings and lets updateDate close it.
     */
    private void ShowSuccess() {
        successLoadDialog = new Dialog(getActivity(), R.style.mc_share_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View deviceView = inflater.inflate(R.layout.dialog_down_success, null);
        Button ok_btn = deviceView.findViewById(R.id.ok_btn);
        successLoadDialog.setCancelable(true);
        successLoadDialog.setContentView(deviceView);
        Display d = successLoadDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = successLoadDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.75);
        successLoadDialog.getWindow().setAttributes(p);
        if (!successLoadDialog.isShowing()) {
            successLoadDialog.show();
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successLoadDialog.dismiss();
            }
        });
    }

    /**
     * Returns the value stored under Settings.Secure.ANDROID_ID, read through
     * Settings.System.getString.
     */
    protected String getMacAddress() {
        ContentResolver cr = getActivity().getContentResolver();
        return Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
    }

    /**
     * Sends city, licence, province and the stored bank version for this licence to the upgrade
     * endpoint; the header map is built from the same parameters.
     */
    protected void upgrade(final Context context) {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        final int licenceId = sharedPreferencesDB.getLicenceId();
        String version = sharedPreferencesDB.getTiKuUpdateVersion(licenceId);
        final int provinceId = sharedPreferencesDB.getProvinceId();
        final int cityId = sharedPreferencesDB.getCityId();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("city_id", cityId + "");
        stringMap.put("licence_id", licenceId + "");
        stringMap.put("province_id", provinceId + "");
        stringMap.put("version", version);
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().upgrade(GetMapParams.getTiKuHeaderMap(stringMap, context), stringMap))
                .subscribe(new Consumer<UpgradeModel>() {

                    @Override
                    public void accept(final UpgradeModel upgradeModel) throws Exception {
                        // The spinner stops first so it clears even when the response is null.
                        refreshRelativeLayout.positiveRefreshComplete();
                        if (upgradeModel != null) {
                            if (upgradeModel.template_list != null && upgradeModel.template_list.size() > 0) {
                                SharedPreferencesDB.getInstance(getActivity()).getAppid();
                            }
                            // A non-empty change list is applied on a new thread, which keeps the
                            // SQL writes and image downloads off the thread running this callback.
                            // With no changes, the subject data is just reloaded.
                            if (upgradeModel.list != null && upgradeModel.list.size() > 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateQuestions(upgradeModel);
                                    }
                                }).start();
                            } else {
                                QuestionBankHelper.preLoad(context);
                            }
                            SharedPreferencesDB.getInstance(context).setLocalQuestionName(upgradeModel.region_name);
                            SharedPreferencesDB.getInstance(context).setLocalQuestionNum(upgradeModel.region_num);
                            // When the server reports a regional count, the local rows for this
                            // licence and province are counted. The local set is refetched through
                            // updateLocalQuestion when there are none or the count differs; for
                            // example, 500 reported against 480 local rows triggers a refetch.
                            if (upgradeModel.region_num > 0) {
                                String sql = "select * from cxt_question where licence_id= '" + SharedPreferencesDB.getInstance(context).getLicenceId() + "'and province_id ='" + SharedPreferencesDB.getInstance(context).getProvinceId() + "'";
                                Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
                                if (cursor != null && cursor.moveToNext()) {
                                    if (cursor.getCount() != upgradeModel.region_num) {
                                        updateLocalQuestion(context);
                                    }
                                } else {
                                    updateLocalQuestion(context);
                                }
                                cursor.close();
                            }
                            // Posts the message "10000" on RxBus once the response has been
                            // handled, whether or not anything changed.
                            RxBusModel rxBusModel = new RxBusModel();
                            rxBusModel.setMsg("10000");
                            RxBus.getDefault().post(rxBusModel);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the spinner stops. An app id of 0 resets
                        // examinationRulesModelList to an empty list, and only an
                        // UnknownHostException shows the 网络不好 toast.
                        refreshRelativeLayout.positiveRefreshComplete();
                        int appid = SharedPreferencesDB.getInstance(getActivity()).getAppid();
                        if (appid == 0) {
                            QuestionBankHelper.examinationRulesModelList = new ArrayList<>();
                        }
                        if (throwable.toString().contains("java.net.UnknownHostException")) {
                            Toast.makeText(context, "网络不好", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Requests notices for this device's uuid. A non-empty list sets msgCount to its size and
     * shows the card; an empty list or a failure hides the card and sets msgCount to 0.
     */
    protected void getNoticeList(final Context context) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("device_id", "" + DeviceIdUtil.getInstance(context).getDeviceUuid());
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().noticeList(GetMapParams.getTiKuHeaderMap(stringMap, context), stringMap))
                .subscribe(new Consumer<List<NoticeModel>>() {

                    @Override
                    public void accept(List<NoticeModel> noticeModels) throws Exception {
                        if (noticeModels != null && noticeModels.size() > 0) {
                            QuestionBankHelper.msgCount = noticeModels.size();
                            top_notice_layout.setVisibility(View.VISIBLE);
                        } else {
                            top_notice_layout.setVisibility(View.GONE);
                            QuestionBankHelper.msgCount = 0;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        top_notice_layout.setVisibility(View.GONE);
                        QuestionBankHelper.msgCount = 0;
                    }
                });
    }

    /**
     * Sends the device uuid in a body built by GetMapParams.getBody. Success sets msgCount to 0;
     * failures are ignored, so the count keeps its value.
     */
    protected void upyidu() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("device_id", "" + DeviceIdUtil.getInstance(context).getDeviceUuid());
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().hasYiDu(GetMapParams.getTiKuHeaderMap(stringMap, context), GetMapParams.getBody(stringMap)))
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String noticeModels) throws Exception {
                        QuestionBankHelper.msgCount = 0;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Uses the same parameters as upgrade but calls upDataLocalQuestion, then applies the reply on
     * a new thread through the UpgradeModel overload; errors are ignored.
     */
    protected void updateLocalQuestion(final Context context) {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        final int licenceId = sharedPreferencesDB.getLicenceId();
        String version = sharedPreferencesDB.getTiKuUpdateVersion(licenceId);
        final int provinceId = sharedPreferencesDB.getProvinceId();
        final int cityId = sharedPreferencesDB.getCityId();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("city_id", cityId + "");
        stringMap.put("licence_id", licenceId + "");
        stringMap.put("province_id", provinceId + "");
        stringMap.put("version", version);
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().upDataLocalQuestion(GetMapParams.getTiKuHeaderMap(stringMap, context), stringMap))
                .subscribe(new Consumer<UpgradeModel>() {

                    @Override
                    public void accept(final UpgradeModel upgradeModel) throws Exception {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateLocalQuestion(upgradeModel);
                            }
                        }).start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Does nothing while the fragment is hidden or another update dialog is showing. Otherwise it
     * shows a non-cancelable prompt; confirming swaps to the progress box and runs updateQuestions
     * on a new thread, whose progress the update branch of onProgressChange displays.
     */
    private void updateQuestionsDialog(final UpgradeModel upgradeModel) {
        if (isHidden()) {
            return;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        updateDialog = new Dialog(getActivity(), R.style.mc_share_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View updateQuestions = inflater.inflate(R.layout.dialog_update_questions, null);
        Button sure_btn = updateQuestions.findViewById(R.id.sure_btn);
        updateBox = updateQuestions.findViewById(R.id.update_box);
        downloadBox = updateQuestions.findViewById(R.id.download_box);
        ImageView close_img = updateQuestions.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        questionProgressBar = updateQuestions.findViewById(R.id.download_progress);
        questionProgressText = updateQuestions.findViewById(R.id.text_progress);
        questionProgressPrentText = updateQuestions.findViewById(R.id.text_progress_prent);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBox.setVisibility(View.GONE);
                downloadBox.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateQuestions(upgradeModel);
                    }
                }).start();
            }
        });
        updateDialog.setCancelable(false);
        updateDialog.setContentView(updateQuestions);
        Display d = updateDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.75);
        updateDialog.getWindow().setAttributes(p);
        updateDialog.show();
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Synchronized on the fragment, so this method and updateLocalQuestion never interleave their
     * SQL. For each item, is_deleted 1 deletes the row by question_id. Any other item downloads
     * its image when cover_img is 1, then is inserted if absent or updated if present, and is
     * added to Configuration.updateQuestionList.
     */
    private synchronized void updateQuestions(UpgradeModel upgradeModel) {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        Cursor cursor = null;
        try {
            // The shared update list is rebuilt from scratch on each run, so it holds only this
            // response's non-deleted questions.
            Configuration.updateQuestionList.clear();
            List<QuestionModel> questionModelList = new ArrayList<>();
            // Expects upgradeModel.list to be non-null; upgrade calls this only after checking
            // that the list is non-empty.
            for (int i = 0; i < upgradeModel.list.size(); i++) {
                final UpgradeQuestionModel upgradeQuestionModel = upgradeModel.list.get(i);
                if (upgradeQuestionModel.is_deleted == 1) {
                    String sql = "DELETE FROM cxt_question where question_id=" + upgradeQuestionModel.question_id;
                    sqLiteDatabase.execSQL(sql);
                } else {
                    if (upgradeQuestionModel.cover_img == 1) {
                        DownLoadImg.downloadFile(upgradeQuestionModel.image_url, context);
                    }
                    // Closes the previous item's cursor before the variable is reused; the finally
                    // block closes the last one.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = sqLiteDatabase.rawQuery("select * from cxt_question where question_id=" + upgradeQuestionModel.question_id, null);
                    if (!cursor.moveToNext()) {
                        // Text values pass through sqlText, and numbers are joined as they are; a
                        // title of It's becomes 'It''s'. items is stored as Gson JSON. A null
                        // field becomes the text null, since String.valueOf turns null into
                        // "null".
                        String insertSql = "insert into cxt_question (question_id,question_type,title,items,image_url,image_type,answer,analysis," +
                                "skill,difficulty,tags,licence_id,sub_chapter_id,sub_chapter_name,chapter_id,chapter_name,course_id,course_name," +
                                "sort,province_id,city_id,subject_id,cover_img) values (" +
                                upgradeQuestionModel.question_id + "," + upgradeQuestionModel.question_type + ",'" +
                                sqlText(upgradeQuestionModel.title) + "','" + sqlText(new Gson().toJson(upgradeQuestionModel.items)) + "','" + sqlText(upgradeQuestionModel.image_url) +
                                "'," + upgradeQuestionModel.image_type + ",'" + sqlText(upgradeQuestionModel.answer) + "','" + sqlText(upgradeQuestionModel.analysis) +
                                "','" + sqlText(upgradeQuestionModel.skill) + "'," + upgradeQuestionModel.difficulty + ",'" + sqlText(upgradeQuestionModel.tags) + "'," +
                                upgradeQuestionModel.licence_id + "," + upgradeQuestionModel.sub_chapter_id + ",'" + sqlText(upgradeQuestionModel.sub_chapter_name) +
                                "'," + upgradeQuestionModel.chapter_id + ",'" + sqlText(upgradeQuestionModel.chapter_name) + "'," + upgradeQuestionModel.course_id +
                                ",'" + sqlText(upgradeQuestionModel.course_name) + "'," + upgradeQuestionModel.sort + "," + upgradeQuestionModel.province_id +
                                "," + upgradeQuestionModel.city_id + "," + upgradeQuestionModel.subject_id + "," + upgradeQuestionModel.cover_img + ")";
                        DbManager.execSQL(sqLiteDatabase, insertSql);

                        // Only newly inserted questions go into questionModelList, which later
                        // feeds setAddQuestion.
                        QuestionModel questionModel = new QuestionModel();
                        questionModel.chapter_id = upgradeQuestionModel.chapter_id;
                        questionModel.question_id = upgradeQuestionModel.question_id;
                        questionModel.city_id = upgradeQuestionModel.city_id;
                        questionModel.province_id = upgradeQuestionModel.province_id;
                        questionModel.sort = upgradeQuestionModel.sort;
                        questionModel.sub_chapter_name = upgradeQuestionModel.sub_chapter_name;
                        questionModel.sub_chapter_id = upgradeQuestionModel.sub_chapter_id;
                        questionModel.tags = upgradeQuestionModel.tags;
                        questionModel.cover_img = upgradeQuestionModel.cover_img;
                        questionModel.analysis = upgradeQuestionModel.analysis;
                        questionModel.answer = upgradeQuestionModel.answer;
                        questionModel.course_id = upgradeQuestionModel.course_id;
                        questionModel.course_name = upgradeQuestionModel.course_name;
                        questionModel.difficulty = upgradeQuestionModel.difficulty;
                        questionModel.image_type = upgradeQuestionModel.image_type;
                        questionModel.image_url = upgradeQuestionModel.image_url;
                        questionModel.chapter_name = upgradeQuestionModel.chapter_name;
                        questionModel.subject_id = upgradeQuestionModel.subject_id;
                        questionModel.skill = upgradeQuestionModel.skill;
                        questionModel.question_type = upgradeQuestionModel.question_type;
                        questionModel.licence_id = upgradeQuestionModel.licence_id;
                        questionModel.title = upgradeQuestionModel.title;
                        questionModel.itemList = upgradeQuestionModel.items;
                        questionModel.isUpdate = true;
                        questionModelList.add(questionModel);

                    } else {
                        // The update sets every column the insert writes except subject_id, which
                        // keeps its stored value.
                        String sql = "update  cxt_question set question_type=" +
                                upgradeQuestionModel.question_type + ",title='" + sqlText(upgradeQuestionModel.title) + "',items='" + sqlText(new Gson().toJson(upgradeQuestionModel.items)) +
                                "',image_url='" + sqlText(upgradeQuestionModel.image_url) + "',image_type=" + upgradeQuestionModel.image_type + ",answer='" +
                                sqlText(upgradeQuestionModel.answer) + "',analysis='" + sqlText(upgradeQuestionModel.analysis) + "',skill='" + sqlText(upgradeQuestionModel.skill) +
                                "',difficulty=" + upgradeQuestionModel.difficulty + ",tags='" + sqlText(upgradeQuestionModel.tags) + "',licence_id=" +
                                upgradeQuestionModel.licence_id + ",sub_chapter_id=" + upgradeQuestionModel.sub_chapter_id + ",sub_chapter_name='" +
                                sqlText(upgradeQuestionModel.sub_chapter_name) + "',chapter_id=" + upgradeQuestionModel.chapter_id +
                                ",chapter_name='" + sqlText(upgradeQuestionModel.chapter_name) + "',course_id=" + upgradeQuestionModel.course_id +
                                ",course_name='" + sqlText(upgradeQuestionModel.course_name) + "',sort=" + upgradeQuestionModel.sort + ",province_id=" +
                                upgradeQuestionModel.province_id + ",city_id=" + upgradeQuestionModel.city_id + ",cover_img=" +
                                upgradeQuestionModel.cover_img + " where question_id=" + upgradeQuestionModel.question_id;
                        DbManager.execSQL(sqLiteDatabase, sql);
                    }
                    // Every non-deleted question, new or changed, is added to the shared update
                    // list.
                    QuestionModel questionModel = new QuestionModel();
                    questionModel.chapter_id = upgradeQuestionModel.chapter_id;
                    questionModel.question_id = upgradeQuestionModel.question_id;
                    questionModel.city_id = upgradeQuestionModel.city_id;
                    questionModel.province_id = upgradeQuestionModel.province_id;
                    questionModel.sort = upgradeQuestionModel.sort;
                    questionModel.sub_chapter_name = upgradeQuestionModel.sub_chapter_name;
                    questionModel.sub_chapter_id = upgradeQuestionModel.sub_chapter_id;
                    questionModel.tags = upgradeQuestionModel.tags;
                    questionModel.cover_img = upgradeQuestionModel.cover_img;
                    questionModel.analysis = upgradeQuestionModel.analysis;
                    questionModel.answer = upgradeQuestionModel.answer;
                    questionModel.course_id = upgradeQuestionModel.course_id;
                    questionModel.course_name = upgradeQuestionModel.course_name;
                    questionModel.difficulty = upgradeQuestionModel.difficulty;
                    questionModel.image_type = upgradeQuestionModel.image_type;
                    questionModel.image_url = upgradeQuestionModel.image_url;
                    questionModel.chapter_name = upgradeQuestionModel.chapter_name;
                    questionModel.subject_id = upgradeQuestionModel.subject_id;
                    questionModel.skill = upgradeQuestionModel.skill;
                    questionModel.question_type = upgradeQuestionModel.question_type;
                    questionModel.licence_id = upgradeQuestionModel.licence_id;
                    questionModel.title = upgradeQuestionModel.title;
                    questionModel.itemList = upgradeQuestionModel.items;
                    questionModel.isUpdate = true;
                    Configuration.updateQuestionList.add(questionModel);
                }
            }
            // Newly added questions are saved as JSON only for licence 2, and only when at least
            // one was inserted.
            if (sharedPreferencesDB.getLicenceId() == 2) {
                if (questionModelList.size() > 0) {
                    String jsons = new Gson().toJson(questionModelList);
                    sharedPreferencesDB.setAddQuestion(jsons);
                }
            }
            QuestionBankHelper.preLoad(context);
            // The new version is saved only after all statements succeed; if one throws, the old
            // version stays and the next upgrade asks again from that version.
            sharedPreferencesDB.setTiKuUpdateVersion(sharedPreferencesDB.getLicenceId(), upgradeModel.version);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Applies the same deletes, inserts and updates as updateQuestions, but downloads no images,
     * stores no version and leaves Configuration.updateQuestionList empty after clearing it. It
     * then reloads the subject data.
     */
    private synchronized void updateLocalQuestion(final UpgradeModel upgradeModel) {
        Cursor cursor = null;
        try {
            Configuration.updateQuestionList.clear();
            for (int i = 0; i < upgradeModel.list.size(); i++) {
                final UpgradeQuestionModel upgradeQuestionModel = upgradeModel.list.get(i);
                if (upgradeQuestionModel.is_deleted == 1) {
                    String sql = "DELETE FROM cxt_question where question_id=" + upgradeQuestionModel.question_id;
                    sqLiteDatabase.execSQL(sql);
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = sqLiteDatabase.rawQuery("select * from cxt_question where question_id=" + upgradeQuestionModel.question_id, null);
                    if (!cursor.moveToNext()) {
                        String insertSql = "insert into cxt_question (question_id,question_type,title,items,image_url,image_type,answer,analysis," +
                                "skill,difficulty,tags,licence_id,sub_chapter_id,sub_chapter_name,chapter_id,chapter_name,course_id,course_name," +
                                "sort,province_id,city_id,subject_id,cover_img) values (" +
                                upgradeQuestionModel.question_id + "," + upgradeQuestionModel.question_type + ",'" +
                                sqlText(upgradeQuestionModel.title) + "','" + sqlText(new Gson().toJson(upgradeQuestionModel.items)) + "','" + sqlText(upgradeQuestionModel.image_url) +
                                "'," + upgradeQuestionModel.image_type + ",'" + sqlText(upgradeQuestionModel.answer) + "','" + sqlText(upgradeQuestionModel.analysis) +
                                "','" + sqlText(upgradeQuestionModel.skill) + "'," + upgradeQuestionModel.difficulty + ",'" + sqlText(upgradeQuestionModel.tags) + "'," +
                                upgradeQuestionModel.licence_id + "," + upgradeQuestionModel.sub_chapter_id + ",'" + sqlText(upgradeQuestionModel.sub_chapter_name) +
                                "'," + upgradeQuestionModel.chapter_id + ",'" + sqlText(upgradeQuestionModel.chapter_name) + "'," + upgradeQuestionModel.course_id +
                                ",'" + sqlText(upgradeQuestionModel.course_name) + "'," + upgradeQuestionModel.sort + "," + upgradeQuestionModel.province_id +
                                "," + upgradeQuestionModel.city_id + "," + upgradeQuestionModel.subject_id + "," + upgradeQuestionModel.cover_img + ")";
                        DbManager.execSQL(sqLiteDatabase, insertSql);


                    } else {
                        String sql = "update  cxt_question set question_type=" +
                                upgradeQuestionModel.question_type + ",title='" + sqlText(upgradeQuestionModel.title) + "',items='" + sqlText(new Gson().toJson(upgradeQuestionModel.items)) +
                                "',image_url='" + sqlText(upgradeQuestionModel.image_url) + "',image_type=" + upgradeQuestionModel.image_type + ",answer='" +
                                sqlText(upgradeQuestionModel.answer) + "',analysis='" + sqlText(upgradeQuestionModel.analysis) + "',skill='" + sqlText(upgradeQuestionModel.skill) +
                                "',difficulty=" + upgradeQuestionModel.difficulty + ",tags='" + sqlText(upgradeQuestionModel.tags) + "',licence_id=" +
                                upgradeQuestionModel.licence_id + ",sub_chapter_id=" + upgradeQuestionModel.sub_chapter_id + ",sub_chapter_name='" +
                                sqlText(upgradeQuestionModel.sub_chapter_name) + "',chapter_id=" + upgradeQuestionModel.chapter_id +
                                ",chapter_name='" + sqlText(upgradeQuestionModel.chapter_name) + "',course_id=" + upgradeQuestionModel.course_id +
                                ",course_name='" + sqlText(upgradeQuestionModel.course_name) + "',sort=" + upgradeQuestionModel.sort + ",province_id=" +
                                upgradeQuestionModel.province_id + ",city_id=" + upgradeQuestionModel.city_id + ",cover_img=" +
                                upgradeQuestionModel.cover_img + " where question_id=" + upgradeQuestionModel.question_id;
                        DbManager.execSQL(sqLiteDatabase, sql);
                    }
                }
            }
            QuestionBankHelper.preLoad(context);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showQuestionSuccess() {
        // The counts come from QuestionBankHelper.questionListCursor and questionListCursorTwo, so
        // preLoad must already have refreshed them.
        final Dialog dialog = new Dialog(getActivity(), R.style.mc_share_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View updateQuestions = inflater.inflate(R.layout.dialog_update_questions_success, null);
        ImageView close_img = updateQuestions.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button sure_btn = updateQuestions.findViewById(R.id.sure_btn);
        TextView subjectTitleText1 = updateQuestions.findViewById(R.id.subject_title_text1);
        SpannableStringBuilder builder1 = new SpannableStringBuilder("科目一" + QuestionBankHelper.questionListCursor.size() + "题");
        // The blue span starts after the three-character prefix and covers the digits: 1350 gives
        // "科目一1350题" with the span from 3 to 7.
        builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 3, String.valueOf(QuestionBankHelper.questionListCursor.size()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        subjectTitleText1.setText(builder1);
        TextView subjectTitleText2 = updateQuestions.findViewById(R.id.subject_title_text2);
        SpannableStringBuilder builder2 = new SpannableStringBuilder("科目四" + QuestionBankHelper.questionListCursorTwo.size() + "题");
        builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue)), 3, String.valueOf(QuestionBankHelper.questionListCursorTwo.size()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        subjectTitleText2.setText(builder2);
        dialog.setCancelable(true);
        dialog.setContentView(updateQuestions);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 0.75);
        dialog.getWindow().setAttributes(p);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming opens AnswerActivity with type 1001.
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                intent.putExtra("type", 1001);
                startActivity(intent);
            }
        });
    }


    /**
     * Bound to the main looper so the tab and dialog work below runs on the UI thread, whatever
     * thread the RxBus consumer sends from.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The rebuild runs 300 ms after message 1 arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RequestInterceptor", "------------->收到消息");
                        String sql = "select distinct subject_id from cxt_question where  LICENCE_ID=" + SharedPreferencesDB.getInstance(getActivity()).getLicenceId() + " order by subject_id";
                        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
                        boolean noRows = !cursor.moveToNext();
                        cursor.close();
                        // The SQL run by MySQLiteHelper.executePathSQL applies when the licence
                        // has no rows yet or the isDownload flag is set.
                        if (noRows || sharedPreferencesDB.isDownload()) {
                            // 执行SQL语句
                            MySQLiteHelper.executePathSQL(sqLiteDatabase, context);
                        }
                        QuestionBankHelper.preLoad(getContext());
                        // A set download flag is cleared here, so the SQL does not run again on a
                        // later message.
                        if (sharedPreferencesDB.isDownload()) {
                            sharedPreferencesDB.setDownload(false);
                        } else {
                            sharedPreferencesDB.isTodayFirstStartApp();
                        }
                        titleText.setText(TypeEnum.getNameByCode(SharedPreferencesDB.getInstance(getActivity()).getLicenceId()));
                        // With fewer than two subjects, the strip is rebuilt with a single 其他科目
                        // tab, which getItem serves through getFragment at position 0.
                        if (QuestionBankHelper.subjectList.size() < 2) {
                            tabs.clear();
                            tabs.add("其他科目");
                            subWidget.removeAllViews();
                            subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
                            viewPager.setAdapter(subPageFragmentAdapter);
                            subWidget.init(getContext(), tabs, tabs.size(), new TabBarScrollView.ClickSubNavListener() {
                                @Override
                                public void initTextView(TextView textView) {
                                    if (textView != null && textView.getTag() != null) {
                                        textView.setTextSize(18);
                                        if ((Integer) textView.getTag() == currentPosition) {
                                            textView.setTextColor(getResources().getColorStateList(R.color.text_color1));
                                            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                        } else {
                                            textView.setTextColor(getResources().getColorStateList(R.color.text_color3));
                                            textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                        }

                                    }
                                }

                                @Override
                                public void onClickSubNav(View tabLayout, int position, TextView tgt) {
                                    currentPosition = position;
                                    viewPager.setCurrentItem(position, true);
                                }
                            });
                            subWidget.selectCurrentTab(currentPosition);
                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    currentPosition = position;
                                    if (isInitView) {
                                        subWidget.selectCurrentTabNoAnimation(currentPosition);
                                        isInitView = false;
                                    } else {
                                        subWidget.selectCurrentTab(currentPosition);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int position) {

                                }
                            });
                            viewPager.setCurrentItem(currentPosition);
                            // The views that init just built are removed again, so in the
                            // single-subject case the strip shows no tab labels.
                            subWidget.removeAllViews();
                        } else {
                            // With two or more subjects, the tab list is refilled by the same
                            // licence 2 C1/C2 rule as initData, and the adapter is replaced so
                            // getItem sees the new titles; the existing tab views are reused.
                            tabs.clear();
                            subWidget.setVisibility(View.VISIBLE);
                            tabs.add("科一");
                            if (sharedPreferencesDB.getLicenceId() == 2&&(sharedPreferencesDB.getLicenceType().equals("C1") || sharedPreferencesDB.getLicenceType().equals("C2"))) {
                                tabs.add("科二");
                                tabs.add("科三");
                            }
                            tabs.add("科四");
                            tabs.add("拿证");
                            subPageFragmentAdapter = new SubPageFragmentAdapter(getChildFragmentManager());
                            viewPager.setAdapter(subPageFragmentAdapter);
                            subWidget.selectCurrentTab(currentPosition);
                            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    currentPosition = position;
                                    if (isInitView) {
                                        subWidget.selectCurrentTabNoAnimation(currentPosition);
                                        isInitView = false;
                                    } else {
                                        subWidget.selectCurrentTab(currentPosition);
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int position) {

                                }
                            });

                            viewPager.setCurrentItem(currentPosition);
                        }
                        // Closes the shared loading dialog, if one exists, once the tabs have been
                        // rebuilt.
                        if (QuestionBankHelper.loadingDialog != null) {
                            QuestionBankHelper.loadingDialog.dismiss();
                        }

                    }
                }, 300);
            } else if (msg.what == 2) {
                // Message 2, sent for the 160 and 404 RxBus codes, only shows a failure toast.
                Toast.makeText(getActivity(), "下载失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
