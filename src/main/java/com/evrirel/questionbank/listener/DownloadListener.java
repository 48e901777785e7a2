/*
 * Callback with one no-argument method, download, which returns nothing.
 */
package com.evrirel.questionbank.listener;

public interface DownloadListener {
    void download();
}
