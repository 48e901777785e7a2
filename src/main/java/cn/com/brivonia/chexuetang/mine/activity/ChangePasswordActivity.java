/*
 * Password-change screen. initViews tints the status bar, reads the stored imei, sets the title
 * and wires the listeners. Three checkboxes switch the old, new and confirm fields between masked
 * and plain text. The confirm button checks the three inputs in a fixed order, and only input that
 * passes every check reaches changePasswd, which sends it through ChangePwdPresenter. On success
 * the presenter calls onChangePwdSuccess, which clears the saved password, opens the login screen,
 * posts the exit-login and finish-activity events, and closes this screen.
 */
package cn.com.brivonia.chexuetang.mine.activity;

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
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.presenter.ChangePwdPresenter;
import cn.com.brivonia.chexuetang.mine.view.ChangePwdView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity2<ChangePwdPresenter> implements View.OnClickListener, ChangePwdView {

    private  Context context = this;

    EditText old_password_ed;
    EditText new_password_ed;
    EditText confirm_password_ed;
    TextView title_bar_name;
    ImageView changepassword_confirm_back;
    Button password_congfirm_btn;
    ImageView title_img_close;
    CheckBox cb_1,cb_2,cb_3;
    private Resources resources;
    private String imei;

    private String newPwd;

    @Override
    public ChangePwdPresenter createPresenter() {
        return new ChangePwdPresenter(this);
    }

    /**
     * Starts from the shared parameter map from GetMapParams and adds the new password, the
     * repeated password and the old one under password, re_password and old_password. It then
     * hands the request body and the header map to the presenter. The outcome comes back through
     * the ChangePwdView callbacks.
     */
    private void changePasswd(final String oldPwd,final String newPwd,final String rePwd){

        this.newPwd = newPwd;
        Map<String, String> map = GetMapParams.getMap();
        map.put("password",newPwd);
        map.put("re_password",rePwd);
        map.put("old_password",oldPwd);

        presenter.changeNewPwd(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onChangePwdSuccess(String msg) {
        Toast.makeText(context.getApplicationContext(), "您已成功修改密码,请您重新登录", 0).show();
        // The saved password is blanked because it no longer matches the account.
        PreferenceUtils.setPrefString(context,"password","");
        //跳转到登录界面
        UIManager.turnToAct(context,LoginActivity_.class);
        // The login screen is started first. The two events are then posted to any subscribed
        // screens, and this activity finishes last.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.FINISH_ACTIVITY));
        finish();
    }

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.white);
        resources = getResources();

        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei,"");
        title_bar_name.setText(R.string.change_password);
        setListener();
    }

    @Override
    protected void setListener() {

        // Checked shows the old password in plain text through HideReturnsTransformationMethod;
        // unchecked masks it again. cb_2 and cb_3 do the same for the new and confirm fields.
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

                // Unlike back, which closes only this screen, close also broadcasts
                // FINISH_ACTIVITY so that subscribed screens can close with it.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.FINISH_ACTIVITY));
                finish();

                break;
            case R.id.password_congfirm_btn:

                // The inputs are trimmed, so surrounding spaces are ignored and an input of only
                // spaces counts as empty.
                String old_password = old_password_ed.getText().toString().trim();
                String new_password = new_password_ed.getText().toString().trim();
                String confirm_password = confirm_password_ed.getText().toString().trim();

                // Checks run in order: old not empty, new not empty, confirm not empty, new longer
                // than five characters, new equal to confirm, new different from old. The first
                // one that fails shows its toast, and nothing is sent.
                if (!TextUtils.isEmpty(old_password) ) {

                    if (!TextUtils.isEmpty(new_password) ){
                        if (!TextUtils.isEmpty(confirm_password) ) {

                            // Requires at least six characters after trimming; for example,
                            // "abc12" has five and is refused.
                            if (new_password.length() > 5) {
                                if (new_password.equals(confirm_password)) {

                                    // For example, old "abcdef" with new and confirm "abcdef"
                                    // passes every earlier check but is refused here.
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
