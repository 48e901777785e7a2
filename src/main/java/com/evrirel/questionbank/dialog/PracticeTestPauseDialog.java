/*
 * Non-cancelable pause dialog that shows two strings supplied by the caller, progress and time,
 * with one continue button. The button dismisses the dialog and calls positive on the listener if
 * one is set.
 */
package com.evrirel.questionbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class PracticeTestPauseDialog extends Dialog {
    private TextView proText, timeText;
    private Button continueBtn;
    private DialogClickLisener listener;
    private String pro;
    private String time;

    /**
     * Builds a bare dialog with no layout and no button handler; only the four-argument
     * constructor sets these up.
     */
    public PracticeTestPauseDialog(Context context) {
        super(context);
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public PracticeTestPauseDialog(Context context, int themeResId, String pro, String time) {
        super(context, themeResId);
        this.pro = pro;
        this.time = time;
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.dialog_practice_pause_test);
        // The progress and time strings go into the views with ids score_text and undone_text in
        // dialog_practice_pause_test.
        proText = findViewById(R.id.score_text);
        timeText = findViewById(R.id.undone_text);
        continueBtn = findViewById(R.id.continue_btn);
        proText.setText(pro);
        timeText.setText(time);
        setCancelable(false);

        continueBtn.setOnClickListener(new View.OnClickListener() {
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
