/*
 * Generic non-cancelable confirm/cancel dialog that shows the content passed to the constructor
 * and an optional title. Confirm calls positive and cancel calls nativee on the listener, each
 * after dismissing. The views are looked up in the constructor, so setTitle can be called any time
 * after construction and changes the title text at once.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class HintDialog extends Dialog {
    private TextView  contentText;
    private Button sureBtn, cancleBtn;
    private DialogClickLisener listener;
    /**
     * title stays null until setTitle runs, and content is read only once, in init.
     */
    private String content,title;
    private TextView titleText;

    /**
     * title is applied to the title text; a null or empty title keeps the current text.
     */
    public void setTitle(String title) {
        this.title = title;
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * The listener can be set or replaced before or after show, because each click reads the field
     * at the moment it happens.
     */
    public void setListener(DialogClickLisener listener) {
        this.listener = listener;
    }

    public HintDialog(Activity activity, int themeResId, String content) {
        super(activity, themeResId);
        this.content = content;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_normal1);
        titleText=findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        sureBtn = findViewById(R.id.sure_btn);
        cancleBtn = findViewById(R.id.cancle_btn);
        contentText.setText(content);
            // A null or empty title leaves the layout's default title text in place.
            if(!TextUtils.isEmpty(title)){
        titleText.setText(title);
            }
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
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.nativee();
                }
            }
        });
    }
    public interface DialogClickLisener {
        void positive();
        void nativee();
    }
}
