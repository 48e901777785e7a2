/*
 * setUp gives each test a fresh database and local server, an empty chapter list refilled by
 * preLoad, and a QuestionFragment for subject 1 at position 0 in a bare FragmentActivity. It then
 * runs the main looper for about 5 s. Each test taps one box of the grid and checks the started
 * intent together with the static Configuration.questionList that the tap filled.
 */
package com.evrirel.questionbank.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.TopicSelectionAndKnowledgePointsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.BackendServer;

/** A subject's home grid: unanswered questions and chapter practice. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {
    private BackendServer server;
    private Application app;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        QuestionBankHelper.chapterModelList = new ArrayList<>();
        // The chapter list is emptied first, so preLoad starts from nothing rather than from a
        // list left by another test.
        QuestionBankHelper.preLoad(app);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("subjectType", 1);
        args.putInt("position", 0);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unansweredPracticeOpensWithTheSubjectsQuestions() {
        // Unanswered practice starts AnswerActivity in mode 1111.
        host.findViewById(R.id.question_weizuo_box).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1111, next.getIntExtra("type", 0));
        // The database is fresh with no answers, so the unanswered list has as many questions as
        // the whole subject.
        assertEquals(QuestionBankHelper.size, Configuration.questionList.size());
        for (QuestionModel q : Configuration.questionList) {
            assertEquals(1, q.subject_id);
        }
    }

    @Test
    public void smartPracticeDrawsFiftyQuestionsAcrossTheChapters() {
        QuestionBankHelper.isBeginToLearn = false;
        host.findViewById(R.id.vip_box).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        // Smart practice draws exactly 50 questions, all from subject 1.
        assertEquals(50, Configuration.questionList.size());
        java.util.Set<Integer> chapters = new java.util.HashSet<>();
        for (QuestionModel q : Configuration.questionList) {
            assertEquals(1, q.subject_id);
            chapters.add(q.chapter_id);
        }
        // The drawn questions come from three different chapters.
        assertEquals(3, chapters.size());
    }

    @Test
    public void chapterPracticeOpensTheChaptersQuestions() {
        host.findViewById(R.id.question_knowledge_box).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicSelectionAndKnowledgePointsActivity.class.getName(), next.getComponent().getClassName());
        TopicSelectionAndKnowledgePointsActivity chapters =
                Robolectric.buildActivity(TopicSelectionAndKnowledgePointsActivity.class, next).setup().get();
        ListView list = chapters.findViewById(R.id.knowledage_list_view);
        // The chapter screen lists three chapters.
        assertEquals(3, list.getAdapter().getCount());
        // Clicks the second row's own view rather than performing a ListView item click, so the
        // row's own click handler is what starts practice.
        list.getAdapter().getView(1, null, list).performClick();
        // This started intent is looked up on the application's shadow, not on the chapter
        // screen's.
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(42, practice.getIntExtra("type", 0));
        assertTrue(Configuration.questionList.size() > 0);
        for (QuestionModel q : Configuration.questionList) {
            // Row 1 is chapter 2; practice mode 42 loads only that chapter's questions.
            assertEquals(2, q.chapter_id);
        }
    }
}
