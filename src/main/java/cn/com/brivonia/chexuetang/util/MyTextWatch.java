/*
 * Only afterTextChanged acts. It edits the Editable it receives, which must belong to the EditText
 * passed in for the cursor reset to fit.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input at most maxLength characters; longer input is cut and the user told.
 */
public class MyTextWatch implements TextWatcher {
    private final Context context;
    private final EditText editText;
    private final int maxLength;

    public MyTextWatch(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting re-enters afterTextChanged, but the length then equals maxLength, so the
            // second call stops. Typing 25 characters with maxLength 20 removes characters 20 to
            // 24 once.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            Toast.makeText(context, "最多输入" + maxLength + "个字符", 0).show();
        }
    }
}
