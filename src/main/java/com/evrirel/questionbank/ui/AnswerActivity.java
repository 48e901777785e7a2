/*
 * Runs one answering session over the shared Configuration.questionList, records the first result
 * of each page, and ends either as a scored exam or as a practice summary. Pages post their
 * results on the RxBus; the subscription hands each message to the main thread. There, record
 * updates the counts and the answer card and, in an exam, checks whether a pass is still possible,
 * and goOn advances or ends the session. An exam runs a countdown and ends in handIn, which writes
 * a score row, tells QuestionBankHelper's exam listener and closes the study-hour log before
 * opening the score screen. The finished flag is the shared guard: once it is set, bus messages,
 * timers, hand-in and summary all stop.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.ClassHourExitDialog;
import com.evrirel.questionbank.dialog.FaceRecogntionDialog;
import com.evrirel.questionbank.dialog.PracticeTestDialog;
import com.evrirel.questionbank.dialog.PracticeTestUnqualifiedDialog;
import com.evrirel.questionbank.dialog.SignOutDialog;
import com.evrirel.questionbank.dialog.SignOutFailDialog;
import com.evrirel.questionbank.fragment.AnswerFragment;
import com.evrirel.questionbank.helper.AppManager;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.listener.VerifyListener;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.net.RxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The practice screen: pages through Configuration.questionList, one AnswerFragment per question.
 *
 * Extras: subjectType; type (the practice kind, stored as the answers' type_id: 100 sequential,
 * 1111 exam/unanswered/wrong list, 99 wrong review, ...); practiceTest (1 exam, 2 VIP smart
 * practice, 3 predicted exam; 0 practice); isClassHour with timeLimit (seconds left today) for
 * practice counted as study hours; shuaxing (passed on to the score screen).
 *
 * The pages report on the RxBus: "121" right, "122" wrong, then "120" to go on; "clossdis" closes
 * the answer card; "closeActivity" (from the summary) closes this screen. An exam ends in
 * TextScoreActivity, a practice in AnswerResultActivity.
 */
public class AnswerActivity extends BaseActivity {

    /**
     * Started by class name, so a missing or renamed activity only shows up as an
     * ActivityNotFoundException when startActivity runs.
     */
    private static final String TEXT_SCORE_ACTIVITY = "com.evrirel.questionbank.ui.TextScoreActivity";

    private int subjectType;
    private int type;
    private int practiceTest;
    private boolean isClassHour;
    private long timeLimit;
    /**
     * Defaults to 400 when the extra is absent; it is only passed on, under the key shuaxingl.
     */
    private int shuaxing;
    /**
     * Read once, in initData; it fills the cartype column that scopes the score, pagein and
     * collect rows.
     */
    private int licenceId;

    private ViewPager viewPager;
    private TextView titleText;
    private TextView timeText;
    private TextView handInText;
    private TextView modeText;
    private TextView rightText;
    private TextView wrongText;
    private TextView numText;
    private TextView collectText;
    private ImageView collectImg;
    private View cardBox;
    private GridView cardGrid;
    private CardAdapter cardAdapter;

    /** result per page: 1 right, 2 wrong */
    private final Map<Integer, Integer> results = new HashMap<>();
    /**
     * right plus wrong always equals results.size(), because record counts a page only once and
     * restartExam clears all three together.
     */
    private int right;
    private int wrong;
    /**
     * Index of the shown page; record, the collect actions and savePageIn all act on this page.
     */
    private int current;
    /** wall-clock start, stored with the score */
    private long startTime;
    /** start on the elapsed-time clock, for the practice time */
    private long startElapsed;
    /**
     * Set by hand-in, by leaving and by onDestroy; late callbacks check it and do nothing.
     */
    private boolean finished;
    /**
     * Limits the unqualified dialog to one showing per attempt; restartExam clears it.
     */
    private boolean unqualifiedShown;

