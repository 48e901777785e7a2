/*
 * Shows the class-hour screen for one subject and routes the user into practice, test or VIP
 * question sessions. initData reads the subject, time counters and limits from the launching
 * intent and subscribes to RxBus download messages. initViews builds the screen from those values
 * and offers a question-bank download when the subject has no rows in cxt_question; download
 * progress then arrives as EventBus events, and a success RxBus message makes the main-thread
 * handler rebuild and preload the database. initActions needs the views found in initViews, and
 * most buttons pass through QuestionBankHelper.classHourListener verification before starting the
 * next activity, which gets the subject, an isClassHour flag and the remaining time.
 */
package com.evrirel.questionbank.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.MySQLiteHelper;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.UpdateDialog;
import com.evrirel.questionbank.event.BandVipEvent;
import com.evrirel.questionbank.event.ProgressChangeEvent;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.listener.VerifyListener;
import com.evrirel.questionbank.model.RxBusTwoModel;
import com.evrirel.questionbank.model.SubjectModel;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.utils.DateUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassHourActivity extends BaseActivity{
    private String TAG = "ClassHourActivity";
    /**
     * These initializers do not last: initData replaces all three with intent extras, and a
     * missing extra gives 0, not 2 or 500.
     */
    int subjectType = 2;
    int classHourTotal = 500;
    int classHourToday = 0;
    private int timeLimit;
    /**
     * Divided by 60 both for QuestionBankHelper and for the minutes shown in time1, so 1800 gives
     * 30.
     */
    private int log_duration_limit;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView todayText;
    private TextView time1;
    private TextView time2;
    private Button practiceBtn;
    private Button testBtn;
    private Button newRulesBtn;
    /**
     * When true, the full layout is shown, practice and new-rules sessions skip verification, and
     * every started activity gets isClassHour false.
     */
    private boolean finish = false;
    private LinearLayout notFullBox;
    private LinearLayout fullBox;
    private TextView lianxiText;
    private TextView newRluesText;
    private ImageView suchengImg;
    private ImageView jiqiaoImg;
    private ImageView yatiImg;
    private ImageView adImg;
    /**
     * Kept so onDestroy can dispose the RxBus subscription made in initData.
     */
    private Disposable subscribe = null;
    /**
     * Created only in downLoadTiku; the RxBus consumer dismisses it when a failure message
     * arrives.
     */
    private Dialog downLoadDialog;
    /**
     * Set only in downLoadTiku, so onProgressChange ignores events that arrive before the first
     * download dialog exists.
     */
    private TextView text_progress;
    private ProgressBar progressBar;
    private TextView tv_vip_class;
    private LinearLayout ll_vip_dati;
    private Button btn_vip_class_hours;
    private TextView total_class_hours;
    private LinearLayout new_rules_box;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 0);
        classHourToday = getIntent().getIntExtra("classHourToday", 0);
        classHourTotal = getIntent().getIntExtra("classHourTotal", 0);
        timeLimit = getIntent().getIntExtra("timeLimit", 0);
        log_duration_limit = getIntent().getIntExtra("log_duration_limit", 0);
        finish = getIntent().getBooleanExtra("finish", false);
        // Resets the shared counter, so the remaining-time extra computed later starts from
        // timeLimit minus classHourTotal unless something changes the counter meanwhile.
        QuestionBankHelper.timeLimit = 0L;
        // Integer division drops leftover seconds, so 90 becomes 1.
        QuestionBankHelper.logDurationLimit = log_duration_limit / 60;
        if(finish){
            SubjectModel subjectModel = new SubjectModel(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(),
                    subjectType, true);
            // contains uses SubjectModel.equals, so a model equal to one already listed is not
            // added a second time.
            if(!QuestionBankHelper.subjects.contains(subjectModel)) {
                QuestionBankHelper.subjects.add(subjectModel);
            }
        }

        // Each message is compared with a numeric prefix joined to getLocalClassName(), so only
        // messages addressed to this activity's class trigger anything.
        subscribe = RxBus.getDefault().toObservable(RxBusTwoModel.class)
                .subscribe(new Consumer<RxBusTwoModel>() {
                    @Override
                    public void accept(RxBusTwoModel stickyEvent) throws Exception {
                        // Prefix 150 starts the database rebuild through handler message 1;
                        // prefixes 160 and 404 close the progress dialog and post message 2 for
                        // the failure toast.
                        if (stickyEvent.getMsg().equals("150" + getLocalClassName())) {
                            handler.sendEmptyMessage(1);
                        } else if (stickyEvent.getMsg().equals("160" + getLocalClassName())) {
                            if (downLoadDialog.isShowing()) {
                                downLoadDialog.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                        }else if (stickyEvent.getMsg().equals(404+getLocalClassName())){
                            if (downLoadDialog.isShowing()) {
                                downLoadDialog.dismiss();
                            }
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * Bound to the main looper, so handleMessage and its posted runnable run on the UI thread
     * whatever thread the RxBus consumer sent from.
     */
    Handler handler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                // Waits 300 ms, then checks whether any question rows exist for the current
                // licence.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
                        Cursor cursor = db.rawQuery("select distinct subject_id from cxt_question where " +
                                " LICENCE_ID=" + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId()
                                + " order by subject_id", null);
                        SharedPreferencesDB sp = SharedPreferencesDB.getInstance(getApplicationContext());
                        // moveToNext returns false when the licence has no rows; in that case, or
                        // when sp.isDownload() is true, executePathSQL runs on this database
                        // before the preload.
                        if (!cursor.moveToNext() || sp.isDownload()) {
                            MySQLiteHelper.executePathSQL(db, mContext);// 更新数据库
                        }
                        cursor.close();
                        QuestionBankHelper.preLoad(getApplicationContext());
                        // The loading dialog is shared through QuestionBankHelper and may not
                        // exist, hence the null check.
                        if (QuestionBankHelper.loadingDialog != null) {
                            QuestionBankHelper.loadingDialog.dismiss();
                        }

                    }
                },300);
            }else if (msg.what==2){
                Toast.makeText(getApplicationContext(),"下载失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.color_blue_2);
        setContentView(R.layout.activity_class_hour);
        // Registers onProgressChange and onMainEvent to receive events on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initDefaultViews();
        titleText.setText("做题计学时");
        notFullBox = (LinearLayout) findViewById(R.id.not_full_box);
        fullBox = (LinearLayout) findViewById(R.id.full_box);

        practiceBtn = (Button) findViewById(R.id.practice_btn);
        testBtn = (Button) findViewById(R.id.text_btn);
        newRluesText = (TextView) findViewById(R.id.new_rules_text);
        hourText = (TextView) findViewById(R.id.hour_text);
        secondText = (TextView) findViewById(R.id.second_text);
        minuteText = (TextView) findViewById(R.id.minute_text);
        todayText = (TextView) findViewById(R.id.today_date_text);

        suchengImg = (ImageView) findViewById(R.id.sucheng_img);
        jiqiaoImg = (ImageView) findViewById(R.id.jiqiao_img);
        yatiImg = (ImageView) findViewById(R.id.yati_img);
        adImg = (ImageView) findViewById(R.id.ad_img);
        time1= (TextView) findViewById(R.id.time_text1);
        time2= (TextView) findViewById(R.id.time_text2);
        tv_vip_class = (TextView) findViewById(R.id.tv_vip_class);
        ll_vip_dati = (LinearLayout) findViewById(R.id.ll_vip_dati);
        btn_vip_class_hours = (Button) findViewById(R.id.btn_vip_class_hours);
        total_class_hours = (TextView) findViewById(R.id.total_class_hours);
        newRulesBtn = (Button) findViewById(R.id.new_rules_practice_btn);
        new_rules_box = (LinearLayout) findViewById(R.id.new_rules_box);
        // A null or empty subjectList, or a first entry for another subject, takes the else
        // branch, which copies questionListCursorTwo into questionListFour instead of
        // questionListCursor into questionListOne.
        if(QuestionBankHelper.subjectList != null && QuestionBankHelper.subjectList.size() > 0 && QuestionBankHelper.subjectList.get(0).subject_id == subjectType) {
            Configuration.questionListOne = QuestionBankHelper.questionListCursor;
        } else {
            Configuration.questionListFour = QuestionBankHelper.questionListCursorTwo;
        }
        total_class_hours.setText("以下服务，“做题计学时”可上传电子日志。");
        // With log_duration_limit 600 the text states a 10-minute minimum.
        time1.setText("单次练习不低于"+(log_duration_limit/60)+"分钟，否则不计入学时。");
        time2.setText("练习期间每隔"+
                SharedPreferencesDB.getInstance(getApplicationContext()).getClassHourTime()+"分钟需本人进行人脸识别确认。");
        int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        // The new-rules box stays visible only for licence id 2.
        if (licenceId!=2){
            new_rules_box.setVisibility(View.GONE);
        }
        // The VIP box appears only for licence ids 2, 3 or 4 together with city id 420100; its
        // button text depends on getNewIsExamVip for this subject, and onMainEvent can change it
        // later.
        if (licenceId!=2&&licenceId!=3&&licenceId!=4){
            ll_vip_dati.setVisibility(View.GONE);
        }else {
            if (SharedPreferencesDB.getInstance(getApplicationContext()).getCityId()==420100){
                ll_vip_dati.setVisibility(View.VISIBLE);
                if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType)){
                    btn_vip_class_hours.setText("去练习");
                }else {
                    btn_vip_class_hours.setText("去绑定");
                }
            }else {
                ll_vip_dati.setVisibility(View.GONE);
            }
        }
        // The finished state swaps to the full box, hides the practice-test entry and shows the
        // VIP recommendation area.
        if(finish) {
            tv_vip_class.setText("VIP速成");
            fullBox.setVisibility(View.VISIBLE);
            notFullBox.setVisibility(View.GONE);
            lianxiText = (TextView) findViewById(R.id.lianxi_text);
            lianxiText.setText("顺序练习");
            newRluesText.setText("新规试题");
            findViewById(R.id.practice_test).setVisibility(View.GONE);
            findViewById(R.id.vip_bottom_box).setVisibility(View.VISIBLE);
            TextView titleTextVip = (TextView) findViewById(R.id.vip_title);
            titleTextVip.setVisibility(View.VISIBLE);
            titleTextVip.setText("更多服务推荐");
        } else {
            tv_vip_class.setText("VIP速成记学时");
            notFullBox.setVisibility(View.VISIBLE);
            fullBox.setVisibility(View.GONE);
        }

        // The formatted total is split on colons into hour, minute and second fields, so the
        // string must have at least three parts or the indexing throws.
        String time = DateUtil.formatLongToTimeStr(this.classHourTotal);
        String[] strArrays = time.split(":");
        hourText.setText(strArrays[0]);
        minuteText.setText(strArrays[1]);
        secondText.setText(strArrays[2]);
        todayText.setText(DateUtil.formatLongToTimeStr(this.classHourToday));
        // A subject with no rows in cxt_question cannot be practised, so the download prompt opens
        // at once.
        SQLiteDatabase readableDatabase = DbManager.getIntance(mContext).getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery("select * from cxt_question where subject_id="+subjectType,null);
        if(cursor.getCount()==0){
            updateDialog();
        }
        cursor.close();
    }

    /**
     * Its positive button first shows the progress dialog, so onProgressChange has views to
     * update, and then starts downloadZIP for the current licence; the negative button does
     * nothing.
     */
    private void updateDialog() {
        UpdateDialog updateDialog = new UpdateDialog(this,R.style.mc_share_dialog_style,"需要下载新题库才能使用");
        updateDialog.setTitle("题库有更新");
        updateDialog.setListener(new UpdateDialog.DialogClickLisener() {
            @Override
            public void positive() {
                downLoadTiku();
                int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
                QuestionBankHelper.downloadZIP(licenceId, ClassHourActivity.this);
            }

            @Override
            public void nativee() {

            }
        });
        Display d = updateDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = updateDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        Point outSize = new Point();
        d.getSize(outSize);
        // The dialog is 75% of the screen width, so a 1080-pixel screen gives 810; the cast
        // truncates fractions.
        p.width = (int) (outSize.x * 0.75); // 宽度
        updateDialog.getWindow().setAttributes(p);
        updateDialog.show();
    }
    /**
     * Builds the progress dialog that onProgressChange updates and that either completion or an
     * RxBus failure message closes.
     */
    private void downLoadTiku() {
        downLoadDialog = new Dialog(this, R.style.mc_share_dialog_style);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.down_tiku_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        text_progress = (TextView) view.findViewById(R.id.text_progress);
        TextView text_hint = (TextView) view.findViewById(R.id.text_hint);
        // Not cancelable, so the back key cannot hide it mid-download.
        downLoadDialog.setCancelable(false);
        downLoadDialog.setContentView(view);

        Display d = downLoadDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = downLoadDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        Point outSize = new Point();
        d.getSize(outSize);
        p.width = (int) (outSize.x * 0.75); // 宽度
        downLoadDialog.getWindow().setAttributes(p);
        downLoadDialog.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(final ProgressChangeEvent event) {
        // Events are ignored while no download dialog exists and when they belong to a question
        // update.
        if (event != null) {
            if (text_progress == null) {
                return;
            }
            if (event.isUpdateQuestion) {
                return;
            }

            // The label shows event.current with a percent sign, while the bar shows current over
            // total as a percentage: current 30 of total 60 shows 30% as text and sets the bar to
            // 50.
            text_progress.setText(event.current + "%");
            // Double division stops integer division from truncating to 0; with both values 0 the
            // result is NaN, which casts to 0.
            progressBar.setProgress((int)((double)event.current / (double)event.total * 100));
            // Completion needs current equal to a nonzero total. After 500 ms the dialog closes,
            // LICENCE_CHANGE is cleared and the success dialog opens.
            if (event.current == event.total && event.current != 0 && event.total != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downLoadDialog.dismiss();
                        QuestionBankHelper.LICENCE_CHANGE = false;
                        // successLoadDialog is assigned in ShowSuccess and never cleared, so the
                        // success dialog is built at most once per activity instance.
                        if (null == successLoadDialog) {
                            ShowSuccess();
                        }
                    }
                }, 500);
            }
        }
    }
    /**
     * Assigned only in ShowSuccess; onProgressChange checks it to avoid building a second success
     * dialog.
     */
    Dialog successLoadDialog;
    /**
     * Cancelable, so either the back key or the OK button closes it.
     */
    private void ShowSuccess() {
        successLoadDialog = new Dialog(this, R.style.mc_share_dialog_style);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_down_success, null);
        Button btn_ok = (Button) view.findViewById(R.id.ok_btn);
        successLoadDialog.setCancelable(true);
        successLoadDialog.setContentView(view);
        Display d = successLoadDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = successLoadDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        Point outSize = new Point();
        d.getSize(outSize);
        p.width = (int) (outSize.x * 0.75); // 宽度
        successLoadDialog.getWindow().setAttributes(p);
        if (!successLoadDialog.isShowing()) {
            successLoadDialog.show();
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successLoadDialog.dismiss();
            }
        });
    }

    @Override
    protected void initActions() {
        // Loads questions with question_id above 2697 for this subject into
        // Configuration.questionList, then opens AnswerActivity with type 2698. The finished state
        // goes straight there; otherwise verification must succeed first, and with no listener the
        // tap only logs.
        newRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SQLiteDatabase readableDatabase = DbManager.getIntance(mContext).getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("select * from cxt_question where question_id>2697 and subject_id="+subjectType, null);
                Configuration.questionList = DbManager.getData(mContext, cursor);
                if(finish) {
                    startAnswerActivity(2698, 0);
                } else {
                    if(QuestionBankHelper.classHourListener != null) {
                        QuestionBankHelper.classHourListener.classHourVerify(subjectType, 0L, new VerifyListener() {
                            @Override
                            public void verify(boolean isSuccess) {
                                if (!isSuccess) {
                                    return;
                                }
                                startAnswerActivity(2698, 0);
                            }
                        }, 1);
                    } else {
                        Log.e(TAG, "验证失败!");
                    }
                }
            }
        });

        // Same gate as the new-rules button, opening AnswerActivity with type 100.
        practiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finish) {
                    startAnswerActivity(100, 0);
                } else {
                    if(QuestionBankHelper.classHourListener != null) {
                        QuestionBankHelper.classHourListener.classHourVerify(subjectType, 0L, new VerifyListener() {
                            @Override
                            public void verify(boolean isSuccess) {
                                if (!isSuccess) {
                                    return;
                                }
                                startAnswerActivity(100, 0);
                            }
                        }, 1);
                    } else {
                        Log.e(TAG, "验证失败!");
                    }
                }
            }
        });
        // Verification is requested even in the finished state, but the callback continues on
        // success or when finish is true, then opens PracticeTestActivity and closes this screen.
        // With no listener nothing opens.
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(QuestionBankHelper.classHourListener != null) {
                    QuestionBankHelper.classHourListener.classHourVerify(subjectType, 0L, new VerifyListener() {
                        @Override
                        public void verify(boolean isSuccess) {
                            if (!isSuccess && !finish) {
                                return;
                            }
                            Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
                            intent.putExtra("subjectType", subjectType);
                            intent.putExtra("isClassHour", !finish);
                            intent.putExtra("timeLimit", timeLimit- classHourTotal- QuestionBankHelper.timeLimit / 1000L);
                            startActivity(intent);
                            finish();
                        }
                    }, 1);
                } else {
                    Log.e(TAG, "验证失败!");
                }
            }
        });
        btn_vip_class_hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with exam VIP for this subject goes through the same gate to VipActivity.
                if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType)){
                    if(QuestionBankHelper.classHourListener != null) {
                        QuestionBankHelper.classHourListener.classHourVerify(subjectType, 0L, new VerifyListener() {
                            @Override
                            public void verify(boolean isSuccess) {
                                if (!isSuccess && !finish) {
                                    return;
                                }
                                Intent intent = new Intent(getApplicationContext(), VipActivity.class);
                                intent.putExtra("subjectType", subjectType);
                                intent.putExtra("isClassHour", !finish);
                                intent.putExtra("timeLimit", timeLimit- classHourTotal- QuestionBankHelper.timeLimit / 1000L);
                                startActivity(intent);
                                finish();
                            }
                        }, 1);
                    } else {
                        Log.e(TAG, "验证失败!");
                    }
                }else {
                    // A user without it is sent to PayInfoVipActivity while this screen stays
                    // open, so a later BandVipEvent can still update the button.
                    QuestionUtils.setVipBeforeLogin(true);
                    Intent intent = new Intent(ClassHourActivity.this, PayInfoVipActivity.class);
                    intent.putExtra("isClassHour", !finish);
                    intent.putExtra("subjectType",subjectType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });

        // The four image buttons call vipOnclick with the same subject and differ only in the
        // final argument.
        suchengImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,2);
            }
        });
        jiqiaoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,3);
            }
        });
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,4);
            }
        });
        yatiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,5);
            }
        });
    }

    /**
     * Every AnswerActivity launch goes through here, so the remaining-time extra and isClassHour
     * flag stay the same for both buttons.
     */
    private void startAnswerActivity(int type, int practiceTest) {
        Intent intent = new Intent(mContext, AnswerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("isClassHour", !finish);
        // QuestionBankHelper.timeLimit is a long, so this extra is stored as a long; with
        // timeLimit 3600, classHourTotal 1200 and the counter at 0 it is 2400.
        intent.putExtra("timeLimit", timeLimit- classHourTotal- QuestionBankHelper.timeLimit / 1000L);
        // The practiceTest extra is added, always as 1, only when the argument is positive.
        if(practiceTest > 0) {
            intent.putExtra("practiceTest", 1);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Closes this screen once the next activity has been started.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BandVipEvent event) {
        if (event.isBandSuccess()){
            btn_vip_class_hours.setText("去练习");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews. Without it, events would keep reaching a
        // destroyed activity. The RxBus subscription of initData ends the same way.
        EventBus.getDefault().unregister(this);
        if (subscribe != null) {
            subscribe.dispose();
        }
    }
}
