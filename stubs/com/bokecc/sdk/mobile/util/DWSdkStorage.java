// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: where the SDK keeps its key/value data.
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
