/*
 * Runs the video-class VIP purchase screen. It reads the subject from the intent and maps it to a
 * pay subject, shows the basic option and, where allowed, the all-item option, then asks the base
 * class for prices with itself as the callback. onPriceGetSuccess stores the prices by vip_type
 * and fills in the default option. The two option click handlers swap the highlight colours and
 * overwrite pay_vip_price and pay_subject, which the pay box passes to newPayDialog and the back
 * handlers pass to showNotBuyVipDialog. Leaving the screen goes straight through only when the
 * stored VIP flag for subjectType is set.
 */
package com.evrirel.questionbank.ui;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.NewVipModel;
import com.evrirel.questionbank.utils.GetPayTypeSubject;

import java.util.List;

/**
 * Implements VipPriceCallBack so that the getNewPrice call at the end of initViews reports its
 * result to onPriceGetSuccess in this class.
 */
public class VideoVipActivity  extends BasePayActivity implements BasePayActivity.VipPriceCallBack {
    private LinearLayout payBox;
    private FrameLayout bindPhoneBox;
    private TextView user_agreement_text;
    private TextView tv_privacy;
    /**
     * Amount handed to newPayDialog and showNotBuyVipDialog; it stays 0 until onPriceGetSuccess or
     * an option click assigns it.
     */
    private double pay_vip_price;//支付价格


    private double one_price;//单项价格
    private double one_old_price;//单项原价

    private double four_price;//四项价格
    private double four_old_price;//四项原价
    private TextView tv_old_price;
    private double all_price;//全项价格
    private double all_old_price;//全项原价

    private View ll_vip_bg_one;
    private View ll_vip_all_bg;
    private TextView tv_vip_name_one;
    private TextView tv_vip_one_1;
    private TextView tv_vip_one_2;
    private TextView tv_vip_one_3;

    private TextView tv_vip_name_all;
    private TextView tv_vip_all_1;
    private TextView tv_vip_all_2;
    private TextView tv_vip_all_3;
    /**
     * Selects the price shown: 1 uses one_price, 3 is set only by the all-item click, and any
     * other value uses four_price. The initial 1 is replaced in initData.
     */
    private int pay_subject = 1;
    private View ll_vip_select;


