/*
 * Download listener with an empty body for every callback, so the ad's download progress, failure
 * and install events are accepted and dropped. MAdBannerListener attaches it only to download-type
 * ads.
 */
package com.sdk.ad.gromore.listener

import com.bytedance.sdk.openadsdk.TTAppDownloadListener

class NoOpDownloadListener : TTAppDownloadListener {
    override fun onIdle() {}
    override fun onDownloadActive(totalBytes: Long, currentBytes: Long, fileName: String, appName: String) {}
    override fun onDownloadPaused(totalBytes: Long, currentBytes: Long, fileName: String, appName: String) {}
    override fun onDownloadFailed(totalBytes: Long, currentBytes: Long, fileName: String, appName: String) {}
    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {}
    override fun onInstalled(fileName: String, appName: String) {}
}
