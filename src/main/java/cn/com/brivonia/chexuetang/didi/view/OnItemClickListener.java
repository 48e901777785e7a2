/*
 * Reports a tap on a whole list item by its position.
 */
package cn.com.brivonia.chexuetang.didi.view;

public interface OnItemClickListener {

    void onItemClick(int position);
}
