/*
 * Screen for entering a referrer's phone number. Back and skip both close the screen. Confirm
 * trims the input and shows a toast when it is empty or fails CheckUserInfoUtil.isPhoneNumber; a
 * valid number is passed to bandVipRecommend. initViews stores the context and the user model,
 * sets a white status bar and wires the click listeners.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

public class ReferencesActivity extends BaseActivity2 implements View.OnClickListener {

    private Context context;
    private UserModel userBean;
    /**
     * setListener dereferences these fields, so they must be assigned before initViews runs.
     */
    ImageView title_img_back;
    EditText edit_phone;
    Button btn_ok, btn_skip;


    protected void initViews() {
        context = this;
        userBean = UserModel.getUserModel(this);
        setStatusBarBg(R.color.white);
        setListener();
    }

    /**
     * This activity is the single click listener for all three views, and onClick tells them apart
     * by view id.
     */
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_skip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.btn_ok:
                // Trimming makes input of only spaces count as empty, which is checked before the
                // number format.
                String phone = edit_phone.getText().toString().trim();
                if (!MyTextUtils.isEmpty(phone)) {
                    boolean isPhone = CheckUserInfoUtil.isPhoneNumber(phone);
                    if (isPhone) {
                        bandVipRecommend(phone);
                    } else {
                        showToast(ReferencesActivity.this, "手机号格式不正确!");
                    }
                } else {
                    showToast(ReferencesActivity.this, "请输入手机号");
                }
                break;
            case R.id.btn_skip:
                finish();
                break;
            default:
                break;
        }
    }

    private void bandVipRecommend(String phone) {


    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
