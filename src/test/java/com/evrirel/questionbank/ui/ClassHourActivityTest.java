/*
 * Tests of the study-hours entry screen. start() opens it with a daily limit of 3600, 600 already
 * studied and a finish flag. Each test then installs a QuestionBankHelper listener that records or
 * answers the face check, and clicks the practice button. AnswerActivity starts only when the
 * listener calls verify(true). tearDown clears the static listener so it cannot reach other test
 * classes.
 */
package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.helper.QuestionBankHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Practice counted as study hours: it starts only after the app's face check passes. */
@RunWith(RobolectricTestRunner.class)
public class ClassHourActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list holds only the keyTypes from the
     * current test.
     */
    private final List<Integer> checks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
    }

    @After
    public void tearDown() {
        QuestionBankHelper.setClassHourListener(null);
    }

    private ClassHourActivity start(boolean finished) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassHourActivity.class)
                .putExtra("subjectType", 1).putExtra("timeLimit", 3600).putExtra("classHourTotal", 600)
                .putExtra("log_duration_limit", 600).putExtra("finish", finished);
        return Robolectric.buildActivity(ClassHourActivity.class, intent).setup().get();
    }

    private Intent nextStarted() {
        // Reads the next start from the application's shadow rather than the activity's.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void practiceStartsAfterAPassedFaceCheckAndCountsAsStudyHours() {
        ClassHourActivity activity = start(false);
        // The listener is set after setup, so only checks made by the click are recorded; exactly
        // one, with keyType 1, is expected.
        QuestionBankHelper.setClassHourListener((subjectId, time, listener, keyType) -> {
            checks.add(keyType);
            listener.verify(true);
        });
        activity.findViewById(R.id.practice_btn).performClick();
        Intent next = nextStarted();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("type", 0));
        assertTrue(next.getBooleanExtra("isClassHour", false));
        // seconds left today: the limit minus what was studied
        assertEquals(3000, next.getLongExtra("timeLimit", 0));
        assertEquals(java.util.Arrays.asList(1), checks);
    }

    @Test
    public void aFailedFaceCheckOpensNothing() {
        ClassHourActivity activity = start(false);
        // When verify(false) is called, the click must leave no started activity.
        QuestionBankHelper.setClassHourListener((subjectId, time, listener, keyType) -> listener.verify(false));
        activity.findViewById(R.id.practice_btn).performClick();
        assertNull(nextStarted());
    }
}
