package com.tools.dminibrowser.ui.activity.multab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.lotto.scanner.ClearPrefs;

@RunWith(RobolectricTestRunner.class)
public class MultiTabActivityTest {
    private MainActivity main;
    /**
     * Kept so that the result can be delivered to main against the same request.
     */
    private Intent started;
    private MultiTabActivity tabs;

    /** Main with three tabs opens the switcher from its menu. */
    @Before
    public void openSwitcher() {
        // Main starts with one tab at position 0; the two calls below add positions 1 and 2.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.addTab("https://a.example/");
        main.addTab("https://b.example/");
        shadowOf(main).clickMenuItem(R.id.menu_tabs);
        // The switcher is opened for a result, so its intent is taken from the for-result queue.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        tabs = Robolectric.buildActivity(MultiTabActivity.class, started).setup().get();
    }

    private void returnToMain() {
        // 86 is the code the switcher finishes with after an add, a selection or a remove-all, as
        // the tests using this overload show.
        returnToMain(86);
    }

    private void returnToMain(int resultCode) {
        ShadowActivity shadow = shadowOf(tabs);
        assertTrue(tabs.isFinishing());
        assertEquals(resultCode, shadow.getResultCode());
        // The switcher's result code and intent are delivered to main through receiveResult, as
        // the system would deliver them.
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    private View card(int position) {
        // This reads only view holders that are already laid out; another position gives null and
        // a NullPointerException here.
        return ((RecyclerView) tabs.findViewById(R.id.rv_tabs)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void incognitoThenAddOpensNewTabInMain() {
        // The incognito button turns on privacy mode, shows the incognito detail panel and sends
        // the privacy_refresh_close broadcast.
        tabs.findViewById(R.id.iv_multi_incognito).performClick();
        assertTrue(ClearPrefs.isPrivacyMode(tabs));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_incognito_detail).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tools.dminibrowser.privacy_refresh_close".equals(i.getAction())));
        tabs.findViewById(R.id.iv_multi_add).performClick();
        // Add only raises the static addNewPage flag; main opens the new tab when it receives the
        // result and then clears the flag.
        assertTrue(MainActivity.addNewPage);
        returnToMain();
        // Three tabs become four, and the new one at index 3 is the visible one.
        assertEquals(4, MainActivity.fragmentList.size());
        assertTrue(MainActivity.fragmentList.get(3).isVisible());
        assertFalse(MainActivity.addNewPage);
    }

    @Test
    public void closeOneTabThenSelectKeepsListsAligned() {
        card(1).findViewById(R.id.iv_tab_close).performClick();
        // The close runs through an animation, so the removal takes effect only once the looper
        // has run for a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("about:blank", "https://b.example/"), MainActivity.tabDataList);
        assertEquals(2, MainActivity.fragmentList.size());
        assertEquals(2, MainActivity.tabTitleList.size());
        assertEquals(2, ((RecyclerView) tabs.findViewById(R.id.rv_tabs)).getAdapter().getItemCount());
        assertFalse(tabs.isFinishing());
        // This lets the layout settle so that card(1) is b's card after the shift.
        ShadowLooper.idleMainLooper();
        card(1).findViewById(R.id.iv_tab_image).performClick();
        // The selected position travels in "MULTI_SEL_ITEM"; the -1 default would show up if the
        // extra were missing.
        assertEquals(1, shadowOf(tabs).getResultIntent().getIntExtra("MULTI_SEL_ITEM", -1));
        returnToMain();
        assertTrue(MainActivity.fragmentList.get(1).isVisible());
        // Main takes the shown tab's URL as its title.
        assertEquals("https://b.example/", main.getTitle().toString());
    }

    @Test
    public void closingTwoTabsWithinTheAnimationRemovesBoth() {
        // The second close is tapped before the first animation ends, so cards 0 and 1 still refer
        // to the first tab and a; both go and only b is left.
        card(0).findViewById(R.id.iv_tab_close).performClick();
        card(1).findViewById(R.id.iv_tab_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("https://b.example/"), MainActivity.tabDataList);
        assertEquals(1, ((RecyclerView) tabs.findViewById(R.id.rv_tabs)).getAdapter().getItemCount());
    }

    @Test
    public void closingTheShownTabThenLeavingShowsAnOpenTab() {
        // Tab 1 is shown, then closed, and the switcher is left with its close button, which
        // finishes with RESULT_CANCELED; main must still show the tab now at index 1, which is b.
        main.showTab(1);
        card(1).findViewById(R.id.iv_tab_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.findViewById(R.id.iv_multi_close).performClick();
        returnToMain(android.app.Activity.RESULT_CANCELED);
        assertTrue(MainActivity.fragmentList.get(1).isVisible());
        assertEquals("https://b.example/", main.getTitle().toString());
    }

    @Test
    public void closingAnotherTabThenLeavingKeepsTheShownTab() {
        // Closing tab 0 while tab 1 is shown shifts the shown tab to index 0, and leaving by back
        // must keep it shown.
        main.showTab(1);
        card(0).findViewById(R.id.iv_tab_close).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.onBackPressed();
        returnToMain(android.app.Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("https://a.example/", "https://b.example/"), MainActivity.tabDataList);
        assertTrue(MainActivity.fragmentList.get(0).isVisible());
        assertEquals("https://a.example/", main.getTitle().toString());
    }

    @Test
    public void finishedPagesGoToHistoryUntilIncognito() {
        // b's page finishes loading before incognito is turned on, and a's page finishes after it;
        // only the first of these loads may reach history.
        finishLoad(2);
        tabs.findViewById(R.id.iv_multi_incognito).performClick();
        finishLoad(1);
        // The test reads the app database file directly; column 1 of this query is the URL.
        Cursor history = SQLiteDatabase.openDatabase(tabs.getDatabasePath("browser.db").getPath(), null, 0)
                .rawQuery("SELECT title, url FROM history", null);
        assertTrue(history.moveToFirst());
        assertEquals("https://b.example/", history.getString(1));
        // Exactly one row proves that the load finished in incognito was not recorded.
        assertFalse(history.moveToNext());
    }

    @Test
    public void removeAllTakesTwoTapsAndMainStartsAfresh() {
        // The first tap on delete only reveals the remove-all button; all three tabs remain.
        tabs.findViewById(R.id.iv_multi_delete).performClick();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_remove_all).getVisibility());
        assertEquals(3, MainActivity.fragmentList.size());
        tabs.findViewById(R.id.tv_remove_all).performClick();
        // The second tap empties the title and URL lists and marks the result with
        // "MULTI_CLOSE_ITEM".
        assertTrue(MainActivity.tabTitleList.isEmpty() && MainActivity.tabDataList.isEmpty());
        assertTrue(shadowOf(tabs).getResultIntent().hasExtra("MULTI_CLOSE_ITEM"));
        returnToMain();
        // With no tabs left, main starts again with a single tab on HOME_URL.
        assertEquals(Arrays.asList(MainActivity.HOME_URL), MainActivity.tabDataList);
    }

    /** The tab's WebView reports a finished page load, as the engine does. */
    public static void finishLoad(int tab) {
        // Each tab fragment's root view must be a WebView for this cast.
        WebView view = (WebView) MainActivity.fragmentList.get(tab).getView();
        // The load is reported with the tab's own URL from tabDataList, as the engine would pass
        // it.
        shadowOf(view).getWebViewClient().onPageFinished(view, MainActivity.tabDataList.get(tab));
    }
}
