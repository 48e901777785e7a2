/*
 * Shows a purchase screen for one video product and checks whether the stored user has already
 * paid for it. onCreate reads the "type_id" and "vip_lic_id" extras into fields inherited from
 * KeErBasePayActivity. It then fills the title, old price and visible section from type_id and
 * calls initBottomView. When a nonzero user id is stored, getstatus posts to the server; OkHttp
 * delivers the reply on a background thread, and the code hands it to the UI thread. There, a paid
 * status hides the pay bar and saves a VIP flag for vip_lic_id.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class KeMuErPayActivity extends KeErBasePayActivity {
    private Context context;
    private TextView textView;
    private TextView tv_old_price;
    private LinearLayout ll_keyikaoqian;
    private LinearLayout ll_keer_and_kesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_mu_er_pay);
        // Bundle.getInt returns 0 for a missing key, so an absent "type_id" falls through to the
        // final else branch below.
        li_id = getIntent().getExtras().getInt("type_id");
        vip_lic_id = getIntent().getExtras().getInt("vip_lic_id");

        context = this;
        setStatusBarBg(R.color.color_blue);
        findViewById(R.id.title_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        kaoshi_kemuer_pay_bottom = findViewById(R.id.kaoshi_kemuer_pay_bottom);
        tv_ke_er_price = findViewById(R.id.tv_ke_er_price);
        tv_old_price = findViewById(R.id.tv_old_price);
        tv_ke_er_pay = findViewById(R.id.tv_ke_er_pay);
        ke_er_buy_tp = findViewById(R.id.ke_er_buy_tp);
        textView = findViewById(R.id.title_bar_name);

        ll_keer_and_kesan = findViewById(R.id.ll_keer_and_kesan);
        ll_keyikaoqian = findViewById(R.id.ll_keyikaoqian);
        // Ids 223 and 226 both show the ll_keer_and_kesan section with the same pay label; every
        // other id, including 0, shows ll_keyikaoqian instead.
        if (li_id == 223) {
            textView.setText("科二速成");
            tv_old_price.setText("原价：88");
            ll_keer_and_kesan.setVisibility(View.VISIBLE);
            ll_keyikaoqian.setVisibility(View.GONE);
            tv_ke_er_pay.setText("开通小车实操会员");
        } else if (li_id == 226) {
            textView.setText("科三速成");
            tv_old_price.setText("原价：68");
            ll_keer_and_kesan.setVisibility(View.VISIBLE);
            ll_keyikaoqian.setVisibility(View.GONE);
            tv_ke_er_pay.setText("开通小车实操会员");
        } else {
            textView.setText("科目一考前视频");
            tv_old_price.setText("原价：60");
            ll_keer_and_kesan.setVisibility(View.GONE);
            ll_keyikaoqian.setVisibility(View.VISIBLE);
            tv_ke_er_pay.setText("开通");
        }
        // Runs only after all the inherited view fields above have been assigned.
        initBottomView();
        int user_id = SharedPreferencesDB.getInstance(context).getUserId();
        // A stored id of 0 skips the request, so the pay bar keeps its layout state and no VIP
        // flag is written.
        if (user_id != 0) {
            getstatus(user_id + "", "");
        }
    }

    /**
     * Sends the user id as "phone", an empty "code" and vip_lic_id as "producttype", with headers
     * built from the same map.
     */
    private void getstatus(String phone, String code) {

        Map<String, String> params = new HashMap<>();
        params.put("platid", "4");
        params.put("phone", phone);
        params.put("code", code);
        params.put("producttype", vip_lic_id + "");
        // The cancelable dialog is stored in the inherited field so that both the failure and the
        // response path can dismiss it.
        dialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog.show();
        OkHttpNetUtil.post(OkHttpNetUtil.BAND_PHONE_PAY, GetMapParams.getHeaderMap(params, context), params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败执行的方法
                dialog.dismiss();
                Log.i("info", "------请求失败------->" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null if reading the body fails; Gson returns null for a null string, which
                // the null check on the UI thread absorbs.
                String string = null;
                try {
                    string = response.body().string();
                    Log.i("info", "------获取信息------->" + string);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String json = string;
                // OkHttp calls this off the main thread, so dismissing the dialog and changing
                // views are posted to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        Gson gson = new Gson();
                        PayStatusAndTypeModel payStatusAndTypeModel = gson.fromJson(json, PayStatusAndTypeModel.class);
                        if (payStatusAndTypeModel != null) {
                            PayStatusAndTypeModel.ResultDTO result = payStatusAndTypeModel.getResult();
                            if (result != null) {
                                // Only values above 1 count as paid; 0 or 1 leave the pay bar
                                // visible and store nothing.
                                if (result.getIs_pay() > 1) {
                                    kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
                                    SharedPreferencesDB.getInstance(context).setTiKuVideoVip(vip_lic_id, true);
                                }
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void paySuccess() {
        // Closes the screen once the base class has handled a successful payment.
        super.paySuccess();
        finish();
    }

    /**
     * On API 19 and above, makes the status bar translucent and tints it with the given color
     * resource; older devices get no change.
     */
    public void setStatusBarBg(int colorId) {
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(colorId), true);
        }
    }
}
