/*
 * Lets a logged-in user bind a new phone number: the typed number is checked, an SMS code is
 * requested for it, and the code is then submitted with the stored user id. A successful code
 * request starts a 60-second countdown that keeps the request button unclickable and shows the
 * seconds left. The countdown is cancelled when the activity is destroyed. Both requests count a
 * response as successful only when its JSON "status" is 0. A successful binding stores the new
 * number in preferences under "phone" and closes the screen.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：更换手机号
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    /**
     * Both values are read once in initViews: id is the saved user_id, sent as member_id when
     * binding, and imei comes from preferences and is sent as session_id when requesting a code.
     */
    private String id, imei;
    private Button btn_get_phone_code, btn_ok;
    private EditText edit_phone, phone_code;
    private ImageView title_img_back;
    /**
     * The total is 60000 ms and the tick is 1000 ms, so the label counts down in whole seconds.
     * For example, 59000 ms left shows 重新发送59.
     */
    private TimeCount timeCount = new TimeCount(60000, 1000);

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_change_phone);
        context = this;
        setStatusBarBg(R.color.white);
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText(R.string.string_change_phone);
        btn_get_phone_code = (Button) findViewById(R.id.btn_get_phone_code);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        phone_code = (EditText) findViewById(R.id.phone_code);
        id = UserBean.getUserBean(context).user_id;
        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei, "");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button once the activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_phone.addTextChangedListener(new MyTextWatch(context, edit_phone, 11));
    }

    @Override
    public void onClick(View v) {
        // The phone text is read once per click and is used by both buttons. The checks run in
        // order: empty, then format, then (for the confirm button) an empty code. Each failure
        // shows its own toast and sends no request.
        String phone = edit_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_phone_code://获取验证码
                if (!TextUtils.isEmpty(phone)) {
                    if (CheckUserInfoUtil.isPhoneNumber(phone)) {
                        getCode(phone);
                    } else {
                        Toast.makeText(context,"手机号格式不正确!",0).show();
                    }
                } else {
                    Toast.makeText(context,"请输入手机号!",0).show();
                }
                break;
            case R.id.btn_ok://更换
                String code = phone_code.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (CheckUserInfoUtil.isPhoneNumber(phone)) {
                        if (!TextUtils.isEmpty(code)) {
                            changePhone(phone, code);
                        } else {
                            Toast.makeText(context,"请输入验证码!",0).show();
                        }
                    } else {
                        Toast.makeText(context,"手机号格式不正确!",0).show();
                    }
                } else {
                    Toast.makeText(context,"请输入手机号!",0).show();
                }
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    private void changePhone(final String phone, String code) {
        Map<String, String> map = new HashMap<>();
        // The time is in whole seconds, as integer division drops the milliseconds. For example,
        // 12345678 ms gives "12345".
        String call_time = System.currentTimeMillis() / 1000 + "";
        map.put("call_time", call_time);
        map.put("member_id", id);
        map.put("code", code);
        map.put("phone", phone);
        MyHttpUtil.post("user-phoneBand", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // Only status 0 saves the number and closes the screen. Any other status, or
                    // unparseable JSON, leaves the screen as it is, and this handler does nothing
                    // more.
                    if (status == 0) {
                        PreferenceUtils.setPrefString(ChangePhoneActivity.this.context, "phone", phone);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        long call_time = System.currentTimeMillis() / 1000;
        map.put("phone", phone);
        map.put("call_time", call_time + "");
        map.put("session_id", imei);
        map.put("verify_type", "0");
        MyHttpUtil.post("v1/auth/sendSms", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 0) {
                        // The countdown starts only after the server confirms the send. The first
                        // tick replaces this label with the version that shows the seconds left.
                        timeCount.start();
                        btn_get_phone_code.setText("重新发送");
                        Toast.makeText(ChangePhoneActivity.this.context, "验证码已发送", 0).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The number is checked when the field loses focus. An empty field is not reported here;
        // only a non-empty, malformed number is.
        if (!hasFocus) {
            String phone = edit_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                if (!CheckUserInfoUtil.isPhoneNumber(phone)) {
                    Toast.makeText(context,"手机号格式不正确!",0).show();
                }
            }
        }
    }

    /**
     * Drives the resend button. Each tick makes it unclickable and shows the seconds left, and the
     * finish makes it clickable again with a plain label.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            btn_get_phone_code.setText("重新发送");
            btn_get_phone_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            btn_get_phone_code.setClickable(false);
            btn_get_phone_code.setText("重新发送" + (millisUntilFinished / 1000));
        }

    }
}
