package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylalix.cxtsdk.question.PracticeType;
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkHomeTest {

    /** The host's screen that shows the SDK home. */
    public static class HostActivity extends AppCompatActivity {
    }

    @After
    public void tearDown() {
        SdkTestSupport.closeDatabase();
    }

    @Test
    public void homeImportsTheBundledBankShowsBothSubjectsAndOpensOrderedPractice() throws Exception {
        Application app = SdkTestSupport.initHost();
        AppCompatActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SDKManager.INSTANCE.entranceFragment()).commitNow();

        assertEquals("小车", ((TextView) host.findViewById(R.id.title)).getText().toString());
        ViewGroup tabs = host.findViewById(R.id.tabLayout);
        assertEquals("科目一", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("科目四", ((TextView) tabs.getChildAt(1)).getText().toString());
        // a new user's bank comes from assets/xiaoche.qb
        waitFor(() -> host.findViewById(R.id.totalCount) != null
                && "共14题".contentEquals(((TextView) host.findViewById(R.id.totalCount)).getText()));

        host.findViewById(R.id.practise).performClick();
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(PracticeRoomActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(PracticeType.ORDER, practice.getSerializableExtra("ex|practice_type"));
        PracticeRoomActivity room = Robolectric.buildActivity(PracticeRoomActivity.class, practice).setup().get();
        waitFor(() -> "1/14".contentEquals(((TextView) room.findViewById(R.id.answerCardButton)).getText()));
    }
}
