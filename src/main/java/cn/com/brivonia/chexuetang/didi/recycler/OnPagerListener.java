/*
 * Implemented by the pager's owner; PagerLayoutManager calls it from its attach, detach and
 * scroll-idle hooks.
 */
package cn.com.brivonia.chexuetang.didi.recycler;

/**
 * Page events of PagerLayoutManager.
 */
public interface OnPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
