/*
 * Drives a VIP purchase from choosing a platform to binding the paid order. pay() opens a
 * PayDialog whose callback records the platform and asks the view model for an order. The payBean
 * observer then either loads the WAP pay URL in a web view, to be checked on return, or hands the
 * pay info to PayRouter. A paid order is bound with bindVip when the user is logged in; otherwise
 * BindPhoneActivity opens. The pending order number lives in SessionManager between these steps
 * and is cleared once binding succeeds, after which the subclass's initViewModel reloads data.
 */
package cn.sylalix.cxtsdk.vip.ui

import androidx.lifecycle.Observer
import cn.sylalix.cxtsdk.bean.api.OrderStatus
import cn.sylalix.cxtsdk.bean.api.PayBean
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.pay.PayCallback
import cn.sylalix.cxtsdk.pay.PayPlatform
import cn.sylalix.cxtsdk.pay.PayRequest
import cn.sylalix.cxtsdk.pay.PayRouter
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.LoginCallback
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.session.SessionManager
import cn.sylalix.cxtsdk.vip.ui.dialog.PayDialog
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.cxtsdk.webview.SuperWebView
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseVMFragment
import cn.sylalix.fly.utils.ThreadUtils
import org.json.JSONObject

abstract class PayFragment : BaseVMFragment<VipViewModel>() {

    /**
     * Set after a WAP pay URL loads; onResume consumes it once, so the delayed order check runs
     * only on the first return to the fragment.
     */
    private var pendingPayCheck: Boolean = false
    /**
     * Marks the startup pending-order check; on the not-logged-in path the bind page then gets a
     * prompt message and the flag is cleared.
     */
    private var bindPending = false
    /**
     * Platform picked in the last pay dialog; the payBean observer reads it to choose between the
     * web flow and PayRouter.
     */
    private var payPlatform: PayPlatform = PayPlatform.WEIXIN_WAP
    /**
     * Empty when the arguments lack the key; passed to wxPay, aliPay and clickPayButton.
     */
    private var vipSource: String = ""

    override fun getViewModelClass(): Class<VipViewModel> = VipViewModel::class.java
    abstract fun initViewModel()

    override fun initViews() {
        super.initViews()
        arguments?.let {
            vipSource = it.getString("ex|vip_source", "")
        }
    }

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.payBean.observe(this, object : Observer<PayBean> {
            override fun onChanged(payBean: PayBean) {
                val orderNo = payBean.orderNo
                // 微信支付
                if (payPlatform === PayPlatform.WEIXIN_WAP) {
                    // Stored before the URL loads so the later checkPendingOrder or login callback
                    // can find it. If payInfo is not JSON or lacks "mwebUrl", the catch closes the
                    // dialog and pendingPayCheck stays false, so no check runs on resume.
                    SessionManager.setPendingOrderNo(orderNo)
                    try {
                        val jsonObject = JSONObject(payBean.payInfo)
                        val mweb_url = jsonObject.getString("mwebUrl")
                        loadPayUrl(mweb_url)
                        pendingPayCheck = true
                    } catch (e: Exception) {
                        loadingDialog.dismiss()
                        toast("获取支付信息失败")
                    }
                } else {
                    loadingDialog.dismiss()
                    // On this path the order number is saved only once PayRouter reports success.
                    val request = PayRequest()
                    request.content = payBean.payInfo
                    request.payPlatform = payPlatform
                    PayRouter.pay(activity, request, object : PayCallback {
                        override fun onSuccess() {
                            SessionManager.setPendingOrderNo(orderNo)
                            if (SessionManager.isLoggedIn()) {
                                queryOrder(orderNo.orEmpty())
                            } else goBindPage()
                        }
                    })
                }

            }
        })


