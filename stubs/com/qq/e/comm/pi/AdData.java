/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 */
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();

    String getDesc();

    int getECPM();

    String getECPMLevel();

    String getProperty(String key);

    <T> T getProperty(Class<T> cls);

    String getTitle();
}
