package app.lotto.scanner;

import android.content.Context;
import android.webkit.GeolocationPermissions;

import java.io.File;

/** Wipes what web pages left on the device. */
public class WebDataCleaner {
    /** Deletes everything under the app's cache folder, where the WebView keeps its HTTP cache. */
    public static void clearCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    /** Forgets which sites were allowed to read the location. */
    public static void clearLocation(Context context) {
        GeolocationPermissions.getInstance().clearAll();
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child, true);
        if (self) file.delete();
    }
}
