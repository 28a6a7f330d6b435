package app.lotto.scanner;

import android.content.Context;

import java.io.File;

/** Wipes what web pages left on the device. */
public class WebDataCleaner {
    /** Deletes everything under the app's cache folder, where the WebView keeps its HTTP cache. */
    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    /**
     * Forgets where the user was found (LocationFinder's stored place and city). The tabs never let
     * a web page read the location (no geolocation prompt), so the WebView holds none to forget.
     */
    public static void clearLocation(Context context) {
        LocationPrefs.clear(context);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child, true);
        if (self) file.delete();
    }
}
