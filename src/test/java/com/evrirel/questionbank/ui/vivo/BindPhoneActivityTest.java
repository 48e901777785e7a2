/*
 * Drives the bind-phone screen against a local backend. It types a phone number and taps the
 * get-code view, then waits until the server has recorded an SMS code for that number. It types
 * that code and taps bind, then waits for the login to be stored and the screen to finish. Finally
 * it checks the stored login flag, the phone and that subject 1 has no exam VIP.
 */
package com.evrirel.questionbank.ui.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.db.SharedPreferencesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Binding a phone with an SMS code, then restoring the VIP state kept for it (none here). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    /**
     * The server keeps the last SMS code per phone number, so the test looks the code up by this
     * same number.
     */
    private static final String PHONE = "13900000002";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSmsCodeLogsInAndAnUnpaidPhoneStaysWithoutVip() throws Exception {
        // a device has an ANDROID_ID, which the module reads through Settings.System (a device
        // redirects the moved key to Secure; Robolectric does not) and sends as device_id
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("subjectType", 1);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phonenum)).setText(PHONE);
        activity.findViewById(R.id.getPhoneCodeTv).performClick();
        // The code request goes over the network on another thread; await polls until the server
        // has recorded it. The code is then read from the server, not guessed.
        TestServer.await(() -> server.lastSmsCode(PHONE) != null);
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.et_num)).setText(code);
        activity.findViewById(R.id.tv_gobind).performClick();
        SharedPreferencesDB prefs = SharedPreferencesDB.getInstance(activity);
        // Waiting on both the login flag and finishing makes sure the stored values are final
        // before they are asserted.
        TestServer.await(() -> prefs.getLogin() && activity.isFinishing());
        assertTrue(prefs.getLogin());
        assertEquals(PHONE, prefs.getPhone());
        // Subject 1 matches the subjectType extra the activity was started with.
        assertFalse(prefs.getNewIsExamVip(1));
    }
}
