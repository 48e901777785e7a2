/*
 * Reports a failed verification by reusing the sign-out layout with every text overwritten, and
 * offers a retry or an exit. Both buttons dismiss before calling the listener: rectify for the
 * retry button and exit for the other. Back press and outside touches cannot cancel the dialog.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class SignOutFailDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private TextView sureBtn, cancleBtn;

    private long practiceTestTime;

    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void rectify();
        void exit();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public SignOutFailDialog(Activity context, int themeResId, long practiceTestTime) {
        super(context, themeResId);
        this.practiceTestTime = practiceTestTime;

        init(context);
    }


    private void init(Activity context) {
        // This layout is shared with SignOutDialog, so the four view ids looked up below must stay
        // in it for both classes.
        setContentView(R.layout.dialog_sign_out);

        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);

        titleText.setText("提示");
        contentText.setText("验证失败");
        sureBtn.setText("重新验证");
        cancleBtn.setText("退出");

        setCancelable(false);

        initActions();
    }

    private void initActions() {

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, either button only closes the dialog.
                dismiss();
                if (listener != null) listener.rectify();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.exit();
            }
        });
    }
}
