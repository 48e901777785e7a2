/*
 * A full-screen variant of the title activity. Its layout's root is a FrameLayout, and the title
 * bar is pushed below the status bar by a top margin. The content is inserted at index 0 so the
 * bar draws above it. replaceFragment raises the bar's z so a fragment's view cannot cover it.
 */
package cn.sylalix.fly.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.vm.BaseViewModel

/**
 * 沉浸式带有标题控件的Activity
 */
abstract class BaseVMImmerseTitleActivity<TitleVM : BaseViewModel> : BaseVMTitleActivity<TitleVM>() {

    override fun isLightStatusBar(): Boolean = false

    final override fun getLayoutId() = R.layout.less__ui_activity_with_title_immerse

    /**
     * Does not call super, so the parent's inflation into a LinearLayout root is skipped.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        //初始化沉浸式
        setFullscreen()
        //设置titleBar的上边距
        findViewById<View>(R.id.titleBar).apply {
            // The cast throws if the bar's params carry no margins.
            val params: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
        }
        findViewById<TextView>(R.id.titleView).text = getTitleText()
        findViewById<AppCompatImageView>(R.id.actionBack).setOnClickListener { onBackPressed() }
        if (getContentLayoutId() > 0) {
            View.inflate(this, getContentLayoutId(), null).also {
                // Index 0 draws the content first, beneath the title bar that follows it.
                findViewById<FrameLayout>(R.id.root).addView(it, 0)
            }
        }
    }

    override fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.root, fragment).commit()
        // The fragment's view is added last and would draw over the bar. A z of 1 keeps the bar on
        // top from API 21, and has no effect on earlier versions.
        ViewCompat.setZ(findViewById<View>(R.id.titleBar), 1f)
    }
}
