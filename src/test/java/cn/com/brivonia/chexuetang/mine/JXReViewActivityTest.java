/*
 * Logs the test learner in, builds the review screen and waits until both hint texts are filled,
 * because they arrive from the server after the screen starts. A learner with no study time is
 * expected to see, for each subject, the target and current minutes, the minutes still to make up,
 * and a failed result.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.JXReViewActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Review progress: the submission state of subjects one and four with the study time still
 * needed, as the server reports it for the logged-in learner.
 */
@RunWith(RobolectricTestRunner.class)
public class JXReViewActivityTest {

    @Test
    public void aLearnerWithNoStudyTimeSeesBothSubjectsFailedWithTheTimeStillNeeded() throws Exception {
        MineTestSupport.logIn(RuntimeEnvironment.getApplication(), MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        JXReViewActivity_ activity = Robolectric.buildActivity(JXReViewActivity_.class).setup().get();
        TextView one = activity.findViewById(R.id.text_one_hint);
        TextView four = activity.findViewById(R.id.text_four_hint);
        MineTestSupport.waitFor(() -> one.getText().length() > 0 && four.getText().length() > 0);

        assertEquals("提示：目标有效学时360分钟,当前有效学时0分钟，需补学时120分钟，已补学时0分钟。", one.getText().toString());
        assertEquals("提示：目标有效学时360分钟,当前有效学时0分钟，需补学时60分钟，已补学时0分钟。", four.getText().toString());
        // The subject-one result view is checked to be visible, not only to carry the failed text.
        TextView oneResult = activity.findViewById(R.id.tv_re_one_3);
        assertEquals(View.VISIBLE, oneResult.getVisibility());
        assertEquals("失败", oneResult.getText().toString());
        assertEquals("失败", ((TextView) activity.findViewById(R.id.tv_re_four_3)).getText().toString());
    }
}
