/*
 * Checks the question-type chooser against the bundled bank. Each row shows its label, icon and
 * count. A row is hidden when the bank has no questions of its type. Tapping a row starts practice
 * with that type in the "ex|practice_type" extra.
 */
package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylalix.cxtsdk.question.PracticeType;
import cn.sylalix.cxtsdk.subject.ui.QuestionTypeChooseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionTypeChooseTest {

    @After
    public void tearDown() {
        SdkTestSupport.closeDatabase();
    }

    @Test
    public void rowsShowTheirTypeAndCountAndOpenPracticeOfThatType() throws Exception {
        Application app = SdkTestSupport.initHost();
        SdkTestSupport.importBundledBank();

        // Built without an intent. Counts load in the background, so the single-choice count is
        // polled until it reads 6.
        QuestionTypeChooseActivity screen = Robolectric.buildActivity(QuestionTypeChooseActivity.class).setup().get();
        View single = screen.findViewById(R.id.singleChoice);
        waitFor(() -> "6".contentEquals(((TextView) single.findViewById(R.id.questionCount)).getText()));
        assertEquals("单选题", ((TextView) single.findViewById(R.id.label)).getText().toString());
        assertEquals(true, ((ImageView) single.findViewById(R.id.image)).getDrawable() != null);
        // the bundled bank has multi-choice questions, so that row shows; it has no animations
        assertEquals(View.VISIBLE, screen.findViewById(R.id.multiChoice).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.animQ).getVisibility());

        single.performClick();
        Intent practice = shadowOf(app).getNextStartedActivity();
        // Only the started intent is checked; the practice activity itself is not built.
        assertEquals(PracticeType.SINGLE, practice.getSerializableExtra("ex|practice_type"));
    }
}
