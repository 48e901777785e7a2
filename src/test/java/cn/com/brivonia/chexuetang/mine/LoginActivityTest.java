/*
 * Tests of the password log-in screen. setUp sets the hasAgreePriAndUT preference to true, and
 * fill builds a fresh LoginActivity_, types the credentials and copies the captcha's own code into
 * the code field. Each test then clicks log-in and checks the outcome through preferences, the
 * latest toast and the next started activity. The lockout test seeds the failure counter and the
 * time of the first failure in preferences before the screen is built.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.ui.ValidationCode;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account log-in with password, captcha and agreement against the stand-in server, and the
 * 30-minute lockout after repeated failures.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MineTestSupport.server();
        PreferenceUtils.setPrefBoolean(app, PrefereStringUtil.hasAgreePriAndUT, true);
    }

    private LoginActivity_ fill(String name, String password) {
        LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_edit_userName)).setText(name);
        ((EditText) activity.findViewById(R.id.login_edit_userPassword)).setText(password);
        // The captcha view exposes the code it draws, so the correct answer can be typed without
        // reading the image.
        ValidationCode captcha = activity.findViewById(R.id.vali_code_img);
        ((EditText) activity.findViewById(R.id.edit_very_code)).setText(captcha.getCode());
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndOpensTheMainScreen() throws Exception {
        LoginActivity_ activity = fill(MineTestSupport.IDCARD, MineTestSupport.PASSWORD);
        activity.findViewById(R.id.btn_user_login).performClick();
        // Log-in completes later; the isLogin flag marks when the session is stored, and by then
        // the main screen has been started.
        MineTestSupport.waitFor(() -> PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // A successful log-in leaves the failure counter at 0; the default of -1 would show the
        // key was never written.
        assertEquals(0, PreferenceUtils.getPrefInt(app, PrefereStringUtil.LOGIN_FAIL_TIMES, -1));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndCountsTheFailure() throws Exception {
        LoginActivity_ activity = fill(MineTestSupport.IDCARD, "Wrong@2024");
        activity.findViewById(R.id.btn_user_login).performClick();
        // Waits for the failure counter to reach 1, which happens once the server's refusal has
        // been handled.
        MineTestSupport.waitFor(() -> PreferenceUtils.getPrefInt(app, PrefereStringUtil.LOGIN_FAIL_TIMES, 0) == 1);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        // The captcha field is cleared after a failed attempt, so the next try needs a new code.
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_very_code)).getText().toString());
    }

    @Test
    public void fiveFailuresInAWindowBlockLogInForHalfAnHour() {
        int now = (int) (System.currentTimeMillis() / 1000);
        PreferenceUtils.setPrefInt(app, PrefereStringUtil.LOGIN_FAIL_TIMES, 5);
        // The first-failure time is stored as epoch seconds in an int. With five failures and the
        // first one 29 minutes ago, one minute of the 30-minute window remains, so even the
        // correct password is refused.
        PreferenceUtils.setPrefInt(app, PrefereStringUtil.FIRST_LOGIN_FAIL_TIME, now - 29 * 60);
        LoginActivity_ activity = fill(MineTestSupport.IDCARD, MineTestSupport.PASSWORD);
        activity.findViewById(R.id.btn_user_login).performClick();
        // The toast is checked without waiting, so the lockout is decided on the click before any
        // request. The button stays enabled for a later try.
        assertEquals("登录失败频繁，请三十分钟后再次尝试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_user_login).isEnabled());
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
    }

    @Test
    public void aWrongCaptchaStopsBeforeTheServer() {
        LoginActivity_ activity = fill(MineTestSupport.IDCARD, MineTestSupport.PASSWORD);
        ((EditText) activity.findViewById(R.id.edit_very_code)).setText("####");
        activity.findViewById(R.id.btn_user_login).performClick();
        assertEquals("验证码验证不通过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePasswordStaysHiddenUntilShowIsTicked() {
        LoginActivity_ activity = fill(MineTestSupport.IDCARD, MineTestSupport.PASSWORD);
        EditText password = activity.findViewById(R.id.login_edit_userPassword);
        CheckBox show = activity.findViewById(R.id.pwd_see_cb);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
