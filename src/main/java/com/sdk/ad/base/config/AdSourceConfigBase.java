/*
 * Describes one ad slot from one provider: provider, scene and code id are fixed at construction,
 * and public fields for size, count, reward, splash, bidding and display options can be filled
 * from a Bundle. Most getters return a field directly; a few derive flags from the scene name or
 * from numeric codes. For bidding, setCpm accepts only positive prices, and
 * sendBiddingNotification reports a result to a registered callback once and also forwards it by
 * reflection to a linked plugin config object.
 */
package com.sdk.ad.base.config;

import adsdk.AdLogger;

import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.ad.base.interfaces.IBiddingWinOrLossCallback;

public class AdSourceConfigBase {

    private String mAdProvider;
    private String mScene;
    private String mCodeId;
    /**
     * Position type code; two specific values turn on isWebiVew and isCWS.
     */
    public int mAdPosType;
    public String mCardTitle;
    public boolean isOnlyApp;
    /**
     * The field defaults to 0, but the Bundle constructor gives 1 when card_type is missing.
     */
    public int mCardType = 0;
    public int mAdCount = 1;
    public int mAdWidth;
    public int mAdHeight;
    public int mFilterDuplication;
    public  long mBufferDuration = 1800000L;
    public int mMinAdShowCount = 0;
    public boolean mSupportDeepLink = true;                             // 是否可以deep link
    // 开屏
    public int mSplashTimeout = 5000;                                    // 开屏广告倒计时
    public String mRewardName = null;
    public int mRewardAmount = 1;
    public String mRewardUserId = null;
    public String mMediaExtra = null;
    //转屏
    public int mOrientation = 1;
    public int mCpuChannelId = 1022;
    public String mAdLogoResName = null;
    public int[] mAdLogoSize = null;

    /**
     * A float, yet the Bundle constructor fills it from an int, and setCpm can later set a
     * fractional price.
     */
    public float mCpm = 0;
    public boolean mIsBidding = false;
    public boolean isTemplateAuto;
    public boolean mIsDefault = false;
    public int mPriority = 0;
    public int mLimitRegion = 0;
    /**
     * Cleared after the first notification, so a callback hears at most one result.
     */
    public IBiddingWinOrLossCallback adWinOrLossCallback;
    /**
     * Typed Object and reached only by reflection in sendBiddingNotification.
     */
    private Object pluginAdSourceConfigBase;

    public AdSourceConfigBase(String provider, String scene, String codeId) {
        this.mAdProvider = provider;
        this.mScene = scene;
        this.mCodeId = codeId;
    }

    public AdSourceConfigBase(String provider, String scene, String codeId, Bundle config) {
        this(provider, scene, codeId);

        // A null Bundle keeps every field at its declared default.
        if (config != null) {
            mAdPosType = config.getInt("ad_pos_type", 0);
            mSupportDeepLink = config.getBoolean("support_deeplink", true);
            mAdWidth = config.getInt("ad_width", 0);
            mAdHeight = config.getInt("ad_height", 0);
            mSplashTimeout = config.getInt("splash_timeout", 5000);
            mAdCount = config.getInt("ad_count", 1);
            mRewardName = config.getString("reward_name", null);
            mRewardAmount = config.getInt("reward_amount", 1);
            mRewardUserId = config.getString("reward_user_id", null);
            mMediaExtra = config.getString("media_extra", null);
            mOrientation = config.getInt("orientation", 1);
            mCardType = config.getInt("card_type", 1);
            mFilterDuplication = config.getInt("filterDuplication", 0);
            // Keys read without a default fall back to the Bundle's own defaults: null for
            // strings, false for booleans and 0 for ints.
            mCardTitle = config.getString("card_title");
            isOnlyApp = config.getBoolean("only_app");
            mMinAdShowCount = config.getInt("min_show_ad_count");
            // Read as an int, so a Bundle value of 12 becomes 12.0 and fractional prices can't
            // come from here.
            mCpm = config.getInt("cpm");
            mIsBidding = config.getBoolean("bidding");
            mIsDefault = config.getBoolean("default");
            mPriority = config.getInt("priority");
            mLimitRegion = config.getInt("limit_region");
            isTemplateAuto = config.getBoolean("is_template_auto");
        }
    }

    public final void setCpm(float cpm) {
        // Zero or negative prices are ignored, so setCpm(0) after a price of 30 leaves 30.
        if (cpm > 0) {
            AdLogger.log("setCpm cpm " + cpm);
            mCpm = cpm;
        }
    }

    public final void setPluginAdSourceConfigBase(Object object) {
        pluginAdSourceConfigBase = object;
    }

    public final Object getPluginAdSourceConfigBase() {
        return pluginAdSourceConfigBase;
    }

    public final String getSceneId() {
        return mScene;
    }

    // 广告位id
    public final String getCodeId() {
        return mCodeId;
    }

    // 返回广告源
    public final String getAdProvider() {
        return mAdProvider;
    }

    // 广告类型
    public final int getAdPosType() {
        return mAdPosType;
    }

