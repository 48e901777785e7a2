/*
 * Tests of the Mine tab's menu entries for a logged-in learner. mineTab calls TestDb.fresh(), sets
 * the hasAgreePri preference and hosts MineFragment with no study progress. Each test logs in
 * first and, where an entry is shown only to certain learners, edits the stored user before the
 * tab is built. Clicks are followed to the started activity, to a toast, or to the dialog text
 * gathered by texts. The certificate-download test runs its own StudyServerEnv, sets it up on the
 * server side and stops it in a finally block.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.CreateZhenShuActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyNoticeActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.fragment.MineFragment;
import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.evrirel.questionbank.TestDb;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the Mine tab for a logged-in learner: my results (notices), the certificate, the
 * study-log PDF and the registration form.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private FragmentActivity mineTab() throws Exception {
        TestDb.fresh();
        PreferenceUtils.setPrefBoolean(app, PrefereStringUtil.hasAgreePri, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        return host;
    }

    @Test
    public void myResultsListsTheNoticesAndLeavesTheUserLoggedIn() throws Exception {
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        FragmentActivity host = mineTab();
        host.findViewById(R.id.layout_my_result).performClick();
        // The click starts the notices screen at once, and the next started intent is then used to
        // build that screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MyNoticeActivity_.class.getName(), next.getComponent().getClassName());

        MyNoticeActivity_ notices = Robolectric.buildActivity(MyNoticeActivity_.class, next).setup().get();
        assertEquals("我的消息", ((TextView) notices.findViewById(R.id.title_bar_name)).getText().toString());
        // The notices load later; the no-data layout being hidden marks that the list has content.
        MineTestSupport.waitFor(() -> notices.findViewById(R.id.rl_no_data).getVisibility() == View.GONE);
        ListView list = notices.findViewById(R.id.lv_notice);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_int);
        assertEquals("您的学时已审核通过", first.getText().toString());
        // Opening the notices lists them and must not end the session.
        assertTrue(PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        // The same token still works on the server: errcode 0 from the user-info call shows the
        // session was not ended.
        assertEquals(0, MineTestSupport.call("GET", "v3/user/info", user.getToken(), null).get("errcode").getAsInt());
    }

    @Test
    public void theCertificateIsRefusedUntilTheCourseIsStudied() throws Exception {
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The certificate entry is offered to licence 7 learners of cities 440200 and 440600.
        user.setCity_id(440200);
        // Stores the changed city on the device before the tab is built, so the tab sees it when
        // it decides which entries to show.
        UserModel.updateUserModel(app, user);
        FragmentActivity host = mineTab();
        View entry = host.findViewById(R.id.layout_create_zs);
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        MineTestSupport.waitFor(() -> "学时未完成，无法生成结训证书".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aLearnerWhoStudiedTheHoursGetsTheCertificatePdf() throws Exception {
        StudyServerEnv env = new StudyServerEnv();
        env.start();
        // The try/finally stops the environment even when an assertion fails.
        try {
            // A paying licence 7 learner of city 440200 (set on the server by this test only).
            JsonObject record = env.server.findUser(StudyServerEnv.PHONE);
            record.addProperty("licence_id", 7);
            record.addProperty("city_id", 440200);
            // Logs in after the server record is edited, so the session carries licence 7 and city
            // 440200.
            env.logIn(true, null);
            JsonObject study = new JsonObject();
            // Opens a study log for subject 101 and reports study time against its uuid through
            // ciRecoder, so the learner has recorded hours before the tab is opened.
            study.addProperty("uuid", env.openLog(101).getUuid());
            study.addProperty("subject_id", 101);
            study.addProperty("timer_duration", 10800);
            env.call("POST", "v3/course/ciRecoder", study);
            FragmentActivity host = mineTab();
            host.findViewById(R.id.layout_create_zs).performClick();
            // The certificate check waits on the server, so the test waits until the certificate
            // screen has been started.
            MineTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(CreateZhenShuActivity_.class.getName(), next.getComponent().getClassName());
            String url = next.getStringExtra("url");
            assertEquals(env.server.baseUrl() + "files/cert_10002.pdf", url);
            // Fetches the linked file from the server and checks that its first four bytes are the
            // %PDF signature; ISO-8859-1 maps each byte to one character.
            try (InputStream in = new URL(url).openStream()) {
                assertEquals("%PDF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
            }
        } finally {
            env.stop();
        }
    }

    /**
     * Collects the text of every TextView under the view, depth-first in child order. Buttons are
     * TextView subclasses, so dialog titles, messages and button labels all end up in the list.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theStudyLogIsRefusedWhileNothingWasStudied() throws Exception {
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The study-log entry is offered to paying learners in Tianjin; only this test sets "paid".
        user.setIs_pay(2);
        user.setProvince_id(120000);
        UserModel.updateUserModel(app, user);
        FragmentActivity host = mineTab();
        View entry = host.findViewById(R.id.layout_down_pdf);
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        // The dialog appears after the server answers, so the test waits until any dialog has been
        // shown.
        MineTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        texts(dialog.getWindow().getDecorView(), shown);
        // The collected texts serve as the failure message, so a mismatch shows what the dialog
        // actually contained.
        assertTrue(shown.toString(), shown.contains("暂无学习日志"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theRegistrationFormOfAnUnknownLearnerShowsTheServersMessage() throws Exception {
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The form is offered to learners of source 40000129; the server knows no user 999999.
        user.setUser_source("40000129");
        // This is stored only on the device; the server has no user with this id, so it answers
        // with its not-found message.
        user.setUserid("999999");
        UserModel.updateUserModel(app, user);
        FragmentActivity host = mineTab();
        host.findViewById(R.id.layout_down_baoming).performClick();
        MineTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        List<String> shown = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("用户不存在"));
    }
}
