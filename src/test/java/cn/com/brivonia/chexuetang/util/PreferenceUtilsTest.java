/*
 * Exercises PreferenceUtils against this test's Application. Keys that were never written return
 * their defaults, and written values read back. A null string removes a key. Several
 * PrefereStringUtil keys are pinned to literal values. Each Robolectric test gets a fresh
 * Application, so the defaults checked first are not disturbed by the writes in the other tests.
 */
package cn.com.brivonia.chexuetang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startChainKeysStartAtTheirDefaultsAndKeepWhatIsSet() {
        // Keys that were never written return the default passed in: isFirst reads true,
        // hasAgreePri false, and the splash version code 0.
        assertTrue(PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isFirst, true));
        assertFalse(PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePri, false));
        assertEquals(0, PreferenceUtils.getPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 0));

        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePri, true);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
        // CXT_START_PAGE is stored as a string, so it is read back with getPrefString.
        PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "2");

        assertFalse(PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isFirst, true));
        assertTrue(PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePri, false));
        assertEquals(3, PreferenceUtils.getPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 0));
        assertEquals("2", PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0"));
    }

    @Test
    public void nullStringClearsTheKeyAndLongsAreReadWhereTheyAreWritten() {
        PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean, "{\"userid\":\"7\"}");
        // Writing null after a value leaves the key reading as the default null.
        PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean, null);
        assertEquals(null, PreferenceUtils.getPrefString(context, PrefereStringUtil.userBean, null));

        // The writer and the reader have different names, setSettingLong and getPrefLong; this
        // round trip shows they share one store.
        PreferenceUtils.setSettingLong(context, PrefereStringUtil.CXT_STUDY_PROGRESS_SHOW_TIME, 1700000000L);
        assertEquals(1700000000L, PreferenceUtils.getPrefLong(context, PrefereStringUtil.CXT_STUDY_PROGRESS_SHOW_TIME, 0));
    }

    @Test
    public void keysReadAlsoAsLiteralsHaveTheLiteralValue() {
        // Pins each key's string value, so a change to any of these constants fails here.
        assertEquals("isFromLogin", PrefereStringUtil.isFromLogin);
        assertEquals("isPush", PrefereStringUtil.isPush);
        assertEquals("area_content", PrefereStringUtil.area_content);
        assertEquals("password", PrefereStringUtil.Password);
    }
}
