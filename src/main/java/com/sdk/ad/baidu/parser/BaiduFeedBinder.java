/*
 * Binds one Baidu NativeResponse feed ad to the host's views and turns Baidu callbacks into the
 * SDK's listener calls. The constructor wraps the response in a BaiduNativeAd and, for bidding
 * configs, reads the bid price from it. bindAction registers the container and click areas with
 * Baidu, forwards click, exposure and exposure-failure events, and wires the close view.
 * bindMediaView attaches the same response to an XNativeView, the video container getAdContainer
 * makes for type 1, and forwards playback events. Click, show and close reports carry adView,
 * which is whatever onViewAttached stored before the event fired.
 */
package com.sdk.ad.baidu.parser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.sdk.ad.baidu.bean.BaiduNativeAd;
import com.sdk.ad.baidu.config.BaiduAdSourceConfig;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.base.listener.IAdVideoListener;

import java.util.List;

public class BaiduFeedBinder extends BaiduBaseDataBinder {

    /**
     * Kept for view registration in bindAction and for video binding in bindMediaView.
     */
    public NativeResponse nativeResponse;

    public BaiduFeedBinder(NativeResponse nativeResponse, BaiduAdSourceConfig sourceConfig) {
        super(sourceConfig);

        nativeAd = new BaiduNativeAd(nativeResponse);
        this.nativeResponse = nativeResponse;

        // The price is only read for bidding, because getECpm uses the config's fixed price
        // otherwise.
        if (sourceConfig != null && sourceConfig.isBidding()) {
            try {
                // The level arrives as a string, so "150" becomes 150.0; if parsing throws, eCpm
                // stays at 0.
                eCpm = Float.valueOf(nativeResponse.getECPMLevel());
            } catch (Throwable throwable) {

            }
        }
    }

    @Override
    public void bindAction(Activity activity, ViewGroup container, List<View> clickArea, List<View> clickAreaReg, View closeView, IAdStateListener listener) {
        // The super call stores the listener in stateListener, which the close handler and the
        // video click handler use.
        super.bindAction(activity, container, clickArea, clickAreaReg, closeView, listener);
        // Both click-area lists are handed to Baidu unchanged.
        nativeResponse.registerViewForInteraction(container, clickArea, clickAreaReg, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                if(listener!=null) {
                    // Clicks and exposures report to the listener passed to this call, not to the
                    // stateListener field.
                    listener.onADClicked(BaiduFeedBinder.this, adView);
                }
            }

            @Override
            public void onADExposed() {
                if(listener!=null) {
                    listener.onAdShow(BaiduFeedBinder.this, adView);
                }
            }

            @Override
            public void onADExposureFailed(int i) {
                if(listener!=null) {
                    // Baidu's integer code is passed through with an empty message.
                    listener.onError(BaiduFeedBinder.this, i, "");
                }
            }

            @Override
            public void onADStatusChanged() {
                // The first view of clickAreaReg is cast to TextView and given the creative text,
                // so it must be a TextView or the cast throws.
                if (clickAreaReg != null && !clickAreaReg.isEmpty()) {
                    TextView titleView = (TextView) clickAreaReg.get(0);
                    if (titleView != null) {
                        titleView.setText(nativeAd.getCreativeText());
                    }
                }
            }

            @Override
            public void onAdUnionClick() {

            }
        });

        // closeView is used without a null check, so it must be non-null; a click hides adView and
        // reports the close.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adView.setVisibility(View.GONE);
                if(stateListener!=null) {
                    stateListener.onAdClosed(BaiduFeedBinder.this, adView);
                }
            }
        });
    }

    @Override
    public void bindMediaView(View mediaView, IAdVideoListener listener) {
        // Any other view type is ignored, so nothing is bound unless the media view came from
        // getAdContainer with type 1.
        if (mediaView instanceof XNativeView) {
            XNativeView xNativeView = (XNativeView) mediaView;

            // The item and the video listener are set before render is called.
            xNativeView.setNativeItem(nativeResponse);

            xNativeView.setNativeVideoListener(new INativeVideoListener() {
                @Override
                public void onCompletion() {
                    if (listener != null) {
                        listener.onVideoCompleted();
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRenderingStart() {
                    if (listener != null) {
                        // The start of rendering is reported to the listener as onVideoCached.
                        listener.onVideoCached();
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }

                @Override
                public void onResume() {

                }
            });

            xNativeView.render();

            // Clicks on the video view report to stateListener as ad clicks.
            xNativeView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
                @Override
                public void onNativeViewClick(XNativeView view) {
                    if(stateListener!=null) {
                        stateListener.onADClicked(BaiduFeedBinder.this, adView);
                    }
                }
            });
        }
    }
}