    public final boolean isWebiVew() {
        return mAdPosType == 8;
    }

    public final boolean isCWS() {
        return mAdPosType == 130;
    }

    public final int getCardType() {
        return mCardType;
    }

    // 请求广告个数
    public final int getAdCount() {
        return mAdCount;
    }

    // 广告宽
    public final int getAdWidth() {
        return mAdWidth;
    }

    // 广告高
    public final int getAdHeight() {
        return mAdHeight;
    }

    public final int getMinAdShowCount() {
        return mMinAdShowCount;
    }

    public final int getSplashTimeout() {
        return mSplashTimeout;
    }

    public final String getRewardName() {
        return mRewardName;
    }

    public final int getRewardAmount() {
        return mRewardAmount;
    }

    public final String getRewardUserId() {
        return mRewardUserId;
    }

    public final String getMediaExtra() {
        return mMediaExtra;
    }

    public final int getOrientation() {
        return mOrientation;
    }

    public final int getCpuChannelId() {
        return mCpuChannelId;
    }

    public final String getAdLogoResName() {
        return mAdLogoResName;
    }

    public final int[] getAdLogoSize() {
        return mAdLogoSize;
    }

    public final boolean isSupportDeepLink() {
        return mSupportDeepLink;
    }

    public final boolean isOnlyApp() {
        return isOnlyApp;
    }

    public final boolean isTemplateAuto() {
        return isTemplateAuto;
    }

    public final boolean getFilterDuplication() {
        // True only for the value 1; any other value, including 2, gives false.
        return mFilterDuplication == 1;
    }

    public final String getCardTitle() {
        return mCardTitle;
    }

    public final float getECpm() {
        return mCpm;
    }

    public final boolean isBidding() {
        return mIsBidding;
    }

    public final boolean isDefault() {
        return mIsDefault;
    }

    public final int getPriority() {
        return mPriority;
    }

    public final boolean isLimitRegion() {
        // As with duplication filtering, only the value 1 counts as limited.
        return mLimitRegion == 1;
    }

    public final boolean isDarkMode() {
        // Two scene names turn on dark mode, and only the first also limits image height.
        return TextUtils.equals(mScene, "chargescreen")
                || TextUtils.equals(mScene, "floatwin_tips");
    }

    public final boolean isLimitImgHeight() {
        return TextUtils.equals(mScene, "chargescreen");
    }

    public final boolean isAppsRec() {
        // Two card type values count as app recommendations; every other value does not.
        return mCardType == 4
                || mCardType == 8;
    }

    /**
     * 外部配置可能在Bundle里会有值，如果存在，则覆盖内部的
     */
    public final void refreshOutsideConfig(Bundle config) {
        if (config != null) {
            // Only media_extra is refreshed; every other key in the Bundle is ignored.
            mMediaExtra = config.getString("media_extra", mMediaExtra);
        }
    }

    public void setBiddingWinOrLossCallback(IBiddingWinOrLossCallback callback) {
        adWinOrLossCallback = callback;
    }

    public void sendBiddingNotification(float winCpm, int lossCode, String lossTrigger) {
        if (adWinOrLossCallback != null) {
            // a code of 0 means the bid was won
            if (lossCode == 0) {
                adWinOrLossCallback.sendWinNotification(winCpm);
            } else {
                adWinOrLossCallback.sendLossNotification(winCpm, lossCode, lossTrigger);
            }
            // Clearing it means a second call skips the callback, while plugin forwarding below
            // still runs on every call.
            adWinOrLossCallback = null;
        }
        if (pluginAdSourceConfigBase != null) {
            try {
                // getDeclaredMethod looks only on the plugin object's own class for the exact
                // (float, int, String) signature; any exception from lookup or invocation is
                // caught and ignored, so the callback path above is unaffected.
                pluginAdSourceConfigBase
                        .getClass()
                        .getDeclaredMethod("sendBiddingNotification", new Class[]{float.class, int.class, String.class})
                        .invoke(pluginAdSourceConfigBase, winCpm, lossCode, lossTrigger);
            } catch (Exception e) {
            }
        }
    }

    public String debugInfo() {
        // A compact one-line summary, shorter than toString, with provider, position type, price,
        // code id and bidding flag.
        return "(" + mAdProvider + "-" + mAdPosType + ", cpm:" + mCpm + ", codeId:" + mCodeId + ", bid:" + mIsBidding + ")";
    }

    @Override
    public String toString() {
        return "AdSourceConfigBase{" +
                "mAdProvider='" + mAdProvider + '\'' +
                ", mScene='" + mScene + '\'' +
                ", mCodeId='" + mCodeId + '\'' +
                ", mCpm= " + mCpm + ", mPriority= " + mPriority +
                ", mAdPosType=" + mAdPosType +
                ", mCardType= " + mCardType +
                ", mAdCount=" + mAdCount +
                ", mAdWidth=" + mAdWidth +
                ", mAdHeight=" + mAdHeight +
                ", isTemplateAuto=" + isTemplateAuto +
                '}';
    }
}
