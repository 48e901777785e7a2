// Stand-in for UMeng share (com.umeng.socialize.ShareAction). open() shows a plain share board
// (the display list plus the added buttons) and reports the tap to the callback. share() cannot
// reach WeChat here, so it sends nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... medias) {
        platforms.clear();
        for (SHARE_MEDIA media : medias) {
            SnsPlatform p = new SnsPlatform();
            p.mPlatform = media;
            p.mKeyword = media.name();
            p.mShowWord = media.getShowWord();
            platforms.add(p);
        }
        return this;
    }

    /**
     * grayIcon is ignored, and open() draws no icons, unlike UMeng's share board, which shows each
     * button's icon.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mPlatform = SHARE_MEDIA.MORE;
        platforms.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        Log.d("ShareAction", "no share client for " + platform + ": " + (web == null ? "" : web.toUrl()));
    }

    public void open() {
        final List<SnsPlatform> shown = new ArrayList<>(platforms);
        String[] labels = new String[shown.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(shown.get(i).mShowWord);
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    if (boardListener != null) {
                        SnsPlatform p = shown.get(which);
                        boardListener.onclick(p, p.mPlatform);
                    }
                })
                .show();
    }

    private String label(String showWord) {
        int id = activity.getResources().getIdentifier(showWord, "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : showWord;
    }
}
