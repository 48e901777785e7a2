/*
 * Builds a ViewPager with a row of dots laid over its bottom centre, both created in code.
 * setImageResources makes one ImageView and one dot per video, lets the listener load each image
 * and receive taps, installs a fresh adapter over the stored images, and starts cycling. Cycling
 * is a self-reposting Runnable on a main-thread Handler that advances one page every CYCLE_DELAY
 * ms and wraps to the first. startImageCycle removes any pending post before adding one, so at
 * most one is queued. Every page change, swiped or automatic, moves the selected dot.
 */
package cn.com.brivonia.chexuetang.didi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the discover subject page: one image per video, a dot per page, turning to the next
 * page every few seconds while cycling is on.
 */
public class DiBannerView extends FrameLayout {

    /**
     * Milliseconds between automatic turns, counted from the previous post; a manual swipe doesn't
     * restart the wait.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mDotGroup;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Index-aligned with mDots and with adapter positions; the adapter serves these views instead
     * of creating new ones.
     */
    private final List<ImageView> mImages = new ArrayList<>();
    private final List<ImageView> mDots = new ArrayList<>();
    private ImageCycleViewListener mListener;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 image nothing moves, but the task still reposts itself. With 3 images,
            // current page 2 gives (2+1) % 3 = 0, back to the first page.
            if (mImages.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size(), true);
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public DiBannerView(Context context) {
        this(context, null);
    }

    public DiBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(R.id.di_banner_pager);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDotGroup = new LinearLayout(context);
        mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(mDotGroup, dotParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for the cycle task's setCurrentItem calls alike.
                selectDot(position);
            }
        });
    }

    /**
     * list and listener must not be null: displayImage is called on the listener for every item.
     */
    public void setImageResources(List<DiVideoModel> list, ImageCycleViewListener listener) {
        mListener = listener;
        // Clearing all three first makes a repeated call replace the previous banner instead of
        // appending to it.
        mImages.clear();
        mDots.clear();
        mDotGroup.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Captured per iteration so each tap reports its own model and position.
            final int position = i;
            final DiVideoModel model = list.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.didi_banner_placeholder);
            imageView.setContentDescription(model.getName());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(model, position, v);
                    }
                }
            });
            // Loading is left to the listener; the placeholder background stays beneath whatever
            // image it sets.
            mListener.displayImage(model.getImgurl(), imageView);
            mImages.add(imageView);

            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDotGroup.addView(dot, params);
            mDots.add(dot);
        }
        // A new adapter on each call, so the pager rebuilds its pages from the new mImages.
        mViewPager.setAdapter(new BannerAdapter());
        // Matches the dots to the starting page; with an empty list there are no dots and nothing
        // changes.
        selectDot(0);
        // Cycling restarts even with one image or none; the task then just waits.
        startImageCycle();
    }

    /**
     * Removing first means repeated calls never stack posts; the first turn comes one full delay
     * later.
     */
    public void startImageCycle() {
        pushImageCycle();
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * The task reposts only from its own run, so once it is removed nothing turns until
     * startImageCycle.
     */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // Exactly one dot gets the selected drawable; a position past the end leaves every dot
            // normal.
            mDots.get(i).setBackgroundResource(i == position ? R.drawable.didi_dot_selected : R.drawable.didi_dot_normal);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, e.g. 8 dp at density 2.0 gives 16 px and 6 dp at 1.5 gives 9 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImages.get(position);
            // destroyItem must detach a view before it is added again, since a view can't have two
            // parents.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Supplied by the host: setImageResources calls displayImage once per item, and each tap calls
     * onImageClick with the item's list position.
     */
    public interface ImageCycleViewListener {

        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(DiVideoModel info, int position, View imageView);
    }
}
