/*
 * Hosts one ProjectTwoFragment in fl_fragment_content, built from the subject_id intent extra.
 * initDatas needs the layout already set.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;

import com.evrirel.questionbank.projecttwo.ProjectTwoFragment;

public class KeErPushActivity extends BaseActivity2{

    public void initDatas(){
        // Requires the intent to carry extras; getInt returns 0 when subject_id is absent.
        Bundle bundle = getIntent().getExtras();
        int subjectId = bundle.getInt("subject_id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds nothing when a fragment already occupies the container, for example one restored
        // after recreation, so no duplicate is stacked.
        if (fragmentManager.findFragmentById(R.id.fl_fragment_content) != null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_fragment_content,  ProjectTwoFragment.newInstance(subjectId));
        transaction.commit();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
