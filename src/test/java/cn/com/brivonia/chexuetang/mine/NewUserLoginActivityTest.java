/*
 * Each test reaches the screens the way a user does: fill opens the log-in screen, taps its link
 * and builds the new-user screen from the intent that link started. It then enters the ID card and
 * phone, asks for an SMS code and reads that code back from the server's record. A known account
 * sets its password and ends logged in. An unknown ID card goes on to the registration screen,
 * then to the region and course pickers, each built from the intent its caller started. Results
 * are checked both on screen and in the user the server stores.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.activity.UserCheckLicenceActivity_;
import cn.com.brivonia.chexuetang.main.view.GridViewInList;
import cn.com.brivonia.chexuetang.mine.activity.AdressActivity_;
import cn.com.brivonia.chexuetang.mine.activity.FirstLoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.NewUserLoginActivity_;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.JsonObject;

import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import widget.WheelView;

/**
 * "设置密码" for a first log-in, opened from the log-in screen: an account the server already
 * holds sets its password by SMS code; an unknown ID card goes on to registration with region and
 * course. The screen's password rules refuse weak passwords before any call.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserLoginActivityTest {
    /**
     * The test application, shared by the preference reads and writes in these tests.
     */
    private Application app;
    /**
     * The shared server, used here to read SMS codes and stored users.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The same application object that the screens and the preference helpers use.
        app = RuntimeEnvironment.getApplication();
        // Also points the app's client at the shared server, undoing any pointAt made by another
        // test.
        server = MineTestSupport.server();
        // Stored as agreed before any screen is built, so screens that read this preference find
        // the privacy and terms agreement already accepted.
        PreferenceUtils.setPrefBoolean(app, PrefereStringUtil.hasAgreePriAndUT, true);
    }

    /** Opens the screen from the log-in screen's link and fills ID card, phone, code and password. */
    private NewUserLoginActivity_ fill(String idcard, String phone, String password) throws Exception {
        // setup() takes the log-in screen to resumed so its link can be clicked.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.text_forget_pwd).performClick();
        // The new-user screen is built from the intent the link started, so it gets whatever
        // extras the log-in screen sends.
        NewUserLoginActivity_ activity = Robolectric.buildActivity(NewUserLoginActivity_.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.login_idCard)).setText(idcard);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        // Records the server's last code for this phone first, so the wait below can tell a fresh
        // code from one left by an earlier test; with no earlier code this is null.
        String before = server.lastSmsCode(phone);
        activity.findViewById(R.id.btn_get_phone_code).performClick();
        // Objects.equals treats null safely, so the first code ever sent to a phone also ends the
        // wait.
        MineTestSupport.waitFor(() -> !Objects.equals(before, server.lastSmsCode(phone)));
        ((EditText) activity.findViewById(R.id.edit_code)).setText(server.lastSmsCode(phone));
        ((EditText) activity.findViewById(R.id.new_pwd)).setText(password);
        // The password is typed but not submitted; each test taps the button itself.
        return activity;
    }

    @Test
    public void aKnownAccountSetsItsPasswordAndIsLoggedIn() throws Exception {
        // Registers this ID card directly on the server with another password, so the screen
        // treats it as a known account.
        MineTestSupport.call("POST", "v3/user/register", null, MineTestSupport.body("idcard", "440301199202023450",
                "phone", "13900000012", "password", "Given@2024", "realname", "王五", "licence_id", "2"));
        NewUserLoginActivity_ activity = fill("440301199202023450", "13900000012", "Mine#2025");
        // The known-account message arrives as a toast once the code request is answered; the
        // button is tapped only after it.
        MineTestSupport.waitFor(() -> "该用户已存在，验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btn_user_login).performClick();
        // The log-in flag turns true only after the server accepts the new password.
        MineTestSupport.waitFor(() -> PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        // A known account goes straight to the main screen.
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Errcode 0 shows that the server now accepts the new password for the ID card.
        assertEquals(0, MineTestSupport.call("POST", "v3/user/login", null, MineTestSupport.body(
                "loginname", "440301199202023450", "password", "Mine#2025", "type", "1")).get("errcode").getAsInt());
    }

    @Test
    public void anUnknownIdCardRegistersWithTheChosenRegionAndCourse() throws Exception {
        // An ID card the server does not hold, with a phone that no other test uses.
        NewUserLoginActivity_ newUser = fill("370102199505051237", "13900000011", "Begin@2025");
        newUser.findViewById(R.id.btn_user_login).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        MineTestSupport.waitFor(() -> shadowOf(newUser).peekNextStartedActivity() != null);
        Intent next = shadowOf(newUser).getNextStartedActivity();
        assertEquals(FirstLoginActivity_.class.getName(), next.getComponent().getClassName());
        FirstLoginActivity_ first = Robolectric.buildActivity(FirstLoginActivity_.class, next).setup().get();
        // The registration screen receives the ID card typed on the previous screen.
        assertEquals("370102199505051237", ((EditText) first.findViewById(R.id.login_idCard)).getText().toString());

        // The region picker reads its data from the AreaContentFive preference, which fills only
        // after a server answer, so the test waits for it to be non-empty.
        MineTestSupport.waitFor(() -> !PreferenceUtils.getPrefString(app, PrefereStringUtil.AreaContentFive, "").isEmpty());
        first.findViewById(R.id.text_city).performClick();
        // The picker is built from the intent the city field started.
        AdressActivity_ region = Robolectric.buildActivity(AdressActivity_.class, shadowOf(first).getNextStartedActivity()).setup().get();
        WheelView provinces = region.findViewById(R.id.id_province);
        // The list has real height: every province of the data is on screen to be picked.
        assertEquals(provinces.getAdapter().getCount(), provinces.getChildCount());
        // Position 2 is the third province; the city wheel is not moved, so confirming keeps its
        // first city.
        provinces.performItemClick(null, 2, 0);
        region.findViewById(R.id.btn_confirm).performClick();
        // The pick is written back to the registration screen's city field as province and city.
        assertEquals("山东省  济南市", ((TextView) first.findViewById(R.id.text_city)).getText().toString());

        first.findViewById(R.id.text_licence_title).performClick();
        UserCheckLicenceActivity_ course = Robolectric.buildActivity(UserCheckLicenceActivity_.class, shadowOf(first).getNextStartedActivity()).setup().get();
        ListView groups = course.findViewById(R.id.licence_list);
        // Groups come from the server, so the test waits for the adapter.
        MineTestSupport.waitFor(() -> groups.getAdapter() != null);
        // The first group's row is built and its grid of car types taken from it.
        GridViewInList cars = groups.getAdapter().getView(0, null, groups).findViewById(R.id.gd_item_children);
        // Position 1 of that grid is the course whose title and id are checked here and in the
        // stored user below.
        cars.performItemClick(null, 1, 0);
        course.findViewById(R.id.course_type_btn).performClick();
        assertEquals("A2", ((TextView) first.findViewById(R.id.text_licence_title)).getText().toString());

        ((EditText) first.findViewById(R.id.edit_realName)).setText("赵六");
        // Submitting registers the user; the log-in flag shows that the answer was handled.
        first.findViewById(R.id.btn_user_login).performClick();
        MineTestSupport.waitFor(() -> PreferenceUtils.getPrefBoolean(app, PrefereStringUtil.isLogin, false));
        // Reads the user the server stored to check what the screens actually sent.
        JsonObject user = server.findUser("370102199505051237");
        // The same id that the region data gives the picked city.
        assertEquals(370100, user.get("city_id").getAsInt());
        assertEquals(3, user.get("licence_id").getAsInt());
        assertEquals("A2", user.get("licence_title").getAsString());
        assertEquals("Begin@2025", user.get("password").getAsString());
        assertEquals("the password is not kept on the device", "", PreferenceUtils.getPrefString(app, PrefereStringUtil.Password, ""));
    }

    @Test
    public void regionPickerOpensWhenTheFirstProvinceHasNoCities() {
        // Two provinces: the first has no cities and the second has one, so the picker opens
        // showing a province with an empty city list.
        PreferenceUtils.setPrefString(app, PrefereStringUtil.AreaContentFive, "[{\"id\":\"710000\",\"name\":\"台湾省\"},"
                + "{\"id\":\"370000\",\"name\":\"山东省\",\"children\":[{\"id\":\"370100\",\"name\":\"济南市\"}]}]");
        // Built with no intent, so the picker relies on the preference alone.
        AdressActivity_ region = Robolectric.buildActivity(AdressActivity_.class).setup().get();
        // a province without cities asks for a region; another province is still picked
        region.findViewById(R.id.btn_confirm).performClick();
        // Confirming on the province without cities asks for a region and keeps the screen open.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertFalse(region.isFinishing());
        ((WheelView) region.findViewById(R.id.id_province)).performItemClick(null, 1, 0);
        // Moving to the second province, which has a city, lets confirm finish the screen.
        region.findViewById(R.id.btn_confirm).performClick();
        assertTrue(region.isFinishing());
    }

    @Test
    public void weakPasswordsAreRefusedBeforeAnyCall() throws Exception {
        // Fills the form once; each case below replaces only the password.
        NewUserLoginActivity_ activity = fill("370102199505051237", "13900000013", "Ab1#xyz");
        // A password of 7 characters fails the length check, while the 9-character cases pass it
        // and fail on content: one holds a Chinese character, one has no upper case and one has no
        // special character.
        String[][] cases = {
                {"Ab1#xyz", "密码长度不够!"},
                {"Abcd1234#中", "密码不能包含中文!"},
                {"abcd1234#", "密码必须包含大小写字母、数字和特殊字符"},
                {"Abcdefgh1", "密码必须包含大小写字母、数字和特殊字符"},
        };
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.new_pwd)).setText(c[0]);
            activity.findViewById(R.id.btn_user_login).performClick();
            // The password is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was started, so no refused password moved the flow on.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
