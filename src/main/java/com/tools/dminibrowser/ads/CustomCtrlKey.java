/*
 * Holds the key strings looked up among the ad helper's custom-control values, so FullAdvUtils and
 * the switch checks in AdsCustomCtrlUtils read a setting by one shared name. Lookups compare these
 * strings exactly, so changing a constant's value changes which remote setting is read.
 */
package com.tools.dminibrowser.ads;

public class CustomCtrlKey {
    public static final String FOREGROUND_NOTIFICATION = "foreground_notification";
    public static final String FULL_AD_SWITCH = "full_ad_switch";
    public static final String NEWS_ONE_SHOWAD = "news_one_showad";
    public static final String FACEBOOK_INNER_AD_SWITCH = "facebook_inner_ad_switch";
    public static final String FACEBOOK_INTO_AD_SWITCH = "facebook_into_ad_switch";
    public static final String FACEBOOK_OUT_AD_SWITCH = "facebook_out_ad_switch";
    public static final String NATIVE_HOME_AD = "native_home_ad";
    public static final String NATIVE_OTHER_AD = "native_other_ad";
    public static final String BANNER_AD = "banner_ad";
    public static final String SECOND_FULL_TIME = "second_full_time";
    public static final String ENTER_FULL_AD = "enter_full_ad";
    public static final String EXIT_FULL_AD = "exit_full_ad";

}
