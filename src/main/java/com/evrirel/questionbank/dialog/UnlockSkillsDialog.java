/*
 * Shows a single unlock button, which dismisses the dialog and then calls the listener's positive
 * method if one is set.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evrirel.questionbank.R;

public class UnlockSkillsDialog extends Dialog {

    private Button unlockBtn;

    private DialogClickLisener listener;

    public interface DialogClickLisener {
        void positive();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public UnlockSkillsDialog(Activity context, int themeResId) {
        super(context, themeResId);

        initViews();
    }

    private void initViews() {
        // Cancelable is left at the Dialog default, so back press can close the dialog without any
        // callback reaching the listener.
        setContentView(R.layout.dialog_unlock_skills);

        unlockBtn = findViewById(R.id.unlock_btn);

        unlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.positive();
            }
        });

    }

}
