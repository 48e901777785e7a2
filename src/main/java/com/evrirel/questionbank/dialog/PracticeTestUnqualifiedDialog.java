/*
 * Shows a non-cancelable result dialog after a failed practice test. The constructor takes the
 * score, the undone count and the error count, and builds the views right away. Each of the three
 * buttons dismisses the dialog before any callback runs. Reset and subject go to the listener,
 * while continue only closes.
 */
package com.evrirel.questionbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;

/**
 * Description: The dialog for 模拟测试不合格
 */
public class PracticeTestUnqualifiedDialog extends Dialog {

    private TextView titleText;
    private TextView scoreText;
    private TextView undoneText;
    private TextView errorText;
    private Button resetBtn, continueBtn, subjectBtn;

    private int score, undone, error;

    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void reset();
        void subject();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    /**
     * The values must be final at construction, because initViews runs here and writes them into
     * the views once.
     */
    public PracticeTestUnqualifiedDialog(Context context, int themeResId, int score, int undone, int error) {
        super(context, themeResId);

        this.score = score;
        this.undone = undone;
        this.error = error;

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_practice_test_unqualified);

        titleText = findViewById(R.id.title_text);
        scoreText = findViewById(R.id.score_text);
        undoneText = findViewById(R.id.undone_text);
        errorText = findViewById(R.id.error_text);
        resetBtn = findViewById(R.id.reset_btn);
        continueBtn = findViewById(R.id.continue_btn);
        subjectBtn = findViewById(R.id.subject_btn);

        scoreText.setText("您当前考试得分" + score + "分");
        // Concatenating with an empty string makes a String. Passing the bare int to setText would
        // instead treat it as a string resource id.
        undoneText.setText(undone + "");
        errorText.setText(error + "");
        titleText.setText("成绩不合格");

        // Back press and outside touches cannot close the dialog, so the user has to pick one of
        // the three buttons.
        setCancelable(false);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener reacts. With no listener set, the
                // button only closes the dialog.
                dismiss();
                if (listener != null) listener.reset();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        subjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.subject();
            }
        });
    }

}
