/*
 * Shows the face recognition screen with its title set and no click handling wired up.
 */
package com.evrirel.questionbank.ui;

import com.evrirel.questionbank.R;

public class FaceRecognitionActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_face_recognition);
        initDefaultViews();
        titleText.setText("人脸识别");
    }

    @Override
    protected void initActions() {

    }
}
