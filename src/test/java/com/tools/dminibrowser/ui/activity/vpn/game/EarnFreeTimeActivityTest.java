/*
 * Tests the earn-free-time screen and its roulette. Row 1 of the list grants a rewarded-video
 * hour, and row 0 opens LuckRotateActivity, whose spin adds one of its PRIZES to the free time. A
 * per-day spin counter blocks spins beyond the limit. Opening the earn screen on a later day
 * resets that counter and the video counter. All values are read and seeded through
 * AppPreferences.
 */
package com.tools.dminibrowser.ui.activity.vpn.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import app.lotto.scanner.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class EarnFreeTimeActivityTest {
    /**
     * Taps the row's go button and idles the main looper so that work posted by the tap has run
     * before the caller checks anything.
     */
    private static void clickRow(EarnFreeTimeActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rl_earn_free_time_list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoAddsAnHour() {
        AppPreferences.setUserFreeTime(100);
        EarnFreeTimeActivity activity = Robolectric.buildActivity(EarnFreeTimeActivity.class).setup().get();
        clickRow(activity, 1);
        // 100 + 3600 = 3700: a video adds one hour in seconds, raises today's video count to 1 and
        // shows a dialog.
        assertEquals(3700, AppPreferences.getUserFreeTime());
        assertEquals(1, AppPreferences.getVideoFreeToday());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rouletteOpensLuckRotateWhoseSpinGrantsWhatItLandsOn() {
        EarnFreeTimeActivity earn = Robolectric.buildActivity(EarnFreeTimeActivity.class).setup().get();
        clickRow(earn, 0);
        assertEquals(LuckRotateActivity.class.getName(),
                shadowOf(earn).getNextStartedActivity().getComponent().getClassName());
        // The roulette screen is built on its own, without the intent the earn screen started.
        LuckRotateActivity activity = Robolectric.buildActivity(LuckRotateActivity.class).setup().get();
        activity.findViewById(R.id.luck_start).performClick();
        // Four seconds of looper time let the spin run to its end before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        long won = AppPreferences.getUserFreeTime();
        // The stored free time must equal one of PRIZES; this works because nothing else adds free
        // time in this test. The result text gives whole minutes, so a prize of 300 s reads "You
        // won 5 minutes of free time".
        assertTrue(Arrays.stream(LuckRotateActivity.PRIZES).anyMatch(p -> p == won));
        assertEquals("You won " + won / 60 + " minutes of free time",
                ((TextView) activity.findViewById(R.id.luck_result)).getText().toString());
    }

    /** LUCK_PAN_GET_FREE_DAY counts today's spins up to the limit; a new day's visit resets it. */
    @Test
    public void spinsAreLimitedPerDayAndResetNextDay() {
        // The open time is now, so the spin happens on the same day as the counter, which is
        // already at the limit.
        AppPreferences.setLuckPanOpenStartTime(System.currentTimeMillis());
        AppPreferences.setLuckPanGetFreeDay(LuckRotateActivity.SPINS_PER_DAY);
        AppPreferences.setUserFreeTime(10);
        LuckRotateActivity activity = Robolectric.buildActivity(LuckRotateActivity.class).setup().get();
        activity.findViewById(R.id.luck_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The blocked spin leaves the 10 seconds unchanged and shows the no-spins message.
        assertEquals(10, AppPreferences.getUserFreeTime());
        assertEquals("No spins left today, come back tomorrow",
                ((TextView) activity.findViewById(R.id.luck_result)).getText().toString());

        // The open time is moved two days back, so the next visit to the earn screen counts as a
        // new day.
        AppPreferences.setLuckPanOpenStartTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        AppPreferences.setVideoFreeToday(4);
        Robolectric.buildActivity(EarnFreeTimeActivity.class).setup();
        // Opening the earn screen reset both the spin counter and the video counter to 0.
        assertEquals(0, AppPreferences.getLuckPanGetFreeDay());
        assertEquals(0, AppPreferences.getVideoFreeToday());
    }
}
