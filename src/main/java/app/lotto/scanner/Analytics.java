/*
 * Writes events and key/value pairs to logcat at info level. The instance methods use the shared
 * instance's tag, while the static helpers always log under the fixed tag "Analytics".
 */
package app.lotto.scanner;

import android.content.Context;
import android.util.Log;

/**
 * Event logger. There is no analytics backend: events go to logcat under the tracker's tag.
 */
public class Analytics {
    private static Analytics instance;
    private final String tag;

    protected Analytics(String tag) {
        this.tag = tag;
    }

    /**
     * The context is not used. The first call creates the instance with tag "Analytics", and later
     * calls return that same object; synchronized keeps two threads from creating two.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) instance = new Analytics("Analytics");
        return instance;
    }

    public void logEvent(String category, String action) {
        Log.i(tag, category + " / " + action);
    }

    public void logEvent(String category, String action, String label) {
        Log.i(tag, category + " / " + action + " / " + label);
    }

    public static void logMessage(String message) {
        Log.i("Analytics", message);
    }

    public static void logKeyValue(String key, String value) {
        Log.i("Analytics", key + " = " + value);
    }

    public static void log(String key, String value) {
        Log.i("Analytics", key + ": " + value);
    }
}
