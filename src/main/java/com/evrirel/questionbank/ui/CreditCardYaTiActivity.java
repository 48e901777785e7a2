/*
 * Sells the VIP package for the current subject. It works out which package applies, asks the pay
 * base class for prices, and lets the user choose between the single-subject package and a
 * combined subject-one-plus-four package. pay_subject and pay_vip_price hold the current choice.
 * onPriceGetSuccess fills them first, the two option rows overwrite them, and the pay button, back
 * views and back key all pass them to the base class dialogs. Leaving without buying opens a
 * dialog unless the subject is already unlocked.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.NewVipModel;
import com.evrirel.questionbank.utils.GetPayTypeSubject;

import java.util.List;

/**
 * 开通VIP页面
 */
public class CreditCardYaTiActivity extends BasePayActivity implements BasePayActivity.VipPriceCallBack{
    private RelativeLayout backBox;
    private Button backBtn;
    private TextView orderText;
    private ImageView yatiBox;
    private RelativeLayout rl_vip_one;
    private RelativeLayout rl_vip_all;
    private ImageView iv_vip_one_status;
    private ImageView iv_vip_all_status;
    private TextView tv_vip_one;
    private TextView tv_vip_all;
    private TextView tv_vip_yati_btn;
    /**
     * Prices for package types 1, 3 and 2 from the price callback; each stays 0.0 until the
     * callback arrives, or when the list has no entry of that type.
     */
    private double one_price;
    private double all_price;
    private double four_price;
    /**
     * Price of the option currently chosen; it is passed to both the pay dialog and the not-bought
     * dialog.
     */
    private double pay_vip_price;
    private int  pay_subject = 1; //1,一科 2,四科 3一科四科的
    private View ll_select_vip;

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 1 when the intent has no "subjectType"; the field is inherited from
        // BasePayActivity.
        subjectType = getIntent().getIntExtra("subjectType", 1);
        pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType);
    }
    @Override
    protected void initViews() {
        //初始化window，状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_credit_card_ya_ti);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBox = (RelativeLayout) findViewById(R.id.back_box);
        orderText = (TextView) findViewById(R.id.order_text);
        yatiBox = (ImageView) findViewById(R.id.yati_box);
        rl_vip_one = (RelativeLayout) findViewById(R.id.rl_vip_one);
        rl_vip_all = (RelativeLayout) findViewById(R.id.rl_vip_all);
        iv_vip_one_status = (ImageView) findViewById(R.id.iv_vip_one_status);
        iv_vip_all_status = (ImageView) findViewById(R.id.iv_vip_all_status);
        tv_vip_one = (TextView) findViewById(R.id.tv_vip_one);
        tv_vip_all = (TextView) findViewById(R.id.tv_vip_all);
        tv_vip_yati_btn = (TextView) findViewById(R.id.tv_vip_yati_btn);
        ll_select_vip = findViewById(R.id.ll_select_vip);
        // Assigned before super.initViews so the value is in place when the base initViews runs.
        type = 6;
        super.initViews();
        // This activity is the callback, so the prices for this package type come back through
        // onPriceGetSuccess.
        getNewPrice(pay_subject,this);
        // Only the single-subject case offers a choice. The combined row is hidden when the user
        // already holds VIP for the subject given by getOtherSubjectId, which leaves only the
        // single option.
        if(pay_subject == 1){
            ll_select_vip.setVisibility(View.VISIBLE);
            if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(GetPayTypeSubject.getOtherSubjectId(subjectType))){
                rl_vip_all.setVisibility(View.GONE);
            }else {
                rl_vip_all.setVisibility(View.VISIBLE);
            }
        }else {
            ll_select_vip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initActions() {
        // If this subject is already VIP, the page closes. Otherwise the not-bought dialog gets
        // the price and package of the current selection.
        backBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesDB.getInstance(CreditCardYaTiActivity.this).getNewIsExamVip(subjectType)) {
                    finish();
                }else {
                    showNotBuyVipDialog(pay_vip_price,pay_subject);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesDB.getInstance(CreditCardYaTiActivity.this).getNewIsExamVip(subjectType)) {
                    finish();
                }else {
                    showNotBuyVipDialog(pay_vip_price,pay_subject);
                }
            }
        });
        expandViewTouchDelegate(backBtn, 50, 50, 50, 50);

        expandViewTouchDelegate(orderText, 30, 30, 30, 30);
        orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without either login flag, the user is sent to phone binding and this page
                // closes; with either flag, the order list opens for this subject.
                if (!SharedPreferencesDB.getInstance(getApplicationContext()).getLogin() &&
                        !SharedPreferencesDB.getInstance(getApplicationContext()).getCxtLogin()) {
                    gotoVivoBindPhone();
                    finish();
                } else {
                    Intent orderIntent = new Intent(mContext, OrderListAct.class);
                    orderIntent.putExtra("subjectType", subjectType);
                    startActivity(orderIntent);
                }
            }
        });

        yatiBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v ) {
                SharedPreferencesDB db = SharedPreferencesDB.getInstance(getApplicationContext());
                // Paying needs a login of either kind plus a stored phone number or ID card; if
                // any of these is missing, the user goes to phone binding instead.
                if (db.getLogin() || db.getCxtLogin()) {
                    if (!TextUtils.isEmpty(db.getPhone()) || !TextUtils.isEmpty(db.getCxtidCard())) {
                        newPayDialog(true, pay_vip_price,pay_subject);
                    } else {
                        gotoVivoBindPhone();
                    }
                } else {
                    gotoVivoBindPhone();
                }
            }
        });
        // Choosing the combined option sets package 3 and its price; for example, with all_price
        // 50.0 the button reads "¥50.0 开通科一科四卓效学".
        rl_vip_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_vip_all.setBackgroundResource(R.drawable.vip_select_bg_1);
                rl_vip_one.setBackgroundResource(R.drawable.vip_no_select_1);
                iv_vip_all_status.setVisibility(View.VISIBLE);
                iv_vip_one_status.setVisibility(View.GONE);
                tv_vip_all.setTextColor(getResources().getColor(R.color.color_white));
                tv_vip_one.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_yati_btn.setText("¥"+ all_price + " 开通科一科四卓效学");
                pay_vip_price = all_price;
                pay_subject = 3;
            }
        });
        rl_vip_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_vip_one.setBackgroundResource(R.drawable.vip_select_bg_1);
                rl_vip_all.setBackgroundResource(R.drawable.vip_no_select_1);
                iv_vip_one_status.setVisibility(View.VISIBLE);
                iv_vip_all_status.setVisibility(View.GONE);
                tv_vip_one.setTextColor(getResources().getColor(R.color.color_white));
                tv_vip_all.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                // Recomputes the package from subjectType instead of keeping the field, because
                // choosing the combined row replaced pay_subject with 3.
                pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType);
                if (pay_subject == 1){
                    pay_vip_price = one_price;
                    tv_vip_yati_btn.setText("¥"+ one_price + " 开通科一卓效学");
                }else{
                    pay_vip_price = four_price;
                    tv_vip_yati_btn.setText("¥"+ four_price + " 开通科四卓效学");
                }
            }
        });
    }

    /**
     * The back key follows the same rule as the two back views.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferencesDB.getInstance(this).getNewIsExamVip(subjectType)) {
            super.onBackPressed();
        }else {
            showNotBuyVipDialog(pay_vip_price,pay_subject);
        }
    }

    @Override
    public void onPriceGetSuccess(List<NewVipModel> list) {
        // A null list leaves all three prices unchanged. Otherwise each entry's vip_type chooses
        // the price field to fill, and a type 3 entry also labels the combined row.
        if (list != null){
            for (int i = 0; i < list.size();i++){
                NewVipModel newVipModel = list.get(i);
                if (newVipModel.getVip_type() == 1){
                    one_price = newVipModel.getPrice();
                }
                if (newVipModel.getVip_type() == 3){
                    tv_vip_all.setText("科一科四卓效学"+newVipModel.getPrice()+"元");
                    all_price = newVipModel.getPrice();
                }
                if (newVipModel.getVip_type() == 2){
                    four_price = newVipModel.getPrice();
                }
            }
        }
        // Sets the single-subject row, price and button from pay_subject. For example, with
        // pay_subject 1 and a type 1 entry priced 30.0, pay_vip_price becomes 30.0 and the button
        // shows "¥30.0 开通科一卓效学"; any other pay_subject uses the type 2 price.
        if(pay_subject == 1){
            tv_vip_one.setText("科目一卓效学"+one_price+"元");
            pay_vip_price = one_price;
            tv_vip_yati_btn.setText("¥"+ one_price+ " 开通科一卓效学");
        }else {
            tv_vip_one.setText("科目四卓效学"+four_price+"元");
            pay_vip_price = four_price;
            tv_vip_yati_btn.setText("¥"+ four_price+ " 开通科四卓效学");
        }
    }
}
