/*
 * Holds LiveData for a VIP purchase screen and fills it from VipRepository calls. Each method runs
 * one launchTryBlock, and the launchIO result is written to the matching LiveData, so observers
 * see a value only after that call returns. Pending order ids live in VipManager as one
 * comma-joined string, and checkPendingOrder sends them either to bindVip or to checkOrderStatus.
 */
package cn.sylalix.cxtsdk.vip.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.bean.api.Order
import cn.sylalix.cxtsdk.bean.api.OrderStatus
import cn.sylalix.cxtsdk.bean.api.PayBean
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.VipRepository
import cn.sylalix.fly.ktx.linkWith
import cn.sylalix.fly.vm.BaseViewModel

class VipViewModel : BaseViewModel(){
    val loading = MutableLiveData<Boolean>()
    val products = MutableLiveData<List<Product>>()
    val orders = MutableLiveData<List<Order>>()
    /**
     * Both aliPay and wxPay write here, so observers cannot tell which one produced a value.
     */
    val payBean = MutableLiveData<PayBean>()
    val orderStatus = MutableLiveData<OrderStatus>()


    /**
     * One repository is created on first use and shared by every method except listAuthority,
     * which builds its own.
     */
    private val vipRepository by lazy { VipRepository() }

    fun listProduct(tiku:String, type:String, page:String, source:String) = launchTryBlock {
        products.value =  launchIO { vipRepository.listProduct(tiku, type, page, source).itemList }
    }

    fun listAuthority() = launchTryBlock {
        launchIO{
            VipManager.setAuthorityList(VipRepository().listAuthority().data!!.itemList)
        }
    }

    fun listPaidOrder() = launchTryBlock {
        orders.value = launchIO {
            vipRepository.listPayOrder().itemList
        }
    }

    /**
     * The orders parameter is a comma-separated id string and shadows the orders LiveData, so
     * split below works on the string.
     */
    private fun checkOrderStatus(orders:String) = launchTryBlock {
        orderStatus.value = launchIO {
            vipRepository.checkOrderStatus(orders).also {
                if(!it.paid){
                    // keep only the last 10 unpaid orders
                    orders.split(",").let {
                        if( it.size > 10) {
                            // With 12 ids, subList(2, 12) keeps the last 10 and saves them
                            // comma-joined; with 10 or fewer, nothing is saved here.
                            val pendingOrders = it.subList(it.size - 10, it.size)
                            VipManager.savePendingOrders(pendingOrders.linkWith(","))
                        }
                    }
                }
            }
        }
    }

    fun aliPay(productIdentities:String, page:String, source:String, tiku:String) = launchTryBlock {
        payBean.value = launchIO { vipRepository.aliPay(productIdentities, page, source, tiku) }
    }

    fun wxPay(productIdentities:String, page:String, source:String, tiku:String) = launchTryBlock {
        payBean.value = launchIO { vipRepository.wxPay(productIdentities, page, source, tiku) }
    }

    fun bindVip(order:String) = launchTryBlock {
        // loading takes bindVip's return value directly rather than a separate true or false.
        loading.value = launchIO { vipRepository.bindVip(order)}
    }

    fun checkPendingOrder(){
        // Nothing happens when getPendingOrders returns null.
        VipManager.getPendingOrders()?.let {
            if(VipManager.isBindRequired()){
                bindVip(it)
            }else{
                checkOrderStatus(it)
            }
        }
    }

    fun clickPayButton(page: String, source: String) =  launchTryBlock{
        // The result is discarded; no LiveData is updated.
        launchIO { vipRepository.clickPayButton(page,source) }
    }
}
