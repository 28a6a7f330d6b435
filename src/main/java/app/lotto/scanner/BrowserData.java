package app.lotto.scanner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.tools.dminibrowser.DMiniBrowserApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's favourites, speed-dial URLs and history, in SQLite. The ContentResolver arguments
 * name where the callers expect the data; it lives in the app's own database.
 */
public class BrowserData extends SQLiteOpenHelper {
    private static BrowserData instance;
    private static Context openedFor;

    private BrowserData(Context context) {
        super(context, "browser.db", null, 1);
    }

    /** The database of the running Application (test runs start a new one per test). */
    private static synchronized SQLiteDatabase db() {
        if (instance == null || openedFor != DMiniBrowserApp.appContext) {
            openedFor = DMiniBrowserApp.appContext;
            instance = new BrowserData(openedFor);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT UNIQUE)");
        db.execSQL("CREATE TABLE urls (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE)");
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the favourite, or renames it when its URL is already stored. */
    public static void addFavorite(ContentResolver cr, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        db().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void removeFavorite(ContentResolver cr, String url) {
        db().delete("favorites", "url = ?", new String[]{url});
    }

    /** Adds the speed-dial URLs that are not stored yet. */
    public static void addUrls(Context context, ContentResolver cr, String[] urls, boolean userAdded) {
        for (String url : urls) {
            ContentValues values = new ContentValues();
            values.put("url", url);
            db().insertWithOnConflict("urls", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** The speed-dial URLs, oldest first. */
    public static List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        Cursor c = db().query("urls", new String[]{"url"}, null, null, null, null, "_id");
        while (c.moveToNext()) urls.add(c.getString(0));
        c.close();
        return urls;
    }

    public static void addHistory(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        db().insert("history", null, values);
    }

    public static void clearData(ContentResolver cr, boolean history, boolean favorites) {
        if (history) db().delete("history", null, null);
        if (favorites) db().delete("favorites", null, null);
    }

    /** The favourites (_id, title, url), oldest first, read off the main thread. */
    public static Loader<Cursor> createFavoritesLoader(Context context) {
        return new AsyncTaskLoader<Cursor>(context) {
            @Override
            protected void onStartLoading() {
                forceLoad();
            }

            @Override
            public Cursor loadInBackground() {
                Cursor cursor = db().query("favorites", new String[]{"_id", "title", "url"}, null, null, null, null, "_id");
                cursor.getCount();
                return cursor;
            }
        };
    }
}
