package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.mine.fragment.MineFragment;

import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Mine tab's practice progress for an unpaid learner: questions done over the bank's size
 * and the answer rate in percent.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentProgressTest {

    @Test
    public void theAnswerRateIsShownInPercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The bank of the first subject of the user's course (licence 7: subject 101) holds four
        // questions, three of them answered.
        TestDb.fresh();
        int subject = CourseTypeManager.getExamSubjectId(101);
        int licence = SharedPreferencesDB.getInstance(app).getLicenceId();
        SQLiteDatabase db = DbManager.getIntance(app).getWritableDatabase();
        db.execSQL("delete from cxt_question where subject_id = ?", new Object[]{subject});
        for (int q = 900001; q <= 900004; q++) {
            db.execSQL("insert into cxt_question (question_id, subject_id, licence_id, province_id, city_id) values (?, ?, ?, '0', '0')", new Object[]{q, subject, licence});
            if (q < 900004) {
                db.execSQL("insert into answer (q_id, toptype_id) values (?, ?)", new Object[]{q, subject});
            }
        }
        QuestionBankHelper.size = 4;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        TextView done = host.findViewById(R.id.tv_exam_num);
        MineTestSupport.waitFor(() -> "3/4".equals(done.getText().toString()));
        assertEquals("答题率", ((TextView) host.findViewById(R.id.tv_acc_text)).getText().toString());
        assertEquals("75.0%", ((TextView) host.findViewById(R.id.tv_acc_num)).getText().toString());
    }
}
