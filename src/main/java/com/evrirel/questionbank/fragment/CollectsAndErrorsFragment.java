/*
 * Shows how many wrong answers or collected questions are stored for one subject, today and in
 * total, and opens either set for practice. onCreate reads the mode and subject from the
 * arguments, opens a readable database and fixes today's date string. setData then runs the count
 * queries, fills the labels and installs click listeners that keep the counts they saw. A tap
 * reloads the rows as a join with cxt_question, stores them in Configuration.questionList and
 * starts AnswerActivity. setData runs from onCreateView, from onResume and after a confirmed
 * delete, so each run rebuilds its filter and replaces the listeners.
 */
package com.evrirel.questionbank.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.HintDialog;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.utils.DateUtil;

public class CollectsAndErrorsFragment extends Fragment {
    private RelativeLayout todayBox,allBox,vipBox;
    private TextView numText,typeText,clearText,todayText,todayNumText,allText,allNumtText;
    private ImageView todayImg,allImg;
    /**
     * A type of 0 selects the wrong table and its labels, and any other value selects the collect
     * table; subjectType is matched against the toptype_id column in every query.
     */
    private int type,subjectType;
    /**
     * Checked with isOpen and reopened before queries in onResume and in the tap handlers.
     */
    private SQLiteDatabase db;
    /**
     * date is today as a year-month-day string, fixed once in onCreate, so a fragment kept alive
     * past midnight keeps counting the earlier day; tables holds the table name chosen by setData
     * for the current type.
     */
    private String date,tables;
    /**
     * Scratch values for the current entry of the chapter loop in setData.
     */
    int chapterId,sub_chapter_id,course_id;
    /**
     * Filter over the question columns under alias b; only the tap queries use it, the count and
     * delete queries use QuestionBankHelper.getConditio instead.
     */
    String sql="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; both keys default to 0, which selects the
        // wrong-answer mode.
        type = getArguments().getInt("type", 0);
        subjectType = getArguments().getInt("subjectType", 0);
        db= DbManager.getIntance(getActivity()).getReadableDatabase();
        date= DateUtil.getDateToString( System.currentTimeMillis(),"yyyy-MM-dd");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_collect_and_error, null);
        numText =view.findViewById(R.id.num_text);
        typeText =view.findViewById(R.id.type_text);
        clearText =view.findViewById(R.id.clear_text);
        todayText =view.findViewById(R.id.today_text);
        todayNumText=view.findViewById(R.id.today_num_text);
        allText=view.findViewById(R.id.all_text);
        allNumtText=view.findViewById(R.id.all_num_text);
        vipBox=view.findViewById(R.id.vip_box);
        todayBox=view.findViewById(R.id.today_box);
        allBox=view.findViewById(R.id.all_box);
        todayImg=view.findViewById(R.id.today_img);
        allImg=view.findViewById(R.id.all_img);
        // All views must be bound before setData, which writes to every one of them.
        setData();
        return view;
    }
    private void setData(){
        // Build an OR-joined chapter filter used by the joined question queries
        for (int i = 0; i < QuestionBankHelper.chapterModelList.size(); i++) {
             // Each entry adds one clause made of its positive ids joined with and; an entry whose
             // three ids are all 0 adds 1=1, which matches every row. For entries (3,0,0) and
             // (0,5,2) the result is b.chapter_id=3 or b.sub_chapter_id=5 and b.course_id=2, and
             // because SQL binds and tighter than or, the tap queries wrap it in parentheses
             // before adding their other conditions.
             chapterId=QuestionBankHelper.chapterModelList.get(i).chapter_id;
             sub_chapter_id=QuestionBankHelper.chapterModelList.get(i).sub_chapter_id;
             course_id=QuestionBankHelper.chapterModelList.get(i).course_id;
             String conditrion="";
            if (chapterId>0){
                conditrion="  b.chapter_id="+chapterId;
            }if (sub_chapter_id>0){
                conditrion=conditrion+(conditrion.isEmpty()?"":" and")+" b.sub_chapter_id="+sub_chapter_id;
            }if (course_id>0){
                conditrion=conditrion+(conditrion.isEmpty()?"":" and")+" b.course_id="+course_id;
            }if (conditrion.isEmpty()){
                conditrion=" 1=1";
            }
            // The first entry replaces any filter left by an earlier setData run, so repeated
            // refreshes do not append to it.
            if (i==0){
                sql=conditrion;
            }else {
                sql=sql+" or "+conditrion;
            }

        }

         Cursor cursor ;
        // The today count matches the date column against the string built in onCreate, and adds
        // the chapter condition only when the chapter list is non-empty.
        if (type==0){
            typeText.setText("我的错题");
            todayText.setText("今日错题");
            allText.setText("全部错题");
            // vipBox is hidden on every path through setData.
            vipBox.setVisibility(View.GONE);
            tables= "wrong";
            allImg.setBackgroundResource(R.mipmap.error_all_img);
            todayImg.setBackgroundResource(R.mipmap.error_today_img);
            if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                cursor = db.rawQuery("select * from " + tables + " where date='"+date+"' and toptype_id=" + subjectType +" and "+ QuestionBankHelper.getConditio()+" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
            }else {
                cursor = db.rawQuery("select * from " + tables + " where date='"+date+"' and toptype_id=" + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
            }
        }else {
            typeText.setText("我的收藏");
            todayText.setText("今日收藏");
            allText.setText("全部收藏");
            vipBox.setVisibility(View.GONE);
            tables = "collect";
            allImg.setBackgroundResource(R.mipmap.collect_all_img);
            todayImg.setBackgroundResource(R.mipmap.collect_today_img);
            if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                cursor = db.rawQuery("select * from " + tables + " where date='" + date + "' and toptype_id=" + subjectType +" and "+ QuestionBankHelper.getConditio()+" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
            }else{
                cursor = db.rawQuery("select * from " + tables + " where date='" + date + "' and toptype_id=" + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
            }
        }
        // Counts all rows for this subject and licence type with no date limit; this total alone
        // decides whether the boxes and the clear action are shown.
        Cursor cursor1;
        if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
            cursor1 = db.rawQuery("select * from " + tables + " where toptype_id=" + subjectType +" and "+ QuestionBankHelper.getConditio()+" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
        }else {
            cursor1= db.rawQuery("select * from " + tables + " where toptype_id=" + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
        }

        // With no rows at all, the today box is hidden too, because today's rows are a subset of
        // all rows under the same conditions.
        if (cursor1.getCount()==0){
            vipBox.setVisibility(View.GONE);
            todayBox.setVisibility(View.GONE);
            allBox.setVisibility(View.GONE);
            clearText.setVisibility(View.GONE);
        }else {
            todayBox.setVisibility(View.VISIBLE);
            allBox.setVisibility(View.VISIBLE);
            clearText.setVisibility(View.VISIBLE);
        }
        // The counts are read before the cursors are closed and copied into finals so that the
        // anonymous listeners can use them.
        final int todayCount=cursor.getCount();
        final int allCount=cursor1.getCount();
        cursor.close();
        cursor1.close();
        todayNumText.setText(Html.fromHtml("共 <font color="+getResources().getColor(R.color.color_blue)+">"+todayCount+ "</font> 题"));
        allNumtText.setText(Html.fromHtml("共 <font color="+getResources().getColor(R.color.color_blue)+">"+allCount+"</font> 题"));
        // The header number is the all-time total, not today's count.
        numText.setText(""+allCount);
        // setOnClickListener replaces the listener from the previous setData run, so every refresh
        // rebinds the handlers to the new counts.
        todayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the count captured by the setData run that installed this listener, so
                // the count is from the last refresh, not from the time of the click.
                if (todayCount==0){
                    if (type==0){
                        Toast.makeText(getActivity(),"暂无错题",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getActivity(),"暂无收藏",Toast.LENGTH_LONG).show();
                    }
                }else{
                // The handle may have been closed since setData ran, so it is reopened before the
                // query.
                if (!db.isOpen()) {
                    db = DbManager.getIntance(getActivity()).getReadableDatabase();
                }
                // The joined query keeps the date, subject and licence conditions of the count but
                // filters chapters with the parenthesised local sql. A wrong or collect row that
                // has no matching question gets null b columns from the left outer join, so any id
                // clause drops it and only 1=1 keeps it.
                Cursor cursor1;if (type==0){
                        if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                            cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id where date='"+date + "' " + "and toptype_id= " + subjectType +" and ("+sql+") and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                        }else{
                            cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id where date='"+date + "' " + "and toptype_id= " + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                        }
                    }else {
                        if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                           cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id where date='" + date + "' and toptype_id=" + subjectType +" and ("+sql+")"+" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                        }else{
                           cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id where date='" + date + "' and toptype_id=" + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                        }
                    }
                    // The loaded questions go into the static Configuration.questionList, not the
                    // intent, and the list is set before startActivity.
                    Configuration.questionList = DbManager.getData(getActivity(), cursor1);
                    Intent intent = new Intent(getActivity(), AnswerActivity.class);
                    // Type code for AnswerActivity: 1111 for wrong answers and 199 for today's
                    // collected questions; the all-rows handler sends 1111 or 2852.
                    intent.putExtra("type", type == 0 ? 1111 : 199);

                    intent.putExtra("subjectType", subjectType);
                    intent.putExtra("showDelete", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        allBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the today handler, but without the date condition.
                if (allCount==0){
                    if (type==0){
                        Toast.makeText(getActivity(),"暂无错题",Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getActivity(),"暂无收藏",Toast.LENGTH_LONG).show();
                    }
                }else{
                if (!db.isOpen()) {
                    db = DbManager.getIntance(getActivity()).getReadableDatabase();
                }
                Cursor cursor1;if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                        cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id  where toptype_id= " + subjectType +" and ("+sql+") and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                    }else{
                        cursor1= db.rawQuery("select * from "+tables+" as a left outer join cxt_question as b on a.q_id = b.question_id  where toptype_id= " + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId(), null);
                    }
                    Configuration.questionList = DbManager.getData(getActivity(), cursor1);
                    Intent intent = new Intent(getActivity(), AnswerActivity.class);
                    intent.putExtra("type", type == 0 ? 1111 : 2852);

                    intent.putExtra("subjectType", subjectType);
                    intent.putExtra("showDelete", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt text depends on type; the delete runs only from positive().
                HintDialog dialog=new HintDialog(getActivity(), R.style.mc_share_dialog_style,type==0?"是否删除全部错题":"是否删除全部收藏");
                dialog.setListener(new HintDialog.DialogClickLisener() {
                   public void positive() {
                       // The delete is not limited by date: it clears this subject's rows of the
                       // current licence type. setData then refreshes the counts and listeners.
                       db = DbManager.getIntance(getActivity()).getReadableDatabase();
                       if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0){
                           // Uses the same conditions as the all-rows count, so the rows deleted
                           // are exactly those counted in the total.
                           db.execSQL("DELETE FROM " + tables + " where toptype_id=" + subjectType +" and "+ QuestionBankHelper.getConditio()+" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId());
                       }else{
                           db.execSQL("DELETE FROM " + tables + " where toptype_id=" + subjectType +" and cartype= "+ SharedPreferencesDB.getInstance(getActivity()).getLicenceId());
                       }
                       setData();
                    }
                    @Override
                    public void nativee() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after the setData call in onCreateView, so the queries
        // run twice; later resumes refresh the counts with rows changed while the fragment was
        // away.
        if (!db.isOpen()) {
            db = DbManager.getIntance(getActivity()).getReadableDatabase();
        }
        setData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