    @Override
    protected void initData() {
        super.initData();
        // subjectType is inherited and defaults to 1 when the intent has no extra; the pay_subject
        // derived from it is read by initViews and by the basic-option handler.
        subjectType = getIntent().getIntExtra("subjectType",1);
        pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType);
    }

    @Override
    protected void initViews() {

        // The light status bar flag exists only from API 23, so older devices skip it; OR-ing
        // keeps the flags already set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_video_vip);
        // Supplies backBtn and titleText, which are used right below, so it must run before them.
        initDefaultViews();
        backBtn.setOnClickListener(new View.OnClickListener() {//设置返回按钮监听
            @Override
            public void onClick(View v) {
                // A user who already has VIP for this subject leaves directly; anyone else gets
                // the not-bought dialog with the currently selected price and subject.
                if (SharedPreferencesDB.getInstance(VideoVipActivity.this).getNewIsExamVip(subjectType)) {
                    finish();
                } else {
                    showNotBuyVipDialog(pay_vip_price,pay_subject);
                }
            }
        });
        titleText.setText("视频学堂");
        // priceText is an inherited field that is filled here and updated by every price change
        // below.
        priceText = (TextView) findViewById(R.id.price_text);
        payBox = (LinearLayout) findViewById(R.id.pay_box);
        bindPhoneBox = (FrameLayout) findViewById(R.id.bind_phone_box);
        user_agreement_text = (TextView) findViewById(R.id.user_agreement_text);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);

        ll_vip_bg_one = findViewById(R.id.ll_vip_bg_one);
        ll_vip_all_bg = findViewById(R.id.ll_vip_all_bg);

        tv_vip_name_one = findViewById(R.id.tv_vip_name_one);
        tv_vip_one_1 = findViewById(R.id.tv_vip_one_1);
        tv_vip_one_2 = findViewById(R.id.tv_vip_one_2);
        tv_vip_one_3 = findViewById(R.id.tv_vip_one_3);

        tv_vip_name_all = findViewById(R.id.tv_vip_name_all);
        tv_vip_all_1 = findViewById(R.id.tv_vip_all_1);
        tv_vip_all_2 = findViewById(R.id.tv_vip_all_2);
        tv_vip_all_3 = findViewById(R.id.tv_vip_all_3);
        ll_vip_select = findViewById(R.id.ll_vip_select);

        tv_old_price =(TextView)findViewById(R.id.tv_old_price);
        super.initViews();

        // Inherited pay type field, fixed for this screen.
        type = 4;//视频学堂的支付类型

        // The option selector appears only for pay_subject 1, and its all-item option is hidden
        // when the other subject is already VIP. For any other pay_subject the whole selector is
        // gone, so only the four-subject price can apply.
        if (pay_subject ==1){
            ll_vip_select.setVisibility(View.VISIBLE);
                //另一科目已是vip时不显示全项选项
                if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(GetPayTypeSubject.getOtherSubjectId(subjectType))){
                    ll_vip_all_bg.setVisibility(View.GONE);
                }else {
                    ll_vip_all_bg.setVisibility(View.VISIBLE);
                }

        }else {
            ll_vip_select.setVisibility(View.GONE);
        }


        // The prices arrive later in onPriceGetSuccess; until then the price fields are all 0.
        getNewPrice(pay_subject,VideoVipActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the back button, so the hardware back key cannot skip the dialog
        // either.
        if (SharedPreferencesDB.getInstance(VideoVipActivity.this).getNewIsExamVip(subjectType)) {
           super.onBackPressed();
        }else {
            showNotBuyVipDialog(pay_vip_price,pay_subject);
        }
    }

    @Override
    protected void initActions() {
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startSelf(VideoVipActivity.this, "隐私协议", "file:////android_asset/privacy_policy1.html");
            }
        });
        user_agreement_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startSelf(VideoVipActivity.this, "用户协议", "file:////android_asset/user_agreement.html");
            }
        });
        bindPhoneBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes after starting the binding flow, so returning from it does
                // not land here.
                gotoVivoBindPhone();
                finish();
            }
        });

        payBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesDB preferencesDB = SharedPreferencesDB.getInstance(getApplicationContext());
                    // The pay dialog opens only for a user logged in by either flag who also has a
                    // stored phone or ID card; every other case is sent to the binding flow.
                    if (preferencesDB.getLogin() || preferencesDB.getCxtLogin()) {
                        if (TextUtils.isEmpty(preferencesDB.getPhone()) && TextUtils.isEmpty(preferencesDB.getCxtidCard())) {
                            gotoVivoBindPhone();
                        } else {
                            //展示支付框
                            newPayDialog(false, pay_vip_price, pay_subject);
                        }

                    } else {
                        gotoVivoBindPhone();
                    }

            }
        });

        ll_vip_bg_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_vip_bg_one.setBackgroundResource(R.mipmap.vip_selected);
                ll_vip_all_bg.setBackgroundResource(R.mipmap.vip_no_select);

                tv_vip_name_one.setTextColor(getResources().getColor(R.color.color_white));
                tv_vip_one_1.setTextColor(getResources().getColor(R.color.vip_price_color_1));
                tv_vip_one_3.setTextColor(getResources().getColor(R.color.vip_price_color_1));
                tv_vip_one_2.setTextColor(getResources().getColor(R.color.color_white));

                tv_vip_name_all.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_all_1.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_all_2.setTextColor(getResources().getColor(R.color.color_red));
                tv_vip_all_3.setTextColor(getResources().getColor(R.color.dialog_org_tv));


                // Recomputing from subjectType undoes the 3 set by the all-item click, so
                // switching back restores the basic pay subject.
                pay_subject = GetPayTypeSubject.getSubjectPayType(subjectType);
                if (pay_subject == 1){
                    tv_vip_one_2.setText(""+one_price);
                    priceText.setText(""+one_price);
                    // The original price is shown only when it is non-zero; for example,
                    // one_old_price 0 hides the label instead of showing "原价：0.0".
                    if (one_old_price !=0){
                        tv_old_price.setText("原价："+one_old_price);
                        tv_old_price.setVisibility(View.VISIBLE);
                    }else {
                        tv_old_price.setVisibility(View.GONE);
                    }
                    pay_vip_price = one_price;
                }else {
                    tv_vip_one_2.setText(""+four_price);
                    priceText.setText(""+four_price);
                    if (four_old_price !=0){
                        tv_old_price.setText("原价："+four_old_price);
                        tv_old_price.setVisibility(View.VISIBLE);
                    }else {
                        tv_old_price.setVisibility(View.GONE);
                    }
                    pay_vip_price = four_price;
                }

            }
        });

        ll_vip_all_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_vip_bg_one.setBackgroundResource(R.mipmap.vip_no_select);
                ll_vip_all_bg.setBackgroundResource(R.mipmap.vip_selected);

                tv_vip_name_one.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_one_1.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_one_3.setTextColor(getResources().getColor(R.color.dialog_org_tv));
                tv_vip_one_2.setTextColor(getResources().getColor(R.color.color_red));

                tv_vip_name_all.setTextColor(getResources().getColor(R.color.color_white));
                tv_vip_all_1.setTextColor(getResources().getColor(R.color.vip_price_color_1));
                tv_vip_all_2.setTextColor(getResources().getColor(R.color.color_white));
                tv_vip_all_3.setTextColor(getResources().getColor(R.color.vip_price_color_1));

                priceText.setText(""+all_price);
                if (all_old_price !=0){
                    tv_old_price.setText("原价："+all_old_price);
                    tv_old_price.setVisibility(View.VISIBLE);
                }else {
                    tv_old_price.setVisibility(View.GONE);
                }
                pay_vip_price = all_price;
                // Marks the purchase as all-item for newPayDialog and showNotBuyVipDialog.
                pay_subject =  3;
            }
        });
    }

    @Override
    public void onPriceGetSuccess(List<NewVipModel> list) {

        // A null list leaves the prices at their previous values, which are 0 on the first call,
        // so the display below then shows 0.0.
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                NewVipModel model = list.get(i);
                // The checks are independent, so if two models share a vip_type, the later one in
                // the list overwrites the earlier one.
                if (model.getVip_type() == 1) {//单科
                    one_price = model.getPrice();
                    one_old_price = model.getOriginal_price();
                }
                if (model.getVip_type() == 2) {//四科
                    four_price = model.getPrice();
                    four_old_price = model.getOriginal_price();
                }
                if (model.getVip_type() == 3) {//全项
                    // The all-item price label is written only here, not in its click handler.
                    // Concatenating a double always prints a decimal, for example 40 becomes
                    // "40.0".
                    tv_vip_all_2.setText(""+model.getPrice());
                    all_price = model.getPrice();
                    all_old_price = model.getOriginal_price();
                }
            }

        }

        // Sets up the default basic option to match pay_subject, the same way the basic-option
        // click does, and selects its price for payment.
        if (pay_subject ==1){
            tv_vip_one_2.setText(""+one_price);
            priceText.setText(""+one_price);
            if (one_old_price !=0){
                tv_old_price.setText("原价："+one_old_price);
                tv_old_price.setVisibility(View.VISIBLE);
            }else {
                tv_old_price.setVisibility(View.GONE);
            }
            pay_vip_price = one_price;
        }else {
            tv_vip_one_2.setText(""+ four_price);
            priceText.setText(""+four_price);
            if (four_old_price !=0){
                tv_old_price.setText("原价："+four_old_price);
                tv_old_price.setVisibility(View.VISIBLE);
            }else {
                tv_old_price.setVisibility(View.GONE);
            }
            pay_vip_price = four_price;
        }
        // setFlags replaces every paint flag at once, which clears anti-aliasing, so the next line
        // turns it back on to keep the struck-through original price smooth.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_old_price.getPaint().setAntiAlias(true);

    }
}
