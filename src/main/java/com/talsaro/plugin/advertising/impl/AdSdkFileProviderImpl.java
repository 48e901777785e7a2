/*
 * Maps a file to a Uri for the ad SDK's file-provider interface, returning null when the file
 * doesn't exist; otherwise it builds a content URI or a plain file URI as AdSdkUtils decides.
 */
package com.talsaro.plugin.advertising.impl;

import adsdk.AdSdkUtils;
import adsdk.ContextUtils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sdk.ad.base.interfaces.IFileProviderImpl;

import java.io.File;

public class AdSdkFileProviderImpl implements IFileProviderImpl {

    @Override
    public Uri getUriForFile(File file) {
        if (file.exists()) {
            Uri uri;
            // Content URI through the app's FileProvider where required, plain file URI otherwise
            if (AdSdkUtils.useFileProvider()) {
                Context context = ContextUtils.getContext();
                // The authority is the package name plus ".provider" (package "a.b" gives
                // "a.b.provider"); it must match a FileProvider declared for the app, or
                // FileProvider throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context,
                        String.format("%s.provider",
                                context.getPackageName()), file);
            } else {
                uri = Uri.fromFile(file);
            }
            return uri;
        }
        return null;
    }
}
