/*
 * Tests the settings screens. Switches are checked through the values stored in ClearPrefs.
 * Setting and removing a password goes through PasswordManagerActivity, launched from the settings
 * rows. Choosing the default browser, while another browser handles web links, goes through
 * ClearDefaultBrowserActivity. The theme picker stores an index and recolours the window. Each
 * started screen is built from the intent the previous one started, so the extras it carries are
 * tested too.
 */
package com.tools.dminibrowser.ui.activity.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.clear.ClearDefaultBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.lotto.scanner.ClearPrefs;
import app.lotto.scanner.PopupHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivitiesTest {
    /**
     * Sets a field's text directly; the screen reads the fields only when a button is tapped.
     */
    private static void type(PasswordManagerActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void switchesStoredAndPasswordSetThenRemoved() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // One click on each switch flips it from its default: the exit popup becomes hidden and
        // preloading becomes disabled.
        settings.findViewById(R.id.switch_exit).performClick();
        settings.findViewById(R.id.switch_preload).performClick();
        assertTrue(ClearPrefs.isExitPopupHidden(settings));
        assertFalse(ClearPrefs.isPreloadEnabled(settings));
        // The password management row stays hidden until a password exists.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_password_management).getVisibility());

        settings.findViewById(R.id.ll_set_password).performClick();
        Intent set = shadowOf(settings).getNextStartedActivity();
        // The set-password row starts PasswordManagerActivity with the "SET_PASSWORD" extra.
        assertTrue(set.hasExtra("SET_PASSWORD"));
        PasswordManagerActivity screen = Robolectric.buildActivity(PasswordManagerActivity.class, set).setup().get();
        type(screen, R.id.et_password, "1234");
        // The confirmation swaps the last two digits, so saving shows the mismatch hint and the
        // screen stays open.
        type(screen, R.id.et_confirm_password, "1243");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.password_mismatch), ((TextView) screen.findViewById(R.id.tv_password_hint)).getText());
        type(screen, R.id.et_confirm_password, "1234");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(ClearPrefs.isPasswordEnabled(settings));
        // Pausing and resuming makes settings show the stored password state: the management row
        // appears and the set row hides.
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_password_management).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_set_password).getVisibility());

        settings.findViewById(R.id.ll_password_management).performClick();
        screen = Robolectric.buildActivity(PasswordManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The wrong old password shows the password_wrong hint and keeps the password; the right
        // one below removes it.
        type(screen, R.id.et_old_password, "0000");
        screen.findViewById(R.id.tv_remove).performClick();
        assertEquals(screen.getString(R.string.password_wrong), ((TextView) screen.findViewById(R.id.tv_password_hint)).getText());
        type(screen, R.id.et_old_password, "1234");
        screen.findViewById(R.id.tv_remove).performClick();
        assertFalse(ClearPrefs.isPasswordEnabled(settings));
    }

    @Test
    public void otherDefaultBrowserGoesThroughClearScreenForRequest1000ThenGuide() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A resolve entry for another package that handles http VIEW intents makes settings find a
        // different default browser.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.other.browser";
        other.activityInfo.name = "org.other.browser.Main";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), other);

        // With another browser as default, the set-default row starts the clear screen for request
        // code 1000 instead of setting the default directly.
        settings.findViewById(R.id.ll_set_default).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);
        ClearDefaultBrowserActivity clear = Robolectric.buildActivity(ClearDefaultBrowserActivity.class, forResult.intent).setup().get();
        // The clear screen names the current default browser by its package.
        assertTrue(((TextView) clear.findViewById(R.id.tv_default_browser)).getText().toString().startsWith("org.other.browser"));
        clear.findViewById(R.id.tv_open_settings).performClick();
        ShadowActivity.IntentForResult details = shadowOf(clear).getNextStartedActivityForResult();
        // The settings button opens the system's app details page for the other browser, addressed
        // with the "package:" scheme.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:org.other.browser", details.intent.getDataString());
        // Any result from the details page, here code 0, makes the clear screen finish.
        shadowOf(clear).receiveResult(details.intent, 0, null);
        assertTrue(clear.isFinishing());

        // The clear screen's result is passed back to settings under request 1000. Settings then
        // shows a guide popup, which is dismissed, and records "default_browser_set".
        shadowOf(settings).receiveResult(forResult.intent, shadowOf(clear).getResultCode(), null);
        PopupHelper.dismiss();
        assertTrue(ClearPrefs.prefs(settings).getBoolean("default_browser_set", false));
    }

    @Test
    public void themeMarksStoredSwatchStoresNewOneAndColoursStatusBar() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView swatches = theme.findViewById(R.id.rv_theme);
        // There are five swatches, and with no stored choice the first one carries the check mark.
        assertEquals(5, swatches.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, swatches.getChildAt(0).findViewById(R.id.iv_theme_check).getVisibility());
        assertEquals(View.GONE, swatches.getChildAt(2).findViewById(R.id.iv_theme_check).getVisibility());
        swatches.getChildAt(2).performClick();
        // The click's effects are posted to the main looper, so it is idled before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ClearPrefs.getThemeIndex(theme));
        // The same ARGB value must reach both the status bar and the top bar's background.
        assertEquals(0xFF43A047, theme.getWindow().getStatusBarColor());
        assertEquals(0xFF43A047, ((ColorDrawable) theme.findViewById(R.id.ll_top).getBackground()).getColor());
        // The check mark moves from swatch 0 to swatch 2.
        assertEquals(View.GONE, swatches.getChildAt(0).findViewById(R.id.iv_theme_check).getVisibility());
        assertEquals(View.VISIBLE, swatches.getChildAt(2).findViewById(R.id.iv_theme_check).getVisibility());
    }
}
