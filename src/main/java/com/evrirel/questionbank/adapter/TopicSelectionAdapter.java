/*
 * Shows titled sections, each holding a nested grid of label strings, and maps each known label to
 * a question_type or image_type value of cxt_question. A grid cell shows the count of matching
 * rows for subjectType and the licence id. On click it loads those rows into
 * Configuration.questionList and opens AnswerActivity. getQuestionTypeSql and getImageTypeSql
 * build the queries for both the count and the click, adding QuestionBankHelper.getConditio() when
 * chapterModelList is non-empty. The database handle passed in is shared by both adapters and is
 * replaced from DbManager whenever it is found closed.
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
 * 类说明：专项练习/题目选择适配器
 */
public class TopicSelectionAdapter extends BaseAdapter {
    private List<TopicSelectionModel> list = new ArrayList<>();
    private Context mContext;
    private SQLiteDatabase db;
    private int subjectType;
    /**
     * Read once in the constructor, so a licence changed later in SharedPreferencesDB is not seen
     * by this adapter.
     */
    private int licenceId;


    /**
     * list must not be null, since getCount calls size on it directly.
     */
    public TopicSelectionAdapter(Context context, List<TopicSelectionModel> list, SQLiteDatabase db,int subjectType) {
        this.mContext = context;
        this.list = list;
        this.db = db;
        this.subjectType=subjectType;
        SharedPreferencesDB sp=SharedPreferencesDB.getInstance(context);
        this.licenceId=sp.getLicenceId();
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
        if (null == convertView) {
            holder = new TopicSelectionHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_selection, null);
            convertView.setTag(holder);
            initViews(holder, convertView);
        } else {
            holder = (TopicSelectionHolder) convertView.getTag();
        }
        holder.titleText.setText(list.get(position).title);
        // A new GridViewAdapter is made on every bind, so a recycled row always shows the items of
        // its current position.
        holder.gridViewForScrollView.setAdapter(new GridViewAdapter(list.get(position).items));
        return convertView;
    }

    public class TopicSelectionHolder {
        public TextView titleText;
        public GridViewForScrollView gridViewForScrollView;
    }

    private void initViews(TopicSelectionHolder holder, View view) {
        holder.titleText = (TextView) view.findViewById(R.id.topic_title_text);
        holder.gridViewForScrollView = (GridViewForScrollView) view.findViewById(R.id.grid_view);
    }

    //单选、多选、判断：cxt_question表question_type字段
    //图文题、动画题、文字题：cxt_question表image_type字段
    private String getQuestionTypeSql(int type) {
        // For type 2, subject 1 and licence 3 without chapters this yields "select * from
        // cxt_question where question_type=2 and subject_id=1 and licence_id= 3"; with chapters,
        // getConditio() is appended after another "and".
        String sql = "";
        if(QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0) {
            sql = "select * from cxt_question where question_type=" + type + " and subject_id=" + subjectType + " and licence_id= " + licenceId + " and " + QuestionBankHelper.getConditio();

        }else{
            sql = "select * from cxt_question where question_type=" + type + " and subject_id=" + subjectType + " and licence_id= " + licenceId;
        }
        return sql;
    }

    private String getImageTypeSql(int type) {
        // Same shape as getQuestionTypeSql but filters on image_type; the grid uses 1, 2 and 0 for
        // the three picture/animation/text labels.
        String sql = "";
        if(QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0) {
            sql = "select * from cxt_question where image_type=" + type + " and subject_id=" + subjectType + " and licence_id= " + licenceId + " and " + QuestionBankHelper.getConditio();
        }else{
            sql = "select * from cxt_question where image_type=" + type + " and subject_id=" + subjectType + " and licence_id= " + licenceId;
        }
        return sql;
    }

    class GridViewAdapter extends BaseAdapter {
        /**
         * The labels are matched as exact strings in getView's switch, so each label must be one
         * of the six cases to get an icon and a query.
         */
        private List<String> lists = new ArrayList<>();

        public GridViewAdapter(List<String> lists) {
            this.lists = lists;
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
            // A new view is inflated on every call and convertView is not reused, so each cell's
            // count query runs again whenever the grid rebinds.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_selection_gridview_item, null);
            ImageView iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
            TextView itemTitleText = (TextView) convertView.findViewById(R.id.item_title_text);
            TextView numText = (TextView) convertView.findViewById(R.id.num_text);
            itemTitleText.setText(lists.get(position));
            String sql = "";
            // Only these six labels set an icon and a query; any other label leaves sql unset.
            switch (lists.get(position)) {
                case "单选题":
                    iconImg.setBackgroundResource(R.mipmap.danxuan_img);
                    sql = getQuestionTypeSql(1);
                    break;
                case "多选题":
                    iconImg.setBackgroundResource(R.mipmap.duoxuan_img);
                    sql = getQuestionTypeSql(2);
                    break;
                case "判断题":
                    iconImg.setBackgroundResource(R.mipmap.panduan_img);
                    sql = getQuestionTypeSql(3);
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
            // The replacement database is opened with the context taken from this cell's root
            // view.
            if (!db.isOpen()) {
                db = DbManager.getIntance(convertView.getRootView().getContext()).getReadableDatabase();
            }
            // The finally block closes the cursor even if getCount or setText throws.
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                numText.setText("" + cursor.getCount());
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // The click rebuilds the query from the label, so it uses the chapter condition as it
            // stands at click time, not at bind time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!db.isOpen()) {
                        db = DbManager.getIntance(v.getRootView().getContext()).getReadableDatabase();
                    }
                    String sql = "";
                    Cursor c=null;
                    // Stays 0 if the label matches none of the cases, and is then sent as the
                    // event code.
                    int typeValue=0;
                    try {
                        switch (lists.get(position)) {
                            case "单选题":
                                typeValue=114;
                                sql = getQuestionTypeSql(1);
                                break;
                            case "多选题":
                                typeValue=116;
                                sql = getQuestionTypeSql(2);
                                break;
                            case "判断题":
                                typeValue=115;
                                sql = getQuestionTypeSql(3);
                                break;
                            case "图文题":
                                typeValue=118;
                                sql = getImageTypeSql(1);
                                break;
                            case "动画题":
                                typeValue=119;
                                sql = getImageTypeSql(2);
                                break;
                            case "文字题":
                                typeValue=117;
                                sql = getImageTypeSql(0);
                                break;
                        }
                        c = db.rawQuery(sql, null);
                        // questionList is overwritten even when the result is empty, so an empty
                        // selection still clears the previous list.
                        Configuration.questionList = DbManager.getData(mContext, c);
                    } finally {
                        if (c != null)
                            c.close();
                    }
                    // The listener is told about the click before the emptiness check, so it also
                    // fires for categories with no questions.
                    if(QuestionBankHelper.buriedPointListener!=null) {
                        QuestionBankHelper.buriedPointListener.onClick(licenceId, subjectType, typeValue, lists.get(position) );
                    }
                    // The decision uses the freshly loaded list, so the toast reflects the
                    // database at click time, not the count shown on the cell.
                    if (Configuration.questionList.size() < 1) {
                        Toast.makeText(mContext, "该类型没有题库", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        // The type extra depends on the cell's index, not its label: the first
                        // cell sends 30 and the fourth sends 33.
                        intent.putExtra("type", position + 30);
                        intent.putExtra("subjectType", subjectType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });

            return convertView;
        }

    }
}
