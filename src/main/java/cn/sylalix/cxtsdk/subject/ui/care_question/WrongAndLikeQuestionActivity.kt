/*
 * Hosts the wrong-question and favorite pages in a ViewPager2, with a two-segment tab bar in place
 * of the title. The tab bar and the pager stay in step both ways. Selecting a tab moves the pager,
 * and swiping a page moves the tab through a callback registered in initTitle and removed in
 * onDestroy.
 */
package cn.sylalix.cxtsdk.subject.ui.care_question

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.BaseImmerseTitleActivity
import cn.sylalix.fly.ui.widget.tablayout.SegmentTabLayout
import cn.sylalix.fly.ui.widget.tablayout.listener.OnTabSelectListener

class WrongAndLikeQuestionActivity : BaseImmerseTitleActivity() {

    private lateinit var tabLayout: SegmentTabLayout

    /**
     * Needed so that swiping pages also updates the selected tab, since tab clicks only drive the
     * pager.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            tabLayout.currentTab = position
        }
    }

    private fun createTabLayout(): View {
        tabLayout =
            View.inflate(this, R.layout.fly__view_care_question_title_tab, null) as SegmentTabLayout
        // Tab positions are used directly as pager positions, so this order must match the order
        // of the pages.
        tabLayout.setTabData(arrayOf("我的错题", "我的收藏"))
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager2>(R.id.viewPager).currentItem = position
                if (position == 0) {
                    EduLogHelper.logWithSubjectAndPage("错题收藏", "点击我的错题")
                } else {
                    EduLogHelper.logWithSubjectAndPage("错题收藏", "点击我的收藏")
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        return tabLayout
    }

    override fun getExtraLayoutId(): Int = R.layout.fly__a_wrong_and_like_question

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ViewPager2>(R.id.viewPager).unregisterOnPageChangeCallback(
            onPageChangeCallback
        )
    }

    override fun initTitle(savedInstanceState: Bundle?) {
        super.initTitle(savedInstanceState)
        // Builds the tab bar first, which also assigns tabLayout before the page callback can
        // touch it.
        replaceTitleView(createTabLayout(), 28.dpToPx())
        findViewById<ViewPager2>(R.id.viewPager).adapter = CareQuestionAdapter(
            this,
            QuestionConfig.toSubjectId(QuestionConfig.currentSubject())
        )
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(onPageChangeCallback)
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(
                Intent(
                    context, WrongAndLikeQuestionActivity::class.java
                ).apply {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK. A null context starts nothing.
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }

}
