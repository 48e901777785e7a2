/*
 * Lists the knowledge points of one subject through KnowledgePointsAdapter. The subject comes from
 * the launching intent, and the rows come from Configuration.getKnowledgePointsList called with
 * its flag set to false.
 */
package com.evrirel.questionbank.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.KnowledgePointsAdapter;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;

public class KnowledgePointsActivity extends BaseActivity{
    private ListView listView;
    private SQLiteDatabase db;
    private KnowledgePointsAdapter adapter;
    private int subjectType;
    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setContentView(R.layout.activity_knowledge_points);
        initDefaultViews();
        titleText.setText("知识点细分练习");
        listView = (ListView)findViewById(R.id.list_view);
        // This relies on initData having set subjectType already, because both the list lookup and
        // the adapter use it. If it is unset, both see 0.
        adapter = new KnowledgePointsAdapter(mContext,Configuration.getKnowledgePointsList(this,subjectType,false));
        adapter.setSubjectType(subjectType);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initActions() {

    }

    @Override
    protected void initData() {
        super.initData();
        // The default is the field's current value, which is 0 for a new activity.
        subjectType = getIntent().getIntExtra("subjectType",subjectType);
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
    }
}
