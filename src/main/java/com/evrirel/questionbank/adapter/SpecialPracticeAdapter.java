/*
 * Shows one grid cell per ZxTagModel with the tag's title and the number of cxt_question rows that
 * match it for the current subjectType. getView builds the SQL for the tag. The "标志题" tag uses a
 * question_id threshold. Other tags use an exact tags match plus QuestionBankHelper.getConditio()
 * when chapterModelList is non-empty, and a comma-list tags match otherwise. The count is computed
 * at bind time, and the same query is kept for the click. The click reruns the query, writes the
 * rows into the shared Configuration.questionList and starts AnswerActivity. Tag id 11 also adds
 * the questions whose ids are in Configuration.questionIds.
 */
package com.evrirel.questionbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.ZxTagModel;
import com.evrirel.questionbank.ui.AnswerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：专项练习
 */
public class SpecialPracticeAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setList is called.
     */
    private List<ZxTagModel> list = new ArrayList<>();
    private Context mContext;
    /**
     * Every query first checks isOpen and takes a fresh readable database from DbManager if this
     * one was closed.
     */
    private SQLiteDatabase db;
    private int subjectType;


    public SpecialPracticeAdapter(Context context,int subjectType) {
        this.mContext = context;
        db = DbManager.getIntance(context).getReadableDatabase();
        this.subjectType=subjectType;
    }

    /**
     * Only replaces the reference; the grid shows the new rows once notifyDataSetChanged runs.
     */
    public void setList(List<ZxTagModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicSelectionHolder holder;
        if (convertView == null) {
            holder = new TopicSelectionHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_practice_gridview_item, null);
            convertView.setTag(holder);
            initViews(holder, convertView);
        } else {
            holder = (TopicSelectionHolder) convertView.getTag();
        }

        int num = 0;
        String sql = "";
        final ZxTagModel model = list.get(position);
        // The tag named "标志题" is shown as "新规题" and is counted by question_id above 2697 instead
        // of by its tags.
        if (model.getTag_name().equals("标志题")) {
            holder.titleText.setText("新规题");
            sql = "select * from cxt_question where question_id>2697 and subject_id=" + subjectType;
        } else {
            holder.titleText.setText(model.getTag_name());
            if (QuestionBankHelper.chapterModelList != null && QuestionBankHelper.chapterModelList.size() > 0) {
                // With chapters selected, only rows whose tags equal the id exactly are matched,
                // further narrowed by getConditio().
                sql = "select * from cxt_question where tags=" + list.get(position).getTag_id() + " and subject_id="+subjectType+" and " + QuestionBankHelper.getConditio();
            } else {
                // tags holds comma-separated ids, so the four alternatives match the id as the
                // whole value, in the middle, at the start or at the end; for id 5, "5", "3,5,7",
                // "5,7" and "3,5" match but "15,7" does not.
                sql = "select * from cxt_question where (tags=" + list.get(position).getTag_id() + " or tags like '%,"
                        + list.get(position).getTag_id() + ",%' or tags like '"
                        + list.get(position).getTag_id() + ",%' or tags like '%,"
                        + list.get(position).getTag_id() + "') and subject_id="+subjectType;
            }
        }
        if (!db.isOpen()) {
            db = DbManager.getIntance(mContext).getReadableDatabase();
        }
        // The count query runs on every bind, including each time a recycled cell scrolls back
        // into view.
        Cursor cursor = db.rawQuery(sql, null);
        num = cursor.getCount();
        cursor.close();
        // For tag id 11 the count also includes the rows whose ids are listed in
        // Configuration.questionIds, which is pasted into the IN list as it stands.
        if (list.get(position).getTag_id() == 11) {
            Cursor cursor1 = db.rawQuery("select * from cxt_question where question_id  in (" + Configuration.questionIds + ")", null);
            num = num + cursor1.getCount();
            cursor1.close();
        }
        holder.numText.setText("" + num);
        // Final copies let the listener use this bind's query and count; a new listener is set on
        // every bind, so a recycled view never keeps an older row's query.
        final String finalSql = sql;
        final int finalNum = num;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalNum == 0) {
                    Toast.makeText(mContext, "该类型没有题", Toast.LENGTH_SHORT).show();
                } else {
                    if (QuestionBankHelper.buriedPointListener != null) {
                        SharedPreferencesDB sp = SharedPreferencesDB.getInstance(mContext);
                        // The event code is position + 1 + 200, so the third cell (position 2)
                        // reports 203.
                        QuestionBankHelper.buriedPointListener.onClick(sp.getLicenceId(), subjectType, position + 1 + 200, list.get(position).getTag_name());
                    }

                    if (!db.isOpen()) {
                        db = DbManager.getIntance(mContext).getReadableDatabase();
                    }
                    Cursor cursor = db.rawQuery(finalSql, null);
                    // Configuration.questionList is replaced with the freshly loaded rows before
                    // AnswerActivity is started.
                    Configuration.questionList = DbManager.getData(mContext, cursor);
                    if (list.get(position).getTag_id() == 11) {
                        Cursor cursor1 = db.rawQuery("select * from cxt_question where question_id  in (" + Configuration.questionIds + ")", null);
                        Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
                    }
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("type", list.get(position).getTag_id());
                    intent.putExtra("subjectType", subjectType);
                    // FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    public class TopicSelectionHolder {
        public TextView titleText;
        public TextView numText;
    }

    private void initViews(TopicSelectionHolder holder, View view) {
        holder.titleText = (TextView) view.findViewById(R.id.title_text);
        holder.numText = (TextView) view.findViewById(R.id.num_text);
    }
}
