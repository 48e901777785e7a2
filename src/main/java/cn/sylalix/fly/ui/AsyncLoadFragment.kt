/*
 * Base fragment that shows one asynchronously loaded value inside a status layout. initData
 * inflates the subclass's content layout into statusLayout and hooks reload to loadData.
 * initParams starts the first load. observeHttpError also observes viewModel.data, which hands
 * each value to onDataLoaded and then switches to content. An HTTP error switches to the empty
 * view.
 */
package cn.sylalix.fly.ui

import android.view.View

import androidx.lifecycle.Observer

import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.bean.BaseBean
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.ui.page_state.PageStatusChangeListener
import cn.sylalix.fly.vm.SingleDataViewModel
import kotlinx.android.synthetic.main.less__ui_f_async_load.*

/**
 * @Description:    显示异步加载数据的基类，内容布局为initViewModel()返回的布局id
 */
abstract class AsyncLoadFragment<T : BaseBean, VM : SingleDataViewModel<T>> :
    BaseVMFragment<VM>() {

    // Returns a layout resource id, not a view model; initData inflates it as the content view.
    abstract fun initViewModel(): Int
    abstract fun onDataLoaded(data: T)

    override fun getLayoutId() = R.layout.less__ui_f_async_load

    override fun initParams() {
        super.initParams()
        loadData()
    }

    override fun initData() {
        super.initData()
        val view = View.inflate(context, initViewModel(), null)
        // Index 0 makes the content the first child of statusLayout, ahead of the children already
        // there.
        statusLayout.addView(view, 0)
        statusLayout.setPageStatusChangeListener(object : PageStatusChangeListener {
            override fun onReload() {
                loadData()
            }
        })
    }

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.data.observe(this, Observer {
            onDataLoaded(it)
            statusLayout.showContent()
        })
    }

    override fun onHttpError(e: HttpError) {
        super.onHttpError(e)
        statusLayout.showEmpty()
    }

    private fun loadData() {
        // Loading is shown before the request starts, so a fast response still ends on content.
        statusLayout.showLoading()
        viewModel.startLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
