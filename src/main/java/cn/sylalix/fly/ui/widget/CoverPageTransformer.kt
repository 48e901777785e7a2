/*
 * Keeps an incoming page fixed while the current page slides away over it: at position 0.5, a page
 * 1000 px wide gets translationX -500.
 */
package cn.sylalix.fly.ui.widget

import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 *
 * Page transformer
 *
 */
internal class CoverPageTransformer : ViewPager.PageTransformer {

    companion object {
        val instance = CoverPageTransformer()
    }

    override fun transformPage(page: View, position: Float) {
        if (position > 0 && position <= 1.0f) {
            page.translationX = -page.width * position
        } else {
            page.translationX = 0f
        }
    }


}
