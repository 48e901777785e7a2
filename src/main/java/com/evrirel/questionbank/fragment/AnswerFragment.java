/*
 * Renders one question from the shared Configuration.questionList, chosen by the page index
 * current, and records the user's answer. The question's title, options, answer letters,
 * difficulty, image or GIF, skill text and video-explanation controls are shown or hidden by the
 * VIP flag, licenceId and QuestionBankHelper switches. onCreate reads the arguments, initView
 * binds views and listeners, and initData builds the content and the option click handlers.
 * Grading writes to the SQLite tables answer, answer2 and wrong and posts RxBus messages.
 * changeVideoState runs from initView, initData, setUserVisibleHint and onResume, and onResume may
 * fetch video fields into the shared question entry that the video button later reads.
 */
package com.evrirel.questionbank.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.AnswerAdapter;
import com.evrirel.questionbank.adapter.ReciteAdapter;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.BigPictureDialog;
import com.evrirel.questionbank.dialog.UnlockSkillsDialog;
import com.evrirel.questionbank.event.VerisionEvent;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.AnswerDbModel;
import com.evrirel.questionbank.model.AnswerModel;
import com.evrirel.questionbank.model.AnswerSelModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.net.AlxGifHelper;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.evrirel.questionbank.txplayer.TXVideoPlayerActivity2;
import com.evrirel.questionbank.ui.FeedbackActivity;
import com.evrirel.questionbank.ui.PayInfoActivity;
import com.evrirel.questionbank.utils.CompareStringArrayUtil;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.GitImageOriginWidthAndHeight;
import com.evrirel.questionbank.utils.PhoneUtil;
import com.evrirel.questionbank.view.RatingBar;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Nearly every member reads Configuration.questionList.get(current), so that static list must
 * already hold an entry at index current before the views are built, and it must keep holding it
 * while the page is alive.
 */
public class AnswerFragment extends BaseFragment {
    /**
     * Page index from the "position" argument. It selects the question in
     * Configuration.questionList, is written into the answer table's current column, and is used
     * as a key when a saved answer is restored.
     */
    private int current;
    /**
     * Written into the type_id and type_answer columns. The values 503 and 100 take an
     * update-or-insert path in the answer table. The value 1111, together with practiceTest > 0,
     * makes a wrong answer still post message "120".
     */
    private int typeAnswer;
    private LinearLayout sujiBox;
    private LinearLayout skillBox;
    private RecyclerView listView;
    private RecyclerView listViewTwo;
    private TextView skillText;
    /**
     * Shared by several queries in initData and the click handlers. Each query reassigns it and
     * closes it before the next query runs.
     */
    private Cursor cursor;
    /**
     * Readable handle from DbManager, also used for every insert and update through
     * DbManager.execSQL. The click handlers reopen it when it has been closed.
     */
    private SQLiteDatabase db;
    /**
     * Filled from the "toptype" argument. It keys the VIP check in SharedPreferencesDB and is
     * written as toptype_id.
     */
    private int subjectType;
    private TextView testText;
    private RatingBar ratingbar;
    private ImageView picImg;
    private GifImageView gifImageView;
    private TextView analysisText;
    private TextView unlockText;
    private Button vipPowerBtn;
    /**
     * Loaded in initData. The value 2 makes images load from assets unless cover_img is 1. The
     * values 2, 3 and 4 enable the skill box. It is written into the cartype columns.
     */
    int licenceId;
    /**
     * False on a new instance. It becomes true only when initData restores a saved answer row for
     * this page. While it is true, answering skips writes to the answer table but still updates
     * answer2 and posts the result events.
     */
    private boolean answerRestored;

    private ImageView vipImg;

    private LinearLayout playerBottomLayout;


    private RelativeLayout vipPowerSmallBox;
    private TextView vip_power_small_text;

    private RelativeLayout videoPlayBox;
    private RelativeLayout videoTitleBox;
    private LinearLayout errorBox, errorBox2;

    private TextView titleText, resultText, questionTypeText;
    private LinearLayout bottomBox;
    private Button sureBtn;
    private ImageView videoStateBtn;
    private RelativeLayout vipPowerBox;
    private RelativeLayout vipBox;


    /**
     * A single span instance, created in onCreate, that changeVideoState reuses for whichever
     * prompt text it sets.
     */
    private ForegroundColorSpan foregroundColorSpan;
    /**
     * From the "practiceTest" argument. It is only read in the wrong-answer branches, together
     * with typeAnswer 1111.
     */
    private int practiceTest;

    @Override
    protected int initLayout() {
        return R.layout.fragment_answer;
    }

