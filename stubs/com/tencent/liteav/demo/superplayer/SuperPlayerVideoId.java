// Stand-in for Tencent's SuperPlayer UI kit (com.tencent.liteav.demo.superplayer), a source module of
// Tencent's demo, not a Maven artifact: which VOD file to play.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}