    /**
     * Disposed in onDestroy so the bus stops calling into a dead activity.
     */
    private Disposable subscribe;
    private CountDownTimer examTimer;
    /**
     * The bus hand-off, the page advance, the face checks and the day limit are posted here, so
     * onDestroy can drop them all with one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable faceCheck;
    private Runnable dayLimit;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 1);
        type = getIntent().getIntExtra("type", 0);
        if (type == 100) {
            // sequential practice: the subject's questions in order, as its home page holds them
            // (questionListOne for the first subject, questionListFour for the other)
            List<QuestionModel> first = Configuration.questionListOne;
            // A copy is taken, so later changes to questionList leave the home page's list alone;
            // if questionListOne is empty or holds another subject, questionListFour is used.
            Configuration.questionList = new ArrayList<>(!first.isEmpty() && first.get(0).subject_id == subjectType
                    ? first : Configuration.questionListFour);
        }
        practiceTest = getIntent().getIntExtra("practiceTest", 0);
        isClassHour = getIntent().getBooleanExtra("isClassHour", false);
        timeLimit = getIntent().getLongExtra("timeLimit", 0L);
        shuaxing = getIntent().getIntExtra("shuaxing", 400);
        licenceId = SharedPreferencesDB.getInstance(mContext).getLicenceId();
        startTime = System.currentTimeMillis();
        // Elapsed time is not affected by changes to the wall clock, so the practice time cannot
        // jump or go negative.
        startElapsed = SystemClock.elapsedRealtime();
        // Every session starts in answer mode, whatever an earlier screen left in this shared
        // flag.
        Configuration.dati = true;
        // The shared lists are reset so nothing from an earlier session carries over; the wrong
        // list is replaced rather than cleared, so a copy still held elsewhere keeps its contents.
        Configuration.currentIds.clear();
        Configuration.questionListError = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_answer);
        titleText = findViewById(R.id.title_text);
        timeText = findViewById(R.id.time_text);
        handInText = findViewById(R.id.hand_in_text);
        modeText = findViewById(R.id.mode_text);
        rightText = findViewById(R.id.right_num_text);
        wrongText = findViewById(R.id.wrong_num_text);
        numText = findViewById(R.id.num_text);
        collectText = findViewById(R.id.collect_text);
        collectImg = findViewById(R.id.collect_img);
        cardBox = findViewById(R.id.card_box);
        cardGrid = findViewById(R.id.card_grid);
        viewPager = findViewById(R.id.view_pager);

        // With no questions the screen closes at once; initActions repeats the check so no
        // listener, timer or subscription is set up for an empty list.
        if (Configuration.questionList == null || Configuration.questionList.isEmpty()) {
            Toast.makeText(mContext, "暂无试题", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        titleText.setText(isExam() ? "模拟考试" : "练习");
        handInText.setVisibility(isExam() ? View.VISIBLE : View.GONE);
        modeText.setVisibility(isExam() ? View.GONE : View.VISIBLE);
        // In an exam the clock counts down; in study-hour practice it shows the elapsed time.
        timeText.setVisibility(isExam() || isClassHour ? View.VISIBLE : View.GONE);

        // Only the shown page is resumed; its neighbours are created but kept at the started
        // state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // A fresh fragment per position; together with POSITION_NONE, pages are rebuilt
                // whenever the data is said to have changed.
                return AnswerFragment.newInstance(position, type, subjectType, practiceTest);
            }

            @Override
            public int getCount() {
                return Configuration.questionList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every page be recreated on notifyDataSetChanged; the mode
                // switch and restartExam rely on this to redraw pages.
                return POSITION_NONE;
            }
        });
        cardAdapter = new CardAdapter();
        cardGrid.setAdapter(cardAdapter);
        if (type == 100) {
            // The saved page is capped at the last index, e.g. a saved 250 with 200 questions
            // opens page 199; readPageIn already keeps it at 0 or above.
            current = Math.min(readPageIn(), Configuration.questionList.size() - 1);
            viewPager.setCurrentItem(current, false);
        }
        showPosition();
        showCounts();
    }

    @Override
    protected void initActions() {
        if (Configuration.questionList == null || Configuration.questionList.isEmpty()) {
            return;
        }
        findViewById(R.id.back_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In sequential practice the position is saved on every page change, so reopening resumes
        // at the last page viewed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                showPosition();
                if (type == 100) {
                    savePageIn();
                }
            }
        });
        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answer mode and recite mode (the answers shown) rebuild the pages
                Configuration.dati = !Configuration.dati;
                // The label names the other mode, the one the next tap switches to.
                modeText.setText(Configuration.dati ? "背题" : "答题");
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
        handInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askHandIn();
            }
        });
        findViewById(R.id.collect_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });
        findViewById(R.id.num_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is redrawn each time it is toggled, so its colours match the latest
                // results.
                cardBox.setVisibility(cardBox.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                cardAdapter.notifyDataSetChanged();
            }
        });
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cardBox.setVisibility(View.GONE);
                // Jumping straight there still fires onPageSelected, which updates current, the
                // counter and the saved page.
                viewPager.setCurrentItem(position, false);
            }
        });

        // The subscription names no scheduler, so each message is reposted to the main-thread
        // handler before it touches any view.
        subscribe = RxBus.getDefault().toObservable(RxBusModel.class).subscribe(new Consumer<RxBusModel>() {
            @Override
            public void accept(final RxBusModel model) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBusMessage(model);
                    }
                });
            }
        });

        if (isExam()) {
            startExamTimer();
        }
        if (isClassHour) {
            startClassHourChecks();
        }
    }

    /**
     * practiceTest 0 is practice; any positive kind is treated as an exam.
     */
    private boolean isExam() {
        return practiceTest > 0;
    }