    /**
     * The bundle keys must match the ones read in onCreate. The toptype value ends up in
     * subjectType.
     */
    public static AnswerFragment newInstance(int current, int typeAnswer, int toptype, int practiceTest) {
        Bundle args = new Bundle();
        args.putInt("position", current);
        args.putInt("typeAnswer", typeAnswer);
        args.putInt("toptype", toptype);
        args.putInt("practiceTest", practiceTest);
        AnswerFragment fragment = new AnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance or given an equivalent bundle.
        current = getArguments().getInt("position");
        typeAnswer = getArguments().getInt("typeAnswer");
        subjectType = getArguments().getInt("toptype");
        practiceTest = getArguments().getInt("practiceTest");
        // The colour is resolved once here, so changeVideoState only has to apply the span.
        foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.vipColor));
    }

    @Override
    protected void initView(View view) {
        titleText = view.findViewById(R.id.title_text);
        bottomBox = view.findViewById(R.id.bottom_box);
        sureBtn = view.findViewById(R.id.sure_btn);
        picImg = view.findViewById(R.id.pic_img);
        gifImageView = view.findViewById(R.id.gifImageView);
        questionTypeText = view.findViewById(R.id.question_type_text);
        resultText = view.findViewById(R.id.result_text);
        skillText = view.findViewById(R.id.skill_text);
        ratingbar = view.findViewById(R.id.ratingbar);
        listView = view.findViewById(R.id.list_view);
        listViewTwo = view.findViewById(R.id.list_view);
        analysisText = view.findViewById(R.id.analysis_text);
        unlockText = view.findViewById(R.id.unlock_text);
        testText = view.findViewById(R.id.test_text);
        skillBox = view.findViewById(R.id.skill_box);
        videoTitleBox = view.findViewById(R.id.video_box);
        videoPlayBox = view.findViewById(R.id.video_play_box);
        sujiBox = view.findViewById(R.id.suji_box);
        errorBox = view.findViewById(R.id.error_box);
        errorBox2 = view.findViewById(R.id.error_box2);

        vipPowerBtn = view.findViewById(R.id.vip_power_btn);
        vipPowerBox = view.findViewById(R.id.vip_power_box);


        vip_power_small_text = view.findViewById(R.id.vip_power_small_text);
        videoStateBtn = view.findViewById(R.id.video_state_btn);
        vipPowerSmallBox = view.findViewById(R.id.vip_power_small_box);

        vipBox = view.findViewById(R.id.vip_box);
        vipImg = view.findViewById(R.id.vip_img);
        playerBottomLayout = view.findViewById(R.id.playerBottomLayout);
        // Tapping the title posts the "clossdis" message to RxBus for whatever component
        // subscribes to it.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBusModel rxBusModel = new RxBusModel();
                rxBusModel.setMsg("clossdis");
                RxBus.getDefault().post(rxBusModel);
            }
        });

        // For image_type 1, initData later replaces this listener with one that opens the large
        // picture, so this one stays in effect only for other image types.
        picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBusModel rxBusModel = new RxBusModel();
                rxBusModel.setMsg("clossdis");
                RxBus.getDefault().post(rxBusModel);
            }
        });


        // Both this box and the VIP buttons below go through QuestionUtils.vipOnclick. This box
        // passes 3 and the buttons pass 1.
        sujiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getActivity(), subjectType, 3);
            }
        });

        // The question id is attached only when the shared list is non-empty. With a non-empty
        // list, current must still be a valid index or get(current) throws.
        errorBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                if (Configuration.questionList != null && Configuration.questionList.size() > 0) {
                    intent.putExtra("question_id", Configuration.questionList.get(current).question_id);
                }
                startActivity(intent);
            }
        });

        errorBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                if (Configuration.questionList != null && Configuration.questionList.size() > 0) {
                    intent.putExtra("question_id", Configuration.questionList.get(current).question_id);
                }
                startActivity(intent);
            }
        });

        videoStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video explanations open for VIP users, for a question already watched as a trial,
                // or while fewer than 3 trials are used.
                if (SharedPreferencesDB.getInstance(getActivity()).getNewIsExamVip(subjectType) || SharedPreferencesDB.getInstance(getActivity()).getVideoExplainCount() < 3
                        || Configuration.videoExplainIds.contains(Configuration.questionList.get(current).question_id)) {
                    // The appid, fileid and pSign extras come from the shared question entry,
                    // which getQuestionInfo2 fills after its response arrives. A tap made before
                    // that response sends whatever the entry held beforehand.
                    Intent intent = new Intent(getActivity(), TXVideoPlayerActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("appid", Configuration.questionList.get(current).appid);
                    bundle.putString("fileid", Configuration.questionList.get(current).file_id);
                    bundle.putString("pSign", Configuration.questionList.get(current).psign);
                    bundle.putInt("subject_id", subjectType);
                    bundle.putInt("question_id", Configuration.questionList.get(current).question_id);
                    bundle.putBoolean("isPlayWithOutVip", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        vipPowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getActivity(), subjectType, 1);
            }
        });

        vip_power_small_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getActivity(), subjectType, 1);
            }
        });
        changeVideoState();
    }

    @Override
    protected void initData(Context context) {
        licenceId = SharedPreferencesDB.getInstance(getActivity()).getLicenceId();

        // When QuestionBankHelper.isTest is set, shows the question id, raw answer and chapter id.
        if (QuestionBankHelper.isTest) {
            testText.setVisibility(View.VISIBLE);
            testText.setText("id:" + Configuration.questionList.get(current).question_id + ",正确答案:" + Configuration.questionList.get(current).answer
                    + ",章节Id:" + Configuration.questionList.get(current).chapter_id);
        } else {
            testText.setVisibility(View.GONE);
        }

        // For a VIP with licenceId 2 to 4, the full skill text is shown with no unlock link. For a
        // non-VIP with those licences and a non-empty skill, the text is cut to five characters
        // plus "...", so "ABCDEFG" becomes "ABCDE...", and the unlock link is shown.
        if (SharedPreferencesDB.getInstance(context).getNewIsExamVip(subjectType)) {
            if (licenceId == 2 || licenceId == 3 || licenceId == 4) {
                skillBox.setVisibility(View.VISIBLE);
                unlockText.setVisibility(View.GONE);
                analysisText.setText(Configuration.questionList.get(current).skill);
            } else {
                skillBox.setVisibility(View.GONE);
            }
            sujiBox.setVisibility(View.GONE);
        } else {
            if (licenceId == 2 || licenceId == 3 || licenceId == 4) {
                if (TextUtils.isEmpty(Configuration.questionList.get(current).skill)) {
                    skillBox.setVisibility(View.GONE);
                } else {
                    skillBox.setVisibility(View.VISIBLE);
                    unlockText.setVisibility(View.VISIBLE);
                    if (Configuration.questionList.get(current).skill.length() > 5) {
                        analysisText.setText(Configuration.questionList.get(current).skill.substring(0, 5) + "...");
                    } else {
                        analysisText.setText(Configuration.questionList.get(current).skill);
                    }
                }
                sujiBox.setVisibility(View.VISIBLE);
            } else {
                skillBox.setVisibility(View.GONE);
                sujiBox.setVisibility(View.GONE);
            }
        }
        // Runs after both branches, so the suji box is hidden for any question with an empty
        // skill, whatever the VIP or licence state.
        if (TextUtils.isEmpty(Configuration.questionList.get(current).skill)) {
            sujiBox.setVisibility(View.GONE);
        }

        // Outside the isBeginToLearn mode both video areas are hidden. Inside it, a VIP loses
        // every VIP prompt and a non-VIP gets the trial-count logic of changeVideoState.
        if (QuestionBankHelper.isBeginToLearn) {
            if (SharedPreferencesDB.getInstance(getActivity()).getNewIsExamVip(subjectType)) {
                vipPowerBox.setVisibility(View.GONE);
                vipBox.setVisibility(View.GONE);
                vipImg.setVisibility(View.GONE);
            } else {
                changeVideoState();
            }
        } else {
            videoTitleBox.setVisibility(View.GONE);
            videoPlayBox.setVisibility(View.GONE);
        }

        // Confirming the dialog opens PayInfoActivity with type 3 and the current subjectType.
        unlockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnlockSkillsDialog dialog = new UnlockSkillsDialog(getActivity(), R.style.mc_share_dialog_style);
                dialog.setListener(new UnlockSkillsDialog.DialogClickLisener() {
                    @Override
                    public void positive() {
                        Intent intent = new Intent(getActivity(), PayInfoActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });

        // skillText receives the question's analysis field, while analysisText above received its
        // skill field.
        skillText.setText(Configuration.questionList.get(current).analysis);
        List<AnswerModel> itemList;
        Gson gson = new Gson();
        // The options come either from itemList, already parsed when isUpdate is set, or from the
        // items JSON after every backslash is removed. For example, [{\"k\":1}] becomes [{"k":1}].
        // A parse failure or null items gives an empty list, which leaves the option list with no
        // rows.
        if (Configuration.questionList.get(current).isUpdate) {
            itemList = Configuration.questionList.get(current).itemList;
        } else {
            if (Configuration.questionList.get(current).items != null) {
                try {
                    String s = Configuration.questionList.get(current).items.replaceAll("\\\\", "");
                    itemList = gson.fromJson(s, new TypeToken<List<AnswerModel>>() {
                    }.getType());
                } catch (Exception e) {
                    itemList = new ArrayList<>();
                    Log.i("info", "题目异常" + Configuration.questionList.get(current).items);
                }
            } else {
                itemList = new ArrayList<>();
            }
        }
        // These are the option models. Below, only the size of this list is used, to decide how
        // many AnswerSelModel rows to build and update.
        final List<AnswerModel> questionList = itemList;


        db = DbManager.getIntance(getActivity()).getReadableDatabase();
        // Checks whether any answer row exists for this question id. The result only matters when
        // it is zero, which sets answerRestored to false.
        cursor = db.rawQuery("select * from answer where q_id=" + Configuration.questionList.get(current).question_id, null);
        if (cursor.getCount() == 0) {
            answerRestored = false;
        }
        cursor.close();
        // One slot per option position: slot i holds the text of i+1 while option i is selected in
        // a multiple-choice question, and "" after it is deselected. Untouched slots stay null.
        final String[] selAnswerList = new String[4];
        List<AnswerSelModel> answerSelModelList = new ArrayList<>();
        // Used only when Configuration.dati is false, to fill the ReciteAdapter with one entry per
        // option.
        final List<AnswerSelModel> reciteList = new ArrayList<>();


        // The leading spaces indent the first line of the title. The replace removes the
        // two-character sequence backslash-n, not real newlines.
        titleText.setText("          " + Configuration.questionList.get(current).title.replace("\\n",""));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);

        // a layout manager serves one RecyclerView only
        listViewTwo.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Maps the comma-separated answer codes to letters. For example, "1,3" becomes "AC". Any
        // code outside 1 to 4 is skipped and adds nothing.
        String[] split = Configuration.questionList.get(current).answer.split(",");
        String answer = "";
        for (int k = 0; k < split.length; k++) {
            switch (split[k]) {
                case "1":
                    answer = answer + "A";
                    break;
                case "2":
                    answer = answer + "B";
                    break;
                case "3":
                    answer = answer + "C";
                    break;
                case "4":
                    answer = answer + "D";
                    break;
            }

        }
        resultText.setText("答案：" + answer);

        // The stored difficulty is passed straight to the custom RatingBar as its star count.
        ratingbar.setStar(Configuration.questionList.get(current).difficulty);
        // When Configuration.dati is true, the bottom box stays hidden until an answer is given or
        // restored. When it is false, the box is shown at once and the recite branch below is used
        // instead of the answer list.
        if (Configuration.dati) {
            bottomBox.setVisibility(View.GONE);
        } else {
            bottomBox.setVisibility(View.VISIBLE);
        }
        // Only type 2 shows the sure button, because multiple answers need an explicit submit.
        // Types 1 and 3 grade on the tap itself, and any other type leaves the button as the
        // layout set it.
        switch (Configuration.questionList.get(current).question_type) {
            case 1:
                sureBtn.setVisibility(View.GONE);
                questionTypeText.setText("单选");

                break;
            case 2:
                sureBtn.setVisibility(View.VISIBLE);
                questionTypeText.setText("多选");
                break;
            case 3:
                sureBtn.setVisibility(View.GONE);
                questionTypeText.setText("判断");
                break;
        }

        // This adapter shares answerSelModelList with both click handlers. The list is still empty
        // here and is filled later, in the dati branch, before the adapter is attached.
        AnswerAdapter answerAdapter = new AnswerAdapter(R.layout.item_answer, answerSelModelList);

        // Submits a multiple-choice answer. It compares the selected slots with the answer codes,
        // writes the answer and result rows, posts the result messages, and then marks every
        // option row as checked.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] answerNames = Configuration.questionList.get(current).answer.split(",");
                // compareStringArray returns the arrays stored under deleteArr and addArr. After
                // deleteArrayNull strips null and empty entries, the answer counts as correct only
                // when both arrays are empty.
                Map<String, String[]> resultMap = CompareStringArrayUtil.compareStringArray(selAnswerList, answerNames);
                System.out.println("deleteArr: " + Arrays.asList((Object[]) resultMap.get("deleteArr")));
                System.out.println("addArr: " + Arrays.asList((Object[]) resultMap.get("addArr")));
                String[] deleteArr = Arrays.asList((Object[]) resultMap.get("deleteArr")).toArray(new String[4]);
                deleteArr = deleteArrayNull(deleteArr);
                String[] addArr = Arrays.asList((Object[]) resultMap.get("addArr")).toArray(new String[4]);
                addArr = deleteArrayNull(addArr);
                // str joins all four slots, and null slots become the text "null". For example,
                // {"1","",null,"3"} gives "1,,null,3,". number counts the slots that are neither
                // null nor empty, which is 2 in that example.
                String str = "";
                int number = 0;
                for (int i = 0; i < selAnswerList.length; i++) {
                    str = str + selAnswerList[i] + ",";
                    if (!TextUtils.isEmpty(selAnswerList[i])) {
                        number++;
                    }
                }
                // With fewer than two selections the handler shows a toast and returns before any
                // database write or event.
                if (number <= 1) {
                    Toast.makeText(getActivity(), "此题为多选题，您需要选择多个答案哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // answerRestored is true only when a saved answer was restored for this page (see the
                // restore branches below). In that case the answer row is not written again, but
                // answer2 and the result events still are.
                if (!answerRestored) {
                    if (!db.isOpen()) {
                        db = DbManager.getIntance(getActivity()).getReadableDatabase();
                    }
                    // For types 503 and 100, the question id is recorded in the shared currentIds,
                    // and the answer row matched by q_id and one of those two types is updated, or
                    // inserted if it is absent. answered_delete is reset to 0 either way. Other
                    // types always insert a new row.
                    if (typeAnswer == 503 || typeAnswer == 100) {
                        if (!Configuration.currentIds.contains(Configuration.questionList.get(current).question_id)) {
                            Configuration.currentIds.add(Configuration.questionList.get(current).question_id);
                        }
                        cursor = db.rawQuery("select * from answer where q_id=" + Configuration.questionList.get(current).question_id + " and (type_id=503 or type_id=100)", null);
                        boolean answerExists = cursor.moveToNext();
                        cursor.close();
                        if (!answerExists) {
                            // StringUtils.join writes null elements as empty text, so
                            // {"1",null,"3",null} is stored as "1,,3,".
                            String sql = "insert into answer (current,answer_str,type_id,toptype_id,q_id,cartype,chapter_id,course_id ,sub_chapter_id,answered_delete) values (" + current
                                    + ", " + "'" + StringUtils.join(selAnswerList, ",") + "'" + " ," + typeAnswer + "," + subjectType + ","
                                    + Configuration.questionList.get(current).question_id + "," + licenceId + "," + Configuration.questionList.get(current).chapter_id + ","
                                    + Configuration.questionList.get(current).course_id + "," + Configuration.questionList.get(current).sub_chapter_id + ",0)";
                            DbManager.execSQL(db, sql);
                        } else {
                            String sql = "update  answer set answer_str=" + "'" + StringUtils.join(selAnswerList, ",") + "'"
                                    + " , answered_delete=0  where q_id=" + Configuration.questionList.get(current).question_id + " and (type_id=503 or type_id=100)";
                            DbManager.execSQL(db, sql);
                        }
                    } else {
                        String sql = "insert into answer (current,answer_str,type_id,toptype_id,q_id,cartype,chapter_id,course_id ,sub_chapter_id,answered_delete) values (" + current
                                + ", " + "'" + StringUtils.join(selAnswerList, ",") + "'" + " ," + typeAnswer + "," + subjectType + ","
                                + Configuration.questionList.get(current).question_id + "," + licenceId + "," + Configuration.questionList.get(current).chapter_id + ","
                                + Configuration.questionList.get(current).course_id + "," + Configuration.questionList.get(current).sub_chapter_id + ",0)";
                        DbManager.execSQL(db, sql);
                    }
                }
                // answer2 keeps one is_true flag per q_id: a row is inserted on the first answer,
                // and only is_true is updated afterwards.
                Cursor cursor2 = db.rawQuery("select * from answer2 where q_id=" + Configuration.questionList.get(current).question_id, null);
                if (deleteArr.length < 1 && addArr.length < 1) {
                    if (!cursor2.moveToNext()) {
                        String sql = "insert into answer2 (is_true,difficulty,toptype_id,q_id,cartype,type_answer) values (1," + Configuration.questionList.get(current).difficulty +
                                "," + subjectType + "," + Configuration.questionList.get(current).question_id + "," + licenceId + "," + typeAnswer + ")";
                        DbManager.execSQL(db, sql);
                        //当前正确
                    } else {
                        String sql = "update  answer2 set is_true= 1 where q_id=" + Configuration.questionList.get(current).question_id;
                        DbManager.execSQL(db, sql);
                        //当前正确
                    }
                    // A correct answer posts "121" and a wrong answer posts "122". Each carries
                    // the joined selection string and the question type.
                    RxBusModel rxBusModel = new RxBusModel();
                    rxBusModel.setMsg("121");
                    rxBusModel.setUserAnswer(str);
                    rxBusModel.setQuestionType(Configuration.questionList.get(current).question_type);
                    RxBus.getDefault().post(rxBusModel);
                } else {
                    if (!cursor2.moveToNext()) {
                        String sql = "insert into answer2 (is_true,difficulty,toptype_id,q_id,cartype,type_answer) values (0," + Configuration.questionList.get(current).difficulty + "," + subjectType
                                + "," + Configuration.questionList.get(current).question_id + "," + licenceId + "," + typeAnswer + ")";
                        DbManager.execSQL(db, sql);
                        //当前错误
                    } else {
                        String sql = "update  answer2 set is_true= 0 where q_id=" + Configuration.questionList.get(current).question_id;
                        DbManager.execSQL(db, sql);
                        //当前错误
                    }
                    RxBusModel rxBusModel = new RxBusModel();
                    rxBusModel.setMsg("122");
                    rxBusModel.setUserAnswer(str);
                    rxBusModel.setQuestionType(Configuration.questionList.get(current).question_type);
                    RxBus.getDefault().post(rxBusModel);
                }

                cursor2.close();

                // Every option row is marked checked and given the joined selection, and each row
                // is flagged correct when the whole answer is right. This assumes
                // answerSelModelList has at least as many entries as there are options, which the
                // dati branch guarantees.
                for (int i = 0; i < questionList.size(); i++) {
                    if (deleteArr.length < 1 && addArr.length < 1) {
                        answerSelModelList.get(i).setCorrect(true);
                    }
                    answerSelModelList.get(i).setAnswer_string(StringUtils.join(selAnswerList, ","));
                    answerSelModelList.get(i).setChecked(true);
                }


                // "120" is posted on a correct answer, or on a wrong one when typeAnswer is 1111
                // and practiceTest > 0. Every wrong answer also goes to saveWrong, which records
                // it once per question.
                if (deleteArr.length < 1 && addArr.length < 1) {
                    //是否变色
                    RxBusModel rxBusModel = new RxBusModel();
                    rxBusModel.setMsg("120");
                    RxBus.getDefault().post(rxBusModel);
                } else {
                    if (typeAnswer == 1111 && practiceTest > 0) {
                        //是否变色
                        RxBusModel rxBusModel = new RxBusModel();
                        rxBusModel.setMsg("120");
                        RxBus.getDefault().post(rxBusModel);
                    }
                    saveWrong();
                }
                // The sure button is hidden after submitting, so a multiple-choice question is
                // graded once per page instance.
                bottomBox.setVisibility(View.VISIBLE);
                sureBtn.setVisibility(View.GONE);
                answerAdapter.setNewData(answerSelModelList);
            }
        });

//图片结果
        if (Configuration.questionList.get(current).image_type == 1) {
            picImg.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
            // One-element arrays let the anonymous size callback below assign values that the
            // enclosing method can also see.
            final double[] imageRatio = {0};
            final Bitmap[] bitmap = new Bitmap[1];
            try {
                // With licenceId 2 and cover_img not equal to 1, the picture is read from the APK
                // assets. Otherwise it comes from the img folder of the hot-update directory. A
                // missing file there yields a null bitmap and the remote load below.
                if (licenceId == 2 && Configuration.questionList.get(current).cover_img != 1) {
                    InputStream is = getActivity().getAssets().open(Configuration.questionList.get(current).image_url);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    bitmap[0] = BitmapFactory.decodeStream(bis);
                    bis.close();
                } else {
                    bitmap[0] = getLoacalBitmap(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH + "img/" + Configuration.questionList.get(current).image_url);
                }

                if (bitmap[0] == null) {
                    // The remote image is loaded once right away, and again inside the size
                    // callback after the ratio is known.
                    Glide.with(getActivity()).load("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url).into(picImg);
                    GitImageOriginWidthAndHeight.getPicSize("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url, new GitImageOriginWidthAndHeight.OnPicListener() {
                        @Override
                        public void onImageSize(int imageWidth, int imageHeight) {
                            BigDecimal b1 = new BigDecimal(Double.toString(PhoneUtil.dip2px(imageHeight)));
                            BigDecimal b2 = new BigDecimal(Double.toString(PhoneUtil.dip2px(imageWidth)));
                            // The ratio is width divided by height, rounded half-up to two
                            // decimals. Both sides go through the same dip2px, so a 600 by 300
                            // image gives 2.00.
                            imageRatio[0] = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            Glide.with(getActivity()).load("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url).into(picImg);
                        }
                    });
                } else {
                    BigDecimal b1 = new BigDecimal(Double.toString(PhoneUtil.dip2px(bitmap[0].getHeight())));
                    BigDecimal b2 = new BigDecimal(Double.toString(PhoneUtil.dip2px(bitmap[0].getWidth())));
                    imageRatio[0] = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                LinearLayout.LayoutParams layoutParams;
                // Wide images (ratio above 1.5) take the display width minus 160 and derive their
                // height. For example, a 1080 display and ratio 2.0 give 920 by 460. Other images
                // get a fixed height of 500 and width 500 times the ratio, so ratio 1.25 gives 625
                // by 500.
                if (imageRatio[0] > 1.5) {
                    int h = PhoneUtil.getDisplayWidth(getActivity()) - 160;
                    int v = (int) ((h) / (imageRatio[0]));
                    layoutParams = new LinearLayout.LayoutParams(h, v);
                } else {
                    int width = (int) ((double) 500 * (imageRatio[0]));
                    layoutParams = new LinearLayout.LayoutParams(width, 500);
                }
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = PhoneUtil.dip2px(14);
                // The computed size is applied only with a locally decoded bitmap. A picture
                // loaded from the network keeps the layout from XML.
                if (bitmap[0] != null) {
                    picImg.setLayoutParams(layoutParams);
                    picImg.setImageBitmap(bitmap[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(getActivity()).load("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url).into(picImg);
            }
            // Replaces the title-bar style listener from initView, so tapping the picture opens
            // the full-width dialog.
            picImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBigPic();
                }
            });
        } else if (Configuration.questionList.get(current).image_type == 2) {
            picImg.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            try {
                Bitmap bitmap = null;
                GifDrawable d = null;
                // The bitmap is decoded only to check that the file exists and to read its size.
                // The animation itself comes from a GifDrawable built on the same asset or file.
                if (licenceId == 2 && Configuration.questionList.get(current).cover_img != 1) {
                    InputStream is = getActivity().getAssets().open(Configuration.questionList.get(current).image_url);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    d = new GifDrawable(getActivity().getAssets(), Configuration.questionList.get(current).image_url);
                } else {
                    bitmap = getLoacalBitmap(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH + "img/" + Configuration.questionList.get(current).image_url);
                    File file = new File(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH + "img/" + Configuration.questionList.get(current).image_url);
                    d = new GifDrawable(file);
                }

                // A null bitmap switches to the remote GIF loader. The return then leaves
                // initData, so the answer-list setup and the click grading below do not run for
                // this page.
                if (bitmap == null) {
                    AlxGifHelper.displayImage("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url, gifImageView, new ProgressWheel(getActivity()), new TextView(getActivity()), 0);
                    return;
                } else {
                    // Width is dip2px of the bitmap width minus 160 and height is dip2px of the
                    // bitmap height. Unlike the still-image path, no aspect-ratio cap is applied.
                    int h = PhoneUtil.dip2px(bitmap.getWidth()) - 160;
                    int v = PhoneUtil.dip2px(bitmap.getHeight());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(h, v);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.topMargin = PhoneUtil.dip2px(14);
                    gifImageView.setLayoutParams(layoutParams);
                    gifImageView.setImageDrawable(d);
                    d.start();
                    // The drawable is started before the loop count is set, so playback begins at
                    // once and then repeats up to 100 times.
                    d.setLoopCount(100);
                }
            } catch (Exception e) {
                // A GifDrawable constructor failure, for example an unreadable file, also ends up
                // in the remote loader.
                e.printStackTrace();
                AlxGifHelper.displayImage("https://img.question-bank.example/" + Configuration.questionList.get(current).image_url, gifImageView, new ProgressWheel(getActivity()), new TextView(getActivity()), 0);
            }
            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBigPic();
                }
            });
        } else {
            picImg.setVisibility(View.GONE);
            gifImageView.setVisibility(View.GONE);

        }

        // When Configuration.dati is false, the options are shown through ReciteAdapter with one
        // blank entry each, and no click grading is attached.
        if (!Configuration.dati) {
            sureBtn.setVisibility(View.GONE);
            for (int i = 0; i < questionList.size(); i++) {
                AnswerSelModel answerSelModel = new AnswerSelModel();
                answerSelModel.setCurrent_num(current);
                reciteList.add(answerSelModel);
            }
            ReciteAdapter answerAdapterTwo = new ReciteAdapter(R.layout.item_answer, reciteList);
            listViewTwo.setAdapter(answerAdapterTwo);
            answerAdapterTwo.notifyDataSetChanged();
        } else {

            // A saved answer is looked up by page position, answer type, subject and licence
            // rather than by question id. Only the first matching row is read.
            cursor = db.rawQuery("SELECT * FROM answer where type_id =" + typeAnswer + "  and current =" + current + " and toptype_id=" + subjectType + " and cartype=" + licenceId, null);
            if (cursor.moveToNext()) {
                // A 503 or 100 row marked answered_delete is restored only if the question was
                // also answered earlier in this session (currentIds).
                if ((typeAnswer == 503 || typeAnswer == 100) && cursor.getInt(cursor.getColumnIndex("answered_delete")) == 1) {
                    Log.e("test", "currentIds==" + Configuration.currentIds.size());
                    if (Configuration.currentIds.contains(Configuration.questionList.get(current).question_id)) {
                        Log.e("test", "111111111111111111");
                        sureBtn.setVisibility(View.GONE);
                        // Marks the page as restored, so later taps skip the answer-table write.
                        answerRestored = true;
                        AnswerDbModel answerDbModel = new AnswerDbModel();
                        answerDbModel.setCurrent(cursor.getInt(cursor.getColumnIndex("current")));
                        // current_select holds the position that a single-choice or true/false tap
                        // stored, and answer_str holds the joined selection that a multiple-choice
                        // submit stored.
                        answerDbModel.setCurrent_select(cursor.getString(cursor.getColumnIndex("current_select")));
                        answerDbModel.setAnswer_str(cursor.getString(cursor.getColumnIndex("answer_str")));
                        bottomBox.setVisibility(View.VISIBLE);

                        for (int i = 0; i < questionList.size(); i++) {
                            AnswerSelModel answerSelModelBase = new AnswerSelModel();
                            answerSelModelBase.setChecked(true);
                            answerSelModelBase.setCurrent_num(current);
                            answerSelModelBase.setAnswer_string(answerDbModel.getAnswer_str());
                            // A restored option is marked selected and correct only when the saved
                            // answer equals the stored answer string exactly.
                            if (Configuration.questionList.get(current).answer.equals(answerDbModel.getSelected())) {
                                answerSelModelBase.setAnswer_sel(true);
                                answerSelModelBase.setCorrect(true);
                            }
                            answerSelModelList.add(answerSelModelBase);
                        }
                    } else {
                        // A deleted 503 or 100 row for a question not answered in this session is
                        // treated like no saved answer: blank, unchecked rows.
                        Log.e("test", "22222222222222");
                        for (int i = 0; i < questionList.size(); i++) {
                            AnswerSelModel answerSelModel = new AnswerSelModel();
                            answerSelModel.setCurrent_num(current);
                            answerSelModelList.add(answerSelModel);
                        }
                    }
                } else {
                    // Any other saved row is restored as answered, whatever its answered_delete
                    // value.
                    sureBtn.setVisibility(View.GONE);
                    answerRestored = true;
                    AnswerDbModel answerDbModel = new AnswerDbModel();
                    answerDbModel.setCurrent(cursor.getInt(cursor.getColumnIndex("current")));
                    answerDbModel.setCurrent_select(cursor.getString(cursor.getColumnIndex("current_select")));
                    answerDbModel.setAnswer_str(cursor.getString(cursor.getColumnIndex("answer_str")));
                    bottomBox.setVisibility(View.VISIBLE);

                    for (int i = 0; i < questionList.size(); i++) {
                        AnswerSelModel answerSelModelBase = new AnswerSelModel();
                        answerSelModelBase.setChecked(true);
                        answerSelModelBase.setCurrent_num(current);
                        answerSelModelBase.setAnswer_string(answerDbModel.getAnswer_str());
                        if (Configuration.questionList.get(current).answer.equals(answerDbModel.getSelected())) {
                            answerSelModelBase.setAnswer_sel(true);
                            answerSelModelBase.setCorrect(true);
                        }
                        answerSelModelList.add(answerSelModelBase);
                    }
                }
            } else {
                // No saved row: one blank row per option, each carrying only the page index.
                for (int i = 0; i < questionList.size(); i++) {
                    AnswerSelModel answerSelModel = new AnswerSelModel();
                    answerSelModel.setCurrent_num(current);
                    answerSelModelList.add(answerSelModel);
                }
            }
            cursor.close();


            // The adapter is attached only after answerSelModelList has its rows, so the first
            // layout already sees them.
            listView.setAdapter(answerAdapter);
            answerAdapter.notifyDataSetChanged();
            answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Log.e("答案", position + "");
                    switch (Configuration.questionList.get(current).question_type) {
                        // Multiple choice only toggles the selection and returns. The select_text
                        // view's tag records the state, the slot in selAnswerList is set to the
                        // position plus one or cleared, and grading waits for the sure button.
                        case 2:
                            TextView textView = view.findViewById(R.id.select_text);
                            if (textView.getTag().equals("select")) {
                                textView.setTag("unSelect");
                                selAnswerList[position] = "";
                                answerSelModelList.get(position).setAnswer_sel(false);
                                answerAdapter.setNewData(answerSelModelList);
                                return;
                            } else {
                                textView.setTag("select");
                                selAnswerList[position] = position + 1 + "";
                                answerSelModelList.get(position).setAnswer_sel(true);
                                answerAdapter.setNewData(answerSelModelList);
                                return;
                            }
                        // Single-choice and true/false questions are graded on the tap itself.
                        case 1:
                        case 3:
                            if (!answerRestored) {
                                if (!db.isOpen()) {
                                    db = DbManager.getIntance(getActivity()).getReadableDatabase();
                                }
                                // Same update-or-insert rule as the multiple-choice submit, except
                                // that the tapped position plus one goes into current_select
                                // instead of answer_str.
                                if (typeAnswer == 503 || typeAnswer == 100) {
                                    if (!Configuration.currentIds.contains(Configuration.questionList.get(current).question_id)) {
                                        Configuration.currentIds.add(Configuration.questionList.get(current).question_id);
                                    }
                                    cursor = db.rawQuery("select * from answer where q_id=" + Configuration.questionList.get(current).question_id + " and (type_id=503 or type_id=100)", null);
                                    boolean answerExists = cursor.moveToNext();
                                    cursor.close();
                                    if (!answerExists) {
                                        String sql = "insert into answer (current,current_select,type_id,toptype_id,q_id,cartype,chapter_id,course_id ,sub_chapter_id,answered_delete) values (" + current
                                                + "," + (position + 1) + "," + typeAnswer + "," + subjectType + "," + Configuration.questionList.get(current).question_id
                                                + "," + licenceId + "," + Configuration.questionList.get(current).chapter_id + "," + Configuration.questionList.get(current).course_id
                                                + "," + Configuration.questionList.get(current).sub_chapter_id + ",0)";
                                        DbManager.execSQL(db, sql);
                                    } else {
                                        String sql = "update  answer set current_select=" + "'" + (position + 1) + "'" + " , answered_delete=0  where q_id=" + Configuration.questionList.get(current).question_id + " and (type_id=503 or type_id=100)";
                                        DbManager.execSQL(db, sql);
                                    }
                                } else {
                                    // This insert leaves out answered_delete, so the column gets
                                    // whatever default the table defines.
                                    String sql = "insert into answer (current,current_select,type_id,toptype_id,q_id,cartype,chapter_id,course_id ,sub_chapter_id) values (" + current
                                            + "," + (position + 1) + "," + typeAnswer + "," + subjectType + "," + Configuration.questionList.get(current).question_id
                                            + "," + licenceId + "," + Configuration.questionList.get(current).chapter_id + "," + Configuration.questionList.get(current).course_id
                                            + "," + Configuration.questionList.get(current).sub_chapter_id + ")";
                                    DbManager.execSQL(db, sql);
                                }


                            }
                            Cursor cursor2 = db.rawQuery("select * from answer2 where q_id=" + Configuration.questionList.get(current).question_id, null);
                            // Correct only when the whole answer string equals the tapped position
                            // plus one. For example, answer "2" and a tap on the second row
                            // (position 1) compare "2" with "2".
                            if (Configuration.questionList.get(current).answer.equals((position + 1) + "")) {
                                if (!cursor2.moveToNext()) {
                                    String sql = "insert into answer2 (is_true,difficulty,toptype_id,q_id,cartype,type_answer) values (1," + Configuration.questionList.get(current).difficulty +
                                            "," + subjectType + "," + Configuration.questionList.get(current).question_id + "," + licenceId + "," + typeAnswer + ")";
                                    DbManager.execSQL(db, sql);
                                    //当前正确
                                } else {
                                    String sql = "update  answer2 set is_true= 1 where q_id=" + Configuration.questionList.get(current).question_id;
                                    DbManager.execSQL(db, sql);
                                    //当前正确
                                }
                                RxBusModel rxBusModel = new RxBusModel();
                                rxBusModel.setMsg("121");
                                rxBusModel.setUserAnswer((position + 1) + "");
                                rxBusModel.setQuestionType(Configuration.questionList.get(current).question_type);
                                RxBus.getDefault().post(rxBusModel);
                            } else {
                                if (!cursor2.moveToNext()) {
                                    String sql = "insert into answer2 (is_true,difficulty,toptype_id,q_id,cartype,type_answer) values (0," + Configuration.questionList.get(current).difficulty + "," + subjectType
                                            + "," + Configuration.questionList.get(current).question_id + "," + licenceId + "," + typeAnswer + ")";
                                    DbManager.execSQL(db, sql);
                                    //当前错误
                                } else {
                                    String sql = "update  answer2 set is_true= 0 where q_id=" + Configuration.questionList.get(current).question_id;
                                    DbManager.execSQL(db, sql);
                                    //当前错误
                                }

                                RxBusModel rxBusModel = new RxBusModel();
                                rxBusModel.setMsg("122");
                                rxBusModel.setUserAnswer((position + 1) + "");
                                rxBusModel.setQuestionType(Configuration.questionList.get(current).question_type);
                                RxBus.getDefault().post(rxBusModel);
                            }

                            cursor2.close();

                            // Every row is marked checked and only the tapped row as selected. All
                            // rows get the correct flag when the tap was right, as in the
                            // multiple-choice branch.
                            for (int i = 0; i < questionList.size(); i++) {
                                if (Configuration.questionList.get(current).answer.equals((position + 1) + "")) {
                                    answerSelModelList.get(i).setCorrect(true);
                                }
                                answerSelModelList.get(i).setChecked(true);
                                if (i == position) {
                                    answerSelModelList.get(i).setAnswer_sel(true);
                                } else {
                                    answerSelModelList.get(i).setAnswer_sel(false);
                                }
                            }


                            // Same event rule as the multiple-choice submit: "120" on a correct
                            // answer, or on a wrong one for type 1111 with practiceTest > 0, and
                            // saveWrong for every wrong one.
                            if (Configuration.questionList.get(current).answer.equals((position + 1) + "")) {
                                //是否变色
                                RxBusModel rxBusModel = new RxBusModel();
                                rxBusModel.setMsg("120");
                                RxBus.getDefault().post(rxBusModel);
                            } else {
                                if (typeAnswer == 1111 && practiceTest > 0) {
                                    //是否变色
                                    RxBusModel rxBusModel = new RxBusModel();
                                    rxBusModel.setMsg("120");
                                    RxBus.getDefault().post(rxBusModel);
                                }
                                saveWrong();
                            }


                            bottomBox.setVisibility(View.VISIBLE);
                            answerAdapter.setNewData(answerSelModelList);
                            break;
                        // Other question types only redraw the list and record nothing.
                        default:
                            answerAdapter.setNewData(answerSelModelList);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Decodes a file path into a Bitmap. It returns null when the file is missing, and
     * BitmapFactory also returns null when the bytes are not an image. A failure while closing the
     * stream is only logged, and the decoded bitmap is still returned.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The dialog receives only the image_url. Its window width is set to the full display width
     * before it is shown.
     */
    private void showBigPic() {
        BigPictureDialog bigPictureDialog = new BigPictureDialog(getActivity(), R.style.mc_dialog_style, Configuration.questionList.get(current).image_url);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = bigPictureDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        bigPictureDialog.getWindow().setAttributes(lp);
        bigPictureDialog.show();
    }

    /**
     * Records a wrongly answered question once: a row is inserted only when none exists for this
     * q_id, so a later mistake on the same question keeps the first date. The date is stored as
     * yyyy-MM-dd. toptype_id is taken from the question's subject_id, not from subjectType.
     */
    private void saveWrong() {
        Cursor cursor = db.rawQuery("select * from wrong where q_id=" + Configuration.questionList.get(current).question_id, null);
        String date = DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!cursor.moveToNext()) {
            if (!db.isOpen()) {
                db = DbManager.getIntance(getActivity()).getReadableDatabase();
            }
            String sql = "insert into wrong (q_id,date,type_id,toptype_id,cartype,chapter_id,course_id,sub_chapter_id) values (" + Configuration.questionList.get(current).question_id + "," +
                    "'" + date + "'" + "," + typeAnswer + "," + Configuration.questionList.get(current).subject_id + "," + licenceId + "," + Configuration.questionList.get(current).chapter_id +
                    "," + Configuration.questionList.get(current).course_id + "," + Configuration.questionList.get(current).sub_chapter_id + ")";
            DbManager.execSQL(db, sql);
        }
        cursor.close();
    }

    /**
     * 删除数组中空字符串元素
     */
    private String[] deleteArrayNull(String[] arr) {
        List<String> list = new ArrayList();
        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }
        while (list.remove(null)) {
        }
        while (list.remove("")) {
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (vipPowerBox != null) {
            changeVideoState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeVideoState();
        if (QuestionBankHelper.isBeginToLearn) {
            getQuestionInfo2();
        }
    }


    /**
     * Decides which VIP prompt the video area shows. A VIP sees none. For a non-VIP, the watched
     * ids are reloaded from preferences. When the count is exactly 3 and this question is
     * unwatched, the large prompt is shown. When this question was already watched, the small
     * prompt and a different button image are shown. In any other case, neither prompt is turned
     * on here.
     */
    private void changeVideoState() {
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity());
        if (QuestionBankHelper.isBeginToLearn) {
            if (sharedPreferencesDB.getNewIsExamVip(subjectType)) {
                vipPowerBox.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isEmpty(sharedPreferencesDB.getVideoExplainIds())) {
                    // The saved JSON list replaces the shared Configuration.videoExplainIds. When
                    // nothing is saved, the existing list is kept and must already be non-null for
                    // the contains checks below.
                    Configuration.videoExplainIds = new Gson().fromJson(sharedPreferencesDB.getVideoExplainIds(), new TypeToken<List<Integer>>() {
                    }.getType());
                }
                if (sharedPreferencesDB.getVideoExplainCount() == 3 && !Configuration.videoExplainIds.contains(Configuration.questionList.get(current).question_id)) {
                    vipPowerBox.setVisibility(View.VISIBLE);
                    vipPowerSmallBox.setVisibility(View.GONE);
                } else {
                    vipPowerBox.setVisibility(View.GONE);
                }
                // Runs after the count check and overrides it, so a question already watched never
                // shows the large prompt.
                if (Configuration.videoExplainIds.contains(Configuration.questionList.get(current).question_id)) {
                    vipPowerBox.setVisibility(View.GONE);
                    vipPowerSmallBox.setVisibility(View.VISIBLE);
                    if (sharedPreferencesDB.getVideoExplainCount() == 3) {
                        SpannableStringBuilder builder = new SpannableStringBuilder("开通VIP,免费获取全部视频讲解");
                        builder.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        vip_power_small_text.setText(builder);
                    } else {
                        // The remaining trials are 3 minus the used count. For example, a count of
                        // 1 shows 2. The highlighted range is fixed character indices, which line
                        // up with the text only while the number has one digit.
                        SpannableStringBuilder builder = new SpannableStringBuilder("可试看 " + (3 - sharedPreferencesDB.getVideoExplainCount()) + "个，开通VIP免费观看");
                        builder.setSpan(foregroundColorSpan, 7, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        vip_power_small_text.setText(builder);
                    }
                    videoStateBtn.setBackgroundResource(R.mipmap.refresh_btn);
                }
            }
        } else {
            videoPlayBox.setVisibility(View.GONE);
        }
    }


    /**
     * Requests question/info for the current question with the city, province and licence ids and
     * playtype 2, through OkHttp. Both callbacks run off the main thread, so they move UI work to
     * runOnUiThread and stop when the fragment is no longer attached.
     */
    private void getQuestionInfo2() {
        Map<String, String> params = new HashMap<>();
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(context);
        int licence_id = sharedPreferencesDB.getLicenceId();
        int provinceId = sharedPreferencesDB.getProvinceId();
        int cityId = sharedPreferencesDB.getCityId();
        params.put("city_id", cityId + "");
        params.put("licence_id", licence_id + "");
        params.put("province_id", provinceId + "");
        params.put("question_id", Configuration.questionList.get(current).question_id + "");
        params.put("playtype", "2");
        OkHttpNetUtil.getWithAllUrl(com.evrirel.questionbank.net.RetrofitFactory.INSTANCE.baseUrl() + "question/info", GetMapParams.getTiKuHeaderMap(params, context), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info", "------请求失败111------>" + e.toString());
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // On failure both video areas are hidden and the second feedback box is shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoTitleBox.setVisibility(View.GONE);
                        videoPlayBox.setVisibility(View.GONE);
                        errorBox2.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = null;
                try {
                    // If the body cannot be read, the call is handled exactly like a network
                    // failure.
                    data = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                    return;
                }
                Log.i("info", "------请求成功111------>" + data);
                String finalResult = data;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(finalResult);
                            // version_num is posted through EventBus, together with the page
                            // index, before data is examined, so the event is sent even when data
                            // turns out to be empty. Either key being missing throws
                            // JSONException, which leads to the error layout.
                            String version_num = jsonObject.getString("version_num");
                            EventBus.getDefault().post(new VerisionEvent(version_num, current));
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                QuestionModel questionModel = new Gson().fromJson(data, QuestionModel.class);
                                if (questionModel != null) {
                                    // Only the three video fields are copied into the shared
                                    // question entry that the video button reads. A success does
                                    // not make the video areas visible again.
                                    Configuration.questionList.get(current).file_id = questionModel.file_id;
                                    Configuration.questionList.get(current).appid = questionModel.appid;
                                    Configuration.questionList.get(current).psign = questionModel.psign;
                                } else {
                                    videoTitleBox.setVisibility(View.GONE);
                                    videoPlayBox.setVisibility(View.GONE);
                                    errorBox2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                videoTitleBox.setVisibility(View.GONE);
                                videoPlayBox.setVisibility(View.GONE);
                                errorBox2.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            videoTitleBox.setVisibility(View.GONE);
                            videoPlayBox.setVisibility(View.GONE);
                            errorBox2.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the same video fields through the Retrofit and Rx path. It shows the video areas
     * only when file_id is non-empty, and shows the error box when file_id is empty or the call
     * fails.
     */
    private void getQuestionInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("question_id", Configuration.questionList.get(current).question_id + "");
        param.put("playtype", "2");
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().getQuestionInfo(GetMapParams.getTiKuHeaderMap(param, context), param)).subscribe(new Consumer<QuestionModel>() {
            @Override
            public void accept(QuestionModel questionModel) {
                if (questionModel == null || TextUtils.isEmpty(questionModel.file_id)) {
                    videoTitleBox.setVisibility(View.GONE);
                    videoPlayBox.setVisibility(View.GONE);
                    errorBox2.setVisibility(View.VISIBLE);
                } else {
                    Configuration.questionList.get(current).file_id = questionModel.file_id;
                    Configuration.questionList.get(current).appid = questionModel.appid;
                    Configuration.questionList.get(current).psign = questionModel.psign;
                    videoTitleBox.setVisibility(View.VISIBLE);
                    videoPlayBox.setVisibility(View.VISIBLE);
                    errorBox2.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                videoTitleBox.setVisibility(View.GONE);
                videoPlayBox.setVisibility(View.GONE);
                errorBox2.setVisibility(View.VISIBLE);
            }
        });
    }
}
