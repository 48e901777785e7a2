/*
 * Shows the user's orders in a list. initViews reads the subject, sets the layout and binds an
 * OrderAdapter with an empty view. initActions fetches only when the stored VIP flag for that
 * subject is true. getList sends the device id, stored phone and id card, and hands the reply to
 * the adapter.
 */
package com.evrirel.questionbank.ui

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView

import com.android.tu.loadingdialog.LoadingDailog
import com.evrirel.questionbank.R
import com.evrirel.questionbank.adapter.OrderAdapter
import com.evrirel.questionbank.db.SharedPreferencesDB
import com.evrirel.questionbank.net.RetrofitFactory2
import com.evrirel.questionbank.net.RxUtils
import com.evrirel.questionbank.projecttwo.GetMapParams

import java.util.HashMap

class OrderListAct : BaseActivity() {

    private var orderAdapter: OrderAdapter? = null
    private var subjectType = 1

    override fun initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // This defaults to 1 when the extra is missing. It only selects which stored VIP flag
        // gates the fetch.
        subjectType = intent.getIntExtra("subjectType", 1)
        setContentView(R.layout.activity_order)
        initDefaultViews()
        titleText.text = "我的订单"
        orderAdapter = OrderAdapter(applicationContext)
        findViewById<ListView>(R.id.list_view).adapter = orderAdapter
        // The ListView shows this layout whenever the adapter is empty, including every case where
        // no request is made.
        findViewById<ListView>(R.id.list_view).setEmptyView(findViewById<LinearLayout>(R.id.ll_empty))
        expandViewTouchDelegate(findViewById<Button>(R.id.back_btn), 10, 10, 10, 10)
    }

    override fun initActions() {
        findViewById<Button>(R.id.back_btn).setOnClickListener { finish() }
        if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subjectType)) getList()
    }

    fun getList() {
        dialog =
            LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true)
                .setCancelOutside(true).create()
        dialog.show()
        val params: MutableMap<String, String> = HashMap()
        params["device_id"] = getMacAddress()

        // This is whatever setPhone last stored, such as the number BindPhoneActivity saves after
        // binding.
        params["phone"] = SharedPreferencesDB.getInstance(this).getPhone()

        val cxtidCard = SharedPreferencesDB.getInstance(this).getCxtidCard()
        params["idcard"] = cxtidCard
        RxUtils.wrapRestCall(
            RetrofitFactory2.getRetrofit()
                .orderList(
                    GetMapParams.getTiKuHeaderMap(params, this),
                    params
                )
        )
            .subscribe({ t ->
                dialog.dismiss()
                // The reply replaces the adapter's data and the list redraws. A failure leaves the
                // list unchanged and only logs.
                orderAdapter?.setList(t)
                orderAdapter?.notifyDataSetChanged()
            }) { e: Throwable ->
                dialog.dismiss()
                Log.e("报错", e.message + "")
            }
    }
}
