/*
 * Shows a screen with two choices, sign-in and sign-out, plus a back button that closes it. Either
 * choice opens CreatEwmActivity_, and the only difference is the int extra "signType" in the
 * bundle. No presenter is created.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.manager.UIManager;

public class SelectSignInOrOutActivity extends BaseActivity2 implements View.OnClickListener{

    /**
     * Captured when the instance is built, so it always refers to this activity and serves as the
     * launch context for both choices.
     */
    private Context context = this;
    ImageView title_img_back;
    TextView title_bar_name;
    LinearLayout rl_signIn;
    LinearLayout rl_signOut;

    /**
     * Uses the view fields directly, so it must run only after they have been looked up from the
     * inflated layout.
     */
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("线下课程");
        setListener();
    }


    protected void setListener() {
        title_img_back.setOnClickListener(this);
        rl_signIn.setOnClickListener(this);
        rl_signOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the back button, which needs no extras.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.rl_signIn:
                // 签到
                bundle = new Bundle();
                // The value 0 selects sign-in here and 1 selects sign-out below, and both go to
                // the same target.
                bundle.putInt("signType", 0);
                UIManager.turnToAct(context, CreatEwmActivity_.class, bundle);
                break;
            case R.id.rl_signOut:
                // 签退
                bundle = new Bundle();
                bundle.putInt("signType", 1);
                UIManager.turnToAct(context, CreatEwmActivity_.class, bundle);
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
