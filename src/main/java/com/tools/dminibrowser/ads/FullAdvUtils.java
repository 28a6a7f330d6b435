/*
 * Decides whether an interstitial is shown when entering or leaving, testing in order a scene
 * switch that defaults to "1", a per-country block list, then a network switch. When shown,
 * GoogleAd loads if needed and shows with scene 0 and interval 0. A blocked country only logs an
 * event. Each call re-reads the configuration and the device locale.
 */
package com.tools.dminibrowser.ads;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.facebook.FacebookSdk;

import app.lotto.scanner.Analytics;

import java.util.Arrays;
import java.util.Locale;

public class FullAdvUtils {

    /**
     * 展示进入插屏广告
     */
    public static void isShowEnterFull(String AdName) {
        String custom_home_full_switch = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue(CustomCtrlKey.ENTER_FULL_AD, "1");
        // The Facebook switch is read, and logged by fullSwitchIsOpen, before the enter switch is
        // tested, so it is logged even when the enter ad is off.
        boolean facebookSwitchOn = AdsCustomCtrlUtils.fullSwitchIsOpen(FacebookSdk.getApplicationContext(), CustomCtrlKey.FACEBOOK_INTO_AD_SWITCH);
        if (custom_home_full_switch.equals("1")) {
            if (!noEnterFullByCountry()){
                // On means any network through LoadFullAd; off restricts to Admob.
                if (facebookSwitchOn) {
                    GoogleAd.LoadFullAd(AdName, 0, 0);
                } else {
                    GoogleAd.LoadFullAdAdmob(AdName, 0, 0);
                }
            }else {
                Analytics.getInstance(FacebookSdk.getApplicationContext()).logEvent("固定国家","Enter不弹");
            }

        }
    }
    /**
     * A country is excluded when its code is one of the comma-separated codes configured, so the
     * default "NONE" and an empty country exclude none. This is recomputed from the current
     * default locale on each call.
     */
    public static boolean noEnterFullByCountry(){
        String countryCode =  Locale.getDefault().getCountry().toUpperCase();
        String no_enter_full = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("enter_full_country", "NONE");
        if (no_enter_full != null && Arrays.asList(no_enter_full.split(",")).contains(countryCode)) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * Same rule as noEnterFullByCountry but read from "exit_full_country". For example, "RU,BR" on
     * a device whose country is BR returns true and the exit ad is skipped.
     */
    public static boolean noExitFullByCountry(){
        String countryCode =  Locale.getDefault().getCountry().toUpperCase();
        String no_exit_full = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("exit_full_country", "NONE");
        if (no_exit_full != null && Arrays.asList(no_exit_full.split(",")).contains(countryCode)) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * 展示退出插屏广告
     */
    public static void isShowQuitFull(String AdName) {
        String show_switch = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue(CustomCtrlKey.EXIT_FULL_AD, "1");
        // Here the network choice is compared to "1" directly rather than through
        // fullSwitchIsOpen, so this key is not logged.
        String switcher_state = AdAppHelper.getInstance(FacebookSdk.getApplicationContext()).getCustomCtrlValue("show_fb_exit_full", "1");
        if (show_switch.equals("1")) {
            if (!noExitFullByCountry()){
                if (switcher_state.equals("1")) {
                    GoogleAd.LoadFullAd(AdName, 0, 0);
                } else
                    GoogleAd.LoadFullAdAdmob(AdName, 0, 0);
            }else {
                Analytics.getInstance(FacebookSdk.getApplicationContext()).logEvent("固定国家","Exit不弹");
            }

        }

    }

}
