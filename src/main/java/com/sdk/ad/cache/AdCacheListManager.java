/*
 * Keeps each ad placement's cache topped up. requestAd and requestAdWithListener wait for SDK
 * initialisation, then startTeamRequest runs on a background executor. It skips loading when the
 * cache is full and already holds a high enough best CPM; otherwise it builds a type-specific team
 * request whose callbacks pass through an anonymous IAdCacheListenerWrapper. That wrapper forwards
 * results to an optional external wrapper, records statistics events, clears the in-flight
 * timestamp and may start one follow-up load. The three synchronized maps, keyed by sceneId, are
 * shared by callers, executor tasks and ad callbacks.
 */
package com.sdk.ad.cache;

import adsdk.AdCacheItem;
import adsdk.AdConfig;
import adsdk.AdConfigManager;
import adsdk.AdInitManager;
import adsdk.AdLogger;
import adsdk.AdRequestTracker;
import adsdk.AdStatistics;
import adsdk.BaseAdRequest;
import adsdk.ContextUtils;
import adsdk.DebugConfig;
import adsdk.NetworkUtils;
import adsdk.TaskExecutor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.manager.team.BannerAdTeamRequestImp;
import com.sdk.ad.manager.team.InterstitialAdTeamRequestImp;
import com.sdk.ad.manager.team.NormalAdTeamRequestImp;
import com.sdk.ad.manager.team.SplashAdTeamRequestImp;
import com.sdk.ad.manager.team.VideoAdTeamRequestDataImp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Description:  广告缓存队列管理：请求补充缓存、入队等逻辑
 */

