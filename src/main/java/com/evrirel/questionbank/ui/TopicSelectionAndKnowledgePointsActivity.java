/*
 * A variant of the topic-selection screen that shows two lists on one page: practice categories
 * built from the question bank and the knowledge points for the subject. initViews replaces the
 * parent version entirely. It binds both lists, sets the inherited db and only then calls the
 * overridden getData, which merges question types and content types into a single group. That
 * group is filtered by the extra clause from QuestionBankHelper.getLocalQuestionSql.
 */
package com.evrirel.questionbank.ui;

import android.database.Cursor;
import android.os.Build;
import android.view.View;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.KnowledgePointsAdapter;
import com.evrirel.questionbank.adapter.TopicSelectionAdapter2;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.TopicSelectionModel;
import com.evrirel.questionbank.ui.ListviewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectionAndKnowledgePointsActivity extends TopicSelectionActivity {
    /**
     * Declared again here, which hides the parent's field. super.initData fills the parent copy,
     * the initData below fills this one, and the queries and adapters in this class read this
     * copy.
     */
    private int subjectType;
    private ListviewInScrollView listView;
    private ListviewInScrollView knowledgeListview;
    private TopicSelectionAdapter2 adapter;
    private KnowledgePointsAdapter knowledgePointsAdapter;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", subjectType);
    }

    @Override
    protected void initViews() {
        // super.initViews is not called, so the parent's layout, list and adapter are never set
        // up; this method does that work for its own layout.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setContentView(R.layout.activity_topic_selection_and_knowledge);
        initDefaultViews();
        titleText.setText("题型及知识点练习");
        listView = (ListviewInScrollView) findViewById(R.id.list_view);
        knowledgeListview = (ListviewInScrollView) findViewById(R.id.knowledage_list_view);
        // db is the inherited field and must be assigned before getData runs below.
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        // Knowledge points come from Configuration for this subject with the flag set to false,
        // and the adapter also receives the subject type.
        knowledgePointsAdapter = new KnowledgePointsAdapter(mContext, Configuration.getKnowledgePointsList(getApplicationContext(), subjectType, false));
        knowledgePointsAdapter.setSubjectType(subjectType);
        knowledgeListview.setAdapter(knowledgePointsAdapter);
        adapter = new TopicSelectionAdapter2(mContext, getData(), db, subjectType);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initActions() {

    }

    @Override
    protected List<TopicSelectionModel> getData() {
        // Unlike the parent, one group holds every label: question-type labels first, then
        // content-type labels.
        List<TopicSelectionModel> topicSelectionModelList = new ArrayList<TopicSelectionModel>();
        TopicSelectionModel topicSelectionModel = new TopicSelectionModel();
        List<String> hp = new ArrayList<>();
        //按题型选择
        topicSelectionModel.title = "题型及内容练习";
        // The clause from getLocalQuestionSql is inserted right after the subject filter and
        // before ORDER BY, so it has to be empty or begin with its own connector for the SQL to
        // stay valid.
        Cursor c = db
                .rawQuery(
                        "select distinct question_type from cxt_question where  LICENCE_ID="
                                + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId() +
                                " and subject_id=" + subjectType + QuestionBankHelper.getLocalQuestionSql(mContext) + " order by question_type", null);
        // Only codes 1 and 3 are labelled here and type 2 rows are ignored, e.g. codes 1, 2 and 3
        // give 单选题 and 判断题.
        if (c != null && c.moveToFirst()) {
            do {
                if (c.getInt(c.getColumnIndex("question_type")) == 1) {
                    hp.add("单选题");
                }  else if (c.getInt(c.getColumnIndex("question_type")) == 3) {
                    hp.add("判断题");
                }
            } while (c.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }
        Cursor c2 = db
                .rawQuery(
                        "select distinct image_type from cxt_question where  LICENCE_ID="
                                + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId() +
                                " and subject_id=" + subjectType + QuestionBankHelper.getLocalQuestionSql(mContext) + " order by image_type", null);
        // Only image types 0 and 1 are labelled and code 2 is ignored. If both queries return
        // nothing, the single group has an empty list.
        if (c2 != null && c2.moveToFirst()) {
            do {
                if (c2.getInt(c2.getColumnIndex("image_type")) == 0) {
                    hp.add("文字题");
                } else if (c2.getInt(c2.getColumnIndex("image_type")) == 1) {
                    hp.add("图文题");
                }
            } while (c2.moveToNext());
        }
        if (c2 != null) {
            c2.close();
        }
        topicSelectionModel.items = hp;
        topicSelectionModelList.add(topicSelectionModel);
        return topicSelectionModelList;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
