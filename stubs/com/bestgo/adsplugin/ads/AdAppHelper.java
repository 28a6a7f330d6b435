// Stand-in for the ad-mediation SDK (no backend here): remote values come back as the caller's
// default; interstitials, natives, banners and splash ads are never loaded; a rewarded video is
// always ready and, when shown, reports onReward() to the listener set on it.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bestgo.adsplugin.ads.listener.AdStateListener;
import com.bestgo.adsplugin.ads.listener.RewardedListener;

public class AdAppHelper {
    private static AdAppHelper instance;
    private RewardedListener rewardedListener;

    public static synchronized AdAppHelper getInstance(Context context) {
        if (instance == null) instance = new AdAppHelper();
        return instance;
    }

    public String getCustomCtrlValue(String key, String defaultValue) {
        return defaultValue;
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public boolean isFullAdLoaded(int sceneId) {
        return false;
    }

    public boolean isFullAdLoaded(AdNetwork network) {
        return false;
    }

    public boolean isFullAdLoaded(int sceneId, AdNetwork network) {
        return false;
    }

    public void loadNewInterstitial() {
    }

    public void loadNewInterstitial(AdNetwork network) {
    }

    public void showFullAd() {
    }

    public void showFullAd(String name) {
    }

    public void showFullAd(int sceneId, String name) {
    }

    public void showFullAd(AdNetwork network, String name) {
    }

    public boolean isNativeLoaded(int slot) {
        return false;
    }

    public void loadNewNative(int slot) {
    }

    public void getNative(int slot, int height, ViewGroup container, ViewGroup.LayoutParams params) {
    }

    public void getNative(int slot, int height, ViewGroup container, ViewGroup.LayoutParams params, String name) {
    }

    public void loadNewSplashAd() {
    }

    public boolean isSplashReady() {
        return false;
    }

    public View getSplashAd() {
        return null;
    }

    public void loadNewBanner() {
    }

    public View getBanner() {
        return null;
    }

    public boolean isVideoReady() {
        return true;
    }

    public void loadNewRewardedVideoAd() {
    }

    public void setRewardedListener(RewardedListener listener) {
        rewardedListener = listener;
    }

    /** Posted, so that a listener set right after this call still receives the reward. */
    public void showVideoAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) rewardedListener.onReward();
            }
        });
    }

    /** No ad ever loads, so no listener is kept or called. */
    public void addAdStateListener(AdStateListener listener) {
    }

    public void removeAdStateListener(AdStateListener listener) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
