/*
 * Shows the examinee's stored ID card number and name before an exam and opens RealTestActivity
 * when the start button is tapped. initData reads an ExaminationRulesModel from the launching
 * intent's "model" extra and sets the layout. initViews then finds the views in that layout and
 * fills them from SharedPreferencesDB, and initActions wires the start and back buttons. The same
 * model object is handed on to RealTestActivity under the same extra key.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.ExaminationRulesModel;

public class RealTestBeforActivity extends BaseActivity {
    private SharedPreferencesDB spd;
    private ExaminationRulesModel examinationRulesModel;
    private TextView tv_user_idCard;
    private TextView tv_user_name;
    private Button btn_start_exam;
    private ImageView iv_real_back;
    private ImageView iv_befor_title_bg;

    @Override
    protected void initData() {
        super.initData();
        spd = SharedPreferencesDB.getInstance(mContext);
        // The cast expects the launcher to have put an ExaminationRulesModel under "model". If the
        // extra is absent, the field is null and reading subject_id in initViews throws.
        examinationRulesModel = (ExaminationRulesModel) getIntent().getSerializableExtra("model");
        // The layout is set here because initViews looks up its views and so must run after this
        // method.
        setContentView(R.layout.activity_real_test_befor);
    }

    protected void initViews() {
        tv_user_idCard = (TextView) findViewById(R.id.tv_user_idCard);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        btn_start_exam = (Button) findViewById(R.id.btn_start_exam);
        iv_real_back = (ImageView) findViewById(R.id.iv_real_back);
        iv_befor_title_bg = (ImageView) findViewById(R.id.iv_befor_title_bg);
        // Each label is a fixed prefix followed by the value stored in SharedPreferencesDB.
        tv_user_idCard.setText("身份证号：" + spd.getCxtidCard());
        tv_user_name.setText("考生姓名：" + spd.getRealName());
        // Subject ids 1, 66 and 70 get the second title image; every other subject_id gets the
        // default one.
        if(examinationRulesModel.subject_id ==1 ||examinationRulesModel.subject_id ==66 ||examinationRulesModel.subject_id ==70){
            iv_befor_title_bg.setImageResource(R.mipmap.real_befor_title_bg_2);
        }else{
            iv_befor_title_bg.setImageResource(R.mipmap.real_befor_title_bg);
        }
    }

    protected void initActions() {
        btn_start_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RealTestActivity.class);
                // The unchanged model from the intent is forwarded, so the exam screen sees the
                // same rules.
                intent.putExtra("model", examinationRulesModel);
                startActivity(intent);
            }
        });
        iv_real_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
