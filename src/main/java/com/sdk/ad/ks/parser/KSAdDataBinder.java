/*
 * Adapts one KsNativeAd to the IAdDataBinder and IAdRequestNative contracts, so the same object
 * serves as both the binder and the request result. The constructor copies the ad's ECPM into the
 * config and wraps the ad in a KSNativeAd. bindAction then registers the caller's views with the
 * ad and forwards its show, click and close events to an IAdStateListener. For download ads it
 * also rewrites the first creative view's text as the download moves on. State shared by the
 * callbacks lives in fields: stateListener and iViews are set by bindAction and attachedView by
 * onViewAttached, so each event reports whatever view is attached when it fires.
 */
package com.sdk.ad.ks.parser;

import adsdk.ContextUtils;
import adsdk.DebugConfig;
import adsdk.ViewClickHelper;
import adsdk.AdLogger;
import adsdk.ViewIdBinding;
import adsdk.WebViewState;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.api.KsApkDownloadListener;
import com.kwad.sdk.api.KsNativeAd;
import com.sdk.ad.base.AbstractBaseSdkImp;
import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.INativeAd;
import com.sdk.ad.base.listener.IAdDownloadListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.base.listener.IAdVideoListener;
import com.sdk.ad.ks.bean.KSNativeAd;

import java.util.List;

public class KSAdDataBinder implements IAdDataBinder, IAdRequestNative {

    public AdSourceConfigBase adConfig;
    public KsNativeAd ksAd;
    /** 竞价广告的ECPM */
    public float biddingEcpm = 0f;
    public View attachedView;
    public INativeAd nativeAd;
    public IAdStateListener stateListener;
    public List<View> iViews;

    /**
     * Public and read only by getDetailBinder; it is null until a caller assigns it.
     */
    public IAdDataBinder detailBinder;

    public KSAdDataBinder(KsNativeAd ksAd, AdSourceConfigBase config) {
        this(ksAd, config, false);
    }

    /**
     * Overwrites the config's CPM with the ad's ECPM. For bidding configs it also keeps that ECPM
     * in biddingEcpm, which getECpm returns instead of the config value. The boolean parameter
     * does not affect construction.
     */
    public KSAdDataBinder(KsNativeAd ksAd, AdSourceConfigBase config, boolean ignored) {
        this.ksAd = ksAd;
        this.adConfig = config;
        config.setCpm(ksAd.getECPM());
        nativeAd = new KSNativeAd(ksAd);
        if (config != null && config.isBidding()) {
            biddingEcpm = ksAd.getECPM();
        }

    }

    @Override
    public void binViewId(ViewIdBinding iAdVideoPrePlay) {
        IAdDataBinder.super.binViewId(iAdVideoPrePlay);
    }



    @Override
    public String getCodeId() {
        return adConfig != null ? adConfig.getCodeId() : null;
    }

    @Override
    public int getAdType() {
        // A null config yields type 0; otherwise adSceneToAdType derives the type from the scene
        // id.
        return null == adConfig ? 0 : AbstractBaseSdkImp.adSceneToAdType(adConfig.getSceneId());
    }

    @Override
    public String getAdProvider() {
        return "ks";
    }

    @Override
    public void bindAction(Activity activity, ViewGroup container, List<View> clickableViews,
                           List<View> creativeViewList, View closeView, final IAdStateListener listener) {

        // Without an ad and a container nothing is registered, and the listener and views from any
        // earlier call stay in place.
        if (ksAd == null || container == null) {
            return;
        }

        this.stateListener = listener;
        this.iViews=creativeViewList;

        // The ad is registered on the container's first child, not on the container itself, so the
        // container must already hold that child; clickableViews are passed as the click targets.
        ksAd.registerViewForInteraction(
                (ViewGroup) container.getChildAt(0),
                clickableViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                          // Reads the stateListener field at click time, so a later bindAction
                          // call sends clicks from this registration to the newer listener.
                          handleAdClicked(stateListener);


                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        if (stateListener != null) {
                            // attachedView is still null here if onViewAttached has not run yet.
                            stateListener.onAdShow(KSAdDataBinder.this, attachedView);
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        return false;
                    }
                }
        );

