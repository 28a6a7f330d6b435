/*
 * Decides whether a notice should be shown, and separately charges elapsed time against a stored
 * free-use allowance. shouldShowNotice needs two things: the install day must not be the current
 * day, measured in the America/Los_Angeles zone, and the user must be inactive both today and
 * yesterday. Activity today comes from the stored total VPN connect time reaching five minutes.
 * Activity yesterday comes from a stored day-of-year value. Each activity check logs an analytics
 * event with its outcome. updateFreeUseTime reads and then rewrites the stored open-app timestamp,
 * so each call charges only the time since the previous call.
 */
package app.lotto.scanner;

import android.content.Context;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotificationGate {
    private static String channelId = "active_user_id";

    public static boolean shouldShowNotice(Context context) {
        // Returns true only for a user who installed on an earlier day and was active neither
        // today nor yesterday. For example, an install yesterday, two minutes connected today and
        // no matching day for yesterday give true.
        return !isNewUser() && !isActiveTodayOrYesterday(context);
    }

    private static boolean isNewUser(){
        // Today's date and the install date are read through this one calendar, so they are
        // compared in the same zone. The install time replaces the current time only after today's
        // fields have been captured.
        Calendar first = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"), Locale.US);
        final int today = first.get(Calendar.DAY_OF_YEAR);
        final int year = first.get(Calendar.YEAR);
        first.setTimeInMillis(AppPreferences.getUserFirstInstallAppTime());
        return (today == first.get(Calendar.DAY_OF_YEAR) && year == first.get(Calendar.YEAR));
    }


    private static boolean isActiveTodayOrYesterday(Context context) {
        final boolean activeToday = isActiveToday(context);
        Log.i("CtrlManager", "是否是活跃用户 = "+activeToday);
        // When the user is inactive today, activity yesterday alone keeps the result true, and
        // that case is logged as its own analytics event.
        if (!activeToday) {
            if (wasActiveYesterday(context)) {
                Analytics.getInstance(context).logEvent("通知弹窗控制", "弹窗出现", "今天不活跃昨天活跃");
            } else return false;
        }
        return true;
    }

    private static boolean isActiveToday(Context context) {
        boolean result;
        // Five minutes is 300 seconds, so the stored connect total is compared in seconds; a total
        // of 299 counts as inactive.
        final long minActiveSeconds = TimeUnit.MINUTES.toSeconds(5);
        if (AppPreferences.getConnectVpnTotalTime() >= minActiveSeconds) {
            Analytics.getInstance(context).logEvent("通知弹窗控制", "当天是否活跃", "活跃");
            result = true;
        } else {
            Analytics.getInstance(context).logEvent("通知弹窗控制", "当天是否活跃", "不活跃");
            result = false;
        }
        return result;
    }

    private static boolean wasActiveYesterday(Context context) {
        boolean result;
        final Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through the calendar rolls across the year boundary, so on 1 January
        // this yields the last day of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.DAY_OF_YEAR) == AppPreferences.getLastActiveDay()) {
            Analytics.getInstance(context).logEvent("通知弹窗控制", "昨天是否活跃", "活跃");
            result = true;
        } else {
            Analytics.getInstance(context).logEvent("通知弹窗控制", "昨天是否活跃", "不活跃");
            result = false;
        }
        return result;
    }


    public static void updateFreeUseTime() {
        long openAppTime = AppPreferences.getOpenAppTime();
        AppPreferences.getLuckPanGetDayToRecord();
        AppPreferences.getRewardVideoAdHours();
        AppPreferences.getNewUserFreeUserTime();
        FirebaseRemoteConfig.getInstance().getLong("new_user_free_use_time");
        long after = System.currentTimeMillis();
        // before is the number of milliseconds since the last stored open time.
        long before = after - openAppTime;
        long userFreeTime;
        userFreeTime = AppPreferences.getUserFreeTime();
        // The open time is reset before any deduction, so the next call measures from now even
        // when nothing is deducted this time.
        AppPreferences.setOpenAppTime(System.currentTimeMillis());
        if (userFreeTime > 0 && before > 0) {
            // Converted to whole seconds. For example, 1500 ms deducts 1 from the allowance, while
            // anything under one second truncates to 0 and deducts nothing.
            before = before / 1000;
            if (before > 0) {
                userFreeTime -= before;
                AppPreferences.setUserFreeTime(userFreeTime);
            }
        }
    }
}
