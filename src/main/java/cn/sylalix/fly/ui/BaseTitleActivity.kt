/*
 * An activity whose layout is a fixed title-bar screen, with a root LinearLayout that takes the
 * subclass's content. onCreate inflates getContentLayoutId() into that root, calls onContentReady,
 * then fills the title from getTitleText() and makes the back button call onBackPressed. The
 * protected helpers change the title bar afterwards: set its text, swap the title view, or add
 * views on the right. replaceFragment puts a fragment into the same root. Every helper looks views
 * up by id on each call, so it works only once the content view holds this layout.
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

/**
 * 带有标题控件的无页面逻辑的Activity
 */
abstract class BaseTitleActivity : BaseActivity() {

    /**
     * Final, so subclasses give their content through getContentLayoutId and cannot swap the frame
     * around it.
     */
    final override fun getLayoutId(): Int = R.layout.less__ui_activity_with_title

    /**
     * 标题文本
     */
    open fun getTitleText(): CharSequence = ""

    /**
     * 内容区域的资源id
     */
    open fun getContentLayoutId(): Int = 0

    /**
     * 内容区域加载完成后调用
     */
    open fun onContentReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default 0, or any negative id, skips inflation. Otherwise the content is appended as
        // a child of the root, after whatever the layout already holds there.
        if (getContentLayoutId() > 0) {
            View.inflate(this, getContentLayoutId(), findViewById<LinearLayout>(R.id.root))
        }
        // This runs before initTitleBar, so a title set here with setTitleText is overwritten by
        // getTitleText().
        onContentReady()
        initTitleBar(savedInstanceState)
    }

    open fun initTitleBar(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.titleView)?.text = getTitleText()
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
    protected fun replaceTitleView(titleView: View, height: Int) {
        val titleBar: RelativeLayout = findViewById(R.id.titleBar)
        val titleTextView: TextView = findViewById(R.id.titleView)
        // The old title's params are reused, so the new view keeps its position rules and only the
        // height changes. For example, passing ViewGroup.LayoutParams.MATCH_PARENT (-1) fills the
        // bar's height.
        val params = titleTextView.layoutParams
        params.height = height
        titleBar.removeView(findViewById(R.id.titleView))
        titleBar.addView(titleView, params)
    }

    /**
     * 右侧添加view
     */
    protected fun addRightView(view: View) {
        val titleBar: RelativeLayout = findViewById(R.id.titleBar)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Each call pins its view to the right edge with the same 15 dp margin, so two added views
        // overlap rather than line up.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.rightMargin = 15.dpToPx()
        titleBar.addView(view, params)
    }

    /**
     * 设置根节点的Fragment
     * @param fragment Fragment
     */
    fun replaceFragment(fragment: Fragment) {
        // replace removes fragments already in the root container but not the views inflated
        // there. commit runs later, and it throws if called after the state is saved.
        supportFragmentManager.beginTransaction().replace(R.id.root, fragment).commit()
    }
}
