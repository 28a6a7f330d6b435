/*
 * Places native, splash and banner ads into given layouts and shows interstitials through
 * AdAppHelper, logging analytics events around each step. The native methods request a fresh load
 * on slot 0, log whether slot 0 is loaded, then ask the helper to fill the container for the given
 * scene. The interstitial methods check loaded state, request a load when nothing is loaded, and
 * then call show immediately whatever the check found. Network choice comes either from
 * switcher_state or from the method itself.
 */
package com.tools.dminibrowser.ads;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdNetwork;
import com.facebook.FacebookSdk;
import com.tools.dminibrowser.DMiniBrowserApp;

import app.lotto.scanner.Analytics;

public class GoogleAd {
    public static void loadAd(FrameLayout frameLayout, int sceneId,String Analytics_ad_name){
        // Only reorders arguments for the overload below.
        loadAd(frameLayout,Analytics_ad_name,sceneId);
    }
    public static void loadAd(FrameLayout nativeView, String Analytics_ad_name, int sceneId) {
        String name="";
        // A null or empty name falls back to the simple class name of the application context.
        if (TextUtils.isEmpty(Analytics_ad_name)){
            name = DMiniBrowserApp.appContext.getClass().getSimpleName();
        }else {
            name =Analytics_ad_name;
        }
        // The slot-0 load is requested on every call, before the loaded check below.
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewNative(0);
        // The view shifts -20, 20, -10, 10, -5, 5 and finally 0 pixels over 1000 ms. Ending at 0
        // leaves it back in its original position.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(nativeView,"translationX", -20f,20f,-10f,10f,-5f,5f,0f);
        mAnimator.setDuration(1000);
        mAnimator.start();
        // Full width, content height, centred; getNative uses these params to place the ad view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        // The success and failure events reflect slot 0's state, not the sceneId passed in.
        if (AdAppHelper.getInstance(DMiniBrowserApp.appContext).isNativeLoaded(0)) {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载成功", name);
        }else {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载失败", name);
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).getNative(0, sceneId,
                nativeView, layoutParams, name);
        // Logged after getNative whatever the earlier check found.
        Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告展示", name);
    }

    public static void loadAdForLinearLayout(LinearLayout linearLayout, String Analytics_ad_name, int sceneId) {
        String name="";
        if (TextUtils.isEmpty(Analytics_ad_name)){
            name = DMiniBrowserApp.appContext.getClass().getSimpleName();
        }else {
            name =Analytics_ad_name;
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewNative(0);
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(linearLayout,"translationX", -20f,20f,-10f,10f,-5f,5f,0f);
        mAnimator.setDuration(1000);
        mAnimator.start();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LinearLayout.LayoutParams has no gravity constructor argument, so gravity is set
        // afterwards.
        layoutParams.gravity = Gravity.CENTER;
        if (AdAppHelper.getInstance(DMiniBrowserApp.appContext).isNativeLoaded(0)) {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载成功", name);
        }else {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载失败", name);
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).getNative(0, sceneId,
                linearLayout, layoutParams, name);
        Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告展示", name);
    }
    /**
     * No animation and no fallback name, so an empty name is logged and passed as given.
     */
    public static void loadAd_no_anim(FrameLayout nativeView, String Analytics_ad_name, int sceneId) {
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewNative(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        if (AdAppHelper.getInstance(DMiniBrowserApp.appContext).isNativeLoaded(0)) {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载成功", Analytics_ad_name);
        }else {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告加载失败", Analytics_ad_name);
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).getNative(0, sceneId,
                nativeView, layoutParams, Analytics_ad_name);
        Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("广告展示", Analytics_ad_name);
    }


    public static void LoadFullAd(String Analytics_ad_name, boolean switcher_state, int sceneId, int full_interval) {
        // Loaded-state checks use the FacebookSdk context while loads and shows use the app
        // context. true checks any network, false checks Admob.
        if (switcher_state) {
            if (!AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
                Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告没准备好", Analytics_ad_name);
                AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
            } else {
                Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告准备好", Analytics_ad_name);
            }
        } else {
            if (!AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded(AdNetwork.Admob)) {
                Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告没准备好Admob", Analytics_ad_name);
                AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial(AdNetwork.Admob);
            } else {
                Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告准备好Admob", Analytics_ad_name);
            }
        }
        // Show runs right after a possible load request, using the same network choice as the
        // check above.
        if (switcher_state) {
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).showFullAd(Analytics_ad_name);
        } else {
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).showFullAd(AdNetwork.Admob,Analytics_ad_name);
        }
    }

    public static void LoadFullAd(String Analytics_ad_name, int sceneId, int full_interval) {
        // Any-network variant with no switch.
        if (!AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded()) {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告没准备好", Analytics_ad_name);
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
        } else {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("全屏广告准备好", Analytics_ad_name);
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).showFullAd(Analytics_ad_name);
    }


    public static void loadSplashAd(FrameLayout splashFrame) {
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewSplashAd();
        // The splash is added only if it is ready right after the load request; otherwise the
        // frame is left untouched. When added it is full width and pinned to the top.
        if (AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isSplashReady()) {
            Analytics.logMessage("闪屏广告准备好");
            View new_view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getSplashAd();
            splashFrame.addView(new_view,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else {
            Analytics.logMessage("闪屏广告没准备好");
        }
    }

    public static void loadBannerAd(String name,FrameLayout frameLayout) {
        Analytics.logMessage(name);
        AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).loadNewBanner();
        View new_view = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getBanner();
        // Clearing first means repeated calls leave a single banner view in the frame.
        frameLayout.removeAllViews();
        frameLayout.addView(new_view);
    }
    public static void LoadFullAdAdmob(String Analytics_ad_name, int sceneId, int full_interval) {
        // Admob-only counterpart of LoadFullAd, checking, loading and showing just that network.
        if (!AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).isFullAdLoaded(AdNetwork.Admob)) {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("Admob全屏广告没准备好", Analytics_ad_name);
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial(AdNetwork.Admob);
        } else {
            Analytics.getInstance(DMiniBrowserApp.appContext).logEvent("Admob全屏广告准备好", Analytics_ad_name);
        }
        AdAppHelper.getInstance(DMiniBrowserApp.appContext).showFullAd(AdNetwork.Admob,Analytics_ad_name);
    }

}
