/*
 * Builds its whole layout in code in the constructor: a phone field, a code field with a button
 * beside it, and a confirm button, all in a vertical white panel. Both buttons read the fields at
 * click time, trim them and forward them to the listener. Nothing is checked here, so empty
 * strings pass through. Sending, validation and dismissing are all left to the listener, because
 * the dialog never closes itself.
 */
package com.evrirel.questionbank.projecttwo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a phone number and its SMS code before a video course is paid: "获取验证码" asks the
 * listener to send a code, "确定" hands over the number and the code.
 */
public class BandPhoneDialog extends Dialog {

    public interface DialogClickLisener {
        void getPhoneCode(String phone);

        void verifCode(String phone, String code);
    }

    private DialogClickLisener listener;

    public BandPhoneDialog(Context context, int theme) {
        super(context, theme);
        // Converts 16 density-independent pixels to pixels; for example, at density 2.0 the
        // padding is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        final EditText phone = new EditText(context);
        phone.setHint("请输入手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phone);
        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        final EditText code = new EditText(context);
        code.setHint("请输入验证码");
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A width of 0 with weight 1 lets the code field take all the space the button leaves.
        codeRow.addView(code, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button getCode = new Button(context);
        getCode.setText("获取验证码");
        codeRow.addView(getCode);
        root.addView(codeRow);
        Button ok = new Button(context);
        ok.setText("确定");
        root.addView(ok);
        setContentView(root);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setListener is called do nothing.
                if (listener != null) {
                    listener.getPhoneCode(phone.getText().toString().trim());
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.verifCode(phone.getText().toString().trim(), code.getText().toString().trim());
                }
            }
        });
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }
}
