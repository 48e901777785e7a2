/*
 * Base fragment that shows a paged list inside a status layout, with swipe-to-refresh. initData
 * inflates the list layout into statusLayout, wires reload and refresh, and installs the adapter
 * returned by initViewModel. initParams shows loading and starts observing
 * viewModel.getPagedList(). Each emitted PagedList is submitted to the adapter and stops the
 * refresh spinner, and any loadState emission switches to content. Refresh and reload both go
 * through loadFirstPage, which replaces the observed LiveData with a new one.
 */
package cn.sylalix.fly.ui

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.bean.PagingBean
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.ui.page_state.PageStatusChangeListener
import cn.sylalix.fly.vm.PagingViewModel
import kotlinx.android.synthetic.main.less__ui_f_async_load.*
import kotlinx.android.synthetic.main.less__ui_f_async_load_list.*

/**
 * @Description:    显示异步加载列表数据的基类，内容布局为列表布局
 * @Include:        列表布局中刷新布局的id为refreshLayout，列表的id为recyclerView
 */
abstract class AsyncLoadListFragment<T : PagingBean, VM : PagingViewModel<T>> :
    BaseVMFragment<VM>(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var adapter: BaseAdapter<T>
    // Holds the LiveData currently observed, so loadFirstPage can remove its observers before
    // observing a new one; otherwise the old list could keep being submitted too.
    private var pagedListLiveData: LiveData<*>? = null
    // Supplies the list adapter, not a view model; initData assigns it to recyclerView.
    abstract fun initViewModel(): BaseAdapter<T>

    private fun getListLayoutId() = R.layout.less__ui_f_async_load_list

    override fun getLayoutId() = R.layout.less__ui_f_async_load

    override fun initParams() {
        super.initParams()
        statusLayout.showLoading()
        observeList()
    }

    override fun initData() {
        super.initData()
        val view = View.inflate(context, getListLayoutId(), null)
        statusLayout.addView(view, 0)
        statusLayout.setPageStatusChangeListener(object : PageStatusChangeListener {
            override fun onReload() {
                statusLayout.showLoading()
                loadFirstPage()
            }
        })
        refreshLayout.setOnRefreshListener(this)
        adapter = initViewModel()
        recyclerView.adapter = adapter
    }

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.loadState.observe(this, Observer {
            statusLayout.showContent()
        })
    }

    override fun onRefresh() {
        loadFirstPage()
    }

    override fun onHttpError(e: HttpError) {
        super.onHttpError(e)
        val list = adapter.currentList
        // When items are already shown, an error leaves the list on screen instead of replacing it
        // with a status view.
        if (list != null && list.isNotEmpty()) {
            return
        }
        // Code -2 shows the empty view, -1 the network-error view, and any other code the generic
        // error view.
        when (e.code) {
            -2 -> statusLayout.showEmpty()
            -1 -> statusLayout.showNetError()
            else -> statusLayout.showError()
        }
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    /**
     * 刷新加载第一页的数据
     */
    private fun loadFirstPage() {
        // Clearing the list first leaves currentList null, so a failed refresh falls through to a
        // status view in onHttpError instead of returning early.
        adapter.submitList(null)
        // Resets the view model's page counter to 1 before a new paged list is requested.
        viewModel.page = 1
        pagedListLiveData?.removeObservers(this)
        val liveData = viewModel.getPagedList()
        pagedListLiveData = liveData
        liveData.observe(this, Observer {
            adapter.submitList(it)
            stopRefreshing()
        })
    }

    /**
     * 观察列表
     */
    private fun observeList() {
        val liveData = viewModel.getPagedList()
        pagedListLiveData = liveData
        liveData.observe(this, Observer {
            adapter.submitList(it)
            stopRefreshing()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
