/*
 * Robolectric tests of the change-password screen against the backend test server. setUp logs the
 * learner in before building the activity, so the screen starts with a stored session, and submit
 * types the three fields and clicks confirm. One test carries a valid change through to the server
 * and the login screen, and the other checks the screen's own refusals and then a refusal from the
 * server. The @After method restores the password on the server's user record, because the success
 * test changes it and the other tests log in with MineTestSupport.PASSWORD.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.ChangePasswordActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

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
 * Change password (opened from the Mine tab when logged in): old, new and confirmation; the server
 * then takes the new password and the user is sent to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private BackendServer server;
    private ChangePasswordActivity_ activity;

    @Before
    public void setUp() throws Exception {
        server = MineTestSupport.server();
        MineTestSupport.logIn(RuntimeEnvironment.getApplication(), MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        activity = Robolectric.buildActivity(ChangePasswordActivity_.class).setup().get();
    }

    /**
     * This runs even when a test fails, so the server user keeps the password that later log-ins
     * in these tests use.
     */
    @After
    public void restorePassword() {
        server.findUser(MineTestSupport.PHONE).addProperty("password", MineTestSupport.PASSWORD);
    }

    /**
     * Fills old, new and confirmation in that order, then clicks confirm, so each case only needs
     * to supply the three strings.
     */
    private void submit(String old, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.old_password_ed)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password_ed)).setText(fresh);
        ((EditText) activity.findViewById(R.id.confirm_password_ed)).setText(again);
        activity.findViewById(R.id.password_congfirm_btn).performClick();
    }

    @Test
    public void newPasswordIsKeptAndTheUserLogsInAgain() throws Exception {
        submit(MineTestSupport.PASSWORD, "Other#2025", "Other#2025");
        MineTestSupport.waitFor(activity::isFinishing);
        assertEquals("您已成功修改密码,请您重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("the password is not kept on the device", "", PreferenceUtils.getPrefString(activity, PrefereStringUtil.Password, ""));
        // Logs in directly against the server with the new password; errcode 0 shows the server
        // stored it, not only that the screen reported success.
        assertEquals(0, MineTestSupport.call("POST", "v3/user/login", null, MineTestSupport.body(
                "loginname", MineTestSupport.PHONE, "password", "Other#2025", "type", "1")).get("errcode").getAsInt());
    }

    @Test
    public void badEntriesAreRefusedAndAWrongOldPasswordByTheServer() throws Exception {
        String[][] cases = {
                {"", "Other#2025", "Other#2025", "您尚未输入原密码!"},
                {MineTestSupport.PASSWORD, "Ab1#", "Ab1#", "输入新密码的长度不够!"},
                {MineTestSupport.PASSWORD, "Other#2025", "Other#2026", "请确保输入的密码一致！"},
                {MineTestSupport.PASSWORD, MineTestSupport.PASSWORD, MineTestSupport.PASSWORD, "请确保新密码和原密码不一致！"},
        };
        for (String[] c : cases) {
            submit(c[0], c[1], c[2]);
            // These cases are asserted right after the click with no wait, so each refusal comes
            // from the screen's checks before any request. The expected text also serves as the
            // failure message that names the case.
            assertEquals(c[3], c[3], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed entry with a wrong old password passes the local checks and reaches the
        // server, so its refusal arrives later and the test waits for it.
        submit("Wrong#2024", "Other#2025", "Other#2025");
        MineTestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