        // 1: 下载类广告
        if (ksAd.getInteractionType() == 1) {
            // Each callback rewrites the text of iViews.get(0), so the first creative view must be
            // a TextView; a null or empty list just skips the update. For example, progress 42
            // shows "42%".
            ksAd.setDownloadListener(new KsApkDownloadListener() {
                @Override
                public void onDownloadStarted() {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("暂停");
                        }
                    }
                }

                @Override
                public void onProgressUpdate(int i) {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText(i + "%");
                        }
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("安装");
                        }
                    }
                }

                @Override
                public void onInstalled() {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("打开");
                        }
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("重试");
                        }
                    }
                }

                @Override
                public void onIdle() {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("下载");
                        }
                    }
                }

                @Override
                public void onPaused(int i) {
                    if (iViews != null && !iViews.isEmpty()) {
                        TextView tvButton = (TextView) iViews.get(0);
                        if (tvButton != null){
                            tvButton.setText("继续");
                        }
                    }
                }
            });
        }

        // When the close view already has listeners, ViewClickHelper.addOnClickListener is used
        // and the handler only reports onAdClosed. Otherwise setOnClickListener installs a handler
        // that also hides and empties the attached view.
        if (closeView != null) {
            if (closeView.hasOnClickListeners()) {
                ViewClickHelper.addOnClickListener(closeView, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (stateListener != null) {
                            stateListener.onAdClosed(KSAdDataBinder.this, attachedView);
                        }
                    }
                });
            }  else
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Casts attachedView to ViewGroup, so onViewAttached must have
                            // supplied a ViewGroup before the close view is tapped.
                            attachedView.setVisibility(View.GONE);
                            if (((ViewGroup) attachedView).getChildCount() > 0) {
                                ((ViewGroup) attachedView).removeAllViews();
                            }

                            // Uses the listener captured from this bindAction call rather than the
                            // stateListener field that the other branch reads.
                            IAdStateListener iAdStateListener = listener;
                            if (iAdStateListener != null) {
                                iAdStateListener.onAdClosed(KSAdDataBinder.this, attachedView);
                            }
                        }
                    });

        }

    }
    /**
     * Called from the interaction listener. In debug builds it logs the ad by app name, or by
     * title when the app name is empty, then reports the click with the currently attached view.
     */
    public void handleAdClicked(IAdStateListener stateListener) {

    if (DebugConfig.isDebug) {
        AdLogger.debug("[KSAdDataBinder" + "|onADClicked" + "] " + (TextUtils.isEmpty(nativeAd.getAppName()) ? nativeAd.getTitle() : nativeAd.getAppName()));
    }

    if (stateListener != null) {
        stateListener.onADClicked(KSAdDataBinder.this, attachedView);
    }
}

    @Override
    public void bindMediaView(View mediaView, final IAdVideoListener videoListener) {
        // Only ready, complete and error are forwarded, mapped to onVideoCached, onVideoCompleted
        // and onVideoError; start, pause and resume are not passed on.
        ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayComplete() {
                if (videoListener != null) {
                    videoListener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (videoListener != null) {
                    videoListener.onVideoError();
                }
            }

            @Override
            public void onVideoPlayReady() {
                if (videoListener != null) {
                    videoListener.onVideoCached();
                }
            }
        });
    }

    @Override
    public boolean isDarkMode() {
        // Delegates without a null check, so it needs a non-null adConfig, as isLimitImgHeight
        // does too.
        return adConfig.isDarkMode();
    }

    @Override
    public boolean isLimitImgHeight() {
        return adConfig.isLimitImgHeight();
    }

    /**
     * 是否注册Activity生命周期回调
     *
     * @return true:是，false:否
     */
    @Override
    public boolean isRegisterAtyLifecycleCallback() {
        return true;
    }

    @Override
    public boolean isAdActivity(Activity activity) {
        return false;
    }

    /**
     * 释放广告对象
     */
    @Override
    public void onReleaseAd() {
    }

    @Override
    public void onResumedAd() {
    }

    /**
     * 该广告组件使用方上下文
     *
     * @return 上下文
     */
    @Override
    public Context getPluginContext() {
        return ContextUtils.getContext();
    }

    @Override
    public View getAdContainer(Context pluginContext, int adStyle) {

        return null;
    }

    @Override
    public String getSceneId() {
        return adConfig != null ? adConfig.getSceneId() : null;
    }

    @Override
    public IAdRequestNative getAdRequestNative() {
        // This binder is also the request-native object, so callers get the same instance back.
        return this;
    }

    @Override
    public void changeDownloadStatus() {

    }

    @Override
    public IAdDataBinder getDetailBinder() {
        return detailBinder;
    }

    @Override
    public float getECpm() {
        // Bidding configs return the ECPM captured in the constructor, other configs return the
        // config's ECPM, and a null config returns 0. For example, a bidding ad whose getECPM was
        // 1200 reports 1200 here whatever the config's ECPM holds later.
        return adConfig != null ? adConfig.isBidding() ? biddingEcpm : adConfig.getECpm() : 0F;
    }

    @Override
    public boolean isBidding() {
        return adConfig != null && adConfig.isBidding();
    }

    @Override
    public INativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void setAdDownloadListener(IAdDownloadListener iAdDownloadListener) {

    }

    @Override
    public WebViewState.Listener getWebviewStateListener() {
        return IAdDataBinder.super.getWebviewStateListener();
    }

    @Override
    public void onViewAttached(View adView) {
        // Stores the rendered view that show, click and close events report and that the close
        // handler hides.
        this.attachedView = adView;
    }
}
