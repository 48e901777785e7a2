/*
 * Shows whether a payment succeeded and decides where the user goes next. initViews reads the
 * isSuccess extra and sets the text, icon and button label to match. The back key, the back arrow
 * and the main button all share the same exit. On success it opens the main screen and then calls
 * AppManager's finishAllActivity. On failure it posts MessageEvent 1, which BuyCourseActivity
 * answers by finishing, and then closes itself.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity2 implements View.OnClickListener{

    ImageView title_img_back,image_pay_state;
    Button btn_start_study;
    TextView text_pay_state,title_bar_name;

    boolean isSuccess;


    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("支付结果");
        btn_start_study = findViewById(R.id.btn_start_study);
        Bundle extra = getIntent().getExtras();
       // A missing key reads as false, so the screen then shows the failure state.
       isSuccess = extra.getBoolean("isSuccess");
        if (isSuccess){
            text_pay_state.setText("支付成功！");
            image_pay_state.setBackgroundResource(R.drawable.pay_success_icon);
        }else {
            text_pay_state.setText("支付失败！");
            image_pay_state.setBackgroundResource(R.drawable.failure_icon);
            btn_start_study.setText("关闭");
        }
        title_img_back.setOnClickListener(this);
        btn_start_study.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter, so none is created.
        return null;
    }

    @Override
    public void onBackPressed() {
        if (isSuccess){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromLogin", false);
            // These are the same extras as in the click handler below, so both exits reach the
            // main screen the same way.
            bundle.putInt("startType", 1);
            UIManager.turnToAct(this, MainActivity_.class, bundle);
            AppManager.getAppManager().finishAllActivity();
        }else {
            EventBus.getDefault().post(new MessageEvent(1));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_img_back:
            case R.id.btn_start_study:
                if (isSuccess){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLogin", false);
                    bundle.putInt("startType", 1);
                    UIManager.turnToAct(this, MainActivity_.class, bundle);
                    AppManager.getAppManager().finishAllActivity();
                }else {
                    // Posting before finish lets the purchase screen, which listens for message 1,
                    // close as well.
                    EventBus.getDefault().post(new MessageEvent(1));
                    finish();
                }
                break;
        }
    }
}
