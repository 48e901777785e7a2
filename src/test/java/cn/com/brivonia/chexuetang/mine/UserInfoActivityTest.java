/*
 * Robolectric tests for the profile screen's sync-info and delete-account entries. Each test logs
 * a user in through MineTestSupport and builds the profile activity. It then clicks an entry and
 * follows the recorded intent into the next screen with open(). Because answers arrive later, it
 * polls with MineTestSupport.waitFor before asserting screen text, toasts, the stored isLogin
 * flag, which screens are finishing, and a log-in call made directly against the backend.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.RemoveUserActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SyncInfoActivity_;
import cn.com.brivonia.chexuetang.mine.activity.UserInfoActivity_;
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
 * The profile's account entries: sync info shows the platform record and then sends the user to
 * log in again; delete account, once confirmed, removes the account on the server and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * The application context shared by log-in and preference calls in both tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called before each test; the log-in, registration and direct calls below go to the
        // backend that MineTestSupport provides.
        MineTestSupport.server();
    }

    /**
     * Clicks the entry and takes the intent the shadow recorded, which consumes it. It checks that
     * the intent targets the expected class, then builds that class through setup() with the same
     * intent so its extras carry over. If nothing was started, next is null and the call throws.
     * The raw Class cast lets one helper return any screen type unchecked.
     */
    private <T> T open(UserInfoActivity_ profile, int entry, Class<T> screen) {
        profile.findViewById(entry).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class) screen, next).setup().get();
    }

    @Test
    public void syncInfoShowsThePlatformRecordThenAsksToLogInAgain() throws Exception {
        MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        UserInfoActivity_ profile = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        SyncInfoActivity_ sync = open(profile, R.id.layout_sync_info, SyncInfoActivity_.class);
        TextView name = sync.findViewById(R.id.tv_name);
        // The record arrives after the screen opens, so the test waits for the name before reading
        // the ID card and phone fields.
        MineTestSupport.waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals(MineTestSupport.IDCARD, ((TextView) sync.findViewById(R.id.tv_idCard)).getText().toString());
        assertEquals(MineTestSupport.PHONE, ((TextView) sync.findViewById(R.id.tv_phone)).getText().toString());
        // A tap before the sync has answered says 同步失败; the user taps again.
        MineTestSupport.waitFor(() -> {
            // The click is repeated inside the polled condition. peekNextStartedActivity leaves
            // the intent in place, so the assertion below can still take it.
            sync.findViewById(R.id.btn_sync).performClick();
            return shadowOf(sync).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity_.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        // Syncing also closes the profile screen that opened the sync screen.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void confirmedDeletionRemovesTheAccountAndLogsOut() throws Exception {
        // A fresh account is registered so that deleting it leaves the shared PHONE user intact
        // for other tests.
        MineTestSupport.call("POST", "v3/user/register", null, MineTestSupport.body("idcard", "440101198001011239",
                "phone", "13900000021", "password", "Leave#2024", "realname", "钱七", "licence_id", "2"));
        MineTestSupport.logIn(app, "13900000021", "Leave#2024");
        UserInfoActivity_ profile = Robolectric.buildActivity(UserInfoActivity_.class).setup().get();
        RemoveUserActivity_ remove = open(profile, R.id.layout_remove_user, RemoveUserActivity_.class);
        // This is the delete entry inside the remove screen; the confirm dialog's 注销 button is
        // tapped next.
        remove.findViewById(R.id.layout_remove_user).performClick();
        MineTestSupport.tap("注销");
        MineTestSupport.waitFor(remove::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The default is true, so this passes only if isLogin was explicitly stored as false.
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, true));
        assertTrue(profile.isFinishing());
        // Logging in again with the same credentials returns errcode -1, which shows the server no
        // longer has the account.
        assertEquals(-1, MineTestSupport.call("POST", "v3/user/login", null, MineTestSupport.body(
                "loginname", "13900000021", "password", "Leave#2024", "type", "1")).get("errcode").getAsInt());
    }
}
