/*
 * Frame layout that switches a page between its content and loading, error, network-error and
 * empty states. Each constructor inflates the same status layout, which holds one ViewStub per
 * state. A state view is inflated from its stub the first time its show method runs, then reused.
 * Every show method first hides whichever state views exist and then shows one, so at most one
 * state view is visible.
 */
package cn.sylalix.fly.ui.page_state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout

import cn.sylalix.cxtsdk.R

class PageStatusLayout : FrameLayout {

    private lateinit var loadingView: View
    private lateinit var errorView: View
    private lateinit var netErrorView: View
    private lateinit var emptyView: View
    private var listener: PageStatusChangeListener? = null


    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.less__ui_status_view, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.less__ui_status_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.less__ui_status_view, this)
    }


    /**
     * hide all status view.
     */
    private fun hideAllStatusViews() {
        // Only views that have been inflated are touched, since reading an unset lateinit field
        // throws. INVISIBLE keeps their space in the layout.
        if (this::emptyView.isInitialized) emptyView.visibility = INVISIBLE
        if (this::errorView.isInitialized) errorView.visibility = INVISIBLE
        if (this::netErrorView.isInitialized) netErrorView.visibility = INVISIBLE
        if (this::loadingView.isInitialized) loadingView.visibility = INVISIBLE
    }

    /**
     * show error page.
     */
    fun showError() {
        if (!this::errorView.isInitialized) {
            // A ViewStub can be inflated only once and is then replaced in the hierarchy, so the
            // isInitialized guard limits this lookup to the first call. Taps on the error view go
            // to the listener's onRetry, if one is set.
            errorView = findViewById<ViewStub>(R.id.stub_state_error).inflate()
            errorView.setOnClickListener { listener?.onRetry() }
        }
        hideAllStatusViews()
        errorView.visibility = VISIBLE
    }

    /**
     * show content.
     */
    fun showContent() {
        // The state show methods never hide the content, so only this call makes it VISIBLE again.
        hideAllStatusViews()
        // 默认将内容布局置于此布局的第一个位置
        getChildAt(0).visibility = VISIBLE
    }

    /**
     * show loading status
     */
    fun showLoading() {
        // Unlike the error, network-error and empty views, the loading view gets no click
        // listener, so tapping it never calls onRetry.
        if (!this::loadingView.isInitialized) loadingView = findViewById<ViewStub>(R.id.stub_state_loading).inflate()
        hideAllStatusViews()
        loadingView.visibility = VISIBLE
    }

    /**
     * show no network statue.
     */
    fun showNetError() {
        if (!this::netErrorView.isInitialized) {
            netErrorView = findViewById<ViewStub>(R.id.stub_state_net_error).inflate()
            netErrorView.setOnClickListener { listener?.onRetry() }
        }
        hideAllStatusViews()
        netErrorView.visibility = VISIBLE
    }

    /**
     * add page  listener.
     *
     * @param listener page listener.
     */
    fun setPageStatusChangeListener(listener: PageStatusChangeListener?) {
        // Passing null leaves the retry taps wired but doing nothing.
        this.listener = listener
    }


    fun showEmpty() {
        if (!this::emptyView.isInitialized) {
            emptyView = findViewById<ViewStub>(R.id.stub_state_empty).inflate()
            emptyView.setOnClickListener { listener?.onRetry() }
        }
        hideAllStatusViews()
        emptyView.visibility = VISIBLE
    }

}
