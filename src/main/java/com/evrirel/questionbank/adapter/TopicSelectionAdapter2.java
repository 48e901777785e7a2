/*
 * Binds topic groups to list rows, each showing a title and a grid of question-category labels.
 * Each grid cell queries the cxt_question table to show how many questions match its label.
 * Tapping a cell loads those questions into Configuration.questionList and opens AnswerActivity.
 * The outer adapter and the inner GridViewAdapter share one database handle, subject type and
 * licence id, all held by the outer instance. The two SQL builders add
 * QuestionBankHelper.getConditio() only while QuestionBankHelper.chapterModelList is non-empty, so
 * each query follows that static state at the moment it is built.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.TopicSelectionModel;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目类型
 */
public class TopicSelectionAdapter2 extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's list reference, so getCount and getView
     * see whatever the caller's list holds at bind time.
     */
    private List<TopicSelectionModel> list = new ArrayList<TopicSelectionModel>();
    private Context mContext;
    /**
     * Not fixed after construction: the grid cells swap in a readable database from DbManager when
     * they find this one closed.
     */
    private SQLiteDatabase db;
    private int subjectType;
    /**
     * Read once from SharedPreferencesDB in the constructor, so a later change to the stored
     * licence is not seen by this adapter's queries.
     */
    private int licenceId;

    public TopicSelectionAdapter2(Context context, List<TopicSelectionModel> data, SQLiteDatabase db, int subjectType) {
        this.mContext = context;
        this.list = data;
        this.db = db;
        this.subjectType = subjectType;
        licenceId = SharedPreferencesDB.getInstance(mContext).getLicenceId();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicSelectionHolder holder;
        if (convertView == null) {
            // A row view is inflated only when no recycled view is offered. Its holder is stored
            // as the tag so that reused rows skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_selection_2, null);
            holder = new TopicSelectionHolder();
            convertView.setTag(holder);
            holder.titleText = (TextView) convertView.findViewById(R.id.topic_title_text);
            holder.gridViewForScrollView = (GridViewForScrollView) convertView.findViewById(R.id.grid_view);
        } else {
            holder = (TopicSelectionHolder) convertView.getTag();
        }

        holder.titleText.setText(list.get(position).title);
        // Each bind builds a fresh grid adapter for this row's items, so a recycled row never
        // keeps the previous row's labels.
        holder.gridViewForScrollView.setAdapter(new GridViewAdapter(list.get(position).items));

        return convertView;
    }

    public class TopicSelectionHolder {
        public TextView titleText;
        public GridViewForScrollView gridViewForScrollView;
    }

    /**
     * Declared as an inner class so that its cells read and update the outer mContext, db,
     * subjectType and licenceId.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<String> lists = new ArrayList<String>();

        public GridViewAdapter(List<String> list) {
            this.lists = list;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call, and the count and click listener below are set
            // on this view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_selection_gridview_item, null);
            ImageView iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
            TextView titleText = (TextView) convertView.findViewById(R.id.item_title_text);
            TextView numText = (TextView) convertView.findViewById(R.id.num_text);
            titleText.setText(lists.get(position));
            Cursor cursor = null;
            String sql = "";
            // The label picks both the icon and the filter. Three labels filter by question_type
            // (1, 3 and 2), and three filter by image_type (1, 2 and 0).
            switch (lists.get(position)) {
                case "单选题":
                    iconImg.setBackgroundResource(R.mipmap.danxuan_img);
                    sql = getQuestionTypeSql(1);
                    break;
                case "判断题":
                    iconImg.setBackgroundResource(R.mipmap.panduan_img);
                    sql = getQuestionTypeSql(3);
                    break;
                case "多选题":
                    iconImg.setBackgroundResource(R.mipmap.duoxuan_img);
                    sql = getQuestionTypeSql(2);
                    break;
                case "图文题":
                    iconImg.setBackgroundResource(R.mipmap.tuwen_img);
                    sql = getImageTypeSql(1);
                    break;
                case "动画题":
                    iconImg.setBackgroundResource(R.mipmap.animation_img);
                    sql = getImageTypeSql(2);
                    break;
                case "文字题":
                    iconImg.setBackgroundResource(R.mipmap.wenzi_img);
                    sql = getImageTypeSql(0);
                    break;
            }
            // The reopened handle is written back into the shared field, so later cells and the
            // click handler use it too.
            if (!db.isOpen()) {
                db = DbManager.getIntance(convertView.getRootView().getContext()).getReadableDatabase();
            }
            try {
                // The shown number is the row count of the same query that a tap will load. The
                // finally block closes the cursor even if the query or setText throws.
                cursor = db.rawQuery(sql, null);
                numText.setText(cursor.getCount() + "");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            //添加点击事件，跳转到答题界面
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!db.isOpen()) {
                        db = DbManager.getIntance(view.getRootView().getContext()).getReadableDatabase();
                    }
                    Cursor cursor = null;
                    String sql = "";
                    int type = 0;
                    try {
                        switch (lists.get(position)) {
                            case "单选题":
                                sql = getQuestionTypeSql(1);
                                type = 114;
                                break;
                            case "判断题":
                                sql = getQuestionTypeSql(3);
                                type = 115;
                                break;
                            case "多选题":
                                sql = getQuestionTypeSql(2);
                                type = 116;
                                break;
                            case "图文题":
                                sql = getImageTypeSql(1);
                                type = 118;
                                break;
                            case "动画题":
                                sql = getImageTypeSql(2);
                                type = 119;
                                break;
                            case "文字题":
                                sql = getImageTypeSql(0);
                                type = 117;
                                break;
                        }
                        cursor = db.rawQuery(sql, null);
                        // The result replaces the static Configuration.questionList, which the
                        // emptiness check below reads. getData drops rows whose subject_id is not
                        // positive, so this list can be shorter than the count shown on the cell.
                        Configuration.questionList = DbManager.getData(mContext, cursor);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // The listener is notified before the emptiness check, so a tap is reported
                    // even when no questions are found.
                    if (QuestionBankHelper.buriedPointListener != null) {
                        QuestionBankHelper.buriedPointListener.onClick(licenceId,subjectType,type,lists.get(position));
                    }
                    if (Configuration.questionList.size() < 1) {
                        Toast.makeText(mContext, "该类型没有题库", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        // The extra is the cell position offset by 30. For example, the third cell
                        // (position 2) sends 32.
                        intent.putExtra("type", position + 30);
                        intent.putExtra("subjectType", subjectType);
                        // mContext is not required to be an Activity, and Android requires this
                        // flag when starting an activity from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Builds a query on question_type. For type 1, subjectType 1 and licenceId 4 with no chapters
     * selected, it gives "select * from cxt_question where question_type=1 and subject_id=1 and
     * licence_id= 4". When chapters are selected, the getConditio() text is appended after a
     * further " and ".
     */
    private String getQuestionTypeSql(int type) {
        String sql;
        if (null != QuestionBankHelper.chapterModelList && QuestionBankHelper.chapterModelList.size() > 0) {
            sql = "select * from cxt_question where question_type=" + type + " and subject_id="
                    + subjectType + " and licence_id= " + licenceId + " and "
                    + QuestionBankHelper.getConditio();
        } else {
            sql = "select * from cxt_question where question_type=" + type + " and subject_id="
                    + subjectType + " and licence_id= " + licenceId;
        }
        return sql;
    }

    /**
     * Same construction as getQuestionTypeSql, but it filters on image_type instead of
     * question_type.
     */
    private String getImageTypeSql(int type) {
        String sql;
        if (null != QuestionBankHelper.chapterModelList && QuestionBankHelper.chapterModelList.size() > 0) {
            sql = "select * from cxt_question where image_type=" + type + " and subject_id="
                    + subjectType + " and licence_id= " + licenceId + " and "
                    + QuestionBankHelper.getConditio();
        } else {
            sql = "select * from cxt_question where image_type=" + type + " and subject_id="
                    + subjectType + " and licence_id= " + licenceId;
        }
        return sql;
    }
}
