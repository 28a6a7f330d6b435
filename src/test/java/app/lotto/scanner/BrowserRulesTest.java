package app.lotto.scanner;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    private static String complete(String typed) {
        return NetworkUtils.completeUrl(NetworkUtils.formatUrl(typed));
    }

    @Test
    public void typedUrlIsTrimmedCompletedAndValidated() {
        assertEquals("http://example.org/a", complete("  example.org/ a "));
        assertEquals("HTTPS://Example.org", complete("HTTPS://Example.org"));
        assertEquals("", complete(null));
        assertTrue(NetworkUtils.isHttpUrl(complete("192.168.0.1:8080/x")));
        assertTrue(NetworkUtils.isHttpUrl("https://m.example.co.uk/?q=1"));
        assertFalse(NetworkUtils.isHttpUrl(complete("localhost")));
        assertFalse(NetworkUtils.isHttpUrl("ftp://example.org"));
        assertFalse(NetworkUtils.isHttpUrl(complete("not-a-host-")));
    }

    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT * FROM " + table, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void favouritesUrlsAndHistoryAddRemoveClear() {
        BrowserData.clearData(null, true, true);
        BrowserData.addFavorite(null, "Old", "https://a.example/");
        BrowserData.addFavorite(null, "New", "https://a.example/");
        BrowserData.addFavorite(null, "B", "https://b.example/");
        Cursor favorites = ((AsyncTaskLoader<Cursor>) BrowserData.createFavoritesLoader(RuntimeEnvironment.getApplication())).loadInBackground();
        assertEquals(2, favorites.getCount());
        favorites.moveToFirst();
        assertEquals("New", favorites.getString(1));
        favorites.close();
        BrowserData.removeFavorite(null, "https://b.example/");
        BrowserData.addUrls(null, null, new String[]{"https://u.example/", "https://u.example/"}, false);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("browser.db").getPath(), null, 0);
        assertEquals(1, count(db, "favorites"));
        assertEquals(1, count(db, "urls"));
        db.execSQL("INSERT INTO history (title, url) VALUES (?, ?)", new Object[]{"H", "https://h.example/"});
        BrowserData.clearData(null, true, false);
        assertEquals(0, count(db, "history"));
        assertEquals(1, count(db, "favorites"));
        BrowserData.clearData(null, false, true);
        assertEquals(0, count(db, "favorites"));
        assertEquals(1, count(db, "urls"));
    }
}
