package com.evrirel.questionbank.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of a looping page adapter: subclasses give the pages (getView), their count and their
 * items; with no data the empty view is the one page.
 */
public abstract class AutoLoopSwitchBaseAdapter extends PagerAdapter {

    public abstract int getDataCount();

    public abstract View getView(int position);

    public abstract void updateView(View view, int position);

    public abstract Object getItem(int position);

    public abstract View getEmptyView();

    @Override
    public int getCount() {
        return getDataCount() > 0 ? getDataCount() : (getEmptyView() != null ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getDataCount() > 0 ? getView(position) : getEmptyView();
        if (getDataCount() > 0) {
            updateView(view, position);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
