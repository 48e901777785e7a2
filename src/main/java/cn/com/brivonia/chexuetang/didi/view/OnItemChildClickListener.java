/*
 * Reports a tap on a child view of the item at position.
 */
package cn.com.brivonia.chexuetang.didi.view;

public interface OnItemChildClickListener {

    void onItemChildClick(int position);
}
