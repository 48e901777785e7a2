/*
 * Calls QuestionUtils.vipOnclick with a subject and an entry type and reads the started intent
 * from the application's shadow. With no VIP flag, entry types 1, 3, 5 and 6 each open their own
 * pay screen. After setNewIsExamVip marks subject 1, that subject's types 1, 3 and 5 open their
 * benefit screens, while subject 4 still opens the pay page. TestDb.fresh drops the preferences
 * singleton before each test, so a VIP flag set in one test does not carry into the next.
 */
package com.evrirel.questionbank.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.ui.CreditCardYaTiActivity;
import com.evrirel.questionbank.ui.HaveOpenedVipActivity;
import com.evrirel.questionbank.ui.PayInfoActivity;
import com.evrirel.questionbank.ui.PayInfoVipActivity;
import com.evrirel.questionbank.ui.VideoVipActivity;
import com.evrirel.questionbank.ui.VipActivity;
import com.evrirel.questionbank.ui.YaTiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP entry: a VIP of the subject gets the benefit, anyone else the pay page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionUtilsVipTest {

    @org.junit.Before
    public void setUp() throws Exception {
        com.evrirel.questionbank.TestDb.fresh();
    }

    /**
     * Fails if the started intent lacks the subject, because the default of −1 never matches.
     * Otherwise returns the class name of the target screen.
     */
    private static String opened(Application app, int subject, int type) {
        QuestionUtils.vipOnclick(app, subject, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(subject, intent.getIntExtra("subjectType", -1));
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutVipEveryEntryLeadsToItsPayPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PayInfoVipActivity.class.getName(), opened(app, 1, 1));
        assertEquals(PayInfoActivity.class.getName(), opened(app, 1, 3));
        assertEquals(CreditCardYaTiActivity.class.getName(), opened(app, 1, 5));
        assertEquals(VideoVipActivity.class.getName(), opened(app, 1, 6));
    }

    @Test
    public void vipIsPerSubject() {
        Application app = RuntimeEnvironment.getApplication();
        // The VIP flag is stored per subject id, here only for subject 1.
        SharedPreferencesDB.getInstance(app).setNewIsExamVip(1, true);
        assertEquals(VipActivity.class.getName(), opened(app, 1, 1));
        assertEquals(HaveOpenedVipActivity.class.getName(), opened(app, 1, 3));
        assertEquals(YaTiActivity.class.getName(), opened(app, 1, 5));
        // subject 4 is not paid
        assertEquals(PayInfoVipActivity.class.getName(), opened(app, 4, 1));
    }
}
