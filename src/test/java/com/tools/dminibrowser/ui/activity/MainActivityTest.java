/*
 * Checks MainActivity's tab bookkeeping through its static fragmentList and tabDataList, and that
 * a broadcast with the app's finish action ends the activity. Both lists are static, so the tests
 * read them through the class rather than the instance.
 */
package com.tools.dminibrowser.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsWithOneTabAndFinishesOnBroadcast() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must be MainActivity for this launch path.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(1, MainActivity.fragmentList.size());
        Fragment tab = MainActivity.fragmentList.get(0);
        assertTrue(tab.isVisible());
        // The receiver runs only when the main looper is idled, so isFinishing is checked after
        // that.
        activity.sendBroadcast(new Intent("com.tools.dminibrowser.finish.main"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewIntentOpensUrlInNewTab() {
        // An ACTION_VIEW intent with a URL makes the activity record that URL as its only tab
        // entry.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals(1, MainActivity.tabDataList.size());
        assertEquals("https://example.org/", MainActivity.tabDataList.get(0));
    }
}
