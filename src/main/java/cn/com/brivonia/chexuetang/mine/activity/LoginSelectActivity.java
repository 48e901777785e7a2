/*
 * Entry screen that offers a login with the device's phone number or a switch to the account
 * login. It first shows a failure text. If the permission result for request 1024 grants
 * everything, it reads the line number, stores it in phone and shows it with the middle digits
 * masked. The login button passes that number, when present, to ForgetPWDActivity_ with a matching
 * open type. Going back posts a LoginActionEvent before the screen closes.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.event.LoginActionEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_login_select)
public class LoginSelectActivity extends BaseActivity2 {

    @ViewById(R.id.tv_phone)
    TextView tv_phone;
    @ViewById(R.id.tv_other_login)
    TextView tv_other_login;

    @ViewById(R.id.btn_login)
    Button btn_login;
    @ViewById(R.id.title_img_back)
    ImageView title_img_back;
    @ViewById(R.id.title_bar_name)
    TextView title_bar_name;


    private String phone;

    @AfterViews
    public void afterViews() {
        // Starts with the failure text; only a granted permission result replaces it.
        setStatusBarBg(R.color.exam_blue);

        List<String> permissonList = new ArrayList<>();
        tv_phone.setText("\u83b7\u53d6\u624b\u673a\u53f7\u5931\u8d25");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1024 is handled, and a denial of any permission leaves the failure
        // text.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            //已同意授权
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phone = telManager.getLine1Number();
            LogUtil.log("-----\u83b7\u53d6\u624b\u673a\u53f72---->" + phone);
            if (!MyTextUtils.isEmpty(phone)) {
                // Keeps the first three digits and everything from index 7 onward. For example,
                // "12345678901" becomes "123****8901".
                String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(7);
                tv_phone.setText(maskedPhone);
            } else {
                tv_phone.setText("\u83b7\u53d6\u624b\u673a\u53f7\u5931\u8d25");
            }
        } else {
            //未同意授权
            tv_phone.setText("\u83b7\u53d6\u624b\u673a\u53f7\u5931\u8d25");
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns true for an empty results array, because no entry is denied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Click(R.id.btn_login)
    public void btn_login() {
        Bundle bundle = new Bundle();
        // Open type 3 carries the detected number; without a number, open type 1 is used, the same
        // as the code-login button on LoginActivity.
        if (!MyTextUtils.isEmpty(phone)) {
            bundle.putInt("openType", 3);
            bundle.putString("phone", phone);
        } else {
            bundle.putInt("openType", 1);
        }
        UIManager.turnToAct(this, ForgetPWDActivity_.class, bundle);
    }

    @Click(R.id.tv_other_login)
    public void tv_other_login() {
        UIManager.turnToAct(this, LoginActivity_.class);
    }

    @Click(R.id.title_img_back)
    public void title_img_back() {
        // The event with false is posted before finish, so subscribers learn that login was
        // abandoned.
        EventBus.getDefault().post(new LoginActionEvent(false));
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