public class AdCacheListManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile AdCacheListManager instance;

    //每个广告位当前请求的次数
    public Map<String, Integer> teamRequestCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Per sceneId, set to the start time when a team request is launched and reset to 0 when its
     * first callback finishes, so within this class a non-zero value marks a request in flight.
     */
    public Map<String, Long> lastRequestTimes = Collections.synchronizedMap(new HashMap<String, Long>());
    //是否刚冷启动过，请求完成后置为false
    public Map<String, Boolean> coldFirstFlags = Collections.synchronizedMap(new HashMap<String, Boolean>());

    public AdCacheListManager() {
        new HashMap<>();
    }


    /**
     * 获取单例实例
     *
     * @return AdCacheListManager 的唯一实例
     */
    public static AdCacheListManager getInstance() {
        // The first unlocked check avoids taking the class lock once the instance exists, and the
        // second check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (AdCacheListManager.class) {
                if (instance == null) {
                    instance = new AdCacheListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求指定广告位的广告缓存
     *
     * @param context 上下文
     * @param source  来源标识
     * @param sceneId 广告位 ID
     */
    public void requestAd(Context context, String source, String sceneId) {
        // If initialisation has not finished, the request is queued with runWhenReady instead of
        // being dropped, and the task returns true after starting the load.
        if (AdInitManager.getInstance().isReady()) {
            startTeamRequest(context, source, sceneId);
        } else {
            AdInitManager.getInstance().runWhenReady(new AdInitManager.ReadyTask() {
                @Override
                public boolean execute() {
                    startTeamRequest(context, source, sceneId);
                    return true;
                }
            });
        }
    }

    /**
     * 带监听回调的广告请求
     *
     * @param context       上下文
     * @param source        来源标识
     * @param sceneId       广告位 ID
     * @param finalCallback 监听回调
     */
    public void requestAdWithListener(Context context, String source, String sceneId, IAdCacheListenerWrapper finalCallback) {
        // Same deferral as requestAd, but the external wrapper is carried along so the caller
        // hears about full cache, success or error.
        if (AdInitManager.getInstance().isReady()) {
            startTeamRequest(context, source, sceneId, finalCallback);
        } else {
            AdInitManager.getInstance().runWhenReady(new AdInitManager.ReadyTask() {
                @Override
                public boolean execute() {
                    startTeamRequest(context, source, sceneId, finalCallback);
                    return true;
                }
            });
        }
    }

    /**
     * Convenience form with no external listener, so full-cache and error outcomes are only logged
     * and tracked.
     */
    public final void startTeamRequest(Context context, String source, String sceneId) {
        startTeamRequest(context, source, sceneId, null);
    }


    /**
     * 启动广告团队请求任务
     *
     * @param context          上下文
     * @param source           来源标识
     * @param sceneId          广告位 ID
     * @param exteralWrapper   外部回调封装类
     */
    public final void startTeamRequest(Context context, String source, String sceneId, IAdCacheListenerWrapper exteralWrapper) {
        // The decision and the load run on the shared executor, so this method returns at once and
        // the "request" event below is tracked on the calling thread before the task has checked
        // anything.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //拉取这个广告位的广告配置
                AdConfig adConfig = AdConfigManager.getInstance(context).getConfig(sceneId);
                // A missing entry means this placement has never launched a team request, so
                // counting starts at 0.
                int teamRequestCount = teamRequestCounts.get(sceneId) == null ? 0 : teamRequestCounts.get(sceneId);
                int allCacheCount = TaskExecutor.getInstance().getCacheCount(sceneId, 2);
                AdCacheItem maxCpmCache = TaskExecutor.getInstance().getBestCache(sceneId, false);
                if (DebugConfig.enabled) {
                    AdLogger.log(String.format(Locale.getDefault(), "[AdCacheListManager|startTeamRequestImpl]sceneId:"
                                    + sceneId + ", startTeamTask，次数=[%s]，已缓存个数=[%s]",
                            teamRequestCount, allCacheCount));
                    if (maxCpmCache != null) {
                        AdLogger.log("[AdCacheListManager|startTeamRequestImpl]sceneId:" + sceneId + " ,maxCpmCache:" + maxCpmCache);
                    }
                }
                //当前容量 >= 4 && 第一个 cpm >= 80 则 return 不请求了
                if (allCacheCount >= getCacheCapacity(adConfig) && maxCpmCache != null && maxCpmCache.getCpm() * 100 >= getMaxCpm(adConfig)) {
                    if (DebugConfig.enabled) {
                        AdLogger.log(String.format(Locale.getDefault(), "[AdCacheListManager|startTeamRequestImpl]sceneId:"
                                        + sceneId + ", 结束，当前容量>=4，且第一个广告CPM>=80",
                                allCacheCount, maxCpmCache));
                    }
                    //通知外部广告满了
                    if (exteralWrapper != null) {
                        // Returning here skips the team_start event, the counters and the
                        // timestamps, so a full cache leaves no trace in this class's state.
                        exteralWrapper.onCacheFull(sceneId);
                    }
                    return;
                }
                //开始进入请求逻辑
                int curOrder = 0;
                AdStatistics.track("team_start", sceneId, null, source);
                final long start = System.currentTimeMillis();
                String tag = sceneId;
                // The order passed to the request classes is 0 when the cache is empty and 1 when
                // it already holds ads.
                if (allCacheCount == 0) {
                    curOrder = 0; //第一次没缓存
                } else {
                    curOrder = 1;
                }
                // This check comes after the capacity test, which already used the default limits
                // for a null config, and after team_start was tracked, so a missing config still
                // produces a start event but no finish event.
                if (adConfig == null) {
                    if (exteralWrapper != null) {
                        exteralWrapper.onError(null, -1, "no config for " + sceneId);
                    }
                    return;
                }
                teamRequestCount++;
                final int finalCurOrder = curOrder;
                final int finalTeamRequestCount = teamRequestCount;
                int adType = adConfig.getAdType();
                //构造缓存监听，内部处理后转发给外部回调
                IAdCacheListenerWrapper finalWrapper = new IAdCacheListenerWrapper(tag, adType, null) {

                    @Override
                    public void addAdCache(IAdRequestNative iAdRequestNative, Object ad) {
                        // Runs before any forwarding so the request is marked finished even if the
                        // external wrapper throws.
                        onRequestFinished();
                        super.addAdCache(iAdRequestNative, ad);
                        if (AdLogger.isEnabled()) {
                            AdLogger.log(String.format(Locale.getDefault(), "[AdCacheListManager|startTeamRequestImpl|onLoadSuccess]" + source + "_AdCacheListManager_" + sceneId + " startTeamTask 结束，有返回，耗时=[%s]，缓存队列个数=[%s]，在前台=[%s]，缓存都是bid=[%s]",
                                    System.currentTimeMillis() - start,
                                    TaskExecutor.getInstance().getCacheCount(sceneId, 2),
                                    NetworkUtils.getNetworkType(ContextUtils.getContext()),
                                    isAllBidding(sceneId)));
                        }
                        // The cache is re-counted after the load; if it is still empty the
                        // external wrapper gets an error "cache null" instead of a success, yet
                        // the team is still reported with hasAd true.
                        int cacheCount = TaskExecutor.getInstance().getCacheCount(sceneId, 2);
                        if (cacheCount > 0) {
                            if (exteralWrapper != null) {
                                exteralWrapper.addAdCache(iAdRequestNative, ad);
                            }
                        } else {
                            if (exteralWrapper != null) {
                                exteralWrapper.onError(iAdRequestNative, -1, "cache null");
                            }
                        }
                        onTeamFinished(cacheCount, true);
                    }

                    @Override
                    public void onShowCache(IAdRequestNative iAdRequestNative, Object ad) {
                        super.onShowCache(iAdRequestNative, ad);

                        // Config is fetched again at show time so a changed reload-on-show setting
                        // takes effect; when set, showing an ad starts a fresh load tagged
                        // "onAdShow".
                        AdConfig adConfig = AdConfigManager.getInstance(context).getConfig(sceneId);
                        if (adConfig != null && adConfig.isReloadOnShow()) {
                            requestAd(context, "onAdShow", sceneId);

                        }

                    }

                    @Override
                    public void onError(IAdRequestNative adNative, int errNo, String message) {
                        // The error path also marks the request finished first, and the external
                        // wrapper receives the original error code and message unchanged.
                        super.onRequestFinished();
                        if (DebugConfig.enabled) {
                            AdLogger.log(String.format(Locale.getDefault(), "[AdCacheListManager|startTeamRequestImpl|onError]" + source + "_AdCacheListManager_" + sceneId + " startTeamTask 结束，没广告，耗时=[%s]，缓存队列个数=[%s]，在前台=[%s]，缓存都是bid=[%s]",
                                    System.currentTimeMillis() - start,
                                    TaskExecutor.getInstance().getCacheCount(sceneId, 2),
                                    NetworkUtils.getNetworkType(ContextUtils.getContext()),
                                    isAllBidding(sceneId)));
                        }
                        super.onError(adNative, errNo, message);
                        int cacheCount = TaskExecutor.getInstance().getCacheCount(sceneId, 2);
                        if (exteralWrapper != null) {
                            exteralWrapper.onError(adNative, errNo, message);
                        }
                        onTeamFinished(cacheCount, false);
                    }


                    /**
                     * 统计team完成情况
                     * @param allCacheCount
                     * @param hasAd
                     */
                    void onTeamFinished(int allCacheCount, boolean hasAd) {
                        //打点上报
                        String eventId = String.format("team_%s_%s_%s", hasAd, isAllBidding(sceneId), allCacheCount);
                        // The event id encodes outcome, bidding state and cache size, e.g. a
                        // success with a mixed cache of 3 gives "team_true_false_3".
                        AdStatistics.track(eventId, sceneId, null, source);
                        // Resetting to 0 rather than removing the key keeps the placement in the
                        // map while showing no request is running.
                        lastRequestTimes.put(sceneId, 0L);
                        reportColdFirst(allCacheCount);
                    }

                    /**
                     * 刚冷启过后的首次请求完成时，按配置再拉一次
                     *
                     * @param cacheCount
                     */
                    void reportColdFirst(int cacheCount) {
                        // A missing or true flag means this is the first completed team since a
                        // cold start; setting it to false first means the "ColdFirst" follow-up
                        // cannot itself trigger another one.
                        Boolean firstLoaded = coldFirstFlags.get(sceneId);
                        if (firstLoaded == null || firstLoaded) {
                            //第一次请求
                            coldFirstFlags.put(sceneId, false);
                            AdConfig adConfig = AdConfigManager.getInstance(context).getConfig(sceneId);
                            if (cacheCount > 0 && adConfig != null && adConfig.isColdFirst()) {
                                requestAd(context, "ColdFirst", sceneId);
                            }

                        }

                    }


                };
                String sceneIdLog = sceneId;
                String tagLog = tag;
                int finalCurOrderLog = finalCurOrder;
                //构造广告位管理对象
                BaseAdRequest teamRequest = null;
                // Type codes map to request classes: 1 video, 3 interstitial, 2 splash, 0 normal,
                // 4 banner. Any other value leaves teamRequest null, so nothing starts, no counter
                // or timestamp changes and no callback reaches the external wrapper.
                if (adType == 1) {
                    teamRequest = new VideoAdTeamRequestDataImp(context, sceneIdLog, tagLog, finalCurOrderLog, null, finalWrapper, finalWrapper);
                } else if (adType == 3) {
                    teamRequest = new InterstitialAdTeamRequestImp(context, sceneIdLog, tagLog, finalCurOrderLog, finalWrapper, finalWrapper);
                } else if (adType == 2) {
                    // Splash requests are given a new FrameLayout built on the application context
                    // as their container.
                    teamRequest = new SplashAdTeamRequestImp(context, sceneIdLog, tagLog, finalCurOrderLog, new FrameLayout(ContextUtils.getContext()), finalWrapper);
                } else if (adType == 0) {
                    teamRequest = new NormalAdTeamRequestImp(context, sceneIdLog, tagLog, finalCurOrderLog, finalWrapper, finalWrapper, finalWrapper);
                } else if (adType == 4) {
                    teamRequest = new BannerAdTeamRequestImp(context, sceneIdLog, tagLog, finalCurOrderLog, finalWrapper, finalWrapper, finalWrapper);
                }
                if (teamRequest != null) {
                    //这里的lastRequestTime值是 这次任务开始的时间
                    lastRequestTimes.put(sceneId, System.currentTimeMillis());
                    // Locking on the synchronized map, which is also its internal mutex, makes the
                    // read and increment one atomic step, so concurrent launches for the same
                    // sceneId cannot lose a count.
                    synchronized (teamRequestCounts) {
                        Integer storedCount = teamRequestCounts.get(sceneId);
                        teamRequestCounts.put(sceneId, storedCount == null ? 1 : storedCount + 1);
                    }
                    teamRequest.start();
                }
            }


        });

        // 记录一次请求
        AdRequestTracker.getInstance().trackEvent("request");
    }


    /**
     * 添加广告到缓存
     *
     * @param sceneId 广告位 ID
     * @param ad      广告实例
     * @param config  广告配置
     */
    public void addAdToCache(String sceneId, AdCacheItem ad, AdConfig config) {
        // An empty sceneId or a null ad is ignored without touching the cache.
        if (TextUtils.isEmpty(sceneId) || ad == null) {
            return;
        }
        TaskExecutor.getInstance().putCache(sceneId, ad);
        // 5 applies only when no config is given; otherwise the config's cache limit decides.
        int capacity = 5; // 默认值
        if (config != null) {
            capacity = config.getCacheLimit();
        }
        int currentCount = TaskExecutor.getInstance().getCacheCount(sceneId, 2);

         // 清理超出容量的缓存，最早加入的先移除
        if (currentCount > capacity) {
            // A snapshot copy keeps indices stable while removeCache changes the live cache; with
            // a limit of 5 and 7 cached ads, entries 0 and 1 are removed.
            List<AdCacheItem> cached = new ArrayList<>(TaskExecutor.getInstance().getCacheList(sceneId, 2));
            for (int i = 0; i < currentCount - capacity; i++) {
                TaskExecutor.getInstance().removeCache(sceneId, cached.get(i));
            }
        }
    }

    /**
     * 获取指定广告位的请求次数
     *
     * @param sceneId 广告位 ID
     * @return 请求次数
     */
    public int getRequestCount(String sceneId) {
        // Values are only ever stored as non-null counts, so containsKey guarantees the unboxing
        // below succeeds.
        if (teamRequestCounts.containsKey(sceneId)) {
            return teamRequestCounts.get(sceneId);
        }
        return 0;
    }

    /**
     * 判断当前缓存队列是不是全部都是bid
     *
     * @param sceneID 广告位id
     */
    public final boolean isAllBidding(String sceneID) {
        // An empty cache has nothing to disprove, so it returns true, which the "team_..." event
        // ids then report as all bidding.
        List<AdCacheItem> allList = TaskExecutor.getInstance().getCacheList(sceneID, 2);
        for (AdCacheItem eachApc : allList) {
            if (!eachApc.ad.isBidding()) {
                return false;
            }
        }
        return true;
    }


    // 容量上限和CPM阈值，无配置时取默认值
    public float getMaxCpm(AdConfig adConfig) {
        // Compared against cached CPM multiplied by 100 in startTeamRequest, so the default 8000
        // matches a CPM of 80.
        if (adConfig != null) {
            return adConfig.getMaxCpm();
        }
        return 8000f;
    }

    /**
     * The default of 4 is the minimum number of cached ads for a placement without config to count
     * as full.
     */
    public int getCacheCapacity(AdConfig adConfig) {
        if (adConfig != null) {
            return adConfig.getCacheCapacity();
        }
        return 4;
    }

}
