/*
 * Builds a tab screen: a ViewPager2 of fragments from getTabs(), linked to a SlidingTabLayout that
 * shows their titles. For each new view, initData creates the adapter, attaches it, registers the
 * page callback and binds the tab strip. Page selections are forwarded to onTabSelected, and the
 * callback is removed in onDestroyView.
 */
package cn.sylalix.fly.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ui.widget.tablayout.SlidingTabLayout
import cn.sylalix.fly.vm.BaseViewModel

abstract class TabFragment<VM : BaseViewModel> : BaseVMFragment<VM>() {

    override fun getLayoutId() = R.layout.less__ui_f_tab

    abstract fun getTabs(): List<TabItem>

    /**
     * Made anew in initData for each view: a FragmentStateAdapter serves one pager only.
     */
    private lateinit var adapter: TabFragmentAdapter


    override fun initData() {
        super.initData()
        adapter = TabFragmentAdapter(requireContext(), this)
        requireView().findViewById<ViewPager2>(R.id.viewPager).apply {
            // Keeps one page built on each side of the visible one.
            offscreenPageLimit = 1
            adapter = this@TabFragment.adapter
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // getTabs() is called twice, so it must return the same tabs in the same order, or the
        // titles will not match the pages.
        val titles = getTabs().map { it.title }
        adapter.setItems(getTabs())
        (requireView().findViewById<SlidingTabLayout>(R.id.tabLayout)).setViewPager(
            requireView().findViewById<ViewPager2>(R.id.viewPager),
            titles.toTypedArray()
        )
    }

    open fun onTabSelected(position: Int) {

    }

    /**
     * One instance per fragment is registered on each new pager. Removing it in onDestroyView
     * stops an old pager from calling it.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onTabSelected(position)
            }
        }

    /**
     * The fallback tag "f" + itemId is the one FragmentStateAdapter gives its pages. The !! throws
     * if neither source has the page yet.
     */
    val currentFragment: Fragment
        get() = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem.let {
            // A page the pager restored on coming back is not in the new adapter's cache.
            adapter.getCachedFragment(it) ?: childFragmentManager.findFragmentByTag("f" + adapter.getItemId(it))
        }!!

    override fun onDestroyView() {
        requireView().findViewById<ViewPager2>(R.id.viewPager)
            .unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }
}
