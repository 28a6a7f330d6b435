/*
 * Follows NotificationService from the startService the app makes at launch. The test takes that
 * intent and runs the service's create and start command. It then checks what the service sets
 * off: RemindService started, a screen-on receiver registered, no foreground notification, a daily
 * time written by background work, and the come-back notice posted once the main looper runs.
 */
package com.tools.dminibrowser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tools.dminibrowser.weather.RemindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lotto.scanner.AppPreferences;
import app.lotto.scanner.ClearPrefs;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Test
    public void serviceStartedWithAppRunsDailyUpdateStartsRemindListensToScreenAndPostsNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the service starts, so the task it schedules sees an install two days old.
        AppPreferences.setUserFirstInstallAppTime(System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        // The application started the service at launch, and the intent is taken from the shadow's
        // queue of started services.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        assertEquals(RemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).isEmpty());
        // "foreground_notification" is not "1" (the ad SDK stand-in gives the default "0").
        assertNull(shadowOf(service).getLastForegroundNotification());
        // The daily update runs off the main thread, so the test polls up to 100 times at 20 ms
        // (about 2 s) until a nonzero time appears.
        for (int i = 0; i < 100 && ClearPrefs.getLastDailyTime(app) == 0; i++) Thread.sleep(20);
        assertTrue(ClearPrefs.getLastDailyTime(app) > 0);
        // TaskManager: a user neither new nor active gets the come-back notice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