    private void onBusMessage(RxBusModel model) {
        // Once the session is over, late page messages are ignored, e.g. a 120 that arrives after
        // hand-in.
        if (finished || model.getMsg() == null) {
            return;
        }
        switch (model.getMsg()) {
            case "121":
                record(1);
                break;
            case "122":
                record(2);
                break;
            case "120":
                // On the last practice page goOn counts results, so the result message has to be
                // recorded before this one.
                goOn();
                break;
            case "clossdis":
                cardBox.setVisibility(View.GONE);
                break;
            case "closeActivity":
                finished = true;
                finish();
                break;
            default:
                break;
        }
    }

    /** Counts the answer of the current page once; a wrong one joins the review list. */
    private void record(int result) {
        // Only the first answer on a page counts; answering the same page again changes nothing.
        Integer before = results.get(current);
        if (before != null) {
            return;
        }
        results.put(current, result);
        if (result == 1) {
            right++;
        } else {
            wrong++;
            QuestionModel question = Configuration.questionList.get(current);
            // contains keeps a question from entering the wrong list twice.
            if (!Configuration.questionListError.contains(question)) {
                Configuration.questionListError.add(question);
            }
        }
        showCounts();
        // In an exam, checked after every answer; the dialog appears at most once until
        // restartExam.
        if (isExam() && !unqualifiedShown && !canStillPass()) {
            unqualifiedShown = true;
            showUnqualified();
        }
    }

