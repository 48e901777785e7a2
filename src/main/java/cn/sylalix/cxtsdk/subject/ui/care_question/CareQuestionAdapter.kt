/*
 * Gives a ViewPager2 exactly two CareQuestionFragment pages for one subject. Page 0 is built with
 * type 0 and page 1 with type 1.
 */
package cn.sylalix.cxtsdk.subject.ui.care_question

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Desc: 心头好适配器
 */
class CareQuestionAdapter(fragmentActivity: FragmentActivity, private val subject: Int) :
    FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
        val type = if (position == 0) 0 else 1
        return CareQuestionFragment.newInstance(type, subject)
    }

    override fun getItemCount(): Int {
        return 2
    }
}
