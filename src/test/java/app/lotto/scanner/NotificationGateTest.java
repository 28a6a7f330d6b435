package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotificationGateTest {
    @Test
    public void noticeOnlyForUsersNeitherNewNorActiveTodayOrYesterday() {
        long now = System.currentTimeMillis();
        assertFalse(NotificationGate.shouldShowNotice(RuntimeEnvironment.getApplication()));
        AppPreferences.setUserFirstInstallAppTime(now - 2 * AlarmManager.INTERVAL_DAY);
        assertTrue(NotificationGate.shouldShowNotice(RuntimeEnvironment.getApplication()));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        PrefsHelper.editPrefs(RuntimeEnvironment.getApplication()).putInt("LAST_ACTIVE_DAY", yesterday.get(Calendar.DAY_OF_YEAR)).commit();
        assertFalse(NotificationGate.shouldShowNotice(RuntimeEnvironment.getApplication()));
        PrefsHelper.editPrefs(RuntimeEnvironment.getApplication()).putInt("LAST_ACTIVE_DAY", 0).commit();
        AppPreferences.setConnectVpnTotalTime(300);
        assertFalse(NotificationGate.shouldShowNotice(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void freeTimeShrinksBySecondsSinceOpenAndNeverFromZero() {
        long now = System.currentTimeMillis();
        AppPreferences.setUserFreeTime(3600);
        AppPreferences.setOpenAppTime(now - 60_000);
        NotificationGate.updateFreeUseTime();
        assertEquals(3540, AppPreferences.getUserFreeTime(), 1);
        assertTrue(AppPreferences.getOpenAppTime() >= now);

        AppPreferences.setUserFreeTime(0);
        AppPreferences.setOpenAppTime(now - 60_000);
        NotificationGate.updateFreeUseTime();
        assertEquals(0, AppPreferences.getUserFreeTime());
        assertTrue(AppPreferences.getOpenAppTime() >= now);
    }
}
