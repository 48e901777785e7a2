/*
 * Callback that reports a tap on a RecyclerView item together with its position.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.adapter;

import android.view.View;

/**
 * 接口:监听RecycleView的item的点击
 */
public interface OnRecycleViewItemCLickListener {
    void onItemClick(View view, int position);
}
