/*
 * Hosts QuestionBankFragment in a bare FragmentActivity after handing the module a C1 learner
 * through QuestionUtils.ChangeLicende and setLicenceType. The first test waits for the background
 * load to fill QuestionBankHelper's static subject list and counts, then checks the tab labels and
 * the title. The second test starts with empty static lists and follows the order-practice path:
 * the log-in dialog, OrderToPracticeActivity, then AnswerActivity, checking each screen's intent
 * extras. Every test starts with TestDb.fresh and its own local server.
 */
package com.evrirel.questionbank.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.OrderToPracticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankFragmentTest {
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

    /**
     * Walks the view tree depth first and collects every TextView's text in child order, so the
     * collected list follows the layout order. Views that are neither TextViews nor groups add
     * nothing.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void bankHomeShowsTheSubjectTabsAndLoadsTheBank() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the app hands the module when a car (C1) learner logs in
        QuestionUtils.ChangeLicende(app, 0, 0, 1, 2, 0, true);
        SharedPreferencesDB.getInstance(app).setLicenceType("C1");
        // Resetting the count to 0 makes the wait below succeed only when this test's own load has
        // counted the questions, not a value left by an earlier test.
        QuestionBankHelper.size2 = 0;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QuestionBankFragment()).commitNow();
        // the bank loads on a worker thread: the subject list is set before the questions are counted
        TestServer.await(() -> QuestionBankHelper.subjectList.size() == 2 && QuestionBankHelper.size2 > 0);

        List<String> tabs = new ArrayList<>();
        texts(host.findViewById(R.id.tab_view), tabs);
        // Exactly five tabs, in this order.
        assertEquals(java.util.Arrays.asList("科一", "科二", "科三", "科四", "拿证"), tabs);
        assertEquals("小车", ((TextView) host.findViewById(R.id.question_title_text)).getText().toString());
        // the bank of licence 2: subjects 1 and 4 with their questions
        assertEquals(1, QuestionBankHelper.subjectList.get(0).subject_id);
        assertEquals(4, QuestionBankHelper.subjectList.get(1).subject_id);
        assertTrue(QuestionBankHelper.size > 0 && QuestionBankHelper.size2 > 0);
    }

    @Test
    public void aPageOpensOrderPracticeOnItsSubjectsQuestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: nothing loaded yet
        QuestionBankHelper.subjectList = new ArrayList<>();
        Configuration.questionList = new ArrayList<>();
        QuestionUtils.ChangeLicende(app, 0, 0, 1, 2, 0, true);
        SharedPreferencesDB.getInstance(app).setLicenceType("C1");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QuestionBankFragment()).commitNow();
        // Runs pending main-looper work before the tap, so the fragment's setup has finished.
        ShadowLooper.idleMainLooper();
        // 科一's page: 顺序练习, past the log-in prompt
        host.findViewById(R.id.order_box).performClick();
        // Dismisses the log-in prompt with its cancel button; practice still starts after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).performClick();
        // getNextStartedActivity takes the intent off the host's queue of started activities; the
        // page for 科一 passes subject 1.
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(1, order.getIntExtra("subjectType", 0));

        OrderToPracticeActivity orderScreen = Robolectric.buildActivity(OrderToPracticeActivity.class, order).setup().get();
        orderScreen.findViewById(R.id.practice_test_btn).performClick();
        Intent practice = shadowOf(orderScreen).getNextStartedActivity();
        // The practice button starts AnswerActivity in mode 100.
        assertEquals(100, practice.getIntExtra("type", 0));
        AnswerActivity answers = Robolectric.buildActivity(AnswerActivity.class, practice).setup().get();

        assertFalse(answers.isFinishing());
        // The counter reads "1/N", where N is the loaded question count in
        // QuestionBankHelper.size.
        assertEquals("1/" + QuestionBankHelper.size, ((TextView) answers.findViewById(R.id.num_text)).getText().toString());
        // Although the lists began empty, the questions loaded for the page are all subject 1.
        for (QuestionModel q : Configuration.questionList) {
            assertEquals(1, q.subject_id);
        }
    }
}
