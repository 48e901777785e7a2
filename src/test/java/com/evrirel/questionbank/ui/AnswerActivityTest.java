package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.model.QuestionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    private List<QuestionModel> subjectOneQuestions() {
        Cursor cursor = DbManager.getIntance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select * from cxt_question where subject_id=1 and licence_id=2 order by question_id", null);
        return DbManager.getData(RuntimeEnvironment.getApplication(), cursor);
    }

    private AnswerActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        intent.putExtra("subjectType", 1);
        intent.putExtra("type", type);
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private RecyclerView options(AnswerActivity activity) {
        // the page of the current question holds the option list
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return pager.getChildAt(0).findViewById(R.id.list_view);
    }

    @Test
    public void sequentialPracticeShowsQuestionAndCountsAnAnswer() {
        Configuration.questionList = subjectOneQuestions();
        QuestionModel first = Configuration.questionList.get(0);
        AnswerActivity activity = start(100);

        TextView num = activity.findViewById(R.id.num_text);
        assertEquals("1/" + Configuration.questionList.size(), num.getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView title = pager.getChildAt(0).findViewById(R.id.title_text);
        assertTrue(title.getText().toString().contains(first.title));

        // a true/false question: tap the right option
        RecyclerView list = options(activity);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        int right = Integer.parseInt(first.answer) - 1;
        list.findViewHolderForAdapterPosition(right).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("1", ((TextView) activity.findViewById(R.id.right_num_text)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.wrong_num_text)).getText().toString());
        Cursor saved = DbManager.getIntance(activity).getReadableDatabase()
                .rawQuery("select * from answer2 where q_id=" + first.question_id + " and is_true=1", null);
        assertEquals(1, saved.getCount());
        saved.close();
    }
}
