// Stand-in for the ad SDK's per-activity ad filter.
package com.bestgo.adsplugin.ads.activity;

public interface ShowAdFilter {
    boolean allowShowAd();
}
