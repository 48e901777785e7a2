// Stand-in for com.orhanobut:logger (not served by Maven Central): the adapter that routes Logger to logcat.
package com.orhanobut.logger;

public class AndroidLogAdapter {
}
