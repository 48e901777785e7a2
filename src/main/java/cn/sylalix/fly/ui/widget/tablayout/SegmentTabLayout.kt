/*
 * Row of equal-width text segments built by setTabData, with a #1E88E5 border. Setting currentTab
 * restyles every segment. A click on another segment sets currentTab and then calls onTabSelect; a
 * click on the selected one calls onTabReselect.
 */
package cn.sylalix.fly.ui.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.widget.tablayout.listener.OnTabSelectListener

/**
 * 分段选择标签：一排等宽的文字，选中的一段高亮
 */
class SegmentTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnTabSelectListener? = null

    private val tabs = mutableListOf<TextView>()

    /**
     * Any value restyles; nothing checks the range, so an index outside the tabs leaves every
     * segment unselected.
     */
    var currentTab: Int = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            setStroke(1.dpToPx(), Color.parseColor("#1E88E5"))
            cornerRadius = 4.dpToPx().toFloat()
        }
    }

    /**
     * Replaces all earlier segments; currentTab keeps its old value and is reapplied by
     * updateTabs.
     */
    fun setTabData(titles: Array<String>) {
        removeAllViews()
        tabs.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
                setOnClickListener {
                    if (currentTab == index) {
                        listener?.onTabReselect(index)
                    } else {
                        // Set before the listener runs, so onTabSelect sees the new currentTab
                        // already styled.
                        currentTab = index
                        listener?.onTabSelect(index)
                    }
                }
            }
            tabs.add(tab)
            // Width 0 with weight 1 splits the row width equally among segments.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    private fun updateTabs() {
        tabs.forEachIndexed { index, tab ->
            val selected = index == currentTab
            tab.isSelected = selected
            tab.setTextColor(if (selected) Color.WHITE else Color.parseColor("#1E88E5"))
            tab.setBackgroundColor(if (selected) Color.parseColor("#1E88E5") else Color.TRANSPARENT)
        }
    }
}
