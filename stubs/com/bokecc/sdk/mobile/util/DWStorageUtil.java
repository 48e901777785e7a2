// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: holds the storage the app hands in.
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {
    private static DWSdkStorage storage;

    public static void setDWSdkStorage(DWSdkStorage sdkStorage) {
        storage = sdkStorage;
    }

    public static DWSdkStorage getDWSdkStorage() {
        return storage;
    }
}
