/*
 * Tests of the mock-exam lobby, its VIP-only real-exam button, the predicted exam in YaTiActivity
 * and the score card. setUp seeds two subject 1, cartype 2 exam rows scored 95 and 60. The lobby
 * therefore counts 2 exams with 1 passed, and the score card lists 2 rows. lobby() waits until the
 * activity is not finishing and text_num has text, which is when the lobby has finished loading.
 */
package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.helper.QuestionBankHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The mock-exam lobby, its VIP-only real-exam simulation, the predicted exam and the score card. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        app = RuntimeEnvironment.getApplication();
        QuestionBankHelper.examinationRulesModelList = new ArrayList<>();
        // no exam template from the server: the lobby falls back to the default car set
        SPUtils.getInstance().put("key_server_url", "http://localhost:1/");
        // Only 95 counts as a pass; 60 does not, which gives the pass count of 1 below.
        String[] scores = {"95", "60"};
        // Each row has answernum 100 and is_put 1, a different day in datase, and start_time 1000
        // + i, so the two rows stay distinct.
        for (int i = 0; i < scores.length; i++) {
            DbManager.getIntance(app).getWritableDatabase().execSQL(
                    "insert into score (toptype_id,cartype,scorenum,answernum,datase,is_put,start_time) values (1,2," + scores[i] + ",100,'2024-05-0" + (i + 1) + " 10:00:00',1," + (1000 + i) + ")");
        }
    }

    private PracticeTestActivity lobby() throws InterruptedException {
        Intent intent = new Intent(app, PracticeTestActivity.class).putExtra("subjectType", 1);
        PracticeTestActivity activity = Robolectric.buildActivity(PracticeTestActivity.class, intent).setup().get();
        // Waits for both conditions because the lobby fills text_num only after its load, which
        // may run off the main thread.
        TestServer.await(() -> false == activity.isFinishing() && ((TextView) activity.findViewById(R.id.text_num)).getText().length() > 0);
        return activity;
    }

    @Test
    public void lobbyCountsTheExamsAndStartsAMockExam() throws Exception {
        PracticeTestActivity activity = lobby();
        assertEquals("2", ((TextView) activity.findViewById(R.id.test_count_text)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.test_pass_count_text)).getText().toString());
        // one exam of two passed, no practice yet: (50% + 0%) / 2
        assertTrue(((TextView) activity.findViewById(R.id.passing_rate_text)).getText().toString().startsWith("通过率 25.0%"));

        // The mock exam opens AnswerActivity as type 1111 with practiceTest 1, the same values
        // AnswerActivityTest uses for hand-in.
        activity.findViewById(R.id.practice_test_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("practiceTest", 0));
        assertEquals(1111, next.getIntExtra("type", 0));
        assertTrue(Configuration.questionList.size() > 0);
    }

    @Test
    public void realExamSimulationIsForVipOnly() throws Exception {
        PracticeTestActivity activity = lobby();
        activity.findViewById(R.id.real_moni).performClick();
        // Without VIP the button only shows a toast and starts nothing.
        assertEquals("您购买vip后，即可享受此服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void predictedExamStartsAsPracticeTestThree() throws Exception {
        Intent intent = new Intent(app, YaTiActivity.class).putExtra("subjectType", 1);
        YaTiActivity activity = Robolectric.buildActivity(YaTiActivity.class, intent).setup().get();
        // Settle lets the page finish its loading before its title and button are used.
        TestServer.settle();
        assertEquals("考前押题", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        activity.findViewById(R.id.answer_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        // The predicted exam is marked with practiceTest 3, and questionList is filled before the
        // start.
        assertEquals(3, next.getIntExtra("practiceTest", 0));
        assertTrue(Configuration.questionList.size() > 0);
    }

    @Test
    public void scoreCardListsTheExams() throws Exception {
        Intent intent = new Intent(app, CardScoreActivity.class).putExtra("subjectType", 1);
        CardScoreActivity activity = Robolectric.buildActivity(CardScoreActivity.class, intent).setup().get();
        TestServer.settle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The card has one item per seeded score row, so the count is 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
