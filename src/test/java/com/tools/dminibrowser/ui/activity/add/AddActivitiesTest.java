/*
 * Drives AddFavoriteActivity and AddUrlActivity through clicks and checks the stored favorites and
 * the home page. The favorites helper reads BrowserData's loader synchronously and flattens each
 * row into a name=url; string, so each check compares the whole stored list in row order. The
 * first test goes from the favorites list to adding by URL. The second starts AddUrlActivity from
 * MainActivity's menu, tries its recommendation list and the invalid-URL warning, then feeds the
 * result back to MainActivity to find the new link on the home page.
 */
package com.tools.dminibrowser.ui.activity.add;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.lotto.scanner.BrowserData;
import app.lotto.scanner.ClearPrefs;

@RunWith(RobolectricTestRunner.class)
public class AddActivitiesTest {
    static String favorites() {
        // loadInBackground runs the query on the calling thread instead of through the loader's
        // async start. Columns 1 and 2 hold the name and the URL, as the strings asserted below
        // show.
        Cursor c = ((AsyncTaskLoader<Cursor>) BrowserData.createFavoritesLoader(RuntimeEnvironment.getApplication())).loadInBackground();
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(1)).append('=').append(c.getString(2)).append(';');
        c.close();
        return sb.toString();
    }

    @Test
    public void favouritesListedUncheckRemovesCheckAddsAndAddGoesThroughAddUrl() throws Exception {
        // Starts from a favorites table holding only A and B, which the count of 2 below depends
        // on.
        BrowserData.clearData(null, false, true);
        BrowserData.addFavorite(null, "A", "https://a.example/");
        BrowserData.addFavorite(null, "B", "https://b.example/");
        AddFavoriteActivity activity = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_favorite);
        // The list loads asynchronously, so the test polls up to 100 times, sleeping 20 ms and
        // draining the main looper each time, until rows appear.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Runs main-looper tasks due in the next 100 ms so the RecyclerView lays out the rows
        // whose views are fetched next.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView check = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_favorite);
        // Row 0 is A: unchecking deletes it, and checking it again inserts it after B, so the
        // order follows insertion.
        check.performClick();
        assertEquals("B=https://b.example/;", favorites());
        check.performClick();
        assertEquals("B=https://b.example/;A=https://a.example/;", favorites());
        assertEquals("\"A\" added", ShadowToast.getTextOfLatestToast());

        // Add-by-URL opens AddUrlActivity and closes this screen.
        activity.findViewById(R.id.tv_add_url).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddUrlActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AddUrlActivity addUrl = Robolectric.buildActivity(AddUrlActivity.class, next).setup().get();
        ((EditText) addUrl.findViewById(R.id.et_add)).setText(" c.example ");
        addUrl.findViewById(R.id.tv_add).performClick();
        assertTrue(favorites().endsWith("A=https://a.example/; c.example =http://c.example;"));
        assertTrue(addUrl.isFinishing());
    }

    @Test
    public void addUrlFiltersWarnsAndSavesToTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_add_url);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddUrlActivity activity = Robolectric.buildActivity(AddUrlActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_add);
        TextView add = activity.findViewById(R.id.tv_add);
        RecyclerView recommends = activity.findViewById(R.id.rv_recommend);
        // Typing filters the recommendations, and wiki matches exactly one entry.
        input.setText("wiki");
        assertEquals(1, recommends.getAdapter().getItemCount());
        // Text that is not a URL turns the add button's label into the invalid_url warning and
        // keeps the screen open.
        input.setText("not a url");
        add.performClick();
        assertEquals(activity.getString(R.string.invalid_url), add.getText().toString());
        assertFalse(activity.isFinishing());

        input.setText("Face");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Tapping the first match for Face fills the field with its URL and sets the button label
        // back to add_origin.
        recommends.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.facebook.com", input.getText().toString());
        assertEquals(activity.getString(R.string.add_origin), add.getText().toString());
        add.performClick();
        // The screen finishes with result code 10011 and raises the added-URL count to 1.
        assertEquals(10011, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(1, ClearPrefs.getAddedUrlCount(activity));
        // Delivering the result to MainActivity rebuilds the home page, fragment 1, whose HTML now
        // links the new URL.
        shadowOf(main).receiveResult(intent, 10011, shadowOf(activity).getResultIntent());
        WebView home = (WebView) MainActivity.fragmentList.get(1).getView();
        assertTrue(shadowOf(home).getLastLoadDataWithBaseURL().data.contains("<a href=\"https://www.facebook.com\">"));
    }
}
