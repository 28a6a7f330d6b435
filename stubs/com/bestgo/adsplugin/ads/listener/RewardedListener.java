// Stand-in for the ad SDK's rewarded-video callback.
package com.bestgo.adsplugin.ads.listener;

public interface RewardedListener {
    void onReward();
}
