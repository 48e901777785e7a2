/*
 * Runs a phone-binding screen: the user asks for an SMS code, submits it with the number, and on
 * success the app stores the phone and a login flag, then asks the server which subjects have VIP
 * for this device and phone. The launching intent's extras decide what follows: a BandVipEvent
 * posted on the EventBus, or a follow-up screen. The two click listeners drive sendCode, then
 * verifyCode, which calls vipStatus. Each request carries a seconds timestamp and a double-MD5
 * sign built from the fields it sends, and the last two share the inherited loading dialog.
 */
package com.evrirel.questionbank.ui.vivo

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
import com.evrirel.questionbank.event.BandVipEvent
import com.evrirel.questionbank.helper.AppManager
import com.evrirel.questionbank.helper.QuestionBankHelper
import com.evrirel.questionbank.model.VipPay
import com.evrirel.questionbank.net.RetrofitFactory2
import com.evrirel.questionbank.net.RxUtils
import com.evrirel.questionbank.projecttwo.GetMapParams
import com.evrirel.questionbank.ui.BaseActivity
import com.evrirel.questionbank.ui.CreditCardYaTiActivity
import com.evrirel.questionbank.ui.HaveOpenedVideoVipActivity
import com.evrirel.questionbank.ui.HaveOpenedVipActivity
import com.evrirel.questionbank.ui.PayInfoActivity
import com.evrirel.questionbank.ui.PayInfoVipActivity
import com.evrirel.questionbank.ui.VipActivity
import com.evrirel.questionbank.ui.YaTiActivity
import com.evrirel.questionbank.utils.CountDownTimerUtils
import com.evrirel.questionbank.utils.DateUtil
import com.evrirel.questionbank.utils.PhoneUtil
import com.evrirel.questionbank.utils.TiKuToastUtil

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class BindPhoneActivity : BaseActivity() {
    /**
     * Built in initViews around the get-code view, and started only when sendCode's request
     * succeeds.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Entry flow that opened this screen, read only by gotoActivity: 6, 2, 3 and 4 have their own
     * branches, and any other value, including the default 0, opens VipActivity.
     */
    var type = 0
    /**
     * Subject whose VIP entry decides the outcome in vipStatus; it falls back to 1 when the extra
     * is absent.
     */
    var subjectType = 1
    /**
     * When true, vipStatus reports its result through BandVipEvent instead of navigating to
     * another screen.
     */
    var isClassHour = false
    override fun initData() {
        super.initData()
        val bundle = intent.extras
        if (bundle != null) {
            type = bundle.getInt("type", 0)
            subjectType = bundle.getInt("subjectType", 1)
            isClassHour = bundle.getBoolean("isClassHour", false)
        }
        // This loading dialog is replaced by a new one in verifyCode, and vipStatus shows that
        // newer instance again.
        dialog = LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create()
    }

    override fun initViews() {
        // The light status bar flag exists only from API 23, and OR-ing it keeps the decor view's
        // existing flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = decorView.systemUiVisibility or option
        }
        setContentView(R.layout.activity_bind_phone)
        // 60000 ms in total with a tick every 1000 ms gives a 60-second countdown that updates
        // once a second.
        mCountDownTimerUtils = CountDownTimerUtils(findViewById(R.id.getPhoneCodeTv), 60000, 1000)
    }

    override fun initActions() {
        findViewById<TextView>(R.id.getPhoneCodeTv).setOnClickListener(View.OnClickListener {
            val phoneNumEt = findViewById<EditText>(R.id.et_phonenum)
            // An empty number or one rejected by PhoneUtil.isMobileNO only shows a toast, and no
            // request is sent.
            if (TextUtils.isEmpty(phoneNumEt.text) || !PhoneUtil.isMobileNO(phoneNumEt.text.toString())) {
                Toast.makeText(this, "手机号码为空或者格式错误!", Toast.LENGTH_LONG).show()
            } else {
                sendCode()
            }
        })
        // A tap is dropped when isFastClick reports true. After that, only emptiness of the number
        // and code is checked, not their format.
        findViewById<TextView>(R.id.tv_gobind).setOnClickListener(View.OnClickListener { if (isFastClick()) return@OnClickListener
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phonenum).text) || TextUtils.isEmpty(findViewById<EditText>(R.id.et_num).text)) {
                Toast.makeText(this, "手机号码为空或者验证码错误!", Toast.LENGTH_LONG).show()
            } else {
                verifyCode()
            }
        })
        findViewById<Button>(R.id.back_btn).setOnClickListener(View.OnClickListener { finish() })
        // Widens the back button's touch area by 30 on each side without changing its drawn size.
        expandViewTouchDelegate(findViewById<Button>(R.id.back_btn), 30, 30, 30, 30)
    }

    override fun onResume() {
        super.onResume()
        // Hides a dialog left showing, for example when the user comes back from another screen
        // while a request was pending.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    fun sendCode() {
        val phoneNum = findViewById<EditText>(R.id.et_phonenum).text.toString()
        // Seconds since the epoch; the same value goes into the sign and, as an Int, into the
        // request.
        val timeStamp = System.currentTimeMillis() / 1000
        // The sign is the MD5 of the MD5 of the query string followed by the shared key
        val sign = DateUtil.stringToMD5(DateUtil.stringToMD5("phone=$phoneNum" + "&timestamp=" + timeStamp) + "YOUR_SIGN_KEY")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("phone", findViewById<EditText>(R.id.et_phonenum).text)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonObject.toString())
        // On failure, an UnknownHostException gets a fixed network message and any other error
        // shows the throwable's own message.
        RxUtils.wrapRestCall(RetrofitFactory2.getRetrofit().sendCode(timeStamp.toInt(), sign, requestBody))
                .subscribe({ baseCommonResBean ->
                    mCountDownTimerUtils!!.start()
                }) { throwable ->
                    if (throwable.toString().contains("java.net.UnknownHostException")) {
                        Toast.makeText(this, "网络不好", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, throwable.message, Toast.LENGTH_SHORT).show()
                    }
                }
    }

    fun verifyCode() {
        dialog = LoadingDailog.Builder(this)
                .setMessage("校验中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create()
        dialog!!.show()
        val code = findViewById<EditText>(R.id.et_num).text.toString()
        val phone = findViewById<EditText>(R.id.et_phonenum).text.toString()
        val timeStamp = System.currentTimeMillis() / 1000
        // Fields go in the order code, phone, timestamp. For example, code 1234, phone 13800000000
        // and timestamp T give "code=1234&phone=13800000000&timestamp=T", which is hashed, has the
        // key appended and is hashed again.
        val sign = DateUtil.stringToMD5(DateUtil.stringToMD5("code=$code&phone=$phone&timestamp=$timeStamp") + "YOUR_SIGN_KEY")
        val jsonObject = JSONObject()
        try {
            jsonObject.put("phone", findViewById<EditText>(R.id.et_phonenum).text)
            jsonObject.put("code", findViewById<EditText>(R.id.et_num).text)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val requestBody = RequestBody.create(
                MediaType.parse("application/json"), jsonObject.toString())
        RxUtils.wrapRestCall(RetrofitFactory2.getRetrofit().verifyCode(timeStamp.toInt(), sign, requestBody))
                .subscribe({ baseCommonResBean ->
                    dialog!!.dismiss()
                    // The phone and login flag are saved before the VIP query, so they persist
                    // even if vipStatus then fails.
                    SharedPreferencesDB.getInstance(this).setPhone(findViewById<EditText>(R.id.et_phonenum).text.toString())
                    SharedPreferencesDB.getInstance(this).setLogin(true)
                    vipStatus();
                }) { throwable ->
                    dialog!!.dismiss()
                    if (throwable.toString().contains("java.net.UnknownHostException")) {
                        Toast.makeText(this, "网络不好", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, throwable.message, Toast.LENGTH_SHORT).show()
                    }
                }
    }

    fun vipStatus() {
        dialog!!.show();
        val licenceId = SharedPreferencesDB.getInstance(this).licenceId
        val params: MutableMap<String, String> = HashMap()
        // The MAC address goes to the server as device_id, so VIP results are tied to this device.
        val mac = macAddress
        params["device_id"] = mac
        params["licence_id"] = licenceId.toString()
        params["phone"] = findViewById<EditText>(R.id.et_phonenum).text.toString()
        params["subject_id"] = subjectType.toString()
        var cardId =  SharedPreferencesDB.getInstance(this).cxtidCard
        params["idcard"] = cardId
        // The header map is derived from the same params map sent as the query, so both must hold
        // identical values.
        RxUtils.wrapRestCall(RetrofitFactory2.getRetrofit().newVipStatus(GetMapParams.getTiKuHeaderMap(params, applicationContext), params))
                .subscribe({ vipPayList: List<VipPay> ->
                    dialog!!.dismiss()
                    // The first pass records a flag for every returned subject: status 1 stores
                    // true, and any other status stores false.
                    for (pay in vipPayList) {
                        if (pay.status != 1) {
                            SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(pay.subject_id, false)
                        } else {
                            SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(pay.subject_id, true)
                        }
                    }
                    // The second pass acts only on the entry for subjectType. Status 0 closes the
                    // screen, 1 navigates or posts success, and 2 and 3 show a toast before
                    // closing. If no entry matches, or the status is another value, the screen
                    // stays open with the dialog dismissed.
                    for (twoBean in vipPayList) {
                        if (subjectType == twoBean.subject_id) {
                            when (twoBean.status) {
                                0 -> {
                                    if (isClassHour) {
                                        EventBus.getDefault().post(BandVipEvent(false))
                                    }
                                    finish()
                                }
                                1 -> {
                                    Log.e("test", "绑定成功！！")
                                    if (QuestionBankHelper.buriedPointListener != null) {
                                        // Reports event code 10088 with the licence id and
                                        // subject, only when a listener is registered.
                                        QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).licenceId, subjectType, 10088, "绑定已购买vip")
                                    }
                                    if (isClassHour) {
                                        EventBus.getDefault().post(BandVipEvent(true))
                                    } else {
                                        // In the non-class-hour flow, gotoActivity opens the next
                                        // screen before this one finishes.
                                        gotoActivity()
                                    }
                                    finish()
                                }
                                2 -> {
                                    if (isClassHour) {
                                        EventBus.getDefault().post(BandVipEvent(false))
                                    }
                                    TiKuToastUtil.showToast(applicationContext, "当前订单绑定设备已超2台，需再次购买")
                                    finish()
                                }
                                3 -> {
                                    if (isClassHour) {
                                        EventBus.getDefault().post(BandVipEvent(false))
                                    }
                                    TiKuToastUtil.showToast(applicationContext, "当前VIP订单已过期，需再次购买")
                                    finish()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }) { throwable ->
                    dialog!!.dismiss()
                    // Errors are only logged, so the user stays on this screen with no message
                    // shown.
                    Log.e("报错", throwable.message.toString() + "")
                }
    }

    /**
     * Picks the post-binding screen from type. For example, type 4 with licence id 2 opens
     * HaveOpenedVideoVipActivity, and type 4 with any other licence id goes through
     * startHaveOpendedActivity.
     */
    fun gotoActivity() {
        if (type == 6) {
            // The credit-card question screen is closed before YaTiActivity opens.
            AppManager.getInstance().finishActivity(CreditCardYaTiActivity::class.java)
            startActivity(Intent(mContext, YaTiActivity::class.java))
        } else if (type == 2) {
            startHaveOpendedActivity(type)
        } else if (type == 3) {
            startHaveOpendedActivity(type)
        } else if (type == 4) {
            var licenceId = SharedPreferencesDB.getInstance(mContext).licenceId
            if (licenceId == 2) {
                var intent = Intent(mContext, HaveOpenedVideoVipActivity::class.java)
                intent.putExtra("subjectType", subjectType)
                startActivity(intent)
            } else {
                startHaveOpendedActivity(type)
            }
        } else {
            // The fallback closes PayInfoVipActivity and opens VipActivity for the same subject.
            AppManager.getInstance().finishActivity(PayInfoVipActivity::class.java)
            var intent: Intent
            intent = Intent(mContext, VipActivity::class.java)
            intent.putExtra("subjectType", subjectType)
            startActivity(intent)
        }


    }

    /**
     * Closes PayInfoActivity, then opens HaveOpenedVipActivity with both the entry type and
     * subjectType, so that screen knows the flow and the subject.
     */
    private fun startHaveOpendedActivity(type: Int) {
        AppManager.getInstance().finishActivity(PayInfoActivity::class.java)
        val intent = Intent(mContext, HaveOpenedVipActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("subjectType", subjectType)
        startActivity(intent)
    }
}
