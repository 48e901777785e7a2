// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: audio or video mode.
package com.bokecc.sdk.mobile.play;

public enum MediaMode {
    VIDEO, AUDIO, VIDEOAUDIO
}
