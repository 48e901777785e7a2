// Stand-in for UMeng share (com.umeng.socialize.media.UMImage): the thumbnail of a shared link.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
