/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
}
