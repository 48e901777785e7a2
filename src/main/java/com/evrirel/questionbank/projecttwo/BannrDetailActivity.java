/*
 * Reads an int subject id from the launching intent's extras and shows one ProjectTwoFragment for
 * it in the content container.
 */
package com.evrirel.questionbank.projecttwo;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.ui.BaseActivity;

/**
 * The banner's course page: the video hub (ProjectTwoFragment) of the subject in extra
 * subject_id.
 */
public class BannrDetailActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_question_bank);
        Bundle bundle = getIntent().getExtras();
        // With no extras at all the id falls back to 0, and the fragment is still shown.
        int subjectId = bundle != null ? bundle.getInt("subject_id") : 0;
        // After recreation the restored fragment already sits in R.id.content, so checking first
        // stops a second copy being stacked over it.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, ProjectTwoFragment.newInstance(subjectId));
            // Allowing state loss means the commit does not throw if the activity's state was
            // already saved; the addition may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initActions() {
    }
}
