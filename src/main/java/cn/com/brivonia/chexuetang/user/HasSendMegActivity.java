/*
 * Sends an SMS verification code to the phone number passed in by the launching screen, runs a
 * 120-second countdown before a resend is allowed, and then acts on the code the user types.
 * initViews reads the "phone" and "openType" extras and turns openType into the server's code
 * type. loadData then asks for the first code. text_time shows the countdown and also serves as
 * the resend button. On confirm, openType 0 or 2 checks the code and opens a password screen,
 * while openType 3 sends the phone change straight away. The screen closes itself whenever a
 * FINISH_ACTIVITY MessageEvent arrives.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.ChangePasswordActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SetNewPwdActivity_;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetLocalMessage;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HasSendMegActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_msg_code;
    private String phone;
    /**
     * Mode chosen by the launcher: only 0, 2 and 3 are handled. Any other value leaves type at 3
     * and makes the confirm button do nothing.
     */
    private int openType;
    private TextView title_bar_name, text_phone, text_time;
    private Button btn_ok;
    private ImageView back, title_close;
    /**
     * One timer instance is reused for every send and is cancelled in onDestroy.
     */
    private TimeCount timeCount = new TimeCount(1000 * 120, 1000);
    /**
     * Code type sent to the server. It stays at 3 unless initViews maps openType to another value.
     */
    private int type = 3;
    private Context context;
    private String imei;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_has_send_meg);
        context = this;
        setStatusBarBg(R.color.white);
        // The bundle is dereferenced without a check, so callers must always pass extras. A
        // missing "openType" reads as 0, which selects code type 2.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        openType = bundle.getInt("openType");
        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei, "");

        back = findViewById(R.id.title_img_back);
        title_bar_name = findViewById(R.id.title_bar_name);
        title_close = findViewById(R.id.title_img_close);
        text_phone = findViewById(R.id.text_phone);
        text_time = findViewById(R.id.text_time);
        ed_msg_code = findViewById(R.id.ed_msg_code);
        btn_ok = findViewById(R.id.btn_ok);


        title_bar_name.setText(R.string.get_dynamic_code);
        text_phone.setText("手机号：" + phone);
        // Resend stays disabled until the countdown finishes or a send request returns a non-zero
        // code.
        text_time.setClickable(false);

        // openType 0 maps to type 2, 2 to 3, and 3 (phone change) to 4. All three show the same
        // "next step" label.
        switch (openType) {
            case 0:
                type = 2;
                btn_ok.setText(R.string.string_next_step);
                break;
            case 2:
                type = 3;
                btn_ok.setText(R.string.string_next_step);
                break;
            case 3://更换手机号
                type = 4;
                btn_ok.setText(R.string.string_next_step);
                break;
        }
    }

    /**
     * Any FINISH_ACTIVITY message closes this screen, whether it is posted by the close button or
     * by a successful phone change. EventBus delivers it on the main thread because these handlers
     * touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            if (event.message == MessageEvent.FINISH_ACTIVITY) {
                finish();
            }
        }
    }

    @Override
    protected void setListener() {
        title_close.setOnClickListener(this);
        back.setOnClickListener(this);
        text_time.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A code is requested as soon as the screen opens, so no tap is needed for the first SMS.
        getCode(phone, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                // Back finishes only this screen. Close instead broadcasts FINISH_ACTIVITY, so
                // every subscriber to that message finishes too.
                finish();
                break;
            case R.id.text_time:
                // Resend reuses the same phone and type as the first request.
                getCode(phone, type);
                break;
            case R.id.title_img_close:
                EventBus.getDefault().post(new MessageEvent(MessageEvent.FINISH_ACTIVITY));
                break;
            case R.id.btn_ok:
                String code = ed_msg_code.getText().toString().trim();
                if (!MyTextUtils.isEmpty(code)) {
                    // openType 0 and 2 validate with the same value stored in type. openType 3
                    // skips validation and hands the code to the edit request.
                    switch (openType) {
                        case 0:
                            verifyCode(code, 2);
                            break;
                        case 2:
                            verifyCode(code, 3);
                            break;
                        case 3://更换手机号
                            changePhone(phone, code);
                            break;
                    }
                } else {
                    ToastUtils.showToast("请输入验证码");
                }

                break;
        }
    }

    /**
     * @param phone 手机号
     * @param type  验证码类型
     */
    private void getCode(String phone, int type) {
        // Types 1 and 2 are sent without a user_id and use an IP from GetLocalMessage. Every other
        // type adds the stored user's id and the saved IP. For example, openType 0 gives type 2,
        // so the request carries no user_id.
        Map<String, String> map = GetMapParams.getMap();
        map.put("phone", phone);
        String ip;
        if (type == 1 || type == 2) {
            ip = GetLocalMessage.getUser_ip(context);
        } else {
            map.put("user_id", UserBean.getUserBean(context).user_id);
            ip = PreferenceUtils.getPrefString(context, PrefereStringUtil.user_ip, "");
        }
        map.put("ip", ip);
        map.put("type", type + "");

        // On success the countdown starts and resend stays locked. On a non-zero server code
        // resend is unlocked at once, so the user can retry without waiting.
        MyHttpUtil.post("v1/auth/sendSms", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                timeCount.start();
                text_time.setClickable(false);
                showToast(HasSendMegActivity.this, "验证码已发送");
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                text_time.setClickable(true);
                text_time.setText(R.string.send_again);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The timer is stopped first so its callbacks cannot update views after the activity is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The countdown has run out, so text_time turns back into a clickable resend button.
            text_time.setText(R.string.send_again);
            text_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division shows whole seconds: 119500 ms remaining displays as "（119）".
            text_time.setText("（" + millisUntilFinished / 1000 + "）");
        }
    }

    /**
     * 验证码
     *
     * @param code 验证码
     * @param type 验证码类型
     */
    private void verifyCode(String code, int type) {
        // The code is checked against the same phone and type that were used to send it. This
        // screen stays open after success.
        Map<String, String> map = GetMapParams.getMap();
        map.put("type", type + "");
        map.put("phone", phone);
        map.put("code", code);
        MyHttpUtil.post("v1/auth/validateCode", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {

                // Password reset (openType 0) forwards the phone and the verified code so the next
                // screen can use them. Any other openType opens ChangePasswordActivity_ with no
                // extras.
                if (openType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("openType", 0);
                    bundle.putString("phone", phone);
                    bundle.putString("code", code);
                    UIManager.turnToAct(context, SetNewPwdActivity_.class, bundle);
                } else {
                    UIManager.turnToAct(context, ChangePasswordActivity_.class);
                }
            }
        });
    }

    /**
     * 更换手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void changePhone(final String phone, String code) {
        // The user id, the code and the new phone go out in one edit request, with no separate
        // validation step.
        String user_id = UserBean.getUserBean(context).user_id;
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", user_id);
        map.put("code", code);
        map.put("phone", phone);
        MyHttpUtil.post("v1/user/edit", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // The new number replaces the saved login name before the events go out. It is
                // announced as "user.changePhone", and then FINISH_ACTIVITY closes this screen and
                // every other subscriber.
                PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, phone);
                EventBus.getDefault().post(new MessageEvent("user.changePhone", phone));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.FINISH_ACTIVITY));
            }
        });
    }

}
