/*
 * Picks the title and hint from the signType extra, encodes the current user's code into a QR
 * bitmap through QRCodeUtil, and wires the back button. initViews expects its four view fields to
 * be bound before it runs.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.QRCodeUtil;

/**
 * Offline class: shows the student's sign-in ("signType" 0) or sign-out (1) QR code for the
 * school's terminal to scan. The code holds the user id, the sign type and the time in seconds.
 */
public class CreatEwmActivity extends BaseActivity2 implements View.OnClickListener {
    ImageView title_img_back;
    TextView title_bar_name;
    ImageView image_ewm;
    TextView text_sign_hint;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        // No extras means 0, the sign-in variant; every nonzero value gets the sign-out texts.
        int signType = bundle == null ? 0 : bundle.getInt("signType");
        title_bar_name.setText(signType == 0 ? "签到二维码" : "签退二维码");
        text_sign_hint.setText(signType == 0 ? "请出示二维码签到" : "请出示二维码签退");
        UserModel user = UserModel.getUserModel(this);
        // The timestamp is taken once, when the views are set up. For user id 42 signing out this
        // gives "42&1&" followed by the current epoch seconds.
        String code = user.getUserid() + "&" + signType + "&" + System.currentTimeMillis() / 1000;
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(code, 400, 400, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0.2F, null);
        // A null result from QRCodeUtil leaves the image empty instead of crashing.
        if (bitmap != null) {
            image_ewm.setImageBitmap(bitmap);
        }
        title_img_back.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
