/*
 * Shows the order list layout only; loadData and setListener do nothing.
 */
package cn.com.brivonia.chexuetang.pay;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;

public class OrderListActivity extends BaseActivity{
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }
}
