/*
 * Opens answer.db through DbManager after TestDb.fresh has dropped the earlier helper, so the
 * bundled question set builds the database anew for each test. The tests check the indexes and the
 * licence-2 subjects that were created. They compute a pass rate from rows written into the answer
 * table and check the default exam set built by Configuration.car. The static chapter and
 * exam-rule lists are reset to empty before each test.
 */
package com.evrirel.questionbank.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.QuestionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** answer.db as the bundled question set creates it, and the rules read from it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDbRulesTest {
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        app = RuntimeEnvironment.getApplication();
        db = DbManager.getIntance(app).getWritableDatabase();
        QuestionBankHelper.chapterModelList = new ArrayList<>();
        QuestionBankHelper.examinationRulesModelList = new ArrayList<>();
    }

    @Test
    public void theBankAndItsThreeIndexesAreCreated() {
        // The pattern 'ia%' matches any index whose name starts with ia, so an extra index with
        // such a name would break the set equality below.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='index' and name like 'ia%'", null);
        Set<String> names = new HashSet<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals(new HashSet<>(java.util.Arrays.asList("ia", "ia_question", "ia_answer")), names);
        // Licence 2 must hold exactly two distinct subjects.
        Cursor questions = db.rawQuery("select distinct subject_id from cxt_question where licence_id=2 order by subject_id", null);
        assertEquals(2, questions.getCount());
        questions.close();
    }

    @Test
    public void passRateIsAPercentAndCountsAMultipleChoiceAnswer() {
        // DbManager.getData turns each cursor row into a QuestionModel. The test uses the first
        // multiple-choice question (type 2) and the first single-choice question (type 1) of
        // subject 4.
        List<QuestionModel> multi = DbManager.getData(app, db.rawQuery("select * from cxt_question where subject_id=4 and question_type=2", null));
        List<QuestionModel> single = DbManager.getData(app, db.rawQuery("select * from cxt_question where subject_id=4 and question_type=1", null));
        int all = DbManager.getData(app, db.rawQuery("select * from cxt_question where subject_id=4", null)).size();
        QuestionModel m = multi.get(0);
        QuestionModel s = single.get(0);
        // the multiple-choice answer as the page stores it: four slots, the empty ones blank
        String[] slots = new String[4];
        // Each option digit goes into slot digit−1, so the digits must be 1 to 4. Trace: "1,3"
        // fills slots 0 and 2, and commons-lang join writes the null slots as empty, giving
        // "1,,3,".
        for (String sign : m.answer.split(",")) {
            slots[Integer.parseInt(sign) - 1] = sign;
        }
        // The multiple-choice answer is stored in answer_str with current 0, while the
        // single-choice answer below is stored in current_select with current 1.
        db.execSQL("insert into answer (current,answer_str,type_id,toptype_id,q_id,cartype) values (0,?,100,4,?,2)",
                new Object[]{org.apache.commons.lang.StringUtils.join(slots, ","), m.question_id});
        db.execSQL("insert into answer (current,current_select,type_id,toptype_id,q_id,cartype) values (1,?,100,4,?,2)",
                new Object[]{s.answer, s.question_id});

        // two right answers of all the subject's questions, no exam yet
        assertEquals(2f * 100 / all, QuestionBankHelper.passingRate(app, 4), 0.01);
    }

    @Test
    public void defaultExamSetsKeepToTheLicenceAndSubject() {
        // Builds the default exam set for subject 4; every question in it must belong to subject 4
        // and licence 2.
        List<QuestionModel> set = Configuration.car(app, 4, false);
        int multi = 0;
        for (QuestionModel q : set) {
            assertEquals(4, q.subject_id);
            assertEquals(2, q.licence_id);
            if (q.question_type == 2) {
                multi++;
            }
        }
        Cursor all = db.rawQuery("select * from cxt_question where subject_id=4 and licence_id=2", null);
        // the bundled set is smaller than an exam: all of it, multiple choice included
        assertEquals(all.getCount(), set.size());
        all.close();
        // At least one multiple-choice question must make it into the set.
        assertTrue(multi > 0);
    }
}
