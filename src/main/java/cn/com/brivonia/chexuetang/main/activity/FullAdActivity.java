/*
 * Shows a full-screen splash ad in flContainer and closes the screen when the ad is skipped,
 * closed or fails to load, or after five seconds if none of these callbacks arrive. loadAd arms
 * that timeout first and then requests the ad once the container has a real size. The load, skip,
 * close and failure callbacks all cancel the timeout, and a loaded ad keeps the screen open. Back
 * and Home key events are consumed.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;

import com.example.baselibrary.ad.LyAdLoadUtils;
import com.example.baselibrary.ad.NewSplashAdLoadListener;

public class FullAdActivity extends BaseActivity2 {

    FrameLayout flContainer;

    /**
     * Static and bound to the main looper, so every instance shares it;
     * removeCallbacksAndMessages(null) clears runnables posted by any instance.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());


    protected void loadAd() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
        // A width of 0 means the container is not measured yet, so the request waits for the first
        // global layout and then removes the listener so that only one request is made.
        if (flContainer.getWidth() == 0) {
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadLySplashAd();
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            loadLySplashAd();
        }
    }

    /**
     * 乐赏开屏广告
     */
    public void loadLySplashAd() {
        LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(this);
        lyAdLoadUtils.loadLySplashAd(flContainer, flContainer.getWidth(), flContainer.getHeight(), new NewSplashAdLoadListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdLoaded() {
                // The ad is showing, so the five-second close is cancelled and the screen stays
                // until a skip or close arrives.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdSkip() {
                mHandler.removeCallbacksAndMessages(null);
                finish();
            }

            @Override
            public void onAdClosed() {
                mHandler.removeCallbacksAndMessages(null);
                finish();
            }

            @Override
            public void onAdLoadFail() {
                mHandler.removeCallbacksAndMessages(null);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the pending close so it cannot call finish on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
