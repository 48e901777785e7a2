/*
 * Non-cancelable notice that the exam time ran out and the paper was submitted automatically,
 * showing the score passed to the constructor. Its single button dismisses the dialog and calls
 * positive on the listener when one is set.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;

/**
 * 考试时间已到,系统自动交卷
 * 当前考试得分90分
 */
public class HandInPapersDialog extends Dialog {
    private TextView titleText, contentText, sureBtn, cancleBtn;
    private DialogClickLisener listener;
    /**
     * Whole-number score inserted into the second line of the message; for example, a score of 85
     * appears as "85" before the unit.
     */
    private int score;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public HandInPapersDialog(Activity activity, int themeResId, int score) {
        super(activity, themeResId);
        this.score = score;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_hand_in_papers);
        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        contentText.setText("考试时间已到，系统自动交卷\n当前考试得分" + score+"分");
        setCancelable(false);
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
    }
    public interface DialogClickLisener {
        void positive();
    }
}
