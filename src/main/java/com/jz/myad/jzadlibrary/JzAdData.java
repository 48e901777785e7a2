package com.jz.myad.jzadlibrary;

/**
 * Mirrors the SDK AdData, so callers read an ad's data without the SDK type.
 */
public interface JzAdData {
    int getAdPatternType();

    String getDesc();

    int getECPM();

    String getECPMLevel();

    String getProperty(String property);

    <T> T getProperty(Class<T> cls);

    String getTitle();
}
