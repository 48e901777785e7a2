/*
 * Keeps the incoming right-hand page fixed beneath the current page while that page slides off.
 */
package cn.sylalix.cxtsdk.subject.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

class CoverTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val ratio: Float = position * page.width
        // E.g. position 0.5, width 1000: translationX -500 cancels the scroll offset.
        if (position > 0 && position <= 1) {
            page.translationX = -ratio
            ViewCompat.setZ(page, -1f)
        } else {
            page.translationX = 0f
            ViewCompat.setZ(page, 0f)
        }
    }
}
