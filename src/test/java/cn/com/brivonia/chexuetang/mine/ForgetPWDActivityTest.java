/*
 * Drives the SMS-code screen in its three uses. Code log-in and forgot password are both reached
 * by clicking a link on a freshly built login screen, while the error test builds the screen
 * directly with openType 1. The helper enterCode asks the test server for a code, reads the newly
 * issued code back from the server and submits it. The forgot-password test then continues on
 * SetNewPwdActivity_ and confirms the new password with a direct server log-in. The @After method
 * restores the learner's server password after each test.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.mine.activity.ForgetPWDActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SetNewPwdActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The SMS-code screens opened from the log-in screen: log in with a code, and forgot password
 * (code check, then a new password the server keeps); a bad phone or a wrong code goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPWDActivityTest {
    private static final String NEW_PASSWORD = "Fresh#2025";
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MineTestSupport.server();
    }

    @After
    public void restorePassword() {
        server.findUser(MineTestSupport.PHONE).addProperty("password", MineTestSupport.PASSWORD);
    }

    /** Starts the screen the log-in screen opens by a click, asks for a code and types it in. */
    private ForgetPWDActivity_ enterCode(int linkId) throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(linkId).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPWDActivity_.class.getName(), next.getComponent().getClassName());
        // The test checks that the click started ForgetPWDActivity_ and builds the screen from
        // that same intent, so the extras the login screen chose for each link reach it.
        ForgetPWDActivity_ activity = Robolectric.buildActivity(ForgetPWDActivity_.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(MineTestSupport.PHONE);
        // Remembers the code sent before this click, so the wait below ends only once a new code
        // has been issued. Otherwise a code left over from an earlier request could be typed.
        String before = server.lastSmsCode(MineTestSupport.PHONE);
        activity.findViewById(R.id.btn_get_phone_code).performClick();
        MineTestSupport.waitFor(() -> !Objects.equals(before, server.lastSmsCode(MineTestSupport.PHONE)));
        ((EditText) activity.findViewById(R.id.edit_code)).setText(server.lastSmsCode(MineTestSupport.PHONE));
        activity.findViewById(R.id.btn_find_pwd).performClick();
        return activity;
    }

    @Test
    public void smsCodeLogsInAndOpensTheMainScreen() throws Exception {
        ForgetPWDActivity_ activity = enterCode(R.id.btn_code_login);
        // Log-in completes later; the isLogin flag turning true marks that the session has been
        // stored.
        MineTestSupport.waitFor(() -> PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        // The stored user's id card matches the test learner, which shows the user came from the
        // server's answer for this phone.
        assertEquals(MineTestSupport.IDCARD, UserModel.getUserModel(app).getIdcard());
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsANewPasswordTheServerAccepts() throws Exception {
        PreferenceUtils.setPrefBoolean(app, PrefereStringUtil.has_first_login, true);
        ForgetPWDActivity_ activity = enterCode(R.id.text_forget_pwd);
        // peek leaves the intent in place, so the following get can still take it. The wait ends
        // once the code check has started the next screen.
        MineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPwdActivity_.class.getName(), next.getComponent().getClassName());

        SetNewPwdActivity_ set = Robolectric.buildActivity(SetNewPwdActivity_.class, next).setup().get();
        ((EditText) set.findViewById(R.id.new_pwd)).setText(NEW_PASSWORD);
        ((EditText) set.findViewById(R.id.new_pwd_again)).setText(NEW_PASSWORD);
        set.findViewById(R.id.btn_ok).performClick();
        MineTestSupport.waitFor(set::isFinishing);
        assertEquals(LoginActivity_.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // errcode 0 from a direct log-in with the new password shows the server accepted it.
        assertEquals(0, MineTestSupport.call("POST", "v3/user/login", null, MineTestSupport.body(
                "loginname", MineTestSupport.PHONE, "password", NEW_PASSWORD, "type", "1")).get("errcode").getAsInt());
    }
    @Test
    public void aBadPhoneOrAWrongCodeGoesNoFurther() throws Exception {
        Intent intent = new Intent(app, ForgetPWDActivity_.class).putExtra("openType", 1);
        ForgetPWDActivity_ activity = Robolectric.buildActivity(ForgetPWDActivity_.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("12345678901");
        activity.findViewById(R.id.btn_get_phone_code).performClick();
        // This is asserted at once without waiting, so the malformed number is refused on the
        // click, before any code is requested.
        assertEquals("手机号格式不正确!", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_phone)).setText(MineTestSupport.PHONE);
        String before = server.lastSmsCode(MineTestSupport.PHONE);
        activity.findViewById(R.id.btn_get_phone_code).performClick();
        MineTestSupport.waitFor(() -> !Objects.equals(before, server.lastSmsCode(MineTestSupport.PHONE)));
        // Picks a code that always differs from the one just sent: 000000, or 000001 when the real
        // code is 000000.
        String wrong = server.lastSmsCode(MineTestSupport.PHONE).equals("000000") ? "000001" : "000000";
        ((EditText) activity.findViewById(R.id.edit_code)).setText(wrong);
        activity.findViewById(R.id.btn_find_pwd).performClick();
        MineTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused code, no session is stored and no further screen is started.
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
