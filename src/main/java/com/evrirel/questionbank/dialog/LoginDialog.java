/*
 * Two-button dialog built from the dialog_login layout. Confirm dismisses the dialog and calls
 * positive; the other button dismisses it and calls cancel. Each call is made only when a listener
 * is set.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class LoginDialog extends Dialog {
    private TextView  sureBtn, cancleBtn;
    private DialogClickLisener listener;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public LoginDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_login);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);
        // The back key or an outside tap closes the dialog without calling either listener method,
        // so callers do not get cancel for every dismissal.
        setCancelable(true);
        initActions();
    }

    private void initActions() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.positive();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public interface DialogClickLisener {
        void positive();
        void cancel();
    }
}
