/*
 * Int constants for native ad kinds. NATIVE_HOME equals NATIVE_OTHER (150) and NATIVE_NEWS equals
 * NATIVE_NEWS_2 (180), so these cannot be told apart by value.
 */
package com.tools.dminibrowser.ads;

public class NativeAdType {
    public static final int NATIVE_SEARCH = 80;
    public static final int NATIVE_HOME = 150;
    // 其他
    public static final int NATIVE_OTHER = 150;
    public static final int NATIVE_BANNER = 50;

    public static final int NATIVE_NEWS = 180;
    public static final int NATIVE_NEWS_2 = 180;
    public static final int NATIVE_WEATHER = -2;
}
