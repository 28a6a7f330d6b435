/*
 * Stores the last position and the city it resolved to in a private preferences file named
 * location. Coordinates are kept as strings, and clear wipes every key.
 */
package app.lotto.scanner;

import android.content.Context;
import android.content.SharedPreferences;

/** Where the user was last found, and the city that place resolved to. */
public class LocationPrefs {
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    /** True until a first location has been saved. */
    public static boolean isFirstEnter(Context c) {
        // Checks only the latitude key, so after clear the next call reports a first enter again.
        return !prefs(c).contains("latitude");
    }

    public static void saveLocation(Context c, double latitude, double longitude) {
        // String.valueOf keeps the double's full decimal form, and both coordinates go in one
        // apply so they are saved together.
        prefs(c).edit().putString("latitude", String.valueOf(latitude)).putString("longitude", String.valueOf(longitude)).apply();
    }

    public static void setLocateSucceeded(Context c, boolean v) {
        prefs(c).edit().putBoolean("locate_succeeded", v).apply();
    }

    public static void setCityName(Context c, String v) {
        prefs(c).edit().putString("city_name", v).apply();
    }

    public static void setCityId(Context c, int v) {
        prefs(c).edit().putInt("city_id", v).apply();
    }

    public static void setLastLocateTime(Context c, long v) {
        prefs(c).edit().putLong("last_locate_time", v).apply();
    }

    public static void clear(Context c) {
        prefs(c).edit().clear().apply();
    }
}
