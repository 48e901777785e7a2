/*
 * Binds a phone number to the user's paid access after SMS verification. The get-code button
 * checks the number and calls sendCode. The bind button checks both fields and calls verifyCode. A
 * verified code leads to bindOrder when an order number came in the extras, and to vipStatus
 * otherwise. Each of these, on success, saves the phone, reports event 10088, calls gotoActivity
 * and finishes. Every network step shows and dismisses the shared dialog field, and the extras
 * read in initData decide both the branch taken and the screen opened afterwards.
 */
package com.evrirel.questionbank.ui

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.android.tu.loadingdialog.LoadingDailog
import com.evrirel.questionbank.R
import com.evrirel.questionbank.db.SharedPreferencesDB
import com.evrirel.questionbank.helper.AppManager
import com.evrirel.questionbank.helper.QuestionBankHelper
import com.evrirel.questionbank.net.RetrofitFactory2
import com.evrirel.questionbank.net.RxUtils
import com.evrirel.questionbank.projecttwo.GetMapParams
import com.evrirel.questionbank.utils.CountDownTimerUtils
import com.evrirel.questionbank.utils.DateUtil
import com.evrirel.questionbank.utils.PhoneUtil
import com.evrirel.questionbank.utils.TiKuToastUtil

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class BindPhoneActivity : BaseActivity() {

    /**
     * This is created in initViews around the get-code view. sendCode starts it only after the
     * server accepts the request, so a failed send never starts it.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * This is the screen selector from the extras. gotoActivity routes on 2, 3, 4 and 6, and any
     * other value, including the default 0, falls through to VipActivity.
     */
    var type = 0
    /**
     * This is the order number from the extras. When it is empty, verifyCode queries VIP status
     * instead of binding an order.
     */
    var out_trade_no = ""
    /**
     * This is the subject id, default 1. It picks which entry of the status reply decides the
     * outcome, and which subject flag bindOrder writes.
     */
    var subjectType = 1

    /**
     * Missing extras leave the field defaults in place. The dialog created here is later replaced
     * by verifyCode, and because vipStatus and bindOrder only run after verifyCode succeeds, they
     * show that replacement.
     */
    override fun initData() {
        super.initData()
        intent.extras?.let {
            out_trade_no = it.getString("out_trade_no", "")
            type = it.getInt("type", 0)
            subjectType = it.getInt("subjectType", 1)
        }
        dialog =
            LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true)
                .setCancelOutside(true).create()

    }

    override fun initViews() {
        // Dark status bar icons exist only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setContentView(R.layout.activity_bind_phone)
        // This must come after setContentView, because findViewById returns null before a layout
        // is set.
        mCountDownTimerUtils = CountDownTimerUtils(
            findViewById<TextView>(R.id.getPhoneCodeTv), 60000,
            1000
        )
    }

    override fun initActions() {
        findViewById<TextView>(R.id.getPhoneCodeTv).setOnClickListener {
            // An empty number, or one that PhoneUtil.isMobileNO refuses, is rejected before any
            // request, so no code is sent for it.
            if(TextUtils.isEmpty(
                    findViewById<EditText>(
                        R.id.et_phonenum
                    ).text
                ) || !PhoneUtil.isMobileNO(findViewById<EditText>(R.id.et_phonenum).text.toString())) {
                /**
                 * 手机号为空或者格式错误
                 */
                Toast.makeText(this, "手机号码为空或者格式错误!", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            sendCode()
        }
        findViewById<TextView>(R.id.tv_gobind).setOnClickListener {
            // Taps that BaseActivity.isFastClick reports as too quick are dropped, so a double tap
            // does not start two verifications.
            if (BaseActivity.isFastClick())
                return@setOnClickListener
            // Only presence is checked here. The number's format is checked only on the get-code
            // path, and the code itself is judged by the server.
            if(TextUtils.isEmpty(
                    findViewById<EditText>(
                        R.id.et_phonenum
                    ).text
                ) || TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_num).text
                )) {
                /**
                 * 手机号为空或者验证码为空
                 */
                Toast.makeText(this, "手机号码为空或者验证码错误!", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            verifyCode()
        }
        findViewById<Button>(R.id.back_btn).setOnClickListener { finish() }
        expandViewTouchDelegate(findViewById<Button>(R.id.back_btn), 30, 30, 30, 30)
    }

    /**
     * A dialog still showing when the screen returns is closed, so it cannot stay over the form.
     */
    override fun onResume() {
        super.onResume()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Sends device, licence, typed phone, subject and id card. The reply is walked twice. First,
     * every entry writes its own subject flag, true only for status 1. Then only the entry whose
     * subject_id equals subjectType decides the outcome. If no entry matches, or its status is
     * outside 0 to 3, the dialog closes and the screen stays open with no message.
     */
    fun vipStatus() {
        dialog.show()
        val licenceId: Int =
            SharedPreferencesDB.getInstance(this).getLicenceId()
        val params: MutableMap<String, String> = HashMap()
        params["device_id"] = getMacAddress()
        params["licence_id"] = "$licenceId"
        params["phone"] =   findViewById<EditText>(R.id.et_phonenum).text.toString()
        params["subject_id"] = "$subjectType"

        val cxtidCard = SharedPreferencesDB.getInstance(this).getCxtidCard()
        params["idcard"] = cxtidCard
        RxUtils.wrapRestCall(
            RetrofitFactory2.getRetrofit()
                .newVipStatus(GetMapParams.getTiKuHeaderMap(params, applicationContext), params)
        )
            .subscribe({ t ->
                dialog.dismiss()
                // Example: with subjectType 1 and a reply of subject 1 status 1 and subject 4
                // status 3, subject 1 is stored as VIP and subject 4 as not. The subject 1 entry
                // then logs the user in.
                t.forEach {
                    if (it.status != 1) {
                        SharedPreferencesDB.getInstance(mContext)
                            .setNewIsExamVip(it.subject_id, false)
                    } else {
                        SharedPreferencesDB.getInstance(mContext)
                            .setNewIsExamVip(it.subject_id, true)
                    }
                }
                t.forEach {
                    if (subjectType == it.subject_id) {
                        when (it.status) {
                            0 -> {//未开通
                                // Statuses 0, 2 and 3 each show a message and close the screen
                                // without touching the login flag.
                                TiKuToastUtil.showToast(
                                    applicationContext,
                                    "您未付费，请您购买后再进行登录！"
                                )
                                finish()
                            }
                            1 -> {//开通了
                                // The login flag and the typed number are stored before
                                // navigation.
                                SharedPreferencesDB.getInstance(mContext).setLogin(true)
                                SharedPreferencesDB.getInstance(mContext)
                                    .setPhone(findViewById<EditText>(R.id.et_phonenum).text.toString())
                                // The tracking listener is optional. When it is set, it receives
                                // the licence id, the subject, event code 10088 and a label.
                                if (QuestionBankHelper.buriedPointListener != null) {
                                    QuestionBankHelper.buriedPointListener
                                        .onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),subjectType, 10088, "绑定已购买vip")
                                }
                                gotoActivity()
                                finish()
                            }
                            2 -> {//绑定设备已超2台
                                TiKuToastUtil.showToast(
                                    applicationContext,
                                    "当前订单绑定设备已超2台，需再次购买"
                                )
                                finish()
                            }
                            3 -> {//到期了
                                TiKuToastUtil.showToast(
                                    applicationContext,
                                    "当前VIP订单已过期，需再次购买"
                                )
                                finish()
                            }
                        }
                    }
                }
            }) { e: Throwable ->
                dialog.dismiss()
                // A failed request only closes the dialog and logs. No flag is written and the
                // screen stays open.
                Log.e("报错", e.message + "")
            }
    }

    /**
     * The phone lookup below reads the previously stored phone, not the number just typed, because
     * the typed number is saved only after a successful bind. The server's boolean decides the
     * outcome. True sets the subject flag, saves the typed number, empties the stored order
     * number, reports the event and navigates. False clears the flag and leaves the user on the
     * form. Network errors only close the dialog.
     */
    fun bindOrder() {
        dialog.show()
        val params: MutableMap<String, String> = HashMap()
        params["out_trade_no"] = out_trade_no
        /**
         * 绑定有手机号取手机号，没有则取身份证号
         */
        val phone: String = SharedPreferencesDB.getInstance(
            applicationContext
        )
            .getPhone()
        if (!TextUtils.isEmpty(phone)) {
            params["phone"] = phone
        } else {
            val cxtidCard = SharedPreferencesDB.getInstance(
                applicationContext
            ).cxtidCard
            params["phone"] = cxtidCard
        }
        RxUtils.wrapRestCall(
            RetrofitFactory2.getRetrofit()
                .vipBind2(
                    GetMapParams.getTiKuHeaderMap(
                        params,
                        mContext
                    ), GetMapParams.getBody(params)
                )
        )
            .subscribe({ success ->
                dialog.dismiss()
                if (success) { //绑定成功
                    Log.e("test", "绑定成功！！")
                    SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(subjectType,true)
                    SharedPreferencesDB.getInstance(mContext)
                        .setPhone(findViewById<EditText>(R.id.et_phonenum).text.toString())
                    SharedPreferencesDB.getInstance(mContext).setOutTradeNo("")
                    if (QuestionBankHelper.buriedPointListener != null) {
                        QuestionBankHelper.buriedPointListener
                            .onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),subjectType, 10088, "绑定已购买vip")
                    }
                    gotoActivity()
                    finish()
                } else {
                    Log.e("test", "绑定失败！！")
                    SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(subjectType,false)
                }
            }) { e: Throwable ->
                dialog.dismiss()
            }
    }


    fun sendCode() {
        // The timestamp is in seconds. The same value goes into the signed string and the request
        // argument, so the two must not diverge.
        val timestamp = System.currentTimeMillis() / 1000
        // The signature is MD5 of "phone=<number>&timestamp=<seconds>", hashed again with a fixed
        // suffix appended. For example, 13800000000 at 1700000000 first hashes
        // "phone=13800000000&timestamp=1700000000".
        val str = "phone=" + findViewById<EditText>(R.id.et_phonenum).text.toString() +
                "&timestamp=" + timestamp
        var toUpperCase = DateUtil.stringToMD5(str)
        val str1 = toUpperCase + "YOUR_SIGN_SECRET"
        toUpperCase = DateUtil.stringToMD5(str1)
        val pObject = JSONObject()
        try {
            pObject.put("phone", findViewById<EditText>(R.id.et_phonenum).text)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val pBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json"),
            pObject.toString()
        )
        // On success, only the countdown starts. An unknown-host error shows the network toast,
        // and any other error shows the exception message.
        RxUtils.wrapRestCall(
            RetrofitFactory2.getRetrofit().sendCode(
                timestamp.toInt(), toUpperCase, pBody
            )
        ).subscribe({
            mCountDownTimerUtils!!.start()
        }, { e: Throwable ->
            if (e.toString().contains("java.net.UnknownHostException")) {
                Toast.makeText(this, "网络不好", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    applicationContext, e.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * The typed code is checked with the same two-step MD5 scheme, signing
     * "code=<code>&phone=<number>&timestamp=<seconds>" with the keys in that order. The dialog
     * field is replaced by a checking dialog here, and the following call shows it again.
     */
    fun verifyCode() {
        dialog =
            LoadingDailog.Builder(this).setMessage("校验中...").setCancelable(true).setCancelOutside(true)
                .create()
        dialog.show()
        val code = findViewById<EditText>(R.id.et_num).text.toString()
        val phone = findViewById<EditText>(R.id.et_phonenum).text.toString()
        val timestamp = System.currentTimeMillis() / 1000
        val str = "code=" + code + "&phone=" + phone +
                "&timestamp=" + timestamp
        var toUpperCase = DateUtil.stringToMD5(str)
        val str1 = toUpperCase + "YOUR_SIGN_SECRET"
        toUpperCase = DateUtil.stringToMD5(str1)
        val pObject = JSONObject()
        try {
            pObject.put("phone", findViewById<EditText>(R.id.et_phonenum).text)
            pObject.put("code", findViewById<EditText>(R.id.et_num).text)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val pBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json"),
            pObject.toString()
        )
        RxUtils.wrapRestCall(
            RetrofitFactory2.getRetrofit().verifyCode(
                timestamp.toInt(), toUpperCase, pBody
            )
        ).subscribe({
            dialog.dismiss()
            if (TextUtils.isEmpty(out_trade_no)) { //没有订单号则查询VIP状态
                vipStatus()
            } else {//有订单号则绑定订单
                bindOrder()
            }
        }, { e: Throwable ->
            dialog.dismiss()
            if (e.toString().contains("java.net.UnknownHostException")) {
                Toast.makeText(this, "网络不好", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this, e.message, Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Example: type 4 with licence id 2 opens HaveOpenedVideoVipActivity. Type 4 with any other
     * licence behaves like 2 and 3, opening HaveOpenedVipActivity with the type. Type 6 asks
     * AppManager to finish CreditCardYaTiActivity and opens YaTiActivity. Every caller finishes
     * this screen right after.
     */
    fun gotoActivity() {
        if(type == 6) {
            AppManager.getInstance().finishActivity(CreditCardYaTiActivity::class.java)
            startActivity(Intent(mContext, YaTiActivity::class.java))
        }else if (type == 2) {
            startHaveOpendedActivity(type)
        } else if (type == 3) {
            startHaveOpendedActivity(type)
        } else if (type == 4) {
            if (SharedPreferencesDB.getInstance(mContext).getLicenceId() == 2) {
                val intent = Intent(mContext, HaveOpenedVideoVipActivity::class.java)
                intent.putExtra("subjectType", subjectType)
                startActivity(intent)
            } else {
                startHaveOpendedActivity(type)
            }

        }else {
            AppManager.getInstance().finishActivity(PayInfoVipActivity::class.java)
            val intent = Intent(mContext, VipActivity::class.java)
            intent.putExtra("subjectType", subjectType)
            startActivity(intent)
        }
    }

    /**
     * This asks AppManager to finish PayInfoActivity, then opens HaveOpenedVipActivity carrying
     * the type and subject.
     */
    private fun startHaveOpendedActivity(type: Int) {
        AppManager.getInstance().finishActivity(PayInfoActivity::class.java)
        val intent = Intent(mContext, HaveOpenedVipActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("subjectType", subjectType)
        startActivity(intent)
    }
}
