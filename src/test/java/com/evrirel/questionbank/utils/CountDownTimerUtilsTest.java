/*
 * Calls the timer's onTick and onFinish directly, without running a countdown, and checks the
 * button's text, clickability and colour after each call.
 */
package com.evrirel.questionbank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.evrirel.questionbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerUtilsTest {

    @Test
    public void resendButtonCountsDownThenComesBack() {
        Context context = RuntimeEnvironment.getApplication();
        TextView button = new TextView(context);
        CountDownTimerUtils timer = new CountDownTimerUtils(button, 60000, 1000);

        // With 59000 ms left the button reads 59 seconds and stays unclickable.
        timer.onTick(59000);
        assertEquals("59s后重发", button.getText().toString());
        assertFalse(button.isClickable());
        assertEquals(context.getColor(R.color.text_color3), button.getCurrentTextColor());

        // onFinish makes the button clickable again and gives it the other colour.
        timer.onFinish();
        assertEquals("重新获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
        assertEquals(context.getColor(R.color.timeCome2), button.getCurrentTextColor());
    }
}
