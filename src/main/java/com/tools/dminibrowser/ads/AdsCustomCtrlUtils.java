/*
 * Reads remote custom-control values through AdAppHelper and turns them into on/off switches and
 * numbers. It also uses those switches to decide whether and how ads are preloaded or shown. Each
 * getter asks for a string by key with a default, parses it, and falls back to a hard-coded value
 * when the string is empty or cannot be parsed. The preload and show methods first test a scene
 * key with fullSwitchIsOpen. A second switch then picks between any network and the Admob network,
 * and showing is handed to GoogleAd. Nothing is cached, so every call re-reads the configuration.
 */
package com.tools.dminibrowser.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.AdNetwork;
import com.facebook.FacebookSdk;
import com.tools.dminibrowser.DMiniBrowserApp;

import app.lotto.scanner.Analytics;

import java.util.Arrays;
import java.util.Locale;

public class AdsCustomCtrlUtils {

    /**
     * True only when "facebook_gcm_ad_switch" parses to the integer 1. Because it parses rather
     * than compares text, "01" counts as on, unlike fullSwitchIsOpen; " 1" throws during parsing
     * and stays off.
     */
    public static boolean getFacebookSwitch() {
        boolean switch_state=false;
        String custom_fb_switch = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("facebook_gcm_ad_switch", "0");
        try{
            if (!TextUtils.isEmpty(custom_fb_switch)){
                switch_state = Integer.parseInt(custom_fb_switch)==1?true:false;
            }
        }catch (Exception e){
            // A non-numeric value such as "on" lands here and leaves the result false.
            e.printStackTrace();
        }
        return switch_state;
    }


    /**
     * 自定义全局开关
     */
    public static boolean fullSwitchIsOpen(Context context, String key) {
        // Only the exact string "1" opens a switch; "01", "true" or an absent key (default "0")
        // leave it closed. The key is logged on every call and logged again when open, so a method
        // that checks two keys produces several log entries. The context must be non-null because
        // its application context is taken.
        boolean isOpen = false;
        Analytics.logMessage(key);
        String switch_value = AdAppHelper.getInstance(context.getApplicationContext()).getCustomCtrlValue(key, "0");
        if (!TextUtils.isEmpty(switch_value)&&switch_value.equals("1")) {
            isOpen = true;
            Analytics.logKeyValue("打开switch",key);
        }
        return isOpen;
    }

