// Stand-in for the web library's config helper: hands on to Android's CookieManager.
package com.just.library;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public class AgentWebConfig {
    public static void removeAllCookies(ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
    }
}
