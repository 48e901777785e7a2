/*
 * Shows the result of a payment, driven by the boolean "isSuccess" extra that PaySelectActivity
 * sets. On success it shows the extra description and the success icon. On failure it hides that
 * description, shows the failure icon and relabels the button "关闭". The back key, the back arrow
 * and the button all leave the same way: success goes to MainActivity and calls finishAllActivity,
 * and failure only finishes this screen.
 */
package cn.com.brivonia.chexuetang.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.main.MainActivity;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_pay_state, text_pay_dis;
    private Button btn_start_study;
    private ImageView image_pay_state;
    private ImageView title_img_back;
    /**
     * Read once in initViews; onBackPressed and onClick both branch on it.
     */
    boolean isSuccess;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay_result);
        setStatusBarBg(R.color.exam_blue);
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        text_pay_dis = (TextView) findViewById(R.id.text_pay_dis);
        text_pay_state = (TextView) findViewById(R.id.text_pay_state);
        image_pay_state = (ImageView) findViewById(R.id.image_pay_state);
        TextView title_text = (TextView) findViewById(R.id.title_bar_name);
        title_text.setText("支付结果");
        btn_start_study = (Button) findViewById(R.id.btn_start_study);
        Bundle bundle = getIntent().getExtras();
        // getExtras must not be null. getBoolean returns false when the key is absent, so a
        // missing flag shows the failure layout.
        isSuccess=bundle.getBoolean("isSuccess");
        if (isSuccess){
            text_pay_dis.setVisibility(View.VISIBLE);
            text_pay_state.setText("支付成功！");
            image_pay_state.setBackgroundResource(R.drawable.pay_success_icon);
        }else{
            text_pay_dis.setVisibility(View.GONE);
            text_pay_state.setText("支付失败！");
            image_pay_state.setBackgroundResource(R.drawable.failure_icon);
            btn_start_study.setText("关闭");
        }

    }
    @Override
    protected void loadData() {

    }
    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        btn_start_study.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (isSuccess){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromLogin", false);
            // Success starts MainActivity with isFromLogin false before AppManager's
            // finishAllActivity is called; failure only finishes this screen, which reveals the
            // previous one.
            UIManager.turnToAct(this, MainActivity.class, bundle);
            AppManager.getAppManager().finishAllActivity();
        } else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_study:
            // Both the button and the back arrow fall through to the same branch that
            // onBackPressed uses.
            case R.id.title_img_back:
                if (isSuccess){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLogin", false);
                    UIManager.turnToAct(this, MainActivity.class, bundle);
                    AppManager.getAppManager().finishAllActivity();
                }else{
                    finish();
                }
                break;
            default:
        }
    }
}
