/*
 * Builds a score summary for the current licence and subject from the local SQLite score table. It
 * counts attempts, passes and answered questions, maps the answered count to a predicted score
 * band, and lists each attempt so that attempts not yet uploaded can be submitted. initViews binds
 * the views and calls getData, which fills scoreDbModels, progress and the summary texts.
 * initActions draws the score text, the progress bar and the list from those fields, so it depends
 * on getData having already filled them. The database handle from getData stays in a field so the
 * upload callback can later mark a row as uploaded.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.ScoreAdapter;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.ScoreDbModel;
import com.evrirel.questionbank.utils.TypeEnum;
import com.evrirel.questionbank.view.OtherSemicircleProgressBar;
import com.evrirel.questionbank.view.SubMitExamInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 卡片積分界面
 */
public class CardScoreActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView title_tv,examtime_tv,examjg_tv,examdt_tv,tv_scoreres;
    /**
     * Read from the "subjectType" intent extra, defaulting to 0. It filters the query, selects the
     * pass rule and the subject label, and is forwarded to the VIP screens.
     */
    private int subjectType;//科目類型
    private OtherSemicircleProgressBar percentView;
    private TextView tv_described;
    private TextView tv_progress;

    /**
     * The same list object is handed to ScoreAdapter, so changes made to its models show up after
     * notifyDataSetChanged.
     */
    ArrayList<ScoreDbModel> scoreDbModels = new ArrayList<>();
    private ScoreAdapter scoreAdapter;
    /**
     * The starting value is replaced by the band that getData computes.
     */
    private int progress = 78;

    /**
     * Kept after getData so the upload success callback can run its update on the same handle.
     */
    SQLiteDatabase db;


    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initViews() {
        initWindows();
        setContentView(R.layout.activity_score_card);
        tv_progress = findViewById(R.id.tv_progress);
        percentView = findViewById(R.id.progressbar);
        tv_described = findViewById(R.id.tv_described);
        recyclerView = findViewById(R.id.recycler_view);
        examtime_tv = findViewById(R.id.examtime_tv);
        examjg_tv = findViewById(R.id.examjg_tv);
        examdt_tv = findViewById(R.id.examdt_tv);
        title_tv = findViewById(R.id.title_tv);
        tv_scoreres=findViewById(R.id.tv_scoreres);
        int newCarType = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        // The described box is shown only when learning has begun and the licence id is 2, 3 or 4;
        // otherwise it is removed from layout.
        if(QuestionBankHelper.isBeginToLearn && ( newCarType== 2 || newCarType == 3 ||  newCarType == 4)){
            findViewById(R.id.tv_described_box).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_described_box).setVisibility(View.GONE);
        }
        initDefaultViews();
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        subjectType = intent.getIntExtra("subjectType",0);
        int exam_pass_num = 0;
        int dati_num = 0;
        Cursor cursor = null;
        try {
            db = DbManager.getIntance(mContext).getReadableDatabase();
            // A non-empty chapter list adds the extra condition from getConditio; both queries
            // return the newest rows first by datase.
            if(QuestionBankHelper.chapterModelList!=null && QuestionBankHelper.chapterModelList.size()>0){
                cursor = db.rawQuery("select * from score where cartype="+SharedPreferencesDB.getInstance(mContext).getLicenceId()+" and toptype_id="+subjectType+" and "+ QuestionBankHelper.getConditio()+" order by datase desc",null);
            }else {
                cursor = db.rawQuery("select * from score where cartype="+SharedPreferencesDB.getInstance(mContext).getLicenceId()+" and toptype_id="+subjectType+" order by datase desc",null);
            }
            // An empty result makes moveToFirst return false, so the list stays empty and every
            // count stays 0.
            if (cursor!=null && cursor.moveToFirst()){
                do{
                    ScoreDbModel scoreDbModel = new ScoreDbModel();
                    scoreDbModel.setScorenum(cursor.getInt(cursor.getColumnIndex("scorenum")));
                    scoreDbModel.setAnswernum(cursor.getInt(cursor.getColumnIndex("answernum")));
                    scoreDbModel.setData(cursor.getString(cursor.getColumnIndex("datase")));
                    scoreDbModel.setIs_put(cursor.getInt(cursor.getColumnIndex("is_put")));
                    scoreDbModel.setIs_pass(cursor.getInt(cursor.getColumnIndex("is_pass")));
                    scoreDbModel.setStart_time(cursor.getLong(cursor.getColumnIndex("start_time")));
                    scoreDbModel.setEnd_time(cursor.getLong(cursor.getColumnIndex("end_time")));
                    scoreDbModel.setPaper_id(cursor.getString(cursor.getColumnIndex("paper_id")));
                    scoreDbModel.setAnswer_string(cursor.getString(cursor.getColumnIndex("answer_record")));
                    scoreDbModel.setScoreType(cursor.getInt(cursor.getColumnIndex("practice_type")));
                    // Passes are counted only when the "vipbox" preference equals "2"; otherwise
                    // exam_pass_num stays 0 whatever the scores. A non-empty "textSec" preference
                    // is parsed as the pass mark, so with "90" a score of 92 counts and 89 does
                    // not.
                    if (SharedPreferencesDB.getInstance(mContext).getPreFerences("vipbox").equals("2")){
                        if(!TextUtils.isEmpty(SharedPreferencesDB.getInstance(this).getPreFerences("textSec"))){
                            double  pass_score = Double.parseDouble(SharedPreferencesDB.getInstance(mContext).getPreFerences("textSec"));
                            if(scoreDbModel.getScorenum() >= pass_score){
                                exam_pass_num++;
                            }
                        }else {
                            // Without exam rules the default pass mark is 90
                            boolean passed = QuestionBankHelper.getExaminationRules(getApplicationContext(), subjectType) == null
                                    ? scoreDbModel.getScorenum() >= 90
                                    : scoreDbModel.getScorenum() >= QuestionBankHelper.getExaminationRules(getApplicationContext(), subjectType).pass_score;
                            if(passed){
                                exam_pass_num++;
                            }
                        }
                    }
                    // Answered questions are summed over every row, whether it passed or not.
                    dati_num += scoreDbModel.getAnswernum();
                    // The subject and licence are attached to each model because the upload
                    // callback reads them from the model.
                    scoreDbModel.subjectId=subjectType;
                    scoreDbModel.licenceId=SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
                    scoreDbModels.add(scoreDbModel);
                }while (cursor.moveToNext());
            }
        }finally {
            // The cursor is closed even if reading throws, but the database handle is left open
            // for later updates.
            if(cursor!=null ){
                cursor.close();
            }
        }

        examtime_tv.setText(scoreDbModels.size()+"次");
        examjg_tv.setText(exam_pass_num+"次");
        examdt_tv.setText(dati_num+"道");
        // Only subjects 1 and 4 get a label; any other value gives an empty name, so the title
        // gets no separator.
        String subjecttName = subjectType==1 ? "科一" : (subjectType==4 ? "科四" : "");
        int mProgress = 0;
        // The total answered count picks a fixed band: 1–30 gives 10, 31–100 gives 20, 101–300
        // gives 30, 301–600 gives 50, 601–800 gives 70, 801–1000 gives 80, and more gives 90. For
        // example, 250 answered gives 30, and 0 leaves 0.
        if(dati_num != 0){
            if(dati_num<31){
                mProgress += 10;
            }else if(dati_num>30 && dati_num<101){
                mProgress += 20;
            }else if(dati_num>100 && dati_num<301){
                mProgress += 30;
            }else if(dati_num>300 && dati_num<601){
                mProgress += 50;
            }else if(dati_num>600 && dati_num<801){
                mProgress += 70;
            }else if(dati_num>800 && dati_num<1001){
                mProgress += 80;
            }else{
                mProgress += 90;
            }
        }
        // The title is the licence name from TypeEnum, followed by "·" and the subject label when
        // there is one.
        title_tv.setText(TypeEnum.getNameByCode( SharedPreferencesDB.getInstance(mContext).getLicenceId())+ (subjecttName == "" ? "" : "·"+subjecttName));
        tv_scoreres.setText(subjecttName+"预测");
        progress = mProgress;
    }

    @Override
    protected void initActions() {
        // The band is shown with digit grouping plus "分", and a span on the last character shrinks
        // only that "分" to 15dp.
        String str = formatToSepara("" + progress) + "分";
        SpannableString spannableString = new SpannableString(str);
        //调整第二个参数放大或缩小
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_progress.setText(spannableString);
        percentView.setProgress(progress);
        // This text is not numeric, so formatToSepara's parse fails and the text comes back
        // unchanged. The last four characters, "立即提分", are then coloured blue and set to 16dp.
        String str2 = formatToSepara("不可以参加真实考试 ") + "  立即提分";
        SpannableString spannableString2 = new SpannableString(str2);
        spannableString2.setSpan(new ForegroundColorSpan(Color.BLUE), str2.length() - 4, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(16, true), str2.length() - 4, str2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_described.setText(spannableString2);
        tv_described.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users for whom getNewIsExamVip is true go to VipActivity and the rest to
                // PayInfoVipActivity; both receive subjectType.
                if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subjectType)) {
                    Intent intent = new Intent(mContext, VipActivity.class);
                    intent.putExtra("subjectType",subjectType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, PayInfoVipActivity.class);
                    intent.putExtra("subjectType",subjectType);
                    startActivity(intent);
                }

            }
        });



        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        scoreAdapter = new ScoreAdapter(R.layout.item_rv,scoreDbModels);
        recyclerView.setAdapter(scoreAdapter);
        scoreAdapter.notifyDataSetChanged();
        scoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final ScoreDbModel model = (ScoreDbModel) adapter.getItem(position);
                Log.i("info","---------->"+model.toString());
                // Only rows with is_put equal to 1 react to a tap. Upload also needs a logged-in
                // user and a registered examCallBackListener; with no listener the tap does
                // nothing.
                if(model.getIs_put()==1){
                    boolean isLogin = SharedPreferencesDB.getInstance(mContext).getCxtLogin();
                    if (isLogin){
                        if(QuestionBankHelper.examCallBackListener!=null){
                            // The long start and end times are cast to int before being passed to
                            // the listener.
                            QuestionBankHelper.examCallBackListener.subjectExam(model.getPaper_id(),model.getLicenceId(),model.getSubjectId(),model.getScorenum(),model.getIs_pass(),(int)model.getStart_time(),(int)model.getEnd_time(),model.getAnswer_string(),model.getScoreType(),model.getData(),model.getAnswernum(),new SubMitExamInterface() {

                                @Override
                                public void submitSuccess() {
                                    // On success the row is first marked uploaded in the database,
                                    // matched by start_time, then in memory, and only then is the
                                    // list redrawn. Every row sharing that start_time is updated.
                                    DbManager.execSQL(db,"update score set is_put = 0 where start_time = "+model.getStart_time());
                                    model.setIs_put(0);
                                    scoreAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void submitFail() {

                                }
                            });
                        }
                    }else{
                        Toast.makeText(mContext, "请登陆后上传", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * The string is parsed as a double and formatted with grouping and no decimals, so "1234"
     * becomes "1,234" with the default locale's separator. Any parse failure returns the input
     * unchanged.
     */
    public String formatToSepara(String numString) {
        try {
            double num = Double.parseDouble(numString);
            return new DecimalFormat("#,###").format(num);
        } catch (Exception e) {
            e.printStackTrace();
            return numString;
        }
    }
}