    /** After an answer: the next page, or the end when this was the last one. */
    private void goOn() {
        // The 300 ms delay lets the page show its result before it slides on; the runnable checks
        // finished again because the session may end in the meantime.
        if (current < Configuration.questionList.size() - 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        viewPager.setCurrentItem(current + 1, true);
                    }
                }
            }, 300);
        } else if (isExam()) {
            // In an exam, answering the last page asks to hand in, even if earlier pages are still
            // open.
            askHandIn();
        } else if (results.size() >= Configuration.questionList.size()) {
            showSummary();
        }
    }

    private void showPosition() {
        numText.setText((current + 1) + "/" + Configuration.questionList.size());
        // The favourite marker depends on the current question, so it is refreshed along with the
        // counter.
        showCollect();
    }

    private void showCounts() {
        rightText.setText(String.valueOf(right));
        wrongText.setText(String.valueOf(wrong));
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    // ---- exam ----

    private ExaminationRulesModel rules() {
        // Looked up again on each call, and points runs once per question inside score and
        // canStillPass, so each scoring pass does one lookup per question.
        return QuestionBankHelper.getExaminationRules(mContext, subjectType);
    }

    /** Points of one question of the given type: the rule's, else 100 shared by all questions. */
    private double points(int questionType) {
        ExaminationRulesModel rules = rules();
        if (rules != null) {
            switch (questionType) {
                // Type 1 uses the single score and type 2 the multiple score; every other type
                // uses justify_score.
                case 1:
                    return rules.single_score;
                case 2:
                    return rules.multi_score;
                default:
                    return rules.justify_score;
            }
        }
        // Without rules each question is worth 100 / n, e.g. 40 questions give 2.5 points each.
        return 100.0 / Configuration.questionList.size();
    }

    private double passScore() {
        ExaminationRulesModel rules = rules();
        // The pass mark falls back to 90 when there are no rules.
        return rules != null ? rules.pass_score : 90;
    }

    double score() {
        double score = 0;
        for (Map.Entry<Integer, Integer> entry : results.entrySet()) {
            // Only right answers add points; wrong and unanswered pages add nothing.
            if (entry.getValue() == 1) {
                score += points(Configuration.questionList.get(entry.getKey()).question_type);
            }
        }
        // Rounded to two decimals so a float sum such as 89.99999999 becomes 90.0, since handIn
        // compares it with the pass mark using >=.
        return Math.round(score * 100) / 100.0;
    }

    /** Whether full marks on every question not yet wrong still reach the pass mark. */
    private boolean canStillPass() {
        double best = 0;
        for (int i = 0; i < Configuration.questionList.size(); i++) {
            Integer result = results.get(i);
            // An unanswered page counts as full marks for the best possible total.
            if (result == null || result == 1) {
                best += points(Configuration.questionList.get(i).question_type);
            }
        }
        // The 0.001 margin absorbs float error, so a best total of 89.9999999 against a pass mark
        // of 90 still counts as reachable.
        return best + 0.001 >= passScore();
    }

    private void startExamTimer() {
        // Without rules, or when exam_time is 0 or less, subject 4 gets 30 × 60 = 1800 s and every
        // other subject 45 × 60.
        ExaminationRulesModel rules = rules();
        // exam_time is in seconds (2700 is 45 minutes)
        int seconds = rules != null && rules.exam_time > 0 ? rules.exam_time : (subjectType == 4 ? 30 : 45) * 60;
        // Ticks once a second; the long literal keeps seconds × 1000 from overflowing int.
        examTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                // Minutes are not capped at 59, e.g. 3725 s left shows 62:05.
                timeText.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
            }

            @Override
            public void onFinish() {
                timeText.setText("00:00");
                // If the session has already ended, running out of time does nothing.
                if (!finished) {
                    Toast.makeText(mContext, "考试时间到，自动交卷", Toast.LENGTH_SHORT).show();
                    handIn();
                }
            }
        }.start();
    }

    private void askHandIn() {
        if (finished) {
            return;
        }
        // Unanswered pages, e.g. 100 questions with 92 answered gives 8.
        int undone = Configuration.questionList.size() - results.size();
        PracticeTestDialog dialog = new PracticeTestDialog(this, R.style.mc_dialog_style, score(), undone, 0);
        dialog.setSubjectId(subjectType);
        // Both positive and negativeBack hand in; only negative keeps the exam going.
        dialog.setListener(new PracticeTestDialog.DialogClickLisener() {
            @Override
            public void positive() {
                handIn();
            }

            @Override
            public void negative() {
            }

            @Override
            public void negativeBack() {
                handIn();
            }
        });
        dialog.show();
    }

    private void showUnqualified() {
        int undone = Configuration.questionList.size() - results.size();
        // The score is truncated for display, e.g. 77.5 shows 77.
        PracticeTestUnqualifiedDialog dialog = new PracticeTestUnqualifiedDialog(this, R.style.mc_dialog_style,
                (int) score(), undone, wrong);
        dialog.setListener(new PracticeTestUnqualifiedDialog.DialogClickLisener() {
            @Override
            public void reset() {
                restartExam();
            }

            @Override
            public void subject() {
                handIn();
            }
        });
        dialog.show();
    }

    private void restartExam() {
        // Everything a new attempt needs is reset, the clocks included, so saveScore and
        // practiceTime measure from the restart.
        results.clear();
        right = 0;
        wrong = 0;
        unqualifiedShown = false;
        Configuration.currentIds.clear();
        Configuration.questionListError = new ArrayList<>();
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        if (examTimer != null) {
            // The old countdown is cancelled first; otherwise two timers would both write the
            // clock text.
            examTimer.cancel();
        }
        // Because of POSITION_NONE, every page is recreated for the new attempt before the pager
        // jumps back to the first page.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        showCounts();
        startExamTimer();
    }

    /** Stores the result in score, tells the app, and shows the score screen. */
    private void handIn() {
        if (finished) {
            return;
        }
        // Set before anything else, so the timer, a second tap or a late message cannot run the
        // hand-in twice.
        finished = true;
        if (examTimer != null) {
            examTimer.cancel();
        }
        double score = score();
        // The two-decimal score is compared with >=, e.g. 90.0 against a mark of 90 passes.
        boolean pass = score >= passScore();
        long end = System.currentTimeMillis();
        saveScore(score, pass, end);
        if (QuestionBankHelper.examCallBackListener != null) {
            // The listener receives 1 or 0 for pass, the wrong count, and the score truncated to
            // int.
            QuestionBankHelper.examCallBackListener.CallBack(pass ? 1 : 0, wrong, (int) score, subjectType);
        }
        // For study-hour practice the log is closed before the screen changes; otherwise
        // endClassHour runs the next step at once.
        endClassHour(practiceTime(), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent().setClassName(mContext, TEXT_SCORE_ACTIVITY);
                intent.putExtra("score", score());
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("shuaxingl", shuaxing);
                startActivity(intent);
                finish();
            }
        });
    }

    void saveScore(double score, boolean pass, long end) {
        StringBuilder record = new StringBuilder();
        // answer_record lists every question as id:result in page order, with 0 for unanswered,
        // e.g. 501:1,502:2,503:0.
        for (int i = 0; i < Configuration.questionList.size(); i++) {
            Integer result = results.get(i);
            if (record.length() > 0) {
                record.append(',');
            }
            record.append(Configuration.questionList.get(i).question_id).append(':').append(result == null ? 0 : result);
        }
        ExaminationRulesModel rules = rules();
        // paper_id is stored as "0" when there are no rules or the rules carry no paper id.
        String paperId = rules != null && rules.paper_id != null ? rules.paper_id : "0";
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(end));
        SQLiteDatabase db = DbManager.getIntance(mContext).getWritableDatabase();
        // The score is stored rounded half-up to an int (89.6 becomes 90), the times are stored in
        // seconds, and is_put is always 1 here.
        db.execSQL("insert into score (toptype_id,cartype,scorenum,answernum,datase,practice_type,is_put,paper_id,is_pass,start_time,end_time,answer_record) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{subjectType, licenceId, (int) Math.round(score), results.size(), date, practiceTest, 1, paperId,
                        pass ? 1 : 0, startTime / 1000, end / 1000, record.toString()});
    }

    // ---- practice ----

    private void showSummary() {
        if (finished) {
            return;
        }
        // The summary opens on top without finishing this screen; finished stays false, so
        // answering can go on after a return.
        Intent intent = new Intent(this, AnswerResultActivity.class);
        intent.putExtra("wrong", wrong);
        intent.putExtra("right", right);
        intent.putExtra("all", Configuration.questionList.size());
        // Whole seconds, truncated, e.g. 95 500 ms gives 95.
        intent.putExtra("time", (int) (practiceTime() / 1000));
        intent.putExtra("subject_id", subjectType);
        intent.putExtra("answered", results.size());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is routed by mode: an exam asks to hand in, study-hour practice asks to sign out,
        // practice with answers shows the summary, and an untouched practice just closes.
        if (finished) {
            super.onBackPressed();
            return;
        }
        if (isExam()) {
            askHandIn();
        } else if (isClassHour) {
            askSignOut();
        } else if (!results.isEmpty()) {
            showSummary();
        } else {
            super.onBackPressed();
        }
    }

    // ---- sequential position ----

    private int readPageIn() {
        SQLiteDatabase db = DbManager.getIntance(mContext).getReadableDatabase();
        // Takes the newest row for this type, subject and licence; with no row, the page is 0.
        Cursor cursor = db.rawQuery("select current from pagein where type_id=? and toptype_id=? and cartype=? order by id desc limit 1",
                new String[]{String.valueOf(type), String.valueOf(subjectType), String.valueOf(licenceId)});
        int page = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        // A negative stored page is treated as 0.
        return Math.max(page, 0);
    }

    private void savePageIn() {
        SQLiteDatabase db = DbManager.getIntance(mContext).getWritableDatabase();
        // Deleting before inserting keeps at most one row per type, subject and licence.
        db.execSQL("delete from pagein where type_id=? and toptype_id=? and cartype=?", new Object[]{type, subjectType, licenceId});
        db.execSQL("insert into pagein (type_id,toptype_id,cartype,current) values (?,?,?,?)", new Object[]{type, subjectType, licenceId, current});
    }

    // ---- collect ----

    private boolean isCollected(int questionId) {
        Cursor cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery(
                "select id from collect where q_id=? and toptype_id=? and cartype=?",
                new String[]{String.valueOf(questionId), String.valueOf(subjectType), String.valueOf(licenceId)});
        // Any matching row counts as collected, duplicate rows included.
        boolean collected = cursor.getCount() > 0;
        cursor.close();
        return collected;
    }

    private void showCollect() {
        boolean collected = isCollected(Configuration.questionList.get(current).question_id);
        collectText.setText(collected ? "已收藏" : "收藏");
        collectImg.setSelected(collected);
    }

    private void toggleCollect() {
        QuestionModel question = Configuration.questionList.get(current);
        SQLiteDatabase db = DbManager.getIntance(mContext).getWritableDatabase();
        // Toggles on the stored state: a collected question is deleted, otherwise it is inserted
        // with today's date, its chapter and course ids and the practice type.
        if (isCollected(question.question_id)) {
            db.execSQL("delete from collect where q_id=? and toptype_id=? and cartype=?",
                    new Object[]{question.question_id, subjectType, licenceId});
            Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            db.execSQL("insert into collect (q_id,date,toptype_id,cartype,chapter_id,course_id,sub_chapter_id,type_id) values (?,?,?,?,?,?,?,?)",
                    new Object[]{question.question_id, date, subjectType, licenceId, question.chapter_id, question.course_id,
                            question.sub_chapter_id, type});
            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
        }
        showCollect();
    }

    // ---- class hours ----

    private void startClassHourChecks() {
        // Minutes between face checks; 0 or less turns them off.
        final int minutes = SharedPreferencesDB.getInstance(mContext).getClassHourTime();
        if (minutes > 0) {
            faceCheck = new Runnable() {
                @Override
                public void run() {
                    if (finished) {
                        return;
                    }
                    FaceRecogntionDialog dialog = new FaceRecogntionDialog(AnswerActivity.this, R.style.mc_dialog_style);
                    dialog.setListener(new FaceRecogntionDialog.DialogClickLisener() {
                        @Override
                        public void waive() {
                            finished = true;
                            finish();
                        }

                        @Override
                        public void verification() {
                            if (QuestionBankHelper.classHourListener != null) {
                                // Passes the practice time so far; a failed check ends the session
                                // without handing in.
                                QuestionBankHelper.classHourListener.classHourVerify(subjectType,
                                        practiceTime(), new VerifyListener() {
                                            @Override
                                            public void verify(boolean success) {
                                                if (!success) {
                                                    finished = true;
                                                    finish();
                                                }
                                            }
                                        }, 2);
                            }
                        }
                    });
                    dialog.show();
                    // The check reposts itself, so with 20 minutes it comes at 20, 40, 60 and so
                    // on, whatever the last dialog's outcome.
                    handler.postDelayed(this, minutes * 60_000L);
                }
            };
            handler.postDelayed(faceCheck, minutes * 60_000L);
        }
        // timeLimit holds the seconds left today; when they run out the sign-out flow opens once.
        if (timeLimit > 0) {
            dayLimit = new Runnable() {
                @Override
                public void run() {
                    if (!finished) {
                        Toast.makeText(mContext, "今日练习学时已满", Toast.LENGTH_SHORT).show();
                        askSignOut();
                    }
                }
            };
            handler.postDelayed(dayLimit, timeLimit * 1000L);
        }
        // The elapsed-time display ticks on the view's own queue rather than on handler; it stops
        // once finished is set, and never runs in an exam, where the countdown owns the text.
        timeText.post(new Runnable() {
            @Override
            public void run() {
                if (finished || isExam()) {
                    return;
                }
                long s = practiceTime() / 1000;
                timeText.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
                timeText.postDelayed(this, 1000);
            }
        });
    }

    /** milliseconds since the practice began */
    private long practiceTime() {
        return SystemClock.elapsedRealtime() - startElapsed;
    }

    private void askSignOut() {
        final long practiceTime = practiceTime();
        // Under logDurationLimit minutes only exit or continue is offered, and nothing is logged,
        // e.g. with a limit of 10, 9 minutes shows this dialog.
        if (practiceTime < QuestionBankHelper.logDurationLimit * 60L * 1000L) {
            ClassHourExitDialog exitDialog = new ClassHourExitDialog(this, R.style.mc_dialog_style);
            exitDialog.setListener(new ClassHourExitDialog.DialogClickLisener() {
                @Override
                public void exit() {
                    finished = true;
                    finish();
                }

                @Override
                public void goOn() {
                }
            });
            exitDialog.show();
            return;
        }
        SignOutDialog dialog = new SignOutDialog(this, R.style.mc_dialog_style, practiceTime);
        dialog.setListener(new SignOutDialog.DialogClickLisener() {
            @Override
            public void saveSignOut() {
                finished = true;
                // The time is measured again here, so time spent in the dialog counts too.
                endClassHour(practiceTime(), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void waive() {
                finished = true;
                finish();
            }
        });
        dialog.show();
    }

    /** Ends the study-hour log (keyType 3) when this practice counts; then runs next. */
    private void endClassHour(final long practiceTime, final Runnable next) {
        // Outside study-hour practice, or with no listener, the next step runs at once.
        if (!isClassHour || QuestionBankHelper.classHourListener == null) {
            next.run();
            return;
        }
        // The session time joins the shared total before verification and is taken back before a
        // retry, so a retry does not count it twice.
        QuestionBankHelper.timeLimit += practiceTime;
        QuestionBankHelper.classHourListener.classHourVerify(subjectType, practiceTime, new VerifyListener() {
            @Override
            public void verify(boolean success) {
                if (success) {
                    next.run();
                    return;
                }
                SignOutFailDialog dialog = new SignOutFailDialog(AnswerActivity.this, R.style.mc_dialog_style, practiceTime);
                dialog.setListener(new SignOutFailDialog.DialogClickLisener() {
                    @Override
                    public void rectify() {
                        QuestionBankHelper.timeLimit -= practiceTime;
                        endClassHour(practiceTime, next);
                    }

                    @Override
                    public void exit() {
                        // On exit the time stays added to the total and the flow goes on.
                        next.run();
                    }
                });
                dialog.show();
            }
        }, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set so any callback that is still pending treats the session as over.
        finished = true;
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        if (examTimer != null) {
            examTimer.cancel();
        }
        // Drops every runnable posted on handler; the time ticker posted on timeText is not among
        // them, but it stops through the finished check.
        handler.removeCallbacksAndMessages(null);
        AppManager.getInstance().finishActivity(this);
    }

    /** The answer card: one cell per question, green when right, red when wrong. */
    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Configuration.questionList.size();
        }

        @Override
        public Object getItem(int position) {
            return Configuration.questionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; padding, text and colours are all set again, so
            // nothing leaks over from its last position.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(AnswerActivity.this);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setGravity(android.view.Gravity.CENTER);
            cell.setText(String.valueOf(position + 1));
            Integer result = results.get(position);
            // Unanswered cells are grey on light grey; answered cells have white text on green for
            // right or red for wrong.
            cell.setTextColor(result == null ? Color.DKGRAY : Color.WHITE);
            cell.setBackgroundColor(result == null ? Color.parseColor("#EEEEEE")
                    : result == 1 ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
            return cell;
        }
    }
}
