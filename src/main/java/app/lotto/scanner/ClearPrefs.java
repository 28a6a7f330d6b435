/*
 * Reads and writes the browser's flags, counters and strings in one private preferences file, each
 * under a fixed key with its own default. Boolean settings go through the two private helpers, and
 * the other types call the preferences directly. Every write uses apply(), so the in-memory copy
 * changes at once and the disk write follows in the background. Two settings share one key: the
 * exit-popup switch and the dialog's not_ask flag.
 */
package app.lotto.scanner;

import android.content.Context;
import android.content.SharedPreferences;

/** The browser's settings flags, kept in one SharedPreferences file. */
public class ClearPrefs {
    /**
     * Every key below lives in this one file; renaming it would leave the stored settings behind
     * in the old file.
     */
    private static final String FILE = "browser_settings";
    public static final String PASSWORD = "password";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue while the key has never been written, which is how each flag gets its
     * first-run value.
     */
    private static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // What the exit dialog wipes: history and cache are ticked until the user unticks them.
    public static boolean isHistoryCleared(Context c) {
        return get(c, "clear_history", true);
    }

    public static void setHistoryCleared(Context c, boolean v) {
        put(c, "clear_history", v);
    }

    public static boolean isCacheCleared(Context c) {
        return get(c, "clear_cache", true);
    }

    public static void setCacheCleared(Context c, boolean v) {
        put(c, "clear_cache", v);
    }

    /**
     * Location and cookies start unticked, unlike history and cache.
     */
    public static boolean isLocationCleared(Context c) {
        return get(c, "clear_location", false);
    }

    public static void setLocationCleared(Context c, boolean v) {
        put(c, "clear_location", v);
    }

    public static boolean isCookiesCleared(Context c) {
        return get(c, "clear_cookies", false);
    }

    public static void setCookiesCleared(Context c, boolean v) {
        put(c, "clear_cookies", v);
    }

    /** Whether the exit wipe has anything to clear. */
    public static boolean isAnyDataCleared(Context c) {
        // On a fresh install history and cache default to true, so this returns true until the
        // user unticks all four.
        return isHistoryCleared(c) || isCacheCleared(c) || isLocationCleared(c) || isCookiesCleared(c);
    }

    public static boolean isNotAsk(Context c) {
        return get(c, "not_ask", false);
    }

    public static void setNotAsk(Context c, boolean v) {
        put(c, "not_ask", v);
    }

    public static boolean isPrivacyMode(Context c) {
        return get(c, "privacy_mode", false);
    }

    public static void setPrivacyMode(Context c, boolean v) {
        put(c, "privacy_mode", v);
    }

    // Settings' exit-popup switch is the dialog's "don't ask again" under another name.
    public static boolean isExitPopupHidden(Context c) {
        return isNotAsk(c);
    }

    public static void setExitPopupHidden(Context c, boolean v) {
        setNotAsk(c, v);
    }

    public static boolean isPreloadEnabled(Context c) {
        // Preloading is on until it is turned off.
        return get(c, "preload", true);
    }

    public static void setPreloadEnabled(Context c, boolean v) {
        put(c, "preload", v);
    }

    public static void setDataCleared(Context c, boolean v) {
        put(c, "data_cleared", v);
    }

    public static void setDefaultBrowserSet(Context c, boolean v) {
        put(c, "default_browser_set", v);
    }

    public static void setShowGestureLockGuide(Context c, boolean v) {
        put(c, "gesture_lock_guide", v);
    }

    public static void setLocationInfo(Context c, String v) {
        prefs(c).edit().putString("location_info", v).apply();
    }

    public static boolean isPasswordEnabled(Context c) {
        // A missing password reads as the empty default and so as disabled; any non-empty stored
        // string counts as enabled.
        return !prefs(c).getString(PASSWORD, "").isEmpty();
    }

    public static int getThemeIndex(Context c) {
        // Theme 0 is the first-run choice.
        return prefs(c).getInt("theme_index", 0);
    }

    public static void setThemeIndex(Context c, int v) {
        prefs(c).edit().putInt("theme_index", v).apply();
    }

    public static long getLastDailyTime(Context c) {
        // Returns 0 until a daily run has been recorded; DailyUpdater stores
        // System.currentTimeMillis() here.
        return prefs(c).getLong("last_daily_time", 0L);
    }

    public static void setLastDailyTime(Context c, long v) {
        prefs(c).edit().putLong("last_daily_time", v).apply();
    }

    public static int getAddedUrlCount(Context c) {
        // Starts at 0; the setter stores whatever count the caller passes, with no increment here.
        return prefs(c).getInt("added_url_count", 0);
    }

    public static void setAddedUrlCount(Context c, int v) {
        prefs(c).edit().putInt("added_url_count", v).apply();
    }
}
