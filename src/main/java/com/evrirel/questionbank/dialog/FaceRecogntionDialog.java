/*
 * Non-cancelable two-button dialog whose text comes from the dialog_face_recogntion layout. Each
 * button dismisses the dialog and then notifies the listener, if one is set. The confirm button
 * maps to waive and the cancel button maps to verification.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class FaceRecogntionDialog extends Dialog {
    private TextView  contentText, sureBtn, cancleBtn;
    private DialogClickLisener listener;
    private Activity activity;
    private String content;

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public FaceRecogntionDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_face_recogntion);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);
        setCancelable(false);
        initActions();
    }

    private void initActions() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener can open another dialog or
                // leave the screen without this one still showing.
                dismiss();
                if (listener != null) {
                    listener.waive();
                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.verification();
                }
            }
        });
    }
    public interface DialogClickLisener {
        void waive();
        void verification();
    }
}
