/*
 * Checks the wrong-question screen against the bundled bank plus three user status rows. The
 * screen counts two of the rows as wrong, so it shows 2. Clearing everything through the confirm
 * dialog shows a toast and drops the count to 0. The liked question is still counted as liked
 * afterwards.
 */
package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.offMain;
import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import cn.sylalix.cxtsdk.bean.UserQuestionStatus;
import cn.sylalix.cxtsdk.db.QuestionDatabase;
import cn.sylalix.cxtsdk.subject.ui.care_question.WrongAndLikeQuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WrongQuestionsTest {

    @After
    public void tearDown() {
        // Closing the shared database after each test lets the next test's initHost open it
        // against that test's own Application.
        SdkTestSupport.closeDatabase();
    }

    @Test
    public void wrongQuestionsAreCountedAndClearedAll() throws Exception {
        SdkTestSupport.initHost();
        SdkTestSupport.importBundledBank();
        long now = System.currentTimeMillis();
        offMain(() -> {
            QuestionDatabase db = QuestionDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
            // Three status rows for subject 1. The screen's count of 2 and the like count of 1
            // checked below both come from these rows.
            db.getSubjectDao().insert(new UserQuestionStatus(1002L, 1, false, 1, 0, 0, false, "2", now, 0L, now));
            db.getSubjectDao().insert(new UserQuestionStatus(1003L, 1, false, 2, 0, 0, false, "1", now, 0L, now));
            db.getSubjectDao().insert(new UserQuestionStatus(1006L, 1, true, 0, 1, 1, false, "1", 0L, now, now));
            return null;
        });

        WrongAndLikeQuestionActivity activity = Robolectric.buildActivity(WrongAndLikeQuestionActivity.class).setup().get();
        // Counts load in the background, so the test polls until the count view exists and reads
        // 2.
        waitFor(() -> activity.findViewById(R.id.count) != null
                && "2".contentEquals(((TextView) activity.findViewById(R.id.count)).getText()));

        activity.findViewById(R.id.cleanRecord).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除全部错题", ((TextView) confirm.findViewById(R.id.dialogMessage)).getText().toString());
        confirm.findViewById(R.id.dialogConfirm).performClick();
        // The clear runs in the background, so the test waits for the toast first and then for the
        // refreshed count.
        waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "0".contentEquals(((TextView) activity.findViewById(R.id.count)).getText()));
        // the liked question stays liked
        assertEquals(Integer.valueOf(1), offMain(() -> QuestionDatabase.Companion
                .getDatabase(RuntimeEnvironment.getApplication()).getSubjectDao().countLikeRecords(1)));
    }
}
