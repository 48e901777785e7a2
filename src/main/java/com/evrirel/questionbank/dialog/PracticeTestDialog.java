/*
 * Result dialog for a practice test showing the score, the number of unanswered questions and a
 * pass/fail title. The constructor builds the views, picks the button set from type, and then
 * calls updateTitle. updateTitle compares the score with a passing mark read from
 * SharedPreferencesDB or from the subject's exam rules. setSubjectId runs updateTitle again, so
 * the title reflects the subject only after that call. Each button dismisses the dialog and calls
 * positive, negative or negativeBack on the listener.
 */
package com.evrirel.questionbank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;

public class PracticeTestDialog extends Dialog {
    private TextView titleText, scoreText, undoneText;
    private Button continueBtn, exitBtn,exitBtn1;
    private DialogClickLisener listener;
    private double score;
    private int undone;
    private int type;
    /**
     * Stays 0 until setSubjectId is called, and the constructor's first updateTitle uses that
     * value when it looks up exam rules.
     */
    private int subjectId;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        updateTitle();
    }

    public PracticeTestDialog(Context context, int themeResId, double score, int undone, int type) {
        super(context, themeResId);
        this.score = score;
        this.undone = undone;
        this.type = type;
        initViews();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    private void initViews() {

        setContentView(R.layout.dialog_practice_test);
        titleText = findViewById(R.id.title_text);
        scoreText = findViewById(R.id.score_text);
        undoneText = findViewById(R.id.undone_text);
        exitBtn = findViewById(R.id.exit_btn);
        exitBtn1 = findViewById(R.id.exit_btn1);
        continueBtn = findViewById(R.id.continue_btn);
        // Shown as Java's double text, so a score of 85 appears as 85.0.
        scoreText.setText(score + "");
        undoneText.setText(undone + "");
        setCancelable(false);

        // type 1 relabels the continue button as a retake, 2 hides it, and 3 shows the second exit
        // button; any other value keeps the layout's defaults.
        switch (type) {
            case 1:
                continueBtn.setText("重考");
                break;
            case 2:
                continueBtn.setVisibility(View.GONE);
                break;
            case 3:
                exitBtn1.setVisibility(View.VISIBLE);
                break;
        }
        updateTitle();
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.positive();
                }
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.negative();
                }
            }
        });
        exitBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.negativeBack();
                }
            }
        });
    }

    private void updateTitle() {
        // passing score: default 90, overridden by stored value or exam rules
        double textRes = 90;
        // The stored mark applies only when the vipbox preference is "2"; in every other case the
        // mark stays 90.
        if (SharedPreferencesDB.getInstance(getContext()).getPreFerences("vipbox").equals("2")) {
            // A non-empty textSec preference takes priority over the exam rules. It must parse as
            // a number, or parseDouble throws NumberFormatException.
            if (!SharedPreferencesDB.getInstance(getContext()).getPreFerences("textSec").equals("")) {
                 textRes = Double.parseDouble(SharedPreferencesDB.getInstance(getContext()).getPreFerences("textSec"));
            } else if (QuestionBankHelper.getExaminationRules(getContext(), subjectId) != null) {
               textRes =  QuestionBankHelper.getExaminationRules(getContext(), subjectId).pass_score;
            }
        }
        // A score equal to the mark passes: with a mark of 90, 89.5 fails and 90.0 passes.
        if (score < textRes) {
            titleText.setText("成绩不合格");
        } else {
            titleText.setText("成绩合格");
        }
    }

    public interface DialogClickLisener {
        void positive();

        void negative();

        void negativeBack();
    }
}
