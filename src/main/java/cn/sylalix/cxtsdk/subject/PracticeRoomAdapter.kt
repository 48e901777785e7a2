/*
 * Pages a list of questions as PracticeFragment instances in a ViewPager2. It keeps a list of ids
 * parallel to the questions, so fragments stay matched to their question when pages are removed or
 * replaced. questionList and itemIds are always changed together, index for index.
 */
package cn.sylalix.cxtsdk.subject

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.subject.ui.PracticeFragment

class PracticeRoomAdapter(
    fragment: Fragment,
    private val isCredit: Boolean,
    private val isExam: Boolean
) : FragmentStateAdapter(fragment) {
    private val questionList = mutableListOf<Question>()
    private val itemIds = mutableListOf<Long>()
    private var nextItemId = 0L

    fun replaceQuestions(list: List<Question>) {
        questionList.clear()
        questionList.addAll(list)
        itemIds.clear()
        // nextItemId only grows, so each call hands out fresh ids. For example, after ids 0..2,
        // replacing with three questions gives 3..5, so containsItem rejects the old fragments.
        list.forEach { _ -> itemIds.add(nextItemId++) }
        notifyDataSetChanged()
    }

    fun removeQuestion(position: Int) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < questionList.size) {
            questionList.removeAt(position)
            itemIds.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun createFragment(position: Int): Fragment {
        return PracticeFragment.newInstance(questionList[position], isCredit, isExam)
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun getItemId(position: Int): Long {
        // No page yet (empty or not loaded list): an id no fragment carries.
        return itemIds.getOrElse(position) { -1L }
    }

    /**
     * ViewPager2 calls this to decide which existing fragments still belong to an item.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    fun getQuestion(position: Int): Question {
        return questionList[position]
    }

}
