/*
 * Dialog in the Dialog_FS style whose layout, activity_loading, is set in onCreate, so it is
 * inflated on first show rather than in the constructor.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.evrirel.questionbank.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity, R.style.Dialog_FS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }
}
