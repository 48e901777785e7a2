/*
 * Supplies ViewPager2 pages from a list of TabItem entries, building each page fragment by
 * reflection from the entry's fragment class and storing it in a position-keyed cache. setItems
 * replaces the list and refreshes the pager. createFragment and getCachedFragment read the same
 * cache, so getCachedFragment returns the fragment the pager was given, or null if that position
 * has not been created yet.
 */
package cn.sylalix.fly.ui

import android.content.Context
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The Tab fragment adapter
 *
 */
class TabFragmentAdapter(private var context: Context, fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val items: MutableList<TabItem> = ArrayList()
    /** Caches created page fragments by position. */
    private val fragments = SparseArray<Fragment>()


    fun setItems(items: List<TabItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return getOrCreateFragment(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun getOrCreateFragment(position: Int): Fragment {
        if (fragments[position] != null) {
            return fragments[position]
        }
        val className = items[position].fragmentClass.name
        // The class must have a public no-argument constructor, because getConstructor() with no
        // parameter types throws when there is none. Arguments are attached only after the
        // fragment is built.
        val fragment = FragmentFactory.loadFragmentClass(context.classLoader, className)
            .getConstructor()
            .newInstance() as Fragment
        fragment.arguments = items[position].arguments
        // 添加缓存
        fragments.put(position, fragment)
        return fragment
    }


    /**
     * 提供view pager 对应position 的缓存Fragment
     * @param position view pager 对应的Position下标
     * @return Fragment
     */
    fun getCachedFragment(position: Int): Fragment? {
        return fragments[position]
    }


}
