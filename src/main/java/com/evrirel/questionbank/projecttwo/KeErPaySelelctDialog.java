/*
 * Bottom dialog for choosing the pay method: 1 selects WeChat and is the default, 2 selects
 * Alipay. Tapping a box swaps the blue and gray selection images and records the type, and the pay
 * button reports that type through DialogClickLisener.
 */
package com.evrirel.questionbank.projecttwo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.utils.PhoneUtil;

public class KeErPaySelelctDialog extends Dialog {
    private Context mContext;
    private DialogClickLisener listener;
    private boolean isPayment = true;
    /**
     * Starts at 1, so pressing pay without tapping either box reports WeChat.
     */
    protected int payType = 1;
    private boolean isYati;

    public interface DialogClickLisener {
        void positive(int payType);
    }

    /**
     * Only the themed constructor calls initViews; this one leaves the dialog without content or
     * click handlers.
     */
    public KeErPaySelelctDialog(Context context) {
        super(context);
    }

    public KeErPaySelelctDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.isYati = isYati;
        initViews();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }


    private void initViews() {
        setContentView(R.layout.dialog_pay_select);
        ImageView close_img = findViewById(R.id.close_img);
        RelativeLayout wechat_box = findViewById(R.id.wechat_box);
        ImageView wechat_select_img = findViewById(R.id.wechat_select_img);
        RelativeLayout alipay_box = findViewById(R.id.alipay_box);
        ImageView alipay_select_img = findViewById(R.id.alipay_select_img);
        Button payment_btn = findViewById(R.id.payment_btn);
        // Widens the close icon's tap area by 30 on each side so the small icon is easier to hit.
        PhoneUtil.expandViewTouchDelegate(close_img, 30, 30, 30, 30);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        wechat_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechat_select_img.setBackgroundResource(R.mipmap.select_blue_img);
                alipay_select_img.setBackgroundResource(R.mipmap.select_gray_img);
                payType=1;
            }
        });
        alipay_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType=2;
                alipay_select_img.setBackgroundResource(R.mipmap.select_blue_img);
                wechat_select_img.setBackgroundResource(R.mipmap.select_gray_img);
            }
        });
        payment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismisses first, then reports the choice; without a listener the selection is
                // simply dropped.
                dismiss();
                if (listener != null) {
                    listener.positive(payType);
                }
            }
        });
    }
}
