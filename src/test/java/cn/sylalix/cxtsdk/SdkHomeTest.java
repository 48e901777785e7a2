/*
 * Checks the SDK home fragment inside a plain host activity. On first show it imports the bundled
 * bank and lists both subjects, and its practise button opens ordered practice. Its count comes
 * back after the back stack is popped. The third test writes a failing update into the bank file.
 * It checks that the error reaches the caller while the old questions and the user's answer stay.
 */
package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.offMain;
import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.sylalix.cxtsdk.bean.UserQuestionStatus;
import cn.sylalix.cxtsdk.db.DbFileHolder;
import cn.sylalix.cxtsdk.db.QuestionDatabase;
import cn.sylalix.cxtsdk.question.PracticeType;
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkHomeTest {

    /** The host's screen that shows the SDK home. */
    public static class HostActivity extends AppCompatActivity {
    }

    @After
    public void tearDown() {
        // Closing the shared database after each test lets the next test's initHost open it
        // against that test's own Application.
        SdkTestSupport.closeDatabase();
    }

    @Test
    public void homeImportsTheBundledBankShowsBothSubjectsAndOpensOrderedPractice() throws Exception {
        Application app = SdkTestSupport.initHost();
        AppCompatActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commitNow adds the home synchronously to the host's content view, so its views can be
        // found at once.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SDKManager.INSTANCE.entranceFragment()).commitNow();

        // The title and tabs follow the XIAOCHE car style set in initHost.
        assertEquals("小车", ((TextView) host.findViewById(R.id.title)).getText().toString());
        ViewGroup tabs = host.findViewById(R.id.tabLayout);
        assertEquals("科目一", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("科目四", ((TextView) tabs.getChildAt(1)).getText().toString());
        // a new user's bank comes from assets/xiaoche.qb
        waitFor(() -> host.findViewById(R.id.totalCount) != null
                && "共14题".contentEquals(((TextView) host.findViewById(R.id.totalCount)).getText()));

        host.findViewById(R.id.practise).performClick();
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(PracticeRoomActivity.class.getName(), practice.getComponent().getClassName());
        // Tapping practise starts PracticeRoomActivity with ORDER as its practice type.
        assertEquals(PracticeType.ORDER, practice.getSerializableExtra("ex|practice_type"));
        PracticeRoomActivity room = Robolectric.buildActivity(PracticeRoomActivity.class, practice).setup().get();
        // The room opens at question 1 of the 14 imported questions.
        waitFor(() -> "1/14".contentEquals(((TextView) room.findViewById(R.id.answerCardButton)).getText()));
    }

    @Test
    public void homeShowsItsSubjectsAgainWhenTheUserComesBackToIt() throws Exception {
        SdkTestSupport.initHost();
        AppCompatActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, SDKManager.INSTANCE.entranceFragment()).commitNow();
        waitFor(() -> host.findViewById(R.id.totalCount) != null
                && "共14题".contentEquals(((TextView) host.findViewById(R.id.totalCount)).getText()));

        // the host opens another screen over the home, then the user goes back
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // commit is asynchronous, so the pending transaction is run before popping.
        // popBackStackImmediate returns true only when there was an entry to pop.
        fragments.executePendingTransactions();
        assertTrue(fragments.popBackStackImmediate());
        // After the pop the home's views are built again, so the count is polled until it shows
        // the full bank once more.
        waitFor(() -> host.findViewById(R.id.totalCount) != null
                && "共14题".contentEquals(((TextView) host.findViewById(R.id.totalCount)).getText()));
    }

    @Test
    public void aBankUpdateWhoseStatementsFailKeepsTheOldBankAndAnswers() throws Exception {
        SdkTestSupport.initHost();
        SdkTestSupport.importBundledBank();
        long now = System.currentTimeMillis();
        // Records one answer for question 1002; the done count of 1 at the end shows that it
        // survived the failed update.
        offMain(() -> {
            QuestionDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getSubjectDao()
                    .insert(new UserQuestionStatus(1002L, 1, false, 1, 0, 0, false, "2", now, 0L, now));
            return null;
        });
        // a bank of a newer schema: its rows name a column this table does not have
        Files.write(DbFileHolder.INSTANCE.getFile().toPath(),
                "INSERT INTO cxt_question (question_id, subject_id, video_url) VALUES (1, 1, '');\n".getBytes(StandardCharsets.UTF_8));

        // the failure reaches the caller, which reports it, and nothing is lost
        assertThrows(IllegalStateException.class, () -> offMain(() -> {
            // offMain rethrows any exception of the call as an IllegalStateException, so that is
            // the type assertThrows sees.
            QuestionDatabase.Companion.updateQuestionBank();
            return null;
        }));
        QuestionInfo info = offMain(() -> SDKManager.INSTANCE.getSubjectOneQuestionInfoSync());
        // A total of 14 and a done count of 1 show that neither the old questions nor the answer
        // were dropped.
        assertEquals(14, info.getTotalCount());
        assertEquals(1, info.getDoneCount());
    }
}
