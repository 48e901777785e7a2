package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Special practice: the server's tags, each counted over the subject's tagged questions. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPracticeActivityTest {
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
    public void theFirstTagIsCountedOverTheSubjectsQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialPracticeActivity.class).putExtra("subjectType", 1);
        SpecialPracticeActivity activity = Robolectric.buildActivity(SpecialPracticeActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.new_questions_text1);
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("交通信号", name.getText().toString());
        // the four questions of the traffic-signal chapter carry tag 1
        assertEquals("共 4 道题", ((TextView) activity.findViewById(R.id.new_questions_text)).getText().toString());
    }
}
