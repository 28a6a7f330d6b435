/*
 * Checks two gates kept in AppPreferences: whether TaskManager's hourly run posts the come-back
 * notice, which depends on install age and the last active day, and how updateFreeUseTime draws
 * down the stored free seconds. The notice test rewrites shared preference values step by step, so
 * each assertion depends on the writes made before it. Each hourly run first clears posted
 * notifications, so a count of one means that run posted.
 */
package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationGateTest {
    @Test
    public void noticeOnlyForUsersNeitherNewNorActiveTodayOrYesterday() {
        Context app = RuntimeEnvironment.getApplication();
        // With no install time stored, shouldShowNotice is false, so a fresh install gets no
        // notice.
        assertFalse(NotificationGate.shouldShowNotice(app));
        // An install three days back is old enough for the notice here.
        AppPreferences.setUserFirstInstallAppTime(System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_DAY);
        assertTrue(hourlyRunShowsNotice(app));
        // An install a year back counts as old whatever the time zone, since the zone only changes
        // the Calendar fields and not the millisecond instant that is stored.
        Calendar installed = Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles"));
        installed.add(Calendar.YEAR, -1);
        AppPreferences.setUserFirstInstallAppTime(installed.getTimeInMillis());
        assertTrue(hourlyRunShowsNotice(app));

        Calendar day = Calendar.getInstance();
        // 300 seconds of connect time with today as the last active day marks the user active, so
        // no notice is posted.
        AppPreferences.setConnectVpnTotalTime(300);
        AppPreferences.setLastActiveDay(day.get(Calendar.DAY_OF_YEAR));
        assertFalse(hourlyRunShowsNotice(app));
        // Yesterday also counts as active, and that run resets connect time to 0, as the assertion
        // after it shows.
        day.add(Calendar.DAY_OF_YEAR, -1);
        AppPreferences.setLastActiveDay(day.get(Calendar.DAY_OF_YEAR));
        assertFalse(hourlyRunShowsNotice(app));
        assertEquals(0, AppPreferences.getConnectVpnTotalTime());
        // Two days back falls outside the today-or-yesterday window, so the run posts the notice
        // even with 300 seconds of connect time set again.
        day.add(Calendar.DAY_OF_YEAR, -1);
        AppPreferences.setConnectVpnTotalTime(300);
        AppPreferences.setLastActiveDay(day.get(Calendar.DAY_OF_YEAR));
        assertTrue(hourlyRunShowsNotice(app));
    }

    /** TaskManager's hourly run, as NotificationService starts it; true when it posted the notice. */
    private static boolean hourlyRunShowsNotice(Context app) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        TaskManager.getInstance(app).run();
        // The shadow counts notifications posted to the manager, and cancelAll above made that
        // count start at zero.
        return shadowOf(manager).size() == 1;
    }

    @Test
    public void freeTimeShrinksBySecondsSinceOpenAndNeverFromZero() {
        long now = System.currentTimeMillis();
        AppPreferences.setUserFreeTime(3600);
        AppPreferences.setOpenAppTime(now - 60_000);
        // The app was opened 60 seconds ago, so 3600 - 60 = 3540, with a 1-second delta for the
        // time the call takes. The open time moves to now, so the next call counts from here.
        NotificationGate.updateFreeUseTime();
        assertEquals(3540, AppPreferences.getUserFreeTime(), 1);
        assertTrue(AppPreferences.getOpenAppTime() >= now);

        // A zero balance stays 0 instead of going to -60, yet the open time is still moved
        // forward.
        AppPreferences.setUserFreeTime(0);
        AppPreferences.setOpenAppTime(now - 60_000);
        NotificationGate.updateFreeUseTime();
        assertEquals(0, AppPreferences.getUserFreeTime());
        assertTrue(AppPreferences.getOpenAppTime() >= now);
    }
}