    /**
     * 预加载全屏广告
     * @param key 场景开关
     * @param full_scene 全屏开关
     * @param sceneId 场景
     */
    public static void preloadFullAds(Context context, String key, String full_scene, int sceneId) {
        // The scene key is tested first and the network switch only inside it. For example, key
        // "1" with full_scene "0" takes the Admob-only branch. In either branch a load is
        // requested only when isFullAdLoaded reports nothing loaded for that scene and network.
        if (fullSwitchIsOpen(context,key))
        {
            if (fullSwitchIsOpen(context,full_scene)){
                if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded(sceneId)){
                    AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
                }
            }else {
                if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded(sceneId, AdNetwork.Admob)){
                    AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial(AdNetwork.Admob);
                }
            }
        }
    }
    /**
     * 预加载全屏广告 无开关控制
     * @param scene 场景
     */
    public static void loadFullAd(int scene,int showFullInterval) {
        // Checks loaded state without a scene or network, so any loaded interstitial suppresses
        // the request.
        if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded()){
            AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
        }
    }

    /**
     * 预加载推送全屏广告
     * @param switcher_state 适配 fb gg 的开关
     */
    public static void preloadFullAdForGCM(boolean switcher_state, int sceneId) {
        // The caller passes the network choice directly, for example the result of
        // getFacebookSwitch: true checks and loads any network, false checks and loads only Admob.
        if (switcher_state)
        {
            if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded(sceneId)){
                AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial();
            }
        }else {
            if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isFullAdLoaded(sceneId, AdNetwork.Admob)){
                AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewInterstitial(AdNetwork.Admob);
            }
        }
    }

    public static void preloadNativeAds(Context context, String key, int sceneId) {
        // Native ads are preloaded per scene: the load for sceneId is requested only when the key
        // is open and that scene has nothing loaded.
        if (fullSwitchIsOpen(context,key))
        {
            if (!AdAppHelper.getInstance(DMiniBrowserApp.appContext).isNativeLoaded(sceneId)){
                AdAppHelper.getInstance(DMiniBrowserApp.appContext).loadNewNative(sceneId);
            }
        }
    }

    /**
     * 加载全屏广告（gg+fb）
     */
    public static void showFullAd(Context context, String key, String Analytics_ad_name, String full_scene, int sceneId, int showFullInterval) {
        if (fullSwitchIsOpen(context,key))
        {
            // full_scene is read only once key is open, and its result becomes switcher_state in
            // GoogleAd.LoadFullAd. That method loads when needed and then shows at once.
            GoogleAd.LoadFullAd(Analytics_ad_name,fullSwitchIsOpen(context,full_scene), sceneId,showFullInterval);
        }
    }

    /**
     * 加载全屏广告（admob）
     */
    public static void showFullAdMob(Context context, String key, String Analytics_ad_name, int sceneId, int showFullInterval) {
        if (fullSwitchIsOpen(context,key))
        {
            // Admob-only path with no network switch to consult.
            GoogleAd.LoadFullAdAdmob(Analytics_ad_name,sceneId,showFullInterval);
        }

    }

    public static void showNativeAd(Context context, FrameLayout frameLayout, String key, String Analytics_ad_name, int sceneId){
        if (fullSwitchIsOpen(context,key)){
            // The overload called here only reorders its arguments before filling the frame.
            GoogleAd.loadAd(frameLayout,sceneId,Analytics_ad_name);
        }
    }
    public static void showNativeAdForLinearLayout(Context context, LinearLayout linearLayout, String key, String Analytics_ad_name, int sceneId){
        if (fullSwitchIsOpen(context,key)){
            // Same gate as showNativeAd but filling a LinearLayout.
            GoogleAd.loadAdForLinearLayout(linearLayout,Analytics_ad_name,sceneId);
        }
    }


    /**
     * 返回 gcm_full_start_clock 参数
     */
    public static int getGcmStartClock() {
        // Falls back to 10 when the value is empty or unparsable: "7" gives 7, "abc" is caught and
        // gives 10. Negative numbers pass through unchanged.
        int start_clock = 10;
        String gcm_start_clock = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("gcm_full_start_clock", "10");
        try{
            if (!TextUtils.isEmpty(gcm_start_clock)){
                start_clock = Integer.parseInt(gcm_start_clock);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return start_clock;

    }

    /**
     * 返回 sep_time 参数
     */
    public static int getSepTime() {
        // Same fallback pattern with a default of 3.
        int sepTime = 3;
        String sep_time = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("sep_time", "3");
        try{
            if (!TextUtils.isEmpty(sep_time)){
                sepTime = Integer.parseInt(sep_time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sepTime;

    }

    /**
     * 返回 gcm 服务延迟弹出的时长
     */
    public static long getGcmDelay() {
        // Parsed with Long.parseLong, so values beyond the int range are accepted; a value such as
        // "5s" fails parsing and yields 5000.
        long delay = 5000L;
        String gcm_delay = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("gcm_notification_delay", "5000");
        try{
            if (!TextUtils.isEmpty(gcm_delay)){
                delay = Long.parseLong(gcm_delay);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return delay;
    }
    /**
     * 是否指定国家
     */
    public static boolean isDefaultCountry() {
        boolean result = false;
        // The list is split on commas, so only a whole code matches, e.g. "BR" is found in the
        // default list and an empty country is not.
        String countryCode =  Locale.getDefault().getCountry().toUpperCase();
        String full_ad_country = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("full_ad_country", "DE,VN,IE,RU,BR,PT,FR,MX,SG,MY,SA,AR");
        try{
            // Only the device code is upper-cased, so a configured "fr" or " FR" with a space
            // never matches "FR". A device in France with the default list returns true.
            if (!TextUtils.isEmpty(full_ad_country)&&Arrays.asList(full_ad_country.split(",")).contains(countryCode)){
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回全屏广告展示次数
     */
    public static int getMessageCount() {
        // Reads "full_ad_show_count"; empty or non-numeric values give 2.
        int count = 2;
        String full_ad_show_count = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("full_ad_show_count", "2");
        try{
            if (!TextUtils.isEmpty(full_ad_show_count)){
                count = Integer.parseInt(full_ad_show_count);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return count;
    }
    /**
     * 判断两次展示时间差
     */
    public static int getMessageDiff() {
        int diff = 2;
        // The key read is "full_ad_diff", not "full_ad_show_diff" as the variable name suggests;
        // empty or non-numeric values give 2.
        String full_ad_show_diff = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("full_ad_diff", "2");
        try{
            if (!TextUtils.isEmpty(full_ad_show_diff)){
                diff = Integer.parseInt(full_ad_show_diff);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return diff;
    }
}
