/*
 * Tab row bound to a ViewPager2 by setViewPager. A tab click moves the pager, and a page callback
 * recolours the tabs, so both swipes and clicks keep the highlight in step. Tabs wrap their text
 * width, and only text colour marks the selection.
 */
package cn.sylalix.fly.ui.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.widget.tablayout.listener.OnTabSelectListener

/**
 * 与ViewPager2联动的标签栏
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnTabSelectListener? = null
    private var viewPager: ViewPager2? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private val tabs = mutableListOf<TextView>()

    init {
        orientation = HORIZONTAL
    }

    fun setViewPager(pager: ViewPager2, titles: Array<String>) {
        // Unregisters the callback from the earlier pager before the swap, so that pager no longer
        // recolours these tabs.
        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        viewPager = pager
        removeAllViews()
        tabs.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                textSize = 16f
                setPadding(16.dpToPx(), 0, 16.dpToPx(), 0)
                setOnClickListener {
                    if (pager.currentItem == index) {
                        listener?.onTabReselect(index)
                    } else {
                        // Changing currentItem triggers onPageSelected, which does the
                        // recolouring; the listener is notified after that.
                        pager.currentItem = index
                        listener?.onTabSelect(index)
                    }
                }
            }
            tabs.add(tab)
            addView(tab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabs(position)
            }
        }
        pager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
        // Colours the tabs for the pager's current page right away instead of waiting for a page
        // change.
        updateTabs(pager.currentItem)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    private fun updateTabs(selected: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(if (index == selected) Color.parseColor("#1E88E5") else Color.parseColor("#666666"))
        }
    }
}
