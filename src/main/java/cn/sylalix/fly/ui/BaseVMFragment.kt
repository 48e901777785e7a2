/*
 * A fragment base bound to one view model. The view model is obtained and observed in
 * onViewCreated, and then the hooks run in a fixed order. Errors are watched through the view's
 * lifecycle, so a recreated view gets a fresh observer and the old one is never left behind. On
 * destroy the view model is unregistered and a showing loading dialog is dismissed.
 */
package cn.sylalix.fly.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.sylalix.cxtsdk.dialog.LoadingDialog
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.vm.BaseViewModel

/**
 * 依赖于ViewModel的Fragment
 *
 * @param VM 是Fragment对应的ViewModel类型
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {

    /**
     * VM的类型，利用反射实例化
     */
    abstract fun getViewModelClass(): Class<VM>

    protected lateinit var viewModel: VM

    protected val loadingDialog: LoadingDialog by lazy {
        // context!! throws if first touched while the fragment is detached. Cancelability is read
        // once, at creation.
        LoadingDialog(context!!).apply { setCancelable(isLoadingCancelable()) }
    }

    private fun initViewModel() {
        // This runs for each new view. The provider hands back the same instance each time, so the
        // same view model is registered with the fragment's lifecycle again.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass()).apply {
            lifecycle.addObserver(this)
        }
    }

    open fun observeHttpError() {
        // Tied to the view, so observation stops in onDestroyView. The stored last error is
        // replayed to each new view.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            onHttpError(it)
        })
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        loadingDialog.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //确保在BaseFragment的onViewCreated()之后执行
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // Order: initViews, initData, initView, then error observation. An error posted during
        // initData is still delivered because LiveData keeps it, but only the latest one.
        // initParams runs last of all.
        initViews()
        initData()
        initView()
        observeHttpError()
        initListeners()
        initParams()
    }

    /**
     * 初始化Fragment参数
     */
    open fun initParams() {

    }

    /**
     * 初始化视图
     */
    open fun initViews() {

    }

    /**
     * 数据初始化之后的视图设置
     */
    open fun initView() {

    }

    /**
     * 初始化数据
     */
    open fun initData() {

    }

    /**
     * 加载弹窗是否可以被取消
     */
    open fun isLoadingCancelable(): Boolean {
        return true
    }

    /**
     * 初始化监听器
     */
    open fun initListeners() {

    }

    /**
     * 处理Http错误
     */
    open fun onHttpError(error: HttpError) {

    }
}
