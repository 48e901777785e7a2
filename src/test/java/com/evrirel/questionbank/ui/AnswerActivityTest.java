/*
 * Robolectric tests of the answer screen and the screens around it: sequential and multiple-choice
 * grading, the wrong list and its clearing, the chapter entry, the pass verdict, mock-exam hand-in
 * and study-hours sign-out. Each test fills the static question lists in Configuration or the
 * static helper fields in QuestionBankHelper. It then starts an activity, mostly through start(),
 * taps views, and checks both the on-screen text and the rows that count() finds in the answer2,
 * wrong, collect and score tables. Static state that one test changes is reset in setUp, or in the
 * finally block for the class-hour listener.
 */
package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.PracticeTestDialog;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.ChapterModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        // Both lists are static, so each gets a new empty list here. Otherwise a rule added by the
        // pass-mark test would still be there for later tests.
        QuestionBankHelper.examinationRulesModelList = new ArrayList<>();
        QuestionBankHelper.chapterModelList = new ArrayList<>();
    }

    /**
     * Ordered by question_id, so get(0) is the lowest id. The first test checks that this is the
     * question on the first page.
     */
    private static List<QuestionModel> subjectOneQuestions() {
        Cursor cursor = DbManager.getIntance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from cxt_question where subject_id=1 and licence_id=2 order by question_id", null);
        return DbManager.getData(RuntimeEnvironment.getApplication(), cursor);
    }

    /**
     * Type 100 is used here for sequential practice, and type 1111 with practiceTest 1 for the
     * mock exam. The subject is always 1. Idling the looper lets the pager build its first page
     * before the caller touches it.
     */
    private static AnswerActivity start(int type, int practiceTest) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        intent.putExtra("subjectType", 1);
        intent.putExtra("type", type);
        intent.putExtra("practiceTest", practiceTest);
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps option n (0 = A) of the question on screen. */
    private static void tapOption(AnswerActivity activity, int n) {
        // The list is measured and laid out by hand so it binds view holders.
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        // Idling afterwards lets the updates that the click posts reach the counters before the
        // asserts.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.list_view);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows of any query and closes the cursor before returning.
     */
    private static int count(String sql) {
        Cursor cursor = DbManager.getIntance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void sequentialPracticeShowsTheQuestionAndCountsAnAnswer() {
        Configuration.questionListOne = subjectOneQuestions();
        QuestionModel first = Configuration.questionListOne.get(0);
        AnswerActivity activity = start(100, 0);

        assertEquals("1/" + Configuration.questionList.size(), text(activity, R.id.num_text));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView title = pager.getChildAt(0).findViewById(R.id.title_text);
        assertTrue(title.getText().toString().contains(first.title));

        // Answers are stored as 1-based option numbers and tapOption takes a 0-based position, so
        // an answer of "1" taps position 0.
        tapOption(activity, Integer.parseInt(first.answer) - 1);

        assertEquals("1", text(activity, R.id.right_num_text));
        assertEquals("0", text(activity, R.id.wrong_num_text));
        // The graded answer is written to answer2 with is_true=1, once for this question.
        assertEquals(1, count("select * from answer2 where q_id=" + first.question_id + " and is_true=1"));
    }

    @Test
    public void aMultipleChoiceAnswerIsGradedOnConfirmAndOnlyThenShowsTheExplanation() {
        // Question_type=2 selects the multiple-choice question, per the comment below.
        Cursor cursor = DbManager.getIntance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from cxt_question where licence_id=2 and question_type=2 limit 1", null);
        // the bank's multiple-choice question is one of subject four's, in that page's list
        Configuration.questionListOne = new ArrayList<>();
        // With questionListOne emptied on the line above, the pager's only question comes from
        // questionListFour.
        Configuration.questionListFour = DbManager.getData(RuntimeEnvironment.getApplication(), cursor);
        QuestionModel question = Configuration.questionListFour.get(0);
        AnswerActivity activity = start(100, 0);
        android.view.View page = ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
        // the answer and its explanation wait for the confirm button
        assertTrue(!page.findViewById(R.id.result_text).isShown() && !page.findViewById(R.id.skill_text).isShown());
        assertTrue(page.findViewById(R.id.sure_btn).isShown());

        // The answer is a comma-separated list of 1-based options; for example "1,3" taps
        // positions 0 and 2. The taps only select options, and grading waits for sure_btn.
        for (String option : question.answer.split(",")) {
            tapOption(activity, Integer.parseInt(option) - 1);
        }
        page.findViewById(R.id.sure_btn).performClick();
        ShadowLooper.idleMainLooper();

        // The right count reaches 1 only after the confirm click, and only then are the result and
        // explanation shown.
        assertEquals("1", text(activity, R.id.right_num_text));
        assertTrue(page.findViewById(R.id.result_text).isShown() && page.findViewById(R.id.skill_text).isShown());
        assertEquals(1, count("select * from answer2 where q_id=" + question.question_id + " and is_true=1"));
    }

    @Test
    public void aWrongAnswerIsKeptInTheWrongListUntilClearAll() {
        Configuration.questionListOne = subjectOneQuestions();
        QuestionModel first = Configuration.questionListOne.get(0);
        AnswerActivity activity = start(100, 0);
        // the other option of the true/false question
        tapOption(activity, Integer.parseInt(first.answer) == 1 ? 1 : 0);
        // The question is also collected, so the test can later show that clearing wrong answers
        // leaves collections alone.
        activity.findViewById(R.id.collect_box).performClick();
        assertEquals("1", text(activity, R.id.wrong_num_text));
        assertEquals("已收藏", text(activity, R.id.collect_text));

        Intent intent = new Intent(activity, CollectsAndErrorsActivity2.class);
        intent.putExtra("position", 0);
        intent.putExtra("subjectType", 1);
        CollectsAndErrorsActivity2 list = Robolectric.buildActivity(CollectsAndErrorsActivity2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // today's wrong answers and all of them
        assertEquals("共 1 题", text(list, R.id.today_num_text));
        assertEquals("共 1 题", text(list, R.id.all_num_text));

        // Clearing asks for confirmation first; the latest dialog's sure_btn confirms it.
        list.findViewById(R.id.clear_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("共 0 题", text(list, R.id.all_num_text));
        // The wrong table is emptied for subject 1 while the collect row for the same question
        // remains.
        assertEquals(0, count("select * from wrong where toptype_id=1"));
        // the collection stays
        assertEquals(1, count("select * from collect where q_id=" + first.question_id));
    }

    @Test
    public void aChapterEntryWithNoIdsListsAllTheWrongAnswers() {
        // the host's chapter list names the licence only
        QuestionBankHelper.chapterModelList = new ArrayList<>(Collections.singletonList(new ChapterModel(2, 0, 0, 0)));
        QuestionModel first = subjectOneQuestions().get(0);
        // A wrong row is inserted straight into the table with today's date in yyyy-MM-dd form,
        // type_id 100, subject 1, cartype 2, the question's chapter_id, and zero course and
        // sub-chapter ids.
        DbManager.getIntance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "insert into wrong (q_id,date,type_id,toptype_id,cartype,chapter_id,course_id,sub_chapter_id) values (?,?,100,1,2,?,0,0)",
                new Object[]{first.question_id, DateUtil.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd"), first.chapter_id});

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectsAndErrorsActivity2.class)
                .putExtra("position", 0).putExtra("subjectType", 1);
        CollectsAndErrorsActivity2 list = Robolectric.buildActivity(CollectsAndErrorsActivity2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("共 1 题", text(list, R.id.all_num_text));
        // Tapping all_box starts AnswerActivity with the wrong question placed first in
        // Configuration.questionList.
        list.findViewById(R.id.all_box).performClick();
        assertEquals(AnswerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first.question_id, Configuration.questionList.get(0).question_id);
    }

    @Test
    public void theHandInVerdictUsesThePassMarkOfTheExamsSubject() {
        // subject one's rule passes at 80, the default mark is 90
        SharedPreferencesDB.getInstance(RuntimeEnvironment.getApplication()).setPreFerences("vipbox", "2");
        QuestionBankHelper.examinationRulesModelList.add(new ExaminationRulesModel(2, 1, 60, 1, 0, 0, 40, 1, 80, 2700));
        // A plain Activity is enough to host the dialog.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        // built, then told its subject, as the exam screen does
        PracticeTestDialog dialog = new PracticeTestDialog(activity, R.style.mc_dialog_style, 85, 0, 0);
        // The subject is given after construction, and the title is read only after that.
        dialog.setSubjectId(1);
        assertEquals("成绩合格", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void mockExamHandInStoresTheScoreAndOpensTheScoreScreen() {
        // The exam list is built by Configuration.car and put straight into questionList, not into
        // questionListOne.
        Configuration.questionList = Configuration.car(RuntimeEnvironment.getApplication(), 1, false);
        int total = Configuration.questionList.size();
        AnswerActivity activity = start(1111, 1);
        assertEquals("模拟考试", text(activity, R.id.title_text));

        QuestionModel first = Configuration.questionList.get(0);
        // Only the first question is answered, and answered correctly, before hand-in.
        tapOption(activity, Integer.parseInt(first.answer) - 1);
        activity.findViewById(R.id.hand_in_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("成绩不合格", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // One answered question leaves total - 1 undone.
        assertEquals(String.valueOf(total - 1), ((TextView) dialog.findViewById(R.id.undone_text)).getText().toString());
        dialog.findViewById(R.id.exit_btn).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.evrirel.questionbank.ui.TextScoreActivity", next.getComponent().getClassName());
        // Each question is worth 100 / total points, rounded to two decimals. For total 30 that is
        // 3.333…, and Math.round(333.33) / 100.0 gives 3.33.
        double score = Math.round(100.0 / total * 100) / 100.0;
        assertEquals(score, next.getDoubleExtra("score", -1), 0.001);
        Cursor row = DbManager.getIntance(activity).getReadableDatabase()
                .rawQuery("select scorenum, answernum, is_pass, is_put, practice_type from score where toptype_id=1 and cartype=2", null);
        assertTrue(row.moveToFirst());
        // The score row stores the rounded integer; for 3.33, Math.round gives 3.
        assertEquals(Math.round(score), row.getInt(0));
        assertEquals(1, row.getInt(1));
        assertEquals(0, row.getInt(2));
        assertEquals(1, row.getInt(3));
        // Practice_type 1 matches the practiceTest extra the exam was started with; is_pass 0
        // matches the fail title shown in the dialog.
        assertEquals(1, row.getInt(4));
        row.close();
    }

    @Test
    public void classHourPracticeEndsItsStudyLogOnSignOut() {
        Configuration.questionListOne = subjectOneQuestions();
        // Both static limits start at zero. timeLimit is later overwritten with the time passed at
        // sign-out, which the asserts check.
        QuestionBankHelper.logDurationLimit = 0;
        QuestionBankHelper.timeLimit = 0;
        List<long[]> calls = new ArrayList<>();
        // The listener records each check's keyType and time and approves it at once through
        // verify(true), so no real face check runs.
        QuestionBankHelper.setClassHourListener((subjectId, time, listener, keyType) -> {
            calls.add(new long[]{keyType, time});
            listener.verify(true);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                    .putExtra("subjectType", 1).putExtra("type", 100)
                    .putExtra("isClassHour", true).putExtra("timeLimit", 3000L);
            AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
            // Advancing the main looper's clock by 90 seconds makes the recorded practice time at
            // least 90,000 ms.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(90));

            // The back press does not leave directly; it opens the sign-out dialog, and only
            // confirming it runs the end-of-log check and finishes the activity.
            activity.onBackPressed();
            Dialog signOut = ShadowDialog.getLatestDialog();
            assertEquals("请确认签退以保存学时", ((TextView) signOut.findViewById(R.id.title_text)).getText().toString());
            signOut.findViewById(R.id.sure_btn).performClick();

            // one end-of-log check (keyType 3) with the practice time, which counts against today
            assertEquals(1, calls.size());
            assertEquals(3, calls.get(0)[0]);
            assertTrue(calls.get(0)[1] >= 90_000);
            // The time passed to the check is also what ends up stored in
            // QuestionBankHelper.timeLimit.
            assertEquals(calls.get(0)[1], QuestionBankHelper.timeLimit);
            assertTrue(activity.isFinishing());
        } finally {
            // The static listener is cleared even when an assert fails, so later tests never call
            // a lambda that holds this test's list.
            QuestionBankHelper.setClassHourListener(null);
        }
    }
}
