/*
 * An activity base bound to one view model. The view model is obtained by class from
 * ViewModelProviders and registered as an observer of the activity's lifecycle. onCreate then runs
 * the hooks in a fixed order, and every non-null value of the view model's errorLiveData is passed
 * to onHttpError. onDestroy unregisters the view model and closes the loading dialog if it is
 * showing.
 */
package cn.sylalix.fly.ui

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.sylalix.cxtsdk.dialog.LoadingDialog
import cn.sylalix.fly.http.HttpError
import cn.sylalix.fly.vm.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    protected lateinit var viewModel: VM

    /**
     * Built on first access. onDestroy reads it, so one is created at destroy even if it was never
     * shown.
     */
    protected val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * VM的类型，利用反射实例化
     */
    abstract fun getViewModelClass(): Class<VM>

    private fun initViewModel() {
        // The provider returns the same instance across configuration changes, and its factory
        // builds the class reflectively. After a rotation, the kept view model is added to the new
        // activity's lifecycle, which is why onDestroy removes it from the old one.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass()).apply {
            lifecycle.addObserver(this)
        }
    }

    open fun observeHttpError() {
        viewModel.errorLiveData.observe(this, Observer {
            // Null values are skipped. LiveData hands its last value to a new observer, so after
            // recreation the previous error reaches onHttpError again.
            it ?: return@Observer
            onHttpError(it)
        })
    }

    private fun applyCutoutMode() {
        //支持刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes copy is edited and then assigned back, which is what applies it.
            // Below API 28 nothing changes.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    /**
     * Final, so subclasses customise only through the hooks, in this order.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is created before super.onCreate, so code run from super.onCreate can
        // already read viewModel. The error observer is attached before initData, so errors from
        // requests started there are delivered.
        initViewModel()
        super.onCreate(savedInstanceState)
        initListeners()
        applyCutoutMode()
        initViews(savedInstanceState)
        observeHttpError()
        initData()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        loadingDialog.let {
            if (it.isShowing) it.dismiss()
        }
        super.onDestroy()
    }

    open fun initViews(savedInstanceState: Bundle?) {

    }

    open fun onHttpError(error: HttpError) {

    }

    open fun initData() {

    }

    /**
     * Final, so the layout cannot be replaced by overriding setContentView.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    /**
     * 初始化监听器
     */
    open fun initListeners() {}


}
