/*
 * Drives the settings screen against the shared test server; open taps an entry, checks which
 * screen it started and builds that screen from the intent. The first test covers cache size and
 * clearing through a confirmation dialog, both push switches, the about, agreement and privacy
 * screens, and a version check that finds nothing newer. The second logs in, logs out and checks
 * that the server rejects the old token. The third starts a separate server reporting a newer
 * version, points the app at it and, in finally, stops it and points the app back at the shared
 * server so that later tests find a live address.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.AboutCheXueTangActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.SettingActivity_;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.receiver.DownLoadService;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.SDCardUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Settings: clear cache, push switches, about and the agreement and privacy texts, log-out, and
 * the version check against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The test application, used for the cache dir, preferences and started services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the shared server if needed and points the app's client at it, undoing any
        // earlier pointAt.
        MineTestSupport.server();
    }

    /**
     * The raw Class cast lets any screen type through to buildActivity, so callers must pass an
     * Activity class.
     */
    private <T> T open(SettingActivity_ settings, int entry, Class<T> screen) {
        settings.findViewById(entry).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the started screen from its intent so that it gets the extras the settings screen
        // set.
        return (T) Robolectric.buildActivity((Class) screen, next).setup().get();
    }

    @Test
    public void cacheSwitchesAndTexts() throws Exception {
        // Writes 3 × 1024 = 3072 bytes into the cache dir before the screen measures it.
        File cached = new File(app.getCacheDir(), "video.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        TextView size = settings.findViewById(R.id.file_size);
        // 3072 bytes divided by 1024 is 3, shown as 3KB.
        assertEquals("3KB", size.getText().toString());
        settings.findViewById(R.id.clear_cache_rl).performClick();
        // Clearing asks first; tapping the dialog's confirm button does the deletion.
        MineTestSupport.tap("确定");
        // An empty cache is shown with two decimals and a bytes unit, a different format from the
        // 3KB above.
        assertEquals("0.00B", size.getText().toString());
        assertFalse(cached.exists());

        // One click on each switch: the defaults passed to getPrefBoolean below are the opposite
        // of the expected values, so a key that was never written fails.
        settings.findViewById(R.id.push_switch).performClick();
        settings.findViewById(R.id.gexing_push_switch).performClick();
        assertTrue(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isPush, false));
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.CXT_GEXING_PUSH, true));

        AboutCheXueTangActivity_ about = open(settings, R.id.about_layout, AboutCheXueTangActivity_.class);
        assertTrue(((TextView) about.findViewById(R.id.text_about)).getText().toString().startsWith("车学堂是驾驶培训学习平台"));
        TPActivity_ agreement = open(settings, R.id.layout_userTP, TPActivity_.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title_bar_name)).getText().toString());
        // The WebView shadow keeps the last loadDataWithBaseURL call, so the agreement text can be
        // checked without rendering it.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_tp)).getLastLoadDataWithBaseURL().data.contains("<h3>用户协议</h3>"));
        TPActivity_ privacy = open(settings, R.id.layout_privacy, TPActivity_.class);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.title_bar_name)).getText().toString());
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web_tp)).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        // the manifest's version, the one the server also has
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.text_update)).getText().toString());
        // The server reports the same version as the manifest, so the check ends in a toast and no
        // dialog.
        settings.findViewById(R.id.check_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutEndsTheSessionOnTheServer() throws Exception {
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        View exit = settings.findViewById(R.id.exit_btn);
        // The log-out button shows only with a user logged in.
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        // Log-out goes through the server, so the test waits for the screen to finish.
        MineTestSupport.waitFor(settings::isFinishing);
        assertFalse(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, true));
        // Log-out leads to the log-in screen.
        assertEquals(LoginActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Errcode 401 for the old token shows that the server ended the session, not just the
        // device.
        assertEquals(401, MineTestSupport.call("GET", "v3/user/info", user.getToken(), null).get("errcode").getAsInt());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheApkDownload() throws Exception {
        // Reads the server's data file from the working directory and raises current_v to 2, above
        // the manifest's version.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject();
        data.getAsJsonObject("version").addProperty("current_v", 2);
        BackendServer newer = new BackendServer(data);
        // Port 0 lets the system pick a free port, so this server runs beside the shared one.
        newer.start(0);
        try {
            MineTestSupport.pointAt(newer);
            SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
            View dot = settings.findViewById(R.id.red_hint_point);
            // The red dot appears once the version answer arrives from the newer server.
            MineTestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
            settings.findViewById(R.id.check_update).performClick();
            MineTestSupport.tap("确定");
            // Confirming the update starts the download service instead of an activity.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());

            // the service fetches the package from the configured server, saves it and hands it to the installer
            Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            // getNextStartedActivity pops the intent it returns, so the lambda stores it in the
            // one-slot array for the checks below.
            MineTestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The package is saved under this name in the chexuetang directory.
            File apk = new File(SDCardUtils.makeDirecotry(app, "chexuetang"), "chexuetang.apk");
            assertTrue(apk.length() > 0);
        } finally {
            // Stops this server even when an assertion fails.
            newer.stop();
            // Points the app back at the shared server, so later tests do not keep the stopped
            // server's address.
            MineTestSupport.server();
        }
    }
}
