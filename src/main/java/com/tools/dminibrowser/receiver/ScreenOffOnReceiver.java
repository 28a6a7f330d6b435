package com.tools.dminibrowser.receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.DailyUpdater;

/** Registered by NotificationService: when the screen comes on, does the daily update if a day has passed. */
public class ScreenOffOnReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                && System.currentTimeMillis() - ClearPrefs.getLastDailyTime(context) >= AlarmManager.INTERVAL_DAY) {
            DailyUpdater.update(context, 2);
        }
    }
}
