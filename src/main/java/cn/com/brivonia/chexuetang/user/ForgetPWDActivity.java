/*
 * Collects a phone number for one of several flows, chosen by the "openType" extra. The extra sets
 * the hint and the title, and after a valid number is entered the screen opens HasSendMegActivity
 * with the number and a type. The close button does not finish the screen directly: it posts
 * MessageEvent(1) on EventBus, and this activity finishes when it receives that event.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 介绍：忘记密码
 */
public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText phone;
    private Button btn_find_pwd;
    private ImageView title_back, title_img_close;
    private TextView text_red_hint;
    /**
     * The type is read from the intent extras, so the activity must be started with a Bundle. An
     * absent key reads as 0.
     */
    private int openType;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget_pwd);
        context = this;
        setStatusBarBg(R.color.white);
        openType = getIntent().getExtras().getInt("openType");//0忘记密码 2注册 3修改手机号
        title_back = (ImageView) findViewById(R.id.title_img_back);
        btn_find_pwd = (Button) findViewById(R.id.btn_find_pwd);
        phone = (EditText) findViewById(R.id.edit_phone);
        text_red_hint = (TextView) findViewById(R.id.text_red_hint);
        title_img_close = (ImageView) findViewById(R.id.title_img_close);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        // A value other than 0, 2 or 3 leaves the hint and title as the layout sets them.
        if (openType == 0) {
            text_red_hint.setText(R.string.input_pbone_hint);
            title_bar_name.setText(R.string.text_find_pwd);
        } else if (openType == 2) {
            text_red_hint.setText(R.string.register_hint1);
            title_bar_name.setText(R.string.band_phone);
        } else if(openType == 3){
            text_red_hint.setText(R.string.input_new_pbone);
            title_bar_name.setText(R.string.string_change_phone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            // Only message 1 closes this screen. Other messages are ignored.
            if (event.message == 1) {
                finish();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        title_img_close.setOnClickListener(this);
        btn_find_pwd.setOnClickListener(this);
        title_back.setOnClickListener(this);
        phone.addTextChangedListener(new MyTextWatch(context, phone, 11));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_find_pwd://寻找密码
                String phoneNumber = phone.getText().toString().trim();
                // The checks run in order: empty, then format. Each failure shows a toast and
                // opens nothing.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (CheckUserInfoUtil.isPhoneNumber(phoneNumber)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phoneNumber);
                        // openType 0 and 2 are passed on unchanged. Every other value is passed
                        // on as 3.
                        if (openType == 0) {
                            bundle.putInt("openType", openType);
                        } else if (openType == 2) {
                            bundle.putInt("openType", openType);
                        } else {
                            bundle.putInt("openType", 3);
                        }
                        // The next screen gets the trimmed number under "phone" and the type under
                        // "openType".
                        UIManager.turnToAct(context, HasSendMegActivity.class, bundle);

                    } else {
                        ToastUtils.showToast("手机号格式不正确!");
                    }
                } else {
                    ToastUtils.showToast("请输入手机号");
                }
                break;
            case R.id.title_img_close:
                // The close button broadcasts this event instead of calling finish, so this screen
                // closes through onMoonEvent.
                EventBus.getDefault().post(new MessageEvent(1));
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

}
