/*
 * Asks the user to confirm leaving a practice session, and picks its wording by whether the
 * elapsed time reaches the minimum recorded duration. The limit comes from
 * QuestionBankHelper.logDurationLimit in minutes, while the elapsed time arrives in milliseconds.
 * Both buttons dismiss the dialog and then forward to the listener: confirm goes to saveSignOut
 * and cancel goes to waive.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.helper.QuestionBankHelper;

public class SignOutDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private TextView sureBtn, cancleBtn;

    private long practiceTestTime;

    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void saveSignOut();
        void waive();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public SignOutDialog(Activity context, int themeResId, long practiceTestTime) {
        super(context, themeResId);
        this.practiceTestTime = practiceTestTime;

        init(context);
    }


    private void init(Activity context) {
        setContentView(R.layout.dialog_sign_out);

        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);

        // Minutes are turned into milliseconds with long factors to match practiceTestTime. If the
        // limit were 30, the threshold would be 1,800,000 ms, and a time of exactly that already
        // counts.
        if (practiceTestTime >= QuestionBankHelper.logDurationLimit * 60L * 1000L) {
            titleText.setText("请确认签退以保存学时");
            // Integer division truncates, so 1,950,000 ms shows as 32 minutes, not 32.5.
            contentText.setText("本次练习时间为" + (practiceTestTime / 60L / 1000L) + "分钟");
            sureBtn.setText("保存签退");
        } else {
            // Below the limit the confirm button keeps its layout text, yet it still calls
            // saveSignOut.
            titleText.setText("确定退出练习?");
            contentText.setText("单次练习满" + QuestionBankHelper.logDurationLimit + "分钟才记录学时");
        }

        setCancelable(false);

        initActions();
    }

    private void initActions() {

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.saveSignOut();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.waive();
            }
        });
    }
}
