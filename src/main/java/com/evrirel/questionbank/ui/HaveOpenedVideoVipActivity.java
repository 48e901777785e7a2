/*
 * Shows the video school page for users whose video VIP is already open. getVipStatus fills
 * dateText for the subject taken from the intent, which defaults to 1. The answer button opens
 * AnswerActivity with type 100 and that same subject.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class HaveOpenedVideoVipActivity extends BaseActivity {

    private TextView dateText;
    private Button answerBtn;

    private int subjectType;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 1);
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_have_opened_video_vip);
        initDefaultViews();
        dateText = findViewById(R.id.date_text);
        answerBtn = findViewById(R.id.answer_btn);
        titleText.setText("视频学堂");
        // Runs only after dateText has been found, because getVipStatus is given that view to
        // fill.
        getVipStatus(dateText, subjectType);
    }

    @Override
    protected void initActions() {

        // subjectType is passed on so the answer screen works on the same subject as this page.
        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AnswerActivity.class);
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("type", 100);
                startActivity(intent);
            }
        });

    }
}
