/*
 * Drives a purchase against the backend. A user logs in and BuyCourseActivity opens; the test
 * waits for the order price and clicks through to PaySelectActivity and then PayResultActivity.
 * Each screen is built from the intent the previous one recorded. The first test expects the
 * failure toast and result, all three screens finishing on close, and the stored user's is_pay
 * still 0. The second covers two early stops, a course that cannot be ordered and WeChat chosen
 * without WeChat, each ending in a toast with no screen started.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.MineTestSupport;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a course: the order page, the pay choice, then the result. The pay stand-ins never pay,
 * so the purchase ends on the failure result and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseActivityTest {

    /**
     * Reads a view's text as a String; it throws ClassCastException if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCancelledPaymentEndsOnTheFailureResultAndTheUserStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        BuyCourseActivity_ buy = Robolectric.buildActivity(BuyCourseActivity_.class).setup().get();
        // the layout's placeholder text shows until the order answers with its price
        MineTestSupport.waitFor(() -> text(buy, R.id.text_course_money).endsWith("元"));
        // The price and term shown come from the order's answer for the shared user: 199元 for one
        // year.
        assertEquals("199元", text(buy, R.id.text_course_money));
        assertEquals("一年", text(buy, R.id.text_course_time));

        buy.findViewById(R.id.btn_buy).performClick();
        // getNextStartedActivity consumes the recorded intent, so it can be read only once.
        Intent toPay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PaySelectActivity_.class.getName(), toPay.getComponent().getClassName());
        // The pay screen is built with the buy screen's intent so the order extras reach it. It
        // shows the same amount, ￥199.
        PaySelectActivity_ pay = Robolectric.buildActivity(PaySelectActivity_.class, toPay).setup().get();
        assertEquals("￥199", text(pay, R.id.text_pay_money));

        pay.findViewById(R.id.btn_pay_ok).performClick();
        // The pay result comes later, so peek is polled; it does not consume the intent taken on
        // the next line.
        MineTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayResultActivity_.class.getName(), toResult.getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        PayResultActivity_ result = Robolectric.buildActivity(PayResultActivity_.class, toResult).setup().get();
        assertEquals("支付失败！", text(result, R.id.text_pay_state));
        Button close = result.findViewById(R.id.btn_start_study);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        // The close button on the result finishes the result, pay and buy screens together.
        assertTrue(result.isFinishing() && pay.isFinishing() && buy.isFinishing());
        // is_pay is read from the UserModel the app stored, which stays 0 after the failed
        // payment.
        assertEquals(0, UserModel.getUserModel(app).getIs_pay());
    }

    @Test
    public void noOrderOrNoWeChatStopsThePurchaseBeforePaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A course that is not for sale: the order is refused and the buy button goes nowhere.
        UserModel other = MineTestSupport.logIn(app, "13800000002", "Drive#2024");
        // This user's active licence is switched to 1/A1 before the screen opens, so the order the
        // screen requests is refused.
        MineTestSupport.call("PUT", "v3/user/active", other.getToken(), MineTestSupport.body("licence_id", "1", "licence_title", "A1", "term", "1"));
        BuyCourseActivity_ buy = Robolectric.buildActivity(BuyCourseActivity_.class).setup().get();
        MineTestSupport.waitFor(() -> "该课程暂不可购买".equals(ShadowToast.getTextOfLatestToast()));
        buy.findViewById(R.id.btn_buy).performClick();
        // The toast is checked straight after the click with no wait, so the refusal is handled
        // synchronously.
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());

        // WeChat chosen on a phone without WeChat: no payment starts.
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The order is created directly through the API, not through the buy screen, and is passed
        // in as orderBean.
        OrderModel order = new Gson().fromJson(MineTestSupport.call("POST", "v3/order/create", user.getToken(), null).get("result"), OrderModel.class);
        Intent intent = new Intent(app, PaySelectActivity_.class).putExtra("orderBean", order);
        PaySelectActivity_ pay = Robolectric.buildActivity(PaySelectActivity_.class, intent).setup().get();
        // The WeChat row is selected before confirming, so the pay button takes the WeChat path.
        pay.findViewById(R.id.layout_wxPay_select).performClick();
        pay.findViewById(R.id.btn_pay_ok).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
