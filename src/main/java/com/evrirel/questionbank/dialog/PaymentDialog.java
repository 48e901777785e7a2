/*
 * Payment sheet that shows a price, lets the user pick payment method 1 or 2, and requires an
 * agreement checkbox before paying. All views and click handlers are set up in the four-argument
 * constructor. payType and isPayment are fields that the handlers change and the pay button reads.
 * When the pay button is pressed with the agreement checked, the dialog dismisses and passes
 * payType to the listener; otherwise a toast asks the user to agree. Two text links open the
 * privacy policy and the user agreement from the app assets in WebActivity.
 */
package com.evrirel.questionbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.ui.WebActivity;
import com.evrirel.questionbank.utils.PhoneUtil;

public class PaymentDialog extends Dialog {

    private Context mContext;

    /**
     * Builds a plain dialog: no layout is set, no handlers are attached and mContext stays null.
     * The four-argument constructor does all the setup.
     */
    public PaymentDialog(Context context) {
        super(context);
    }

    private DialogClickLisener listener;
    /**
     * Agreement checkbox state. It starts checked, so paying works without the user touching it.
     */
    private boolean isPayment = true;
    private TextView  moneyText;
    private double price;
//    1微信，2支付宝
    protected  int payType =1;
    /**
     * When false, the yati_box and middle_img views are hidden.
     */
    private boolean isYati;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public PaymentDialog(Context context, int themeResId, double price,boolean isYatiPay) {
        super(context, themeResId);
        mContext = context;
        this.price = price;
        this.isYati=isYatiPay;
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.dialog_payment);
        ImageView close = findViewById(R.id.close_img);

        RelativeLayout wechat = findViewById(R.id.wechat_box);
        final ImageView wechatSelect = findViewById(R.id.wechat_select_img);

        RelativeLayout alipay = findViewById(R.id.alipay_box);
        final ImageView alipaySelect = findViewById(R.id.alipay_select_img);
        final ImageView paymentSelect = findViewById(R.id.payment_select_img);
        TextView xieyi = findViewById(R.id.xieyi_text);
        TextView zheche= findViewById(R.id.zheche_text);

        Button payment = findViewById(R.id.payment_btn);
        moneyText = findViewById(R.id.money_text);
        // Enlarges the close icon's touch area by 30 on each side; the unit is whatever PhoneUtil
        // applies.
        PhoneUtil.expandViewTouchDelegate(close, 30, 30, 30, 30);
        if (!isYati){
            findViewById(R.id.yati_box).setVisibility(View.GONE);
            findViewById(R.id.middle_img).setVisibility(View.GONE);
        }

        // The price goes through Java's double-to-string conversion, so 9.9 shows as ¥9.9 and 10
        // shows as ¥10.0.
        moneyText.setText("¥"+price);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatSelect.setBackgroundResource(R.mipmap.select_blue_img);
                alipaySelect.setBackgroundResource(R.mipmap.select_gray_img);
                payType=1;
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType=2;
                alipaySelect.setBackgroundResource(R.mipmap.select_blue_img);
                wechatSelect.setBackgroundResource(R.mipmap.select_gray_img);
            }
        });

        paymentSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the agreement flag and its icon: checked shows small_correct_img and
                // unchecked shows select_gray_img.
                if(isPayment) {
                    paymentSelect.setBackgroundResource(R.mipmap.select_gray_img);
                    isPayment=false;
                }else{
                    isPayment=true;
                    paymentSelect.setBackgroundResource(R.mipmap.small_correct_img);
                }
            }
        });

        findViewById(R.id.zheche_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startSelf(mContext, "隐私协议", "file:////android_asset/privacy_policy1.html");
            }
        });
        findViewById(R.id.xieyi_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startSelf(mContext, "用户协议", "file:////android_asset/user_agreement.html");
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only on the agreed path. With the box unchecked it stays
                // open and shows the toast instead.
                if(isPayment){
                     dismiss();
                    if (listener != null) {
                        listener.positive(payType);
                    }
                }else {
                    Toast.makeText(mContext, "请同意用户协议", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }




    public interface DialogClickLisener {
        void positive(int payType);
    }
}
