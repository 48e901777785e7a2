// Stand-in for Tencent's SuperPlayer UI kit (com.tencent.liteav.demo.superplayer), not a Maven artifact.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public int appId;
    public SuperPlayerVideoId videoId;
}
