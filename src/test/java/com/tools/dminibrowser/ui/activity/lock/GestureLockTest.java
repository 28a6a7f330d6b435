/*
 * Tests the gesture-lock flow: the main menu opens a splash screen that either forwards to the
 * lock screen or closes with result code 96, and the lock screen takes a pattern, asks for it
 * again and stores a hash of it. The draw helper turns a list of dot indices into one touch stroke
 * across the grid view, so the tests act as a finger would.
 */
package com.tools.dminibrowser.ui.activity.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.HashUtil;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /** Drags a finger across the dots (0-8, row by row) of the 3x3 grid. */
    private static void draw(View grid, int... dots) {
        // One timestamp serves every event of the stroke; only the action and the position change.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot d sits in column d % 3 and row d / 3, with its centre at (2 * index + 1) / 6 of
            // the size: dot 5 is column 2, row 1, so x = 5/6 of the width and y = 3/6 of the
            // height.
            float x = grid.getWidth() * (dots[i] % 3 * 2 + 1) / 6f, y = grid.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // The first dot presses down and each later dot moves, so the lock view sees a single
            // continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // Lifting the finger ends the stroke; the up event is placed at the grid's corner.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void splashFromMenuOpensLockOrClosesWith96() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item starts the splash screen, and that started intent is reused to build it.
        shadowOf(main).clickMenuItem(R.id.menu_gesture_lock);
        GestureLockSplashActivity splash = Robolectric.buildActivity(GestureLockSplashActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // "Try it" starts GestureLockActivity and finishes the splash screen.
        splash.findViewById(R.id.tv_try_it).performClick();
        assertEquals(GestureLockActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash screen is built without the menu's intent to test its close button.
        splash = Robolectric.buildActivity(GestureLockSplashActivity.class).setup().get();
        splash.findViewById(R.id.iv_close).performClick();
        assertEquals(96, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void patternSetConfirmedAndStored() {
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class).setup().get();
        View grid = lock.findViewById(R.id.gesture_view);
        TextView hint = lock.findViewById(R.id.tv_gesture_hint);
        // Three dots are rejected as too short, while the four-dot pattern below is accepted.
        draw(grid, 0, 1, 2);
        assertEquals(lock.getString(R.string.gesture_too_short), hint.getText());
        draw(grid, 0, 4, 8, 5);
        assertEquals(lock.getString(R.string.gesture_confirm), hint.getText());
        // Only the last dot differs from the first entry, and that is enough to show the mismatch
        // hint.
        draw(grid, 0, 4, 8, 7);
        assertEquals(lock.getString(R.string.gesture_mismatch), hint.getText());
        // After the mismatch the same pattern is drawn twice more before the screen finishes.
        draw(grid, 0, 4, 8, 5);
        draw(grid, 0, 4, 8, 5);
        assertTrue(lock.isFinishing());
        // The stored value is the MD5 of the dot indices written as a digit string, "0485"; the
        // empty default makes a missing entry fail the comparison.
        assertEquals(HashUtil.md5("0485"), ClearPrefs.prefs(lock).getString(GestureLockActivity.GESTURE, ""));
    }
}
