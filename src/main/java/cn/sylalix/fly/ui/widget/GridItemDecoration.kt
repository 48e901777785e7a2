/*
 * Adds grid spacing to RecyclerView items and, when given a divider color, paints that color over
 * the gaps. Offsets apply only under GridLayoutManager and are split across columns by column
 * index. Drawing runs only when the secondary constructor has set a divider.
 */
package cn.sylalix.fly.ui.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.sylalix.fly.ktx.dpToPx

class GridItemDecoration(private val horizontalSpacing: Int,
                         private val verticalSpacing: Int,
                         private val headerCount: Int,
                         private val isDrawLastLine: Boolean) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null

    /**
     * Uses one spacing for both directions and no headers, passes includeEdge as isDrawLastLine,
     * and is the only path that sets divider.
     */
    constructor(spacing: Int, includeEdge: Boolean, dividerColor: Int) :
            this(spacing, spacing, 0, includeEdge) {
        this.divider = ColorDrawable(dividerColor)
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // i is the index among visible children, so the last row is judged from what is on
            // screen. isDrawLastLine forces a strip under it anyway.
            if (!isLastRowOrColumn(parent, i, getSpanCount2(parent), childCount)
                || isDrawLastLine
            ) { //如果不是最后一行，必须画分隔线
                val params = child.layoutParams as RecyclerView.LayoutParams

                val left = child.left - params.leftMargin
                val right = child.right + params.rightMargin
                val top = child.bottom + params.bottomMargin
                val bottom = top + horizontalSpacing
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            val pos = holder.adapterPosition
            // Uses adapter position: with 3 columns, positions 2, 5 and 8 give (pos+1) % 3 == 0
            // and get no strip. For a non-grid layout manager, getSpanCount2 returns -1 and any x
            // % -1 is 0, so no vertical strips are drawn.
            if ((pos + 1) % getSpanCount2(parent) != 0) { //最后一列无分隔线
                val params = child.layoutParams as RecyclerView.LayoutParams

                // The strip is inset by 12.dpToPx() at the top and extends past the child's bottom
                // by verticalSpacing minus the same inset.
                val top = child.top - params.topMargin + 12.dpToPx()
                val bottom = child.bottom + params.bottomMargin + verticalSpacing - 12.dpToPx()
                val left = child.right + params.rightMargin
                var right = left + verticalSpacing

                // For the last visible child, right equals left, so its strip has zero width.
                if (i == childCount - 1) {
                    right -= verticalSpacing
                }
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val childPos = parent.getChildAdapterPosition(view)
            val spanSize =
                layoutManager.spanSizeLookup.getSpanSize(childPos)
            // Items that span the full row return before this decoration sets any offset.
            if (spanSize == spanCount) return  //单行无分隔线

            // headerCount shifts the column: with one header, adapter position 0 is treated as
            // column 1.
            val thPos = childPos + headerCount
            val column = thPos % spanCount
            if (isDrawLastLine) {
                // Edge mode: with spacing 30 and 3 columns, columns 0, 1 and 2 get left/right of
                // 30/10, 20/20 and 10/30. Both outer edges are 30 and each inner gap is 10+20 =
                // 30. Only the first row gets top spacing, and every row gets bottom spacing.
                outRect.left = (horizontalSpacing - column * horizontalSpacing / spanCount)
                outRect.right = ((column + 1) * horizontalSpacing / spanCount)
                if (thPos < spanCount) {
                    outRect.top = verticalSpacing
                }
                outRect.bottom = verticalSpacing
            } else {
                // Without edges, the same numbers give 0/20, 10/10 and 20/0. There is no outer
                // space, the inner gaps are still 30, and top spacing starts from the second row.
                outRect.left = (column * horizontalSpacing / spanCount)
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
                if (thPos >= spanCount) { //顶部无分隔线
                    outRect.top = verticalSpacing
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (divider == null) return
        drawHorizontalDividers(c, parent)
        drawVerticalDividers(c, parent)
    }

    private fun getSpanCount2(view: RecyclerView): Int {
        var spanCount = -1
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    private fun isLastRowOrColumn(
        view: RecyclerView, pos: Int,
        spanCount: Int, childCount: Int
    ): Boolean {
        val layoutManager = view.layoutManager
        if (layoutManager is GridLayoutManager) {
            return isInLastRow(pos, spanCount, childCount)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(pos, spanCount, childCount)
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true
                }
            }
        }
        return false
    }

    private fun isInLastRow(pos: Int, spanCount: Int, childCount: Int): Boolean {
        var childCount = childCount
        // Finds where the last row starts: 7 children in 3 columns leave 1 in the last row, so
        // indices 6 and up are last. With 6 children the row is exactly full, so indices 3 and up
        // are last.
        val lastRowCount = childCount % spanCount
        if (lastRowCount == 0) {  //刚好填满
            childCount -= spanCount
        } else {
            childCount -= lastRowCount
        }
        if (pos >= childCount) {
            return true
        }
        return false
    }

}
