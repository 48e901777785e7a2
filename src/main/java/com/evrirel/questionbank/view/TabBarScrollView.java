/*
 * Builds a horizontally scrolling row of text tabs, with an optional indicator image under the
 * selected tab, and moves the indicator and the scroll position when a tab is chosen. The size and
 * indicator setters only store values that init reads, so they must be called before init, and
 * init rebuilds the whole content each time it runs. A selection re-runs the listener's
 * initTextView on every tab, then posts the indicator move and the scroll so they use laid-out tab
 * positions. current holds the latest selection, and a posted step from an older selection does
 * nothing.
 */
package com.evrirel.questionbank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs with a line under the selected one. Each tab is a TextView tagged with
 * its Integer position; the listener styles it (initTextView, again on every selection) and hears
 * the clicks.
 */
public class TabBarScrollView extends HorizontalScrollView {

    /**
     * initTextView is called for every tab on each selection, not only the new one. onClickSubNav
     * runs before the bar selects the clicked tab.
     */
    public interface ClickSubNavListener {
        void initTextView(TextView textView);

        void onClickSubNav(View tabLayout, int position, TextView textView);
    }

    private int tabHeight;
    private int boxWidth;
    private Drawable arrowDrawable;
    private int arrowHeight;
    private int arrowWidth;
    private boolean containArrow;
    private ImageView arrowView;
    private LinearLayout tabBox;
    private final List<TextView> tabViews = new ArrayList<>();
    private ClickSubNavListener listener;
    private int current;

    public TabBarScrollView(Context context) {
        super(context);
    }

    public TabBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** height of the tab row and the width the tabs share */
    public void setTabBoxView(View box, int height, int width) {
        // These values take effect only at the next init; tabs that are already built keep their
        // old size.
        this.tabHeight = height;
        this.boxWidth = width;
    }

    public void setArrowView(Drawable drawable, int height, int width) {
        // The drawable and its size are used only when containArrow is true at init time.
        this.arrowDrawable = drawable;
        this.arrowHeight = height;
        this.arrowWidth = width;
    }

    public void setContainArrow(boolean containArrow) {
        this.containArrow = containArrow;
    }

    public void init(Context context, List<String> tabs, int count, ClickSubNavListener listener) {
        this.listener = listener;
        removeAllViews();
        tabViews.clear();
        setHorizontalScrollBarEnabled(false);
        FrameLayout frame = new FrameLayout(context);
        tabBox = new LinearLayout(context);
        tabBox.setOrientation(LinearLayout.HORIZONTAL);
        // The box width is shared among at most five tabs, so a longer row overflows and scrolls;
        // e.g. a boxWidth of 1000 with count 8 gives 200 px tabs and a 1600 px row. A zero count
        // or an unset width falls back to wrap-content, and Math.max keeps a divided width at 1 px
        // or more.
        int tabWidth = count > 0 && boxWidth > 0 ? Math.max(boxWidth / Math.min(count, 5), 1) : LayoutParams.WRAP_CONTENT;
        // Builds min(count, tabs.size()) tabs, so a count larger than the list does not fail.
        for (int i = 0; i < count && i < tabs.size(); i++) {
            final TextView textView = new TextView(context);
            textView.setText(tabs.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTag(i);
            // The final copy lets the click listener report the index it was created with.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the click first, then the bar moves the selection.
                    if (TabBarScrollView.this.listener != null) {
                        TabBarScrollView.this.listener.onClickSubNav(v, position, textView);
                    }
                    selectCurrentTab(position);
                }
            });
            // Uses tabHeight if it was set and positive, and wrap-content otherwise.
            tabBox.addView(textView, new LinearLayout.LayoutParams(tabWidth, tabHeight > 0 ? tabHeight : LayoutParams.WRAP_CONTENT));
            tabViews.add(textView);
        }
        frame.addView(tabBox);
        if (containArrow && arrowDrawable != null) {
            arrowView = new ImageView(context);
            arrowView.setImageDrawable(arrowDrawable);
            arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(arrowWidth, arrowHeight, Gravity.BOTTOM);
            // Gravity.BOTTOM together with a top margin of tabHeight - arrowHeight puts the
            // indicator on the bottom edge of the tab row.
            lp.topMargin = tabHeight - arrowHeight;
            frame.addView(arrowView, lp);
        } else {
            // Clearing the field means select skips the indicator move when this init built no
            // indicator.
            arrowView = null;
        }
        addView(frame);
        for (TextView textView : tabViews) {
            // Gives each tab its first styling once every tab has been added.
            listener.initTextView(textView);
        }
    }

    public void selectCurrentTab(int position) {
        select(position, true);
    }

    public void selectCurrentTabNoAnimation(int position) {
        select(position, false);
    }

    private void select(final int position, final boolean animate) {
        // Out-of-range positions are ignored, including every position when no tabs were built.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        // current is set before posting, so only the latest call's posted step acts.
        current = position;
        if (listener != null) {
            for (TextView textView : tabViews) {
                listener.initTextView(textView);
            }
        }
        final TextView tab = tabViews.get(position);
        // Posting waits until the tab has been laid out; before layout, getLeft and getWidth
        // return 0.
        tab.post(new Runnable() {
            @Override
            public void run() {
                // A later selection replaced this one, so this step is skipped and does not move
                // the indicator back.
                if (current != position) {
                    return;
                }
                if (arrowView != null) {
                    // Centres the indicator under the tab; e.g. a tab at left 200 and 200 wide
                    // with a 40 px indicator gives x = 200 + 80 = 280.
                    float x = tab.getLeft() + (tab.getWidth() - arrowWidth) / 2f;
                    if (animate) {
                        arrowView.animate().translationX(x).setDuration(200).start();
                    } else {
                        arrowView.setTranslationX(x);
                    }
                }
                // Scrolls so the tab sits in the middle of the visible width; e.g. left 600, tab
                // width 200, view width 1000 gives 600 - 400 = 200. HorizontalScrollView clamps a
                // negative value for the first tabs to 0.
                int scrollX = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (animate) {
                    smoothScrollTo(scrollX, 0);
                } else {
                    scrollTo(scrollX, 0);
                }
            }
        });
    }
}
