package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private  Context context = this;

    private EditText old_password_ed;
    private EditText new_password_ed;
    private EditText confirm_password_ed;
    private TextView title_bar_name;
    private ImageView changepassword_confirm_back;
    private Button password_congfirm_btn;
    private ImageView title_img_close;
    private CheckBox cb_1,cb_2,cb_3;
    private Resources resources;
    private String imei;

    private void changePasswd(final String oldPwd,final String newPwd,final String rePwd){

        String user_id = UserBean.getUserBean(context).user_id;

        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id",user_id);
        map.put("password",newPwd);
        map.put("re_password",rePwd);
        map.put("old_password",oldPwd);
        map.put("uuid", UserBean.getUserBean(context).ssid);

        MyHttpUtil.post("v1/auth/updatePassword", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                Toast.makeText(context.getApplicationContext(), "您已成功修改密码,请您重新登录", 0).show();
                PreferenceUtils.setPrefString(context,"password",newPwd);
                //跳转到登录界面
                UIManager.turnToAct(context,LoginActivity.class);
                EventBus.getDefault().post(new MessageEvent(2));
                EventBus.getDefault().post(new MessageEvent(1));
                finish();
            }
        });

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.change_password_layout);
        setStatusBarBg(R.color.white);
        old_password_ed = (EditText) findViewById(R.id.old_password_ed);
        new_password_ed = (EditText) findViewById(R.id.new_password_ed);
        confirm_password_ed = (EditText) findViewById(R.id.confirm_password_ed);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        changepassword_confirm_back = (ImageView) findViewById(R.id.title_img_back);
        password_congfirm_btn = (Button) findViewById(R.id.password_congfirm_btn);
        title_img_close = (ImageView) findViewById(R.id.title_img_close);

        cb_1 = (CheckBox)findViewById(R.id.pwd_see_cb);
        cb_2 = (CheckBox)findViewById(R.id.pwd_see_cb_1);
        cb_3 = (CheckBox)findViewById(R.id.pwd_see_cb_2);

        resources = getResources();

        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei,"");
        title_bar_name.setText(R.string.change_password);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

        cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    old_password_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    old_password_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    new_password_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    new_password_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    confirm_password_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirm_password_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        title_img_close.setOnClickListener(this);
        changepassword_confirm_back.setOnClickListener(this);
        password_congfirm_btn.setOnClickListener(this);

        new_password_ed.addTextChangedListener(new MyTextWatch(context,new_password_ed,20));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back://返回

                finish();

                break;

            case R.id.title_img_close://结束界面

                EventBus.getDefault().post(new MessageEvent(1));
                finish();

                break;
            case R.id.password_congfirm_btn:

                String old_password = old_password_ed.getText().toString().trim();
                String new_password = new_password_ed.getText().toString().trim();
                String confirm_password = confirm_password_ed.getText().toString().trim();

                if (!TextUtils.isEmpty(old_password) ) {

                    if (!TextUtils.isEmpty(new_password) ){
                        if (!TextUtils.isEmpty(confirm_password) ) {

                            if (new_password.length() > 5) {
                                if (new_password.equals(confirm_password)) {

                                    if (!new_password.equals(old_password)) {

                                        changePasswd(old_password, new_password, confirm_password);

                                    } else {
                                        Toast.makeText(context, "请确保新密码和原密码不一致！", 0).show();
                                    }

                                } else {
                                    Toast.makeText(context, "请确保输入的密码一致！", 0).show();
                                }

                            } else {
                                Toast.makeText(context, "输入新密码的长度不够!", 0).show();
                            }
                        } else {
                            Toast.makeText(context, "请确认密码!", 0).show();
                        }
                    }else {
                        Toast.makeText(context, "请输入新密码!", 0).show();
                    }

                } else {
                    Toast.makeText(context, "您尚未输入原密码!", 0).show();
                }

                break;

            default:
                break;

        }
    }
}
