// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), proprietary with native code: one
// bitrate of a stream.
package com.tencent.rtmp;

public class TXBitrateItem {
    public int index;
    public int width;
    public int height;
    public int bitrate;
}
