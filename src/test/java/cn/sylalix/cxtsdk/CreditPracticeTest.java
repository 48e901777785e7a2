/*
 * Follows the SDK's credit-hours flow from launch to a saved answer. launchCreditEntrance starts
 * the entrance screen. Its practice row asks the host's sign-out listener before the timed
 * practice room opens. A tap on an option is then written to the question database. The same
 * entrance then receives a new intent with full hours and switches to its finish fragment.
 */
package cn.sylalix.cxtsdk;

import static cn.sylalix.cxtsdk.SdkTestSupport.offMain;
import static cn.sylalix.cxtsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sylalix.cxtsdk.subject.ui.CreditPracticeRoomActivity;
import cn.sylalix.cxtsdk.subject.view.OptionView;
import cn.sylalix.cxtsdk.vip.ui.credit.CreditEntranceActivity;
import cn.sylalix.cxtsdk.vip.ui.credit.CreditFinishFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CreditPracticeTest {

    @After
    public void tearDown() {
        // Closing the shared database after each test lets the next test's initHost open it
        // against that test's own Application.
        SdkTestSupport.closeDatabase();
    }

    @Test
    public void creditEntranceStartsTimedPracticeAfterTheHostAgreesAndSavesTheAnswer() throws Exception {
        Application app = SdkTestSupport.initHost();
        SdkTestSupport.importBundledBank();
        List<SDKManager.Event> events = new ArrayList<>();
        // The listener records each event and agrees at once through the callback, so the practice
        // row can go on to open the room.
        SDKManager.INSTANCE.setSignOutListener((durationSecond, event, callback) -> {
            events.add(event);
            callback.invoke(true, "ok");
        });

        // The second argument is the seconds studied so far: 125 is 2 minutes 5 seconds, shown as
        // 00:02:05.
        SDKManager.INSTANCE.launchCreditEntrance(new CreditConfig(60, 600, 3600, 3600), new PracticesInfo(125));
        // Under Robolectric a launch only records the started intent, so each activity is built
        // from that intent by hand.
        Intent entranceIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CreditEntranceActivity.class.getName(), entranceIntent.getComponent().getClassName());
        // The controller is kept so that the same activity can later be sent a new intent.
        ActivityController<CreditEntranceActivity> entranceRun = Robolectric.buildActivity(CreditEntranceActivity.class, entranceIntent).setup();
        CreditEntranceActivity entrance = entranceRun.get();
        assertEquals("做题计学时", ((TextView) entrance.findViewById(R.id.titleView)).getText().toString());
        // 125 seconds studied so far
        assertEquals("00:02:05", text(entrance.findViewById(R.id.hour)) + ":" + text(entrance.findViewById(R.id.minute))
                + ":" + text(entrance.findViewById(R.id.second)));

        // Child 0 of the class-hour container is the practice row; MockExamTest uses child 1 for
        // the exam row.
        View practiceItem = ((ViewGroup) entrance.findViewById(R.id.classHourContainer)).getChildAt(0);
        assertEquals("去练习", text(practiceItem.findViewById(R.id.btnAction)));
        practiceItem.performClick();
        // Exactly one START event was sent before the room was opened.
        assertEquals(Collections.singletonList(SDKManager.Event.START), events);

        Intent roomIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CreditPracticeRoomActivity.class.getName(), roomIntent.getComponent().getClassName());
        CreditPracticeRoomActivity room = Robolectric.buildActivity(CreditPracticeRoomActivity.class, roomIntent).setup().get();
        ViewPager2 pager = room.findViewById(R.id.viewPager);
        // The room loads its questions in the background, so the test polls until the pager has
        // pages and the first stem view exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0
                && room.findViewById(R.id.questionStems) != null);
        // 14 is the bundled bank's subject-one total, the same number SdkHomeTest sees on the home
        // screen.
        assertEquals(14, pager.getAdapter().getItemCount());
        assertTrue(text(room.findViewById(R.id.questionStems)).contains("必须随车携带机动车行驶证"));

        // "正确" is the first option and the right answer
        ViewGroup question = room.findViewById(R.id.questionView);
        // Takes the first OptionView child of the question view; the loop stops once one is found.
        OptionView first = null;
        for (int i = 0; i < question.getChildCount() && first == null; i++) {
            if (question.getChildAt(i) instanceof OptionView) {
                first = (OptionView) question.getChildAt(i);
            }
        }
        first.performClick();
        // The answer is saved in the background, so the done count is polled. The sync query runs
        // on a worker thread through offMain.
        waitFor(() -> offMain(() -> SDKManager.INSTANCE.getSubjectOneQuestionInfoSync().getDoneCount()) == 1);
        // Total 14 and done 1 show that the tapped answer is the only one recorded.
        assertEquals(new QuestionInfo(14, 1), offMain(() -> SDKManager.INSTANCE.getSubjectOneQuestionInfoSync()));

        // Relaunched while open with the hours now full: the page turns to the finish page.
        SDKManager.INSTANCE.launchCreditEntrance(new CreditConfig(60, 600, 3600, 3600), new PracticesInfo(3600));
        // newIntent hands the second launch, now with 3600 seconds, to the entrance that is
        // already open instead of building a new one.
        entranceRun.newIntent(shadowOf(app).getNextStartedActivity());
        // Idling the main looper runs the pending fragment change before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entrance.getSupportFragmentManager().findFragmentById(R.id.root) instanceof CreditFinishFragment);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
