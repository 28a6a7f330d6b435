/*
 * Reads a boolean from the default shared preferences through the application context, so callers
 * need no Context of their own.
 */
package common.util;

import android.preference.PreferenceManager;

import com.tools.dminibrowser.DMiniBrowserApp;

public class PrefsUtil {
    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(DMiniBrowserApp.appContext).getBoolean(key, defaultValue);
    }
}
