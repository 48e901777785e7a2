/*
 * Shows the details of the OrderModel passed as the serializable extra "model": validity in days,
 * creation time, order number and price.
 */
package com.evrirel.questionbank.ui;

import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.model.OrderModel;
import com.evrirel.questionbank.utils.DateUtil;

public class OrderDetailActivity extends BaseActivity{
    private OrderModel model;
    private TextView youxiaoqiText;
    private TextView dateText;
    private TextView priceText;
    private TextView ordernumText;
    @Override
    protected void initViews() {

        setContentView(R.layout.activity_order_detail);
        initDefaultViews();
        titleText.setText("订单详情");
        youxiaoqiText = (TextView)findViewById(R.id.youxiaoqi_text);
        dateText = (TextView)findViewById(R.id.date_text);
        priceText = (TextView)findViewById(R.id.price_text);
        ordernumText = (TextView)findViewById(R.id.order_text);
        // Without a "model" extra, all four text views keep their layout defaults.
        if(model!=null){
            // The validity text is the value DateUtil.getDays returns for create_time and
            // end_time, followed by 天 (days). The price gets 元 appended.
            youxiaoqiText.setText(DateUtil.getDays(model.create_time,model.end_time)+"天");
            dateText.setText(model.create_time);
            ordernumText.setText(model.out_trade_no);
            priceText.setText(model.money+"元");
        }
    }

    @Override
    protected void initActions() {

    }
    @Override
    protected void initData() {
        super.initData();
        model = (OrderModel)getIntent().getSerializableExtra("model");
    }
}
