/*
 * Auto-rotating advert carousel: a FrameLayout that inflates a ViewPager and a PageIndicatorView
 * and shows one page per advert. addAdvert appends a page view, its AdvertBean and its ad object
 * to three lists kept in step by index, and getCurrentAd reads the bean back through the selected
 * page. A Handler reposts autoScrollTask every loopIntervalMillis while at least two pages exist
 * and the view is visible; touches, detaching, losing window focus or being hidden cancel it, and
 * the opposite events restart it. clear and release stop rotation and destroy the ad objects.
 */
package cn.brametra.sdk.openadsdk.looperview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import cn.brametra.sdk.openadsdk.R;
import cn.brametra.sdk.openadsdk.bean.AdvertSpace;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jz.myad.jzadlibrary.JzBannerAD;
import com.rd.PageIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件
 */
public class BannerViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private int currentPosition;
    /**
     * Delay between automatic page turns in milliseconds, 3000 by default; changed through
     * setLoopTime.
     */
    private int loopIntervalMillis = 3000;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    private Runnable autoScrollTask;
    private Handler handler;
    /**
     * Moves one page forward and reposts itself, so once started it keeps running until stopLoop
     * removes the callback; with a single page it stops rescheduling.
     */
    private void autoScroll() {
        if (views.size() > 1) {
            viewPager.setCurrentItem(currentPosition + 1, true);
            handler.postDelayed(autoScrollTask, loopIntervalMillis);
        }
    }

    private PageIndicatorView indicator;

    /**
     * True while autoScrollTask is scheduled; startLoop will not post again while it is set, which
     * keeps two tasks from running at once.
     */
    private boolean looping;
    private boolean visible;

    private ViewPager viewPager;
    private AdvertPagerAdapter adapter;
    private List<View> views;
    private List<AdvertSpace.AdvertBean> adverts;
    private List<Object> ads;

    /**
     * Only JzBannerAD and TTNativeExpressAd objects get destroy called; any other object, or null,
     * is simply dropped when the list is cleared.
     */
    private void destroyAds() {
        for (Object ad : ads) {
            if (ad instanceof JzBannerAD) {
                JzBannerAD bannerAD = (JzBannerAD) ad;
                bannerAD.destroy();
            } else if (ad instanceof TTNativeExpressAd) {
                TTNativeExpressAd bannerAD = (TTNativeExpressAd) ad;
                bannerAD.destroy();
            }
        }
        ads.clear();
    }

    private void initData() {
        views = new ArrayList<>(3);
        adverts = new ArrayList<>(3);
        ads = new ArrayList<>(3);
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                autoScroll();
            }
        };
        // Created without a Looper argument, so its tasks run on the Looper of the thread that
        // constructs this view.
        handler = new Handler();
        initView();
        replaceScroller();
    }

    /**
     * Sets ViewPager's private mScroller field by reflection to a DurationScroller configured with
     * setDuration(1000); it needs the viewPager from initView, and if the lookup or assignment
     * throws, the trace is printed and the default scroller stays.
     */
    private void replaceScroller() {
        try {
            DurationScroller scroller = new DurationScroller(viewPager.getContext());
            scroller.setDuration(1000);
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.advert___view_pager, this);
        viewPager = findViewById(R.id.advert__vp);
        indicator = findViewById(R.id.advert__indicator);
        this.adapter = new AdvertPagerAdapter();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.setAutoVisibility(true);
        viewPager.addOnPageChangeListener(this);
        initTouchListener();
    }

    private void initTouchListener() {
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Forcing looping to true first makes stopLoop cancel the task even if the
                        // flag was false; UP and CANCEL force it false so startLoop may post
                        // again. Returning false leaves the touch itself to the ViewPager.
                        looping = true;
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        looping = false;
                        startLoop();
                        break;
                }
                return false;
            }
        });
    }

    private void startLoop() {
        if (!looping && adapter != null && views.size() > 1 && visible) {
            stopLoop();
            handler.postDelayed(autoScrollTask, loopIntervalMillis);
            setLooping(true);
        }
    }

    private void stopLoop() {
        if (looping) {
            handler.removeCallbacks(autoScrollTask);
            setLooping(false);
        }
    }

    private void setLooping(boolean looping) {
        this.looping = looping;
    }

    private int toPosition(int position) {
        // Maps the ever-growing page position to a list index, e.g. position 7 with 3 views gives
        // 1; with no views the modulo throws ArithmeticException.
        return position % views.size();
    }

    public AdvertSpace.AdvertBean getCurrentAd() {
        return adverts.get(toPosition(currentPosition));
    }

    public void clear() {
        stopLoop();
        adapter.release();
        destroyAds();
        views.clear();
        adverts.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public void release() {
        clear();
        removeAllViews();
    }

    /**
     * Adds to the three parallel lists in one step so index i in each refers to the same advert;
     * adding the second advert is what lets startLoop begin rotation.
     */
    public void addAdvert(View progressView, AdvertSpace.AdvertBean advertBean, Object nativeAd) {
        views.add(progressView);
        adverts.add(advertBean);
        ads.add(nativeAd);
        adapter.addView(progressView);
        indicator.setCount(views.size());
        startLoop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        indicator.setSelection(toPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.visible = isVisible;
        if (isVisible) {
            startLoop();
        } else {
            stopLoop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if(getVisibility() == View.VISIBLE) {
                startLoop();
            }
        } else {
            stopLoop();
        }
    }

    public void setLoopTime(int loopIntervalSeconds) {
        if (loopIntervalSeconds > 0) {
            // Seconds to milliseconds, e.g. 5 gives 5000; zero or negative input keeps the current
            // interval, and the new value applies from the next scheduled turn.
            this.loopIntervalMillis = loopIntervalSeconds * 1000;
        }
    }
}
