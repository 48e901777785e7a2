/*
 * Non-cancelable confirmation shown when the user tries to leave a practice session. It warns that
 * study time is recorded only once a single session reaches QuestionBankHelper.logDurationLimit
 * minutes. Each button first dismisses the dialog and then, if a listener is set, reports the
 * choice through DialogClickLisener: the confirm button calls exit and the cancel button calls
 * goOn.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.helper.QuestionBankHelper;

public class ClassHourExitDialog extends Dialog {
    private TextView titleText, contentText, sureBtn, cancleBtn;
    private DialogClickLisener listener;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public ClassHourExitDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        init(activity);
    }

    private void init(Activity activity) {
        setContentView(R.layout.dialog_sign_out);
        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);
        titleText.setText("确定退出练习?");
        // The limit is read once while the dialog is built, so a later change to logDurationLimit
        // does not update a dialog that already exists.
        contentText.setText("单次练习满" + QuestionBankHelper.logDurationLimit+"分钟才记录学时");
        cancleBtn.setText("继续答题");
        sureBtn.setText("退出");
        // The back key and outside taps do nothing, so the two buttons are the only way to close
        // it.
        setCancelable(false);
        initActions();
    }

    private void initActions() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.exit();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.goOn();
                }
            }
        });
    }



    public interface DialogClickLisener {
        //退出
        void exit();
        //继续答题
        void goOn();
    }
}
