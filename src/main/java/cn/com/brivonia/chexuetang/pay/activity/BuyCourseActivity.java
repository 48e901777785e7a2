/*
 * Shows the order created for buying a course and lets the user go on to payment. Once views are
 * bound, initViews wires the clicks and asks the presenter to create an order. The presenter
 * reports back through CreatOrderSuccess, which stores the order and fills in the name, time,
 * description and price. The buy button passes that stored order to the payment-selection screen,
 * so it works only after the callback has run. A MessageEvent carrying 1 closes this screen.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.pay.PriceUtil;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;
import cn.com.brivonia.chexuetang.pay.presenter.BuyCoursePresenter;
import cn.com.brivonia.chexuetang.pay.view.BuyCourseView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import org.greenrobot.eventbus.Subscribe;

public class BuyCourseActivity extends BaseActivity2<BuyCoursePresenter> implements View.OnClickListener,BuyCourseView{

    Button btn_buy;

    TextView text_course_name,text_course_money, text_course_time, text_course_int,text_buyTp,
            title_bar_name;
    ImageView title_img_back;

    private Context context = this;
    private OrderModel orderModel;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("订单支付");
        btn_buy.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        text_buyTp.setOnClickListener(this);
        createOrder();
    }

    /**
     * Receives EventBus posts; PayResultActivity sends message 1 when a failed payment is closed,
     * so this purchase screen finishes along with it.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if (event.message == 1){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.btn_buy:
                // The order is set only by CreatOrderSuccess; until that runs, or if creation
                // never succeeds, buying only shows a toast.
                if (orderModel == null){
                    showToast(this,"创建订单失败");
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("orderBean",orderModel);
                UIManager.turnToAct(this,PaySelectActivity_.class,bundle);
                break;
            case R.id.title_img_back:
                finish();
                break;
            case R.id.text_buyTp:
                bundle = new Bundle();
                bundle.putString("title","购买协议");
                bundle.putString("fileName","buyTp.txt");
                UIManager.turnToAct(context,TPActivity_.class,bundle);
                break;
        }
    }

    @Override
    public BuyCoursePresenter createPresenter() {
        return new BuyCoursePresenter(this);
    }

    private void createOrder(){
        presenter.creatOrder(GetMapParams.getHeaderMap(null,context));
    }

    @Override
    public void CreatOrderSuccess(OrderModel orderBean) {
        this.orderModel = orderBean;
        text_course_name.setText(orderModel.getLicence_title());
        text_course_time.setText(orderModel.getValid_time());
        text_course_int.setText(orderModel.getDescription());
        // The total fee is in fen and is shown in yuan, so 2990 becomes "29.9元".
        text_course_money.setText(PriceUtil.changeF2Y(orderModel.getTotal_fee()) + "元");
    }
}