        // True means bindVip succeeded: the pending order is cleared so it is not bound again, and
        // initViewModel reloads. False only closes the dialog.
        viewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                loadingDialog.dismiss()
                if (aBoolean) {
                    SessionManager.setPendingOrderNo(null)
                    initViewModel()
                    toast("绑定成功")
                }
            }
        })
        viewModel.orderStatus.observe(this, object : Observer<OrderStatus> {
            // Null means the order could not be confirmed; a non-null unpaid status just closes
            // the dialog.
            override fun onChanged(orderStatus: OrderStatus?) {
                loadingDialog.dismiss()
                if (orderStatus != null) {
                    if (orderStatus.paid) {
                        if (SessionManager.isLoggedIn()) {
                            // Logged in: bind the stored order, or do nothing if none is stored.
                            val orderNo = SessionManager.getPendingOrderNo()
                            if (orderNo != null) {
                                queryOrder(orderNo)
                            }
                        } else {
                            if (bindPending) {
                                goBindPage("您有已支付订单\n请绑定手机号使用服务")
                                bindPending = false
                            } else goBindPage()
                        }
                    }
                } else {
                    toast("支付可能会有延迟，请您稍后进入查询")
                }
            }
        })
    }

    override fun isLoadingCancelable(): Boolean {
        // The user cannot dismiss the loading dialog while a pay or bind call is running.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback so SessionManager no longer calls into this fragment after it is
        // destroyed.
        SessionManager.setLoginCallback(null)
    }

    override fun onPause() {
        super.onPause()
        // The WAP flow leaves the app, so the dialog is closed here; onResume reopens it if a
        // check is pending.
        loadingDialog.dismiss()
    }

    // checks the pending order again after a short delay
    private fun startPayTimeout() {
        loadingDialog.show()
        // The 4000 ms delay gives the order time to be recorded; the result reaches the
        // orderStatus observer.
        ThreadUtils.post(Runnable {
            viewModel.checkPendingOrder()
        }, 4000)
    }


    override fun onResume() {
        super.onResume()
        // back from the WeChat pay page
        if (pendingPayCheck) {
            loadingDialog.show()
            startPayTimeout()
            pendingPayCheck = false
        }
    }


    private fun loadPayUrl(url: String) {
        val header = HashMap<String, String>()
        // A Referer header goes with the pay URL; the SuperWebView is created from context and not
        // kept in a field.
        header["Referer"] = "http://pay.vendor.example/"
        SuperWebView(context)
            .loadUrl(url, header)
    }

    override fun initParams() {
        super.initParams()
        // After login, a pending order is bound; with no pending order, a logged-in user's
        // authority list is refreshed.
        SessionManager.setLoginCallback(object : LoginCallback {
            override fun onLogin() {
                val orderNo = SessionManager.getPendingOrderNo()
                if (orderNo != null) queryOrder(orderNo)
                else if (SessionManager.isLoggedIn()) {
                    viewModel.listAuthority()
                }
            }
        })
        // Runs the startup check through ThreadUtils; bindPending tells the orderStatus observer
        // that this is the startup check.
        ThreadUtils.post(Runnable {
            bindPending = true
            viewModel.checkPendingOrder()
        })
    }

    private fun goBindPage(message: String = "") {
        BindPhoneActivity.start2(context, message)
    }

    /**
     * Success arrives through the loading observer; failure arrives through onHttpError, which
     * closes the dialog.
     */
    private fun queryOrder(orderNo: String) {
        loadingDialog.show()
        viewModel.bindVip(orderNo)
    }

    protected fun pay(product: Product, renderProduct: Boolean = false, vipEntrance: VipEntrance) {
        // PayDialog calls this with the platform the user picks.
        val pay: (PayPlatform) -> Unit = { platform ->
            loadingDialog.show()
            payPlatform = platform
            if (payPlatform === PayPlatform.WEIXIN_WAP) {
                viewModel.wxPay(product.productIdentify.orEmpty(), vipEntrance.page, vipSource, QuestionConfig.tiku())
            } else {
                viewModel.aliPay(product.productIdentify.orEmpty(), vipEntrance.page, vipSource, QuestionConfig.tiku())
            }

            if (renderProduct) {
                EduLogHelper.logWithSubjectAndPage("考前押题", "确认支付")
            } else {
                when (vipEntrance) {
                    VipEntrance.SPEED_UP -> EduLogHelper.logWithSubject("底部速成500题-确认支付")
                    VipEntrance.ADVERT -> {
                        EduLogHelper.logWithSubject("底部做题免广告-确认支付")
                    }
                    VipEntrance.SKILL -> EduLogHelper.logWithSubject("底部答题技巧-确认支付")
                    VipEntrance.GUESS_QUESTION -> {
                        EduLogHelper.logWithSubject("底部考前押题-确认支付")
                    }
                    else -> {
                        EduLogHelper.logWithSubjectAndPage("VIP理论速成", "确认支付")
                    }
                }
            }

            viewModel.clickPayButton(vipEntrance.page, vipSource)
        }
        // context!! throws if the fragment is not attached.
        PayDialog(context!!, product, renderProduct, pay).show()
    }


    companion object {
    }

    override fun onHttpError(e: HttpError) {
        super.onHttpError(e)
        // Closing the non-cancelable dialog here keeps a failed wxPay, aliPay or bindVip from
        // leaving it on screen.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        toast(e.message)
    }

}
