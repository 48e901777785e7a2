/*
 * Hosts a QuestionBankFragment in the R.id.content container with a "type" argument of 1, then
 * passes the activity to QuestionBankHelper.Loading. All real setup happens in initViews; initData
 * and onDestroy only defer to the base class, and initActions does nothing.
 */
package com.evrirel.questionbank.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.fragment.QuestionBankFragment;
import com.evrirel.questionbank.helper.QuestionBankHelper;

public class QuestionBankActivity extends BaseActivity {
    Fragment frameLayout;
    private FragmentManager manager;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_question_bank);
        frameLayout = new QuestionBankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        frameLayout.setArguments(bundle);
        manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the earlier fragment
        // in R.id.content. That one is kept and the new instance is dropped, so a second fragment
        // is not stacked in the same container.
        Fragment restored = manager.findFragmentById(R.id.content);
        if (restored != null) {
            frameLayout = restored;
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.content, frameLayout);
            // commitAllowingStateLoss commits even if the activity state was already saved.
            transaction.commitAllowingStateLoss();
        }
        QuestionBankHelper.Loading(QuestionBankActivity.this);
    }

    @Override
    protected void initActions() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
