/*
 * Lists the user's orders. initViews sets the context first, because the header map for the
 * request is built from it, and then asks the presenter for the list. The refresh button repeats
 * that request. Success puts the orders into a new adapter and hides the error view, while failure
 * hides the empty view and shows the error view.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.pay.adapter.OrderListAdapter;
import cn.com.brivonia.chexuetang.pay.bean.OrderListModel;
import cn.com.brivonia.chexuetang.pay.presenter.OrderListPresenter;
import cn.com.brivonia.chexuetang.pay.view.OrderListView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import java.util.List;

public class OrderListActivity extends BaseActivity2<OrderListPresenter> implements OrderListView {

    TextView title_bar_name;

    ImageView title_img_back;

    ListView lv_orderList;

    Button btn_refresh;

    LinearLayout rl_no_data;

    RelativeLayout rl_empty;

    private Context context;

    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("我的订单");
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the adapter is empty, the ListView shows rl_empty in place of the list.
        lv_orderList.setEmptyView(rl_empty);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getOrderList(GetMapParams.getHeaderMap(null, context));
            }
        });

        presenter.getOrderList(GetMapParams.getHeaderMap(null, context));

    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void getOrderListSuccess(List<OrderListModel> orderListModels) {
        rl_no_data.setVisibility(View.GONE);
        // It is made visible here, but the ListView hides it again when the new adapter has rows,
        // so it stays visible only for an empty list.
        rl_empty.setVisibility(View.VISIBLE);
        OrderListAdapter adapter = new OrderListAdapter(context, orderListModels);
        lv_orderList.setAdapter(adapter);
    }

    @Override
    public void getOrderListError(String errorMessage) {
        // Any earlier adapter stays set; only the two status views change.
        rl_empty.setVisibility(View.GONE);
        rl_no_data.setVisibility(View.VISIBLE);
    }
}
