/*
 * Lets the user bind a phone number by requesting a verification code and then submitting phone
 * and code through BindPhoneViewModel. Sending a code hides the send button and runs a 60-second
 * CountDownTimer whose retry text stands in its place until the timer finishes or an HTTP error
 * resets it. Observers of the view model close the loading dialog. A bind result stores its token,
 * notifies the login callback and closes the screen. Callers open it through start2, which can
 * pass a tips text.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.vm.BindPhoneViewModel
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.http.storage.SpStorage
import cn.sylalix.fly.ktx.toSecond
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseVMTitleActivity
import com.noober.background.view.BLTextView

class BindPhoneActivity : BaseVMTitleActivity<BindPhoneViewModel>() {
    /**
     * Kept so onDestroy and onHttpError can stop the running countdown; replaced on each code
     * request.
     */
    private var countDownTimer: CountDownTimer? = null
    private var tips: String? = null

    override fun initListeners() {
        super.initListeners()
        // The key must match the one start2 writes; with no extra this is null.
        tips = intent.getStringExtra("ex|tips")
    }

    override fun getViewModelClass(): Class<BindPhoneViewModel> {
        return BindPhoneViewModel::class.java
    }

    override fun observeHttpError() {
        super.observeHttpError()

        // The loading dialog is dismissed whether sending succeeded or not; only success shows a
        // toast.
        viewModel.getCodeSent().observe(this) { success ->
            if (success) {
                toast("发送成功")
            }
            loadingDialog.dismiss()

        }

        viewModel.getBindResult().observe(this) { bindPhoneResponse ->
            loadingDialog.dismiss()
            // 保存token
            SpStorage.put("ut", bindPhoneResponse.token)
            // The token goes to SpStorage under "ut" and to VipManager before the login callback
            // is notified and the screen finishes.
            VipManager.saveToken(bindPhoneResponse.token)
            VipManager.getLoginCallback()?.onLogin()
            toast("绑定成功")
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__a_bind_phone
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from touching the views after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun initViews(savedInstanceState: android.os.Bundle?) {
        super.initViews(savedInstanceState)

        // Null or empty tips, including start2's default empty string, leave tipsView with the
        // layout's own text.
        if (!tips.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tipsView).text = tips
        }

        // 弹出键盘
        fun focusInput(editText: EditText) {
            editText.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }


        // 发送验证码按钮
        findViewById<TextView>(R.id.sendVerifyCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.phoneNumber).text.toString()
            // Only emptiness is checked here, not the number's format.
            if (phone.isEmpty()) {
                toast("请输入正确的手机号码")
                return@setOnClickListener
            }

            loadingDialog.show()
            // 显示60秒倒计时
            findViewById<TextView>(R.id.sendVerifyCode).visibility = View.INVISIBLE
             startCountdown(findViewById(R.id.retryCountdown))

            // 发送验证码逻辑
            viewModel.sendCode(phone)

            // 弹出键盘
            focusInput(findViewById<EditText>(R.id.verifyCode))
        }

        // 绑定手机按钮
        findViewById<BLTextView>(R.id.btnBind).setOnClickListener {
            val phone = findViewById<EditText>(R.id.phoneNumber).text.toString()
            val code = findViewById<EditText>(R.id.verifyCode).text.toString()

            if (!validateInput(phone, code)) return@setOnClickListener

            // 绑定逻辑
            loadingDialog.show()
            viewModel.bind(phone, code)
        }

        // 弹出键盘
        focusInput(findViewById<EditText>(R.id.phoneNumber))

    }

    /** 处理异常 */
    override fun onHttpError(error: HttpError) {
        super.onHttpError(error)
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        countDownTimer?.cancel()
        // cancel alone does not run onFinish, so it is called here to hide the retry text and
        // bring back the send button at once; with no timer, both calls are skipped.
        countDownTimer?.onFinish()
        toast(error.message)
    }

    // 开始倒计时
    private fun startCountdown(retryView: TextView) {
        fun SendCodeText(seconds: Long) {
            retryView.text = "${seconds.toSecond()}s 后重试"
        }

        retryView.visibility = View.VISIBLE
        // 60000 ms total with a 1000 ms interval, so onTick fires about once a second with the
        // remaining milliseconds, e.g. 59000, which SendCodeText shows.
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                SendCodeText(millisUntilFinished)
            }

            override fun onFinish() {
                retryView.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.sendVerifyCode).visibility = View.VISIBLE
            }
        }.start()

    }

    /**
     * Checks only that each field is non-empty, phone first, so an empty phone shows one toast and
     * skips the code check.
     */
    private fun validateInput(phone: String, code: String): Boolean {
        if (phone.isEmpty()) {
            toast("请输入正确的手机号码")
            return false
        }
        if (code.isEmpty()) {
            toast("请输入验证码")
            return false
        }
        return true
    }

    override fun getTitleText(): CharSequence {
        return "绑定手机"
    }

    companion object {
        /**
         * A null context does nothing. NEW_TASK lets a non-activity context start the screen, and
         * a null tips adds no extra.
         */
        fun start2(context: Context?, tips: String? = "") {
            context?.let {
                val intent = Intent(it, BindPhoneActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (tips != null) {
                    intent.putExtra("ex|tips", tips)
                }
                it.startActivity(intent)
            }
        }

    }
}
