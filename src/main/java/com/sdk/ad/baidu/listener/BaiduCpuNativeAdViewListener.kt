/*
 * Builds a refreshable list of Baidu content items inside a LinearLayout and hands that layout to
 * an AdViewListener. loadAd requests a page. onAdLoaded fills the items list and then calls
 * setupView, which wires up the adapter, pull-to-refresh and clicks and re-attaches the list. The
 * adapter shares the items list, so any change to it needs notifyDataSetChanged.
 */
package com.sdk.ad.baidu.listener

import adsdk.AdLogger
import adsdk.DebugConfig
import adsdk.NativeAdapter
import adsdk.RefreshListView
import android.content.Context
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Toast
import com.baidu.mobads.sdk.api.CPUAdRequest
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.listener.AdViewListener
import com.sdk.ad.base.listener.IAdStateListener
import java.util.UUID

class BaiduCpuNativeAdViewListener(
    val context: Context?,
    listener: AdViewListener?,
    config: BaiduAdSourceConfig,
    adStateListener: IAdStateListener?
) : BaiduBaseAdListener(config), NativeCPUManager.CPUAdListener {
    val listener: AdViewListener?
    val adStateListener: IAdStateListener?
    private val items: MutableList<IBasicCPUData> = ArrayList<IBasicCPUData>()
    private var adapter: NativeAdapter? = null
    var layout: LinearLayout? = null
    private var refreshListView: RefreshListView? = null
    var pageIndex = 1
    private var cpuManager: NativeCPUManager? = null
    private var isRefresh = true

    /**
     * Runs after every successful load. It detaches refreshListView and layout from their current
     * parents before adding them again, so no view is added while it still has a parent, and it
     * reports the same layout each time. Refresh and load-more both call loadAd(true), so each one
     * moves to the next page.
     */
    fun setupView() {
        adapter!!.items = items
        refreshListView!!.setLoadAndRefreshListener(object :
            RefreshListView.LoadAndRefreshListener {
            override fun onLoadMore() {
                loadAd(true)
            }

            override fun onRefresh() {
                loadAd(true)
            }
        })
        refreshListView!!.listView?.adapter = adapter
        refreshListView!!.listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                items[position].handleClick(view)
                adStateListener?.onADClicked(this@BaiduCpuNativeAdViewListener, view)
            }
        scrollToLatest()
        val listViewParent = refreshListView!!.parent
        if (null != listViewParent && listViewParent is ViewGroup) {
            listViewParent.removeView(refreshListView)
        }
        val layoutParent = layout!!.parent
        if (null != layoutParent && layoutParent is ViewGroup) {
            layoutParent.removeView(layout)
        }
        layout!!.addView(refreshListView)
        listener?.onLoadedView(this@BaiduCpuNativeAdViewListener, listOf(layout!!))

    }

    /**
     * Only after a load-more (isRefresh false), it selects the row at count minus (adCount + 1).
     * For example, 25 rows with adCount 10 selects row 14.
     */
    fun scrollToLatest() {
        if (!isRefresh) {
            val listItemCount = refreshListView!!.listView.count
            val selectItem = listItemCount - (adCount + 1)
            refreshListView!!.listView?.setSelection(selectItem)
        }
    }

    /**
     * Size of the most recent page, set in onAdLoaded and read by scrollToLatest.
     */
    var adCount = 0
    override fun onAdError(p0: String?, p1: Int) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduCpuNativeAdViewListener|onAdError] ${p0}")
        }
        // Only stops the loading indicator; the view listener hears of no error.
        refreshListView!!.onLoadComplete()
    }

    override fun onAdLoaded(p0: MutableList<IBasicCPUData>?) {
        if (p0 == null || p0.isEmpty()) {
            listener?.onError(this, -5432, "no data")
            refreshListView!!.onLoadComplete()
        } else {
            // A refresh clears items before adding the new page, while a load-more appends to what
            // is there.
            isRefresh = refreshListView!!.isRefreshing
            if (isRefresh) {
                items.clear()
            }
            if (p0 != null && p0.size > 0) {
                items.addAll(p0)
                // The sizes match only when items was empty before this page, as on a refresh or
                // the first load; in other cases the adapter is not notified here.
                if (items.size == p0.size) {
                    adapter!!.notifyDataSetChanged()
                }
            }
            adCount = p0.size
            refreshListView!!.onLoadComplete()
            setupView()
        }
    }

    override fun onExitLp() {
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onLpCustomEventCallBack(
        p0: HashMap<String, Any>?,
        p1: NativeCPUManager.DataPostBackListener?
    ) {
    }

    override fun onDisLikeAdClick(p0: Int, p1: String?) {
        // p0 is used as an index into items. The list is then given to the adapter again and
        // redrawn, and a short toast is shown.
        items.removeAt(p0)
        adapter!!.items = items
        adapter!!.notifyDataSetChanged()
        Toast.makeText(context, "将为你减少类似推荐内容", Toast.LENGTH_SHORT).show()
    }

    /**
     * Each request gets a new random 16-character user id, made from a UUID with its dashes
     * removed. The page number goes up before the load when asked, and the config's cpuChannelId
     * picks the channel.
     */
    fun loadAd(increasePageIndex: Boolean) {
        val builder = CPUAdRequest.Builder()
        // 设置下载类广告下载前提示类型
        builder.setDownloadAppConfirmPolicy(1)
        // 随机生成 16 位用户 id
        builder.setCustomUserId(
            UUID.randomUUID().toString().replace("-", "").substring(0, 16)
        )
        cpuManager!!.setRequestParameter(builder.build())
        if (increasePageIndex) {
            pageIndex++
        }
        cpuManager!!.loadAd(pageIndex, config.cpuChannelId, true)
    }

    init {
        this.listener = listener
        this.adStateListener = adStateListener
        adapter = NativeAdapter(context, adStateListener, this)
        layout = LinearLayout(context)
        refreshListView = RefreshListView(context)
        cpuManager = NativeCPUManager(context, config.codeId, this)
    }


}
