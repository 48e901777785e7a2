/*
 * Count-down for a "resend code" text view. Each tick disables the view and shows the remaining
 * seconds with the first two characters in red. On finish, the view shows the retry prompt and
 * becomes clickable again. Timing comes from the CountDownTimer superclass.
 */
package com.evrirel.questionbank.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class CountDownTimerUtils extends CountDownTimer {

    /**
     * Held for the timer's whole life and touched on every tick, so it must not be null.
     */
    private TextView mTextView;

//millisInFuture 是总毫秒数  countDownInterval 是时间间隔
    public CountDownTimerUtils(TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, e.g. 59400 ms shows "59s后重发" with "59" in red; below ten seconds,
        // e.g. "9s后重发", the red span covers "9s".
        mTextView.setClickable(false);
        mTextView.setText(millisUntilFinished / 1000 + "s后重发");
        mTextView.setTextSize(14);
        mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_color3));
        SpannableString spannableString = new  SpannableString(mTextView.getText().toString());   //获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        //前两个字符标红
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        // Restores clickability that onTick removed, so the user can request a new code.
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setTextColor(mTextView.getResources().getColor(R.color.timeCome2));
    }
}
