/*
 * Builds and shows a purchase order for the current user's licence type. On load, createOrder
 * posts the user id and licence id to the create-order endpoint, parses the JSON reply with Gson
 * into orderBean, and fills the course name, expiry, description and price views. The buy button
 * needs that orderBean and hands it as a serializable extra to PaySelectActivity. The agreement
 * link opens TPActivity. A licence-type popup can switch licence through changeLicen, which saves
 * the new licence id locally and then calls createOrder again, so the shown order follows the
 * cached user's licence id.
 */
package cn.com.brivonia.chexuetang.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.popupwindow.CourseTypeWindow;
import cn.com.brivonia.chexuetang.user.TPActivity;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;

import java.util.Map;

public class BuyCourseActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_buy;
    private TextView text_course_name, text_money, text_course_time, text_course_int, text_buyTp, text_type;
    /**
     * Kept so the anonymous callbacks below can reach the activity, because inside them "this"
     * means the callback.
     */
    private Context context = this;
    private View title_image_back;
    /**
     * Stays null until createOrder's success callback fills it, and each later success replaces
     * it; onClick reads it.
     */
    private OrderBean orderBean;
    private CourseTypeWindow licenceTitle;
    /**
     * Indexed by the popup item position in ListItemClickListener; the chosen entry is sent as the
     * licence title.
     */
    private String[] lic_types = null;
    private View layout_change_course;

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        setContentView(R.layout.activity_buy_course);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        text_course_name = (TextView) findViewById(R.id.text_course_name);
        text_money = (TextView) findViewById(R.id.text_course_money);
        text_course_time = (TextView) findViewById(R.id.text_course_time);
        text_course_int = (TextView) findViewById(R.id.text_course_int);
        title_image_back = findViewById(R.id.title_img_back);
        text_buyTp = (TextView) findViewById(R.id.text_buyTp);
        layout_change_course = findViewById(R.id.layout_change_course);
        text_type = (TextView) findViewById(R.id.text_course_type);

        TextView title_name = (TextView) findViewById(R.id.title_bar_name);
        title_name.setText("订单支付");
        layout_change_course.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        btn_buy.setOnClickListener(this);
        title_image_back.setOnClickListener(this);
        text_buyTp.setOnClickListener(this);
        layout_change_course.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Each loadData starts a new order request; the views are only filled when the reply
        // arrives.
        createOrder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // Covers both a failed create-order request and a tap made before the reply has
                // come back.
                if (orderBean == null) {
                    showToast(this, "创建订单失败");
                    return;
                }
                Bundle bundle = new Bundle();
                // The key "orderBean" must match the one PaySelectActivity reads with
                // getSerializable.
                bundle.putSerializable("orderBean", orderBean);
                UIManager.turnToAct(this, PaySelectActivity.class, bundle);
                break;
            case R.id.text_buyTp:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "购买协议");
                // The agreement screen is opened with its title and a text file name as string
                // extras.
                bundle2.putString("fileName", "buyTp.txt");
                UIManager.turnToAct(context, TPActivity.class, bundle2);
                break;
            case R.id.title_img_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void showLicencePopup() {
        // A new window is built on every call, with ListItemClickListener as its selection
        // handler, and anchored to the bottom centre of root_layout.
        licenceTitle = new CourseTypeWindow(this, new ListItemClickListener());
        licenceTitle.showAtLocation(findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void createOrder() {
        UserBean userBean = UserBean.getUserBean(context);
        Map<String, Object> map = GetMapParams.getMap();
        map.put("user_id", userBean.user_id);
        // Concatenating with an empty string turns the int id into a string, e.g. 3 becomes "3".
        map.put("licence_id", userBean.licence_id + "");
        MyHttpUtil.post("v1/pay/createorder", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // Closes the progress dialog that changeLicen opens; the dialog stays up through
                // the user edit until this order reply arrives.
                dismissProgressDialog();
                Gson gson = new Gson();
                // Gson maps JSON keys straight onto the OrderBean field names, such as total_fee
                // and out_trade_no.
                orderBean = gson.fromJson(response, OrderBean.class);
                text_course_name.setText(orderBean.subject);
                text_course_time.setText("" + orderBean.expire_time);
                text_course_int.setText(orderBean.description);
                // The double is concatenated as is, so a fee of 99.0 shows as "99.0元".
                text_money.setText(orderBean.total_fee + "元");
            }
        });
    }

    class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // The displayed type name is taken from the adapter item at the tapped position.
            String name = (String) parent.getItemAtPosition(position);
            text_type.setText(name);
            // 题库切换
            if (position < 5) {
                // Positions are grouped into licence ids: 0–4 give 2, 5–6 give 3, 7–9 give 4, and
                // 10 and above give 5. For example, position 6 sends id 3.
                changeLicen(lic_types[position], 2);
            } else if (position < 7) {
                changeLicen(lic_types[position], 3);
            } else if (position < 10) {
                changeLicen(lic_types[position], 4);
            } else {
                changeLicen(lic_types[position], 5);
            }
            // The popup closes right after the request is started; the result arrives later on the
            // callback.
            licenceTitle.dismiss();
        }
    }

    //车型切换
    private void changeLicen(String s, final int li_id) {
        // This dialog is closed by the error callbacks below or, on success, by createOrder's
        // callback.
        showProgressDialog();
        Map<String, Object> map = GetMapParams.getMap();
        map.put("user_id", UserBean.getUserBean(context).user_id);
        map.put("licence_title", s);
        map.put("licence_id", li_id + "");
        MyHttpUtil.post("v1/user/edit", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                UserBean userBean = UserBean.getUserBean(context);
                // The cached user is updated only after the server accepts the edit, so the
                // following createOrder sends the new licence_id.
                userBean.licence_id = li_id;
                UserBean.updateUserBean(context, userBean);
                createOrder();
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }
}
