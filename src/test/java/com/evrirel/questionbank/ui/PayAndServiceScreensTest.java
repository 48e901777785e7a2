/*
 * Tests of the VIP buy page, the orders page, the feedback page and the web page, run against a
 * BackendServer that setUp starts for each test and tearDown stops. Screens that load over the
 * network are asserted only after TestServer.await has seen a condition become true or
 * TestServer.settle has returned. The buy test follows the order through to the Alipay step and
 * checks that the user's VIP flag stays unset.
 */
package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.db.SharedPreferencesDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The VIP buy page up to payment, the orders page and the question feedback, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PayAndServiceScreensTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vipBuyPageShowsTheServerPricesAndPaymentLeavesTheUserUnpaid() throws Exception {
        SharedPreferencesDB prefs = SharedPreferencesDB.getInstance(app);
        // The user is marked logged in with a phone number before the buy page is created.
        prefs.setLogin(true);
        prefs.setPhone("13800000001");
        Intent intent = new Intent(app, PayInfoVipActivity.class).putExtra("subjectType", 1);
        PayInfoVipActivity activity = Robolectric.buildActivity(PayInfoVipActivity.class, intent).setup().get();
        // Prices arrive asynchronously, so the test waits until the one-subject price is above
        // zero before comparing it with the server's 38.0.
        TestServer.await(() -> activity.getOne_price() > 0);
        assertEquals(38.0, activity.getOne_price(), 0.001);

        activity.findViewById(R.id.pay_box).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        // the tier picked on load, at its server price
        assertEquals("¥" + activity.getPay_vip_price(), ((TextView) payment.findViewById(R.id.money_text)).getText().toString());
        assertTrue(activity.getPay_vip_price() > 0);
        // Choosing Alipay and pressing pay creates the order. The test then polls until the
        // expected toast appears, because the reply comes back on another thread.
        payment.findViewById(R.id.alipay_box).performClick();
        payment.findViewById(R.id.payment_btn).performClick();
        TestServer.await(() -> "您未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // the order is made, Alipay is not there to pay it
        assertEquals("您未安装支付宝", ShadowToast.getTextOfLatestToast());
        // Without payment, the subject 1 VIP flag stays false.
        assertFalse(prefs.getNewIsExamVip(1));
    }

    @Test
    public void ordersAreListedForVipOnly() throws Exception {
        Intent intent = new Intent(app, OrderListAct.class).putExtra("subjectType", 1);
        OrderListAct activity = Robolectric.buildActivity(OrderListAct.class, intent).setup().get();
        // Settle lets the list request finish. With a fresh database and no VIP set, the adapter
        // then has zero rows.
        TestServer.settle();
        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        // Question_id 3 is the question the feedback refers to.
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("question_id", 3);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.content_edit)).setText("答案解析有错别字");
        ((EditText) activity.findViewById(R.id.contact_edit)).setText("13800000001");
        activity.findViewById(R.id.btn_commit).performClick();
        // On success the activity finishes itself, so the thank-you toast is checked only after
        // isFinishing turns true.
        TestServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsItsTitle() {
        // About:blank means no page has to load; only the title from the extra is checked.
        Intent intent = new Intent(app, WebActivity.class).putExtra(WebActivity.TITLE, "考试规则").putExtra(WebActivity.URL, "about:blank");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("考试规则", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
