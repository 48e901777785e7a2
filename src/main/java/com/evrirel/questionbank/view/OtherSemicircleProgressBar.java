/*
 * Colours the half-ring gauge in blue on a light ring.
 */
package com.evrirel.questionbank.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The half-ring gauge of the score card, in blue on a light ring.
 */
public class OtherSemicircleProgressBar extends SemicircleProgressBar {
    public OtherSemicircleProgressBar(Context context) {
        this(context, null);
    }

    public OtherSemicircleProgressBar(Context context, AttributeSet attrs) {
        // The colours are set after the parent constructor returns, so they replace whatever it
        // set on these three paints.
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#DDE8F7"));
        frontPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setProgress(int progress) {
        super.setProgress(progress);
    }
}
