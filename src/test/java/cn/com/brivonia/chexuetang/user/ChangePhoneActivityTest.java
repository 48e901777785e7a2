/*
 * Checks the change-phone screen's title and the order of the checks OK runs: an empty phone, then
 * a malformed phone, then a missing code, each reported by its own toast. Only the phone field
 * changes between steps, so the latest toast shows which check stopped the change.
 */
package cn.com.brivonia.chexuetang.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void showsTheScreenAndChecksPhoneThenCodeBeforeChanging() {
        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertEquals("更换手机号", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());

        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());

        EditText phone = activity.findViewById(R.id.edit_phone);
        phone.setText("12345");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("手机号格式不正确!", ShadowToast.getTextOfLatestToast());

        // Five digits fail the format check, and this eleven-digit number passes it, so the next
        // toast is about the missing code.
        phone.setText("13800138000");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
    }
}
