package com.sdk.ad.cache;

import adsdk.AdCacheItem;
import adsdk.AdLogger;
import adsdk.TaskExecutor;

import android.view.View;

import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IInterstitialAdNative;
import com.sdk.ad.base.interfaces.IJumpAdNative;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;

import java.util.List;

/**
 * Description: 广告缓存监听包装类，在广告回调中维护缓存
 */
public class IAdCacheListenerWrapper extends IAdWholeListenerProxy {

    /**
     * When cachedAd is null, every cache operation in this class does nothing and callbacks are
     * only forwarded.
     */
    public String sceneId;
    public AdCacheItem cachedAd;

    /**
     * 构造函数
     *
     * @param sceneId 场景 ID
     * @param adType  广告类型
     * @param cachedAd 缓存的广告
     */
    public IAdCacheListenerWrapper(String sceneId, int adType, AdCacheItem cachedAd) {
        this.sceneId = sceneId;
        this.adType = adType;
        this.cachedAd = cachedAd;
    }

    /**
     * 当广告加载成功时调用
     *
     * @param adNative 广告接口
     * @param view     广告视图
     */
    @Override
    public void onAdLoad(IAdRequestNative adNative, View view) {
        // The ad is cached before listeners are notified, so they already see it in the queue.
        addAdCache(adNative, view);
        super.onAdLoad(adNative, view);
    }

    /**
     * 当广告点击时调用
     *
     * @param adNative 广告接口
     */
    @Override
    public void onAdClick(IAdRequestNative adNative) {
        onClickCache(adNative, null);
        super.onAdClick(adNative);
    }

    /**
     * 当广告展示时调用
     *
     * @param adNative 广告接口
     */
    @Override
    public void onAdShow(IAdRequestNative adNative) {
        onShowCache(adNative, null);
        super.onAdShow(adNative);
    }

    /**
     * 当广告加载完成时调用
     *
     * @param adNative 广告接口
     * @param jump     跳转广告接口
     */
    @Override
    public void onAdLoadCached(IAdRequestNative adNative, IJumpAdNative jump) {
        addAdCache(adNative, jump);
        super.onAdLoadCached(adNative, jump);
    }

    /**
     * 当广告加载完成时调用
     *
     * @param adNative     广告接口
     * @param interstitial 插屏广告接口
     */
    @Override
    public void onAdLoaded(IAdRequestNative adNative, IInterstitialAdNative interstitial) {
        addAdCache(adNative, interstitial);
        super.onAdLoaded(adNative, interstitial);
    }

    /**
     * 当广告关闭时调用
     *
     * @param adNative 广告接口
     */
    @Override
    public void onAdClose(IAdRequestNative adNative) {
        onCloseCache(adNative, null);
        super.onAdClose(adNative);
    }

    /**
     * 当广告错误时调用
     *
     * @param adNative 广告接口
     * @param code     错误码
     * @param message  错误信息
     */
    @Override
    public void onError(IAdRequestNative adNative, int code, String message) {
        if (AdLogger.isEnabled()) {
            AdLogger.log("[IAdCacheListenerWrapper|onError]"  + ":" + code + " "  + message);
        }
        if (cachedAd != null) {
            // A failed load drops the pending item, so an unfilled entry does not stay in the
            // queue.
            TaskExecutor.getInstance().removeCache(sceneId, cachedAd);
        }
        super.onError(adNative, code, message);
    }

    /**
     * 当广告关闭时调用
     *
     * @param adNative 广告接口
     * @param view     广告视图
     */
    @Override
    public void onAdClosed(IAdRequestNative adNative, View view) {
        onCloseCache(adNative, view);
        super.onAdClosed(adNative, view);
    }

    /**
     * 当广告加载时调用
     *
     * @param adNative 广告接口
     * @param views    广告视图列表
     */
    @Override
    public void onLoadedView(IAdRequestNative adNative, List<View> views) {
        addAdCache(adNative, views);
        super.onLoadedView(adNative, views);
    }

    /**
     * 添加广告缓存
     *
     * @param adNative 广告接口
     * @param ad       广告对象
     */
    public void addAdCache(IAdRequestNative adNative, Object ad) {
        if (cachedAd != null) {
            // The loaded ad is bound to the item before it is queued. A second load callback binds
            // and puts the same item again.
            cachedAd.bindAd(adNative, ad);
            if (AdLogger.isEnabled()) {
                AdLogger.log("[IAdCacheListenerWrapper|onLoadSuccess]" + "addAdCache:"  + sceneId+" cache cpm:"+cachedAd.getCpm());
            }
            TaskExecutor.getInstance().putCache(sceneId, cachedAd);
        }
    }

    /**
     * 当广告关闭时调用
     *
     * @param adNative 广告接口
     * @param ad       广告对象
     */
    public void onCloseCache(IAdRequestNative adNative, Object ad) {
        // This is an empty hook that subclasses can override. The click hook below works the same
        // way.
        return;
    }

    /**
     * 当广告点击时调用
     *
     * @param adNative 广告接口
     * @param ad       广告对象
     */
    public void onClickCache(IAdRequestNative adNative, Object ad) {

        return;
    }

    /**
     * 当广告展示时调用
     *
     * @param adNative 广告接口
     * @param ad       广告对象
     */
    public void onShowCache(IAdRequestNative adNative, Object ad) {
        if (cachedAd != null) {
            // The item is removed once shown. Subclasses that override this must call super to
            // keep that removal.
            TaskExecutor.getInstance().removeCache(sceneId, cachedAd);
        }

    }

    /**
     * 当广告点击时调用
     *
     * @param adNative 广告接口
     */
    @Override
    public void onADClicked(IAdRequestNative adNative) {
        onClickCache(adNative, null);
        super.onADClicked(adNative);
    }

    /**
     * 当广告点击时调用
     *
     * @param adNative 广告接口
     * @param view     广告视图
     */
    @Override
    public void onADClicked(IAdRequestNative adNative, View view) {
        onClickCache(adNative, view);
        super.onADClicked(adNative, view);
    }

    /**
     * 当广告展示时调用
     *
     * @param adNative 广告接口
     */
    @Override
    public void onAdShow(IAdRequestNative adNative, View view) {
        onShowCache(adNative, view);
        super.onAdShow(adNative, view);
    }

    /**
     * 当广告创意点击时调用
     *
     * @param adNative 广告接口
     * @param view     广告视图
     */
    @Override
    public void onAdCreativeClick(IAdRequestNative adNative, View view) {
        onClickCache(adNative, view);
        super.onAdCreativeClick(adNative, view);
    }


    /**
     * 当缓存已满时调用
     * @param sceneId 场景 ID
     */
    public void onCacheFull(String sceneId) {
        // This only logs. Callers override it to react when no load is needed.
        if (AdLogger.isEnabled()) {
            AdLogger.log("[IAdCacheListenerWrapper|onCacheFull]" + "sceneId:" + sceneId + ", no need load cache!");
        }
    }
}
