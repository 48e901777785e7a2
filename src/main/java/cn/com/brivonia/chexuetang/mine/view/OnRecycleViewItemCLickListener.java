/*
 * Click listener that reports only the clicked item's position, not its view or data.
 */
package cn.com.brivonia.chexuetang.mine.view;

public interface OnRecycleViewItemCLickListener {
    void onItemClick(int position);
}
