/*
 * Covers a blank mock exam twice. The first run starts from the credit entrance, against a
 * hand-built bank large enough for a full paper. The second opens ExamActivity directly, against
 * the smaller bundled bank. Each time the paper is handed in empty, scored 0, failed and saved as
 * an exam record, which is read back through the SDK or the report-card screen. Loading and saving
 * happen in the background, so the checks poll with waitFor.
 */
package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.offMain;
import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import cn.sylalix.cxtsdk.bean.ExamRecord;
import cn.sylalix.cxtsdk.db.QuestionDatabase;
import cn.sylalix.cxtsdk.question.Subject;
import cn.sylalix.cxtsdk.subject.ui.exam.ExamActivity;
import cn.sylalix.cxtsdk.subject.ui.exam.ReportCardActivity;
import cn.sylalix.cxtsdk.vip.ui.credit.CreditEntranceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    @After
    public void tearDown() {
        SdkTestSupport.closeDatabase();
    }

    /** A subject-1 bank with the chapters and per-chapter counts the XIAOCHE paper draws from. */
    private static void insertExamBank() {
        // These are parallel arrays: chapter ids, with how many judge and single questions to
        // insert for each. The judges sum to 40 and the singles to 60, so a paper drawn from them
        // holds 100 questions.
        int[] chapters = {1, 30, 40, 46, 7, 55};
        int[] judges = {3, 10, 5, 2, 14, 6};
        int[] singles = {4, 15, 10, 1, 21, 9};
        // Raw rows are written through Room's open helper on a worker thread, as the other
        // database calls in these tests are.
        offMain(() -> {
            SupportSQLiteDatabase db = QuestionDatabase.Companion.getDatabase(RuntimeApp.get()).getOpenHelper().getWritableDatabase();
            // Ids start at 1 and rise across all chapters, so every row gets a distinct id; the
            // first chapter takes ids 1 to 7.
            long id = 1;
            for (int c = 0; c < chapters.length; c++) {
                for (int n = 0; n < judges[c] + singles[c]; n++, id++) {
                    // Within a chapter the first judges[c] rows are judges and the rest singles;
                    // for chapter 1, rows 0 to 2 are judges and rows 3 to 6 singles.
                    boolean judge = n < judges[c];
                    String items = judge ? "[{\"sign\":1,\"item_title\":\"正确\"},{\"sign\":2,\"item_title\":\"错误\"}]"
                            : "[{\"sign\":1,\"item_title\":\"A\"},{\"sign\":2,\"item_title\":\"B\"},{\"sign\":3,\"item_title\":\"C\"},{\"sign\":4,\"item_title\":\"D\"}]";
                    // This is a positional insert, so it depends on the table's exact column
                    // order. The placeholders take, in order: the id; 3 for a judge row or 1 for a
                    // single; the title; the options; 1 + id % 5 (id 7 gives 3); the chapter; and
                    // the id again.
                    db.execSQL("INSERT INTO cxt_question VALUES (?,?,?,?,'',0,'1','','',?,'',2,1,?,'',0,'','','',?,0,0)",
                            new Object[]{id, judge ? 3 : 1, "第" + id + "题", items, 1 + (int) (id % 5), chapters[c], id});
                }
            }
            // The Callable must return a value; it is ignored.
            return null;
        });
    }

    @Test
    public void creditExamHandsInABlankPaperAsFailedRecordsItAndTellsTheHost() throws Exception {
        Application app = SdkTestSupport.initHost();
        insertExamBank();
        List<Integer> finished = new ArrayList<>();
        // The host agrees to every sign-out request.
        SDKManager.INSTANCE.setSignOutListener((durationSecond, event, callback) -> callback.invoke(true, "ok"));
        // Each reported score is collected, and each report is asserted not to be a pass.
        SDKManager.INSTANCE.setExamResultListener((subjectId, score, pass, startTime, endTime) -> {
            finished.add(score);
            assertFalse(pass);
        });

        // No seconds have been studied yet.
        SDKManager.INSTANCE.launchCreditEntrance(new CreditConfig(60, 600, 3600, 3600), new PracticesInfo(0));
        CreditEntranceActivity entrance = Robolectric.buildActivity(CreditEntranceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Child 1 of the class-hour container is the exam row.
        View examItem = ((ViewGroup) entrance.findViewById(R.id.classHourContainer)).getChildAt(1);
        assertEquals("去考试", ((TextView) examItem.findViewById(R.id.btnAction)).getText().toString());
        examItem.performClick();

        Intent examIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), examIntent.getComponent().getClassName());
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, examIntent).setup().get();
        ViewPager2 pager = exam.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // The 100 pages match the 40 judge plus 60 single questions inserted above.
        assertEquals(100, pager.getAdapter().getItemCount());
        // The answer-card button shows the current page over the total.
        assertEquals("1/100", ((TextView) exam.findViewById(R.id.answerCardButton)).getText().toString());

        // Submitting first asks for confirmation and counts 0 answered and 100 unanswered.
        exam.findViewById(R.id.submitExam).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("已答0题，未答100题，确定交卷吗？", ((TextView) confirm.findViewById(R.id.dialogMessage)).getText().toString());
        confirm.findViewById(R.id.dialogConfirm).performClick();

        // The record is saved in the background, so the record list is polled through offMain
        // until it is no longer empty.
        waitFor(() -> !offMain(() -> SDKManager.INSTANCE.listSubjectOneExamRecordSync()).isEmpty());
        ExamRecord record = offMain(() -> SDKManager.INSTANCE.listSubjectOneExamRecordSync()).get(0);
        assertEquals(0, record.getScore());
        assertFalse(record.getPass());
        assertEquals(100, record.getTotalCount());
        // The result listener was called exactly once, with score 0.
        assertEquals(List.of(0), finished);
        // The result dialog is now the latest dialog. None of the 100 questions counts as wrong,
        // because none was answered.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("得分0分，不合格\n答对0题，答错0题，未答100题",
                ((TextView) result.findViewById(R.id.dialogMessage)).getText().toString());
    }

    @Test
    public void bundledBankExamHidesUnansweredAnswersAndEndsOnTheReportCard() throws Exception {
        Application app = SdkTestSupport.initHost();
        SdkTestSupport.importBundledBank();

        // Opened directly, without going through the credit entrance.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, new Intent(app, ExamActivity.class)).setup().get();
        ViewPager2 pager = exam.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0
                && exam.findViewById(R.id.answerView) != null);
        // too few for the chapter quotas: every judge and single question of subject one
        assertEquals(12, pager.getAdapter().getItemCount());
        // During the exam the answer view stays hidden while a question is unanswered.
        assertEquals(View.GONE, exam.findViewById(R.id.answerView).getVisibility());

        exam.findViewById(R.id.submitExam).performClick();
        // The blank paper is handed in through the same confirm dialog, without checking its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm).performClick();
        waitFor(() -> !offMain(() -> SDKManager.INSTANCE.listSubjectOneExamRecordSync()).isEmpty());

        // The report card gets subject one in its "ex|subject" extra and lists the saved records.
        ReportCardActivity card = Robolectric.buildActivity(ReportCardActivity.class,
                new Intent(app, ReportCardActivity.class).putExtra("ex|subject", Subject.ONE)).setup().get();
        RecyclerView records = card.findViewById(R.id.recyclerView);
        // Polls until the list shows the single saved record.
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("1次", ((TextView) card.findViewById(R.id.examTimes)).getText().toString());
        assertEquals("0分", ((TextView) records.getChildAt(0).findViewById(R.id.examScore)).getText().toString());
    }

    /**
     * Gives insertExamBank's worker lambda access to this test's Application.
     */
    private static final class RuntimeApp {
        static Application get() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
