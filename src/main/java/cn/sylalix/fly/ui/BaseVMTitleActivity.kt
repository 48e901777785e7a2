/*
 * A view-model activity with a title bar. Its layout can be overridden, unlike
 * BaseTitleActivity's. In initViews the subclass's content is inflated into the root LinearLayout,
 * and the title and back button are set up. The public helpers then edit the bar, and
 * replaceFragment fills the root.
 */
package cn.sylalix.fly.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.vm.BaseViewModel

/**
 * 带有标题控件的无页面逻辑的Activity
 */
abstract class BaseVMTitleActivity<VM : BaseViewModel> : BaseVMActivity<VM>() {

    /**
     * An override must keep the ids used below, or the lookups fail.
     */
    override fun getLayoutId(): Int = R.layout.less__ui_activity_with_title

    /**
     * 标题文本
     */
    open fun getTitleText(): CharSequence = ""

    /**
     * 内容区域的资源id
     */
    open fun getContentLayoutId(): Int = 0

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Content views exist only from here on. initListeners runs earlier in onCreate and so
        // cannot find them.
        if (getContentLayoutId() > 0) {
            View.inflate(this, getContentLayoutId(), findViewById<LinearLayout>(R.id.root))
        }
        // Text set before initViews is replaced by getTitleText().
        findViewById<TextView>(R.id.titleView).text = getTitleText()
        findViewById<AppCompatImageView>(R.id.actionBack).setOnClickListener { onBackPressed() }
    }


    /**
     * 设置标题文本
     */
    protected fun setTitleText(title: CharSequence?) {
        findViewById<TextView>(R.id.titleView).text = title
    }


    /**
     * 替换标题的TextView
     */
    fun replaceTitleView(titleView: View) {
        val titleBar: RelativeLayout = findViewById(R.id.titleBar)
        val titleTextView: TextView = findViewById(R.id.titleView)
        // Unlike BaseTitleActivity's version, this keeps the old title's height along with its
        // position rules.
        val params = titleTextView.layoutParams
        titleBar.removeView(findViewById(R.id.titleView))
        titleBar.addView(titleView, params)
    }

    /**
     * 右侧添加view
     */
    fun addRightView(view: View) {
        val titleBar: RelativeLayout = findViewById(R.id.titleBar)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Repeated calls stack views at the same right-hand, vertically centred spot, each 15 dp
        // from the edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.rightMargin = 15.dpToPx()
        titleBar.addView(view, params)
    }

    /**
     * 设置根节点的Fragment
     * @param fragment Fragment
     */
    open fun replaceFragment(fragment: Fragment) {
        // Existing fragments in the root are swapped out, while the inflated content stays in
        // place. The commit takes effect later.
        supportFragmentManager.beginTransaction().replace(R.id.root, fragment).commit()
    }

}
