/*
 * Sets grid item spacing with the same per-column arithmetic as GridItemDecoration's offsets, but
 * draws nothing. Only GridLayoutManager is handled. Full-span items are skipped, and headerCount
 * shifts positions before the column is taken. The secondary constructor uses one spacing for both
 * directions and no headers.
 */
package cn.sylalix.fly.ui.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The Grid spaces item decoration.
 *
 */
class GridSpacesItemDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val headerCount: Int,
    private var includeEdge: Boolean,
) : RecyclerView.ItemDecoration() {

    constructor(spacing: Int, includeEdge: Boolean) :
            this(spacing, spacing, 0, includeEdge)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val childPos = parent.getChildAdapterPosition(view)
            val spanSize =
                layoutManager.spanSizeLookup.getSpanSize(childPos)
            if (spanSize == spanCount) return  //单行无分隔线

            val thPos = childPos + headerCount
            val column = thPos % spanCount
            if (includeEdge) {
                // Edge mode: spacing 20 over 2 columns gives column 0 left 20, right 10, and
                // column 1 left 10, right 20. The first row gets top spacing, and every row gets
                // bottom spacing.
                outRect.left = (horizontalSpacing - column * horizontalSpacing / spanCount)
                outRect.right = ((column + 1) * horizontalSpacing / spanCount)
                if (thPos < spanCount) {
                    outRect.top = verticalSpacing
                }
                outRect.bottom = verticalSpacing
            } else {
                // Without edges, column 0 gets 0/10 and column 1 gets 10/0. Rows after the first
                // get top spacing.
                outRect.left = (column * horizontalSpacing / spanCount)
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
                if (thPos >= spanCount) { //顶部无分隔线
                    outRect.top = verticalSpacing
                }
            }
        }
    }
}
