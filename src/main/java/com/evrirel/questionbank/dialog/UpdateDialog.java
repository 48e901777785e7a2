/*
 * Shows an update prompt whose body text is fixed at construction and whose title can be changed
 * later through setTitle. The sure button dismisses and calls positive, and the cancel button
 * dismisses and calls nativee. Cancelable is left at the default.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;

/**
 * Description: 更新Dialog
 */
public class UpdateDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private Button sureBtn, cancleBtn;

    private String title;
    private String content;

    private DialogClickLisener listener;

    /**
     * Stores the title and, once the views exist, writes it only if it is non-empty. A null or
     * empty title keeps whatever title the layout already shows.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleText != null && !TextUtils.isEmpty(title)) titleText.setText(title);
    }

    public interface DialogClickLisener {
        void positive();
        void nativee();
    }

    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    /**
     * init runs inside the constructor, so a title set afterwards reaches the screen through
     * setTitle's own view update rather than through init.
     */
    public UpdateDialog(Activity context, int themeResId, String content) {
        super(context, themeResId);
        this.content = content;

        init();
    }


    private void init() {
        setContentView(R.layout.dialog_update);

        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);

        contentText.setText(content);

        if (!TextUtils.isEmpty(title)) titleText.setText(title);

        initActions();
    }

    private void initActions() {

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.positive();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.nativee();
            }
        });
    }
}
