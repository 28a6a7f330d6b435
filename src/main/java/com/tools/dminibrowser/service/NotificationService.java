/*
 * Runs a long-lived background service that, once created, starts a periodic daily-update check,
 * launches RemindService and listens for screen on/off broadcasts. Each start request reads a
 * remote switch to decide whether to run in the foreground with a notification, then starts the
 * shared TaskManager. The executor and receiver are created in onCreate and released in onDestroy,
 * so both live only as long as the service.
 */
package com.tools.dminibrowser.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.notification.NotificationUtils;
import com.tools.dminibrowser.receiver.ScreenOffOnReceiver;
import com.tools.dminibrowser.weather.RemindService;

import app.lotto.scanner.DailyUpdater;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.ServiceStarter;
import app.lotto.scanner.TaskManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationService extends Service {
    private static final String TAG = NotificationService.class.getSimpleName();

    private ScreenOffOnReceiver screenReceiver;
    private ScheduledExecutorService scheduled;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleDailyCheck();
        ServiceStarter.startServiceCompat(this, new Intent(this, RemindService.class));
        screenReceiver = new ScreenOffOnReceiver();
        registerReceiver(screenReceiver, ScreenOffOnReceiver.getIntentFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //status switch
        boolean isOpen = AdsCustomCtrlUtils.fullSwitchIsOpen(this, "foreground_notification");
        if (isOpen) {
            startForeground(NotificationUtils.FOREGROUND_ID,
                    NotificationUtils.buildNotification(this));
        } else {
            ServiceStarter.runWithoutForeground(this);
        }
        TaskManager taskManager = TaskManager.getInstance(this);
        taskManager.start();
        // START_STICKY asks the system to recreate the service after it is killed for memory,
        // which runs onCreate and this method again.
        return START_STICKY;
    }

    private void scheduleDailyCheck() {
        scheduled = Executors.newScheduledThreadPool(1);
        // The first run is immediate (delay 0), then every five minutes; the single pool thread
        // keeps runs from overlapping.
        scheduled.scheduleAtFixedRate(new DailyCheckTask(), 0, 5, TimeUnit.MINUTES);
    }

    class DailyCheckTask implements Runnable {

        @Override
        public void run() {
            // Catching everything matters here, because with scheduleAtFixedRate an exception
            // escaping run cancels all later runs.
            try {
                long currentTime = System.currentTimeMillis();
                long lastTime = ClearPrefs.getLastDailyTime(getApplicationContext());
                // This is non-negative once a full day has passed since the stored time. For
                // example, with last at 0 and now at 86,400,000 ms it gives 0 and triggers the
                // update.
                long dayState = currentTime - lastTime - AlarmManager.INTERVAL_DAY;
                if (dayState >= 0) {
                    DailyUpdater.update(getApplicationContext(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        NotificationUtils.cancelNotification(this);
        // Stops the five-minute task so its thread does not outlive the service.
        scheduled.shutdown();

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        super.onDestroy();
    }
}
