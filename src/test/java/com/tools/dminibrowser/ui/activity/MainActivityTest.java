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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherStartsWithOneTabAndFinishesOnBroadcast() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(1, MainActivity.fragmentList.size());
        Fragment tab = MainActivity.fragmentList.get(0);
        assertTrue(tab.isVisible());
        activity.sendBroadcast(new Intent("com.tools.dminibrowser.finish.main"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewIntentOpensUrlInNewTabAndResult86SelectsTab() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view).setup();
        assertEquals(1, MainActivity.tabDataList.size());
        assertEquals("https://example.org/", MainActivity.tabDataList.get(0));
        MainActivity activity = controller.get();
        activity.addTab(MainActivity.HOME_URL);
        assertEquals(1, activity.getCurrentTab());
        Intent select = new Intent().putExtra("MULTI_SEL_ITEM", 0);
        activity.onActivityResult(MainActivity.REQUEST_TABS, 86, select);
        assertEquals(0, activity.getCurrentTab());
        assertTrue(MainActivity.fragmentList.get(0).isVisible());
    }
}
