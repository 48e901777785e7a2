/*
 * Shows either the wrong-answer list or the favorites list for one subject in a single fragment
 * container. It chooses by the "position" extra: 0 gives errors and anything else gives favorites.
 * The extras are read in initData, then initViews sets the tab title and attaches a
 * CollectsAndErrorsFragment with the same "type" and "subjectType" arguments the two-page version
 * uses.
 */
package com.evrirel.questionbank.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.fragment.CollectsAndErrorsFragment;

/**
 * Description:题库 收藏或者错题界面
 */
public class CollectsAndErrorsActivity2 extends BaseActivity {

    private FragmentManager manager;
    private Button backBtn;
    private int position;
    private int subjectType;
    Fragment mFragment;

    @Override
    protected void initData() {
        super.initData();
        // Both extras default to 0 when the launching intent leaves them out, which means the
        // errors view.
        position = getIntent().getIntExtra("position", 0);
        subjectType = getIntent().getIntExtra("subjectType",0);
    }

    @Override
    protected void initViews() {
        initWindows();
        setContentView(R.layout.activity_collects);
        // 初始化错题界面和和收藏
        backBtn = (Button) findViewById(R.id.back_btn);
        Button tabTv = (Button) findViewById(R.id.error_btn);
        if(position == 0) {
            tabTv.setText("我的错题");
        } else {
            tabTv.setText("我的收藏");
        }
        manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment into R.id.content,
        // so a new one is created and added only when none is found; adding unconditionally would
        // stack two copies.
        mFragment = manager.findFragmentById(R.id.content);
        if (mFragment == null) {
            mFragment = new CollectsAndErrorsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            bundle.putInt("subjectType", subjectType);
            mFragment.setArguments(bundle);
            //开启fragment事务
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.content,mFragment);
            transaction.commitAllowingStateLoss();
        }
        expandViewTouchDelegate(backBtn, 30, 30, 30, 30);
    }

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
