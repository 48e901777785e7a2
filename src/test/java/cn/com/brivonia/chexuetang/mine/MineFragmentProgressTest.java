/*
 * Hosts MineFragment in a plain FragmentActivity after TestDb.fresh() and checks the progress
 * figures it shows. mineTab seeds four questions for the exam subject of course subject 101 and
 * answers three of them. It then sets QuestionBankHelper.size to 4, adds the fragment with the
 * given study progress and waits for the 3/4 count. Both tests log in before calling it, so a
 * stored user exists when the licence is read.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.fragment.MineFragment;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;

import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Mine tab's progress: questions done over the bank's size, with the answer rate in percent
 * for an unpaid learner and the study minutes for a paying one.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentProgressTest {

    /**
     * The Mine tab of the stored user, over a bank whose first subject of the user's course
     * (licence 7: subject 101) holds four questions, three of them answered.
     */
    private FragmentActivity mineTab(Application app, StudyProgressModel progress) throws Exception {
        TestDb.fresh();
        // The bank's subject id is derived from course subject 101, and the questions and answers
        // below are filed under that id.
        int subject = CourseTypeManager.getExamSubjectId(101);
        int licence = SharedPreferencesDB.getInstance(app).getLicenceId();
        SQLiteDatabase db = DbManager.getIntance(app).getWritableDatabase();
        // Removes any questions of this subject already in the bank, so the total is exactly the
        // four inserted below.
        db.execSQL("delete from cxt_question where subject_id = ?", new Object[]{subject});
        for (int q = 900001; q <= 900004; q++) {
            db.execSQL("insert into cxt_question (question_id, subject_id, licence_id, province_id, city_id) values (?, ?, ?, '0', '0')", new Object[]{q, subject, licence});
            // Questions 900001 to 900003 get an answer row and 900004 gets none, which gives 3
            // answered out of 4.
            if (q < 900004) {
                db.execSQL("insert into answer (q_id, toptype_id) values (?, ?)", new Object[]{q, subject});
            }
        }
        // The static size is set to the four inserted questions so that the shown total matches
        // them.
        QuestionBankHelper.size = 4;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance(progress)).commitNow();
        TextView done = host.findViewById(R.id.tv_exam_num);
        MineTestSupport.waitFor(() -> "3/4".equals(done.getText().toString()));
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theAnswerRateIsShownInPercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        FragmentActivity host = mineTab(app, null);
        assertEquals("答题率", text(host, R.id.tv_acc_text));
        // Three answered out of four is 3 / 4 = 0.75, which is shown as 75.0%.
        assertEquals("75.0%", text(host, R.id.tv_acc_num));
    }

    @Test
    public void aPayingLearnerSeesTheStudyMinutesInsteadOfTheAnswerRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // Only this test sets "paid". The main screen hands over the study progress (seconds).
        user.setIs_pay(2);
        UserModel.updateUserModel(app, user);
        // The expected 2 minutes is subject 101's 150 seconds divided by 60 with the half minute
        // dropped. Subject 102's 6000 seconds (100 minutes) must not be counted.
        StudyProgressModel progress = new Gson().fromJson(
                "{duration:{daily_study_duration:[{subject:102,duration:6000},{subject:101,duration:150}]}}", StudyProgressModel.class);
        FragmentActivity host = mineTab(app, progress);
        assertEquals("已完成学时", text(host, R.id.tv_acc_text));
        assertEquals("2分钟", text(host, R.id.tv_acc_num));
        // For a paying learner, the exam-average layout is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.layout_exam_average).getVisibility());
    }
}
