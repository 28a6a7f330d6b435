/*
 * Covers the exit and data-clearing screens: ClearDialogActivity opened from MainActivity's exit
 * menu, the don't-ask-again path that skips it, PrivacyClearActivity wiping the chosen data, and
 * ClearCacheActivity opened from settings. Choices are stored through ClearPrefs and read by later
 * screens, so each test sets them before the screen that acts on them. Wipes are checked against
 * real stores: the history and favorites tables in browser.db, files in the cache directory,
 * CookieManager and LocationPrefs.
 */
package com.tools.dminibrowser.ui.activity.clear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;
import com.tools.dminibrowser.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.lotto.scanner.BrowserData;
import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.LocationPrefs;

@RunWith(RobolectricTestRunner.class)
public class ClearActivitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exitDialogStoresChoicesStartsWipeAndFinishesMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        Intent dialogIntent = shadowOf(main).getNextStartedActivity();
        ClearDialogActivity dialog = Robolectric.buildActivity(ClearDialogActivity.class, dialogIntent).setup().get();
        // History is checked when the dialog opens.
        assertTrue(((CheckBox) dialog.findViewById(R.id.iv_his_check)).isChecked());
        // Each row click toggles its checkbox and saves the choice at once, so cache goes off and
        // cookies on, as ClearPrefs shows before exit.
        dialog.findViewById(R.id.ll_cache).performClick();
        dialog.findViewById(R.id.ll_cookies).performClick();
        assertFalse(((CheckBox) dialog.findViewById(R.id.iv_cache_check)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.iv_cookies_check)).isChecked());
        assertFalse(ClearPrefs.isCacheCleared(dialog));
        assertTrue(ClearPrefs.isCookiesCleared(dialog));
        // Exit starts PrivacyClearActivity, and after the looper runs, both the dialog and
        // MainActivity are finishing.
        dialog.findViewById(R.id.tv_exit).performClick();
        assertEquals(PrivacyClearActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void dontAskAgainHidesTheSettingsSwitchAndExitsWithoutTheDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        ClearDialogActivity dialog = Robolectric.buildActivity(ClearDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Don't ask again, followed by cancel, turns the settings exit switch off, and the next
        // exit goes straight to PrivacyClearActivity.
        dialog.findViewById(R.id.ll_not_ask).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_exit)).isChecked());
        shadowOf(main).clickMenuItem(R.id.menu_exit);
        assertEquals(PrivacyClearActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacyClearWipesChosenDataThenFinishesMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserData.addFavorite(null, "Kept", "https://kept.example/");
        // Loading one page adds one history row to browser.db, and finishLoad completes that load.
        main.addTab("https://old.example/");
        com.tools.dminibrowser.ui.activity.multab.MultiTabActivityTest.finishLoad(1);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("browser.db").getPath(), null, 0);
        assertEquals(1, db.rawQuery("SELECT * FROM history", null).getCount());
        File cached = new File(context.getCacheDir(), "page/cache.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        CookieManager.getInstance().setCookie("https://old.example/", "id=1");
        // Location, cookies and the dialog flag are marked here. Cache and history are not set by
        // this test, yet both are wiped below.
        LocationPrefs.saveLocation(context, 37.57, 126.98);
        ClearPrefs.setLocationCleared(context, true);
        ClearPrefs.setCookiesCleared(context, true);
        ClearPrefs.setNotAsk(context, true);
        // Sets the default country to Norway for the ad check that follows.
        Locale.setDefault(new Locale("nb", "NO"));

        PrivacyClearActivity activity = Robolectric.buildActivity(PrivacyClearActivity.class).setup().get();
        // No exit country list is set, so the exit ad is asked for in Norway too.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("全屏广告没准备好 / MainActivity")));
        // History is emptied while the Kept favorite keeps its single row.
        assertEquals(0, db.rawQuery("SELECT * FROM history", null).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM favorites", null).getCount());
        // The cache wipe removes the nested file together with its page directory.
        assertFalse(cached.exists() || cached.getParentFile().exists());
        assertNull(CookieManager.getInstance().getCookie("https://old.example/"));
        // Clearing location puts LocationPrefs back into its first-enter state.
        assertTrue(LocationPrefs.isFirstEnter(context));
        // Advancing the main looper by 4 seconds runs the delayed step that shows ll_privacy and
        // finishes MainActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_privacy).getVisibility());
        assertTrue(main.isFinishing());
    }

    @Test
    public void clearCacheFromSettingsWipesCache() throws Exception {
        File cached = new File(context.getCacheDir(), "x.bin");
        assertTrue(cached.createNewFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clear data opens ClearCacheActivity, which empties the cache directory when it starts,
        // and OK then closes it.
        settings.findViewById(R.id.ll_clear_data).performClick();
        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertFalse(cached.exists());
        activity.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
