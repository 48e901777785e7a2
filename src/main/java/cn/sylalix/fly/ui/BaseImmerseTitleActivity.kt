/*
 * Base activity with a fixed layout holding a title bar, drawn under a transparent status bar with
 * the light-status-bar flag off. onCreate, which subclasses cannot override, makes the window
 * fullscreen and pushes the title bar down by the status bar height. It then inflates
 * getExtraLayoutId into root when that id is positive, and calls onPreInit and then initTitle.
 * initTitle sets the title text and makes the back button call onBackPressed. replaceTitleView
 * swaps the title text view for a custom view.
 */
package cn.sylalix.fly.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView

import cn.sylalix.cxtsdk.R
import kotlinx.android.synthetic.main.less__ui_activity_with_title_immerse.*

/**
 * @Description:    带有标题的沉浸式布局基类
 *
 * @property [getTitleText] 返回标题文字
 * @property [getExtraLayoutId] 返回子布局
 * @property [onPreInit] onCreate中布局初始化之后调用该方法，以供一些ui的设置操作
 */
abstract class BaseImmerseTitleActivity : BaseActivity() {

    open fun getTitleText(): CharSequence {
        return ""
    }

    @LayoutRes
    open fun getExtraLayoutId(): Int {
        return 0
    }

    open fun initTitle(savedInstanceState: Bundle?) {
        //标题文字
        val titleView = findViewById<TextView>(R.id.titleView)
        titleView?.text = getTitleText()

        //设置返回键点击，关闭当前页面
        val backView = findViewById<AppCompatImageView>(R.id.actionBack)
        backView.setOnClickListener { onBackPressed() }
    }

    /**
     * onCreate中布局初始化之后调用该方法
     */
    open fun onPreInit() {

    }

    @LayoutRes
    final override fun getLayoutId(): Int = R.layout.less__ui_activity_with_title_immerse

    /**
     * 此activity默认为深色状态栏
     *
     * @return true-浅色状态栏，false-深色状态栏
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen()
        // Because the content now draws under the status bar, this margin keeps the title bar
        // below it.
        val layoutParams = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        // The default of 0 means no extra layout; a positive id is inflated and becomes root's
        // first child, ahead of the existing children.
        if (getExtraLayoutId() > 0) {
            val view = View.inflate(this, getExtraLayoutId(), null)
            root.addView(view, 0)
        }
        onPreInit()
        initTitle(savedInstanceState)
    }

    /**
     * 替换标题栏，activity不可重写
     *
     * @param height 标题栏的高度
     */
    protected fun replaceTitleView(view: View, height: Int) {
        val titleBar = findViewById<RelativeLayout>(R.id.titleBar)
        val titleView = findViewById<TextView>(R.id.titleView)
        // The new view reuses the title view's layout params with the given height, so it keeps
        // the title view's position rules inside the title bar.
        val layoutParams = titleView.layoutParams
        layoutParams.height = height
        titleBar.removeView(titleView)
        titleBar.addView(view, layoutParams)
    }

}
