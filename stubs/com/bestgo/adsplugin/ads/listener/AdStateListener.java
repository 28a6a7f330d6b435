// Stand-in for the ad SDK's ad state callbacks.
package com.bestgo.adsplugin.ads.listener;

import com.bestgo.adsplugin.ads.AdType;

public class AdStateListener {
    public void onAdOpen(AdType type, int platform) {
    }
}
