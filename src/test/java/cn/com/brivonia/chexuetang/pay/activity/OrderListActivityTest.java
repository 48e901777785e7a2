/*
 * Creates an order for the shared user through the API, opens the order list, and polls until the
 * adapter has rows. It then renders the last row and checks its order number and unpaid status.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.MineTestSupport;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void myOrdersListsTheUsersUnpaidOrder() throws Exception {
        UserModel user = MineTestSupport.logIn(RuntimeEnvironment.getApplication(), MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // The created order is kept so its out_trade_no can be compared with the row's text.
        JsonObject order = MineTestSupport.call("POST", "v3/order/create", user.getToken(), new JsonObject()).getAsJsonObject("result");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity_.class);
        final OrderListActivity_ activity = Robolectric.buildActivity(OrderListActivity_.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.lv_orderList);
        // The adapter may be absent until the list loads, so the test checks for null before
        // counting rows.
        MineTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals("我的订单", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        // The list runs oldest first; orders made by earlier tests of this server come before it.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("订单号：" + order.get("out_trade_no").getAsString(), ((TextView) row.findViewById(R.id.order_num)).getText().toString());
        assertEquals("未支付", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
    }
}
