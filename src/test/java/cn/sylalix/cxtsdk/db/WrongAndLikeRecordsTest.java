/*
 * Checks the Room DAOs for a user's wrong and liked questions against an in-memory
 * QuestionDatabase. setUp writes four raw cxt_question rows with ids 1 to 4, then one
 * UserQuestionStatus row for each of them. The tests then read the lists and counts through
 * QuestionDao and ExamRecordDao and clear them. Every test gets a new database from setUp and
 * closes it in tearDown, so deletions in one test never reach another.
 */
package cn.sylalix.cxtsdk.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import cn.sylalix.cxtsdk.bean.Question;
import cn.sylalix.cxtsdk.bean.UserQuestionStatus;
import cn.sylalix.cxtsdk.db.dao.ExamRecordDao;
import cn.sylalix.cxtsdk.db.dao.QuestionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrongAndLikeRecordsTest {
    private QuestionDatabase db;
    private QuestionDao questions;
    private ExamRecordDao statuses;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Room throws when a query runs on the main thread unless allowMainThreadQueries is set,
        // and these DAO calls run directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, QuestionDatabase.class).allowMainThreadQueries().build();
        questions = db.getQuestionDao();
        statuses = db.getSubjectDao();
        for (long id = 1; id <= 4; id++) {
            // Binds a value positionally to every column of cxt_question, so the literal list must
            // match the table's column order and count. The first placeholder is the question id,
            // and the later placeholder gets the same id.
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO cxt_question VALUES (?,1,'q','[]','',0,'1','','',1,'',2,1,1,'',0,'','','',?,0,0)",
                    new Object[]{id, id});
        }
        // 1 and 2 wrong (2 most recently), 3 liked, 4 only answered right
        statuses.insert(new UserQuestionStatus(1L, 1, false, 1, 0, 0, false, "2", 1000L, 0L, 1000L));
        statuses.insert(new UserQuestionStatus(2L, 1, false, 2, 0, 0, false, "2", 5000L, 0L, 5000L));
        statuses.insert(new UserQuestionStatus(3L, 1, true, 0, 1, 1, false, "1", 0L, 3000L, 3000L));
        statuses.insert(new UserQuestionStatus(4L, 1, false, 0, 1, 1, false, "1", 0L, 0L, 3000L));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static List<Long> ids(List<Question> list) {
        List<Long> ids = new ArrayList<>();
        for (Question q : list) {
            ids.add(q.getQuestionId());
        }
        return ids;
    }

    @Test
    public void wrongQuestionsNewestFirstAndTodayWindow() {
        // Newest first: question 2's wrong time 5000 comes before question 1's time of 1000.
        assertEquals(List.of(2L, 1L), ids(questions.getWrongQuestions(1)));
        // Only question 2's time of 5000 lies between 2000 and 6000; question 1's time of 1000 is
        // outside that window.
        assertEquals(List.of(2L), ids(questions.getWrongQuestionsBetween(1, 2000L, 6000L)));
        assertEquals(2, statuses.countWrongRecords(1));
        assertEquals(1, statuses.countWrongRecordsBetween(1, 0L, 2000L));
        assertEquals(List.of(3L), ids(questions.getLikeQuestions(1)));
        // All four status rows count as done, whatever their right, wrong or liked state.
        assertEquals(4, statuses.countDone(1));
        // Every inserted question has a status row, so nothing is left undone.
        assertEquals(List.of(), ids(questions.getUndoneQuestions(1)));
    }

    @Test
    public void clearingRemovesOnlyThatListAndReportsHowManyRows() {
        // The delete returns the number of rows removed: the two wrong rows here.
        assertEquals(2, statuses.deleteWrongRecords(1));
        assertEquals(0, statuses.countWrongRecords(1));
        assertEquals(1, statuses.countLikeRecords(1));
        // A second clear finds nothing and reports 0 instead of failing.
        assertEquals(0, statuses.deleteWrongRecords(1));
        assertEquals(1, statuses.deleteLikeRecords(1));
        assertEquals(List.of(), ids(questions.getLikeQuestions(1)));
        // the answers themselves stay
        assertEquals(4, statuses.countDone(1));
    }
}
