// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code.
package com.bokecc.sdk.mobile.play;

public interface OnPlayModeListener {
    void onPlayMode(MediaMode playMode);
}
