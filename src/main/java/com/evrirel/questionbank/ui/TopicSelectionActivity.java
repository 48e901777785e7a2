/*
 * Lists the question categories a user can practise for the current licence and subject. initViews
 * opens the readable database into the shared db field, then calls getData, which runs two
 * distinct-value queries on cxt_question and turns the codes into labelled groups for
 * TopicSelectionAdapter. db must be set before getData runs, because both queries use it.
 * Subclasses override initViews and getData and reuse db.
 */
package com.evrirel.questionbank.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.TopicSelectionAdapter;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.TopicSelectionModel;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectionActivity extends BaseActivity {
    private int subjectType;
    private ListView listView;
    /**
     * Protected so that the subclass can open and query the same database; it stays null until
     * initViews assigns it.
     */
    protected SQLiteDatabase db;
    private TopicSelectionAdapter adapter;

    @Override
    protected void initData() {
        super.initData();
        // The field itself is the default, so a missing extra leaves its initial value of 0.
        subjectType = getIntent().getIntExtra("subjectType", subjectType);
    }

    @Override
    protected void initViews() {
        // From API 23 the light-status-bar flag is OR-ed into the existing flags, which gives dark
        // status bar icons without clearing other system UI settings.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setContentView(R.layout.activity_topic_selection);
        initDefaultViews();
        titleText.setText("题型选择");
        listView = (ListView) findViewById(R.id.list_view);
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        // getData runs here, after db is assigned; calling it earlier would query a null database.
        adapter = new TopicSelectionAdapter(mContext,getData(),db,subjectType);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initActions() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected List<TopicSelectionModel> getData() {
        List<TopicSelectionModel> topicSelectionModelList = new ArrayList<TopicSelectionModel>();
        TopicSelectionModel topicSelectionModel = null;
        // Exactly two groups are built, index 0 by question type and index 1 by content type, each
        // with its own fresh item list.
        for (int i = 0; i < 2; i++) {
            topicSelectionModel = new TopicSelectionModel();
            List<String> hp = new ArrayList<>();
            if (i == 0) {
                //按题型选择
                topicSelectionModel.title = "按题型";
                // Licence id and subject are concatenated into the SQL. DISTINCT with ORDER BY
                // returns each code once in ascending order, so the labels follow code order, e.g.
                // codes 1 and 3 give 单选题 then 判断题.
                Cursor c = db
                        .rawQuery(
                                "select distinct question_type from cxt_question where  LICENCE_ID="
                                        + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId() +
                                        " and subject_id=" + subjectType + " order by question_type", null);
                // An empty result makes moveToFirst return false and leaves the group with an
                // empty list; codes other than 1, 2 and 3 are skipped.
                if (c != null && c.moveToFirst()) {
                    do {
                        if (c.getInt(c.getColumnIndex("question_type")) == 1) {
                            hp.add("单选题");
                        } else if (c.getInt(c.getColumnIndex("question_type")) == 2) {
                            hp.add("多选题");
                        } else if (c.getInt(c.getColumnIndex("question_type")) == 3) {
                            hp.add("判断题");
                        }
                    } while (c.moveToNext());
                }
                // The cursor is closed whether or not it had rows.
                if (c != null) {
                    c.close();
                }
                topicSelectionModel.items = hp;
            } else {
                //按内容类型选择
                topicSelectionModel.title = "按内容类型";
                Cursor c2 = db
                        .rawQuery(
                                "select distinct image_type from cxt_question where  LICENCE_ID="
                                        + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId() +
                                        " and subject_id=" + subjectType + " order by image_type", null);
                // Image types 0, 1 and 2 map to the text, picture and animation labels. Other
                // codes are dropped, and an empty result leaves the list empty.
                if (c2 != null && c2.moveToFirst()) {
                    do {
                        if (c2.getInt(c2.getColumnIndex("image_type")) == 0) {
                            hp.add("文字题");
                        } else if (c2.getInt(c2.getColumnIndex("image_type")) == 1) {
                            hp.add("图文题");
                        } else if (c2.getInt(c2.getColumnIndex("image_type")) == 2) {
                            hp.add("动画题");
                        }
                    } while (c2.moveToNext());
                }
                if (c2 != null) {
                    c2.close();
                }
                topicSelectionModel.items = hp;
            }
            topicSelectionModelList.add(topicSelectionModel);
        }
        return topicSelectionModelList;
    }

}
